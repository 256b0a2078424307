/*
 * Builds and submits a wholesale sale order, or saves it as a draft. The user picks a client
 * first, then adds goods from the wholesale selection screen, either directly or after a scan.
 * onActivityResult merges the returned goods into mSelectGoods, and initGoodsInfo recomputes the
 * count, the total and the prefilled received amount. Submit and save-draft both run
 * isInputFinish, show the loading dialog and post a background message. The HTTP result comes back
 * as a UI message that closes the dialog, broadcasts a sale-order refresh and finishes the screen.
 * mSelectGoods, itotalMoney and the client, update and delete positions are state shared across
 * these handlers.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageAddActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPayWayActivity;
import com.draratra.eshangle.ui.activity.manage.SelectWholeSaleGoodsActivity;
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
import java.util.List;

/**
 * 添加销售单-批发
 *
 */
public class SaleOrderAddWholeActivity extends BaseManageAddActivity {
    /**
     * 保存草稿
     */
    protected static final int MSG_BACK_SAVE_DRAFT = 0x201;
    /**
     * 保存草稿失败
     */
    protected static final int MSG_UI_SAVE_DRAFT_FAILED = 0x202;
    /**
     * 保存草稿成功
     */
    protected static final int MSG_UI_SAVE_DRAFT_SUCCESS = 0x203;
    /**
     * 扫一扫
     */
    private static final int REQUEST_CODE_SCAN_CODE = 131;
    /**
     * 选择付款方式
     */
    private static final int REQUEST_CODE_SELECT_PAY_WAY = 0x65;
    /**
     * 修改商品信息
     */
    private static final int REQUEST_CODE_UPDATE_GOODS = 0x79;
    /**
     * 付款方式
     */
    private UnEditItem mUeiPayWay;
    /**
     * 总金额
     */
    private UnEditItem mUeiSumPrice;
    /**
     * 总数量
     */
    private UnEditItem mUeiNumber;
    /**
     * 提交
     */
    private Button mBtnSubmit;
    /**
     * 保存草稿
     */
    private Button mBtnSaveDraft;
    /**
     * 选择的付款方式
     */
    private PayWayEnitity mPayWayEnitity;
    /**
     * 选择的商品信息
     */
    private ArrayList<SelectWholeGoodsEnitity> mSelectGoods;
    /**
     * Date picker for dspDate. Its cancel and confirm buttons arrive in onClick, and confirm
     * copies getTime() into dspDate before dismissing.
     */
    private TimePopupWindow timePopWindow;
    /**
     * 日期选择
     */
    private DisplayItem dspDate;
    /**
     * 实际找零
     */
    private UnEditItem uneFindRetail;
    /**
     * Amount received from the customer, limited to double input. It is visible only for the cash
     * pay way, and initGoodsInfo overwrites it whenever the goods change.
     */
    private EditItem ueActuallyReceive;

