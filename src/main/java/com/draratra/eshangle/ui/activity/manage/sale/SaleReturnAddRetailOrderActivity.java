/*
 * Edits a retail sales-return order. It loads the order passed in the intent, then lets the user
 * change the client, add goods through a picker or a barcode scan, edit per-row amounts and delete
 * rows with a long press. It saves the order as a draft or submits it. Three structures are kept
 * in step: selGoods holds one entry per row in llGoods, details is the flat list of spec lines
 * sent to the server, and saveEnitity is the request body. Saving goes from onClick to a
 * background message, then to save(), and the HTTP result comes back as a UI message that closes
 * the loading dialog and either finishes the screen or shows the error.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderDetailDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderSaveEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.SelectClientActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.TimePopupWindow;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ISelectItemListener so the purchase-way SelectItem can call selectClick. The time
 * popup and the tip dialog receive this activity as a constructor argument, and their button ids
 * are handled in the same onClick as the screen's views.
 */
public class SaleReturnAddRetailOrderActivity extends BaseSwipeWorkerFragmentActivity implements ISelectItemListener {

    /**
     * Request codes are matched in onActivityResult, so every code, including the three declared
     * further down, must stay distinct; the current values 1012, 1014, 1015, 131, 1001 and 7 are.
     */
    private static final int REQUEST_CODE_SELECT_GOODS = 1012;
    private static final int REQUEST_CODE_RECEIVE_ADDRESS = 1014;
    /**
     * MSG_BACK_SAVE goes through the background message handler to run save(); the two UI codes
     * carry the save result back to handleUiMessage.
     */
    protected static final int MSG_BACK_SAVE = 0x105;
    protected static final int MSG_UI_SAVE_FAILED = 0x106;
    protected static final int MSG_UI_SAVE_SUCCESS = 0x107;
    private static final int REQUEST_CODE_PURCHASE_WAY = 1015;
    protected DisplayImageOptions mOptions;
    protected ImageLoader mImageLoader;
    /**
     * Request body for save(). Its pkId comes from the loaded order in initGoods; buyer, discount,
     * status and details are overwritten just before each save.
     */
    private SaleReturnOrderSaveEnitity saveEnitity;
    /**
     * One entry per row shown in llGoods, and the row index equals the list index, which the row
     * click and long-click handlers rely on. The goods picker's result replaces the whole list.
     */
    private ArrayList<SaleReturnGoodsListEnitity> selGoods;
    /**
     * Flattened spec lines from every selGoods entry. It is rebuilt from each entry's details
     * whenever the selection changes, and is sent as the order details.
     */
    private ArrayList<SaleReturnOrderSaveDetailEnitity> details;
    /**
     * Buyer for the order. It is null until a client is picked or an order is loaded, and
     * scanning, adding goods and both save buttons stop with a toast while it is null.
     */
    private ClientEnitity mClientEnitity;

    /**
     * 标题栏
     */
    protected RelativeLayout rlTop;
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    private ImageView mIvAdd;
    private SelectItem dspPurchaseWay;
    private DisplayItem dspSupplier;// 客户
    private DisplayItem receiverAddress;// 收货地址
    private DisplayItem dspDate;
    private DisplayItem dspDiscount;// 整单折扣

    private TextView tvGoodsList;// 商品批量录入
    private DisplayItem dspTotalAmount;
    private DisplayItem dspTotalMoney;

    private TextView tvStandard;
    private TextView tvAmount;
    protected RelativeLayout mRlAddGoods;
    protected ImageView mIvScan;

    private LinearLayout llGoods;// 商品列表容器
    private LinearLayout llAmount;
    private Button btnSaveDraft = null;
    private Button btnSubmit = null;

    protected TipsLayout mTlLoading;
    private LinearLayout llBottom;
    private TextView tvAllAmount;
    /**
     * Set to "1" by the draft button and "2" by the submit button, then copied into saveEnitity
     * before the save.
     */
    private String strOrderStatus = "1";

    private TimePopupWindow timePopWindow;
    /**
     * Index in selGoods of the row opened for amount editing. It is set by a row click and read
     * when REQUEST_CODE_SELECT_AMOUNT_CODE returns; -1 means no row has been opened yet.
     */
    private int iCurSelPosition = -1;

    private LoadingDialog mLoadingDialog;

