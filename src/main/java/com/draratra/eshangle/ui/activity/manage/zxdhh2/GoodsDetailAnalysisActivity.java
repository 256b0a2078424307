/*
 * Shows paged goods statistics for one invitation, sorted by one of three tabs. initData reads
 * inviteId from the intent and requests the first page. Every request goes through getData, which
 * sends inviteId, page and the current sort key as request "100025" and appends the parsed rows to
 * responses. The sort tabs, pull-to-refresh and load-more each reset or advance page before
 * calling getData, so page and responses together decide what the list shows. A broadcast receiver
 * registered in initData and removed in onDestroy calls setRefreshing(false) when a list-refresh
 * action arrives.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsStatisticEnitity;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2GoodsDetailStatictisAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 商品统计详情   <br/>
 */
public class GoodsDetailAnalysisActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private BaseAdapter baseAdapter;
    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * Rows from every loaded page, in arrival order. The list is cleared whenever page goes back
     * to 1, so page n is appended after pages 1 to n-1.
     */
    private List<ZGoodsStatisticEnitity> responses = new ArrayList<ZGoodsStatisticEnitity>();
    /**
     * This is the 1-based page number sent with every request. loadMore increments it, while tab
     * changes and pull-to-refresh reset it to 1.
     */
    private int page = 1;
    private RelativeLayout rlNoData;
    private TextView tvByAmount,tvByMoney,tvByBoSetion;
    /**
     * The sort key is sent as the "keyword" parameter. It is one of "number", "money" or "batId"
     * and matches the tab held in tvLast.
     */
    private String sort = "number";
    /**
     * The currently highlighted tab. It starts as tvByAmount, to match the initial sort of
     * "number".
     */
    private TextView tvLast;
    private LoadingDialog loadDlg;
    private TipDialog tipDialog;
    private RefreshBroadCastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh2_activity_goods_detail_analysis);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
        tvByAmount = (TextView)findViewById(R.id.tvByAmount);
        tvByMoney = (TextView)findViewById(R.id.tvByMoney);
        tvByBoSetion = (TextView)findViewById(R.id.tvByBoSetion);
        tvByAmount.setOnClickListener(this);
        tvByMoney.setOnClickListener(this);
        tvByBoSetion.setOnClickListener(this);
        rlNoData = (RelativeLayout)findViewById(R.id.rlNoData);
        // Because tvLast already equals tvByAmount, onClick's early return ignores the first tap
        // on that tab.
        tvLast =  tvByAmount;
    }

    private String keyWord, inviteId;
    private void initData(){
        inviteId = getIntent().getStringExtra("inviteId");
        loadDlg = new LoadingDialog(this);
        loadDlg.setMessage("请稍候...");
        registerBroadcast();
        responses.clear();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the tab that is already selected returns here, so the list is not reloaded with
        // the same sort.
        if(v == tvLast )
            return;
        // Each branch unhighlights the old tab, highlights the new one and switches sort. It then
        // empties responses and resets page to 1 before fetching, so rows under different sorts
        // are never mixed. For example, tapping tvByMoney while page 3 of "number" is loaded sends
        // page 1 with keyword "money".
        if(v==tvByAmount){
            if(tvLast!=null){
                tvLast.setTextColor(getResources().getColor(R.color.common_black));  //原来tv的状态变回去（白+黑）
                tvLast.setBackgroundColor(getResources().getColor(R.color.common_white));
            }
            tvLast = tvByAmount;  //把这个复制给原来的tvLast，方便下次使用
            sort = "number";
            tvByAmount.setTextColor(getResources().getColor(R.color.common_white));    //设置点击tv的状态
            tvByAmount.setBackgroundColor(getResources().getColor(R.color.common_orange));
            responses.clear();
            page=1;
            getData();
        }else if(v==tvByMoney){
            if(tvLast!=null){
                tvLast.setTextColor(getResources().getColor(R.color.common_black));
                tvLast.setBackgroundColor(getResources().getColor(R.color.common_white));
            }
            tvLast = tvByMoney;
            sort = "money";
            tvByMoney.setTextColor(getResources().getColor(R.color.common_white));
            tvByMoney.setBackgroundColor(getResources().getColor(R.color.common_orange));
            responses.clear();
            page=1;
            getData();
        }else if(v==tvByBoSetion){
            if(tvLast!=null){
                tvLast.setTextColor(getResources().getColor(R.color.common_black));
                tvLast.setBackgroundColor(getResources().getColor(R.color.common_white));
            }
            tvLast = tvByBoSetion;
            sort = "batId";
            tvByBoSetion.setTextColor(getResources().getColor(R.color.common_white));
            tvByBoSetion.setBackgroundColor(getResources().getColor(R.color.common_orange));
            responses.clear();
            page=1;
            getData();
        }
    }

    private void getData() {
        // The request table is reached statically, so it is cleared first to keep parameters from
        // an earlier request out of this one.
        ParseRequest.clear();
        ParseRequest.addHashtable("inviteId", inviteId);
        ParseRequest.addHashtable("page", page);
        ParseRequest.addHashtable("keyword", sort);
        loadDlg.show();

        HttpUtil.request(this, ParseRequest.getRequestByHashtable("100025"),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        // New rows are appended, not replaced, so any caller that wants a fresh
                        // list must clear responses before calling getData.
                        responses.addAll(ParseResponse.getRespList(
                                msg.obj.toString(), ZGoodsStatisticEnitity.class));
                        setAdapter();
                        pullToRefrshUtil.onRefreshComplete();
                        loadDlg.hide();
                    }

                    @Override
                    public void fail(Message msg) {
                        pullToRefrshUtil.onRefreshComplete();
                        // A tap on the failed footer reloads the same page through loadData.
                        pullToRefrshUtil.setFootViewStatus(4);
                        loadDlg.hide();
                    }
                });
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String search) {
            // Page is reset and the list cleared before fetching, so a pull shows only the first
            // page again.
            page = 1;
            responses.clear();

            getData();
        }

        @Override
        public void loadData() {
            getData();
        }

        @Override
        public void loadMore() {
            // Page is advanced before the request is sent, so after a failed load-more it still
            // points at the page that failed.
            page++;
            getData();
            pullToRefrshUtil.setFootViewStatus(3);
        }
    };

    @Override
    protected String getDetailTitle() {
        return "商品统计详情";
    }

    @Override
    protected Intent getRightGotoIntent() {
        Intent intent = new Intent(this, GoodsDetailAnalysisActivity.class);
        return intent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    private void setAdapter() {
        // The no-data panel shows only when no rows have loaded at all, counting earlier pages.
        if(responses.size() == 0)
            rlNoData.setVisibility(View.VISIBLE);
        else rlNoData.setVisibility(View.GONE);
        // A new adapter is built over the whole responses list after every successful load.
        baseAdapter = new ZXDHH2GoodsDetailStatictisAdapter(this, responses, R.layout.zxdhh2_layout_item_goods_statictis_detail);
        pullToRefrshUtil.setAdapter(baseAdapter);
    }

    private void registerBroadcast() {
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.manage.list.refresh");
        // This receiver is registered once, from initData, and onDestroy unregisters it.
        registerReceiver(mReceiver, filter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**刷新数据*/
    private class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver acts only after an adapter exists, which means at least one load has
            // succeeded.
            if (intent.getAction().equals("action.manage.list.refresh") && baseAdapter != null && pullToRefrshUtil != null) {
                pullToRefrshUtil.setRefreshing(false);
            }
        }
    }

    @Override
    public void onDestroy(){
        // The dialog is dismissed before super.onDestroy, while the activity window still exists.
        if (loadDlg != null) {
            loadDlg.dismiss();
        }
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }
}
