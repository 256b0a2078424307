/*
 * Lists opening stock-in orders in a paged, pull-to-refresh list whose loading, paging and delete
 * flow lives in BaseListActivity; this class supplies the request codes, parameters, parsing and
 * adapter. Each page is appended to mDataList, using the last item's pkId as a cursor. A refresh
 * re-fetches every row already shown in one page-1 request and replaces the list. A broadcast with
 * the refresh action stops the pull-refresh indicator, and only orders with status 1 pass the
 * long-press delete check.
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
 * 期初入库
 */
public class BeginPeriodInStockListActivity extends BaseListActivity
{
	private List<BeginPeriodInStockListEnitity> mDataList;
	private RefreshBroadCastReceiver mReceiver; // 刷新广播

	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		date = getIntent().getStringExtra("date");

		// The list is created before super.onCreate so it already exists for any overridden method
		// that the base setup reaches.
		if (mDataList == null)
		{
			mDataList = new ArrayList<BeginPeriodInStockListEnitity>();
		}

		super.onCreate(savedInstanceState);
		mIvAdd.setVisibility(View.VISIBLE);

		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		registerBroadcast();
	}
	
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
		filter.addAction("action.begin.period_instock.refresh");
        registerReceiver(mReceiver, filter);
    }

	// 跳转到增加的
	@Override
	protected Class getAddEditClass()
	{
		return BeginPeriodInStockAddInStockActivity.class;
	}

	@Override
	protected String getListTitle()
	{
		return getString(R.string.title_bengin_period_instock);
	}

	@Override
	protected String getDeleteDialogTip()
	{
		return getString(R.string.sure_delete_begin_period_in_stock_order);
	}

	@Override
	protected String getDeleteId()
	{
		// mDeletePos is the inherited index of the row chosen for deletion, and its pkId
		// identifies the order to delete.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode()
	{
		return "060027";
	}

	@Override
	protected List getDataList()
	{
		return mDataList;
	}

	@Override
	protected void setAdapter()
	{
		// The adapter is built once around mDataList, so later calls only notify it that the same
		// list object changed.
		if (mAdapter == null)
		{
			mAdapter = new BeginPeriodInStockAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}

		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();

		// An empty list shows the no-data text in the footer instead of the footer's normal
		// status.
		if (mDataList.size() == 0)
		{
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else
		{
			mFootview.setStatus(3);
		}
	}

	@Override
	protected Hashtable<String, Object> getRequestParam()
	{
		String lastId = "";

		// The cursor is the pkId of the last loaded order, and it stays empty for the first page.
		if (mDataList != null && mDataList.size() > 0)
		{
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}

		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"060024", mSearchName, mCurPageIndex,
				lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent it = new Intent(BeginPeriodInStockListActivity.this,
				BeginPeriodInStockListDetailActivity.class);
		// Positions count the list's header views, so the header count is subtracted before
		// indexing mDataList.
		it.putExtra("id",
				mDataList.get(position - mListView.getHeaderViewsCount())
						.getPkId());
		super.startAnimationActivity(it);
	}

	@Override
	protected void parseRequestListResult(String result)
	{
		List<BeginPeriodInStockListEnitity> tempList = HttpParseHelper
				.getInstance().parseBeginPeriodInStockListRequestResult(result);
		mDataList.addAll(tempList);
	}

	@Override
	protected Hashtable getRefreshRequestParam()
	{
		// Re-fetches everything already loaded in one request: with 25 orders shown it asks for
		// page 1 with size 26, and with none it asks for 10.
		int i = mDataList.size() == 0 ? 10
				: mDataList.size() + 1;

		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"060024", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result)
	{
		List<BeginPeriodInStockListEnitity> tempList = HttpParseHelper
				.getInstance().parseBeginPeriodInStockListRequestResult(result);

		// A null parse result keeps the current rows instead of clearing them.
		if (tempList != null)
		{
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
	
	private class RefreshBroadCastReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // Only the refresh action is handled, and it stops the pull-refresh indicator once the
            // list is set up.
            if(intent.getAction().equals("action.begin.period_instock.refresh")){  
            	if(mAdapter != null && mPullRefreshListView != null) {
            		mPullRefreshListView.setRefreshing(false);
    			}
            }  
        }  
    }
	
	@Override
	protected boolean IsItemLongClickEnable(int position)
	{
		boolean IsEnable = true;
		BeginPeriodInStockListEnitity enitity = mDataList.get(position);
		
		// 只有状态为1的单据可删除
		if(enitity.getOrderStatus() == 1)
		{
			IsEnable = true;
		}else
		{
			// Returning false blocks the long-press delete, and the toast tells the user why.
			IsEnable = false;
			showToast(getString(R.string.tip_no_delete));
		}
		return IsEnable;
	}
}
