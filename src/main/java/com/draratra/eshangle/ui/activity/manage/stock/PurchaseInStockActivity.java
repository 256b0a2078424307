/*
 * Records purchased goods into a warehouse. On start it shows a loading dialog and sets the date
 * to today. It then asks the server for the warehouse list, selects the first warehouse and
 * requests that warehouse's stock. The user can pick another date on a wheel picker or another
 * warehouse on a selection screen, fill each goods line's quantity with the enter button, and
 * submit. Each network call starts from a background message and reports back through a UI
 * message, which closes the shared loading dialog and updates the selected warehouse, the goods
 * lines or the stock list. Submitting sends the order id, warehouse, date and goods lines
 * together.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseInStockGoodsDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectStockEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.listener.OnClientItemClickListener;
import com.draratra.eshangle.listener.OnDateItemClickListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.adapter.PurchaseInStockDetailAdapter;
import com.draratra.eshangle.ui.widget.DateItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.InnerListView;
import com.draratra.eshangle.ui.widget.StorageItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.wheelview.WheelMain;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 采购入库
 */
public class PurchaseInStockActivity extends BaseManageDetailActivity implements OnClientItemClickListener {


    /**
     * Codes for fetching the warehouse list: the background code starts the request, and the two
     * UI codes carry its failure reason or raw response.
     */
    private static final int MSG_BACK_GET_LIST = 131073;
    private static final int MSG_UI_GET_LIST_FAILED = 131075;
    private static final int MSG_UI_GET_LIST_SUCCESS = 131076;

    /**
     * Codes for the save request, used in the same background-then-UI pattern as the list codes.
     */
    protected static final int MSG_BACK_SAVE = 261;
    protected static final int MSG_UI_SAVE_FAILED = 262;
    protected static final int MSG_UI_SAVE_SUCCESS = 263;

    /**
     * MSG_STORAGE_STOCK is handled on the background side and starts the stock request; the other
     * two carry its outcome to the UI side.
     */
    protected static final int MSG_STORAGE_STOCK = 264;
    protected static final int MSG_UI_GET_STOCK_FAILED = 265;
    protected static final int MSG_UI_GET_STOCK_SUCCESS = 272;


    private DateItem mDiDate;//入库日期
    private StorageItem mSiStorage;//入库仓库
    private InnerListView mLvInner;
    private EditItem mEiReceiveAddress;//客户、供应商 地址

    private BaseAdapter mAdapter;

    private LoadingDialog mLoadingDialog;
    private WheelMain wheelMain;

