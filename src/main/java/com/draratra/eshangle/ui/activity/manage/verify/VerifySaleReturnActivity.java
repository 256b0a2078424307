/*
 * Shows one sale-return order's details and lets the user verify it or reject it. When the detail
 * response reaches onParseDetailResult, it is parsed into mDetailEnitity and displayView fills the
 * fields; the order status decides which controls are shown. The verify type is chosen through
 * SelectValueActivity, and onActivityResult uses that choice to pick the verify or the reject
 * button. A button click posts a background message, which shows the shared LoadingDialog and
 * starts an HTTP call. The call's result comes back as a UI message that dismisses the dialog and,
 * on success, broadcasts a list refresh and finishes with a refresh flag.
 */
package com.draratra.eshangle.ui.activity.manage.verify;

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
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnAddRetailOrderActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnAddWholeOrderActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.HashMap;

public class VerifySaleReturnActivity extends BaseManageDetailActivity implements
        ISelectItemListener {
    /**
     * UI message codes for the reject result; handleUiMessage handles them after reject()
     * finishes.
     */
    private static final int MSG_UI_REJECT_FAILED = 265;
    private static final int MSG_UI_REJECT_SUCCESS = 272;
    private DisplayItem dspReturnOrderNo, dspReturnOrderNoStatus, dspClientName,
            dspPlaceOrderTime, dspRecieverAddress, dspAmount, dspDiscount;
    private LinearLayout llVerifyInfo;
    private ImageView imvAdd;
    private SelectItem selVerifyType;
    private RemarkEditItem remOpinion;
    private Button btnDelivery, btnReject;
    private LinearLayout mLlGoodsList;
    private TextView mTvRemark;
    private LinearLayout llBottom;
    /**
     * Parsed order detail; stays null until onParseDetailResult runs, and displayView does nothing
     * while it is null.
     */
    private SaleReturnOrderDetailEnitity mDetailEnitity;
    /**
     * Request code for the verify type picker; onActivityResult tells it apart from request code
     * 0, which the edit screen uses.
     */
    private static final int REQUEST_CODE_SELECT_VERIFY_TYPE = 101;
    /**
     * Background codes are handled in handleBackgroundMessage, and UI codes in handleUiMessage;
     * the HTTP callbacks move each flow from one to the other.
     */
    protected static final int MSG_BACK_VERIFY = 258;
    private static final int MSG_BACK_REJECT = 259;
    protected static final int MSG_UI_VERIFY_SUCCESS = 262;
    protected static final int MSG_UI_VERIFY_FAILED = 261;
    private LoadingDialog mLoadingDialog;

    /**
     * Maps each verify key to its label, taken from two parallel resource arrays; on later calls
     * the same keys are overwritten.
     */
    protected HashMap<String, String> mSourceMap;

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
        btnReject.setOnClickListener(this);
        btnDelivery.setOnClickListener(this);
    }

    @Override
    protected String getDetailTitle() {
        return getString(R.string.manage_sale_return_detail_title);
    }

    @Override
    protected String getDetailRequestCode() {
        // Request code string the base detail class uses for this screen, kept as given.
        return "090010";
    }

    @Override
    protected void onParseDetailResult(String result) {
        // The result may be null, which displayView guards against.
        mDetailEnitity = HttpParseHelper.getInstance()
                .parseBaseDataDetailRequestResult(result,
                        SaleReturnOrderDetailEnitity.class);
        displayView();
    }

    private void displayView() {
        if (mDetailEnitity != null) {
            dspReturnOrderNo.setValue(mDetailEnitity.getBillId());
            dspReturnOrderNoStatus.setValue(mDetailEnitity.getOrderStatusName());
            dspClientName.setValue(mDetailEnitity.getBuyerName());
            dspPlaceOrderTime.setValue(mDetailEnitity.getOrderTime());
            dspRecieverAddress.setValue(mDetailEnitity.getCliplace());
            // Appending an empty string turns the numeric totals into text for the display items.
            dspAmount.setValue(mDetailEnitity.getTotalNum() + "");
            dspDiscount.setValue(mDetailEnitity.getDiscountTotalMoney() + "");
            // The bottom bar starts hidden; only the status 2 branch below shows it again.
            llBottom.setVisibility(View.GONE);
            // The status arrives as a string and is parsed to an int; only status 1 gets the edit
            // icon, whose click reaches onClick through case iv_add.
            if (Integer.valueOf(mDetailEnitity.getOrderStatus()) == 1) {
                // 状态为 1 时可编辑
                imvAdd.setImageResource(R.drawable.iv_parameter_edit);
                imvAdd.setVisibility(View.VISIBLE);
                imvAdd.setOnClickListener(this);
            }
            if (mSourceMap == null) {
                mSourceMap = new HashMap<String, String>();
            }
            String[] keys = getResources().getStringArray(
                    R.array.verify_sale_key);
            String[] values = getResources().getStringArray(
                    R.array.verify_sale_value);
            // Pairs keys[i] with values[i], so the values array must be at least as long as the
            // keys array.
            for (int i = 0; i < keys.length; i++) {
                mSourceMap.put(keys[i], values[i]);
            }
            selVerifyType.setISelectItemListener(this);
            selVerifyType.setSourceData(mSourceMap);
            // Preselects position 1 of the source data; later choices come back through
            // onActivityResult.
            selVerifyType.select(1);
            switch (Integer.valueOf(mDetailEnitity.getOrderStatus())) {
                case 2:
                    btnDelivery.setVisibility(View.VISIBLE);
                    btnReject.setVisibility(View.GONE);
                    llBottom.setVisibility(View.VISIBLE);
                    llVerifyInfo.setVisibility(View.VISIBLE);
                    btnDelivery.setText("审核");
                    break;
                default:
                    btnDelivery.setVisibility(View.GONE);
                    btnReject.setVisibility(View.GONE);
                    llVerifyInfo.setVisibility(View.GONE);
                    break;
            }
            // The goods rows come from the sell details, drawn by the base class's initGoods.
            initGoods(mDetailEnitity.getSellDetails());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // An order type of "1" opens the whole-order editor, and any other value opens the
            // retail one; both get the current entity under the "enitity" extra.
            case R.id.iv_add:
                // 编辑交易信息
                if (mDetailEnitity.getOrderType().equals("1")) {
                    // 整单
                    intent = new Intent(this,
                            SaleReturnAddWholeOrderActivity.class);
                } else {
                    // 零售
                    intent = new Intent(this,
                            SaleReturnAddRetailOrderActivity.class);
                }
                intent.putExtra("enitity", mDetailEnitity);
                // Uses request code 0; when that editor returns RESULT_OK, onActivityResult closes
                // this screen.
                super.startActivityForResult(intent, 0);
                break;
            case R.id.btn_delivery:
                // Verify and reject go through background messages, so the loading dialog and the
                // HTTP call start from handleBackgroundMessage.
                sendEmptyBackgroundMessage(MSG_BACK_VERIFY);
                break;
            case R.id.btn_reject:
                // 驳回
                sendEmptyBackgroundMessage(MSG_BACK_REJECT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker or editor leaves the screen as it
        // was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                super.finishAnimationActivity();
            } else if (requestCode == REQUEST_CODE_SELECT_VERIFY_TYPE) {
                // The "select" extra defaults to 0. A value of 2 hides the verify button and shows
                // a reject button; any other value shows the verify button. For example, 1 shows
                // only the verify button.
                int select = data.getIntExtra("select", 0);
                selVerifyType.select(select);
                if (select == 2) {
                    btnDelivery.setVisibility(View.GONE);
                    btnReject.setText("驳回");
                    btnReject.setVisibility(View.VISIBLE);
                } else {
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
        switch (msg.what) {
            // Both cases reuse one lazily created LoadingDialog, changing its message before
            // showing it.
            case MSG_BACK_VERIFY:
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage(getResources().getString(
                        R.string.dialog_tip_verify));
                mLoadingDialog.show();
                verify();
                break;
            case MSG_BACK_REJECT:
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage(getResources().getString(
                        R.string.dialog_tip_reject));
                mLoadingDialog.show();
                reject();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // A verify failure shows a fixed message, while a reject failure below shows the
            // reason carried in msg.obj.
            case MSG_UI_VERIFY_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(R.string.verify_faild);
                break;
            case MSG_UI_VERIFY_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(R.string.common_text_verify_success);
                // The "refresh" extra is what VerifySaleReturnListActivity checks for request code
                // 1; the broadcast asks other management lists to reload.
                Intent intent = new Intent();
                intent.putExtra("refresh", true);
                sendBroadcast(new Intent("action.manage.list.refresh"));
                setResult(RESULT_OK, intent);
                super.finishAnimationActivity();
                break;
            case MSG_UI_REJECT_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(R.string.common_text_reject_success);
                Intent it = new Intent();
                it.putExtra("refresh", true);
                sendBroadcast(new Intent("action.manage.list.refresh"));
                setResult(RESULT_OK, it);
                super.finishAnimationActivity();
                break;
            case MSG_UI_REJECT_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Posts the verify request built from the request code, mId, the selected code parsed as an
     * int, and the remark text. Each outcome is passed to the UI handler as a message, the reason
     * on failure or the raw data on success. The selected code must be numeric for parseInt.
     */
    protected void verify() {
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
                .getVerifyCommonRequestParm(
                        "070008",
                        mId, Integer.parseInt(selVerifyType.getSelectCode()),
                        remOpinion.getRemark()),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_VERIFY_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    VerifySaleReturnActivity.this, data, error);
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

    /**
     * Reads mDetailEnitity's pkId, so it needs the detail to be loaded; the result is reported
     * through the two reject UI messages.
     */
    protected void reject() {
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
                .getRejectRequestParm(mDetailEnitity.getPkId(),
                        "070009"),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_REJECT_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    VerifySaleReturnActivity.this, data, error);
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

    /**
     * The id argument is not used; the picker receives the current option list, and its answer
     * returns under REQUEST_CODE_SELECT_VERIFY_TYPE.
     */
    @Override
    public void selectClick(int id) {
        Intent intent = new Intent(this, SelectValueActivity.class);
        intent.putExtra("values", selVerifyType.getSelectList());
        super.startAnimationActivityForResult(intent,
                REQUEST_CODE_SELECT_VERIFY_TYPE);
    }

}
