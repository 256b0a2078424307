/*
 * Lists production in-stock orders page by page for BaseListActivity, whose overridden hooks
 * supply titles, request parameters, parsing, adapter updates and deletion. Paging requests use
 * list code 060028 with the current page index and the last loaded pkId, and their results are
 * appended to mDataList. A refresh instead asks page 1 for enough rows to cover what is loaded and
 * replaces the list. Tapping a row opens ProduceInStockDetailActivity with that order's id,
 * long-press deletion is allowed only for status 1, and an "action.produce.instock.refresh"
 * broadcast calls setRefreshing(false) on the pull-to-refresh list.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.BeginPeriodInStockAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 生产入库列表
 */
public class ProduceInStockListActivity extends BaseListActivity {
	
	private List<BeginPeriodInStockListEnitity> mDataList;
	private String date;
	
	private RefreshBroadCastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mDataList is created before super.onCreate so it already exists while the base setup
		// runs.
		date = getIntent().getStringExtra("date");
		if (mDataList == null) {
			mDataList = new ArrayList<BeginPeriodInStockListEnitity>();
		}
		super.onCreate(savedInstanceState);

		mIvAdd.setVisibility(View.VISIBLE);
		registerBroadcast();
	}

	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		// The receiver is registered here and unregistered in onDestroy, so it stays active for
		// the activity's lifetime.
		filter.addAction("action.produce.instock.refresh");
		registerReceiver(mReceiver, filter);
	}

	private class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"action.produce.instock.refresh")) {
				if (mAdapter != null && mPullRefreshListView != null) {
					mPullRefreshListView.setRefreshing(false);
				}
			}
		}
	}
	
	@Override
	protected Class getAddEditClass() {
		return ProduceInStockAddActivity.class;
	}
	
	@Override
	protected String getListTitle() {
		return getString(R.string.title_produce_instock);
	}
	
	@Override
	protected String getDeleteDialogTip() {
		return getString(R.string.sure_delete_produce_in_stock_order);
	}

	@Override
	protected String getDeleteId() {
		// The inherited mDeletePos is used as an index into mDataList.
		return mDataList.get(mDeletePos).getPkId();
	}
	
	@Override
	protected String getDeleteRequestCode() {
		return "060031";
	}
	
	@Override
	protected List getDataList() {
		return mDataList;
	}
	
	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new BeginPeriodInStockAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();

		// An empty list shows the no-data text in the footer; otherwise the footer gets status 3.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}
	
	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// The last loaded pkId is sent along with mCurPageIndex, and an empty list sends an empty
		// lastId.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"060028", mSearchName,
				mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		Intent it = new Intent(ProduceInStockListActivity.this,ProduceInStockDetailActivity.class);
		// List positions include header views, so the header count is subtracted: with one header,
		// position 3 reads mDataList index 2.
		it.putExtra("id", mDataList.get(position-mListView.getHeaderViewsCount()).getPkId());
		startAnimationActivity(it);
	}
	
	@Override
	protected void parseRequestListResult(String result) {
		List<BeginPeriodInStockListEnitity> tempList = HttpParseHelper
				.getInstance().parseBeginPeriodInStockListRequestResult(result);
		// Paged results are appended to the rows already loaded.
		mDataList.addAll(tempList);
	}
	
	@Override
	protected Hashtable getRefreshRequestParam() {
		// A refresh reloads from page 1 in one request sized to the loaded rows plus one, so 23
		// loaded orders ask for 24; an empty list asks for 10.
		int num = mDataList.size() == 0 ? 10 : mDataList.size() + 1;

		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"060028", mSearchName, 1, "", num);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<BeginPeriodInStockListEnitity> tempList = HttpParseHelper
				.getInstance().parseBeginPeriodInStockListRequestResult(result);
		// A null parse result keeps the current rows; otherwise they are replaced.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected boolean IsItemLongClickEnable(int position) {
		boolean mbRet=true;
		// Only orders with status 1 can be long-pressed for deletion; any other status shows the
		// no-delete toast and returns false.
		if(mDataList.get(position).getOrderStatus()==1){
			mbRet=true;
		}
		else{
			mbRet=false;
			showToast(getString(R.string.tip_no_delete));
		}
		return mbRet;
	}
}
