/*
 * Lets the user edit a stock transfer by picking a transfer way, an outgoing side and an incoming
 * side, shown above a list of goods rows. The order being edited arrives in the intent under
 * "enitity"; when it is absent, the send action shows the "add" message instead of the "edit" one.
 * Each selector opens SelectValueActivity with its own request code, and onActivityResult uses
 * that code to route the returned index back to the matching selector. initView must run before
 * initData, because initData fills the widgets that initView looks up.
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

public class StockTransferEditActivity extends BaseAddEditActivity implements
		ISelectItemListener {
	private Button mBtnSubmit, mBtnEnter;
	private EditItem mEiTransferDate;
	private SelectItem mSiTransferWay, mSiTransferOut, mSiTransferIn;
	private InnerListView mLvInner;
	/**
	 * Built once in setAdapter over mDataList, so later changes to the list reach the screen
	 * through notifyDataSetChanged.
	 */
	private DeliveryAdapter mAdapter;
	private List<DeliveryGoodsBean> mDataList;
	private TipDialog mTipDialog;
	/**
	 * Each map goes from a display name to a numeric code string, and each is handed to its
	 * selector as source data.
	 */
	private HashMap<String, String> mWaySourceMap, mOutSourceMap, mInSourceMap;
	/**
	 * Null means add mode and non-null means edit mode; only onClick tells the two apart.
	 */
	private SaleOrderEnitity mEnitity;
	private SaleOrderEnitity mTargetEnitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_transfer_edit);
		initView();
		initData();
		// Hidden only after initData, so the inherited send button never shows on this screen.
		mBtnSend.setVisibility(View.GONE);
	}

	@Override
	protected void setContactName(String name) {
	}

	@Override
	protected void setContactPhone(String phone) {
	}

	@Override
	protected void sendRefreshBroadcast(String result) {
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		return null;
	}

	@Override
	protected void initView() {
		super.initView();
		mEiTransferDate = (EditItem) findViewById(R.id.ei_transfer_date);
		mSiTransferWay = (SelectItem) findViewById(R.id.si_transfer_way);
		mSiTransferOut = (SelectItem) findViewById(R.id.si_transfer_out);
		mSiTransferIn = (SelectItem) findViewById(R.id.si_transfer_in);
		mLvInner = (InnerListView) findViewById(R.id.lv_inner);

		mBtnEnter = (Button) findViewById(R.id.btn_enter);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	private void initData() {
		mEnitity = (SaleOrderEnitity) getIntent().getSerializableExtra(
				"enitity");
		if (mTargetEnitity == null) {
			mTargetEnitity = new SaleOrderEnitity();
		}
		mTvTitle.setText(getString(R.string.manage_stock_tranfer_edit));

		// One index is shared by the three fill loops, and each loop resets it to 0.
		int selectIndex = 0;
		if (mWaySourceMap == null) {
			mWaySourceMap = new HashMap<String, String>();
		}
		String[] wayNames = getResources().getStringArray(R.array.storage_type);
		for (selectIndex = 0; selectIndex < wayNames.length; selectIndex++) {
			// Codes are 10000 plus the array position, so three names give "10000", "10001" and
			// "10002". A name that repeats in the array keeps only the code of its last position.
			mWaySourceMap.put(wayNames[selectIndex], (10000 + selectIndex) + "");
		}
		mSiTransferWay.setSourceData(mWaySourceMap);

		if (mOutSourceMap == null) {
			mOutSourceMap = new HashMap<String, String>();
		}
		// The same array is read again, so all three selectors offer the same names with the same
		// codes.
		String[] outNames = getResources().getStringArray(R.array.storage_type);
		for (selectIndex = 0; selectIndex < outNames.length; selectIndex++) {
			mOutSourceMap.put(outNames[selectIndex], (10000 + selectIndex)
					+ "");
		}
		mSiTransferOut.setSourceData(mOutSourceMap);

		if (mInSourceMap == null) {
			mInSourceMap = new HashMap<String, String>();
		}
		String[] inNames = getResources().getStringArray(R.array.storage_type);
		for (selectIndex = 0; selectIndex < inNames.length; selectIndex++) {
			mInSourceMap.put(inNames[selectIndex], (10000 + selectIndex)
					+ "");
		}
		mSiTransferIn.setSourceData(mInSourceMap);

		// All three selectors report clicks to selectClick, which tells them apart by view id.
		mSiTransferWay.setISelectItemListener(this);
		mSiTransferOut.setISelectItemListener(this);
		mSiTransferIn.setISelectItemListener(this);

		if (mDataList == null) {
			mDataList = new ArrayList<DeliveryGoodsBean>();
		}
		// Appends eight new, empty beans on each call, so the goods list always starts with eight
		// blank rows.
		for (int i = 0; i < 8; i++) {
			DeliveryGoodsBean bean = new DeliveryGoodsBean();
			mDataList.add(bean);
		}
		setAdapter();
	}

	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new DeliveryAdapter(mDataList);
			mLvInner.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The base onClick has already run. The dialog text depends on whether an order was passed
		// in, and background message 257 is queued while the dialog shows.
		case R.id.btn_send:
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			if (mEnitity == null) {
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_add));
			} else {
				mLoadingDialog.setMessage(getResources().getString(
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
		// A dialog still showing when its activity is destroyed would leak its window, so it is
		// dismissed and the reference dropped.
		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
	}

	@Override
	public void selectClick(int id) {
		Intent intent = new Intent(this, SelectValueActivity.class);
		// Request codes 199, 200 and 201 stand for way, out and in; onActivityResult must use the
		// same three values.
		switch (id) {
		case R.id.si_transfer_way:
			intent.putExtra("values",
					mSiTransferWay.getSelectList());
			super.startAnimationActivityForResult(intent,
					199);
			break;
		case R.id.si_transfer_out:
			intent.putExtra("values",
					mSiTransferOut.getSelectList());
			super.startAnimationActivityForResult(intent,
					200);
			break;
		case R.id.si_transfer_in:
			intent.putExtra("values",
					mSiTransferIn.getSelectList());
			super.startAnimationActivityForResult(intent,
					201);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 199) {
				// The chosen position comes back under "select". A missing extra falls back to 0,
				// which selects the first entry.
				int select = data.getIntExtra("select", 0);
				mSiTransferWay.select(select);
			} else if (requestCode == 200) {
				int select = data.getIntExtra("select", 0);
				mSiTransferOut.select(select);
			} else if (requestCode == 201) {
				int select = data.getIntExtra("select", 0);
				mSiTransferIn.select(select);
			}
		}
	}

}
