/*
 * Runs the screen for entering a cash retail sale order. The user picks a client, a pay way, a
 * date, goods and the amount received, and the screen shows the change. Goods arrive from the
 * selection screen, a camera scan or, on a PDA, directly; every return is merged into
 * mSelectGoods, and initGoodsInfo recomputes the count, the total (itotalMoney) and the received
 * amount. Submit and save-draft both validate through isInputFinish, show the shared loading
 * dialog and post a background message. Only the draft flag differs between getRequestParam and
 * saveDraft. Success messages on the UI side broadcast a refresh and close the screen.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageAddActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPayWayActivity;
import com.draratra.eshangle.ui.activity.manage.SelectRetailGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.UpdateGoodsActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.UnEditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.TimePopupWindow;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 现金零售单添加
 */
public class SaleOrderAddRetailActivity extends BaseManageAddActivity {

    /*************************** 常量定义 ***************************/
    // 背景线程消息
    protected static final int MSG_BACK_SAVE_DRAFT = 0x201;
    // 用户线程消息
    protected static final int MSG_UI_SAVE_DRAFT_FAILED = 0x202;
    /**
     * Sent by saveDraft's callback once the draft request returns without error; handleUiMessage
     * then closes the screen just as it does for a normal save.
     */
    protected static final int MSG_UI_SAVE_DRAFT_SUCCESS = 0x203;

    /**
     * Request codes must stay distinct from REQUEST_CODE_SELECT_CLIENT and REQUEST_CODE_ADD_RETAIL_GOODS, which
     * onActivityResult also matches on.
     */
    private static final int REQUEST_CODE_SELECT_PAY_WAY = 0x65;

    /**
     * The result replaces the goods entry at mUpdatePos, which onGoodsClick records before it
     * opens the edit screen.
     */
    private static final int REQUEST_CODE_UPDATE_GOODS = 0x79;

    /**
     * A scanned code comes back under this code and is forwarded to goods selection rather than
     * added directly.
     */
    private static final int REQUEST_CODE_SCAN_CODE = 0x83;

    /*************************** 成员属性 ***************************/
    // 付款方式
    private UnEditItem mUeiPayWay;
    // 选择的付款方式
    private PayWayEnitity mPayWayEnitity;
    // 所有选择的商品列表
    private ArrayList<SelectRetailGoodsEnitity> mSelectGoods;
    // 总数量
    private UnEditItem mUeiNumber;
    // 总金额
    private UnEditItem mUeiSumPrice;
    // 扫描
    private ImageView mIvScan;
    // 保存
    private Button mBtnSubmit;
    // 保存草稿
    private Button mBtnSaveDraft;

    /**
     * Shows the order date. It starts at the current time and is changed through timePopWindow.
     */
    private DisplayItem dspDate;
    private RemarkEditItem reMark;
    private TimePopupWindow timePopWindow;

    // 找零
    private UnEditItem uneFindRetail;
    // 实际收款额
    private EditItem ueActuallyReceive;

    /**
     * Sum of market price times count times discount over all selected goods, written only by
     * initGoodsInfo. The received-amount watcher and isInputFinish read it to compute the change
     * and to reject amounts that are too small.
     */
    private double itotalMoney = 0.0;

