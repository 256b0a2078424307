/*
 * Lets the user pick an address for a supplier or client and returns it to the caller. initView
 * reads the cusType and isReturnGoods extras. getDetail posts the request code with mId and
 * cusType to Config.HTTP_URL and passes the outcome on as a UI message. onParseDetailResult turns
 * a response string into a SupplierEnitity, and displayView copies that entity's address strings
 * into mDataList for the list adapter. Tapping a row sends back that string and the entity's
 * discount with RESULT_OK, then finishes.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierClientAddressEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseDetailActivity;
import com.draratra.eshangle.ui.adapter.SelectValueAdapter;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择供应商客户地址
 */
public class SupplierClientAddressActivity extends BaseDetailActivity implements AdapterView.OnItemClickListener {

	private ListView mLvCommon;

	// 供应商／客户详情
	private SupplierEnitity mDetailEnitity;

	// 数据列表
	private List<String> mDataList;
	private SelectValueAdapter mAdapter;

	/**
	 * Defaults to 0 when the caller passes no "cusType" extra, and is sent with the detail
	 * request.
	 */
	private int mCusType = 0;
	/**
	 * When true, only the entity's single address name is listed instead of its client addresses.
	 */
	private boolean isReturnGoods = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		initView();
	}

	@Override
	protected void initView() {
		mCusType = getIntent().getIntExtra("cusType", 0);
		isReturnGoods = getIntent().getBooleanExtra("isReturnGoods", false);
		super.initView();
		mIvAdd.setVisibility(View.GONE);
		mLvCommon = (ListView) findViewById(R.id.lv_common);
		mLvCommon.setOnItemClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	@Override
	protected String getDetailTitle() {
		return "选择供应商客户地址";
	}

	@Override
	protected String getDetailRequestCode() {
		return "040002";
	}

	@Override
	protected void getDetail() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getSupplierDetailRequestParm(getDetailRequestCode(), mId,
						mCusType), new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// A failure message carries the readable reason from HttpErrorHelper, and a
				// success message carries the raw response string.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_DETAIL_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							SupplierClientAddressActivity.this, data, error);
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
	protected Intent getSendIntent() {
		// Targets this same activity and puts the parsed entity in the "enitity" extra;
		// mDetailEnitity stays null until a detail result has been parsed.
		Intent it = new Intent(this, SupplierClientAddressActivity.class);
		it.putExtra("enitity", mDetailEnitity);
		return it;
	}

	@Override
	protected void onParseDetailResult(String result) {
		// If parsing yields null, displayView adds nothing and only refreshes the adapter.
		mDetailEnitity = HttpParseHelper.getInstance()
				.parseBaseDataDetailRequestResult(result,
						SupplierEnitity.class);
		displayView();
	}

	private void displayView() {
		// The list is created once and only appended to, so each parsed result adds its entries
		// after any already shown.
		if (mDataList == null) {
			mDataList = new ArrayList<String>();
		}
		if (mDetailEnitity != null) {
			if (isReturnGoods) {
				if(mDetailEnitity.getAddressName() != null){
					mDataList.add(mDetailEnitity.getAddressName());
				}
			} else {
				// Entries with a null detail address are skipped, so list positions index
				// mDataList rather than the entity's address list.
				for (SupplierClientAddressEnitity address : mDetailEnitity
						.getClientAddresses()) {
					if (address.getDetailAddress() != null) {
						mDataList.add(address.getDetailAddress());
					}
				}
			}
		}
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is created and attached on the first call; later calls only notify it of
		// changes.
		if (mAdapter == null) {
			mAdapter = new SelectValueAdapter(mDataList);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent();
		// position indexes mDataList directly, in the order displayView built it. Rows are only
		// added while mDetailEnitity is non-null, so the discount lookup has an entity.
		it.putExtra("clientAddress", mDataList.get(position));
		it.putExtra("discount", mDetailEnitity.getDiscount());
		setResult(RESULT_OK, it);
		super.finishAnimationActivity();
	}

}