    /**
     * Purchase-way options, keyed by entries of the purchase_way_key array and filled pairwise
     * with purchase_way_value in initData.
     */
    protected HashMap<String, String> mSourceMap;

    /**
     * Index of the row waiting for delete confirmation. onLongGoodsClick sets it and the dialog's
     * sure button uses it.
     */
    int mDeletePos = -1;
    protected TipDialog mTipDialog;

    private static final int REQUEST_CODE_SCAN_CODE = 0x83;
    private static final int REQUEST_CODE_SELECT_CLIENT = 0x3E9;
    private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 0x7;

    /**
     * The layout must be set before initView looks up views, and initView must run before
     * initData, which configures those views and then loads the order from the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_order_add);

        initView();
        initData();
    }

    /**
     * Binds all widgets. The date item defaults to the current time as text and opens the time
     * popup on click.
     */
    protected void initView() {
        dspSupplier = (DisplayItem) findViewById(R.id.dspSupplier);
        receiverAddress = ((DisplayItem) findViewById(R.id.receiverAddress));
        tvAllAmount = ((TextView) findViewById(R.id.tvAllAmount));
        mIvAdd = ((ImageView) findViewById(R.id.iv_add));
        mIvBack = ((ImageView) findViewById(R.id.iv_back));
        mTvTitle = ((TextView) findViewById(R.id.tv_title));
        llGoods = ((LinearLayout) findViewById(R.id.ll_goods_list));
        llBottom = ((LinearLayout) findViewById(R.id.llBottom));
        llAmount = ((LinearLayout) findViewById(R.id.incAmount));

        mTlLoading = ((TipsLayout) findViewById(R.id.tl_loading));
        mRlAddGoods = ((RelativeLayout) findViewById(R.id.rl_add_goods));
        mIvScan = ((ImageView) findViewById(R.id.iv_scan));
        tvGoodsList = ((TextView) findViewById(R.id.tvGoodsList));

        btnSaveDraft = (Button) findViewById(R.id.btnSaveDraft);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvStandard = (TextView) findViewById(R.id.tvStandard);
        dspDiscount = ((DisplayItem) findViewById(R.id.dspDiscount));
        dspTotalAmount = ((DisplayItem) findViewById(R.id.dspTotalAmount));
        dspTotalMoney = ((DisplayItem) findViewById(R.id.dspTotalMoney));

        dspPurchaseWay = ((SelectItem) findViewById(R.id.purchaseWay));

        // The popup's second argument is this activity, and its confirm and cancel buttons are
        // handled in onClick as btnTimeEnter and btnTimeCancer.
        timePopWindow = new TimePopupWindow(this, this);
        dspDate = ((DisplayItem) findViewById(R.id.dspDate));
        dspDate.setArrVisibility(View.VISIBLE);
        dspDate.setValue(DateTimeUtil.getCurrentTimeInString());
        dspDate.setOnClickListener(this);
        dspDate.setTitle("退货日期");
        rlTop = ((RelativeLayout) findViewById(R.id.incTop));

    }

