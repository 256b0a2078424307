/*
 * Collects the receiver, phone, region and detailed address for an order, then submits it together
 * with the order lines passed in through the "details" extra. onCreate wires the views and
 * listeners, then initData shows a loading dialog and calls getReiceiveData, whose success fills
 * the form through initRecInfo. Picking a region opens SelectProvActivity, and the chosen codes
 * come back through onActivityResult. Tapping tvEnter checks the form, copies it into
 * rOrderEnitity and calls saveOrderData. The static inviteId must be set before this screen opens,
 * because both server requests use it.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.UserEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderDetailEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderEnitity;
import com.draratra.eshangle.data.enitity.server.SReceiveInfoEnitity;
import com.draratra.eshangle.listener.OnAreaItemClickListener;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.main.SelectProvActivity;
import com.draratra.eshangle.ui.widget.AreaItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseTitleActivity {

	/**
	 * Passed to startAnimationActivityForResult and checked again in onActivityResult, so only
	 * results from the region picker are read.
	 */
	protected static final int REQUEST_CODE_SELECT_CITY = 1;

	private TextView tvMemberName;
	private TextView tvEnter;

	private EditItem ediReceiver;
	private EditItem ediPhone;
	private EditItem ediDetailAddress;

	/**
	 * These region codes are set in two places: initRecInfo copies them from the server record,
	 * and onActivityResult sets them from the picker. Whichever ran last wins. onClick refuses to
	 * submit while mProvCode is null, empty or "0".
	 */
	protected String mProvCode;
	protected String mCityCode;
	protected String mAreaCode;

	protected AreaItem aiAddress;
	private RemarkEditItem reiLeaveMsg;
	
	private ROrderEnitity rOrderEnitity = new ROrderEnitity();
	/**
	 * This value is static, so it is shared by every instance. AttendMeetingActivity sets it when
	 * a meeting is tapped. It is then used as the key of the receive-info request and is copied
	 * into the saved order.
	 */
	public static String inviteId;
	private SReceiveInfoEnitity sRecInfoEnitity = new SReceiveInfoEnitity(); 
	/**
	 * initData replaces this empty list with the "details" extra. That extra becomes the order
	 * lines sent by saveOrderData.
	 */
	private List<ROrderDetailEnitity> rAllOrderDetailEnittiys = new ArrayList<ROrderDetailEnitity>();  
	private LoadingDialog loadDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zxdhh_activity_address);
		// initListener reads tvEnter and aiAddress, and initData reads every view, so initView has
		// to run first.
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvMemberName = (TextView) findViewById(R.id.tvMemberName);
		tvEnter = (TextView) findViewById(R.id.tvEnter);
		ediReceiver = (EditItem) findViewById(R.id.ediReceiver);
		ediPhone = (EditItem) findViewById(R.id.ediPhone);
		aiAddress = (AreaItem) findViewById(R.id.aiAddress);
		ediDetailAddress = (EditItem) findViewById(R.id.ediDetailAddress);
		reiLeaveMsg = (RemarkEditItem) findViewById(R.id.reiLeaveMsg);
	}

	protected void initListener() {
		tvEnter.setOnClickListener(this);

		if (aiAddress != null) {
			aiAddress.setOnAreaItemClickListener(new OnAreaItemClickListener() {
				@Override
				public void onAreaItemClick(ViewGroup parentView, View view) {
					Intent it = new Intent(AddressActivity.this, SelectProvActivity.class);
					// Forwards aiAddress.getSelectArea() to the picker as the "area" extra. The
					// same flag decides in onActivityResult whether an area code is required.
					it.putExtra("area", aiAddress.getSelectArea());
					startAnimationActivityForResult(it, REQUEST_CODE_SELECT_CITY);
				}
			});
		}
	}

	protected void initData() {
		UserEnitity user=VariableDataCache.getInstance().getUserEnitity();
		tvMemberName.setText("会员名："+user.getName());
		reiLeaveMsg.setTitle("留言");
		// getSerializableExtra returns null when the caller sent no "details" extra, and that null
		// is then what the order carries.
		rAllOrderDetailEnittiys = (List<ROrderDetailEnitity>) getIntent().getSerializableExtra("details");
		ediPhone.setInputTypePhone();
		ediDetailAddress.setMaxLeng(15);
		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("加载中...");
		// The dialog stays up until either callback of getReiceiveData hides it.
		loadDlg.show();
		getReiceiveData();
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);

		switch (msg.what) {
		case 1:

			sendEmptyUiMessage(2);
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);

		switch (msg.what) {
		case 2:

			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or any other request code is ignored. On RESULT_OK the returned Intent
		// is read without a null check.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_CITY) {
			String areaCode = data.getStringExtra("areacode");
			String cityCode = data.getStringExtra("citycode");
			String provCode = data.getStringExtra("provcode");
			String strAddress = data.getStringExtra("address");
			// The area code is only required when area selection is enabled
			if (aiAddress.getSelectArea()) {
				if (StringUtil.isEmpty(areaCode) || StringUtil.isEmpty(cityCode) || StringUtil.isEmpty(provCode) || StringUtil.isEmpty(strAddress)) {
					return;
				}
			} else {
				if (StringUtil.isEmpty(cityCode) || StringUtil.isEmpty(provCode) || StringUtil.isEmpty(strAddress)) {
					return;
				}
			}
			// The stored codes change only after the checks above pass. An incomplete result
			// therefore keeps the earlier region and the earlier address text.
			mAreaCode = areaCode;
			mCityCode = cityCode;
			mProvCode = provCode;
			if (aiAddress != null) {
				aiAddress.setAddress(strAddress);
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.tvEnter:
			// Only the receiver, phone and province are checked. The detailed address, city and
			// area can still be empty when the order is sent.
			if (ediReceiver.getContent().equals("")) {
				showToast("收货地址不能为空");
				return;
			}
			if (ediPhone.getContent().equals("")) {
				showToast("联系电话不能为空");
				return;
			}
			if (mProvCode == null||mProvCode.equals("") || mProvCode.equals("0")) {
				showToast("地区不能为空");
				return;
			} 
			rOrderEnitity.setAddress(ediDetailAddress.getContent());
			rOrderEnitity.setAreaId(mAreaCode);
			rOrderEnitity.setCityId(mCityCode);
			rOrderEnitity.setDetails(rAllOrderDetailEnittiys);
			rOrderEnitity.setInviteId(inviteId);
			rOrderEnitity.setOrderStatus("2");
			rOrderEnitity.setProId(mProvCode);
			rOrderEnitity.setPkId("");
			rOrderEnitity.setPhone(ediPhone.getContent());
			rOrderEnitity.setReceiveName(ediReceiver.getContent());
			rOrderEnitity.setRemark(reiLeaveMsg.getRemark());
			saveOrderData();  
			break;
		}
	}
	/**
	 * Reuses the loading dialog with a saving message. On success it hides the dialog, finishes
	 * this screen, empties ShoppingCartActivity's shared cart list and opens OrderListActivity.
	 * The startActivity call still runs because finish does not stop the callback. On failure it
	 * shows the server message and keeps the form, so the user can retry.
	 */
	private void saveOrderData(){
		loadDlg.setMessage("保存中...");
		loadDlg.show();
		HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100018", rOrderEnitity), new HttpUtil.HttpResultListener() {
			
			@Override
			public void success(Message msg) {
				loadDlg.hide();
				AddressActivity.this.finish();
				ShoppingCartActivity.dShopEnititys.clear();
				startActivity(new Intent(AddressActivity.this, OrderListActivity.class));
			}
			
			@Override
			public void fail(Message msg) {
				loadDlg.hide();
				showToast(msg.obj.toString());
			}
		});
	}
	@Override
	protected String getDetailTitle() {
		return "填写订单信息";
	}

	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}

	/**
	 * Looks up the saved receive info for the current inviteId. On success the form is prefilled;
	 * on failure only the message is shown. Both paths hide the dialog opened in initData.
	 */
	private void getReiceiveData(){
		HttpUtil.request(this, ServerDisplayToRequest.getRequestByOne("100020", "inviteId", inviteId), new HttpUtil.HttpResultListener() {
			
			@Override
			public void success(Message msg) {
				// The parsed object replaces the field and may be null. initRecInfo checks for
				// that before reading it.
				sRecInfoEnitity = RemoteToServer.getServerObj(msg.obj.toString(), SReceiveInfoEnitity.class);
				initRecInfo();
				loadDlg.hide();
			}
			
			@Override
			public void fail(Message msg) {
				showToast(msg.obj.toString());
				loadDlg.hide();
			}
		});
	
	}
	/**
	 * Copies the server record into the form and overwrites any region codes chosen earlier. The
	 * area text joins the province, city and area names with spaces. Any exception is swallowed,
	 * so the fields set before it stay filled.
	 */
	private void initRecInfo(){
		try {
			if (sRecInfoEnitity!=null) {
				String address = sRecInfoEnitity.getAddress();
				ediDetailAddress.setContent(address);
				mAreaCode =sRecInfoEnitity.getAreaId();
				mCityCode = sRecInfoEnitity.getCityId();
				mProvCode = sRecInfoEnitity.getProId();
				ediPhone.setContent(sRecInfoEnitity.getPhone());
				ediReceiver.setContent(sRecInfoEnitity.getReceiveName());
				aiAddress.setAddress(sRecInfoEnitity.getProName()+" "+sRecInfoEnitity.getCityName()+" "+sRecInfoEnitity.getAreaName());
			}
		} catch (Exception e) {
		}
	}
}
