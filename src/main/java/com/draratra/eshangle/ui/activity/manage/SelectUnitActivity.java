/*
 * Lets the user pick a measurement unit from the string array resource unit_type and return it to
 * the caller. It reuses the BaseManageListActivity screen without any network use: request
 * parameters are null, the parse and message handlers do nothing, and the list is filled once in
 * onCreate before setAdapter.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.adapter.SelectUnitAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 业务相关—计量单位选择
 *
 */
public class SelectUnitActivity extends BaseManageListActivity implements AdapterView.OnItemClickListener{
	private List<String> mDataList;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so getDataList never returns null.
		if(mDataList == null){
			mDataList = new ArrayList<String>();
		}
		super.onCreate(savedInstanceState);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		findViewById(R.id.iv_add).setVisibility(View.GONE);
		// Pull-to-refresh and the footer are turned off, since the list never reloads.
		setRefreshAble(false);
		mListView.removeFooterView(mFootview);
		
		// Each array string is one selectable row, in resource order.
		String keys[] = getResources().getStringArray(R.array.unit_type);
		for (int i=0;i<keys.length;i++) {
			mDataList.add(keys[i]);
		}
		
		mTlLoading.hide();
        setAdapter();
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getListTitle()
	 */
	@Override
	protected String getListTitle() {
		return getString(R.string.manage_select_unit);
	}
	
	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#setAdapter()
	 */
	@Override
	protected void setAdapter(){
		if (mAdapter == null) {
			mAdapter = new SelectUnitAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// Only true if the resource array is empty. The footer is then re-added, not selectable,
		// with the no-data text.
		if (mDataList.size() == 0) {
			mListView.removeFooterView(mFootview);
			mListView.addFooterView(mFootview, null, false);
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}


	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getDataList()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected List getDataList() {
		return mDataList;
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getRequestParam()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected Hashtable getRequestParam() {
		// No request is ever built for this screen. All three parameter methods return null.
		return null;
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getRefreshRequestParam()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected Hashtable getRefreshRequestParam() {
		return null;
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getRejectRequestParam()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected Hashtable getRejectRequestParam() {
		return null;
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#parseRequestListResult(String)
	 */
	@Override
	protected void parseRequestListResult(String result) {
		
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#parseRefreshRequestListResult(String)
	 */
	@Override
	protected void parseRefreshRequestListResult(String result) {
	}
	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header count is subtracted from position, and the chosen string is returned under
		// the "unit" extra with RESULT_OK.
		String enitity = mDataList.get(position- mListView.getHeaderViewsCount());
		Intent it = new Intent();
		it.putExtra("unit", enitity);
		setResult(RESULT_OK, it);
		super.finishAnimationActivity();
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		
	}

	@Override
	public void handleUiMessage(Message msg) {
		
	}
}
