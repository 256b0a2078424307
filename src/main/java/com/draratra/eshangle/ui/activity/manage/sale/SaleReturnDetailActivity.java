/*
 * Shows a sale return fetched by the base detail activity with request code "090010", parses it
 * into mDetailEnitity, and fills the display items and goods list. Orders with status 1 get an
 * edit icon that opens the wholesale or retail return editor by order type, and this screen closes
 * when that editor returns OK. The verify and reject buttons post background messages that show a
 * loading dialog and send an HTTP request. The request callbacks post UI messages that dismiss the
 * dialog and show a toast, and on success they broadcast "action.manage.list.refresh", set
 * RESULT_OK and finish. The verify section and the bottom bar start hidden.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnOrderDetailEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.HashMap;

/**
 * 退货详情
 */
public class SaleReturnDetailActivity extends BaseManageDetailActivity implements ISelectItemListener {

    private DisplayItem dspReturnOrderNo;
    private DisplayItem dspReturnOrderNoStatus;
    private DisplayItem dspClientName;
    private DisplayItem dspPlaceOrderTime;
    private DisplayItem dspRecieverAddress;
    private DisplayItem dspAmount;//商品总数
    private DisplayItem dspDiscount;//优惠或折扣
    private LinearLayout llVerifyInfo;//审核视图
    private Button btnReject;//审核，驳回
    private Button btnDelivery;//审核，执行
    private LoadingDialog mLoadingDialog;
    private LinearLayout llBottom;
    private LinearLayout mLlGoodsList;
    private TextView mTvRemark;
    private ImageView imvAdd;
    private SelectItem selVerifyType;
    private RemarkEditItem remOpinion;

    /**
     * MSG_BACK_* codes go through handleBackgroundMessage to start requests, and MSG_UI_* codes go
     * through handleUiMessage to report each request's outcome.
     */
    private static final int MSG_BACK_REJECT = 0x0103;//驳回
    protected static final int MSG_BACK_VERIFY = 0x0102;//审核
    private static final int MSG_UI_REJECT_FAILED = 0x0109;//驳回失败
    /**
     * Request code for the verify-type picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_VERIFY_TYPE = 101;//审核（执行，驳回）
    protected static final int MSG_UI_VERIFY_FAILED = 0x0105;
    protected static final int MSG_UI_VERIFY_SUCCESS = 0x0106;
    private static final int MSG_UI_REJECT_SUCCESS = 0x0110;

    /**
     * mDetailEnitity stays null until a detail result parses, and the edit icon gets its click
     * listener only in displayView after that, so the iv_add branch always sees it set.
     */
    private SaleReturnOrderDetailEnitity  mDetailEnitity;

