/*
 * Shows a paged list of sale orders by filling the BaseListActivity hooks with request codes,
 * request parameters and result parsing into mDataList, which the adapter renders as it is. When
 * the "date" extra is non-empty, both paging and refresh requests switch to the analysis query
 * "080002" with that date instead of the plain list query "090001". Loading more pages appends the
 * parsed results, while a refresh refetches from page 1 with a page size that covers what is
 * already shown and then replaces the list. A receiver for "action.sale.order.refresh" is
 * registered in onCreate and unregistered in onDestroy.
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
import com.draratra.eshangle.app.Constant;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.adapter.SaleOrderAdapter;
import com.draratra.framework.util.ShareFunctionUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 销售单列表界面
 */
public class SaleOrderListActivity extends BaseListActivity {

    private RefreshBroadCastReceiver mReceiver;
    private List<SaleOrderEnitity> mDataList;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // date and mDataList are set before super.onCreate so that they are ready for any hook
        // below that the base class calls during its own setup.
        date =getIntent().getStringExtra("date");
        if (mDataList == null) {
            mDataList = new ArrayList<SaleOrderEnitity>();
        }
        super.onCreate(savedInstanceState);
        registerBroadcast();
        // Constant.isGuided6 is a static flag, so once it is set the guide image shows again only
        // while getIsFirstWelcome() is false.
        if(!AppDataCache.getInstance().getIsFirstWelcome()||!Constant.isGuided6) {
            ShareFunctionUtil.showGuideImg(this,R.drawable.operation_6);
            Constant.isGuided6 = true;
        }
    }

    private void registerBroadcast(){
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.sale.order.refresh");
        registerReceiver(mReceiver, filter);
    }
    /* Begin: BaseListActivity */
    @Override
    protected Class getAddEditClass() {
        return SaleOrderAddActivity.class;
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
        // mDeletePos comes from the base class and is used directly as an index into mDataList.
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
        // An empty list turns the footer into a visible "no data" label, and a non-empty list puts
        // the footer into status 3.
        if (mDataList.size() == 0) {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        } else {
            mFootview.setStatus(3);
        }
    }

    @Override
    protected Hashtable<String, Object> getRequestParam() {
        // The pkId of the last loaded order goes with every page request alongside the page index;
        // it stays empty when nothing is loaded yet.
        String id = "";
        if (mDataList != null && mDataList.size() > 0) {
            id = mDataList.get(mDataList.size() - 1).getPkId();
        }
        // with a date the analysis list is queried instead of the plain list
        return date != null && !date.equals("")
                ? HttpParamHelper.getInstance().getCommonAnayzeListRequestParm("080002",
                mSearchName, mCurPageIndex, id, Config.DEFAULT_PAGE_SIZE, date)
                : HttpParamHelper.getInstance().getCommonListRequestParm("090001",
                mSearchName, mCurPageIndex, id, Config.DEFAULT_PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent it = new Intent(this, SaleOrderDetailActivity.class);
        // position counts list header views, so the header count is subtracted to index mDataList;
        // with one header, position 3 maps to index 2.
        it.putExtra("id", mDataList.get(position-mListView.getHeaderViewsCount()).getPkId());
        super.startAnimationActivity(it);
    }

    @Override
    protected void parseRequestListResult(String result) {
        List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance().parseSaleOrderListRequestResult(result);
        mDataList.addAll(tempList);
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        // Refresh reloads from page 1 in one request: with 25 orders shown it asks for 26, which
        // covers every visible row plus one more, and with none shown it asks for 10.
        int pageSize;
        if(mDataList.size() == 0){
            pageSize=10;
        }else{
            pageSize=mDataList.size()+1;
        }
        return date != null && !date.equals("")
                ? HttpParamHelper.getInstance().getCommonAnayzeListRequestParm("080002",
                mSearchName, 1, "", pageSize, date)
                : HttpParamHelper.getInstance().getCommonListRequestParm("090001",
                mSearchName, 1, "", pageSize);
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance().parseSaleOrderListRequestResult(result);
        // A null parse result leaves the current list untouched, and only a non-null result
        // replaces it.
        if(tempList!=null) {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }
    /* End: BaseListActivity */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only registered in onCreate, so the null check covers a destroy that
        // happens before registration.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected boolean IsItemLongClickEnable(int position) {
        boolean result=false;
        // Only orders with status 1 may be long-pressed for deletion; any other status shows the
        // no-delete toast and returns false.
        if (mDataList.get(position).getOrderStatus()==1) {
            result=true;
        }else{
            showToast(getString(R.string.tip_no_delete));
        }
        return result;
    }

    private class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.sale.order.refresh")) {
                // setRefreshing(false) is called only once the adapter and the pull-to-refresh
                // view both exist.
                if (mAdapter != null && mPullRefreshListView != null) {
                    mPullRefreshListView.setRefreshing(false);
                }
            }
        }
    }
}
