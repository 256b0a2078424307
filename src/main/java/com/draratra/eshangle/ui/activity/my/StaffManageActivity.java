/*
 * Shows the team's staff list on top of the shared list screen, supplying the request codes,
 * paging parameters, parsers and adapter that the base class drives. Paged loads append to
 * mDataList, while a pull-to-refresh reloads from page one and replaces the list's contents. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, and it listens for
 * "action.staff.refresh". Tapping a row opens the staff detail screen with that row's pkId.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StaffEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.StaffManageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 功能:我的团队
 */
public class StaffManageActivity extends BaseListActivity {

	/**
	 * The single backing list shared by the adapter and the paging, delete and click handlers.
	 * Paged results are appended to it, and refresh results replace its contents.
	 */
	private List<StaffEnitity> mDataList;
	private RefreshBroadCastReceiver mReceiver ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so the overrides below find a non-null list if the base
		// setup calls them.
		if (mDataList == null) {
			mDataList = new ArrayList<StaffEnitity>();
		}
		super.onCreate(savedInstanceState);
		registerBroadcast();
	}
	
	/**
	 * 动态注册广播
	 */
	private void registerBroadcast(){
		mReceiver = new RefreshBroadCastReceiver() ;
		IntentFilter filter = new IntentFilter();
        filter.addAction("action.staff.refresh");
        this.registerReceiver(mReceiver , filter);
	}
	
	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On the refresh action it stops the pull-to-refresh indicator, but only once both the
			// adapter and the list view exist.
			if (intent.getAction().equals("action.staff.refresh")) { // "action"与发送广播时设置的一致
				if (mAdapter != null && mPullRefreshListView != null) {
					mPullRefreshListView.setRefreshing(false);
				}
			}
		}
	}

	@Override
	protected Class getAddEditClass() {
		return StaffAddEditActivity.class;
	}

	@Override
	protected String getListTitle() {
		return this.getString(R.string.staff_manage_title);
	}

	@Override
	protected String getDeleteDialogTip() {
		return this.getString(R.string.staff_manage_sure_delete);
	}

	@Override
	protected String getDeleteId() {
		// mDeletePos indexes mDataList directly, so it must be a data position, not a list-view
		// position that counts headers.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return "020004";
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new StaffManageAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list shows the no-data text in the footer; otherwise the footer is given status
		// 3.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(this.getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List<StaffEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		String lastId = "";
		// The pkId of the last loaded item is sent along with the page index; with an empty list
		// it stays an empty string.
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("020001", mSearchName, mCurPageIndex, lastId,
				Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<StaffEnitity> tempList = HttpParseHelper.getInstance().parseStaffListRequestResult(result);
		mDataList.addAll(tempList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, StaffDetailActivity.class);
		// Subtracts the header count, so with one header the row at position 1 maps to index 0.
		it.putExtra("id", mDataList.get(position-mListView.getHeaderViewsCount()).getPkId());
		super.startAnimationActivity(it);

		
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Reloads page one with a size that covers what is already shown: an empty list asks for
		// 10 items, and a list of 25 asks for 26.
		int size = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("020001", mSearchName, 1, "", size);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<StaffEnitity> tempList = HttpParseHelper.getInstance().parseStaffListRequestResult(result);
		// A null parse result leaves the current list untouched instead of clearing it.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration done in onCreate.
		if(mReceiver != null){
			this.unregisterReceiver(mReceiver);
		}
	}

}
