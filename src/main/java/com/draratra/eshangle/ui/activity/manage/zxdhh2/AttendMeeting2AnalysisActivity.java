/*
 * Shows the list of order meetings the user can pick for analysis, loaded with request code 100012
 * into a pull-to-refresh list. initView builds the list helper, the no-data layout and the loading
 * dialog, then calls setAdapter and getListData. Each successful load refills sEnititys and
 * refreshes the adapter, or, when there is exactly one meeting, jumps straight on. Tapping a row
 * opens AnalysisTypeActivity with that meeting's pkId and stores the row in the static selMeeting,
 * while the adapter's own click callback opens MeetingGuideActivity instead. Pull, reload and
 * load-more all go through getListData and differ only in how they set page.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.RComListEnitity;
import com.draratra.eshangle.data.enitity.server.SMeetingListItemEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.AddressActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.MeetingGuideActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.OrderListActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.ShoppingCartActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2AttendMeetingAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：参会人分析统计
 */
public class AttendMeeting2AnalysisActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;
    private LoadingDialog loadDlg;
    private RelativeLayout rlNoData;//没有数据布局
    /**
     * Handed to the adapter by reference; getListData clears and refills this same list in place,
     * so notifyDataSetChanged is enough to show new rows without rebuilding the adapter.
     */
    private List<SMeetingListItemEnitity> sEnititys = new ArrayList<SMeetingListItemEnitity>();
    /**
     * Number of ten-row pages currently shown; getListData turns it into the page size, e.g. page
     * 3 requests 30 rows.
     */
    private int page = 1;
    /**
     * Meeting last chosen here; being public static it keeps its value after this activity
     * finishes, and it is overwritten on every row tap or single-result jump.
     */
    public static SMeetingListItemEnitity selMeeting = new SMeetingListItemEnitity();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh_activity_attend_meeting);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(this);
        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
        loadDlg = new LoadingDialog(this);
        // The adapter is created before getListData runs, so the success callback only has to call
        // setAdapter to refresh it.
        setAdapter();

        getListData();
    }

    @Override
    public void handleBackgroundMessage(Message backgroundMsg) {
        super.handleBackgroundMessage(backgroundMsg);

        // Message 1 only forwards an empty UI message 2; handleUiMessage has no case of its own,
        // so 2 goes no further than the base class.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // btn_add and the title's right-hand target from getRightGotoIntent both open
            // OrderListActivity.
            case R.id.btn_add: {//跳转到清单界面
                Intent i = new Intent(this, OrderListActivity.class);
                startActivity(i);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 描述：列表点击；
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not position, is used as the index into sEnititys; selMeeting is set before
        // startActivity so it is already filled when the next screen starts.
        Intent intent = new Intent(this, AnalysisTypeActivity.class);
        intent.putExtra("inviteId",sEnititys.get((int) id).getPkId());
        selMeeting = sEnititys.get((int) id);
        startActivity(intent);
    }

    //    ================================其他方法==========================
    @Override
    protected String getDetailTitle(){
        return "选择订货会";
    }

    @Override
    protected Intent getRightGotoIntent(){
        Intent i = new Intent(this, OrderListActivity.class);
        return i;
    }


    /**
     * Creates the adapter once, wiring its click callback and attaching it to the list; later
     * calls only notify it, which works because sEnititys stays the same list object.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new ZXDHH2AttendMeetingAdapter(this, sEnititys, R.layout.zxdhh_layout_item_attendmeeting);
            ((ZXDHH2AttendMeetingAdapter) baseAdapter).setIAdapterClickListener(listener);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter callback: type is ignored and position indexes sEnititys. It empties the static cart
     * list in ShoppingCartActivity and stores the meeting's pkId in AddressActivity.inviteId
     * before opening the guide titled with the sponsor name.
     */
    public IAdapterClickListener listener = new IAdapterClickListener() {
        @Override
        public void adapterClick(int type, int position) {
            Intent i = new Intent(AttendMeeting2AnalysisActivity.this, MeetingGuideActivity.class);
            i.putExtra("title", sEnititys.get(position).getSponsorName());
            i.putExtra("pkId", sEnititys.get(position).getPkId());
            ShoppingCartActivity.dShopEnititys.clear();
            AddressActivity.inviteId = sEnititys.get(position).getPkId();
            startActivity(i);
        }
    };

    /**
     * Always asks for page 1 with a page size of page * 10, an empty keyword and last set to 1, so
     * each load refetches every row shown so far instead of appending; e.g. after two loadMore
     * calls page is 3 and up to 30 rows come back and replace sEnititys.
     */
    private void getListData() {
        RComListEnitity rCom = new RComListEnitity();
        rCom.setKeyword("");
        rCom.setLast(1);
        rCom.setPage(1);
        rCom.setPageSize(page * 10);
        loadDlg.setMessage("请稍候...");
        loadDlg.show();
        HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100012", rCom), new HttpUtil.HttpResultListener() {
            @Override
            public void success(android.os.Message msg) {
                loadDlg.hide();
                sEnititys.clear();
                sEnititys.addAll(RemoteToServer.getServerList(msg.obj.toString(), SMeetingListItemEnitity.class));
                // An empty result shows the no-data layout; any rows hide it again.
                if(sEnititys.size() == 0){
                    rlNoData.setVisibility(View.VISIBLE);
                }else{
                    rlNoData.setVisibility(View.GONE);
                }
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
                // Footer status 3 is set after a success, and 4 after a failure.
                pullToRefrshUtil.setFootViewStatus(3);
                // With exactly one meeting there is nothing to choose. Go straight to its analysis
                // screen and finish, so Back does not return to this list.
                if(sEnititys != null && sEnititys.size() == 1){
                    Intent intent = new Intent(AttendMeeting2AnalysisActivity.this,AnalysisTypeActivity.class);
                    intent.putExtra("inviteId",sEnititys.get(0).getPkId());
                    selMeeting = sEnititys.get(0);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void fail(android.os.Message msg) {
                // On failure the server message is shown as a toast and the current rows are left
                // as they were.
                showToast(msg.obj.toString());
                pullToRefrshUtil.onRefreshComplete();
                pullToRefrshUtil.setFootViewStatus(4);
                loadDlg.hide();
            }
        });
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String search) {
            // Pull-to-refresh resets to one page; the search text is not used.
            page = 1;
            getListData();
        }

        @Override
        public void loadData() {
            // Reloads with the current page count unchanged.
            getListData();
        }

        @Override
        public void loadMore() {
            page = page + 1;
            getListData();
        }
    };
}