    protected HashMap<String,String> mSourceMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_return_detail);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        dspReturnOrderNo = (DisplayItem) findViewById(R.id.dspReturnOrderNo);
        dspReturnOrderNoStatus = (DisplayItem) findViewById(R.id.dspReturnOrderNoStatus);
        dspClientName = (DisplayItem) findViewById(R.id.dspClientName);
        dspPlaceOrderTime = (DisplayItem) findViewById(R.id.dspPlaceOrderTime);
        dspRecieverAddress = (DisplayItem) findViewById(R.id.dspRecieverAddress);
        dspAmount = (DisplayItem) findViewById(R.id.dspAmount);
        dspDiscount = (DisplayItem) findViewById(R.id.dspDiscount);
        llVerifyInfo = (LinearLayout) findViewById(R.id.llVerifyInfo);
        btnReject = (Button) findViewById(R.id.btn_reject);
        btnDelivery = (Button) findViewById(R.id.btn_delivery);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        selVerifyType = (SelectItem) findViewById(R.id.si_verify_type);
        remOpinion = (RemarkEditItem) findViewById(R.id.rei_remark);
        imvAdd = (ImageView) findViewById(R.id.iv_add);

        // Both buttons route to this activity's onClick, which turns taps into background
        // messages.
        btnReject.setOnClickListener(this);
        btnDelivery.setOnClickListener(this);
        //隐藏其它多余项
        llVerifyInfo.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
    }

    @Override
    protected String getDetailTitle() {
        return getString(R.string.manage_sale_return_detail_title);
    }

    @Override
    protected String getDetailRequestCode() {
        return "090010";
    }

    @Override
    protected void onParseDetailResult(String result) {
        // The generic detail parser builds a SaleReturnOrderDetailEnitity from the response, and
        // the views are filled right after.
        mDetailEnitity =   HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(
                result, SaleReturnOrderDetailEnitity.class);
        displayView();
    }

    private void displayView() {
        // A null parse result leaves every view unchanged.
        if (mDetailEnitity != null) {
            dspReturnOrderNo.setValue(mDetailEnitity.getBillId());
            // The status line joins the order type name with the status name in parentheses.
            dspReturnOrderNoStatus.setValue(mDetailEnitity.getOrderTypeName()+"("+ mDetailEnitity.getOrderStatusName()+")");
            dspClientName.setValue(mDetailEnitity.getBuyerName());
            dspPlaceOrderTime.setValue(mDetailEnitity.getOrderTime());
            dspRecieverAddress.setValue(mDetailEnitity.getCliplace());
            dspAmount.setValue(mDetailEnitity.getTotalNum()+"");
            dspDiscount.setValue(mDetailEnitity.getDiscountTotalMoney()+"");
            // Only status 1 shows the edit icon and attaches its listener; other statuses leave
            // the icon as the layout defines it.
            if (Integer.valueOf(mDetailEnitity.getOrderStatus())==1) {
                imvAdd.setImageResource(R.drawable.iv_parameter_edit);
                imvAdd.setVisibility(View.VISIBLE);
                imvAdd.setOnClickListener(this);
            }
            initGoods(mDetailEnitity.getSellDetails());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent intent;

        switch(v.getId()){
            case R.id.iv_add:
                // Order type "1" opens the wholesale editor, and any other type opens the retail
                // editor.
                if(mDetailEnitity.getOrderType().equals("1")){
                    intent = new Intent(this, SaleReturnAddWholeOrderActivity.class);
                }else{
                    intent = new Intent(this, SaleReturnAddRetailOrderActivity.class);
                }
                intent.putExtra("enitity",mDetailEnitity);
                // Request code 0 is handled in onActivityResult by closing this screen.
                super.startActivityForResult(intent, 0);
                break;
            case R.id.btn_delivery:
                sendEmptyBackgroundMessage(MSG_BACK_VERIFY);
                break;
            case R.id.btn_reject:
                sendEmptyBackgroundMessage(MSG_BACK_REJECT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // An OK result from the editor closes the detail screen.
            if (requestCode == 0) {
                super.finishAnimationActivity();
            }else  if (requestCode == REQUEST_CODE_SELECT_VERIFY_TYPE) {
                int select = data.getIntExtra("select", 0);
                selVerifyType.select(select);
                // Select index 2 shows only the reject button, and any other index shows only the
                // verify button, each with its label set here.
                if(select == 2){
                    btnDelivery.setVisibility(View.GONE);
                    btnReject.setText("驳回");
                    btnReject.setVisibility(View.VISIBLE);
                }else{
                    btnDelivery.setVisibility(View.VISIBLE);
                    btnDelivery.setText("审核");
                    btnReject.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        // Both cases create the loading dialog if needed, set a message and show it before the
        // request is sent.
        switch (msg.what) {
            case MSG_BACK_VERIFY:
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_verify));
                mLoadingDialog.show();
                verify();
                break;
            case MSG_BACK_REJECT:
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_reject));
                mLoadingDialog.show();
                reject();
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            // A failed verify shows a fixed string, while a failed reject shows the reason text
            // carried in msg.obj.
            case MSG_UI_VERIFY_FAILED:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                showToast(R.string.verify_faild);
                break;
            case MSG_UI_REJECT_FAILED:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            // On success, the list-refresh broadcast goes out and RESULT_OK with "refresh" set to
            // true is returned before finishing.
            case MSG_UI_VERIFY_SUCCESS:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                showToast(R.string.common_text_verify_success);
                Intent intent = new Intent();
                intent.putExtra("refresh",true);
                sendBroadcast(new Intent("action.manage.list.refresh"));
                setResult(RESULT_OK,intent);
                super.finishAnimationActivity();
                break;

            case MSG_UI_REJECT_SUCCESS:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                showToast(R.string.common_text_reject_success);
                Intent it = new Intent();
                it.putExtra("refresh",true);
                sendBroadcast(new Intent("action.manage.list.refresh"));
                setResult(RESULT_OK,it);
                super.finishAnimationActivity();
                break;
        }
    }

    /* 审核 */
    protected void verify(){
        // The verify request sends "070008" with mId, the selected verify type code and the
        // remark; the type code must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException before anything is sent.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getVerifyCommonRequestParm(
                "070008",mId,
                Integer.parseInt(selVerifyType.getSelectCode()),remOpinion.getRemark()), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // Request errors become MSG_UI_VERIFY_FAILED carrying the reason, and anything
                // else becomes MSG_UI_VERIFY_SUCCESS carrying the raw response.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_VERIFY_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(SaleReturnDetailActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_UI_VERIFY_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }
    /* 驳回 */
    protected void reject(){
        // The reject request uses the loaded detail's pkId, not mId, so mDetailEnitity must be
        // non-null when it runs.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getRejectRequestParm(
                mDetailEnitity.getPkId(),"070009"),
                new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // Errors are sent as MSG_UI_REJECT_FAILED with the reason text, and successes as
                // MSG_UI_REJECT_SUCCESS with the response.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_REJECT_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(SaleReturnDetailActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_UI_REJECT_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void selectClick(int id) {
        Intent intent = new Intent(SaleReturnDetailActivity.this, SelectValueActivity.class);
        intent.putExtra("values", selVerifyType.getSelectList());
        // REQUEST_CODE_SELECT_VERIFY_TYPE makes onActivityResult apply the picked index and switch
        // which button is visible.
        super.startAnimationActivityForResult(intent, REQUEST_CODE_SELECT_VERIFY_TYPE);
    }
}
