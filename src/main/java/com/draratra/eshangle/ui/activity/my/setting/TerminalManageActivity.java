/*
 * A terminal list screen on BaseListActivity. The overrides give the base class the data list,
 * paging and refresh parameters, parsing and the delete request. Next pages are appended, using
 * the last loaded pkId as a cursor. A refresh replaces the list with one page 1 sized to cover
 * every row shown. Tapping a row opens TerminalDetailActivity with that row's pkId. A receiver
 * registered in onCreate and unregistered in onDestroy handles the "action.terminal.refresh"
 * action sent by TerminalAddEditActivity.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.TerminalEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.TerminalManageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TerminalManageActivity extends BaseListActivity {

	// 用于保存所有数据
	private List<TerminalEnitity> mDataList;
	// 刷新广播
	private RefreshBroadCastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate, so it already exists if the base onCreate
		// calls any override that reads it.
		if (mDataList == null) {
			mDataList = new ArrayList<TerminalEnitity>();
		}
		super.onCreate(savedInstanceState);
		registerBroadcast();
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.terminal.refresh");
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * 广播：接收什么时候需要刷新
	 * 
	 */
	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Acts only once an adapter and the pull list view exist.
			if (action.equals("action.terminal.refresh") && mAdapter != null && mPullRefreshListView != null)
				mPullRefreshListView.setRefreshing(false);
			return;
		}
	}

	@Override
	protected Class getAddEditClass() {
		return TerminalAddEditActivity.class;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.terminal_manage_list);
	}

	@Override
	protected String getDeleteDialogTip() {
		return getString(R.string.terminal_manage_sure_delete);
	}

	@Override
	protected String getDeleteId() {
		// mDeletePos is set by the base class before it asks for the id.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return "020016";
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			// The adapter holds mDataList itself and is built once, so list changes show after
			// notifyDataSetChanged.
			mAdapter = new TerminalManageAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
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
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			// The pkId of the last loaded row acts as the paging cursor; an empty list sends "".
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("020013", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<TerminalEnitity> tempList = HttpParseHelper.getInstance().parseTerminalListRequestResult(result);
		mDataList.addAll(tempList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, TerminalDetailActivity.class);
		// ListView positions count header views, so the header count is subtracted to index
		// mDataList.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		super.startAnimationActivity(it);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// For example, 12 rows shown ask for 13 in one page 1, and an empty list asks for 10.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("020013", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<TerminalEnitity> tempList = HttpParseHelper.getInstance().parseTerminalListRequestResult(result);
		// A null parse result keeps the current rows.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
}
