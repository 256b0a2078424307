/*
 * Shows goods category statistics for one order meeting, using the inviteId extra, in the same
 * screen layout as the band analysis page. initData sets up the loading dialog, registers the
 * refresh receiver and calls getData. getData sends request 100041 with inviteId and, on success,
 * replaces responses and rebuilds the adapter while toggling the no-data layout. A row tap opens
 * GoodsCategoryStatictis2Activity for that row's pGcId, and a click on an llMainBolder view opens
 * OrderedGoodsDetailActivity for the gcId in the view's tag; both screens also receive inviteId.
 * The list is not paged.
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

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsCategoryDetail2Enitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsCategoryDetailEnitity;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2GoodsCategoryDetail2Adapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：查看商品分类详情
 */
public class GoodsCategoryDetail2Activity extends BaseTitleActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;
    private LoadingDialog loadDlg;
    private RelativeLayout rlNoData;//没有数据布局
    private TipDialog tipDialog;
    /**
     * Replaced by the parsed list on each successful load; onItemClick indexes into it, so it has
     * to match the rows the current adapter shows.
     */
    private List<ZGoodsCategoryDetail2Enitity> responses = new ArrayList<ZGoodsCategoryDetail2Enitity>();
    private int page = 1;
    private RefreshBroadCastReceiver mReceiver;
    private String inviteId;//订货会id
    private String keyWord;
    private String sort = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the band analysis layout, so that layout must contain rlv_common and rlNoData.
        setContentView(R.layout.zxdhh2_activity_bo_analysis);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
        // Unlike the band analysis page, row taps here are routed to onItemClick.
        pullToRefrshUtil.setOnItemClickListener(this);
        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
    }

    private void initData(){
        // Read before getData sends it, and passed on to both detail screens opened from here.
        inviteId = getIntent().getStringExtra("inviteId");
        loadDlg =  new LoadingDialog(this);
        loadDlg.setMessage("请稍候...");
        registerBroadcast();
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void handleBackgroundMessage(Message backgroundMsg) {
        super.handleBackgroundMessage(backgroundMsg);

        switch (backgroundMsg.what) {
            case 1:
                //TODO：1.请求完，抓取数据，发送给主线程，修改界面
                sendEmptyUiMessage(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message uiMsg) {
        super.handleUiMessage(uiMsg);

        switch (uiMsg.what) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only clicks on llMainBolder views are handled, and the tag must hold a
        // ZGoodsCategoryDetailEnitity.GoodsCategoryDetail for the cast to succeed.
        if (v.getId() == R.id.llMainBolder) {
            // the row item is stored on the view under tag key 123456789
            ZGoodsCategoryDetailEnitity.GoodsCategoryDetail reqEnitity = (ZGoodsCategoryDetailEnitity.GoodsCategoryDetail) v.getTag(123456789);
            String gcId = reqEnitity.getGcId();
            Intent i = new Intent(this, OrderedGoodsDetailActivity.class);
            i.putExtra("gcId",gcId);
            i.putExtra("inviteId",inviteId);
            startActivity(i);

        }

    }

    private void getData(){
        // Clears the static ParseRequest parameters before adding inviteId, so this request starts
        // from an empty table.
        ParseRequest.clear();
        ParseRequest.addHashtable("inviteId",inviteId);
        loadDlg.show();
        HttpUtil.request(this, ParseRequest.getRequestByHashtable("100041"), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                responses = ParseResponse.getRespList(msg.obj.toString(), ZGoodsCategoryDetail2Enitity.class);
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
                loadDlg.hide();
            }

            @Override
            public void fail(Message msg) {
                // Failure shows no message; the previous rows stay and only the refresh animation
                // and dialog are stopped.
                pullToRefrshUtil.onRefreshComplete();
                loadDlg.hide();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into responses, and the row's pGcId is sent under the
        // gcId key.
        Intent i = new Intent(GoodsCategoryDetail2Activity.this,GoodsCategoryStatictis2Activity.class);
        i.putExtra("gcId",responses.get((int)id).getpGcId());
        i.putExtra("inviteId",inviteId);
        startActivity(i);
    }

    //    ================================其他方法==========================

    @Override
    protected String getDetailTitle() {
        return "商品分类统计";
    }

    @Override
    protected Intent getRightGotoIntent() {
        // The title's right-hand target opens another instance of this same screen, without an
        // inviteId extra.
        Intent i = new Intent(this, GoodsCategoryDetail2Activity.class);
        return i;
    }

    private void setAdapter() {
        // The no-data layout is toggled here, so it follows every successful load, including an
        // empty one.
        if(responses.size() == 0){
            rlNoData.setVisibility(View.VISIBLE);
        }else{
            rlNoData.setVisibility(View.GONE);
        }
        // A new adapter is built over the current list on every load; the activity is passed as
        // both of the first two arguments.
        baseAdapter = new ZXDHH2GoodsCategoryDetail2Adapter(this,this, responses, R.layout.zxdhh2_item_goods_category_detail2);
        pullToRefrshUtil.setAdapter(baseAdapter);
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String search) {
            getData();
        }

        @Override
        public void loadData() {
            getData();
        }

        @Override
        public void loadMore() {
            // No paging: load-more fetches nothing and only sets footer status 3.
            pullToRefrshUtil.setFootViewStatus(3);
        }
    };
    //注册广播
    private void registerBroadcast() {
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.manage.list.refresh");
        registerReceiver(mReceiver, filter);
    }

    private class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the refresh broadcast, and only once an adapter exists, calls
            // setRefreshing(false) on the list helper.
            if (intent.getAction().equals("action.manage.list.refresh")) {
                if (baseAdapter != null) {
                    if (pullToRefrshUtil != null) {
                        pullToRefrshUtil.setRefreshing(false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, and the receiver is unregistered
        // afterwards.
        if (loadDlg != null) {
            loadDlg.dismiss();
        }
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no further long-click handling follows.
        return true;
    }
}
