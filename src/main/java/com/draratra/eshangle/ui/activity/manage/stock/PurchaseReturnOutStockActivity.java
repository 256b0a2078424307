/*
 * Drives a screen for creating a purchase-return stock-out document. On start it loads the
 * warehouse list, picks the first warehouse and asks the base class to load the goods detail for
 * it. The user can pick another warehouse, change the date, fill every line's quantity at once and
 * then submit. Network calls are started from background messages in handleBackgroundMessage, and
 * their results come back as UI messages in handleUiMessage. mStorageEnitity, mDetailEnitity and
 * the date item are shared state that the submit checks and save() read.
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
import com.draratra.eshangle.data.enitity.PurchaseReturnOutStockGoodsDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectStockEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.listener.OnClientItemClickListener;
import com.draratra.eshangle.listener.OnDateItemClickListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.adapter.PurchaseReturnOutStockDetailAdapter;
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
 * 采购退货出库 单据新增界面
 */
public class PurchaseReturnOutStockActivity extends BaseManageDetailActivity
implements OnClientItemClickListener{

    /**
     * Save, stock and list message codes; the list codes are private, the others are protected.
     */
    protected static final int MSG_BACK_SAVE = 0X00105;
    protected static final int MSG_UI_SAVE_FAILED = 0X00106;
    protected static final int MSG_UI_SAVE_SUCCESS = 0X00107;
    private static final int MSG_BACK_GET_LIST = 131073;
    private static final int MSG_UI_GET_LIST_FAILED = 131075;
    private static final int MSG_UI_GET_LIST_SUCCESS = 131076;
    protected static final int MSG_STORAGE_STOCK = 0X00108;
    protected static final int MSG_UI_GET_STOCK_FAILED = 0X00109;
    protected static final int MSG_UI_GET_STOCK_SUCCESS = 0X00110;
    /** 仓库Request Code*/
    private static final int REQUEST_CODE_STORAGE = 1011;

    /**
     * Goods lines of the document being built; the adapter shows them, btn_enter edits them in
     * place and save() sends them. Null until a detail response parses.
     */
    private List<PurchaseReturnOutStockGoodsDetailEnitity> mDetailEnitity;
    /**
     * Filled by onParseResult from the warehouse stock response. An empty list stands in when
     * parsing fails.
     */
    private List<SelectStockEnitity> mStockEnititys;
    private InnerListView mLvInner;
    private BaseAdapter mAdapter;
    private Button mBtnEnter;
    private Button mBtnSubmit;
    private DateItem mDiDate;// 收货日期
    private EditItem mEiReceiveAddress;
    private LoadingDialog mLoadingDialog;
    private TipDialog mTipDialog;
    private StorageItem mSiStorage;
    /**
     * Warehouse currently chosen, either the first one from the list response or one returned by
     * SelectStorageActivity. Submit refuses to run while it is null.
     */
    private StorageEnitity mStorageEnitity;
    /**
     * Both are read from the launching Intent extras "id" and "cliplace"; pkId is sent with the
     * save and stock requests.
     */
    private String pkId,cliplace;
    private WheelMain wheelMain;

    /**
     * setContentView has to run before initView so that the findViewById calls there find the
     * layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_out_stock);
        initView();
    }

    @Override
    protected void initView() {
        // Assigned ahead of super.initView() so the inherited setup already runs with it false.
        isGetDetail = false;
        super.initView();
        mTlLoading.hide();

        // Either extra may be absent, and then getStringExtra gives null.
        pkId  = getIntent().getStringExtra("id");
        cliplace = getIntent().getStringExtra("cliplace");
        mEiReceiveAddress = (EditItem)findViewById(R.id.ei_receive_address);
        // The receive address field is filled from the extra but kept read-only and hidden.
        mEiReceiveAddress.setContent(cliplace);
        mEiReceiveAddress.setEtEnable(false);
        mEiReceiveAddress.setVisibility(View.GONE);
        mLvInner = (InnerListView)findViewById(R.id.lv_inner);
        mBtnEnter = (Button)findViewById(R.id.btn_enter);
        mBtnEnter.setOnClickListener(this);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mSiStorage = (StorageItem) findViewById(R.id.si_storage);
        mSiStorage.setOnClientItemClickListener(this);

        mDiDate = (DateItem) findViewById(R.id.di_date);
        // Default to today in yyyy-MM-dd form; the date picker and the submit check both work on
        // this text.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        mDiDate.setDate(date);
        mDiDate.setOnDateItemClickListener(new OnDateItemClickListener() {
            @Override
            public void onDateItemClick(ViewGroup parentView, View view) {

                LayoutInflater inflater = LayoutInflater.from(PurchaseReturnOutStockActivity.this);
                View timepickerview = inflater.inflate(R.layout.widget_timepicker, null);
                // A new WheelMain is built on every click, so the positive button reads the picker
                // instance of that dialog.
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = ScreenUtil.getScreenHeight();
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker's last selectable year is capped at the current year. It opens on
                // today's date, with Calendar.MONTH passed as given (zero-based, January is 0).
                WheelMain.setEND_YEAR(year);
                wheelMain.initDateTimePicker(year, month, day);
                new AlertDialog.Builder(PurchaseReturnOutStockActivity.this)
                        .setTitle("选择时间")
                        .setView(timepickerview)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the confirm button copies the picked time into the date
                                // item. Cancel leaves the earlier date.
                                mDiDate.setDate(wheelMain.getTime());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
        // The loading dialog is created lazily, here or at submit, and reused after that.
        if(mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("加载中...");
        mLoadingDialog.show();
        // Starts the warehouse list load; its result arrives as MSG_UI_GET_LIST_SUCCESS or
        // MSG_UI_GET_LIST_FAILED.
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_enter:
                // Nothing to fill before a detail response has produced lines.
                if(mDetailEnitity == null) {
                    break;
                }
                for(int j=0;j<mDetailEnitity.size();j++) {
                    // The quantity to ship out is what is left on each line. For example, svNumber
                    // 10 with outNumber 3 gives "7", which is stored as text.
                    int outStock = mDetailEnitity.get(j).getSvNumber()-mDetailEnitity.get(j).getOutNumber();
                    mDetailEnitity.get(j).setThisInStockNumber(outStock + "");
                }
                // A new adapter is set so the list redraws with the changed quantities.
                setAdapter();
                break;
            // Checks run in order (date, then warehouse, then quantities), and only the first
            // failure is toasted.
            case R.id.btn_submit:
                String date = mDiDate.getDate();
                if(StringUtil.isEmpty(date)) {
                    showToast("请先选择日期");
                    return;
                }
                if(mStorageEnitity == null) {
                    showToast("请先选择仓库");
                    return;
                }
                boolean  isValid = false;
                for(int i=0;mDetailEnitity != null && i<mDetailEnitity.size();i++) {
                    // The check compares text, so only a null or the exact string "0" counts as
                    // nothing to ship. One line with any other value is enough to pass.
                    if(mDetailEnitity.get(i).getThisInStockNumber() != null && !mDetailEnitity.get(i).getThisInStockNumber().equals("0")) {
                        isValid = true;
                    }
                }
                if(!isValid) {
                    showToast("请至少要出库一个商品");
                    return;
                }

                if(mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("出库中...");
                mLoadingDialog.show();
                // save() runs from the background handler, and its outcome comes back as
                // MSG_UI_SAVE_FAILED or MSG_UI_SAVE_SUCCESS.
                sendEmptyBackgroundMessage(MSG_BACK_SAVE);
                break;
        }
    }

    @Override
    public void onClientItemClick(ViewGroup parentView, View view) {
        // Tapping the warehouse item opens the warehouse picker; its answer returns through
        // onActivityResult under REQUEST_CODE_STORAGE.
        Intent it = new Intent(this, SelectStorageActivity.class);
        super.startAnimationActivityForResult(it, REQUEST_CODE_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_STORAGE:
                    mStorageEnitity = (StorageEnitity)data.getSerializableExtra("enitity");
                    if(mStorageEnitity != null) {
                        mSiStorage.setClient(mStorageEnitity.getEnName());
                    }
                    // Background message 257 is not handled in this class's switch, so acting on
                    // it is left to the base class handler. It is sent even when the extra gave no
                    // warehouse.
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(257);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void getDetail() {
        // Request code plus mId and the chosen warehouse's pkId, so mStorageEnitity must be set
        // before this runs. The reply goes out as UI message 258 with an error text or 259 with
        // the raw data.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getBaseStockDataCommonRequestParm(getDetailRequestCode(), mId,mStorageEnitity.getPkId()),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if(HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = 258;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseReturnOutStockActivity.this, data, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = 259;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    @Override
    protected String getDetailTitle() {
        return "采购退货出库";
    }

    @Override
    protected String getDetailRequestCode() {
        return "060040";
    }

    @Override
    protected void onParseDetailResult(String result) {
        try {
            // If parsing throws, mDetailEnitity keeps its earlier value, null the first time, and
            // the adapter is still rebuilt from it.
            mDetailEnitity = HttpParseHelper.getInstance().parsePurchaseReturnOutStockDetailRequestResult(result,PurchaseReturnOutStockGoodsDetailEnitity.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        setAdapter();
    }

    protected void onParseResult(String result) {
        // Starts from an empty list, so a failed parse leaves an empty list rather than null or
        // the previous list.
        mStockEnititys = new ArrayList<>();
        try {
            mStockEnititys = HttpParseHelper.getInstance().parseStockRequestResult(result, SelectStockEnitity.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        // Builds a fresh adapter over the same list object, so edits made to the entities show up
        // once it is set.
        mAdapter = new PurchaseReturnOutStockDetailAdapter(mDetailEnitity);
        mLvInner.setAdapter(mAdapter);
    }

    private void save() {
        // Sends pkId, the warehouse pkId, the date text and all detail lines under request code
        // "060041". The result is posted as a UI message.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getDetailPurchaseReturnOutStockRequestParm(pkId,mStorageEnitity.getPkId(),mDiDate.getDate(),mDetailEnitity, "060041"),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if(HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_SAVE_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseReturnOutStockActivity.this, data, error);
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

    private void getStorageStock() {
        // Asks for the stock of the chosen warehouse for pkId, and the result is posted as
        // MSG_UI_GET_STOCK_FAILED or MSG_UI_GET_STOCK_SUCCESS.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getStorageStockRequestParm(pkId,mStorageEnitity.getPkId()),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if(HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_STOCK_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseReturnOutStockActivity.this, data, error);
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
        // The base handler sees every message first; any code this switch doesn't list is left to
        // it alone.
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_SAVE:
                save();
                break;
            case MSG_STORAGE_STOCK:
                getStorageStock();
                break;
            case MSG_BACK_GET_LIST:
                getList();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Every branch below dismisses the loading dialog only if it exists and is showing.
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_SAVE_FAILED:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // On failure the screen stays open with its input so the user can submit again.
                showToast(msg.obj.toString());
                break;
            case MSG_UI_SAVE_SUCCESS:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(getString(R.string.common_text_save_success));
                // A refresh broadcast goes out for list screens, the caller gets RESULT_OK with
                // refresh=true, and the screen closes.
                Intent it = new Intent();
                it.putExtra("refresh", true);
                sendBroadcast(new Intent("action.manage.list.refresh"));
                setResult(RESULT_OK, it);
                super.finishAnimationActivity();
                break;
            case MSG_UI_GET_STOCK_FAILED:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_GET_STOCK_SUCCESS:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Stock lines are parsed into mStockEnititys.
                onParseResult(msg.obj.toString());
                break;
            case MSG_UI_GET_LIST_FAILED:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A failed warehouse load shows no message. The warehouse stays unset, so it has
                // to be picked by hand before submit.
                break;
            case MSG_UI_GET_LIST_SUCCESS:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                List<StorageEnitity> tempList = HttpParseHelper.getInstance().parseStorageListRequestResult(msg.obj.toString());
                if(tempList != null && tempList.size() > 0) {
                    // Only the first warehouse of the returned page is taken as the default. An
                    // empty or unparsed list leaves the selection unchanged and loads no detail.
                    mStorageEnitity = tempList.get(0);
                    if(mStorageEnitity != null) {
                        mSiStorage.setClient(mStorageEnitity.getEnName());
                    }
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(257);
                }
                break;
        }
    }

    /**
     * 获取仓库列表
     */
    protected void getList() {
        // Requests the first page of warehouses with request code "020017", an empty keyword and
        // the default page size.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getCommonListRequestParm("020017", "", 1, "1", Config.DEFAULT_PAGE_SIZE),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if(HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_LIST_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseReturnOutStockActivity.this, data, error);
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
