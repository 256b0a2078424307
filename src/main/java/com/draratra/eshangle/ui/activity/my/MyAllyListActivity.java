/*
 * Shows a pull-to-refresh list of SOrderListItemEnitity rows and lets a long press remove one.
 * Each refresh or load-more posts request "100016" and replaces the list with the reply.
 * Confirming the long-press dialog posts "100019" with that row's pkId while a loading dialog is
 * shown. Tapping a row opens newFriendActivity with its pkId, and a broadcast with action
 * "action.manage.list.refresh" calls setRefreshing(false) on the list. The receiver is registered
 * during setup and unregistered in onDestroy.
 */
package com.draratra.eshangle.ui.activity.my;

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
import com.draratra.eshangle.ui.adapter.NewFrenidAllyListAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAllyListActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Backs the adapter; setAdapter appends to it and a successful fetch replaces its contents.
     */
    private List<SOrderListItemEnitity> sOrderEnititys = new ArrayList<SOrderListItemEnitity>();

    private TipsLayout tipLayout;
    private PullToRefreshUtil pullToRefrshUtil;

    /**
     * Number of pages shown; the fetch multiplies it into the page size instead of sending it as
     * the page index.
     */
    private int page = 1;
    private String keyWord;
    /**
     * Row chosen by the last long press, -1 until the first one; the confirm button deletes this
     * row.
     */
    private int deletePos = -1;
    private BaseAdapter baseAdapter;
    private LoadingDialog loadDlg;
    private RefreshBroadCastReceiver mReceiver;
    /**
     * 取消绑定确认dialog
     */
    private TipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh_activity_com_listview);
        initView();
        initData();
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
        setAdapter();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        // Background message 1 is forwarded to the UI thread as message 2, which handleUiMessage
        // has no case for, so only the base class handles it.
        switch (msg.what) {
            case 1:
                sendEmptyUiMessage(2);
                break;
            default:
                break;
        }
    }

    /**
     * 获取列表数据
     */
    private void getOrderListData() {
        RGoodsListEnitity requestEnititiy = new RGoodsListEnitity();
        requestEnititiy.setKeyword(keyWord);
        requestEnititiy.setLast(1);
        // The request always asks for page 1 and widens the page size instead, so each fetch
        // reloads every row shown so far: with page 3 it asks for 30 rows.
        requestEnititiy.setPage(1);
        requestEnititiy.setPageSize(10 * page);
        HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100016",
                requestEnititiy), new HttpUtil.HttpResultListener() {

            @Override
            public void success(Message msg) {
                // The reply replaces the list; setAdapter then appends its three fixed rows after
                // the server rows.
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

    /**
     * 拉动刷新监听
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String keyword) {
            // A pull resets to one page and stores the keyword for later load-more calls; a
            // non-empty keyword shows the tips layout, which both reply callbacks hide again.
            page = 1;
            if (!StringUtil.isEmpty(keyword))
                tipLayout.show(1);
            keyWord = keyword;
            getOrderListData();
        }

        @Override
        public void loadData() {

        }

        @Override
        public void loadMore() {
            // Grows the window by one page and fetches the whole enlarged window again: the first
            // load-more asks for 20 rows, the second for 30.
            page++;
            getOrderListData();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_btn_sure:
                // 确定删除
                if (tipDialog != null && tipDialog.isShowing())
                    tipDialog.dismiss();
                // deletePos is not reset after a delete, so it still names the last long-pressed
                // row.
                if (deletePos != -1) {
                    loadDlg = new LoadingDialog(this);
                    loadDlg.setMessage("删除中...");
                    loadDlg.show();
                    deleteOrder(sOrderEnititys.get(deletePos).getPkId());
                }
                break;
            case R.id.dialog_btn_cancel:
                // 取消
                if (tipDialog != null && tipDialog.isShowing())
                    tipDialog.dismiss();
                break;
            case R.id.btn_add:
                Intent intent = new Intent(this, MyAllyListActivity.class);
                startActivity(intent);
            default:
                break;

        }
    }

    private void deleteOrder(String id) {
        HttpUtil.request(this, ServerDisplayToRequest.getRequestByOne("100019", "pkId", id), new HttpUtil.HttpResultListener() {

            @Override
            public void success(Message msg) {
                pullToRefrshUtil.setRefreshing(false);
                showToast("删除订单成功");
                // The loading dialog created on confirm is dismissed on both success and failure.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is indexed with the row id, cast to int, not with the position argument.
        Intent intent = new Intent(this, newFriendActivity.class);
        intent.putExtra("pkId", sOrderEnititys.get((int) id).getPkId());
        startActivity(intent);
    }

    @Override
    protected String getDetailTitle() {
        return "我的盟友";
    }

    @Override
    protected Intent getRightGotoIntent() {
        Intent intent = new Intent(this, MyAllyListActivity.class);
        return intent;
    }

    private void setAdapter() {
        // Each call appends one entity object three times, with a fixed bill id, on top of what
        // the list already holds, so the list grows by three on every call, including at startup
        // before any fetch.
        SOrderListItemEnitity enitity = new SOrderListItemEnitity();
        enitity.setBillId("234234");
        sOrderEnititys.add(enitity);
        sOrderEnititys.add(enitity);
        sOrderEnititys.add(enitity);
        // The adapter is created once over sOrderEnititys, so later calls only notify it of
        // changes.
        if (baseAdapter == null) {
            baseAdapter = new NewFrenidAllyListAdapter(this, sOrderEnititys, R.layout.layout_item_new_friend_customer_list);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else
            baseAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // One dialog is created on the first long press and reused for later ones.
        if (tipDialog == null)
            tipDialog = new TipDialog(this, this);
        tipDialog.setTitle("取消绑定后会导致双方的商品资料和库存数据无法共享，你确定要取消吗?");
        tipDialog.show();
        // Only records the row; nothing is sent until the confirm button reaches onClick.
        deletePos = (int) id;
        return true;
    }

    private void registerBroadcast() {
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.manage.list.refresh");
        registerReceiver(mReceiver, filter);
    }

    private class RefreshBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.manage.list.refresh")) {
                // The null checks skip the call if the adapter or the refresh helper has not been
                // set up yet.
                if (baseAdapter != null && pullToRefrshUtil != null) {
                    pullToRefrshUtil.setRefreshing(false);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initData, and dismisses a loading dialog still open
        // from a pending delete.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (loadDlg != null) {
            loadDlg.dismiss();
        }
    }
}
