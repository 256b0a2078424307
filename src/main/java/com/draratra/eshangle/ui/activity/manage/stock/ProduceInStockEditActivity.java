/*
 * Builds the production in-stock edit form. onCreate binds the views, then initData reads an
 * optional "enitity" extra, fills the storage selector with names mapped to codes, and fills the
 * goods list with eight empty rows through DeliveryAdapter. Tapping the storage selector opens
 * SelectValueActivity with request code 199, and the chosen index comes back through
 * onActivityResult into mSiStorage. The send handler shows a loading dialog whose text depends on
 * whether an entity was passed, then posts background message 257.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.DeliveryGoodsBean;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.adapter.DeliveryAdapter;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.InnerListView;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 生产入库编辑页
 */
public class ProduceInStockEditActivity extends BaseAddEditActivity implements
		ISelectItemListener {

	private Button mBtnSubmit, mBtnEnter;
	private EditItem mEiDeliveryDate;
	private SaleOrderEnitity mEnitity, mTargetEnitity;
	private List<DeliveryGoodsBean> mDataList;
	private DeliveryAdapter mAdapter;
	private InnerListView mLvInner;
	private TipDialog mTipDialog;
	private SelectItem mSiStorage;
	private HashMap<String, String> mSourceMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produce_in_stock_edit);
		initView();
		// initData must follow initView because it uses mSiStorage and mLvInner, which initView
		// looks up.
		initData();
		mBtnSend.setVisibility(View.GONE);
	}

	protected void initView() {
		super.initView();
		mEiDeliveryDate = (EditItem) findViewById(R.id.ei_delivery_date);
		mLvInner = (InnerListView) findViewById(R.id.lv_inner);
		mBtnEnter = (Button) findViewById(R.id.btn_enter);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mSiStorage = (SelectItem) findViewById(R.id.si_storage);
	}

	private void initData() {
		// This is null when the screen is opened without an entity, and that later selects the
		// "add" loading message instead of "edit".
		mEnitity = (SaleOrderEnitity) getIntent()
				.getSerializableExtra("enitity");
		if (mTargetEnitity == null) {
			mTargetEnitity = new SaleOrderEnitity();
		}

		mTvTitle.setText(getString(R.string.manage_produce_in_stock_edit));

		if (mSourceMap == null) {
			mSourceMap = new HashMap<String, String>();
		}
		String[] names = getResources()
				.getStringArray(R.array.storage_type);
		for (int i = 0; i < names.length; i++) {
			// Each storage type name maps to a code counting from 10000 by array position, so the
			// third name gets "10002". A repeated name keeps the code of its last position.
			mSourceMap.put(names[i], (10000+i)+ "");
		}
		mSiStorage.setISelectItemListener(this);
		mSiStorage.setSourceData(mSourceMap);

		if (mDataList == null) {
			mDataList = new ArrayList<DeliveryGoodsBean>();
		}
		// Each initData call appends eight blank DeliveryGoodsBean rows.
		for (int i = 0; i < 8; i++) {
			DeliveryGoodsBean bean = new DeliveryGoodsBean();
			mDataList.add(bean);
		}
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is created and attached once; later calls only notify it of changes in
		// mDataList.
		if (mAdapter == null) {
			mAdapter = new DeliveryAdapter(mDataList);
			mLvInner.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setContactName(String contactName) {
	}

	@Override
	protected void setContactPhone(String phone) {
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		return null;
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			// The dialog is created on the first send and reused on later sends.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}

			if (mEnitity == null) {
				mLoadingDialog
						.setMessage(getResources().getString(
								R.string.dialog_tip_add));
			} else {
				mLoadingDialog
						.setMessage(getResources().getString(
								R.string.dialog_tip_edit));
			}
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(257);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dismissing a dialog that is still showing when the activity is destroyed keeps its
		// window from leaking.
		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
	}

	@Override
	protected void sendRefreshBroadcast(String order) {
	}

	@Override
	public void selectClick(int id) {
		Intent intent = new Intent(this, SelectValueActivity.class);
		// The selector's current list is passed under "values", and request code 199 ties the
		// result back to onActivityResult.
		intent.putExtra("values", mSiStorage.getSelectList());
		startAnimationActivityForResult(intent, 199);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 199:
				// A missing "select" extra falls back to index 0.
				int select = data.getIntExtra("select", 0);
				mSiStorage.select(select);
				break;

			default:
				break;
			}
		}
	}

}
