/*
 * Loads one order by the pkId passed in the intent, fills the header fields and a brand list from
 * it, and lets the user submit an order that is not yet submitted. initData shows a loading dialog
 * and calls getOrderDetailData. That method sends request "100017" and, on success, stores the
 * parsed SOrder2Enitity in response and lets setAdapter draw it. Tapping tvCalculate opens a
 * TipDialog whose buttons report back to this activity's onClick. Its sure button calls
 * rejectOrder, which sends request "100022" and then reloads the detail so the new status is
 * shown.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.ROrderDetailEnitity;
import com.draratra.eshangle.data.enitity.server.SOrder2Enitity;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2OrderDetailAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 订单详情2
 */
public class OrderDetail2Activity extends BaseTitleActivity implements View.OnClickListener {

    private TextView tvReceiver, tvPhoneNo, tvCalculate,tvText,tvOrderNo,tvTime,tvHolder,tvOrderState, tvTotalValue,tvRemark,tvTotalAmountValue;          // 订单信息
    private ListView lvContent;
    private LoadingDialog loadDlg;
    private int page = 1;
    private String pkId;
    private List<ROrderDetailEnitity> rAllOrderDetailEnittiys = new ArrayList<ROrderDetailEnitity>();
    private BaseAdapter baseAdapter;
    /**
     * Starts as an empty object and is replaced by each successful detail load, so setAdapter
     * always reads the latest server copy.
     */
    private SOrder2Enitity response = new SOrder2Enitity();
    private TipDialog tipDlg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh2_activity_order_detail);
        // initView runs first because the detail callback's setAdapter writes into the views found
        // there.
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        super.initView();
        tvReceiver = (TextView) findViewById(R.id.tvReceiver);
        tvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        tvText = (TextView) findViewById(R.id.tvText);
        tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvHolder = (TextView) findViewById(R.id.tvHolder);
        tvOrderState = (TextView)findViewById(R.id.tvOrderState);
        lvContent = (ListView) findViewById(R.id.lvGoods);
        tvTotalValue = (TextView)findViewById(R.id.tvTotalValue);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvCalculate = (TextView) findViewById(R.id.tvCalculate);
        tvTotalAmountValue = (TextView)findViewById(R.id.tvTotalAmountValue);
    }

    protected void initListener() {
        tvCalculate.setOnClickListener(this);
    }

    protected void initData() {
        // The title is set here directly, since getDetailTitle returns null.
        tvTitle.setText("订单详情");
        pkId = getIntent().getStringExtra("pkId");
        loadDlg = new LoadingDialog(this);
        loadDlg.setMessage("加载中...");
        loadDlg.show();
        getOrderDetailData();
    }

    private void setAdapter(){
        tvReceiver.setText(response.getReceiveName());
        tvPhoneNo.setText(response.getPhone());
        tvText.setText(response.getAddressName());
        tvOrderNo.setText("订单号:"+response.getBillId());
        tvHolder.setText("举办方:"+response.getSponsorName());
        tvTime.setText("时间:"+response.getOrderTime());
        tvRemark.setText(response.getRemark());
        // A status string of "2" displays as submitted and hides the submit button. Any other
        // value shows the button, so the order can still be submitted.
        if (response.getOrderStatus().equals("2")){
            tvOrderState.setText("订单状态:已提交");
            tvCalculate.setVisibility(View.GONE);
        }
        else {
            tvOrderState.setText("订单状态:未提交");
            tvCalculate.setVisibility(View.VISIBLE);
        }

        tvTotalAmountValue.setText(response.getTotalNum()+"件");
        tvTotalValue.setText("￥"+response.getDiscountTotalMoney());
        // The goods list is built from the brands of the loaded order and is replaced on every
        // reload.
        baseAdapter = new ZXDHH2OrderDetailAdapter(this,
                response.getBrands(),
                R.layout.zxdhh2_layout_item_order);
        lvContent.setAdapter(baseAdapter);
    }
    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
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
    protected Intent getRightGotoIntent() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvCalculate) {
            // The dialog gets this activity as its click listener, so its buttons arrive in this
            // same onClick and are told apart by view id.
            tipDlg = new TipDialog(this, this);
            tipDlg.setBtnSure("提交");
            tipDlg.setTitle("你是否要提交订单?");
            tipDlg.show();
        }
         else if ((v.getId() == R.id.dialog_btn_sure)) {
            rejectOrder();
            tipDlg.dismiss();
        } else if ((v.getId() == R.id.dialog_btn_cancel)) {
            tipDlg.dismiss();
        }
    }

    private void getOrderDetailData() {
        // Without a pkId, no request is sent.
        if (pkId == null)
            return;
        HttpUtil.request(this,
                ServerDisplayToRequest.getRequestByOne("100017", "pkId", pkId),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        response = RemoteToServer.getServerObj(msg.obj.toString(), SOrder2Enitity.class);
                        setAdapter();
                        loadDlg.hide();
                    }

                    @Override
                    public void fail(Message msg) {
                        OrderDetail2Activity.this.showToast(msg.obj.toString());
                        loadDlg.hide();
                    }
                });
    }
    @Override
    protected String getDetailTitle() {
        return null;
    }

    private void rejectOrder() {
        if (pkId == null)
            return;
        // The current loading dialog is dismissed and replaced with one that shows a different
        // message.
        loadDlg.dismiss();
        loadDlg = new LoadingDialog(this);
        loadDlg.setMessage("请稍候...");
        loadDlg.show();

        HttpUtil.request(this,
                ServerDisplayToRequest.getRequestByOne("100022", "pkId", pkId),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        // On success the loading dialog stays up until the reload finishes, and
                        // then getOrderDetailData's callbacks hide it.
                        getOrderDetailData();

                    }

                    @Override
                    public void fail(Message msg) {
                        OrderDetail2Activity.this.showToast(msg.obj.toString());
                        loadDlg.hide();
                    }
                });
    }



    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the activity window still exists.
        if (loadDlg != null) {
            loadDlg.dismiss();
        }
        super.onDestroy();
    }
}
