/*
 * Shows a paged list of sale orders, filtered by a date when the starting intent carries a
 * non-empty "date" extra. BaseListActivity calls the hooks: getRequestParam and
 * parseRequestListResult append the next page after the last loaded id, while
 * getRefreshRequestParam and parseRefreshRequestListResult reload from page 1 and replace the
 * list. Tapping an item opens TerSaleOrderDetailActivity, and long-press deletion is allowed only
 * for status 1. A receiver registered in onCreate and unregistered in onDestroy handles the
 * refresh broadcast.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.SaleOrderAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 销货单列表
 */
public class TerSaleOrderListActivity extends BaseListActivity {

	private List<SaleOrderEnitity> mDataList;
	private RefreshBroadCastReceiver mReceiver;
	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// date and mDataList are set before super.onCreate, so any hook the base class runs during
		// creation sees them.
		date = getIntent().getStringExtra("date");
		
		if (mDataList == null) {
			mDataList = new ArrayList<SaleOrderEnitity>();
		}
		super.onCreate(savedInstanceState);

		registerBroadcast();
	}
	
	/**
	 * 注册广播事件
	 */
	private void registerBroadcast(){
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.sale.order.refresh");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected Class getAddEditClass() {
		return TerSaleOrderAddActivity.class;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_sale_order_title);
	}

	@Override
	protected String getDeleteDialogTip() {
		return getString(R.string.manage_sale_order_sure_delete);
	}

	@Override
	protected String getDeleteId() {
		// mDeletePos is a list index that the base class sets.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return "090005";
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new SaleOrderAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		
		// An empty list shows the no-data text in the footer.
		if (mDataList.size() == 0 ) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// The paging cursor is the pkId of the last loaded order, or an empty string before the
		// first page.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		
		// A non-empty date selects the date-filtered request that also carries the date.
		if(date != null && !date.equals("")){
			return HttpParamHelper.getInstance().getCommonAnayzeListRequestParm("090014", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE, date);
		}else {
			return HttpParamHelper.getInstance().getCommonListRequestParm("090014", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(TerSaleOrderListActivity.this, TerSaleOrderDetailActivity.class);
		// The list position counts header views, so they are subtracted to index mDataList.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		super.startAnimationActivity(it);
	}

	@Override
	protected void parseRequestListResult(String result) {
		// A null parse result leaves the list unchanged.
		List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance().parseSaleOrderListRequestResult(result);
		if(tempList != null){
			mDataList.addAll(tempList);
		}
	}
	
	@Override
	protected Hashtable getRefreshRequestParam() {
		// The refresh fetches page 1 sized to cover everything already loaded plus one: 0 items
		// asks for 10, and 25 items asks for 26.
		int pageSize = 0;
		if(mDataList.size() == 0){
			pageSize = 10;
		}else{
			pageSize = mDataList.size() + 1;
		}
		
		if(date != null && !date.equals("")){
			return HttpParamHelper.getInstance().getCommonAnayzeListRequestParm("090014", mSearchName, 1, "", pageSize, date);
		}else {
			return HttpParamHelper.getInstance().getCommonListRequestParm("090014", mSearchName, 1, "", pageSize);
		}
	}
	
	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance().parseSaleOrderListRequestResult(result);
		// The list is cleared only when the parse succeeds, so a failed refresh keeps the old
		// rows.
		if(tempList != null){
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mReceiver!=null){
			unregisterReceiver(mReceiver);
		}
	}
	
	
	@Override
	protected boolean IsItemLongClickEnable(int pos) {
		// Only orders with status 1 allow the long press; any other status shows a toast and
		// blocks it.
		if(mDataList.get(pos).getOrderStatus() == 1){
			return true;
		}else{
			showToast(getString(R.string.tip_no_delete));
			return false;
		}
	}

	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// On this action it only calls setRefreshing(false) once the adapter exists; it does
			// not itself reload mDataList.
			if (intent.getAction().equals("action.sale.order.refresh")) {
				if (mAdapter != null && mPullRefreshListView != null) {
					mPullRefreshListView.setRefreshing(false);
				}
			}
		}
	}
}
