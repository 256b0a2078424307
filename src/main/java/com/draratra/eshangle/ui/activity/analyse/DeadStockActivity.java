/*
 * Lists dead-stock goods with the search box hidden, and opens a goods detail page when a row is
 * tapped. Normal loads append pages fetched with an empty last-row key. A refresh refetches from
 * page 1 enough rows to cover everything already loaded and replaces the list. setAdapter also
 * drives the footer and shows a no-data message for an empty list.
 */
package com.draratra.eshangle.ui.activity.analyse;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.DeadGoodsListEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.adapter.DeadStockAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DeadStockActivity extends BaseManageListActivity implements AdapterView.OnItemClickListener { 
	
	protected List<DeadGoodsListEnitity> mDataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The list is created before super.onCreate. Hiding the search box and attaching the click
		// listener happen after it, because the layout and mListView must already be set up by
		// then.
		if(mDataList == null) {
			mDataList = new ArrayList<DeadGoodsListEnitity>();
		}
		super.onCreate(savedInstanceState);
		//隐藏搜索框
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.main_dead_stock_analyse);
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter=new DeadStockAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list shows the no-data text in the footer; otherwise the footer is set to
		// status 3.
		if(mDataList.size() == 0) {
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

	/**
	 * 此处设置访问更多 请求参数
	 */
	@Override
	protected Hashtable getRequestParam() {
		String lastId = "";
		// No last-row key is sent here, so paging relies only on the page index and the default
		// page size.
		return HttpParamHelper.getInstance().getCommonListRequestParm("080006",mSearchName,mCurPageIndex, lastId,Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected Hashtable getRejectRequestParam() {
		return null;
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<DeadGoodsListEnitity> tempList = HttpParseHelper.getInstance().parseDeadGoodsListRequestResult(result);
		mDataList.addAll(tempList);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// A refresh asks for page 1 with one more row than is currently loaded. For example, 25
		// loaded rows give a size of 26; with nothing loaded the size is 10.
		int size = 10;
		if(mDataList.size() != 0) {
			size = mDataList.size()+1;
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("080006",mSearchName,1,"",size);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<DeadGoodsListEnitity> tempList = HttpParseHelper.getInstance().parseDeadGoodsListRequestResult(result);
		// A null parse result leaves the current rows in place; any non-null list, even an empty
		// one, replaces them.
		if(tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row is picked by the id argument, not position. The first image id, when there is
		// one, goes to the detail page as its image; otherwise null is passed.
		String goId = mDataList.get((int)id).getGoCode();
		String imageUrl = null;
		if(mDataList.get((int)id).getImageIds() != null && mDataList.get((int)id).getImageIds().size() > 0) {
			imageUrl = mDataList.get((int)id).getImageIds().get(0);
		}
		//跳转至该产品详情界面
		CommonGoodsDetailActivity.gotoGoodsDetailPage(goId,imageUrl);
	}
	


}
