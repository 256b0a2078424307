/*
 * Lists outbound stock records fetched with code "060022" and opens a detail screen for the tapped
 * row. Normal loads request page mCurPageIndex of Config.DEFAULT_PAGE_SIZE rows after the last
 * shown id and append the reply. A refresh requests page 1 again, sized to cover the rows already
 * shown, and replaces the list.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsStockEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseStockSearchListActivity;
import com.draratra.eshangle.ui.adapter.GoodsStockSearchAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 商品出库查询
 */
public class GoodsOutStockSearchActivity extends BaseStockSearchListActivity
{
	/** 出库列表 */
	protected List<GoodsStockEnitity> mDataList;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Created before super.onCreate so getDataList has a list when the base class's setup
		// runs.
		if (mDataList == null)
		{
			this.mDataList = new ArrayList<GoodsStockEnitity>();
		}
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent it = new Intent(this, GoodsStockSearchDetailActivity.class);
		// List positions include header rows, so the header count is subtracted to index
		// mDataList.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		super.startActivity(it);
	}

	@Override
	protected void setAdapter()
	{
		if (mAdapter == null)
		{
			mAdapter = new GoodsStockSearchAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		
		if (mDataList.size() == 0)
		{
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		}
		else
		{
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList()
	{
		return this.mDataList;
	}

	@Override
	protected Hashtable getRequestParam()
	{
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0)
		{
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("060022", mSearchName, mCurPageIndex,lastId,  Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result)
	{
		List<GoodsStockEnitity> tempList = HttpParseHelper.getInstance().parseGoodsStockListRequestResult(result);
		// Appends, so each load extends the list, and the next request's cursor is the last
		// appended id.
		mDataList.addAll(tempList);
	}

	@Override
	protected Hashtable getRefreshRequestParam()
	{
		// Refresh size covers the shown rows plus one: empty gives 10, 20 rows give 21.
		int pageSize = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("060022", mSearchName, 1, "",pageSize);
	}

	@Override
	protected void parseRefreshRequestListResult(String result)
	{
		List<GoodsStockEnitity> tempList = HttpParseHelper.getInstance().parseGoodsStockListRequestResult(result);
		// A null parse result keeps the current rows.
		if (tempList != null)
		{
			this.mDataList.clear();
			this.mDataList.addAll(tempList);
		}
	}
	
	
}
