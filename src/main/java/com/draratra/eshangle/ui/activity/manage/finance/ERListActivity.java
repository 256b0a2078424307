/*
 * Lists income records with paging and refresh on top of BaseManageListActivity, whose overrides
 * here build requests, parse replies and redraw. Paged loads append parsed items to mDataList,
 * while a refresh replaces it with one larger first page. The add icon opens ERAddEditActivity;
 * tapping a row opens ERDetailActivity with that row's id.
 */
package com.draratra.eshangle.ui.activity.manage.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.adapter.ERAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 * <p>
 * Title:ERListActivity
 * </p>
 * <p>
 * Description: 收入列表界面
 * </p>
 * 
 */
public class ERListActivity extends BaseManageListActivity implements AdapterView.OnItemClickListener {

	private ImageView mIvAdd;

	/** 数据源 */
	private List<GoodsEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so the list is non-null for any override the base class's
		// onCreate reaches.
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsEnitity>();
		}
		super.onCreate(savedInstanceState);

		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_finance_er);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void setAdapter() {
		// The adapter is made once around mDataList itself, so later appends and clears show up
		// through notifyDataSetChanged without rebuilding it.
		if (mAdapter == null) {
			mAdapter = new ERAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		// 隐藏加载动画
		mTlLoading.hide();
		// 刷新底部加载布局
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			// 底部提示为无数据
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		// The pk id of the last loaded row is the paging anchor, with an empty string on the first
		// load; e.g. with 20 rows loaded, the 20th row's id is sent along with mCurPageIndex and
		// Config.DEFAULT_PAGE_SIZE.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<GoodsEnitity> tempList = HttpParseHelper.getInstance().parseGoodsListRequestResult(result);
		mDataList.addAll(tempList);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add:
			Intent it = new Intent(this, ERAddEditActivity.class);
			super.startAnimationActivity(it);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, ERDetailActivity.class);
		// ListView positions count header views, so with one header a tap at position 1 maps to
		// mDataList index 0.
		GoodsEnitity enitity = mDataList.get(position - mListView.getHeaderViewsCount());
		it.putExtra("enitity", enitity);
		it.putExtra("id", enitity.getPkId());
		super.startAnimationActivity(it);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Hashtable getRejectRequestParam() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Hashtable getRefreshRequestParam() {
		// Refresh asks for page 1, sized to cover what is already shown: 10 rows when empty,
		// otherwise size plus one, e.g. 25 loaded rows gives a size of 26.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<GoodsEnitity> tempList = HttpParseHelper.getInstance().parseGoodsListRequestResult(result);
		// A null parse result leaves the current rows in place instead of clearing them.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

}
