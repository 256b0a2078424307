/*
 * Shows an editable list of goods, with a finish button and item taps that open other screens.
 * onCreate builds the views and then fills mDataList. setAdapter wraps that same list once, so
 * later changes to it only need a notify call. The finish button opens SinglePurchaseSureActivity.
 * Tapping a row sends the chosen GoodsEnitity to GoodsDetailActivity.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.ui.adapter.PurchaseEditAdapter;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购商品编辑
 */
public class PurchaseEditActivity extends BaseSwipeWorkerFragmentActivity
		implements AdapterView.OnItemClickListener {

	private TextView mTvTitle;
	private ImageView mIvBack;
	private Button mBtnSend;
	private TextView mTvDelete;
	private CheckBox mCbSelectAll;
	private ListView mLvCommon;
	/**
	 * The same list instance is shared with the adapter, so it must be changed in place and never
	 * reassigned.
	 */
	private List<GoodsEnitity> mDataList;
	private PurchaseEditAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_purchase_edit);
		initView();
		initData();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);

		mBtnSend.setVisibility(View.VISIBLE);
		mBtnSend.setOnClickListener(this);
		mBtnSend.setText(getString(R.string.common_text_finish));

		mTvTitle.setText(getString(R.string.common_text_edit));

		mTvDelete = (TextView) findViewById(R.id.tv_delete);
		mCbSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
		mLvCommon = (ListView) findViewById(R.id.lv_common);
		mLvCommon.setOnItemClickListener(this);

		mTvDelete.setOnClickListener(this);
	}

	private void initData() {
		// The list is created only when missing. Each call appends to it, so calling this twice
		// would give twelve rows.
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsEnitity>();
		}

		// Adds six default-constructed GoodsEnitity objects, so the list always has six rows when
		// the screen opens.
		for (int i = 0; i < 6; i++) {
			mDataList.add(new GoodsEnitity());
		}

		setAdapter();
	}

	private void setAdapter() {
		// The adapter is created and attached only once. On later calls only the notify below
		// runs.
		if (mAdapter == null) {
			mAdapter = new PurchaseEditAdapter(mDataList);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;

		case R.id.btn_send:
			Intent it = new Intent(this, SinglePurchaseSureActivity.class);
			super.startAnimationActivity(it);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, GoodsDetailActivity.class);
		// Putting a GoodsEnitity into the Intent requires it to be Serializable or Parcelable. It
		// travels under the key "enitity".
		it.putExtra("enitity", mDataList.get(position));
		super.startAnimationActivity(it);
	}
}
