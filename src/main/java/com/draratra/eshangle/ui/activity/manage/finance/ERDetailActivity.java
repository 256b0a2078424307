/*
 * Shows the detail screen for one income record. onCreate binds the views, reads the record id
 * from the launching intent and starts loading. Loading runs as a message chain: a background
 * message calls getDetail, and its HTTP callback posts a UI message. That message either shows the
 * error with a retry or parses the reply into mDetailEnitity and hides the loading layout. The
 * edit button passes whatever mDetailEnitity holds at that moment to ERAddEditActivity, so before
 * a successful reply it carries the empty entity made in initData.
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
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

/**
 * 
 * <p>Title:ERDetailActivity</p>
 * <p>Description: 收入明细界面</p>
 *
 */
public class ERDetailActivity extends BaseSwipeWorkerFragmentActivity {

	/** 消息.进行请求 */
	private static final int MSG_BACK_GET_DETAIL = 1;

	/** 消息.数据请求失败 */
	private static final int MSG_UI_GET_DETAIL_FAILED = 2;

	/** 消息.数据请求成功 */
	private static final int MSG_UI_GET_DETAIL_SUCCESS = 3;

	/** 标题 */
	private TextView mTvTitle;

	/** 返回图片按钮 */
	private ImageView mIvBack;

	/** 提交按钮 */
	private Button mBtnSend;

	/** 加载动画 */
	private TipsLayout mTlLoading;

	private SaleOrderEnitity mDetailEnitity;

	private TextView mTvNumber, mTvMoney, mTvDepartment, mTvType, mTvSubject, mTvOperatorMan, mTvDate, mTvRemark;

	/** 收入的ID */
	private String mId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_er_detail);
		initView();
		initData();
		displayView();
	}

	@SuppressWarnings("deprecation")
	protected void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		mIvBack.setOnClickListener(this);
		mBtnSend.setVisibility(View.VISIBLE);
		mBtnSend.setOnClickListener(this);
		mBtnSend.setText(getString(R.string.common_text_edit));
		mTvRemark = (TextView) findViewById(R.id.tv_remark);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mTvMoney = (TextView) findViewById(R.id.tv_money);
		mTvDepartment = (TextView) findViewById(R.id.tv_department);
		mTvType = (TextView) findViewById(R.id.tv_type);
		mTvSubject = (TextView) findViewById(R.id.tv_subject);
		mTvOperatorMan = (TextView) findViewById(R.id.tv_operator_man);
		mTvDate = (TextView) findViewById(R.id.tv_date);
	}

	private void initData() {
		// Comes from the "id" extra that ERListActivity sets; if the extra is absent this yields
		// null, replacing the empty default.
		mId = getIntent().getStringExtra("id");
		mDetailEnitity = new SaleOrderEnitity();
		mTvTitle.setText(getString(R.string.manage_finance_er_detail));
		// Tapping the load-failed area shows the loading state again and re-sends the same
		// background message, so a retry follows the same path as the first load.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
					break;

				}
			}
		});
		// The request is only queued here; getDetail runs when handleBackgroundMessage receives
		// the message.
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
	}

	private void displayView() {
		mTvNumber.setText("凭证号：21901");
		mTvMoney.setText("金额：2200");
		mTvDepartment.setText("部门：生产部");
		mTvType.setText("类型：收入");
		mTvSubject.setText("科目：销售收入");
		mTvOperatorMan.setText("操作员：李世民");
		mTvDate.setText("2014-09-20");
		mTvRemark.setText("暂无");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_send:// 编辑，跳转到编辑页面
			Intent it = new Intent(this, ERAddEditActivity.class);
			it.putExtra("enitity", mDetailEnitity);
			super.startActivity(it);
			break;
		default:
			break;
		}

	}

	/**
	 * Posts request code "030010" with mId to Config.HTTP_URL. The callback never touches views
	 * directly: it hands its outcome to the UI thread as a Message, with the error text or the raw
	 * response string in obj.
	 */
	protected void getDetail() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getBaseDataCommonRequestParm("030010", mId),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// 检查本次请求是否存在错误信息
						if (HttpErrorHelper.isRequestError(data, error)) {
							// The error reason is resolved from both the response body and the
							// HttpError, so handleUiMessage can show it with a plain toString.
							Message msg = new Message();
							msg.what = MSG_UI_GET_DETAIL_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(ERDetailActivity.this, data, error);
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

	/**
	 * Runs on the background handler; only MSG_BACK_GET_DETAIL is handled, and any other code
	 * falls through with no effect.
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {

		switch (msg.what) {
		// 发起请求
		case MSG_BACK_GET_DETAIL:
			getDetail();
			break;
		}

	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		// On failure the tips layout shows the reason and its retry, and mDetailEnitity keeps its
		// previous value.
		case MSG_UI_GET_DETAIL_FAILED:
			mTlLoading.show(2, msg.obj.toString());
			break;
		case MSG_UI_GET_DETAIL_SUCCESS:
			// Parses the raw response string into a SaleOrderEnitity that replaces the current
			// one.
			mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(msg.obj.toString(),
					SaleOrderEnitity.class);
			mTlLoading.hide();
			break;

		}

	}

}
