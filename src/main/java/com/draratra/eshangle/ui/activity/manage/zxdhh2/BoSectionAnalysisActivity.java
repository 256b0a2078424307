/*
 * Shows band analysis figures for one order meeting, whose id arrives as the inviteId extra.
 * onCreate runs initView and then initData, which builds the loading dialog, registers a refresh
 * broadcast receiver and fetches request 100029 with inviteId as its only parameter. Each success
 * replaces responses with the parsed list and builds a fresh adapter over it. The list is not
 * paged, so load-more only updates the footer. The receiver is unregistered in onDestroy after the
 * dialog is dismissed.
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
import com.draratra.eshangle.data.enitity.zxdhh2.ZBoAnalyisisEnitity;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2BoAnalysisAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：波段分析
 */
public class BoSectionAnalysisActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;
    private LoadingDialog loadDlg;
    private RelativeLayout rlNoData;//没有数据布局
    private TipDialog tipDialog;
    /**
     * Swapped for a new list object on every successful load rather than refilled, which is why
     * setAdapter builds a new adapter each time.
     */
    private List<ZBoAnalyisisEnitity> responses = new ArrayList<ZBoAnalyisisEnitity>();
    private int page = 1;
    private RefreshBroadCastReceiver mReceiver;
    private String inviteId;//订货会id
    private String keyWord;
    private String sort = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh2_activity_bo_analysis);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
    }

    private void initData(){
        // inviteId must be read before getData, which sends it; with no extra it stays null.
        inviteId = getIntent().getStringExtra("inviteId");
        loadDlg =  new LoadingDialog(this);
        loadDlg.setMessage("请稍候...");
        // Registered here and unregistered in onDestroy, both through mReceiver.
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

        // Message 1 only forwards an empty UI message 2, which handleUiMessage does not handle
        // itself.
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
    }

    private void getData(){
        // ParseRequest is used through static calls, so clear() runs first to start this request's
        // parameters afresh before inviteId is added.
        ParseRequest.clear();
        ParseRequest.addHashtable("inviteId",inviteId);
        loadDlg.show();
        HttpUtil.request(this, ParseRequest.getRequestByHashtable("100029"), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                responses = ParseResponse.getRespList(msg.obj.toString(), ZBoAnalyisisEnitity.class);
                // An empty result shows a toast, but an adapter is still built over the empty
                // list.
                if(responses.size() == 0){
                    showToast("暂时没有数据");
                }
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
                loadDlg.hide();
            }

            @Override
            public void fail(Message msg) {
                pullToRefrshUtil.onRefreshComplete();
                loadDlg.hide();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    //    ================================其他方法==========================

    @Override
    protected String getDetailTitle() {
        return "波段分析";
    }

    @Override
    protected Intent getRightGotoIntent() {
        // The title's right-hand target opens another instance of this same screen, without an
        // inviteId extra.
        Intent i = new Intent(this, BoSectionAnalysisActivity.class);
        return i;
    }

    /**
     * Builds a new adapter over the current responses list on every call and attaches it to the
     * list.
     */
    private void setAdapter() {
        baseAdapter = new ZXDHH2BoAnalysisAdapter(this, responses, R.layout.zxdhh2_item_bo_anslysis);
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
            // There is no paging here: load-more fetches nothing and only sets footer status 3.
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
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
