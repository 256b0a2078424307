/*
 * Lists the meetings the user can attend, fetched with request code "100012", in a pull-to-refresh
 * list. Tapping a row stores that meeting in the static selMeeting and opens
 * GoodsCategoryShowActivity with its pkId. The adapter's button callback instead clears the shared
 * cart, sets AddressActivity.inviteId and opens MeetingGuideActivity. When a fetch returns exactly
 * one meeting, it is opened automatically and this screen finishes. Paging grows the page size
 * while always requesting page 1.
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

public class AttendMeeting2Activity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    private List<SMeetingListItemEnitity> sEnititys = new ArrayList<SMeetingListItemEnitity>();

    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;
    private LoadingDialog loadDlg;

    /**
     * Used as a multiplier on the page size, not as a page number. Page 3 requests page 1 with 30
     * rows, so each load re-fetches everything from the start.
     */
    private int page = 1;
    private RelativeLayout rlNoData;

    /**
     * Static, so the last chosen meeting stays visible to other screens after this activity is
     * gone.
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
        // pullRefreshListener is a field initializer, so it is already set when onCreate runs.
        pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
        pullToRefrshUtil.setOnItemClickListener(this);
        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
        loadDlg = new LoadingDialog(this);
        setAdapter();
        // The first load starts only after the adapter is attached, so the success callback can
        // refresh it.
        getListData();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 1:

                sendEmptyUiMessage(2);
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_add:
                startActivity(new Intent(this, OrderListActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GoodsCategoryShowActivity.class);
        // The row id cast to int serves as the index into sEnititys.
        intent.putExtra("inviteId", sEnititys.get((int) id).getPkId());
        selMeeting = sEnititys.get((int) id);
        startActivity(intent);
    }

    @Override
    protected String getDetailTitle() {
        return "参加订货会";
    }

    @Override
    protected Intent getRightGotoIntent() {
        Intent intent = new Intent(this, OrderListActivity.class);
        return intent;
    }

    public IAdapterClickListener listener = new IAdapterClickListener() {
        @Override
        public void adapterClick(int id, int position) {
            Intent intent = new Intent(AttendMeeting2Activity.this, MeetingGuideActivity.class);
            intent.putExtra("title", sEnititys.get(position).getSponsorName());
            intent.putExtra("pkId", sEnititys.get(position).getPkId());
            // Empties the static cart list shared with ShoppingCartActivity and sets
            // AddressActivity's static inviteId, both before the guide opens.
            ShoppingCartActivity.dShopEnititys.clear();
            AddressActivity.inviteId = sEnititys.get(position).getPkId();
            startActivity(intent);
        }

    };

    /**
     * The adapter is built over sEnititys once; later calls only notify it after the list has been
     * refilled in place.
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

    private void getListData() {
        RComListEnitity rComList = new RComListEnitity();
        rComList.setKeyword("");
        rComList.setLast(1);
        rComList.setPage(1);
        // For example, page 2 asks for page 1 with a page size of 20.
        rComList.setPageSize(page * 10);
        loadDlg.setMessage("请稍候...");
        loadDlg.show();
        HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100012", rComList), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                loadDlg.hide();
                // Each response replaces the whole list, because every request starts from page 1.
                sEnititys.clear();
                sEnititys.addAll(RemoteToServer.getServerList(msg.obj.toString(), SMeetingListItemEnitity.class));
                if (sEnititys.size() == 0) {
                    rlNoData.setVisibility(View.VISIBLE);
                } else {
                    rlNoData.setVisibility(View.GONE);
                }
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
                pullToRefrshUtil.setFootViewStatus(3);//设置上拉已无更多数据
                // With exactly one meeting, that meeting opens directly and finish removes this
                // screen from the back stack. Zero meetings shows rlNoData instead.
                if (sEnititys != null && sEnititys.size() == 1) {
                    Intent intent = new Intent(AttendMeeting2Activity.this, GoodsCategoryShowActivity.class);
                    intent.putExtra("inviteId", sEnititys.get(0).getPkId());
                    selMeeting = sEnititys.get(0);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void fail(Message msg) {
                showToast(msg.obj.toString());
                pullToRefrshUtil.onRefreshComplete();
                pullToRefrshUtil.setFootViewStatus(4);
                loadDlg.hide();
            }
        });
    }

    //上啦下拉监听
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String search) {
            // A refresh resets the size to 10 rows and ignores the search text. loadData reloads
            // at the current size, and loadMore adds 10 rows.
            page = 1;
            getListData();
        }

        @Override
        public void loadData() {
            getListData();
        }

        @Override
        public void loadMore() {
            ++page;
            getListData();
        }
    };
}
