/*
 * Lists custom goods with paging and refresh through the BaseManageListActivity overrides, using
 * the same request code and GoodsEnitity parsing as the income list. The search bar is hidden, but
 * mSearchName is still sent with each request. The add icon and a row tap both open
 * CustomGoodsAddEditActivity, and a row tap passes the tapped entity so that screen switches to
 * edit mode.
 */
package com.draratra.eshangle.ui.activity.manage.goods;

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
import com.draratra.eshangle.ui.adapter.CustomGoodsAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CustomGoodsListActivity extends BaseManageListActivity implements AdapterView.OnItemClickListener {
	private ImageView mIvAdd;

	/** 数据源 */
	protected List<GoodsEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list must exist before super.onCreate, so any override the base class's onCreate
		// reaches sees a non-null list.
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsEnitity>();
		}
		super.onCreate(savedInstanceState);
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_goods_custom);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List getDataList() {
		return mDataList;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void setAdapter() {
		// Built once around mDataList itself; later appends or clears only need
		// notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new CustomGoodsAdapter(mDataList);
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
	protected Hashtable<String, Object> getRequestParam() {
		// The last row's pk id anchors the next page, or an empty string when nothing is loaded;
		// e.g. after 20 rows, the 20th row's id goes out with mCurPageIndex and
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
			Intent it = new Intent(this, CustomGoodsAddEditActivity.class);
			super.startAnimationActivity(it);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, CustomGoodsAddEditActivity.class);
		// Subtracting the header count turns the ListView position into a list index, e.g.
		// position 1 with one header is index 0.
		it.putExtra("enitity", mDataList.get(position - mListView.getHeaderViewsCount()));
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
		// Refresh re-reads page 1 with a size of 10 when empty, otherwise the current count plus
		// one, e.g. 12 rows shown asks for 13.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<GoodsEnitity> tempList = HttpParseHelper.getInstance().parseGoodsListRequestResult(result);
		// The rows are replaced only when parsing yields a list; a null result keeps what is
		// shown.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}

	}

}
