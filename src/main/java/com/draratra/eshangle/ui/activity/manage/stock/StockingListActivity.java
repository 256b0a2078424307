/*
 * Entry screen for stock counting, where a storage must be chosen in SelectStorageActivity before
 * the counting actions proceed. With a storage set, the find-goods row opens
 * StockingHistoryActivity for that storage; the scan row does the same on a PDA, and elsewhere
 * opens ScanActivity, whose returned code opens StockingActivity with the storage id. The history
 * icon opens StockingHistoryActivity with no extras. A password request runs through the worker's
 * message handlers: the background message posts the request, its callback sends a failure or
 * success UI message, and success closes the screen.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.widget.ClearEditText;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.StringUtil;

public class StockingListActivity extends BaseSwipeWorkerFragmentActivity{
	
	private static final int MSG_BACK_UPDATE_PASSWORD = 0x01;//修改密码请求
	private static final int MSG_UI_UPDATE_PASSWORD_FAILED = 0x02;// 修改密码请求失败
	private static final int MSG_UI_UPDATE_PASSWORD_SUCCESS = 0x03;// 修改密码成功
	
	/**
	 * Request codes telling apart the storage picker result and the scan result in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_STORAGE = 0x03F3;
	private static final int REQUEST_CODE_SCAN_CODE = 0x0083;
	
	private RelativeLayout rlFindGoods;
	private RelativeLayout rlScanCode;
	private ImageView imvBack;
	private ImageView imvAdd;
	private TextView tvTitle;
	private TextView tvContent;
	private DisplayItem dspStorage;
	
	
	private LoadingDialog mLoadingDialog;//加载器窗体（加载时显示）
	
	private ClearEditText mCetPassword;//密码输入框
	
	/**
	 * Sent as the new password by updatePassword, together with mPkId.
	 */
	private String mPassword = "";//密码
	
	private String mPkId; //接收上一页面传递过来的pkId参数
	
	/**
	 * Null until a storage comes back from SelectStorageActivity; the scan and find-goods actions
	 * refuse to run without it.
	 */
	private StorageEnitity mStorageEnitity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.activity_stock_check);
		//初始化
		initView();
		//初始化数据
		initData();
	}
	
	//页面初始化
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tvContent);
		imvBack = (ImageView) findViewById(R.id.iv_back);
		imvAdd = (ImageView) findViewById(R.id.iv_add);
		rlFindGoods = (RelativeLayout) findViewById(R.id.rl_item);
		rlScanCode = (RelativeLayout) findViewById(R.id.rl_add);
		dspStorage = (DisplayItem) findViewById(R.id.dspStorage);
	}
	//初始化数据
	private void initData() {
		mPkId = getIntent().getStringExtra("pkId");
		
		tvTitle.setText(getString(R.string.manage_stocking));
		imvAdd.setImageResource(R.drawable.ic_manage_history_stocking);
		imvAdd.setVisibility(View.VISIBLE);
		imvAdd.setOnClickListener(this);
		
		imvBack.setOnClickListener(this);
		rlFindGoods.setOnClickListener(this);
		rlScanCode.setOnClickListener(this);
		dspStorage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {//点击事件

		switch (v.getId()) {
		case R.id.iv_back://返回按钮
			super.finishAnimationActivity();// 结束当前Activity
			break;
		case R.id.iv_add:
			Intent intent1 = new Intent(StockingListActivity.this,
					StockingHistoryActivity.class);
			super.startAnimationActivity(intent1);
			break;
		case R.id.dspStorage:
			Intent it = new Intent(StockingListActivity.this,SelectStorageActivity.class);
			super.startAnimationActivityForResult(it, REQUEST_CODE_STORAGE);
			break;
		case R.id.rl_add:
			// Stops here with a toast when no storage is chosen, so neither the list nor the scan
			// screen starts without one.
			if (mStorageEnitity == null) {
				showToast("请先选择仓库");
				return;
			}
			// On a PDA the storage's list opens directly; otherwise the scan screen's result is
			// handled under REQUEST_CODE_SCAN_CODE.
			if (EshangleApplication.isPDA) {
				Intent itFindGood = new Intent(StockingListActivity.this,StockingHistoryActivity.class);
				itFindGood.putExtra("id", mStorageEnitity.getPkId());
				super.startAnimationActivity(itFindGood);
			}else {
				Intent it_ = new Intent(StockingListActivity.this,ScanActivity.class);
				super.startAnimationActivityForResult(it_, REQUEST_CODE_SCAN_CODE);
			}
			break;
		case R.id.rl_item://查找商品
			if (mStorageEnitity == null) {
				showToast("请先选择仓库");
				return;
			}
			Intent itFindGood = new Intent(StockingListActivity.this,StockingHistoryActivity.class);
			itFindGood.putExtra("id", mStorageEnitity.getPkId());
			super.startAnimationActivity(itFindGood);
			break;
		default:
			break;
		}		
	}
	//修改密码请求
	private void updatePassword() {
		// The callback turns the HTTP outcome into a UI message: a failure carries the error
		// reason text in msg.obj, and success sends an empty message.
		AsyncHttpTask.post(Config.HTTP_URL,HttpParamHelper.getInstance()
				.getUpdateStaffPasswordRequestParm(mPkId,mPassword),
				new HttpHandler<String>("", String.class){
					@Override
					public void onFinish(String requestResult, HttpError error) {
						//如果请求失败，处理原因
						if(HttpErrorHelper.isRequestError(requestResult, error)){
							Message msg = new Message();
							msg.what = MSG_UI_UPDATE_PASSWORD_FAILED;	
							msg.obj = HttpErrorHelper.getRequestErrorReason(StockingListActivity.this, requestResult, error);										
							sendUiMessage(msg);
						}else{
							sendEmptyUiMessage(MSG_UI_UPDATE_PASSWORD_SUCCESS);
						}
					}				
		},false,false,true);
	}
	
	//收到后台发出的消息，开始处理
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		// Background messages run off the UI thread, which is where the HTTP post is started.
		case MSG_BACK_UPDATE_PASSWORD:
			updatePassword();
			
			break;
		}
	}
	
	//收到前台发出的消息，开始处理
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_UPDATE_PASSWORD_FAILED:
			// Any showing loading dialog is dismissed before the toast, on failure and on success
			// alike.
			if(mLoadingDialog != null && mLoadingDialog.isShowing()){//加载时等待界面dispaly处于显示状态
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_PASSWORD_SUCCESS:
			if(mLoadingDialog != null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			// On success the toast is shown and the screen closes.
			showToast(R.string.common_text_change_success);//修改密码成功
			super.finishAnimationActivity();//跳转到原来界面，修改密码成功
			break;
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The dialog field is cleared only when the dialog was still showing at destroy time.
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_STORAGE) {
				// The chosen storage comes back under "enitity"; its name is shown only when one
				// was returned.
				mStorageEnitity = (StorageEnitity) data.getSerializableExtra("enitity");
				if (mStorageEnitity != null) {
					dspStorage.setValue(mStorageEnitity.getEnName());
				}
			}else if (requestCode == REQUEST_CODE_SCAN_CODE) {
				String code = data.getStringExtra("code");
				// An empty code is ignored; mStorageEnitity is set here, because the scan screen
				// is only started after the storage check in onClick.
				if (!StringUtil.isEmpty(code)) {
					Intent intent = new Intent(StockingListActivity.this,StockingActivity.class);
					intent.putExtra("endId", mStorageEnitity.getPkId());
					intent.putExtra("speCode", code);
					super.startAnimationActivity(intent);
				}
			}
		}
	}
}
