/*
 * Shows a searchable, paged list of clients whose loading and paging flow lives in
 * BaseStockSearchListActivity. This class supplies the adapter, the request parameters for request
 * code "030009", and the parsing of replies into mDataList. Page loads append rows and send the
 * last loaded pkId as a cursor, while a refresh reloads from page 1 and replaces the rows. Tapping
 * a row opens ClientDetailActivity with that client's pkId.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseStockSearchListActivity;
import com.draratra.eshangle.ui.adapter.ClientManageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyClientListActivity extends BaseStockSearchListActivity {
	
	private List<ClientEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The list is created before super.onCreate, so the overrides below never see a null list,
		// even if the base class calls them during creation.
		if (mDataList == null)
		{
			mDataList = new ArrayList<ClientEnitity>();
		}
		super.onCreate(savedInstanceState);
	}
	
	// **********************************************************
	// ****************实现监听器****************
	// **********************************************************
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		Intent it = new Intent(this,ClientDetailActivity.class);
		// Header rows shift positions, so their count is subtracted: with one header, position 3
		// reads mDataList index 2.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		super.startAnimationActivity(it);
	}
	
	// **********************************************************
	// **************** 覆写抽象方法****************
	// **********************************************************
	
	@Override
	protected void setAdapter()
	{
		if (mAdapter == null)
		{
			mAdapter = new ClientManageAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		
		mAdapter.notifyDataSetChanged();
		
		mTlLoading.hide();
		
		// An empty list turns the footer into a no-data notice instead of setting its status.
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
	protected List getDataList() {
		return mDataList;
	}
	
	/**
	 * 获取数据请求参数
	 */
	@Override
	protected Hashtable<String, Object> getRequestParam()
	{
		String last_item_id = "";
		// The last loaded row's pkId goes along as a cursor; an empty list sends "" with the
		// current page index.
		if (mDataList != null && mDataList.size() > 0)
		{
			last_item_id = mDataList.get(mDataList.size()-1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("030009",mSearchName,mCurPageIndex,last_item_id,Config.DEFAULT_PAGE_SIZE);
	}

	/**
	 * 解析数据请求返回结果
	 */
	@Override
	protected void parseRequestListResult(final String result)
	{
		List<ClientEnitity> tempList = HttpParseHelper.getInstance().parseClientListRequestResult(result);
		mDataList.addAll(tempList);
	}
	

	/**
	 * 获取下拉刷新数据请求参数
	 */
	@Override
	protected Hashtable getRefreshRequestParam()
	{
		// 非首页数据刷新数量为mDataList.size() + 1;
		int page_size = mDataList.size() == 0 ? 10
				: (mDataList.size() + 1);
		// A refresh asks for page 1 with a size that covers every loaded row: 25 loaded rows
		// request 26, and an empty list requests 10.
		return HttpParamHelper.getInstance().getCommonListRequestParm("030009",mSearchName,1,"",page_size);
	}

	/**
	 * 解析数据请求返回结果
	 */
	@Override
	protected void parseRefreshRequestListResult(final String result)
	{
		List<ClientEnitity> tempList = HttpParseHelper.getInstance().parseClientListRequestResult(result);
		// A null parse result keeps the current rows; otherwise the rows are replaced, not
		// appended.
		if (tempList != null)
		{
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
}
