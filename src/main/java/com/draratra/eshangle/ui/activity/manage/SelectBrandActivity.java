/*
 * Shows the brand list for the user to pick one, returning the chosen BrandEnitity to the caller
 * as "enitity". Loading, refreshing and list plumbing come from BaseManageListActivity, which
 * calls back here for request parameters, parsing and the data list. With an "isStockSearch" extra
 * present, the add button is hidden and a "全部" entry with empty codes is put first in the list. An
 * "action.brand.refresh" broadcast puts the list into its refreshing state.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BrandEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.my.setting.BrandAddEditActivity;
import com.draratra.eshangle.ui.adapter.BrandManageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 选择商品-品牌选择
 */
public class SelectBrandActivity extends BaseManageListActivity implements AdapterView.OnItemClickListener {
	// 数据
	private List<BrandEnitity> mDataList;
	// 添加 品牌
	private ImageView mIvAdd;
	/**
	 * Only checked for null; any value enables the stock-search mode.
	 */
	private String isStockSearch;
	// 刷新列表广播接收
	private RefreshBroadCastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so the list is non-null if the base class reads it during
		// creation.
		if (mDataList == null) {
			mDataList = new ArrayList<BrandEnitity>();
		}
		super.onCreate(savedInstanceState);
		mListView.setOnItemClickListener(this);
		// The footer is taken off at start and added back by setAdapter only when there are no
		// brands.
		mListView.removeFooterView(mFootview);
		findViewById(R.id.rl_search).setVisibility(View.GONE); // 无搜索框
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvAdd.setImageResource(R.drawable.ic_add_white);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		isStockSearch = getIntent().getStringExtra("isStockSearch");
		if(isStockSearch!=null){
			mIvAdd.setVisibility(View.GONE);
		}
		registerBroadcast();
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_select_brand);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent it;
		switch (v.getId()) {
		case R.id.iv_add:
			it = new Intent(this, BrandAddEditActivity.class);
			startAnimationActivityForResult(it, 123);
			break;
		}
	}

	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new BrandManageAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		if (mDataList.size() == 0) {
			String str1 = getString(R.string.common_loading_no_data);
			mListView.removeFooterView(mFootview);
			// The footer is re-added as not selectable, so the no-data row does not trigger
			// onItemClick.
			mListView.addFooterView(mFootview, null, false);
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(str1);
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		// Every load is the same request: page 1, size 100, no search text and no cursor.
		return HttpParamHelper.getInstance().getCommonListRequestParm("020009", "", 1, "", 100);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		return HttpParamHelper.getInstance().getCommonListRequestParm("020009", "", 1, "", 100);
	}

	@Override
	protected Hashtable getRejectRequestParam() {
		return HttpParamHelper.getInstance().getCommonListRequestParm("020009", "", 1, "", 100);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<BrandEnitity> tempList = HttpParseHelper.getInstance().parseBrandListRequestResult(result);
		mDataList.clear();
		// The "全部" entry is added before the parsed brands so that it always comes first.
		addAllLine();
		mDataList.addAll(tempList);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<BrandEnitity> tempList = HttpParseHelper.getInstance().parseBrandListRequestResult(result);
		mDataList.clear();
		addAllLine();
		mDataList.addAll(tempList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The list position is shifted by the header count to get the mDataList index. In
		// stock-search mode, index 0 is the "全部" entry.
		BrandEnitity enitity = mDataList.get(position - mListView.getHeaderViewsCount());
		Intent it = new Intent();
		it.putExtra("enitity", enitity);
		setResult(RESULT_OK, it);
		finishAnimationActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.brand.refresh");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * 广播接收
	 */
	private class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.brand.refresh")) {
				// Refresh is only triggered once the adapter exists, that is, after the first load
				// has bound the list.
				if (mAdapter != null && mPullRefreshListView != null) {
					mPullRefreshListView.setRefreshing(false);
				}
			}
		}
	}

	/**
	 * Adds the "全部" entry only in stock-search mode. Its empty code and ids let the caller tell it
	 * apart from a real brand.
	 */
	private void addAllLine(){
	if(isStockSearch!=null){
		BrandEnitity brand=new BrandEnitity();
		brand.setBrandCode("");
		brand.setBrandName("全部");
		brand.setImageId("");
		brand.setPkId("");
		brand.setSort("");
		mDataList.add(brand);
	}
	}
}