    /*************************** 重写父类方法 ***************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every widget by id.
        setContentView(R.layout.activity_sale_order_add_retail);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mUeiPayWay = (UnEditItem) findViewById(R.id.uei_pay_way);
        mUeiSumPrice = (UnEditItem) findViewById(R.id.uei_sum_price);
        mUeiNumber = (UnEditItem) findViewById(R.id.uei_number);
        mIvScan = (ImageView) findViewById(R.id.iv_scan);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSaveDraft = (Button) findViewById(R.id.btn_save_draft);
        // The pay-way row shows this hint only when no content is set; the default cash pay way
        // set at the end of initView fills it.
        mUeiPayWay.setHint(getString(R.string.manage_select_pay_way));


        uneFindRetail = (UnEditItem) findViewById(R.id.ueFindRetail);
        reMark = (RemarkEditItem) findViewById(R.id.rei_remark);

        ueActuallyReceive = (EditItem) findViewById(R.id.ueActuallyReceive);
        // Restricts the received field to decimal input; the watcher below still guards against an
        // empty string and a lone ".".
        ueActuallyReceive.setInputTypeDouble();
        ueActuallyReceive.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty string or a lone "." would make Double.valueOf throw, so both show zero
                // change without parsing.
                if (!s.toString().equals("") && !s.toString().equals(".")) {
                    double actuallyReceive = Double.valueOf(s.toString());
                    // An amount 100 or more above the total is rejected and replaced by
                    // StringUtil.ceil of the total. For example, with a total of 35.20, entering
                    // 140 gives 104.80 over and triggers the toast.
                    if (actuallyReceive - itotalMoney >= 100) {
                        showToast("实收金额太大了");
                        ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
                    } else if (actuallyReceive > StringUtil.ceil(itotalMoney)) {
                        ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
                    } else if (actuallyReceive - itotalMoney < 0) {
                        // An amount below the total shows zero change here; isInputFinish later
                        // blocks saving in this case.
                        uneFindRetail.setContent("￥ 0.00");
                    } else {
                        // Change is received minus total. For example, if the ceiling allows it,
                        // receiving 36 on a total of 35.20 shows ￥ 0.80.
                        uneFindRetail.setContent(String.format("￥ %.2f", actuallyReceive - itotalMoney));
                    }
                } else {
                    uneFindRetail.setContent("￥ 0.00");
                }
            }
        });

        // The popup gets this activity as its click listener, so its cancel and confirm buttons
        // arrive in onClick as btnTimeCancer and btnTimeEnter.
        timePopWindow = new TimePopupWindow(this, this);
        dspDate = (DisplayItem) findViewById(R.id.dspDate);
        dspDate.setArrVisibility(View.VISIBLE);
        dspDate.setValue(DateTimeUtil.getCurrentTimeInString());
        dspDate.setOnClickListener(this);

        mIvScan.setOnClickListener(this);
        mUeiPayWay.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnSaveDraft.setOnClickListener(this);

        // mPayWayEnitity is still null when initView runs from onCreate, so the pay way starts as
        // cash with pkId "1". The received and change rows are shown or hidden only when a pay way
        // comes back from SelectPayWayActivity.
        if (mPayWayEnitity == null) {
            mPayWayEnitity = new PayWayEnitity();
            mPayWayEnitity.setPkId("1");
            mPayWayEnitity.setTypeName("现金支付");
            mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
        }
    }

    @Override
    protected Hashtable<String, Object> getRequestParam() {
        // Builds the normal save request with the draft flag false. saveDraft builds the same
        // request with true. Both read the date, remark, received text, pay way, goods and client
        // at call time.
        return HttpParamHelper.getInstance().getRetailOrderSaveRequestParm("", dspDate.getValue(), reMark.getRemark(), ueActuallyReceive.getContent(),
                mPayWayEnitity, mSelectGoods, mClientEnitity, false);
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first; the cases below only add to it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_scan:
                // Goods selection receives the client as an extra, so scanning is blocked until a
                // client is chosen.
                if (mClientEnitity == null) {
                    showToast("请先选择客户");
                } else {
                    // A PDA goes straight to goods selection. Other devices open ScanActivity,
                    // whose code comes back under REQUEST_CODE_SCAN_CODE and is then passed on to
                    // goods selection.
                    if (EshangleApplication.isPDA) {
                        Intent intent = new Intent(this, SelectRetailGoodsActivity.class);
                        intent.putExtra("client", mClientEnitity);
                        // 选择商品
                        super.startAnimationActivityForResult(intent, REQUEST_CODE_ADD_RETAIL_GOODS);
                    } else {
                        Intent it = new Intent(this, ScanActivity.class);
                        super.startAnimationActivityForResult(it, REQUEST_CODE_SCAN_CODE);
                    }
                }
                break;

            case R.id.rl_add_goods:
                if (mClientEnitity == null) {
                    showToast("请先选择客户");
                } else {
                    Intent intent = new Intent(this, SelectRetailGoodsActivity.class);
                    intent.putExtra("client", mClientEnitity);
                    super.startAnimationActivityForResult(intent, REQUEST_CODE_ADD_RETAIL_GOODS);
                }
                break;

            case R.id.btn_submit:
                // If validation fails, isInputFinish has already shown a toast and nothing is
                // sent. The loading dialog is created once, shared with the draft path, and
                // dismissed in handleUiMessage.
                if (isInputFinish()) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_add));
                    mLoadingDialog.show();
                    // 提交订单
                    sendEmptyBackgroundMessage(MSG_BACK_SAVE);
                }
                break;

            case R.id.dspDate:
                timePopWindow.show();
                break;

            case R.id.uei_pay_way:
                Intent intent = new Intent(this, SelectPayWayActivity.class);
                super.startAnimationActivityForResult(intent, REQUEST_CODE_SELECT_PAY_WAY);
                break;
            case R.id.btn_save_draft:
                if (isInputFinish()) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_add));
                    mLoadingDialog.show();
                    // Handled in handleBackgroundMessage, which calls saveDraft; the result
                    // returns as one of the two draft UI messages.
                    sendEmptyBackgroundMessage(MSG_BACK_SAVE_DRAFT);
                }
                break;
            case R.id.btnTimeCancer:
                timePopWindow.dismiss();
                break;
            case R.id.btnTimeEnter:
                // Copies the chosen time into the date row; getRequestParam and saveDraft read
                // that row when sending.
                dspDate.setValue(timePopWindow.getTime());
                timePopWindow.dismiss();
                break;
            case R.id.dialog_btn_cancel:
                if (mTipDialog != null) {
                    if (mTipDialog.isShowing()) {
                        mTipDialog.dismiss();
                    }
                }
                break;
            // Confirms the delete started by onLongGoodsClick. The size check skips removal if
            // mDeletePos no longer points into the list.
            case R.id.dialog_btn_sure:
                if (mTipDialog != null) {
                    if (mTipDialog.isShowing()) {
                        mTipDialog.dismiss();
                    }
                }
                showToast(R.string.common_text_delete_success);
                if (mSelectGoods != null) {
                    if (mSelectGoods.size() > mDeletePos) {
                        mSelectGoods.remove(mDeletePos);
                        // Recomputing also overwrites the received field with StringUtil.ceil of
                        // the new total.
                        initGoodsInfo();
                    }
                }
                break;
        }
    }

    /**
     * 判断是否输入完成
     *
     * @return boolean
     */
    private boolean isInputFinish() {
        // Checks run in a fixed order and stop at the first failure: pay way, goods present,
        // received amount entered and at least the total, then client. A null list and an empty
        // list show the same toast. The received-amount check applies whatever pay way is chosen.
        // For example, with a total of 35.20, a received amount of 35 is rejected.
        if (mPayWayEnitity == null) {
            showToast(mUeiPayWay.getTitle() + getString(R.string.common_toast_input_no_empty));
        } else if (mSelectGoods == null) {
            showToast(getString(R.string.manage_select_goods_first));
        } else if (mSelectGoods != null && mSelectGoods.size() > 0) {
            if (ueActuallyReceive.getContent().equals("") || ueActuallyReceive.getContent().equals(".")) {
                showToast("请输入实收金额");
            } else if (Double.valueOf(ueActuallyReceive.getContent()) < itotalMoney) {
                showToast("实收金额不能小于商品总金额");
            } else if (mClientEnitity == null) {
                showToast(mCiClient.getTitle() + getString(R.string.common_toast_input_no_empty));
            } else {
                return true;
            }
        } else {
            showToast(getString(R.string.manage_select_goods_first));
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // 选择客户
            if (requestCode == REQUEST_CODE_SELECT_CLIENT) {
                if (data != null) {
                    ClientEnitity temp = (ClientEnitity) data.getSerializableExtra("enitity");
                    if (temp != null) {
                        // A first client is simply stored. A different pkId replaces the client
                        // and clears the goods chosen so far, resetting the totals to zero.
                        // Picking the same client again changes nothing.
                        if (mClientEnitity == null) {
                            mClientEnitity = temp;
                            // The discount is stored as a fraction and shown as a percentage; for
                            // example, 0.85 becomes "85.00%".
                            mCiClient.setClient(mClientEnitity.getCusName() + "  " + getString(R.string.common_select_goods_discount)
                                    + String.format("%.2f", (mClientEnitity.getDiscount() * 100)) + "%");
                        } else if (!mClientEnitity.getPkId().equals(temp.getPkId())) {
                            mClientEnitity = temp;
                            mCiClient.setClient(mClientEnitity.getCusName() + "  " + getString(R.string.common_select_goods_discount)
                                    + String.format("%.2f", (mClientEnitity.getDiscount() * 100)) + "%");
                            if (mSelectGoods == null) {
                                mSelectGoods = new ArrayList<SelectRetailGoodsEnitity>();
                            }
                            mSelectGoods.clear();
                            initGoodsInfo();
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_SELECT_PAY_WAY) {
                mPayWayEnitity = (PayWayEnitity) data.getSerializableExtra("enitity");
                if (mPayWayEnitity != null) {
                    mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
                    // The received-amount and change rows are visible only while the selected pay
                    // way's type name matches the cash name used for the default.
                    if (mPayWayEnitity.getTypeName().equals("现金支付")) {
                        ueActuallyReceive.setVisibility(View.VISIBLE);
                        uneFindRetail.setVisibility(View.VISIBLE);
                    } else {
                        ueActuallyReceive.setVisibility(View.GONE);
                        uneFindRetail.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_RETAIL_GOODS) {
                @SuppressWarnings("unchecked")
                ArrayList<SelectRetailGoodsEnitity> tempList = (ArrayList<SelectRetailGoodsEnitity>) data.getSerializableExtra("selects");
                // A null or empty return adds nothing and leaves the totals as they were.
                if (tempList != null && tempList.size() != 0) {
                    if (mSelectGoods == null) {
                        mSelectGoods = new ArrayList<SelectRetailGoodsEnitity>();
                    }
                    // Each returned item is compared by gsId against every item already chosen. A
                    // match is updated in place; otherwise the item is appended.
                    for (int i = 0; i < tempList.size(); i++) {
                        SelectRetailGoodsEnitity enitity = tempList.get(i);
                        boolean isExist = false;
                        for (int k = 0; k < mSelectGoods.size(); k++) {
                            SelectRetailGoodsEnitity select = mSelectGoods.get(k);
                            // Goods with the same gsId are merged, not duplicated: counts add up
                            // (2 already chosen plus 3 returned gives 5) and the newly returned
                            // discount and sale price replace the old ones.
                            if (select.getGsId().equals(enitity.getGsId())) {
                                isExist = true;
                                select.setGoodsDiscount(enitity.getGoodsDiscount());
                                select.setDiscountPrice(enitity.getDiscountPrice());
                                select.setSelectNumber(select.getSelectNumber() + enitity.getSelectNumber());
                                // select is already the list's own element, so this set stores the
                                // same object back.
                                mSelectGoods.set(k, select);
                                break;
                            }
                        }
                        if (!isExist) {
                            mSelectGoods.add(enitity);
                        }
                    }
                    if (mSelectGoods != null) {
                        initGoodsInfo();
                    }
                }
            } else if (requestCode == REQUEST_CODE_UPDATE_GOODS) {
                SelectRetailGoodsEnitity goods = (SelectRetailGoodsEnitity) data.getSerializableExtra("enitity");
                if (goods != null) {
                    // Replaces the edited entry in place; its new count and discount take effect
                    // in the totals recomputed next.
                    mSelectGoods.set(mUpdatePos, goods);
                    initGoodsInfo();
                }
            } else if (requestCode == REQUEST_CODE_SCAN_CODE) {
                String code = data.getStringExtra("code");
                // An empty scan result is ignored. A code opens goods selection with that code,
                // and the result is merged through REQUEST_CODE_ADD_RETAIL_GOODS.
                if (!StringUtil.isEmpty(code)) {
                    Intent intent = new Intent(this, SelectRetailGoodsActivity.class);
                    intent.putExtra("client", mClientEnitity);
                    intent.putExtra("code", code);
                    super.startAnimationActivityForResult(intent, REQUEST_CODE_ADD_RETAIL_GOODS);
                }
            }
        }
    }

    /**
     * 初始化选择商品的信息
     */
    private void initGoodsInfo() {
        // initGoods, from the base class, receives the list before the totals are computed.
        initGoods(mSelectGoods);
        // 总数
        int sumNumber = 0;
        // 总金额
        double sumPrice = 0;
        String unit = "";
        for (int i = 0; i < mSelectGoods.size(); i++) {
            SelectRetailGoodsEnitity enitity = mSelectGoods.get(i);
            unit = enitity.getUnit();
            sumNumber = sumNumber + enitity.getSelectNumber();
            // The total uses market price times count times discount, not the stored discount
            // price. For example, 3 at 10 with a discount of 0.9 plus 2 at 5 with a discount of 1
            // gives 27 + 10 = 37 and a count of 5.
            sumPrice = sumPrice + (enitity.getMarketPrice() * enitity.getSelectNumber() * enitity.getGoodsDiscount());
        }
        itotalMoney = sumPrice;
        // Any received amount typed earlier is replaced by StringUtil.ceil of the new total
        // whenever the goods change.
        ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
        // The unit shown is that of the last item in the list. An empty list shows "0" with no
        // unit and a total of ￥0.00.
        mUeiNumber.setContent(sumNumber + unit);
        mUeiSumPrice.setContent("\u00A5" + String.format("%.2f", sumPrice));

    }

    private void saveDraft() {
        // Runs on the background handler. The HTTP result is passed back to the UI thread as a
        // message instead of touching views here.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getRetailOrderSaveRequestParm("", dspDate.getValue(), reMark.getRemark(),
                ueActuallyReceive.getContent(), mPayWayEnitity, mSelectGoods, mClientEnitity, true), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_SAVE_DRAFT_FAILED;
                    // The error text travels in msg.obj, and handleUiMessage shows it as a toast.
                    msg.obj = HttpErrorHelper.getRequestErrorReason(SaleOrderAddRetailActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    sendEmptyUiMessage(MSG_UI_SAVE_DRAFT_SUCCESS);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        // The superclass sees every background message first, including the normal save started by
        // the submit button.
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_SAVE_DRAFT:
                saveDraft();
                break;

            default:
                break;
        }

    }

    @Override
    public void handleUiMessage(Message msg) {
        // Each of the four cases dismisses the loading dialog. Both success cases broadcast the
        // sale-order refresh action and close the screen, while both failure cases leave the
        // screen open with the error text shown as a toast.
        switch (msg.what) {
            // 提交成功
            case MSG_UI_SAVE_SUCCESS:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                sendBroadcast(new Intent("action.sale.order.refresh"));
                showToast(getString(R.string.common_text_save_success));
                super.finishAnimationActivity();
                break;

            // 提交失败
            case MSG_UI_SAVE_FAILED:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                showToast(msg.obj.toString());
                break;

            case MSG_UI_SAVE_DRAFT_FAILED:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                showToast(msg.obj.toString());
                break;

            case MSG_UI_SAVE_DRAFT_SUCCESS:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                sendBroadcast(new Intent("action.sale.order.refresh"));
                showToast(getString(R.string.common_text_save_success));
                super.finishAnimationActivity();
                break;
        }
    }

    /**
     * 商品点击监听器
     *
     * @param position 商品位置
     */
    @Override
    public void onGoodsClick(int position) {
        // The position is checked against the list before it is stored, so the update result
        // always targets an existing entry.
        if (mSelectGoods != null) {
            if (mSelectGoods.size() > position) {
                mUpdatePos = position;
                Intent it = new Intent(this, UpdateGoodsActivity.class);
                it.putExtra("retail", mSelectGoods.get(mUpdatePos));
                // The selected goods travel under the "retail" key, and the edited copy comes back
                // as "enitity" under REQUEST_CODE_UPDATE_GOODS.
                super.startActivityForResult(it, REQUEST_CODE_UPDATE_GOODS);
            }
        }
    }

    @Override
    public void onLongGoodsClick(int position) {
        // Only the position is stored here. The removal happens in onClick when the dialog's
        // confirm button, dialog_btn_sure, is pressed, because the dialog gets this activity as
        // its listener.
        mDeletePos = position;
        if (mTipDialog == null) {
            mTipDialog = new TipDialog(this, this);
        }
        mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
        mTipDialog.show();
    }

}
