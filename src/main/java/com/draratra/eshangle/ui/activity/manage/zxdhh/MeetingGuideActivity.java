/*
 * Shows the bands of one meeting invitation and the goods of the selected band in two lists, and
 * leads from them to goods lists, scanning and search. On startup, and on every pull-to-refresh,
 * the band list is fetched. The first band whose checked flag is "00" becomes the current band,
 * and its goods are then fetched. The two lists are kept in fields that the adapters wrap, so each
 * response refills those same lists and then notifies the adapters. While the activity is visible,
 * it stays bound to TopWindowService and registers itself as that service's click listener.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.RMeetingBandGoodsListEnitity;
import com.draratra.eshangle.data.enitity.request.RMeetingBandListEnitity;
import com.draratra.eshangle.data.enitity.server.SMeetingBandGoodsListItemEnitity;
import com.draratra.eshangle.data.enitity.server.SMeetingBandListItemEnitity;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.service.TopWindowService;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.adapter.ZXDHHMeetingGuideBandAdapter;
import com.draratra.eshangle.ui.adapter.ZXDHHMeetingGuideGoodsAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshScrollView;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议导航
 * @ClassName MeetingGuideActivity
 */
public class MeetingGuideActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private TipsLayout         tipLayout;
    private ListView           lvBand;
    private ListView           lvGoods;
    private ImageView          imvScanCode;
    private TextView           tvPDA;
    private RelativeLayout     rlSearchView;
    private EditText           edtSearch;
    private ImageView          imvSearchClear;
    private LoadingDialog      loadDlg;
    private TopWindowService   topService;
    private boolean            isBound;
    private PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Starts as an empty entity so that a goods row click always has a band object to read before
     * any band is selected; it is replaced only from sBandEnititys.
     */
    private SMeetingBandListItemEnitity   sCurBandEnitity   = new SMeetingBandListItemEnitity();
    /**
     * These list instances are handed to the adapters once, so responses must clear and refill
     * them in place rather than assign new lists.
     */
    private List<SMeetingBandListItemEnitity>     sBandEnititys      = new ArrayList<SMeetingBandListItemEnitity>();
    private List<SMeetingBandGoodsListItemEnitity>     sBandGoodsEnititys      = new ArrayList<SMeetingBandGoodsListItemEnitity>();
    private BaseAdapter        baseBandAdapter;
    private BaseAdapter        baseGoodsAdapter;
    
    private String pkId = "";
    private String title = "";
    /**
     * Page counter for pull-to-refresh; it only scales the requested page size and is never sent
     * as the page number.
     */
    private Integer page = 1;
    /**
     * Request code given to the scanner activity and matched again in onActivityResult.
     */
    private static final int  REQUEST_CODE_SCAN_CODE = 0x83;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh_activity_meeting_guide);

        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        this.tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
        this.lvBand = (ListView) findViewById(R.id.lvBand);
        this.lvGoods = (ListView) findViewById(R.id.lvGoods);
        this.rlSearchView = (RelativeLayout) findViewById(R.id.incSearchView);
        this.imvScanCode = (ImageView) findViewById(R.id.imvScanCode);
        this.edtSearch = (EditText) this.rlSearchView.findViewById(R.id.et_search);
        this.tvPDA = (TextView) findViewById(R.id.tvPDA);
        this.imvSearchClear = (ImageView) this.rlSearchView.findViewById(R.id.iv_clear);
        this.pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
    }

    private void initListener() {

        this.lvBand.setOnItemClickListener(this);
        this.lvGoods.setOnItemClickListener(this);
        this.imvSearchClear.setOnClickListener(this);
        this.imvScanCode.setOnClickListener(this);
        this.tvPDA.setOnClickListener(this);
        this.edtSearch.setOnEditorActionListener(this.editActionListener);

        
    }
    
    private void initData() {

        // BOTH lets the user pull from either end; the pull listener treats the two directions
        // differently.
        this.pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        this.pullToRefreshScrollView.setOnPullEventListener(this.pullEvenListener);
        this.edtSearch.requestFocus();
        // Creates the adapters before any request is sent, so the band-list callback can cast and
        // update baseBandAdapter.
        setAdapter();
        
        this.pkId = this.getIntent().getStringExtra("pkId");
        this.title = this.getIntent().getStringExtra("title");
        // Long titles are cut to eight characters plus an ellipsis; for example, a 12-character
        // title becomes its first 8 characters followed by "...". A title of exactly 9 characters
        // is kept whole.
        if (this.title.length() > 9) {
            this.title = this.title.substring(0, 8) + "...";
        }
        this.tvTitle.setText(this.title);
        this.loadDlg = new LoadingDialog(this);
        this.loadDlg.setMessage("加载中...");
        
        RMeetingBandListEnitity request = new RMeetingBandListEnitity();
        request.setKeyword("");
        request.setLast(1);
        request.setPage(1);
        request.setPageSize(Config.DEFAULT_PAGE_SIZE);
        request.setInviteId(this.pkId);
        // The tip layout is hidden again by whichever callback ends the load chain.
        this.tipLayout.show(1);
        getBandListData(request);
    }

    @Override
    protected void onResume() {
        Intent service = new Intent(this, TopWindowService.class);
        service.putExtra("operation", 100);
        // The service is bound on every resume. It is unbound in onStop whenever the bind
        // succeeded.
        this.isBound = this.bindService(service, this.conn, Context.BIND_AUTO_CREATE);
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (this.isBound) {
            this.unbindService(this.conn);
            this.isBound = false;
            // Clears the service reference so nothing calls the service after it has been unbound.
            this.topService = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (this.loadDlg != null) {
            this.loadDlg.dismiss();
        }
        super.onDestroy();
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TopWindowService.MyBinder binder = (TopWindowService.MyBinder) service;
            MeetingGuideActivity.this.topService = binder.getService();
            // Clicks raised by the service are routed to this activity's onClick.
            MeetingGuideActivity.this.topService.setOnClickListener(MeetingGuideActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MeetingGuideActivity.this.topService = null;
        }
    };

    private void getBandListData(RMeetingBandListEnitity request){
        // Sends the request with code "100013". The outcome comes back asynchronously through the
        // listener below.
        HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100013",
                request), new HttpUtil.HttpResultListener() {

            @Override
            public void success(Message msg) {
                sBandEnititys.clear();
                sBandEnititys.addAll(RemoteToServer.getServerList(msg.obj.toString(),
                        SMeetingBandListItemEnitity.class));
                
                // Picks the first band whose checked value is "00", selects its row and loads its
                // goods. The early return leaves finishing the refresh and hiding the tip to the
                // goods callback.
                for (int i = 0; i < sBandEnititys.size(); i++) {
                    SMeetingBandListItemEnitity sEnitity = sBandEnititys.get(i);
                    if ("00".equals(sEnitity.getChecked())) {
                        sCurBandEnitity = sEnitity;
                        ((ZXDHHMeetingGuideBandAdapter) baseBandAdapter).setSelectPosition(i);
                        getBandGoodsListData(sEnitity.getBandId());
                        return;
                    }
                }
                // Reached only when no band is marked "00". The goods list then keeps whatever it
                // held before, and only the views are refreshed here.
                setAdapter();
                pullToRefreshScrollView.onRefreshComplete();
                tipLayout.hide();

            }

            @Override
            public void fail(Message msg) {
                showToast(msg.obj.toString());
                pullToRefreshScrollView.onRefreshComplete();
                tipLayout.hide();
            }

        });
    }
    
    private void getBandGoodsListData(String bandId) {
        // Always asks for the first page with the default page size, scoped by both band id and
        // invitation id.
        RMeetingBandGoodsListEnitity request = new RMeetingBandGoodsListEnitity();
        request.setKeyword("");
        request.setLast(1);
        request.setPage(1);
        request.setPageSize(Config.DEFAULT_PAGE_SIZE);
        request.setBandId(bandId);
        request.setInviteId(this.pkId);
        
        // Uses request code "100014". Both outcomes close the refresh, the tip layout and the
        // loading dialog, so a band click cannot leave the dialog showing.
        HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100014",
                request), new HttpUtil.HttpResultListener() {

            @Override
            public void success(Message msg) {
                sBandGoodsEnititys.clear();
                sBandGoodsEnititys.addAll(RemoteToServer.getServerList(msg.obj.toString(),
                        SMeetingBandGoodsListItemEnitity.class));
                setAdapter();
                pullToRefreshScrollView.onRefreshComplete();
                tipLayout.hide();
                loadDlg.hide();

            }

            @Override
            public void fail(Message msg) {
                showToast(msg.obj.toString());
                pullToRefreshScrollView.onRefreshComplete();
                tipLayout.hide();
                loadDlg.hide();
            }

        });
    }

    private void setAdapter() {
        // Both adapters are created together, so one null check covers both. Later calls only
        // notify them that the shared lists changed.
        if (this.baseBandAdapter == null) {
            this.baseBandAdapter = new ZXDHHMeetingGuideBandAdapter(this, this.sBandEnititys,
                    R.layout.zxdhh_layout_item_meeting_guide_band);
            this.baseGoodsAdapter = new ZXDHHMeetingGuideGoodsAdapter(this, this.sBandGoodsEnititys,
                    R.layout.zxdhh_layout_item_meeting_guide_goods);
            this.lvBand.setAdapter(this.baseBandAdapter);
            this.lvGoods.setAdapter(this.baseGoodsAdapter);
        } else {
            this.baseBandAdapter.notifyDataSetChanged();
            this.baseGoodsAdapter.notifyDataSetChanged();
        }
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans are ignored. A non-empty code opens the goods list with the same extras
        // the search box sends.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case MeetingGuideActivity.REQUEST_CODE_SCAN_CODE:
                String code = data.getStringExtra("code");

                if (!StringUtil.isEmpty(code)) {
                    Intent intent = new Intent(this, GoodsListActivity.class);
                    intent.putExtra("inviteId", this.pkId);
                    intent.putExtra("code", code);
                    this.startActivity(intent);
                }

                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.iv_clear:
            this.edtSearch.setText("");
            break;
        // btn_add and tvShoppingCart are not wired in this class. Clicks on them can reach this
        // method through the superclass or the bound service.
        case R.id.btn_add:
            Intent intent = new Intent(this, MeetingGuideActivity.class);
            this.startActivity(intent);
            break;
        case R.id.imvScanCode:
            // On PDA devices the camera scanner is not opened from this icon. The tvPDA entry
            // leads to the PDA detail screen instead.
            if (!EshangleApplication.isPDA) {
                Intent carmear = new Intent(this, ScanActivity.class);
                super.startAnimationActivityForResult(carmear, REQUEST_CODE_SCAN_CODE);
            }
            break;
        case R.id.tvPDA:
            Intent toScanPDA = new Intent(this, GoodsDetailPDAActivity.class);
            this.startActivity(toScanPDA);
            break;
        case R.id.tvShoppingCart:
            startActivity(new Intent(this, ShoppingCartActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this handler and are told apart by the parent view's id. In both
        // branches the row id is used directly as an index into the backing list.
        switch (parent.getId()) {
        case R.id.lvGoods:
            Intent intent = new Intent(this, GoodsListActivity.class);
            intent.putExtra("inviteId", this.pkId);
            intent.putExtra("bandId", this.sCurBandEnitity.getBandId());
            // The goods list opens filtered by invitation, current band and the tapped row's gcId,
            // with flagStyle "3".
            intent.putExtra("gcId", this.sBandGoodsEnititys.get((int) id).getGcId());
            intent.putExtra("flagStyle", "3");
            startActivity(intent);
            break;
        case R.id.lvBand:
            // Shown before the goods request; the goods callback hides it on success or failure.
            this.loadDlg.show();
            this.sCurBandEnitity = this.sBandEnititys.get((int) id);
            ((ZXDHHMeetingGuideBandAdapter) this.baseBandAdapter).setSelectPosition((int) id);
            getBandGoodsListData(this.sBandEnititys.get((int) id).getBandId());
            break;
        default:
            break;
        }
    }
    
    private PullToRefreshBase.OnPullEventListener<ScrollView> pullEvenListener = new PullToRefreshBase.OnPullEventListener<ScrollView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state,
                PullToRefreshBase.Mode direction) {
            // Reacts only when the view enters REFRESHING, so intermediate pull states send no
            // request. The search text is cleared because the reload uses an empty keyword.
            if (state == PullToRefreshBase.State.REFRESHING) {
                edtSearch.setText("");
                RMeetingBandListEnitity request = new RMeetingBandListEnitity();
                request.setKeyword("");
                request.setLast(1);
                request.setPage(1);
                request.setInviteId(pkId);
                // Pulling from the top resets to one page, and pulling from the bottom grows the
                // page count. The request always asks for page 1 and scales the size instead; for
                // example, two pulls from the bottom after a reset give page 3, so 30 bands are
                // fetched in one call.
                if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                } else {
                    page++;
                }
                request.setPageSize(10 * page);
                getBandListData(request);
            }
        }
    };
    private TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Fires on the Send action or any Enter key event and opens the goods list searched by
            // the typed text. Returning false leaves the event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                Intent intent = new Intent(MeetingGuideActivity.this, GoodsListActivity.class);
                intent.putExtra("inviteId", pkId);
                intent.putExtra("code", v.getText().toString());
                MeetingGuideActivity.this.startActivity(intent);
            }
            return false;
        }
    };

    @Override
    protected String getDetailTitle() {

        return this.title;
    }

    @Override
    protected Intent getRightGotoIntent() {

        Intent intent = new Intent(this, MeetingGuideActivity.class);
        return intent;
    }
}
