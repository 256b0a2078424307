/*
 * Read-only screen for a stock transfer. It finds four DisplayItem fields and an inner list, sets
 * the title, and binds DeliveryAdapter to mDataList. initData must follow initView, which looks up
 * mLvInner. The base send button is hidden, the contact setters are empty, and getRequestParam
 * returns null.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.DeliveryGoodsBean;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.adapter.DeliveryAdapter;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.InnerListView;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class StockTransferDetailActivity extends BaseAddEditActivity
{
    private SaleOrderEnitity mEnitity;

    private SaleOrderEnitity mTargetEnitity;

    private DisplayItem mMyTransferDate;

    private DisplayItem mMyTransferWay;
    private DisplayItem mMyTransferOut;
    private DisplayItem mMyTransferIn;
    
    private InnerListView mLvInner;
    private List<DeliveryGoodsBean> mDataList;
    private DeliveryAdapter mAdapter;

    private TipDialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer_detail);
        initView();
        initData();
        mBtnSend.setVisibility(View.GONE);
    }

    @Override
    protected void initView()
    {
        super.initView();
        
        mMyTransferDate = (DisplayItem)findViewById(R.id.my_transfer_date);
        mMyTransferWay = (DisplayItem) findViewById(R.id.my_transfer_way);
        mMyTransferOut = (DisplayItem) findViewById(R.id.my_transfer_out);
        mMyTransferIn = (DisplayItem)findViewById(R.id.my_transfer_in);
        mLvInner = (InnerListView)findViewById(R.id.lv_inner);
    }

    private void initData()
    {
        mEnitity = (SaleOrderEnitity) getIntent().getSerializableExtra("enitity");
        if (mTargetEnitity == null)
        {
        	mTargetEnitity = new SaleOrderEnitity();
        }
        mTvTitle.setText(getString(R.string.manage_stock_tranfer_detail));
        
        if(mDataList == null){
        	mDataList = new ArrayList<DeliveryGoodsBean>();
        }
        // Appends eight default-constructed beans, so the adapter shows eight rows on first
        // display.
        for(int i=0;i<8;i++){
        	DeliveryGoodsBean bean = new DeliveryGoodsBean();
        	mDataList.add(bean);
        }
        setAdapter();
    }
    
    /**
     * The adapter is created and attached once; later calls only refresh it.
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
    public void onDestroy()
    {
        super.onDestroy();
        // Closes a visible tip dialog when the activity is destroyed and drops the reference.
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
}
