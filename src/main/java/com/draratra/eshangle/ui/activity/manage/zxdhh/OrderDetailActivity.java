/*
 * Shows one order fetched by the pkId extra, lets a draft be edited, and either hands it on for
 * submission or saves it as a draft. onCreate wires the views and listeners, then initData shows a
 * loading dialog and requests the order. The success callback stores the parsed order in
 * sOrderEnitity, and setAdapter renders the header fields, the status-dependent buttons and the
 * goods list. sOrderEnitity is the shared state: a row tap opens GoodsDetailActivity for a result,
 * onActivityResult writes the returned colors back, and a long press confirmed in the dialog
 * removes a row, each followed by setAdapter. Submitting flattens the order into per-color lines
 * for AddressActivity, while saving a draft posts it and broadcasts a list refresh.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.ROrderDetailEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderEnitity;
import com.draratra.eshangle.data.enitity.server.SGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.server.SGoodsListItemEnitity;
import com.draratra.eshangle.data.enitity.server.SOrderDetailEnitity;
import com.draratra.eshangle.data.enitity.server.SOrderEnitity;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHHGoodsDetailListAdapter;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    //--------------布局控件-------------------------
    private TextView tvSubmitOrder, tvSaveDraft;
    private ListView lvGoods;
    private DisplayItem dspOrderNo, dspOrderStatus, dspHolder, dspTotalMoney, dspReceiveAddress, dspReceiver,
            dspPhoneNo;
    private RemarkEditItem reiRemark; // 备注
    private TipDialog mTipDialog;

    /**
     * Replaced wholesale by each successful load; all rendering, edits and outgoing requests in
     * this class read from it.
     */
    private SOrderEnitity sOrderEnitity = new SOrderEnitity();

    private BaseAdapter baseAdapter;
    private String pkId; // 本订单的编码
    /**
     * Rebuilt on each submit tap and passed to AddressActivity as the details extra.
     */
    private List<ROrderDetailEnitity> rAllOrderDetailEnittiys = new ArrayList<ROrderDetailEnitity>(); // 所有菜单中选择的数量，包括没有选择数量的

    private LoadingDialog loadDlg;

    /**
     * Reused for every draft save; its fields are overwritten just before each request.
     */
    private ROrderEnitity rOrderEnitity = new ROrderEnitity();

    /**
     * Links onItemClick's startActivityForResult to the matching branch in onActivityResult.
     */
    private static final int REQUEST_CODE_SELELCT_AMOUNT = 1;// 从搜索结果的数量到详细界面选择数量的结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh_activity_order_detail);
        initView();
        initListener();
        initData();
    }

    @Override
    protected String getDetailTitle() {
        return "订单详情";
    }

    @Override
    protected void initView() {
        super.initView();
        lvGoods = (ListView) findViewById(R.id.lvGoods);
        tvSubmitOrder = (TextView) findViewById(R.id.tvSubmitOrder);
        tvSaveDraft = (TextView) findViewById(R.id.tvSaveDraft);
        dspOrderNo = (DisplayItem) findViewById(R.id.dspOrderNo);
        dspOrderStatus = (DisplayItem) findViewById(R.id.dspOrderStatus);
        dspHolder = (DisplayItem) findViewById(R.id.dspHolder);
        dspTotalMoney = (DisplayItem) findViewById(R.id.dspTotalMoney);
        dspReceiveAddress = (DisplayItem) findViewById(R.id.dspReceiveAddress);
        dspReceiver = (DisplayItem) findViewById(R.id.dspReceiver);
        dspPhoneNo = (DisplayItem) findViewById(R.id.dspPhoneNo);
        reiRemark = (RemarkEditItem) findViewById(R.id.reiRemark);
    }

    protected void initListener() {
        lvGoods.setOnItemClickListener(this);
        tvSubmitOrder.setOnClickListener(this);
        tvSaveDraft.setOnClickListener(this);
    }

    protected void initData() {
        ((ScrollView) findViewById(R.id.scvContent)).smoothScrollTo(0, 0);
        lvGoods.setOnItemClickListener(this);
        lvGoods.setOnItemLongClickListener(this);
        // Order id from the launching intent; OrderListActivity puts it under this key.
        pkId = getIntent().getStringExtra("pkId");
        loadDlg = new LoadingDialog(this);
        loadDlg.setMessage("加载中...");
        // Hidden by either callback of getOrderDetailData; without a pkId extra no request is
        // made.
        loadDlg.show();
        getOrderDetailData();
    }

    private void getOrderDetailData() {
        if (pkId != null) {
            // Fetches the order by pkId with request code 100017; the reply text is parsed into an
            // SOrderEnitity.
            HttpUtil.request(this, ServerDisplayToRequest.getRequestByOne("100017", "pkId", pkId),
                    new HttpUtil.HttpResultListener() {

                        @Override
                        public void success(Message msg) {
                            sOrderEnitity = RemoteToServer.getServerObj(msg.obj.toString(),
                                    SOrderEnitity.class);
                            setAdapter();
                            loadDlg.hide();
                        }

                        @Override
                        public void fail(Message msg) {
                            showToast(msg.obj.toString());
                            loadDlg.hide();
                        }
                    });
        }
    }

    /**
     * Renders the current sOrderEnitity and runs after every load or local change, so the total is
     * recomputed each time.
     */
    private void setAdapter() {
        dspOrderNo.setValue(sOrderEnitity.getBillId());
        dspHolder.setValue(sOrderEnitity.getSponsorName());
        // Static field on AddressActivity; the save-draft branch of onClick reads it back into the
        // draft request.
        AddressActivity.inviteId = sOrderEnitity.getInviteId(); // 保存收货地址的inviteId
        dspTotalMoney.setValue(getTotalMoney());
        dspReceiveAddress.setValue(sOrderEnitity.getAddress());
        dspReceiver.setValue(sOrderEnitity.getReceiveName());
        dspPhoneNo.setValue(sOrderEnitity.getPhone());
        reiRemark.setRemark(sOrderEnitity.getRemark());
        // Only status 1, a draft, keeps the save and submit buttons and an editable remark. Status
        // 2 shows as submitted, and any other value as under review; both of these are read-only.
        if ("1".equals(sOrderEnitity.getOrderStatus())) {
            dspOrderStatus.setValue("草稿");
            tvSaveDraft.setVisibility(View.VISIBLE);
            tvSubmitOrder.setVisibility(View.VISIBLE);
        } else if ("2".equals(sOrderEnitity.getOrderStatus())) {
            dspOrderStatus.setValue("已提交");
            tvSaveDraft.setVisibility(View.GONE);
            tvSubmitOrder.setVisibility(View.GONE);
            reiRemark.setEditEnable(false);
        } else {
            dspOrderStatus.setValue("审核");
            tvSaveDraft.setVisibility(View.GONE);
            tvSubmitOrder.setVisibility(View.GONE);
            reiRemark.setEditEnable(false);
        }

        // The adapter is built once around the details list; later calls only notify it of
        // changes.
        if (baseAdapter == null) {
            baseAdapter = new ZXDHHGoodsDetailListAdapter(OrderDetailActivity.this,
                    sOrderEnitity.getDetails(), R.layout.zxdhh_layout_item_com);
            lvGoods.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }

    }

    // 得到总金额
    private String getTotalMoney() {
        // Sums each color's count times its goods' discount price. For example, a goods at 12.5
        // with colors of 2 and 3 gives 5 × 12.5 = 62.5, which is formatted with the pattern 0.0.
        Float iTotalMoney = 0f;
        List<SOrderDetailEnitity> sOrderDetailEnitities = sOrderEnitity.getDetails();
        for (SOrderDetailEnitity detailEnitity : sOrderDetailEnitities) {
            for (SGoodsColorEnitity colorEnitity : detailEnitity.getColors()) {
                iTotalMoney += colorEnitity.getSvNumber() * detailEnitity.getDiscountPrice();
            }
        }
        return StringUtil.floatToStr(iTotalMoney, "0.0");
    }

    @Override
    protected Intent getRightGotoIntent() {
        return null;
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        // Message 1 from the background thread is forwarded as UI message 2. handleUiMessage has
        // no case for it, so only the base class can act on it.
        switch (msg.what) {
            case 1:
                sendEmptyUiMessage(2);
                break;

            default:
                break;
        }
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
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result is applied; cancelling GoodsDetailActivity leaves the order
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELELCT_AMOUNT) {
                // The -1 default means the extra was absent; both it and colors must be present
                // before the order is touched.
                int iEditPos = data.getIntExtra("iEditPos", -1);
                @SuppressWarnings("unchecked")
                ArrayList<SGoodsColorEnitity> colors = (ArrayList<SGoodsColorEnitity>) data
                        .getSerializableExtra("colors");
                if (iEditPos != -1 && colors != null) {
                    // Replaces that row's colors, then sets its svNumber to their summed count so
                    // the row and the total agree; setAdapter then re-renders.
                    sOrderEnitity.getDetails().get(iEditPos).setColors(colors);
                    sOrderEnitity.getDetails().get(iEditPos).setSvNumber(getGoodsAmount(iEditPos));
                    setAdapter();
                }
            }
        }
    }

    /**
     * Row id stored by onItemLongClick and used when the delete dialog is confirmed.
     */
    private int deletePos = -1;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // mTipDialog is built with this activity passed as its second argument, and its cancel
            // and confirm button ids are handled here.
            case R.id.dialog_btn_cancel:
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                break;
            case R.id.dialog_btn_sure: // 删除item
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                // Removes the long-pressed row locally only; the server sees the change only
                // through a later draft save or submit.
                sOrderEnitity.getDetails().remove(deletePos);
                setAdapter();
                break;
            case R.id.tvSubmitOrder:
                // Cleared first so that repeated taps don't append duplicates. One line is built
                // per color, so two goods with 3 and 2 colors give 5 lines, each carrying goods
                // id, color id and count.
                rAllOrderDetailEnittiys.clear();
                for (SOrderDetailEnitity sEnitity : sOrderEnitity.getDetails()) {
                    for (SGoodsColorEnitity sColorEnitity : sEnitity.getColors()) {
                        ROrderDetailEnitity detail = new ROrderDetailEnitity();
                        detail.setGoId(sEnitity.getGoId());
                        detail.setSvId(sColorEnitity.getSvId());
                        detail.setSvNumber(sColorEnitity.getSvNumber());
                        rAllOrderDetailEnittiys.add(detail);
                    }

                }
                Intent intent = new Intent(this, AddressActivity.class);
                // The cast selects the Serializable putExtra overload, and it holds because the
                // field was created as an ArrayList.
                intent.putExtra("details", (ArrayList<ROrderDetailEnitity>) rAllOrderDetailEnittiys);
                startActivity(intent);
                break;
            case R.id.tvSaveDraft:
                // 只保存数据 不选地址
                rOrderEnitity.setInviteId(AddressActivity.inviteId);
                // Status 1 is the draft value that setAdapter checks for.
                rOrderEnitity.setOrderStatus("1");
                rOrderEnitity.setPkId(sOrderEnitity.getPkId());
                rOrderEnitity.setDetails(getRequestDetail());
                rOrderEnitity.setRemark(reiRemark.getRemark());
                // Posts the assembled rOrderEnitity; on success the list screen is told to refresh
                // and this screen closes.
                saveOrderDraftData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long index) {
        // Rows open for editing only while the order is a draft.
        if ("1".equals(sOrderEnitity.getOrderStatus())) {
            // The row id is used as the index into details and sent as iEditPos, so
            // onActivityResult updates that same row.
            SOrderDetailEnitity detail = sOrderEnitity.getDetails().get((int) index);
            // Copies the detail's display fields into the goods-list entity type that is sent to
            // GoodsDetailActivity.
            SGoodsListItemEnitity sGoodsEnitity = new SGoodsListItemEnitity();
            sGoodsEnitity.setColors(detail.getColors());
            sGoodsEnitity.setDiscountPrice(detail.getDiscountPrice());
            sGoodsEnitity.setGoCode(detail.getGoCode());
            sGoodsEnitity.setGoId(detail.getGoId());
            sGoodsEnitity.setGoName(detail.getGoName());
            sGoodsEnitity.setGoodsSvName(detail.getGoodsSvName());
            sGoodsEnitity.setHandsize(detail.getHandsize());
            sGoodsEnitity.setImageIds(detail.getImageIds());
            sGoodsEnitity.setMarketPrice(detail.getMarketPrice());
            sGoodsEnitity.setSizeSvAllName(detail.getSizeSvAllName());
            sGoodsEnitity.setSizeSvName(detail.getSizeSvName());

            Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailActivity.class);
            intent.putExtra("isEdit", true);// 表示是从已提交的订单进入到商品详细界面的
            intent.putExtra("iEditPos", (int) index);
            intent.putExtra("enitity", sGoodsEnitity);
            startActivityForResult(intent, REQUEST_CODE_SELELCT_AMOUNT);
        }
    }

    /**
     * Builds the draft request lines like the submit branch does, but into a fresh list, and each
     * line also carries the color's name.
     */
    private ArrayList<ROrderDetailEnitity> getRequestDetail() {
        List<ROrderDetailEnitity> rAllOrderDetailEnittiys = new ArrayList<ROrderDetailEnitity>();
        for (SOrderDetailEnitity sEnitity : sOrderEnitity.getDetails()) {
            for (SGoodsColorEnitity sColorEnitity : sEnitity.getColors()) {
                ROrderDetailEnitity rOrderDetailEnitity = new ROrderDetailEnitity();
                rOrderDetailEnitity.setGoId(sEnitity.getGoId());
                rOrderDetailEnitity.svName = sColorEnitity.getSvName();
                rOrderDetailEnitity.setSvId(sColorEnitity.getSvId());
                // A color with no count is sent with the goods' handsize instead.
                rOrderDetailEnitity.setSvNumber(sColorEnitity.getSvNumber() == null ? sEnitity.getHandsize()
                        : sColorEnitity.getSvNumber());
                rAllOrderDetailEnittiys.add(rOrderDetailEnitity);
            }
        }
        return (ArrayList<ROrderDetailEnitity>) rAllOrderDetailEnittiys;
    }

    private void saveOrderDraftData() {
        loadDlg.setMessage("保存中...");
        loadDlg.show();
        // Request code 100018 carries the whole rOrderEnitity.
        HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100018", rOrderEnitity),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        loadDlg.hide();
                        // OrderListActivity registers a receiver for this action.
                        sendBroadcast(new Intent("action.manage.list.refresh"));
                        finish();
                    }

                    @Override
                    public void fail(Message msg) {
                        loadDlg.hide();
                        // On failure the screen stays open with its edits intact, so the save can
                        // be tried again.
                        showToast(msg.obj.toString());
                    }
                });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Created once on first use and reused for later long presses.
        if (mTipDialog == null) {
            mTipDialog = new TipDialog(this, this);
        }
        mTipDialog.setTitle("你确实要删除该商品吗");
        mTipDialog.show();
        // Kept for the dialog's confirm branch; a long press works whatever the order status is.
        deletePos = (int) id;
        // Consumed, so the list does not also deliver an item click that opens the editor.
        return true;
    }

    /**
     * Sums the color counts of one row; for example, colors of 2, 0 and 4 give 6.
     */
    private int getGoodsAmount(int position) {
        int iTotalAmount = 0;
        List<SGoodsColorEnitity> colors = sOrderEnitity.getDetails().get(position).getColors();
        for (SGoodsColorEnitity color : colors) {
            iTotalAmount += color.getSvNumber();
        }
        return iTotalAmount;
    }
}
