/*
 * Behaves like StockAlarm0Activity with the same request code "030009": a searchable, paged goods
 * list whose tapped row opens StockAlarmDetailActivity with its entity. Paged loads append to
 * mDataList using the last row's pkId, refreshes replace it from page 1, and setAdapter redraws
 * from that list.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseStockSearchListActivity;
import com.draratra.eshangle.ui.adapter.StockAlarmAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class StockAlarm1Activity extends BaseStockSearchListActivity {

	protected List<GoodsEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so the list is never null for the overrides below.
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsEnitity>();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, StockAlarmDetailActivity.class);
		// Subtracting the header count maps the tapped ListView position to its mDataList index;
		// with one header, position 1 becomes index 0.
		it.putExtra("enitity", mDataList.get(position - mListView.getHeaderViewsCount()));
		super.startActivity(it);
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new StockAlarmAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list shows the no-data text in the footer.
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
	protected Hashtable getRequestParam() {
		// Paging key: empty for the first page, otherwise the pkId of the last loaded row.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"030009", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<GoodsEnitity> tempList = HttpParseHelper.getInstance()
				.parseGoodsListRequestResult(result);
		mDataList.addAll(tempList);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Asks for one more row than is loaded, for example 13 when 12 are shown, or 10 when the
		// list is empty.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("030009",
				mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<GoodsEnitity> tempList = HttpParseHelper.getInstance()
				.parseGoodsListRequestResult(result);
		// A null parse keeps the current rows rather than clearing them.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
}
