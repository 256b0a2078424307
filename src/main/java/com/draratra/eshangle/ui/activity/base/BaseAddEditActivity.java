/*
 * Base for add and edit form screens. initView binds the back and save buttons and, where the
 * layout has them, wires an address item to a province picker, a contact item to a scanner or the
 * phone's contacts, and a date item to a wheel date dialog. Saving runs when MSG_BACK_SAVE reaches
 * handleBackgroundMessage. save() posts the subclass's request parameters and turns the reply into
 * a UI message: on failure it toasts the error; on success it toasts, passes the reply to
 * sendRefreshBroadcast and closes the screen. onActivityResult routes picker results back into the
 * form through the address codes and the setContactName and setContactPhone hooks.
 */
package com.draratra.eshangle.ui.activity.base;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.Constant;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.OnAreaItemClickListener;
import com.draratra.eshangle.listener.OnContactItemClickListener;
import com.draratra.eshangle.listener.OnDateItemClickListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.main.SelectProvActivity;
import com.draratra.eshangle.ui.widget.AreaItem;
import com.draratra.eshangle.ui.widget.ContactsItem;
import com.draratra.eshangle.ui.widget.DateItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.SelectCityDialog;
import com.draratra.eshangle.ui.widget.wheelview.WheelMain;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.LogUtil;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * 新增、编辑
 *
 */
public abstract class BaseAddEditActivity extends BaseSwipeWorkerFragmentActivity {
	
	/**
	 * MSG_BACK_SAVE is handled in handleBackgroundMessage and starts save(). The two UI codes are
	 * sent by save()'s callback and handled in handleUiMessage.
	 */
	protected final static int MSG_BACK_SAVE = 0x101;

	protected final static int MSG_UI_SAVE_FAILED = 0x102;
	protected final static int MSG_UI_SAVE_SUCCESS = 0x103;
	
	protected ImageView mIvBack;
	protected TextView mTvTitle;
	protected Button mBtnSend;
	
	protected AreaItem mAiAddress;
	protected ContactsItem mCiContact;
	protected DateItem mDiDate;
	
	protected LoadingDialog mLoadingDialog;
	
	/**
	 * These are set from the city picker's result in onActivityResult. The area code is required
	 * only when the address item selects down to district level.
	 */
	protected String mAreaCode;//地址编码
	protected String mCityCode;//城市编码
	protected String mProvCode;//省份编码

