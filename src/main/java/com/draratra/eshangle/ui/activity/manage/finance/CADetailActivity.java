/*
 * Shows one counterparty's detail: summary text fields, an inner list of records and a button that
 * opens CAAddActivity. Loading uses the base class's two message queues. initData reads the "id"
 * extra, shows the loading tips and posts MSG_BACK_GET_DETAIL. handleBackgroundMessage then calls
 * getDetail, which posts request "030010" with that id. Its callback turns the outcome into a UI
 * message, and handleUiMessage parses a success into mDetailEnitity or shows the failure reason.
 * displayView fills the text fields and the inner list directly.
 */
package com.draratra.eshangle.ui.activity.manage.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.adapter.CADetailAdapter;
import com.draratra.eshangle.ui.widget.InnerListView;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *应收应付--应收--【可往来客户/可往来供应商】列表--详情 
 */
public class CADetailActivity extends BaseSwipeWorkerFragmentActivity {
	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	// 详情Enitity
	private SaleOrderEnitity mDetailEnitity = null;
	private Button mBtnAddCa = null;
	/**
	 * MSG_BACK_GET_DETAIL goes to handleBackgroundMessage and the two UI codes go to
	 * handleUiMessage, so each code only has to be unique within its handler.
	 */
	private static final int MSG_BACK_GET_DETAIL = 0x01;
	private static final int MSG_UI_GET_DETAIL_FAILED = 0x02;
	private static final int MSG_UI_GET_DETAIL_SUCCESS = 0x03;
	/**
	 * Replaced in initData by the "id" extra, which is null if the caller passed no id.
	 */
	private String mId = "";
	// 可往来客户--详情
	private TipsLayout mTlLoading = null;
	// 姓名
	private TextView mTvName = null;
	// 客户编号
	private TextView mTvClientCode = null;
	// 手机号
	private TextView mTvPhoneNumber = null;
	// 客户等级
	private TextView mTvClientLevel = null;
	// 客户生日
	private TextView mTvClientBirth = null;
	// 付款总和
	private TextView mTvPaySum = null;
	// 售后总和
	private TextView mTvSaleSum = null;
	// 总和
	private TextView mTvSum = null;
	// 收款/退款记录Inner List
	private InnerListView mLvInner = null;
	private CADetailAdapter mAdapter = null;
	private List<GoodsEnitity> mDataList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ca_detail);
		// The order matters: initData uses mTvTitle and mTlLoading found by initView, and
		// displayView adds to mDataList, which initData creates.
		initView();
		initData();
		displayView();
	}
	
	protected void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		
		mIvBack.setOnClickListener(this);
		
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvClientLevel = (TextView) findViewById(R.id.tv_client_level);
		mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		mTvClientCode = (TextView) findViewById(R.id.tv_client_code);
		mTvClientBirth = (TextView) findViewById(R.id.tv_client_birth);
		mTvPaySum = (TextView) findViewById(R.id.tv_pay_sum);
		mTvSaleSum = (TextView) findViewById(R.id.tv_sale_sum);
		mTvSum = (TextView) findViewById(R.id.tv_sum);
		mBtnAddCa = (Button) findViewById(R.id.btn_add_ca);
		mLvInner = (InnerListView) findViewById(R.id.lv_inner);
		
		mBtnAddCa.setOnClickListener(this);
	}
	
    private void initData() {
    	mId = getIntent().getStringExtra("id");
    	
    	if(mDataList == null) {
        	mDataList = new ArrayList<GoodsEnitity>();
        }
		mTvTitle.setText(getString(R.string.manage_finance_ca_detail));
		// 注册加载失败处理监听
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile:
					// 显示提示布局
					mTlLoading.show(1);
					// 请求详情数据
					sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
					break;
					
				default:break;
				}
			}
		});
		// 显示提示布局
		mTlLoading.show(1);
		// 请求详情数据
		sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
	}
    
    private void displayView() {
    	// 测试数据
    	mTvName.setText("赵先生");
    	mTvClientCode.setText("客户等级：省级代理");
    	mTvPhoneNumber.setText("手机号：00000000000");
    	mTvClientLevel.setText("客户编号：189");
    	mTvClientBirth.setText("客户生日：10-13");
    	mTvPaySum.setText("900");
    	mTvSaleSum.setText("900");
    	mTvSum.setText("1800");
    	for(int i = 0; i < 9; i++) {
			mDataList.add(new GoodsEnitity());
    	}
    	setAdapter();
    }
    
    private void setAdapter() {
		// The adapter is built once over mDataList; later calls only notify it, because it holds
		// that same list.
		if(mAdapter == null) {
    		mAdapter = new CADetailAdapter(mDataList);
    		mLvInner.setAdapter(mAdapter);
    	}
    	// 刷新适配器
        mAdapter.notifyDataSetChanged();
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
			
		case R.id.btn_add_ca:
			Intent it = new Intent(this, CAAddActivity.class);
			// Opens the new-entry form with no extras.
			super.startActivity(it);
			break;
		}
	}
	
	/**
     * 请求详情数据
     */
    protected void getDetail() {
    	// The callback touches no views. It only wraps the result in a Message, so that
    	// handleUiMessage makes every change to the tips layout.
    	AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getBaseDataCommonRequestParm("030010", mId), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // On failure, msg.obj is the reason text from HttpErrorHelper; on success, it is
                // the raw response string, parsed later on the UI side.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_GET_DETAIL_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(CADetailActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_UI_GET_DETAIL_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		// 请求详情数据
		case MSG_BACK_GET_DETAIL:
			getDetail();
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		// 详情加载失败
        case MSG_UI_GET_DETAIL_FAILED:
        	// Switches the tips layout to state 2 and shows the failure reason.
        	mTlLoading.show(2, msg.obj.toString());
        	break;
        // 详情加载成功
        case MSG_UI_GET_DETAIL_SUCCESS:
        	// The response is parsed into a SaleOrderEnitity and stored; only then is the loading
        	// layout hidden.
        	mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(msg.obj.toString(), SaleOrderEnitity.class);
        	mTlLoading.hide();
            break;
		}
	}
}
