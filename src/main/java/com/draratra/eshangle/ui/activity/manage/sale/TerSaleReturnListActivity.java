/*
 * Shows the salesperson's sales-return orders through the paging hooks of BaseListActivity. A
 * "date" intent extra switches both the page and refresh requests from the common list call to the
 * analysis list call. A receiver for "action.sale.order.refresh" starts a pull-to-refresh whenever
 * a return order is saved. Tapping a row opens SaleReturnDetailActivity, and long-press deletion
 * is allowed only for orders with status 1.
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
 * 业务员销售单退货列表
 */
public class TerSaleReturnListActivity extends BaseListActivity {
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private TerSaleReturnListActivity.RefreshBroadCastReceiver mReceiver;

	/**
	 * A single list instance, created in onCreate; page loads append to it, refreshes replace its
	 * contents, and the adapter is built on it.
	 */
	private List<SaleOrderEnitity> mDataList;
	
	/**
	 * When non-null, the requests use the analysis list call filtered by this date.
	 */
	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		date=getIntent().getStringExtra("date");
		
		if (mDataList == null) {
			mDataList = new ArrayList<SaleOrderEnitity>();
		}
		super.onCreate(savedInstanceState);
		
		registerBroadcast();
	}

	private void registerBroadcast() {
		mReceiver = new TerSaleReturnListActivity.RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.sale.order.refresh");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected Class getAddEditClass() {
		return SaleReturnOrderAddActivity.class;
	}
	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes only once the adapter and list view exist; setRefreshing puts the
			// pull-to-refresh list into its refreshing state.
			if (intent.getAction().equals("action.sale.order.refresh")
					&& mAdapter != null
					&& mPullRefreshListView != null) {
				mPullRefreshListView.setRefreshing(false);
			}
		}

	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_sale_return_list);
	}

	@Override
	protected String getDeleteDialogTip() {
		return getString(R.string.sure_delete_sale_return_order);
	}

	@Override
	protected String getDeleteId() {
		// mDeletePos is set by the base list and indexes mDataList directly.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return "090013";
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
		// An empty list shows the no-data footer text; otherwise the footer is set to status 3.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}

	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// The pkId of the last loaded order is sent with the page index as the paging cursor; it
		// stays empty for the first page.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return date!=null ? HttpParamHelper.getInstance()
				.getSaleReturnAnalyzeListRequestParm(
						"080008", mSearchName,
						mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE,date): HttpParamHelper.getInstance()
				.getCommonListRequestParm(
						"090009", mSearchName,
						mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, SaleReturnDetailActivity.class);
		// List positions include header views, so the header count is subtracted; with one header,
		// position 1 maps to item 0.
		it.putExtra("id",
				mDataList.get(position - mListView.getHeaderViewsCount())
						.getPkId());
		super.startAnimationActivity(it);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance()
				.parseSaleOrderListRequestResult(result);
		// A loaded page is appended after the rows already shown.
		mDataList.addAll(tempList);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		int pageSize;
		// A refresh reloads from page 1 with no cursor; for example, with 7 rows loaded it asks
		// for 8 so that everything already shown is replaced.
		if (mDataList.size() == 0) {
			pageSize = 10;//如果列表为空，刷新一页则可
		} else {
			pageSize = (mDataList.size() + 1);//比当前条数多取一条，保证刷新后已加载的数据都能显示
		}
		// Both the date branch and the plain list use pageSize on refresh.
		return date!=null ? HttpParamHelper.getInstance()
				.getSaleReturnAnalyzeListRequestParm(
						"080008", mSearchName,
						1, "", pageSize,date): HttpParamHelper.getInstance()
				.getCommonListRequestParm(
						"090009", mSearchName,
						1, "", pageSize);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance()
				.parseSaleOrderListRequestResult(result);
		// A null parse result leaves the current rows untouched.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}


	@Override
	protected boolean IsItemLongClickEnable(int position) {
		// Only orders with status 1 can be long-pressed for deletion; any other status shows a
		// toast and refuses.
		if(mDataList.get(position).getOrderStatus()==1)
		return true;
		else
		{
			showToast(getString(R.string.tip_no_delete));
			return false;
		}
	}

}