	/**
	 * Request codes that let onActivityResult tell the city picker, scanner and phone contact
	 * picker results apart.
	 */
	protected static final int REQUEST_CODE_SELECT_CITY = 1001;
	protected static final int REQUEST_CODE_SCAN_CONTACT = 1002;
	protected static final int REQUEST_CODE_PHONE_CONTACT = 1003;
	protected ExitDialog mExitDialog;
	protected SelectCityDialog mSelectCityDialog;
	/**
	 * Rebuilt each time the date item is clicked, and read by that dialog's confirm button.
	 */
	protected WheelMain wheelMain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Views are looked up by id, so the layout must be set before this runs. The back and save
	 * buttons are used without null checks and must exist. The address, contact and date items are
	 * optional and are wired only when found.
	 */
	protected void initView() {
		mIvBack = (ImageView)findViewById(R.id.iv_back);
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mBtnSend = (Button)findViewById(R.id.btn_send);

		mAiAddress = (AreaItem)findViewById(R.id.ai_address);
		mCiContact = (ContactsItem)findViewById(R.id.ci_contact);
		mDiDate = (DateItem)findViewById(R.id.di_date);
	
		mIvBack.setOnClickListener(this);	
		mBtnSend.setOnClickListener(this);
		mBtnSend.setVisibility(View.VISIBLE);
		mBtnSend.setText(getString(R.string.common_text_save));
		
		if(mAiAddress!=null)
		{
			mAiAddress.setOnAreaItemClickListener(new OnAreaItemClickListener() {            
	            @Override
	            public void onAreaItemClick(ViewGroup parentView, View showListButton) {
	                //地址选择界面
	    			Intent it=new Intent(BaseAddEditActivity.this, SelectProvActivity.class);
	    			// Passes the item's district-selection flag to the picker as the "area" extra;
	    			// the same flag decides in onActivityResult which codes are required.
	    			it.putExtra("area", mAiAddress.getSelectArea());
	    			BaseAddEditActivity.super.startAnimationActivityForResult(it, REQUEST_CODE_SELECT_CITY);
	            }
	        });
		}
		
		if(mCiContact!=null)
		{
			mCiContact.setOnContactItemClickListener(new OnContactItemClickListener() {            
	            @Override
	            public void onScanClick(ViewGroup parentView) {
	                //扫一扫
	        		Intent intent = new Intent (BaseAddEditActivity .this, ScanActivity.class);  
	                intent.putExtra("type", Constant.SCAN_TYPE_GET_CONTACT); 
	                // The scanner is launched with the contact scan type, and its result comes
	                // back under REQUEST_CODE_SCAN_CONTACT.
	                BaseAddEditActivity.super.startActivityForResult(intent, REQUEST_CODE_SCAN_CONTACT);
	            }
	            @Override
	            public void onPhoneClick(ViewGroup parentView) {
	            	//打开手机通讯录
	                Intent intent = new Intent(Intent.ACTION_PICK);  
	                // ACTION_PICK on the contacts URI returns the chosen contact's URI in the
	                // result intent, which the phone-contact branch of onActivityResult then
	                // queries.
	                intent.setData(ContactsContract.Contacts.CONTENT_URI);  
	                BaseAddEditActivity.super.startActivityForResult(intent, REQUEST_CODE_PHONE_CONTACT);
	            }
	        });
		}
		
		if(mDiDate!=null)
		{
			mDiDate.setOnDateItemClickListener(new OnDateItemClickListener() {            
	            @Override
	            public void onDateItemClick(ViewGroup parentView, View showListButton) {
	            	//时间选择控件
	            	LayoutInflater inflater=LayoutInflater.from(BaseAddEditActivity.this);
	            	final View timepickerview=inflater.inflate(R.layout.widget_timepicker, null);
	            	wheelMain=new WheelMain(timepickerview);
	            	wheelMain.screenheight = ScreenUtil.getScreenHeight();

	            	Calendar calendar = Calendar.getInstance();
	            	int year = calendar.get(Calendar.YEAR);
	            	int month = calendar.get(Calendar.MONTH);
	            	int day = calendar.get(Calendar.DATE);
	            	//设置时间最大范围
	            	WheelMain.setEND_YEAR(year);
	            	wheelMain.initDateTimePicker(year,month,day);
	            	new AlertDialog.Builder(BaseAddEditActivity.this)
	            	.setTitle("选择时间")
	            	.setView(timepickerview)
	            	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            		public void onClick(DialogInterface dialog, int which) {
	            			// Only the confirm button writes the chosen time into the date item;
	            			// cancel leaves it unchanged.
	            			mDiDate.setDate(wheelMain.getTime());
	            		}
	            	}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            		public void onClick(DialogInterface dialog, int which) {

	            		}
	            	}).show();
	            }
	        });
		}
	}
	
	protected void save() {
		// The reply is not handled here. The callback only packs it into a UI message, so
		// dismissing the dialog, showing toasts and finishing all happen in handleUiMessage.
		AsyncHttpTask.post(Config.HTTP_URL, getRequestParam(),
	    	new HttpHandler<String>("", String.class){
	              @Override
	              public void onFinish(String data, HttpError error) {
	            	  if(HttpErrorHelper.isRequestError(data,error)) {
	            		  Message msg = new Message();
	                      msg.what=MSG_UI_SAVE_FAILED;
	                      // On failure the message carries a readable reason string. On success it
	                      // carries the raw response data, which handleUiMessage passes to
	                      // sendRefreshBroadcast.
	                      msg.obj=HttpErrorHelper.getRequestErrorReason(BaseAddEditActivity.this,data,error);
	                      sendUiMessage(msg);
	                  }
	                  else {
	                	  Message msg = new Message();
	                      msg.what=MSG_UI_SAVE_SUCCESS ;
	                      msg.obj = data;
	                      sendUiMessage(msg);
	                  }
	              }
		},false, false, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:{
			// The exit dialog is created once with this activity passed in; its cancel and confirm
			// button ids are handled further down in this switch.
			if(mExitDialog==null)
				mExitDialog=new ExitDialog(this,this);
			mExitDialog.show();
		}break;
		case R.id.exit_btn_cancel:{
			if(mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
		}break;
		case R.id.exit_btn_sure:{
			if(mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			super.finishAnimationActivity();
		}break;
		case R.id.dialog_btn_cancel:
		{
			if (mSelectCityDialog != null && mSelectCityDialog.isShowing()) {
				mSelectCityDialog.dismiss();
			}
		}break;
		case R.id.dialog_btn_sure:
		{

			// Acts only while the city dialog is showing; the picked city string is written
			// straight into the address item.
			if (mSelectCityDialog != null && mSelectCityDialog.isShowing()) {
				
				String selectCity = mSelectCityDialog.getSelectCity();
				mAiAddress.setAddress(selectCity);
				mSelectCityDialog.dismiss();
				
			}
		}break;
		default: {
			//其他不处理
		}
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {			
		case MSG_BACK_SAVE:{
			// Saving starts here, and the outcome reaches handleUiMessage through sendUiMessage.
			save();
		}break;
		}	
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		 case MSG_UI_SAVE_FAILED:{	
	          	// The loading dialog is dismissed in both outcomes, but only if one is showing.
	          	if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
	        		mLoadingDialog.dismiss();
	        	}
	            showToast(msg.obj.toString());
	            break;
		 }
	     case MSG_UI_SAVE_SUCCESS:{	
          	if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
        		mLoadingDialog.dismiss();
        	}
          	// After the success toast, the response text is passed to sendRefreshBroadcast as the
          	// saved record's key, and then the screen finishes.
          	showToast(getString(R.string.common_text_save_success));

          	//发送广播刷新列表
          	sendRefreshBroadcast(msg.obj.toString());
          	//返回
    		super.finishAnimationActivity();
            break;
		}
		}
	}
	
	/**
	 * Receives the save response text; it is called only after a successful save, just before the
	 * screen closes.
	 */
	protected abstract void sendRefreshBroadcast(String pkId);
	
	/**
	 * Parameters for the save request that save() posts.
	 */
	protected abstract Hashtable<String,Object> getRequestParam();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only RESULT_OK results are handled; a cancelled picker leaves the form untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_SELECT_CITY) 
	        {
	    		// The three codes are stored before the check below, so an incomplete result still
	    		// overwrites them even though the address text is then left as it was.
	    		mAreaCode = data.getStringExtra("areacode");
	    		mCityCode = data.getStringExtra("citycode");
	    		mProvCode = data.getStringExtra("provcode");
	    		
	    		String address=data.getStringExtra("address");
	    		//选择区县时需要区县编码，否则只需省市编码
	    		if((mAiAddress.getSelectArea() && (StringUtil.isEmpty(mAreaCode) || StringUtil.isEmpty(mCityCode)||
	    				StringUtil.isEmpty(mProvCode)
	    				|| StringUtil.isEmpty(address)
	    				)) || (!mAiAddress.getSelectArea() && (StringUtil.isEmpty(mCityCode) ||
	    						StringUtil.isEmpty(mProvCode)
	    						|| StringUtil.isEmpty(address)
	    						))) {
	    			// The required fields depend on the item's district flag. With the flag set,
	    			// the area, city and province codes and the address text must all be
	    			// non-empty; without it, the area code may be empty.
	    			return;
	    		}
	    		
	    		if(mAiAddress != null) {
	    			mAiAddress.setAddress(address);
	    		}
	        }
			else if (requestCode == REQUEST_CODE_PHONE_CONTACT)
			{
				//手机通讯录
				if (data == null) {
					return;
				}
				// 得到ContentResolver对象
	            Cursor cursor = null;
	            try {
	                //取得联系人
	                ContentResolver resolver = getContentResolver();
	                Uri contactData = data.getData();
	                // The picked contact's row supplies the _id that filters the phone table
	                // below.
	                cursor = resolver.query(contactData, null, null, null, null);
	                if (cursor == null) {
	                    return;
	                }
                
	                cursor.moveToFirst();
	                int contactId = cursor.getInt(cursor.getColumnIndex("_id"));

	                String strPhoneName=null;
	                //取得联系人名字和号码
	                Cursor phones = getContentResolver().query(
	                		ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	 		        		null,
	 		        		"contact_id = " + contactId,
	 		        		null,
	 		        		null);
	            	  String strPhoneNum=null;
	            	  // Walks the contact's phone rows and stops at the first one that has both a
	            	  // number and a display name, removing spaces from that number. If no row
	            	  // qualifies, the values from the last row read remain.
	            	  if(phones.getCount()>0)
	            	  {
		            	  for(int i=0;i<phones.getCount();i++)
		            	  {
		            		  phones.moveToPosition(i);
		            		  strPhoneNum = phones.getString(phones.getColumnIndex("data1"));
		            		  strPhoneName = phones.getString(phones.getColumnIndex("display_name"));
		            		  if(strPhoneNum!=null && strPhoneName!=null)
		            		  {//取第一个号码
		            			  strPhoneNum=strPhoneNum.replaceAll(" ", "");
		            			  break;
		            		  }
		            	  }
	            	  }
	            	  phones.close();
	            	  // Cleanup example: "+86 1-2-3" loses its spaces in the loop, then "+86",
	            	  // then the hyphens, leaving "123".
	            	  String newStrPhoneNum=strPhoneNum!=null?strPhoneNum.replace("+86", ""):null;//去除手机号前缀[+86]
	                  newStrPhoneNum=newStrPhoneNum!=null?newStrPhoneNum.replaceAll("-", ""):null;
	                  
	                  // A missing name or number is passed on as an empty string, so the hooks
	                  // receive "" instead of null.
	                  setContactName(strPhoneName!=null?strPhoneName:"");
	                  setContactPhone(newStrPhoneNum!=null?newStrPhoneNum:"");          			

                  cursor.close();	               
	            } 
	            catch (Exception e) 
	            {
	                e.getMessage();
	            }
	            finally
	            {
	                // Closes the contact cursor if an exception skipped the close above.
	                if (cursor != null && !cursor.isClosed()) {
	                    cursor.close();
	                }
	            }
			}
			else if(requestCode == REQUEST_CODE_SCAN_CONTACT)
			{
	    		//扫一扫
	        	Bundle bundle = data.getExtras();  
	        	// The scan text is read from the "result" extra and split on newlines.
	        	String result = bundle.getString("result");  
	    		String[] contactArray=result.split("\\\n");
	    		LogUtil.e("hehe", "result="+result);
			}
		}			
	}
	
	/**
	 * These receive the picked contact's name and cleaned phone number, which are empty strings
	 * when missing.
	 */
	protected abstract void setContactName(String value);
	protected abstract void setContactPhone(String value);
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dialogs that are still showing are dismissed and released when the activity is
		// destroyed.
		if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if(mSelectCityDialog != null && mSelectCityDialog.isShowing()) {
			mSelectCityDialog.dismiss();
			mSelectCityDialog = null;
		}
	}

}
