/*
 * Shows the detail page for one goods entry chosen in a stock-alarm list tab, received as the
 * serializable "enitity" extra. onCreate sets the layout, then initView finds the inherited header
 * views through super.initView and this page's own fields. initData then fills them with fixed
 * header text and eight empty DeliveryGoodsBean rows, shown through StockAlarmDetailAdapter in an
 * InnerListView. The contact, broadcast and request hooks required by BaseAddEditActivity have
 * empty or null bodies, and the inherited send button is hidden after setup.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.DeliveryGoodsBean;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.adapter.StockAlarmDetailAdapter;
import com.draratra.eshangle.ui.widget.InnerListView;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 库存预警详情
 * 
 */
public class StockAlarmDetailActivity extends BaseAddEditActivity {
    
    /*****************
     * 业务变量
     ******************/
    /** 上个页面传来的数据实体 */
    private GoodsEnitity mEnitity;
    /** 目标对象 */
    private GoodsEnitity mTargetEnitity;
    /** 数据列表 */
    private List<DeliveryGoodsBean> mDataList;
    /** 列表适配器 */
    private StockAlarmDetailAdapter mAdapter;
    
/*****************
 * 界面变量区域
 ******************/
    private TipDialog     mTipDialog;       // 提示框
    private ImageView ivGoods;
    private TextView tv_name;
    private TextView tv_style_name;
    private TextView tv_brand;
    private TextView tv_storage;
    private InnerListView mLvInner;
    
/***************
 * 系统接口区域
 ***************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before initView, since findViewById returns null until a layout
        // is set.
        setContentView(R.layout.activity_stock_alarm_detail);

        initView();
        initData();
        
        // mBtnSend is inherited from the base class and is hidden only after the views are set up.
        mBtnSend.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        
        ivGoods = (ImageView)findViewById(R.id.iv_goods);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_storage = (TextView)findViewById(R.id.tv_storage);
        tv_style_name = (TextView)findViewById(R.id.tv_style_name);
        tv_brand = (TextView)findViewById(R.id.tv_brand);
        mLvInner = (InnerListView)findViewById(R.id.lv_inner);
    }
    
    private void initData() {
    	 mEnitity = (GoodsEnitity) getIntent().getSerializableExtra("enitity");
         if (mTargetEnitity == null) {
             mTargetEnitity = new GoodsEnitity();
         }
        
        // 目前显示固定的示例数据
        	tv_name.setText("名称：女装");
        	tv_style_name.setText("款号：202019");
        	tv_brand.setText("牌子:劲霸");
        	tv_storage.setText("库存：190");
        mTvTitle.setText(getString(R.string.manage_stock_alarm_detail));
        
        if (mDataList == null) {
            mDataList = new ArrayList<DeliveryGoodsBean>();
        }
        // Eight blank beans give the inner list eight rows. Running initData again would append
        // eight more, because the list is not cleared.
        for(int i=0;i<8;i++){
	        DeliveryGoodsBean bean = new DeliveryGoodsBean();
	        mDataList.add(bean);
        }

        setAdapter();
    }
    
    private void setAdapter() {
        // The adapter is created once over mDataList, so notifyDataSetChanged alone shows later
        // changes to the list.
        if(mAdapter == null){
        	mAdapter = new StockAlarmDetailAdapter(mDataList);
        	mLvInner.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void setContactName(String name) {
    }

    @Override
    protected void setContactPhone(String phone) {
    }

    @Override
    protected void sendRefreshBroadcast(String result) {
    }

    @Override
    protected Hashtable<String, Object> getRequestParam() {
        return null;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog that is still showing when the activity is destroyed is dismissed, and the
        // reference is dropped so it does not outlive its window.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
    }

}
