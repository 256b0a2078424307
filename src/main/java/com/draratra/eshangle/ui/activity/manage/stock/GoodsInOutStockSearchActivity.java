/*
 * Searches goods stock by mSearchName with request code "060024", filling the base class's paged
 * list and opening a detail screen when an item is tapped. Each loaded page is appended to
 * mDataList, which the adapter displays. A refresh replaces the whole list with one request sized
 * to cover everything already loaded.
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
 * 根据商品名称查询库存列表，进出库存搜索
 */
public class GoodsInOutStockSearchActivity extends BaseStockSearchListActivity{ 

	protected List<GoodsStockEnitity> mDataList;//数据列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The list is created before super.onCreate so it is already in place when the base class
		// setup runs.
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsStockEnitity>();
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent it = new Intent(this, GoodsStockSearchDetailActivity.class);
		// Subtracting the header count turns the list row position into an index in mDataList.
		it.putExtra("id", mDataList.get(position-mListView.getHeaderViewsCount()).getPkId());
		super.startActivity(it);
	}
	
	@Override
	protected void setAdapter() {
		// The adapter is created only once, around mDataList itself, so appended items show up
		// after notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new GoodsStockSearchAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}			
		//通知更新视图
		mAdapter.notifyDataSetChanged();			
		//隐藏加载视图
		mTlLoading.hide();			
		//处理是否显示没有数据
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		}
		else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		String id = "";
		// The last loaded item's id is sent with the page index as a paging cursor; an empty list
		// sends "".
		if (mDataList != null && mDataList.size() > 0) {
			id = mDataList.get(mDataList.size()-1).getPkId();
		}
		
		return HttpParamHelper.getInstance().getCommonListRequestParm("060024",mSearchName, mCurPageIndex, id,Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<GoodsStockEnitity> tempList =  HttpParseHelper.getInstance().parseGoodsStockListRequestResult(result);	
		mDataList.addAll(tempList);
	}	
	
	@Override
	protected Hashtable getRefreshRequestParam() {
		// Requests page 1 with room for everything loaded so far: an empty list asks for 10, and
		// 25 loaded items ask for 26.
		int i = mDataList.size()==0 ? 10 : mDataList.size()+1;
		
		return HttpParamHelper.getInstance().getCommonListRequestParm("060024", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<GoodsStockEnitity> tempList =  HttpParseHelper.getInstance().parseGoodsStockListRequestResult(result);				
		// A null parse result leaves the current list untouched.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}	
	}
}
