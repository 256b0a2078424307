/*
 * Form for adding a stock transfer. Three select items (way, out, in) each offer the names from
 * the storage_type string array. A tap opens SelectValueActivity with a request code for that
 * item, and onActivityResult applies the chosen index back to the matching item. initView must run
 * before initData, since initData fills and wires the widgets found there; the goods list starts
 * empty and is bound through DeliveryAdapter.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.DeliveryGoodsBean;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.adapter.DeliveryAdapter;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.InnerListView;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class StockTransferAddActivity extends BaseAddEditActivity implements ISelectItemListener
{
    /**
     * Entity passed under the extra "enitity". Whether it is null decides if the send dialog says
     * add or edit.
     */
    private SaleOrderEnitity mEnitity;

    private SaleOrderEnitity mTargetEnitity;

    private EditItem mEiTransferDate;

    private SelectItem mSiTransferWay;
    private SelectItem mSiTransferOut;
    private SelectItem mSiTransferIn;
    
    private InnerListView mLvInner;
    private List<DeliveryGoodsBean> mDataList;
    private DeliveryAdapter mAdapter;

    private Button mBtnEnter;
    private Button mBtnSubmit;

    /**
     * Name-to-id maps, one per select item, all built from the same string array.
     */
    private HashMap<String, String> mWaySourceMap;
    private HashMap<String, String> mOutSourceMap;
    private HashMap<String, String> mInSourceMap;
    
    private TipDialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer_add);
        initView();
        initData();
        // Hidden after setup, so the btn_send branch in onClick runs only if the button is made
        // visible again.
        mBtnSend.setVisibility(View.GONE);
    }

    @Override
    protected void initView()
    {
        super.initView();
        
        mEiTransferDate = (EditItem)findViewById(R.id.ei_transfer_date);
        mSiTransferWay = (SelectItem) findViewById(R.id.si_transfer_way);
        mSiTransferOut = (SelectItem) findViewById(R.id.si_transfer_out);
        mSiTransferIn = (SelectItem)findViewById(R.id.si_transfer_in);
        mLvInner = (InnerListView)findViewById(R.id.lv_inner);
        mBtnEnter = (Button)findViewById(R.id.btn_enter);
        mBtnSubmit = (Button)findViewById(R.id.btn_submit);
    }

    private void initData()
    {
        mEnitity = (SaleOrderEnitity) getIntent().getSerializableExtra("enitity");
        if (mTargetEnitity == null)
        {
        	mTargetEnitity = new SaleOrderEnitity();
        }
        mTvTitle.setText(getString(R.string.manage_stock_tranfer_add));
        
        if(mWaySourceMap==null){
        	mWaySourceMap = new HashMap<String, String>();
        }
        // Each id is the array index plus 10000, as a string: a three-name array maps to "10000",
        // "10001" and "10002". A repeated name keeps only its last id, since HashMap keys are
        // unique.
        String[] wayNames = getResources().getStringArray(R.array.storage_type);
        for(int i=0;i<wayNames.length;i++){
        	mWaySourceMap.put(wayNames[i], (i + 10000) + "");
        }
        mSiTransferWay.setSourceData(mWaySourceMap);
        
        if(mOutSourceMap==null){
        	mOutSourceMap = new HashMap<String, String>();
        }
        String[] outNames = getResources().getStringArray(R.array.storage_type);
        for(int i=0;i<outNames.length;i++){
        	mOutSourceMap.put(outNames[i], (i + 10000) + "");
        }
        mSiTransferOut.setSourceData(mOutSourceMap);
        
        if(mInSourceMap==null){
        	mInSourceMap = new HashMap<String, String>();
        }
        String[] inNames = getResources().getStringArray(R.array.storage_type);
        for(int i=0;i<inNames.length;i++){
        	mInSourceMap.put(inNames[i], (i + 10000) + "");
        }
        mSiTransferIn.setSourceData(mInSourceMap);
        
        // This activity receives the taps of all three items in selectClick, which tells them
        // apart by view id.
        mSiTransferWay.setISelectItemListener(this);
        mSiTransferOut.setISelectItemListener(this);
        mSiTransferIn.setISelectItemListener(this);
        
        if(mDataList == null){
        	mDataList = new ArrayList<DeliveryGoodsBean>();
        }
        setAdapter();
    }
    
    /**
     * Creates and binds the adapter only once; later calls just notify it. This works only while
     * mDataList is the same list object the adapter was built with.
     */
    private void setAdapter(){
    	if(mAdapter==null){
    		mAdapter = new DeliveryAdapter(mDataList);
    		mLvInner.setAdapter(mAdapter);
    	}
    	mAdapter.notifyDataSetChanged();
    }
    
    @Override
	protected void setContactName(String contactName) {
		
	}

	@Override
	protected void setContactPhone(String contactPhone) {
		
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {

		return null;
	}

	@Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case  R.id.btn_send:
                // The dialog is created on first use. Its message reads add when mEnitity is null
                // and edit otherwise. Background message 257 is posted after the dialog shows.
                if (mLoadingDialog == null)
                {
                    mLoadingDialog = new LoadingDialog(this);
                }
                if (mEnitity == null)
                {
                    mLoadingDialog
                            .setMessage(getResources().getString(R.string.dialog_tip_add));
                }
                else
                {
                    mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
                }
                mLoadingDialog.show();
                sendEmptyBackgroundMessage(257);
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes a visible tip dialog so it does not outlive the activity window.
        if (mTipDialog != null && mTipDialog.isShowing())
        {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
    }

    @Override
    protected void sendRefreshBroadcast(String result)
    {
    }

	@Override
	public void selectClick(int id) {
		// Each item passes its current choices as "values" and uses its own request code: 199 for
		// way, 200 for out, 201 for in. onActivityResult uses the same codes to route the answer.
		Intent intent = new Intent(this, SelectValueActivity.class);
		switch (id) {
		case R.id.si_transfer_way:
			intent.putExtra("values", mSiTransferWay.getSelectList());
			super.startAnimationActivityForResult(intent, 199);
			break;
		case R.id.si_transfer_out:
			intent.putExtra("values", mSiTransferOut.getSelectList());
			super.startAnimationActivityForResult(intent, 200);
			break;
			
		case R.id.si_transfer_in:
			intent.putExtra("values", mSiTransferIn.getSelectList());
			super.startAnimationActivityForResult(intent, 201);
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are applied; a missing "select" extra selects index 0.
        if (resultCode == RESULT_OK)
        {
        	if(requestCode == 199){
        		int select = data.getIntExtra("select", 0);
                mSiTransferWay.select(select);
        	}else if(requestCode == 200){
        		int select = data.getIntExtra("select", 0);
                mSiTransferOut.select(select);
        	}else if(requestCode == 201){
        		int select = data.getIntExtra("select", 0);
                mSiTransferIn.select(select);
        	}
        }
	}
}