    private RemarkEditItem reMark;
    /**
     * 总金额
     */
    private double itotalMoney = 0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_sale_order_add_retail);
        // Runs after setContentView because initView looks up every widget with findViewById in
        // that layout.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mUeiPayWay = (UnEditItem) findViewById(R.id.uei_pay_way);
        mUeiSumPrice = (UnEditItem) findViewById(R.id.uei_sum_price);
        mUeiNumber = (UnEditItem) findViewById(R.id.uei_number);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSaveDraft = (Button) findViewById(R.id.btn_save_draft);

        mUeiPayWay.setHint(super.getString(R.string.manage_select_pay_way));
        uneFindRetail = (UnEditItem) findViewById(R.id.ueFindRetail);

        reMark = (RemarkEditItem) findViewById(R.id.rei_remark);
        ueActuallyReceive = (EditItem) findViewById(R.id.ueActuallyReceive);
        ueActuallyReceive.setInputTypeDouble();
        // Keeps the change field (uneFindRetail) in step with the received amount and pulls
        // oversized entries back to the rounded total.
        ueActuallyReceive.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a lone "." would make Double.valueOf throw, so both show zero
                // change instead.
                if (!s.toString().equals("") && !s.toString().equals(".")) {
                    double actuallyReceive = Double.valueOf(s.toString());
                    // Any entry at least 100 above the unrounded total shows a toast. An entry
                    // above StringUtil.ceil of the total is silently reset, and one below the
                    // total shows zero change. Otherwise the change is the difference: with a
                    // total of 50.00, typing 180 gives 130, so the toast shows and the field is
                    // reset.
                    if (actuallyReceive - itotalMoney >= 100) {
                        showToast("实收金额太大了");
                        ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
                    } else if (actuallyReceive > StringUtil.ceil(itotalMoney)) {
                        ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
                    } else if (actuallyReceive - itotalMoney < 0) {
                        uneFindRetail.setContent("￥ 0.00");
                    } else {
                        uneFindRetail.setContent(String.format("￥ %.2f", actuallyReceive - itotalMoney));
                    }
                } else {
                    uneFindRetail.setContent("￥ 0.00");
                }
            }
        });
        timePopWindow = new TimePopupWindow(this, this);
        dspDate = (DisplayItem) findViewById(R.id.dspDate);
        dspDate.setArrVisibility(View.VISIBLE);
        // Defaults the order date to the current time; this string is what both getRequestParam
        // and saveDraft send.
        dspDate.setValue(DateTimeUtil.getCurrentTimeInString());
        dspDate.setOnClickListener(this);

        mUeiPayWay.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnSaveDraft.setOnClickListener(this);
        // 默认使用现金支付
        if (mPayWayEnitity == null) {
            // Preset to pkId "1" with the cash type name. That is the same name onActivityResult
            // tests to show or hide the received and change fields.
            mPayWayEnitity = new PayWayEnitity();
            mPayWayEnitity.setPkId("1");
            mPayWayEnitity.setTypeName("现金支付");
            mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
        }
    }

    @Override
    protected Hashtable<String, Object> getRequestParam() {
        // Parameters for the final submit; saveDraft builds the same set with the last argument
        // true instead of false.
        return HttpParamHelper.getInstance().getWholeSaleOrderSaveRequestParm("", dspDate.getValue(), reMark.getRemark(), ueActuallyReceive.getContent(), mPayWayEnitity,
                mSelectGoods, mClientEnitity, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_scan:
                // A client is required first because the client entity is passed to the goods
                // selection screen and the scan result flow.
                if (mClientEnitity == null) {
                    showToast("请先选择客户");
                    return;
                }
                // On a PDA the selection screen opens directly instead of the camera scanner. Both
                // paths return under REQUEST_CODE_ADD_WHOLESALE_GOODS, like the add-goods button.
                if (EshangleApplication.isPDA) {
                    Intent intent = new Intent(this, SelectWholeSaleGoodsActivity.class);
                    intent.putExtra("client", mClientEnitity);
                    startActivityForResult(intent, REQUEST_CODE_ADD_WHOLESALE_GOODS);
                    this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Intent it = new Intent(this, ScanActivity.class);
                    super.startAnimationActivityForResult(it, REQUEST_CODE_SCAN_CODE);
                }
                break;
            case R.id.rl_add_goods:
                if (mClientEnitity == null) {
                    showToast("请先选择客户");
                    return;
                }
                // Passes the client so the selection screen has it. The selected list comes back
                // to onActivityResult, which merges it rather than replacing mSelectGoods.
                Intent intent = new Intent(this, SelectWholeSaleGoodsActivity.class);
                intent.putExtra("client", mClientEnitity);
                startActivityForResult(intent, REQUEST_CODE_ADD_WHOLESALE_GOODS);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_submit:
                // The save itself starts only after validation; the loading dialog is reused
                // across taps and closed in handleUiMessage.
                if (isInputFinish()) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    mLoadingDialog.setMessage(super.getResources().getString(R.string.dialog_tip_add));
                    mLoadingDialog.show();
                    // MSG_BACK_SAVE is not handled in this class's handleBackgroundMessage and goes
                    // to the base class. The UI replies are handled as MSG_UI_SAVE_FAILED and MSG_UI_SAVE_SUCCESS in
                    // handleUiMessage.
                    super.sendEmptyBackgroundMessage(MSG_BACK_SAVE);
                }
                break;
            case R.id.dspDate:
                timePopWindow.show();
                break;
            case R.id.uei_pay_way:
                super.startAnimationActivityForResult(new Intent(this, SelectPayWayActivity.class), REQUEST_CODE_SELECT_PAY_WAY);
                break;
            case R.id.btn_save_draft:
                if (isInputFinish()) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    mLoadingDialog.setMessage(super.getResources().getString(R.string.dialog_tip_add));
                    mLoadingDialog.show();
                    // MSG_BACK_SAVE_DRAFT is handled in this class's handleBackgroundMessage,
                    // which calls saveDraft.
                    super.sendEmptyBackgroundMessage(MSG_BACK_SAVE_DRAFT);
                }
                break;
            case R.id.btnTimeCancer:
                timePopWindow.dismiss();
                break;
            case R.id.btnTimeEnter:
                // Copies the picked time into the date row, which is read when the request
                // parameters are built.
                dspDate.setValue(timePopWindow.getTime());
                timePopWindow.dismiss();
                break;
            case R.id.dialog_btn_cancel:
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                break;
            case R.id.dialog_btn_sure:
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                showToast(R.string.common_text_delete_success);
                // The delete position was recorded by onLongGoodsClick. The bounds check skips
                // removal if the list shrank or is null, though the success toast above is still
                // shown.
                if (mSelectGoods != null && mSelectGoods.size() > mDeletePos) {
                    mSelectGoods.remove(mDeletePos);
                    initGoodsInfo();
                }
                break;
        }
    }


    /**
     * 输入是否完全
     *
     * @return boolean
     */
    private boolean isInputFinish() {
        // Checks run in a fixed order and only the first failure is toasted: pay way, then goods,
        // then received amount, then client. The received-amount checks run even when a non-cash
        // pay way has hidden that field, which still holds the value initGoodsInfo wrote.
        boolean isFinish = false;
        if (mPayWayEnitity == null) {
            showToast(mUeiPayWay.getTitle() + getString(R.string.common_toast_input_no_empty));
        } else if (mSelectGoods == null || mSelectGoods.size() <= 0) {
            showToast(getString(R.string.manage_select_goods_first));
        } else if (ueActuallyReceive.getContent().equals("") || ueActuallyReceive.getContent().equals(".")) {
            showToast("请输入实收金额");
        } else if (Double.valueOf(ueActuallyReceive.getContent()) < itotalMoney) {
            showToast("实收金额不能小于商品总金额");
        } else if (mClientEnitity == null) {
            showToast(mCiClient.getTitle() + getString(R.string.common_toast_input_no_empty));
        } else {
            isFinish = true;
        }
        return isFinish;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_CLIENT) {// 选择客户的返回
                if (data != null) {
                    ClientEnitity temp = (ClientEnitity) data.getSerializableExtra("enitity");
                    if (temp != null) {
                        // A first client is simply stored. A different client, compared by pkId,
                        // replaces it and empties the goods list, and choosing the same client
                        // again changes nothing.
                        if (mClientEnitity == null) {
                            mClientEnitity = temp;
                            // The discount is shown as a percentage with two decimals, so 0.85
                            // displays as 85.00%.
                            mCiClient.setClient(mClientEnitity.getCusName() + "  " + getString(R.string.common_select_goods_discount) + String.format("%.2f", mClientEnitity.getDiscount() * 100) + "%");
                        } else if (!mClientEnitity.getPkId().equals(temp.getPkId())) {
                            mClientEnitity = temp;
                            mCiClient.setClient(mClientEnitity.getCusName() + "  " + getString(R.string.common_select_goods_discount) + String.format("%.2f", mClientEnitity.getDiscount() * 100) + "%");

                            // Goods chosen under the previous client are dropped. initGoodsInfo
                            // then resets the count, the total and the received amount to an empty
                            // order.
                            if (mSelectGoods == null) {
                                mSelectGoods = new ArrayList<SelectWholeGoodsEnitity>();
                            }
                            mSelectGoods.clear();
                            initGoodsInfo();
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_SELECT_PAY_WAY) {// 选择支付方式的返回
                // Replaces the current pay way with whatever came back; when the extra is null the
                // row and the field visibility are left as they were.
                mPayWayEnitity = (PayWayEnitity) data.getSerializableExtra("enitity");
                if (mPayWayEnitity != null) {
                    mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
                    // Only the cash type name shows the received-amount and change rows; every
                    // other pay way hides both.
                    if (mPayWayEnitity.getTypeName().equals("现金支付")) {
                        ueActuallyReceive.setVisibility(View.VISIBLE);
                        uneFindRetail.setVisibility(View.VISIBLE);
                    } else {
                        ueActuallyReceive.setVisibility(View.GONE);
                        uneFindRetail.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_WHOLESALE_GOODS) {// 批发商品添加
                ArrayList<SelectWholeGoodsEnitity> tempList = (ArrayList<SelectWholeGoodsEnitity>) data.getSerializableExtra("selects");
                // Each returned item is merged into the existing list instead of appended blindly,
                // so repeated selection of the same goods accumulates.
                if (tempList != null && tempList.size() != 0) {
                    if (mSelectGoods == null) {
                        mSelectGoods = new ArrayList<SelectWholeGoodsEnitity>();
                    }
                    for (int i = 0; i < tempList.size(); i++) {
                        SelectWholeGoodsEnitity enitity = tempList.get(i);
                        List<SelectWholeGoodsColorEnitity> colorsEnitity = enitity.getColors();
                        SelectWholeGoodsColorEnitity colorEnitity = colorsEnitity.get(0);
                        boolean isExist = false;
                        for (int k = 0; k < mSelectGoods.size(); k++) {
                            SelectWholeGoodsEnitity select = mSelectGoods.get(k);
                            List<SelectWholeGoodsColorEnitity> selectsEnitity = select.getColors();
                            SelectWholeGoodsColorEnitity selectEnitity = selectsEnitity.get(0);
                            // Items match on goods id plus the svId of the first color entry;
                            // other color entries in either item take no part in the match.
                            if (enitity.getGoId().equals(select.getGoId()) && colorEnitity.getSvId().equals(selectEnitity.getSvId())) {
                                isExist = true;
                                selectEnitity.setPriceNumber(colorEnitity.getPriceNumber());
                                // On a match the returned price number and discount win and the
                                // quantities add, so 3 already selected plus 2 returned gives 5.
                                selectEnitity.setSelectNumber(colorEnitity.getSelectNumber() + selectEnitity.getSelectNumber());
                                select.setGoodsDiscount(enitity.getGoodsDiscount());
                                selectsEnitity.set(0, selectEnitity);
                                select.setColors(selectsEnitity);
                                mSelectGoods.set(k, select);
                                break;
                            }
                        }
                        if (!isExist) {
                            mSelectGoods.add(enitity);
                        }
                    }
                    // mSelectGoods was created above if it was null, so this recompute always runs
                    // once the returned list is non-empty.
                    if (mSelectGoods != null) {
                        initGoodsInfo();
                    }
                }
            } else if (requestCode == REQUEST_CODE_UPDATE_GOODS) {// 修改批发商品
                SelectWholeGoodsEnitity goods = (SelectWholeGoodsEnitity) data.getSerializableExtra("enitity");
                if (goods != null) {
                    // mUpdatePos was set by onGoodsClick, so the edited item replaces the one the
                    // user tapped.
                    mSelectGoods.set(mUpdatePos, goods);
                    initGoodsInfo();
                }
            } else if (requestCode == REQUEST_CODE_SCAN_CODE) {// 扫一扫返回
                // A non-empty code reopens the selection screen with that code and the client. Its
                // result is merged under REQUEST_CODE_ADD_WHOLESALE_GOODS like a manual selection.
                String code = data.getStringExtra("code");
                if (!StringUtil.isEmpty(code)) {
                    Intent intent = new Intent(this, SelectWholeSaleGoodsActivity.class);
                    // The scanned code goes to the same selection screen, and its result is merged
                    // under REQUEST_CODE_ADD_WHOLESALE_GOODS.
                    intent.putExtra("client", mClientEnitity);
                    intent.putExtra("code", code);
                    super.startAnimationActivityForResult(intent, REQUEST_CODE_ADD_WHOLESALE_GOODS);
                }
            }
        }
    }

    /**
     * 初始化选择的商品信息
     */
    private void initGoodsInfo() {
        initWholeGoods(mSelectGoods);
        // The totals are rebuilt from scratch on every call, so adds, edits, deletes and client
        // changes all end up consistent.
        int sumNumber = 0;
        double sumPrice = 0;
        String unit = "";
        for (int i = 0; i < mSelectGoods.size(); i++) {
            SelectWholeGoodsEnitity enitity = mSelectGoods.get(i);
            // The unit shown is that of the last item in the list; an empty list shows just the
            // count 0.
            unit = enitity.getUnit();
            for (int k = 0; k < enitity.getColors().size(); k++) {
                sumNumber += enitity.getColors().get(k).getSelectNumber();
                // Each color line adds market price times selected quantity times the goods
                // discount, so 100 at 3 pieces with a 0.8 discount adds 240.
                sumPrice += enitity.getMarketPrice() * enitity.getColors().get(k).getSelectNumber() * enitity.getGoodsDiscount();
            }
        }
        // Must be set before the received field is written below, because the text watcher and
        // isInputFinish both compare against this value.
        itotalMoney = sumPrice;
        // Any amount typed earlier is replaced by the rounded total, so the change row starts from
        // the new total.
        ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
        mUeiNumber.setContent(sumNumber + unit);
        mUeiSumPrice.setContent("\u00a5" + String.format("%.2f", sumPrice));
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Sends the same order parameters as a submit with the draft flag true. The response is
        // turned into a UI message, so handleUiMessage does the dialog and toast work.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getWholeSaleOrderSaveRequestParm("", dspDate.getValue(), reMark.getRemark(), ueActuallyReceive.getContent(), mPayWayEnitity,
                        mSelectGoods, mClientEnitity, true), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // On failure the readable reason goes in msg.obj, which handleUiMessage shows with
                // toString.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_SAVE_DRAFT_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(SaleOrderAddWholeActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    sendEmptyUiMessage(MSG_UI_SAVE_DRAFT_SUCCESS);
                }
            }
        }, false, false, true);
    }


    @Override
    public void handleBackgroundMessage(Message msg) {
        // The super call comes first so the base class still gets MSG_BACK_SAVE; only the draft
        // message is handled here.
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_SAVE_DRAFT:
                saveDraft();
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Failure messages dismiss the loading dialog and toast the reason while keeping the
        // screen open so the user can retry. Success broadcasts "action.sale.order.refresh" and
        // finishes the activity.
        switch (msg.what) {
            case MSG_UI_SAVE_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_SAVE_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                super.sendBroadcast(new Intent("action.sale.order.refresh"));
                showToast(getString(R.string.common_text_save_success));

                super.finishAnimationActivity();
                break;
            case MSG_UI_SAVE_DRAFT_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_SAVE_DRAFT_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                super.sendBroadcast(new Intent("action.sale.order.refresh"));
                showToast(getString(R.string.common_text_save_success));
                super.finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onGoodsClick(int position) {
        if (mSelectGoods != null && mSelectGoods.size() > position) {
            // Recording the position lets the REQUEST_CODE_UPDATE_GOODS result replace the tapped
            // item.
            mUpdatePos = position;
            Intent it = new Intent(this, UpdateGoodsActivity.class);
            it.putExtra("whole", mSelectGoods.get(mUpdatePos));
            super.startActivityForResult(it, REQUEST_CODE_UPDATE_GOODS);
        }
    }

    @Override
    public void onLongGoodsClick(int position) {
        // Only records the position and asks for confirmation; the delete happens when
        // dialog_btn_sure is handled in onClick.
        mDeletePos = position;
        if (mTipDialog == null) {
            mTipDialog = new TipDialog(this, this);
        }
        mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
        mTipDialog.show();
    }
}
