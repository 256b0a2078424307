/*
 * Posts a sales order's goods out of a chosen warehouse. initView shows the receive address passed
 * in the intent, sets the date to today and requests the warehouse list. The first warehouse
 * returned is selected, and that triggers a stock request for the order in that warehouse. The
 * order's lines arrive through onParseDetailResult, using request code 060006, and only lines with
 * quantity still to ship are kept. Stock results are then merged into those lines by gsId. Each
 * network call starts from a background message and reports back as a UI message. Submit checks
 * the input, posts the lines with code 060007, and on success finishes with a "refresh" result.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOutStockDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectStockEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.listener.OnClientItemClickListener;
import com.draratra.eshangle.listener.OnDateItemClickListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.adapter.OutStockAdapter;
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

public class SaleOutStockActivity extends BaseManageDetailActivity
        implements OnClientItemClickListener
{
    
    private Button mBtnEnter,mBtnSubmit;
    
    private LoadingDialog mLoadingDialog;
    
    private TipDialog mTipDialog;
    // 出库商品明细
    private List<SaleOutStockDetailEnitity> mDetailEnitity;
    
    private InnerListView mLvInner;
    private OutStockAdapter mAdapter; 
    

    // 销售订单id
    private String pkId;
    //收货地址
    private String cliplace;
    // 客户仓库类型请求code
    private static final int REQUEST_CODE_STORAGE = 1011;
    
    /**
     * The selected warehouse, set either by the first entry of the warehouse list or by
     * SelectStorageActivity; save and getStorageStock send its pkId.
     */
    private StorageEnitity mStorageEnitity;
    
    private EditItem mEiReceiveAddress;
    // 选择日期控件
    private DateItem mDiDate;
    // 选择仓库
    private StorageItem mSiStorage;
    /**
     * Rebuilt on every tap of the date item; the dialog's confirm button reads the picked time
     * from it.
     */
    private WheelMain wheelMain;
    
    /**
     * Holds the last stock response, used only to copy stock and out numbers into mDetailEnitity.
     */
    private List<SelectStockEnitity> mStockEnititys;
    
    /** 网络交互请求类型 -- 获取仓库列表 */
    private static final int MSG_BACK_GET_LIST = 131073;
    
    /** 网络交互请求结果类型 -- 获取仓库列表失败 */
    private static final int MSG_UI_GET_LIST_FAILED = 131075;
    
    /** 网络交互请求结果类型 -- 获取仓库列表成功 */
    private static final int MSG_UI_GET_LIST_SUCCESS = 131076;
    
    /** 网络交互请求类型 -- 提交 */
    protected static final int MSG_BACK_SAVE = 261;
    
    /** 网络交互请求结果类型 --提交成功 */
    protected static final int MSG_UI_SAVE_SUCCESS = 263;
    
    /** 网络交互请求结果类型 --提交失败 */
    protected static final int MSG_UI_SAVE_FAILED = 262;
    /**线程消息类型--拿取仓库*/
    protected static final int MSG_STORAGE_STOCK = 264;
    /**网络反回成功*/
    protected static final int MSG_UI_GET_STOCK_SUCCESS = 272;
    /**网络反回失败*/
    protected static final int MSG_UI_GET_STOCK_FAILED = 265;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_out_stock);
        initView();
    }
    
    
    
    @Override
    protected void initView()
    {
        super.initView();
        pkId = this.getIntent().getStringExtra("id");
        cliplace = this.getIntent().getStringExtra("cliplace");
        
        mEiReceiveAddress = (EditItem) findViewById(R.id.ei_receive_address);
         // Addresses longer than 14 characters are cut to their first 14 plus "...", e.g. a
         // 20-character address shows 14 characters and the dots; null or shorter values are shown
         // as they are.
         if (cliplace != null && cliplace.length() > 14)
         {
         mEiReceiveAddress.setContent(cliplace.substring(0, 14) + "...");
         }
         else
         {
         mEiReceiveAddress.setContent(cliplace);
         }
        // The address is display-only here.
        mEiReceiveAddress.setEtEnable(false);
        
        mLvInner = (InnerListView) findViewById(R.id.lv_inner);
        
        mBtnEnter = (Button) findViewById(R.id.btn_enter);
        mBtnEnter.setOnClickListener(this);
        
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        
        mSiStorage = (StorageItem) findViewById(R.id.si_storage);
        mSiStorage.setOnClientItemClickListener(this);
        
        /** 设置默认的时间 */
        mDiDate = (DateItem) findViewById(R.id.di_date);
        // Defaults the out-stock date to today in yyyy-MM-dd form, so submit passes the date check
        // without the user picking one.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        mDiDate.setDate(date);
        mDiDate.setOnDateItemClickListener(new OnDateItemClickListener()
        {
            
            @Override
            public void onDateItemClick(ViewGroup parentView, View view)
            {
                
                LayoutInflater inflater = LayoutInflater.from(SaleOutStockActivity.this);
                View timepickerview = inflater.inflate(R.layout.widget_timepicker, null);
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = ScreenUtil.getScreenHeight();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker ends at the current year and opens on today; Calendar.MONTH is
                // zero-based, so January is passed as 0.
                WheelMain.setEND_YEAR(year);
                wheelMain.initDateTimePicker(year, month, day);
                new AlertDialog.Builder(SaleOutStockActivity.this).setTitle("选择时间")
                        .setView(timepickerview)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Only the confirm button writes the picked time back; cancel
                                // leaves the date item unchanged.
                                mDiDate.setDate(wheelMain.getTime());
                                
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                
                            }
                        })
                        
                        .show();
                
            }
        });
        // The loading dialog stays up until the warehouse list answers, and each list result
        // handler in handleUiMessage dismisses it.
        if (mLoadingDialog == null)
        {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("加载中...");
        mLoadingDialog.show();
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_enter://确定
                // Fills each line's this-out-stock with sales minus the already shipped number, a
                // null field counting as 0, e.g. sales "10" and outNumber "3" give "7". A field
                // that is not an integer makes parseInt throw.
                for(int j=0;mDetailEnitity != null && j<mDetailEnitity.size();j++){
                    int sales = 0;
                    int outNumber = 0;
                    if(mDetailEnitity.get(j).getSales()!=null){
                        sales = Integer.parseInt(mDetailEnitity.get(j).getSales());
                    }
                    
                    if(mDetailEnitity.get(j).getOutNumber()!=null){
                        outNumber = Integer.parseInt(mDetailEnitity.get(j).getOutNumber());
                    }
                int surplusNoOutStock = sales - outNumber;
                mDetailEnitity.get(j).setThisOutStock(surplusNoOutStock+"");
                
                }
                
                // The list is rebuilt with a new adapter so the filled quantities are shown.
                setAdapter();
                
                break;
                
            case R.id.btn_submit://提交
                // The checks run in this order: some lines exist, the date is non-empty, a
                // warehouse is chosen, and at least one line ships something; the first failure
                // shows a toast and stops.
                if(mDetailEnitity == null || mDetailEnitity.size()==0){
                    showToast("暂时没有要出库的商品!");
                    return;
                }
                String date = mDiDate.getDate();
                if (StringUtil.isEmpty(date))
                {
                    showToast("请先选择日期");
                    return;
                }
                if(mStorageEnitity == null)
                {
                    showToast("请先选择仓库");
                    return;
                }
                boolean isValid = false;
                
                // A line counts when its this-out-stock is non-null and not exactly the string
                // "0"; the loop scans every line, and one match is enough.
                for(int i=0;i<mDetailEnitity.size();i++){
                    if(mDetailEnitity.get(i).getThisOutStock()!= null && !mDetailEnitity.get(i).getThisOutStock().equals("0")){
                        isValid = true;
                        
                    }
                }
                if(!isValid){
                    showToast("请至少要出库一个商品");
                    return;
                }
                

                if (mLoadingDialog == null)
                {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("出库中...");
                mLoadingDialog.show();
                sendEmptyBackgroundMessage(MSG_BACK_SAVE);
                break;
            default :
                break;
        }
    }
    
    @Override
    public void onClientItemClick(ViewGroup parentView, View view)
    {
        // The result comes back in onActivityResult under REQUEST_CODE_STORAGE.
        Intent it = new Intent(this, SelectStorageActivity.class);
        super.startAnimationActivityForResult(it, REQUEST_CODE_STORAGE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode)
        {
            case Activity.RESULT_OK :
                switch (requestCode)
                {
                    case REQUEST_CODE_STORAGE :// 当从仓库选择页面返回
                        // The chosen warehouse replaces the auto-selected one, and a stock request
                        // for it follows at once.
                        mStorageEnitity = (StorageEnitity) data.getSerializableExtra("enitity");
                        if(mStorageEnitity != null)
                        {
                            mSiStorage.setClient(mStorageEnitity.getEnName());
                        }
                        sendEmptyBackgroundMessage(MSG_STORAGE_STOCK);
                        break;
                    default :
                        break;
                }
                break;
        }
    }
    
    @Override
    protected String getDetailTitle()
    {
        return getString(R.string.manage_delivery_delivery);
    }
    
    @Override
    protected String getDetailRequestCode()
    {
        return "060006";
    }
    
    @Override
    protected void onParseDetailResult(String result)
    {
        
        try
        {
            // If parsing throws, the stack trace is printed and mDetailEnitity keeps its earlier
            // value, null before the first result.
            mDetailEnitity = HttpParseHelper.getInstance()
                    .parseSaleStockDetailRequestResult(result, SaleOutStockDetailEnitity.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        if(mDetailEnitity != null){
            List<SaleOutStockDetailEnitity> validData = new ArrayList<SaleOutStockDetailEnitity>();
            // Keeps only lines with sales minus outNumber above 0, null counting as "0"; e.g.
            // sales 5 with 5 shipped gives 0 and the line is dropped. The kept lines are put back
            // into the same list object.
            for(int i = 0;i<mDetailEnitity.size();i++){
                SaleOutStockDetailEnitity bean = mDetailEnitity.get(i);
                int outStock = Integer.parseInt(bean.getSales() !=null?bean.getSales():"0") - Integer.parseInt(bean.getOutNumber() !=null?bean.getOutNumber():"0") ;
                if(outStock > 0){
                    validData.add(bean);
                }
            }
            mDetailEnitity.clear();
            mDetailEnitity.addAll(validData);
        }
        
        setAdapter();
    }
    //拿到仓库结果处理
    protected void onParseResult(String result)
    {
        // Starts from an empty list, so a parse exception leaves the merge loop with nothing to
        // do.
        mStockEnititys = new ArrayList<SelectStockEnitity>();
        try
        {
            mStockEnititys = HttpParseHelper.getInstance().parseStockRequestResult(result, SelectStockEnitity.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        
        // Each line takes stock and outNumber from every stock entry with the same gsId, so the
        // last such entry wins. Lines not loaded yet get nothing, because the inner loop stops
        // when mDetailEnitity is null.
        for(int i=0;i<mStockEnititys.size();i++){
            for(int j=0;mDetailEnitity != null && j<mDetailEnitity.size();j++){
                if(mDetailEnitity.get(j).getGsId().equals(mStockEnititys.get(i).getGsId())){
                 mDetailEnitity.get(j).setStock(mStockEnititys.get(i).getStock());
                 
                 // The outNumber copied here is what the confirm button later subtracts from
                 // sales.
                 mDetailEnitity.get(j).setOutNumber(mStockEnititys.get(i).getOutNumber());//给服务器出库数量赋值
                }
            }
        }
        setAdapter();
        
    }
    
   //显示adapter
    private void setAdapter(){
        // A fresh adapter is made on every call instead of notifying the old one, so it always
        // wraps the current mDetailEnitity.
        mAdapter = new OutStockAdapter(mDetailEnitity);
        mLvInner.setAdapter(mAdapter);
    }
    
    
    

    private void save(){
        // Sends the order pkId, the warehouse pkId, the date item's date and all lines, including
        // those with zero quantity, under code 060007. onFinish turns the reply into a UI message
        // carrying either the error reason or the raw data.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance()
                        .getDetailOutStockRequestParm(pkId,mStorageEnitity.getPkId(),mDiDate.getDate(),mDetailEnitity,"060007"),
                        new HttpHandler<String>("",String.class){


                            @Override
                            public void onFinish(String data, HttpError error)  
                            {
                                if (HttpErrorHelper.isRequestError(data, error))
                                {
                                    // 请求错误
                                    Message msg = new Message();
                                    msg.what = MSG_UI_SAVE_FAILED;
                                    msg.obj = HttpErrorHelper.getRequestErrorReason(
                                            SaleOutStockActivity.this, data, error);
                                    sendUiMessage(msg);
                                }                              
                                else
                                {
                                    // 请求成功
                                    Message msg = new Message();
                                    msg.what = MSG_UI_SAVE_SUCCESS;
                                    msg.obj = data;
                                    sendUiMessage(msg);
                                }
                            }
                    
                }
                ,false,false,true);
    }
    
    private void getStorageStock(){
        // Asks for stock of this order's goods in the selected warehouse; the reply goes through
        // MSG_UI_GET_STOCK_SUCCESS into onParseResult.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getStorageStockRequestParm(pkId,mStorageEnitity.getPkId()),
                new HttpHandler<String>("",String.class){


                    @Override
                    public void onFinish(String data, HttpError error)  
                    {
                        if (HttpErrorHelper.isRequestError(data, error))
                        {
                            // 请求错误
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_STOCK_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    SaleOutStockActivity.this, data, error);
                            sendUiMessage(msg);
                        }                              
                        else
                        {
                            // 请求成功
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_STOCK_SUCCESS;
                            msg.obj = data;
                            sendUiMessage(msg);
                        }
                    }
            
        }
        ,false,false,true);
    }
    
    @Override
    public void handleBackgroundMessage(Message msg)
    {
        super.handleBackgroundMessage(msg);
        // Each background message maps to one network call: saving, stock lookup or warehouse
        // list.
        switch (msg.what)
        {
            case MSG_BACK_SAVE:
                save();
                break;
            case MSG_STORAGE_STOCK:
                getStorageStock();
                break;
            case MSG_BACK_GET_LIST :
                getList();
                break;
            default :
                break;
        }
    }
    
    @Override
    public void handleUiMessage(Message msg)
    {
        super.handleUiMessage(msg);
        switch (msg.what)
        {
            case MSG_UI_SAVE_FAILED ://提交失败
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                // The toast shows the reason built by HttpErrorHelper in save.
                showToast(msg.obj.toString());
                break;
            case MSG_UI_SAVE_SUCCESS ://提交成功
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                showToast(getString(R.string.common_text_save_success));
                // The caller gets RESULT_OK with "refresh" set to true, and this screen closes.
                Intent it  = new Intent();
                it.putExtra("refresh", true);
                setResult(RESULT_OK,it);
                super.finishAnimationActivity();
                break;
            case MSG_UI_GET_STOCK_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_GET_STOCK_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                
                onParseResult(msg.obj.toString());
                break;
            // A failed warehouse list only closes the dialog, with no toast; the user can still
            // pick a warehouse by hand.
            case MSG_UI_GET_LIST_FAILED :// 获取仓库列表失败
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                break;
            case MSG_UI_GET_LIST_SUCCESS :// 获取仓库列表成功
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                List<StorageEnitity> tempList = HttpParseHelper.getInstance()
                        .parseStorageListRequestResult(msg.obj.toString());
                // An empty or unparsable list leaves no warehouse selected, so no stock request is
                // sent.
                if(tempList != null && tempList.size() > 0)
                {
                    // The first warehouse is chosen by default, shown on the storage item, and its
                    // stock is requested.
                    mStorageEnitity = tempList.get(0);
                    mSiStorage.setClient(mStorageEnitity.getEnName());
                    sendEmptyBackgroundMessage(MSG_STORAGE_STOCK);
                }
                break;
        }
    }
    /*获取仓库列表*/
    protected void getList()
    {
        // Requests page 1 of the warehouse list under code 020017, with an empty search, "1" as
        // the last id and the default page size, so only that first page is seen.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance()
                        .getCommonListRequestParm("020017", "", 1, "1", Config.DEFAULT_PAGE_SIZE),
                new HttpHandler<String>("",String.class){


                    @Override
                    public void onFinish(String data, HttpError error)  
                    {
                        if (HttpErrorHelper.isRequestError(data, error))
                        {
                            // 请求错误
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_LIST_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    SaleOutStockActivity.this, data, error);
                            sendUiMessage(msg);
                        }                              
                        else
                        {
                            // 请求成功
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = MSG_UI_GET_LIST_SUCCESS;
                            sendUiMessage(msg);
                        }
                    }
            
        }           ,false,false,true );
    }

}
