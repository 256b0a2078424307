/*
 * Shows a searchable, pull-to-refresh list of orders, opens one in OrderDetailActivity on tap, and
 * deletes one after a long press and confirmation. onCreate sets up the pull-to-refresh helper
 * with this activity as its item listener, registers a refresh receiver and loads the list. Every
 * load, whether refresh, search or load more, sends one request from page 1 sized to cover
 * everything shown so far and replaces sOrderEnititys. page, keyWord and deletePos carry state
 * between the listener callbacks and the request methods.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.RGoodsListEnitity;
import com.draratra.eshangle.data.enitity.server.SOrderListItemEnitity;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHHOrderListAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    // --------------布局控件-------------------------
    private TipsLayout tipLayout;

    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;

    /**
     * Cleared and refilled in place on each successful load, so the adapter built from it stays
     * bound to this same list.
     */
    private List<SOrderListItemEnitity> sOrderEnititys = new ArrayList<SOrderListItemEnitity>();
    private TipDialog tipDialog;
    private LoadingDialog loadDlg;

    /**
     * Count of 10-row pages currently shown; load more raises it and a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Search text from the last pull-to-refresh, reused by load more.
     */
    private String keyWord;
    private RefreshBroadCastReceiver mReceiver; // 刷新的广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh_activity_com_listview);
        initView();
        initData();
    }

    @Override
    protected String getDetailTitle() {
        return "订单列表";
    }

    @Override
    protected void initView() {
        super.initView();
        tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
        pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(this);
        pullToRefrshUtil.setOnItemLongClickListener(this);
        pullToRefrshUtil.setHeadViewShow(0);
        tipLayout.hide();
    }

    private void initData() {
        registerBroadcast();
        // Shown until the first load finishes, whether it succeeds or fails.
        tipLayout.show(1);
        getOrderListData();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 1:
                sendEmptyUiMessage(2);
                break;

            default:
                break;
        }
    }

    // 加载订单列表
    private void getOrderListData() {
        RGoodsListEnitity request = new RGoodsListEnitity();
        request.setKeyword(keyWord);
        request.setLast(1);
        // Always asks for page 1 with page × 10 rows, so load more re-fetches everything; at page
        // 3 the request covers rows 1 to 30.
        request.setPage(1);
        request.setPageSize(page * 10);

        HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100016", request), new HttpUtil.HttpResultListener() {

            @Override
            public void success(Message msg) {
                // The whole result replaces the list, matching the request that always starts at
                // page 1.
                sOrderEnititys.clear();
                sOrderEnititys.addAll(RemoteToServer.getServerList(msg.obj.toString(), SOrderListItemEnitity.class));
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
                pullToRefrshUtil.getFootView().setStatus(3);
                tipLayout.hide();
            }

            @Override
            public void fail(Message msg) {
                showToast(msg.obj.toString());
                pullToRefrshUtil.onRefreshComplete();
                pullToRefrshUtil.getFootView().setStatus(4);
                tipLayout.hide();
            }
        });
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add: // 新增
                startActivity(new Intent(this, OrderListActivity.class));
                break;
            case R.id.dialog_btn_cancel:
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                break;
            case R.id.dialog_btn_sure: // 删除
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                // deletePos stays -1 until a row has been long-pressed.
                if (deletePos != -1) {
                    // A new dialog is made for each delete; onDestroy dismisses it if it is still
                    // showing.
                    loadDlg = new LoadingDialog(this);
                    loadDlg.setMessage("删除中...");
                    loadDlg.show();
                    deleteOrder(sOrderEnititys.get(deletePos).getPkId());
                }
                break;
            default:
                break;
        }
    }

    private int deletePos = -1;

    private void deleteOrder(String pkId) {
        // Request code 100019 with the order's pkId; sOrderEnititys is not changed locally.
        HttpUtil.request(this, ServerDisplayToRequest.getRequestByOne("100019", "pkId", pkId),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        // Same helper call that the refresh broadcast makes.
                        pullToRefrshUtil.setRefreshing(false);
                        showToast("删除订单成功");
                        loadDlg.dismiss();
                    }

                    @Override
                    public void fail(Message msg) {
                        showToast("删除失败了");
                        loadDlg.dismiss();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long index) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // The row id indexes the list; the order's pkId is the only extra OrderDetailActivity
        // reads.
        intent.putExtra("pkId", sOrderEnititys.get((int) index).getPkId());
        startActivity(intent);
    }

    @Override
    protected Intent getRightGotoIntent() {
        Intent intent = new Intent(this, OrderListActivity.class);
        return intent;
    }

    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new ZXDHHOrderListAdapter(OrderListActivity.this, sOrderEnititys,
                    R.layout.zxdhh_layout_item_order_list);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }

    }

    // 刷新与加载更多
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String search) {
            // A new pull or search restarts from a single page.
            page = 1;
            if (!StringUtil.isEmpty(search)) {
                tipLayout.show(1);
            }
            keyWord = search;
            getOrderListData();
        }

        @Override
        public void loadMore() {
            // Only grows the request size; the next response still replaces the whole list.
            page++;
            getOrderListData();
        }

        // Does nothing; the first load is started from initData.
        @Override
        public void loadData() {

        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this, this);
        }
        tipDialog.setTitle("你确实要删除该订单吗");
        tipDialog.show();
        // Row id kept for the confirm branch in onClick.
        deletePos = (int) id;
        return true;
    }

    /**
     * Registered once from initData and unregistered in onDestroy.
     */
    private void registerBroadcast() {
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.manage.list.refresh");
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if initData never ran.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Dismisses a delete dialog still showing when the activity is destroyed.
        if (loadDlg != null && loadDlg.isShowing()) {
            loadDlg.dismiss();
        }
    }

    /**
     * 刷新的广播
     */
    private class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.manage.list.refresh")) {
                // Ignored until the first load has built the adapter.
                if (baseAdapter != null && pullToRefrshUtil != null) {
                    pullToRefrshUtil.setRefreshing(false);
                }
            }
        }
    }
}
