/*
 * Edit screen for single-code purchase goods. It lists mDataList through
 * SinglePurchaseEditAdapter, with a select-all checkbox and a delete text view in the layout.
 * initData appends six new goods entities and binds them with setAdapter. The finish button opens
 * SinglePurchaseSureActivity, and tapping a row opens GoodsDetailActivity with that row's entity.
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
import com.draratra.eshangle.ui.adapter.SinglePurchaseEditAdapter;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 散码采购单编辑
 */
public class SinglePurchaseEditActivity extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener {

	// 货品列表数据
	private List<GoodsEnitity> mDataList;
	// 标题
	private TextView mTvTitle;
	private ImageView mIvBack;
	private Button mBtnSend;
	// 删除货品
	private TextView mTvDelete;
	// 是否全选
	private CheckBox mCbSelectAll;
	// 列表
	private ListView mLvCommon;
	// 列表适配器
	private SinglePurchaseEditAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_purchase_edit);
		initView();
		initData();
	}

	/**
	 * Click listeners are set only on views that exist in the inflated layout, so this must run
	 * after setContentView.
	 */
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
		// The list is created lazily, and each initData call appends six more entries; onCreate
		// calls it once, giving six rows.
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsEnitity>();
		}

		for (int i = 0; i < 6; i++) {
			mDataList.add(new GoodsEnitity());
		}

		setAdapter();

	}

	/**
	 * The adapter is created and attached only on the first call; later calls only notify it of
	 * changes to the same mDataList.
	 */
	private void setAdapter() {
		// 设置Adapter
		if (mAdapter == null) {
			mAdapter = new SinglePurchaseEditAdapter(mDataList);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		// 提交
		case R.id.btn_send:
			// Opens the confirmation screen with no extras, so it receives none of this list.
			Intent it = new Intent(this, SinglePurchaseSureActivity.class);
			super.startAnimationActivity(it);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到商品详情页面
		Intent it = new Intent(this, GoodsDetailActivity.class);
		// The row id the adapter reports is used as the index, not the position, so the adapter's
		// getItemId must return the list index.
		it.putExtra("enitity", mDataList.get((int) id));
		super.startAnimationActivity(it);

	}

}