    private TipDialog mTipDialog;
    private Button mBtnEnter, mBtnSubmit;
    /**
     * Request code for the warehouse selection screen; onActivityResult acts only on results that
     * carry it.
     */
    private static final int REQUEST_CODE_STORAGE = 1011;
    /**
     * Selected warehouse: set from the first list result or from the selection screen. Submit is
     * refused while it is null, and its pkId is sent by both save and the stock request.
     */
    private StorageEnitity mStorageEnitity;
    /**
     * Goods lines of the order, filled by onParseDetailResult; while null, the enter button does
     * nothing.
     */
    private List<PurchaseInStockGoodsDetailEnitity> mDetailEnitity;//入库单 商品明细
    private List<SelectStockEnitity> mStockEnititys;//所选仓库的 库存列表
    /**
     * Order id read from the "id" extra and sent with both the save and the stock requests.
     */
    private String pkId;
    /**
     * Address read from the "cliplace" extra; it is only written into the hidden address item.
     */
    private String cliplace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_out_stock);
        // initView looks up views in the layout, so it has to run after setContentView.
        initView();
    }


    @Override
    protected void initView() {
        super.initView();

        pkId = this.getIntent().getStringExtra("id");
        cliplace = this.getIntent().getStringExtra("cliplace");
        // The address item is filled but made read-only and hidden, so the user never sees or
        // edits it.
        mEiReceiveAddress = (EditItem) findViewById(R.id.ei_receive_address);
        mEiReceiveAddress.setContent(cliplace);
        mEiReceiveAddress.setEtEnable(false);
        mEiReceiveAddress.setVisibility(View.GONE);

        mLvInner = (InnerListView) findViewById(R.id.lv_inner);

        mBtnEnter = (Button) findViewById(R.id.btn_enter);
        mBtnEnter.setOnClickListener(this);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mSiStorage = (StorageItem) findViewById(R.id.si_storage);
        mSiStorage.setOnClientItemClickListener(this);

        mDiDate = (DateItem) findViewById(R.id.di_date);
        mDiDate.setTitle("入库日期");
        // The date item starts at today's date in year-month-day form, which is the value
        // submitted unless the user picks another.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        mDiDate.setDate(date);
        mDiDate.setOnDateItemClickListener(new OnDateItemClickListener() {
            @Override
            public void onDateItemClick(ViewGroup parentView, View view) {
                // A fresh picker view is built on every click; wheelMain is kept in a field so the
                // positive button can read the chosen time from it.
                View timepickerview = LayoutInflater.from(PurchaseInStockActivity.this).inflate(R.layout.widget_timepicker, null);
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = ScreenUtil.getScreenHeight();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                // The picker's last selectable year is capped at the current year, so future years
                // cannot be chosen.
                WheelMain.setEND_YEAR(year);

                // Calendar.MONTH is zero-based and is passed through unchanged to the picker.
                wheelMain.initDateTimePicker(year, month, day);
                new AlertDialog.Builder(PurchaseInStockActivity.this)
                        .setTitle("选择时间")
                        .setView(timepickerview)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        mDiDate.setDate(wheelMain.getTime());
                                    }

                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    // Cancel has no action of its own; the dialog closes and the previous date
                    // stays.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });


        // One loading dialog is created lazily and shared by the load, stock and save steps; each
        // UI result dismisses it only if it is showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("加载中...");
        mLoadingDialog.show();
        // Starts the warehouse list request on the background handler; the answer comes back as
        // MSG_UI_GET_LIST_SUCCESS or MSG_UI_GET_LIST_FAILED.
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_enter:
                if (mDetailEnitity == null) {
                    break;
                }
                // 本次入库数量 = 采购数量 - 已入库数量
                for (int j = 0; j < mDetailEnitity.size(); j++) {
                    // A null count counts as zero. For example, number "10" and inNumber "4" give
                    // 6, and a null inNumber with number "10" gives 10.
                    int outStock = Integer.parseInt(mDetailEnitity.get(j).getNumber() == null ? "0" : mDetailEnitity.get(j).getNumber()) - Integer.parseInt(mDetailEnitity.get(j).getInNumber() == null ? "0" : mDetailEnitity.get(j).getInNumber());
                    mDetailEnitity.get(j).setThisInStockNumber(outStock + "");
                }
                // The adapter is rebuilt so the list shows the newly set quantities.
                setAdapter();
                break;
            case R.id.btn_submit:
                // The date is checked before the warehouse, and each check returns before the
                // loading dialog is shown, so no request is sent while either is missing.
                String date = mDiDate.getDate();
                if (StringUtil.isEmpty(date)) {
                    showToast("请先选择日期");
                    return;
                }
                if (mStorageEnitity == null) {
                    showToast("请先选择仓库");
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("入库中...");
                mLoadingDialog.show();
                // Saving runs through the background handler, which calls save().
                sendEmptyBackgroundMessage(MSG_BACK_SAVE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClientItemClick(ViewGroup parentView, View view) {
        // Opens the warehouse picker; its result returns to onActivityResult under
        // REQUEST_CODE_STORAGE.
        Intent it = new Intent(this, SelectStorageActivity.class);
        super.startAnimationActivityForResult(it, REQUEST_CODE_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_STORAGE) {
            // The chosen warehouse arrives in the "enitity" extra. Its name is shown in the
            // storage item, and the stock is requested again so it matches the new warehouse.
            mStorageEnitity = (StorageEnitity) data.getSerializableExtra("enitity");
            if (mStorageEnitity != null) {
                mSiStorage.setClient(mStorageEnitity.getEnName());
            }
            sendEmptyBackgroundMessage(MSG_STORAGE_STOCK);
        }
    }

    @Override
    protected String getDetailTitle() {
        return "采购入库";
    }

    @Override
    protected String getDetailRequestCode() {
        // Code the base detail screen uses for its request; only the string itself is defined
        // here.
        return "060009";
    }

    @Override
    protected void onParseDetailResult(String result) {
        try {
            // If parsing throws, mDetailEnitity keeps its earlier value, and the adapter is still
            // rebuilt from it below.
            mDetailEnitity = HttpParseHelper.getInstance().parsePurchaseInStockDetailRequestResult(result, PurchaseInStockGoodsDetailEnitity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setAdapter();
    }

    protected void onParseResult(String result) {
        // The stock list starts empty and is replaced by the parse result; if parsing throws, the
        // empty list remains.
        mStockEnititys = new ArrayList<SelectStockEnitity>();
        try {
            mStockEnititys = HttpParseHelper.getInstance().parseStockRequestResult(result, SelectStockEnitity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new adapter over the current goods list rather than notifying the old
     * one.
     */
    private void setAdapter() {
        mAdapter = new PurchaseInStockDetailAdapter(mDetailEnitity);
        mLvInner.setAdapter(mAdapter);
    }

    private void save() {
        // Posts the order id, warehouse id, date and every goods line with its own request code.
        // mStorageEnitity must not be null here, which onClick checks before sending
        // MSG_BACK_SAVE.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getDetailPurchaseInStockRequestParm(pkId, mStorageEnitity.getPkId(), mDiDate.getDate(), mDetailEnitity, "060010"),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        // On error msg.obj holds a readable reason that is shown as a toast; on
                        // success it holds the raw response.
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_SAVE_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    PurchaseInStockActivity.this, data, error);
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


    /***
     * 获取所选仓库的库存
     */
    private void getStorageStock() {
        // Asks for the stock of the selected warehouse for this order; it relies on
        // mStorageEnitity having been set just before MSG_STORAGE_STOCK was sent.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getStorageStockRequestParm(pkId, mStorageEnitity.getPkId()),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_STOCK_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseInStockActivity.this, data, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_STOCK_SUCCESS;
                            msg.obj = data;
                            sendUiMessage(msg);
                        }
                    }

                }, false, false, true);
    }


    @Override
    public void handleBackgroundMessage(Message msg) {
        // The base class handles its own messages first; only this screen's codes are matched
        // below.
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_GET_LIST:
                getList();
                break;
            case MSG_BACK_SAVE:
                save();
                break;
            case MSG_STORAGE_STOCK:
                getStorageStock();
                break;
            default:
                break;
        }
    }


    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // A failed list load only closes the dialog, with no toast, and leaves no warehouse
            // selected, so submit will ask the user to choose one.
            case MSG_UI_GET_LIST_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case MSG_UI_GET_LIST_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The first warehouse returned becomes the default selection. An empty or null
                // list leaves the selection unchanged and requests no stock.
                List<StorageEnitity> tempList = HttpParseHelper.getInstance().parseStorageListRequestResult(msg.obj.toString());
                if (tempList != null && tempList.size() > 0) {
                    mStorageEnitity = tempList.get(0);
                    if (mStorageEnitity != null) {
                        mSiStorage.setClient(mStorageEnitity.getEnName());
                    }
                    sendEmptyBackgroundMessage(MSG_STORAGE_STOCK);
                }
                break;

            case MSG_UI_SAVE_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            // On success the screen returns RESULT_OK with "refresh" set to true, so the caller
            // can reload its data, and then closes.
            case MSG_UI_SAVE_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(getString(R.string.common_text_save_success));
                Intent it = new Intent();
                it.putExtra("refresh", true);
                setResult(RESULT_OK, it);
                super.finishAnimationActivity();
                break;
            case MSG_UI_GET_STOCK_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            // A successful stock response is parsed into mStockEnititys; the goods list on screen
            // is not changed.
            case MSG_UI_GET_STOCK_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                onParseResult(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * 获取 仓库 列表
     */
    protected void getList() {

        // Requests the first page of warehouses at the default page size, so only warehouses on
        // that page can be chosen as the default.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getCommonListRequestParm("020017",
                        "", 1, "1", Config.DEFAULT_PAGE_SIZE),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_LIST_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    PurchaseInStockActivity.this, data, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = MSG_UI_GET_LIST_SUCCESS;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }
}