    /**
     * The lists and saveEnitity are only created when null. They must exist before the end of this
     * method, because initGoods appends to details and selGoods and writes the pkId into
     * saveEnitity.
     */
    protected void initData() {
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptionsFactory.getInstance();

        mIvScan.setVisibility(View.VISIBLE);
        mIvScan.setOnClickListener(this);
        mRlAddGoods.setOnClickListener(this);

        mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
        mIvAdd.setVisibility(View.VISIBLE);
        mIvAdd.setOnClickListener(this);

        mIvBack.setOnClickListener(this);
        mTvTitle.setText("编辑零售退货订单");

        receiverAddress.setOnClickListener(this);
        dspSupplier.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnSaveDraft.setOnClickListener(this);

        receiverAddress.setValue("请选择收货地址");

        dspSupplier.setTitle("客户");
        dspSupplier.setValue("请选择客户");

        if (selGoods == null) {

            selGoods = new ArrayList<SaleReturnGoodsListEnitity>();
        }

        if (details == null) {
            details = new ArrayList<SaleReturnOrderSaveDetailEnitity>();
        }

        if (saveEnitity == null) {
            saveEnitity = new SaleReturnOrderSaveEnitity();
        }

        // Hides views this retail return screen does not use: the all-amount label, the edit icon,
        // the loading tip, batch entry, receiving address, purchase way and discount.
        llBottom.setVisibility(View.VISIBLE);
        tvAllAmount.setVisibility(View.GONE);

        mIvAdd.setVisibility(View.GONE);
        mTlLoading.setVisibility(View.GONE);

        tvGoodsList.setVisibility(View.GONE);
        receiverAddress.setVisibility(View.GONE);
        dspPurchaseWay.setVisibility(View.GONE);
        dspDiscount.setVisibility(View.GONE);

        if (mSourceMap == null) {
            mSourceMap = new HashMap<String, String>();
        }

        // Keys and values are paired by index, so the values array must be at least as long as the
        // keys array, otherwise the loop throws ArrayIndexOutOfBoundsException.
        String[] keys = getResources().getStringArray(R.array.purchase_way_key);
        String[] values = getResources().getStringArray(R.array.purchase_way_value);

        for (int i = 0; i < keys.length; i++) {
            mSourceMap.put(keys[i], values[i]);
        }

        dspPurchaseWay.setISelectItemListener(this);
        dspPurchaseWay.setSourceData(mSourceMap);
        dspPurchaseWay.select(1);

        // The order to edit arrives as a serializable extra under "enitity". If it is absent,
        // initGoods does nothing and the screen starts with no client and no goods.
        SaleReturnOrderDetailEnitity enitity = (SaleReturnOrderDetailEnitity) getIntent().getSerializableExtra("enitity");
        initGoods(enitity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.iv_scan:
                // Both scanning and adding goods require a client, because the client is passed to
                // the goods picker, either directly here or after the scan result returns.
                if (mClientEnitity == null) {
                    showToast("请选择客户");
                    return;
                }
                Intent intent = new Intent(this, ScanActivity.class);
                super.startAnimationActivityForResult(intent, REQUEST_CODE_SCAN_CODE);
                break;
            case R.id.rl_add_goods:
                if (mClientEnitity == null) {
                    showToast("请选择客户");
                    return;
                }
                // The picker receives the current selection and the client. Its RESULT_OK reply
                // replaces selGoods in onActivityResult under REQUEST_CODE_SELECT_GOODS.
                Intent intent1 = new Intent(this, SelectSaleReturnGoodsActivity.class);
                intent1.putExtra("supplier", mClientEnitity);
                intent1.putExtra("orderType", 2);
                intent1.putExtra("selGoods", selGoods);
                intent1.putExtra("client", mClientEnitity);
                super.startAnimationActivityForResult(intent1, REQUEST_CODE_SELECT_GOODS);
                break;
            case R.id.btnSaveDraft:
                if (mClientEnitity == null) {
                    showToast("请选择客户");
                    return;
                }
                // Checking selGoods, not details, means a row without any quantity still counts as
                // a selected item here.
                if (selGoods == null || selGoods.size() == 0) {
                    showToast("请选择商品");
                    return;
                }

                // 去掉未填数量的明细
                for (int i = 0; i < details.size(); i++) {
                    if (details.get(i).getSvNumber() == null) {
                        details.remove(i--);
                    }
                }

                strOrderStatus = "1";

                // Buyer id, name and discount are copied from the current client each time, so a
                // client picked after loading is what gets saved; the discount double becomes its
                // string form, e.g. 0.85 becomes "0.85".
                saveEnitity.setBuyerId(mClientEnitity.getCusCode());
                saveEnitity.setBuyerName(mClientEnitity.getCusName());
                saveEnitity.setDiscount("" + mClientEnitity.getDiscount());
                saveEnitity.setOrderStatus(strOrderStatus);
                saveEnitity.setDetails(details);

                // The dialog is created once and reused. It stays up until handleUiMessage
                // dismisses it on success or failure, and the request itself is started from the
                // background handler rather than here.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("保存中...");
                mLoadingDialog.show();
                sendEmptyBackgroundMessage(MSG_BACK_SAVE);

                break;
            // Runs the same validation, blank-quantity cleanup and request as the draft branch,
            // except that the status is "2".
            case R.id.btnSubmit:
                if (mClientEnitity == null) {
                    showToast("请选择客户");
                    return;
                }
                if (selGoods == null || selGoods.size() == 0) {
                    showToast("请选择商品");
                    return;
                }

                // 去掉未填数量的明细
                for (int i = 0; i < details.size(); i++) {
                    if (details.get(i).getSvNumber() == null) {
                        details.remove(i--);
                    }
                }

                strOrderStatus = "2";

                saveEnitity.setBuyerId(mClientEnitity.getCusCode());
                saveEnitity.setBuyerName(mClientEnitity.getCusName());
                saveEnitity.setDiscount("" + mClientEnitity.getDiscount());
                saveEnitity.setOrderStatus(strOrderStatus);
                saveEnitity.setDetails(details);

                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("保存中...");
                mLoadingDialog.show();
                sendEmptyBackgroundMessage(MSG_BACK_SAVE);
                break;
            case R.id.dspPurchaseType:
                Intent intent4 = new Intent(this, SaleReturnAddRetailOrderActivity.class);
                intent4.putExtra("id", mClientEnitity.getPkId());
                super.startAnimationActivityForResult(intent4, REQUEST_CODE_RECEIVE_ADDRESS);
                break;
            case R.id.dspSupplier:
                Intent intent2 = new Intent(this, SelectClientActivity.class);
                super.startAnimationActivityForResult(intent2, REQUEST_CODE_SELECT_CLIENT);
                break;
            // The chosen date text in dspDate is what save() sends with the request.
            case R.id.dspDate:
                timePopWindow.show();
                break;
            case R.id.receiverAddress:// 收货地址
                if (mClientEnitity == null) {
                    showToast("请选择供应商");
                    return;
                }
                Intent intent3 = new Intent(this, SaleReturnAddRetailOrderActivity.class);
                intent3.putExtra("id", mClientEnitity.getPkId());
                super.startAnimationActivityForResult(intent3, REQUEST_CODE_RECEIVE_ADDRESS);
                break;
            case R.id.btnTimeCancer:
                timePopWindow.dismiss();
                break;
            // Copies the popup's time into dspDate before closing it; cancel closes without
            // changing the date.
            case R.id.btnTimeEnter:
                dspDate.setValue(timePopWindow.getTime());
                timePopWindow.dismiss();
                break;
            // Cancel only closes the confirmation. Sure closes it and removes the long-pressed row
            // at mDeletePos when the index is still inside selGoods, then resetGoods rebuilds
            // details, rows and totals from the shorter list.
            case R.id.dialog_btn_cancel:

                if (null != mTipDialog && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }

                break;
            case R.id.dialog_btn_sure:

                if (null != mTipDialog && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }

                showToast(R.string.common_text_delete_success);

                if (selGoods != null && selGoods.size() > mDeletePos) {
                    selGoods.remove(mDeletePos);
                    resetGoods();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 添加选中的商品到自定义区
     */
    private void addGoods(ArrayList<SaleReturnGoodsListEnitity> enititys) {
        // Rebuilds llGoods from scratch by removing all rows and inflating one row plus a 1px
        // divider per entity, in list order. A null list leaves the existing rows untouched.
        if (enititys != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            llGoods.removeAllViews();
            LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            for (int i = 0; i < enititys.size(); i++) {
                final SaleReturnGoodsListEnitity enitity = enititys.get(i);
                View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
                final RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
                ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
                TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
                TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
                TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
                // Only the first image id is shown, appended to Config.PICTURE_URL; without images
                // the view keeps whatever the layout provides.
                if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
                    mImageLoader.displayImage(Config.PICTURE_URL + enitity.getImageIds().get(0), iv_goods, mOptions);
                }
                tv_name.setText(enitity.getGoName());
                tv_style_name.setText(getString(R.string.common_sale_style_name) + enitity.getGoCode());
                tv_standard.setText(getString(R.string.common_sale_standard) + enitity.getGoodsSvName());
                tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
                tv_sale_price.setText("\u00A5" + enitity.getMarketPrice());
                // Units are svNumber × handsize, and money is goodsPrice × svNumber × handsize
                // with two decimals. For example, svNumber 3, handsize 2 and price 12.5 show "[6]
                // x 12.5=¥75.00".
                tv_money.setText("[" + Integer.valueOf(enitity.getSvNumber()) * Integer.valueOf(enitity.getHandsize()) + "] x " + enitity.getGoodsPrice() + "=\u00A5"
                        + String.format("%.2f", (enitity.getGoodsPrice() * Float.valueOf(enitity.getSvNumber()) * Float.valueOf(enitity.getHandsize()))));

                // The tag stores the row index so the click handler can find the matching selGoods
                // entry and remember it in iCurSelPosition for when the amount result comes back.
                rl_container.setTag(i);
                rl_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SaleReturnAddRetailOrderActivity.this, UpdateGoodsAmountActivity.class);
                        iCurSelPosition = (Integer) rl_container.getTag();
                        intent.putExtra("retail", selGoods.get(iCurSelPosition));
                        // The editor gets the goods entry under "retail". Its reply arrives under
                        // REQUEST_CODE_SELECT_AMOUNT_CODE with the edited details and a price
                        // string.
                        startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
                    }
                });

                // position is captured per row so a long press asks to delete that row's index in
                // selGoods.
                final int position = i;
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onLongGoodsClick(position);
                        return true;
                    }
                });

                // Each row is followed by a divider, so llGoods holds two children per goods
                // entry.
                llGoods.addView(view);
                View split = new View(this);
                split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
                llGoods.addView(split, splitParam);
            }
        }
    }

    /**
     * Loads an existing order. It builds the client from the order's buyer fields and stores the
     * order pkId in saveEnitity. For each detail line it adds one save detail to details, one row
     * to llGoods and one goods entry to selGoods, keeping the three aligned by index.
     */
    private void initGoods(SaleReturnOrderDetailEnitity enitity) {
        if (enitity != null) {
            rlTop.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            llGoods.removeAllViews();
            LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // A client is built from the order so the client checks in onClick pass without
            // picking one; only code, name and discount are set here.
            if (mClientEnitity == null) {
                mClientEnitity = new ClientEnitity();
            }
            mClientEnitity.setCusCode(enitity.getBuyerId());
            mClientEnitity.setCusName(enitity.getBuyerName());
            mClientEnitity.setDiscount(Double.valueOf(enitity.getDiscount()));
            dspSupplier.setValue(enitity.getBuyerName());
            saveEnitity.setPkId(enitity.getPkId());

            // Grand totals over all lines: units are svNumber × handsize, and money is
            // discountPrice × svNumber × handsize.
            int iAllTotalHandsizeAmount = 0;
            float iAllTotalMoney = 0;
            for (int i = 0; i < enitity.getDetails().size(); i++) {
                final SaleReturnOrderDetailDetailEnitity detail = enitity.getDetails().get(i);
                // Each detail becomes its own goods entry, so these per-line totals hold only that
                // line's values.
                int iTotalAmount = 0;
                float iTotalMoney = 0;

                // tempDetails holds the single save detail belonging to this goods entry. The same
                // object also goes into the flat details list, so changes made through either
                // reference are shared.
                ArrayList<SaleReturnOrderSaveDetailEnitity> tempDetails = new ArrayList<SaleReturnOrderSaveDetailEnitity>();
                SaleReturnOrderSaveDetailEnitity saveDetail = new SaleReturnOrderSaveDetailEnitity();
                saveDetail.setCostPrice(detail.getCostPrice());
                saveDetail.setColorSvName(detail.getColorSvName());
                saveDetail.setDiscountPrice(detail.getDiscountPrice());
                saveDetail.setMarketPrice(detail.getMarketPrice());
                saveDetail.setGoId(detail.getGoId());
                saveDetail.setGsId(detail.getGsId());
                saveDetail.setSvId(detail.getSvId());
                saveDetail.setSizeSvName(detail.getSizeSvName());
                saveDetail.setSvNumber(detail.getSvNumber());
                tempDetails.add(saveDetail);
                details.add(saveDetail);

                View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
                final RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
                ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
                TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
                TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
                TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
                if (detail.getImages() != null && detail.getImages().size() > 0) {
                    mImageLoader.displayImage(Config.PICTURE_URL + detail.getImages().get(0), iv_goods, mOptions);
                }
                tv_name.setText(detail.getGoName());
                tv_style_name.setText(getString(R.string.common_sale_style_name) + detail.getGoCode());
                tv_standard.setText(getString(R.string.common_sale_standard) + detail.getColorSvName() + " " + detail.getSizeSvName());
                tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
                tv_sale_price.setText("\u00A5" + detail.getMarketPrice());

                // For svNumber 4, handsize 5 and discountPrice 9.9, this adds 20 to the grand
                // units, 4 to iTotalAmount and 198.0 to the line money.
                iAllTotalHandsizeAmount += Integer.valueOf(detail.getSvNumber()) * Integer.valueOf(detail.getHandsize());
                iTotalAmount += Integer.valueOf(detail.getSvNumber());
                iTotalMoney += Float.valueOf(detail.getDiscountPrice()) * Float.valueOf(detail.getSvNumber()) * Float.valueOf(detail.getHandsize());

                tv_money.setText("[" + (Integer.valueOf(detail.getSvNumber()) * Integer.valueOf(detail.getHandsize())) + "] x " + detail.getDiscountPrice() + "=\u00A5"
                        + String.format("%.2f", (Float.valueOf(detail.getDiscountPrice()) * Float.valueOf(detail.getSvNumber()) * Float.valueOf(detail.getHandsize()))));

                rl_container.setTag(i);
                rl_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SaleReturnAddRetailOrderActivity.this, UpdateGoodsAmountActivity.class);
                        iCurSelPosition = (Integer) rl_container.getTag();
                        intent.putExtra("retail", selGoods.get(iCurSelPosition));
                        startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
                    }
                });

                final int position = i;
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onLongGoodsClick(position);
                        return true;
                    }
                });

                llGoods.addView(view);
                View split = new View(this);
                split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
                llGoods.addView(split, splitParam);

                // Mirrors the detail as a selected goods entry so later edits and re-renders
                // through addGoods work from selGoods. Its svNumber is the raw count, and
                // goodsPrice takes the discount price.
                SaleReturnGoodsListEnitity goods = new SaleReturnGoodsListEnitity();
                goods.setColorSvName(detail.getColorSvName());
                goods.setGoodsPrice(Float.valueOf(detail.getDiscountPrice()));
                goods.setGoId(detail.getGoId());
                goods.setGoCode(detail.getGoCode());
                goods.setGoName(detail.getGoName());
                goods.setGoodsSvName(detail.getColorSvName() + " " + detail.getSizeSvName());
                goods.setGsId(detail.getGsId());
                goods.setHandsize("" + detail.getHandsize());
                goods.setImageIds(detail.getImages());
                goods.setMarketPrice(Float.valueOf(detail.getMarketPrice()));
                goods.setSelect(true);
                goods.setSizeSvName(detail.getSizeSvName());
                goods.setSvId(detail.getSvId());
                goods.setSvNumber(iTotalAmount);
                goods.setTotalMoney(String.valueOf(iTotalMoney));
                goods.setDetails(tempDetails);
                selGoods.add(goods);

                iAllTotalMoney += iTotalMoney;
            }

            // A null or empty place falls back to the prompt text.
            if (enitity.getCliplace() != null && !enitity.getCliplace().equals("")) {
                receiverAddress.setValue(enitity.getCliplace());
            } else {
                receiverAddress.setValue("请选择收货地址");
            }

            // These totals are written as bare numbers, while the recalculation paths add the 件
            // suffix, the ¥ sign and two decimals.
            dspTotalAmount.setValue("" + iAllTotalHandsizeAmount);
            dspTotalMoney.setValue("" + iAllTotalMoney);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies are handled, and each branch reads the extras specific to its
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_GOODS) {
                // The picker's list replaces selGoods entirely. Then details is rebuilt from each
                // entry's details, the rows are redrawn and the totals recomputed, the same steps
                // resetGoods performs.
                selGoods = (ArrayList<SaleReturnGoodsListEnitity>) data.getSerializableExtra("selGoods");

                llAmount.setVisibility(View.VISIBLE);

                details.clear();
                int iAmount = 0;
                Float iTotalMoney = 0f;
                for (int i = 0; i < selGoods.size(); i++) {
                    SaleReturnGoodsListEnitity goods = selGoods.get(i);

                    if (goods.getSvNumber() != 0) {
                        iAmount += Integer.valueOf(goods.getSvNumber()) * Integer.valueOf(goods.getHandsize());
                    }

                    if (goods.getDetails() != null) {
                        details.addAll(goods.getDetails());
                    }

                    // Example: price 20, svNumber 2 and handsize 6 add 240 to the money total;
                    // entries with svNumber 0 add nothing to either total.
                    Float money = goods.getGoodsPrice() * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
                    iTotalMoney += money;
                }

                addGoods(selGoods);

                dspTotalAmount.setValue(iAmount + "件");
                dspTotalMoney.setValue(String.format("\u00A5%.2f", iTotalMoney));
            } else if (requestCode == REQUEST_CODE_SELECT_AMOUNT_CODE) {
                // The amount editor returns the row's edited spec lines and a price string. The
                // row's svNumber becomes the sum of the lines' svNumber values, and lines without
                // a number are skipped.
                ArrayList<SaleReturnOrderSaveDetailEnitity> tempList = (ArrayList<SaleReturnOrderSaveDetailEnitity>) data.getSerializableExtra("details");

                String strPrice = data.getStringExtra("goodsPrice");

                int iAmount = 0;
                for (SaleReturnOrderSaveDetailEnitity detail : tempList) {
                    if (detail.getSvNumber() != null) {
                        iAmount += Integer.valueOf(detail.getSvNumber());
                    }
                }

                // The edit applies to the row remembered in iCurSelPosition from the click that
                // opened the editor: its count, spec lines and price.
                if (tempList != null && iCurSelPosition != -1) {
                    selGoods.get(iCurSelPosition).setSvNumber(iAmount);

                    selGoods.get(iCurSelPosition).setDetails(tempList);

                    if (Float.valueOf(strPrice) != null) {
                        selGoods.get(iCurSelPosition).setGoodsPrice(Float.valueOf(strPrice));
                    }
                }

                llAmount.setVisibility(View.VISIBLE);

                // After updating the row, details and the totals are rebuilt from every entry in
                // the same way as resetGoods.
                int iAllAmount = 0;
                Float iTotalMoney = 0f;
                details.clear();
                for (SaleReturnGoodsListEnitity goods : selGoods) {

                    if (goods.getSvNumber() != 0) {
                        iAllAmount += (Integer.valueOf(goods.getSvNumber()) * Integer.valueOf(goods.getHandsize()));
                    }

                    if (goods.getDetails() != null) {
                        details.addAll(goods.getDetails());
                    }

                    Float money = goods.getGoodsPrice() * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
                    iTotalMoney += money;
                }

                addGoods(selGoods);

                dspTotalAmount.setValue(iAllAmount + "件");
                dspTotalMoney.setValue(String.format("\u00A5%.2f", iTotalMoney));

            } else if (requestCode == REQUEST_CODE_SCAN_CODE) {
                // A non-empty code reopens the goods picker with that code, so scanned goods come
                // back through REQUEST_CODE_SELECT_GOODS like a normal pick.
                String code = data.getStringExtra("code");
                if (!StringUtil.isEmpty(code)) {
                    Intent intent = new Intent(this, SelectSaleReturnGoodsActivity.class);
                    intent.putExtra("supplier", mClientEnitity);
                    intent.putExtra("orderType", 2);
                    intent.putExtra("code", code);
                    intent.putExtra("selGoods", selGoods);
                    super.startAnimationActivityForResult(intent, REQUEST_CODE_SELECT_GOODS);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_CLIENT) {
                // The first pick only stores the client. A client with a different pkId, or any
                // client when the current one has no pkId, clears the address, the totals and the
                // goods rows. Picking the same client again changes nothing.
                if (data != null) {

                    ClientEnitity temp = (ClientEnitity) data.getSerializableExtra("enitity");
                    if (temp != null) {
                        if (mClientEnitity == null) {
                            mClientEnitity = temp;
                            // The discount is shown as a percentage with two decimals, e.g. 0.85
                            // displays as "85.00%".
                            dspSupplier.setValue(mClientEnitity.getCusName() + "\t" + getString(R.string.common_select_goods_discount) + String.format("%.2f", mClientEnitity.getDiscount() * 100) + "%");
                            // The client's first address, if it has any, becomes the receiving
                            // address.
                            if (mClientEnitity.getClientAddresses() != null && mClientEnitity.getClientAddresses().size() > 0) {
                                receiverAddress.setValue(mClientEnitity.getClientAddresses().get(0).getAddress());
                            }
                        } else {
                            if (mClientEnitity.getPkId() == null || !mClientEnitity.getPkId().equals(temp.getPkId())) {
                                receiverAddress.setValue("");
                                dspTotalAmount.setValue("");
                                dspTotalMoney.setValue("");
                                mClientEnitity = temp;
                                dspSupplier.setValue(mClientEnitity.getCusName() + "\t" + getString(R.string.common_select_goods_discount) + String.format("%.2f", mClientEnitity.getDiscount() * 100) + "%");
                                if (mClientEnitity.getClientAddresses() != null && mClientEnitity.getClientAddresses().size() > 0) {
                                    receiverAddress.setValue(mClientEnitity.getClientAddresses().get(0).getAddress());
                                }

                                if (selGoods == null) {
                                    selGoods = new ArrayList<SaleReturnGoodsListEnitity>();
                                }
                                selGoods.clear();
                                addGoods(selGoods);
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_RECEIVE_ADDRESS) {
                // Address and discount are only overwritten when the reply carries them.
                String strClientAddress = data.getStringExtra("clientAddress");
                String discount = data.getStringExtra("discount");

                if (strClientAddress != null) {
                    receiverAddress.setValue(strClientAddress);
                }

                if (discount != null) {
                    dspDiscount.setValue(discount);
                }
            } else if (requestCode == REQUEST_CODE_PURCHASE_WAY) {
                // The chosen index, 0 when missing, is applied to the purchase-way SelectItem.
                int select = data.getIntExtra("select", 0);
                dspPurchaseWay.select(select);
            }

        }
    }

    /**
     * Posts the request built from saveEnitity, the date text and a fixed id to Config.HTTP_URL.
     * The callback does not touch views; the outcome goes to handleUiMessage through
     * sendUiMessage.
     */
    private void save() {
        String id = "090011";

        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getSaveSaleReturnRequestParm(saveEnitity, dspDate.getValue(), id), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // A failed request carries a readable reason from HttpErrorHelper as msg.obj;
                // success carries the raw response string.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_SAVE_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(SaleReturnAddRetailOrderActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_SAVE_SUCCESS;
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Receives messages sent with sendEmptyBackgroundMessage; MSG_BACK_SAVE from either save
     * button triggers save().
     */
    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_SAVE:
                save();
                break;
        }
    }

    /**
     * Both outcomes close the loading dialog opened by the save buttons. Success also broadcasts
     * the list-refresh action, sets RESULT_OK for the caller and closes the screen; failure shows
     * the reason and keeps the screen as it is.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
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
                sendBroadcast(new Intent("action.manage.list.refresh"));
                showToast("保存成功");
                setResult(Activity.RESULT_OK);
                super.finishAnimationActivity();
                break;
        }
    }

    /**
     * Called by the purchase-way SelectItem; the id argument is not used, and the chosen index
     * returns through REQUEST_CODE_PURCHASE_WAY.
     */
    @Override
    public void selectClick(int id) {
        Intent intent = new Intent(this, SelectValueActivity.class);
        intent.putExtra("values", dspPurchaseWay.getSelectList());
        super.startAnimationActivityForResult(intent, REQUEST_CODE_PURCHASE_WAY);
    }

    /**
     * Recomputes everything from selGoods: it rebuilds details from each entry's details, redraws
     * the rows through addGoods and writes the totals. For example, one entry with svNumber 3,
     * handsize 2 and price 10 gives "6件" and "¥60.00".
     */
    public void resetGoods() {

        details.clear();
        int iAmount = 0;
        Float iTotalMoney = 0f;
        for (int i = 0; i < selGoods.size(); i++) {
            SaleReturnGoodsListEnitity goods = selGoods.get(i);

            if (goods.getSvNumber() != 0) {
                iAmount += Integer.valueOf(goods.getSvNumber()) * Integer.valueOf(goods.getHandsize());
            }

            if (goods.getDetails() != null) {
                details.addAll(goods.getDetails());
            }

            Float money = goods.getGoodsPrice() * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
            iTotalMoney += money;
        }

        addGoods(selGoods);

        dspTotalAmount.setValue(iAmount + "件");
        dspTotalMoney.setValue(String.format("\u00A5%.2f", iTotalMoney));
    }

    /**
     * Stores the row index and shows the confirmation dialog, created once with this activity as
     * listener. Its buttons come back through onClick as dialog_btn_cancel and dialog_btn_sure.
     */
    public void onLongGoodsClick(int position) {
        // 显示删除对话框
        mDeletePos = position;
        if (null == mTipDialog) {
            mTipDialog = new TipDialog(this, this);
        }
        mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
        mTipDialog.show();
    }

}
