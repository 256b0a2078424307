/*
 * Paged, searchable list of the user's suppliers, built on BaseStockSearchListActivity through
 * these overrides. getRequestParam asks for the page that follows the last loaded item, and
 * parseRequestListResult appends it to mDataList. The refresh pair reloads from page one and
 * replaces the list. setAdapter then redraws the rows and sets the footer. Tapping a row opens
 * SupplierDetailActivity with that row's pkId.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseStockSearchListActivity;
import com.draratra.eshangle.ui.adapter.SupplierManageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @Description 我的供应商
 */
public class MySupplierListActivity extends BaseStockSearchListActivity {
	private List<SupplierEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so the list already exists whenever the base setup reaches
		// an override that reads it.
		if (mDataList == null) {
			mDataList = new ArrayList<SupplierEnitity>();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, SupplierDetailActivity.class);
		// List positions count header views, so with one header a tap at position 3 opens
		// mDataList item 2.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		super.startAnimationActivity(it);
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new SupplierManageAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list shows the no-data text in the footer; otherwise the footer is given status
		// 3.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// Empty on the first load; after that, the pkId of the last loaded item tells the request
		// where the next page starts.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("040001",
				mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SupplierEnitity> tempList =
				HttpParseHelper.getInstance().parseSupplierListRequestResult(
						result);
		mDataList.addAll(tempList);

	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// A refresh reloads every row shown in a single request: 10 rows when the list is empty,
		// otherwise one more than the current count, so 25 loaded rows ask for 26.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("040001",
				mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SupplierEnitity> tempList =
				HttpParseHelper.getInstance().parseSupplierListRequestResult(
						result);
		// A null parse result keeps the current rows instead of clearing them.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
}
