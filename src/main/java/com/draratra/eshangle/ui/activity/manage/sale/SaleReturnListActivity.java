/*
 * Shows the sale return order list in pages, filling hooks that BaseListActivity calls for titles,
 * request parameters, result parsing and deletion. Paging requests append parsed orders to
 * mDataList, and refresh requests replace its contents. When the starting Intent carries a "date"
 * extra, every list request is built with the date-filtered parameter builder; otherwise the
 * common list builder is used. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, listens for the sale order refresh action. Tapping a row opens the detail screen, and
 * long-press is allowed only for orders whose status is 1.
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

public class SaleReturnListActivity extends BaseListActivity
{

    /**
     * Single list shared with the adapter and the base class through getDataList; parse methods
     * mutate it in place rather than replacing it, so the adapter keeps seeing the same object.
     */
    private List<SaleOrderEnitity>         mDataList;

    private SaleReturnListActivity.RefreshBroadCastReceiver mReceiver;

    /**
     * Optional filter read from the "date" extra; null selects the non-dated request in both
     * parameter builders.
     */
    private String                         date;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        date = getIntent().getStringExtra("date");

        // The list is created before super.onCreate, so any hook the base class calls during its
        // own setup sees a non-null list.
        if (mDataList == null)
        {
            mDataList = new ArrayList<SaleOrderEnitity>();
        }
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }

    private void registerBroadcast()
    {
        mReceiver = new SaleReturnListActivity.RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.sale.order.refresh");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected Class getAddEditClass()
    {
        return SaleReturnOrderAddActivity.class;
    }

    @Override
    protected String getListTitle()
    {
        return getString(R.string.manage_sale_return_list);
    }

    @Override
    protected String getDeleteDialogTip()
    {
        return getString(R.string.sure_delete_sale_return_order);
    }

    @Override
    protected String getDeleteId()
    {
        // Uses the position held in mDeletePos, so it must be set to a valid index into mDataList
        // before this is called.
        return mDataList.get(mDeletePos).getPkId();
    }

    @Override
    protected String getDeleteRequestCode()
    {
        return "090013";
    }

    @Override
    protected List getDataList()
    {
        return mDataList;
    }

    @Override
    protected void setAdapter()
    {
        // The adapter is created and attached once; later calls only notify it that mDataList
        // changed.
        if (mAdapter == null)
        {
            mAdapter = new SaleOrderAdapter(mDataList);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        // 隐藏加载对话框
        mTlLoading.hide();

        // An empty list shows the no-data text in the footer; otherwise the footer is set to
        // status 3.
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
    protected Hashtable<String, Object> getRequestParam()
    {
        // lastId is the key of the last loaded order and is sent with the page index; it stays
        // empty when nothing is loaded yet.
        String lastId = "";
        if (mDataList != null && mDataList.size() > 0)
        {
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }
        return date != null ? HttpParamHelper.getInstance()
                        .getSaleReturnAnalyzeListRequestParm("080008", mSearchName,
                                        mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE, date)
                                        : HttpParamHelper.getInstance().getCommonListRequestParm(
                                                        "090009", mSearchName,
                                                        mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent it = new Intent(this, SaleReturnDetailActivity.class);
        // List positions include header rows, so the header count is subtracted; with one header,
        // position 3 maps to mDataList index 2.
        it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());

        super.startAnimationActivity(it);
    }

    @Override
    protected void parseRequestListResult(String result)
    {
        List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance()
                        .parseSaleOrderListRequestResult(result);
        // Appends the next page; the list is never cleared here.
        mDataList.addAll(tempList);
    }

    @Override
    protected Hashtable getRefreshRequestParam()
    {
        // Without a date, the refresh fetches page 1 sized to cover everything already shown: 10
        // when empty, or 26 when 25 orders are loaded.
        int pageSize = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
        return date != null ? HttpParamHelper.getInstance()
                        .getSaleReturnAnalyzeListRequestParm("080008", mSearchName, 1, "",
                                        Config.DEFAULT_PAGE_SIZE, date)
                                        : HttpParamHelper.getInstance().getCommonListRequestParm(
                                                        "090009", mSearchName, 1, "",
                                                        pageSize);
    }

    @Override
    protected void parseRefreshRequestListResult(String result)
    {
        List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance()
                        .parseSaleOrderListRequestResult(result);
        // A null parse result leaves the current list untouched instead of clearing it.
        if (tempList != null)
        {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }

    /**
     * 类描述：刷新广播类
     */
    private class RefreshBroadCastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("action.sale.order.refresh"))
            {
                // Both views are checked because a broadcast can arrive before the adapter or
                // pull-refresh view exist.
                if (mAdapter != null && mPullRefreshListView != null)
                {
                    mPullRefreshListView.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // mReceiver is set in onCreate, so the null check only matters if onCreate did not reach
        // registerBroadcast.
        if (mReceiver != null)
        {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected boolean IsItemLongClickEnable(int position)
    {
        // Only orders with status 1 accept a long-press; any other status shows a toast and
        // returns false.
        if (mDataList.get(position).getOrderStatus() == 1)
        {
            return true;
        }

        showToast(getString(R.string.tip_no_delete));
        return false;
    }

}
