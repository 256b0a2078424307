/*
 * Shows a goods detail screen. onCreate inflates the layout, initView binds the views and
 * registers this activity as the click listener, and initData then fills the title, the price and
 * the color rows, so initData depends on initView having run first. The goods entity arrives in
 * the starting Intent under the key "enitity". onClick acts only on the back button, which
 * finishes the screen.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends BaseSwipeWorkerFragmentActivity{
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    
    /**
     * Container that receives one inflated color row followed by one separator on each loop pass
     * in initInfo.
     */
    private LinearLayout mLlColorList;
    private TextView mTvPrice;
    private TextView mTvSettle;
    private TextView mTvAddToCar;

    private DisplayItem mMyCheckDetail;

    private DisplayItem mMyGoodsSize;      //尺寸

    private DisplayItem mMyGoodsCode;      //货号

    private DisplayItem mMyGoodsBrand;      //品牌
    
    private GoodsEnitity mGoodsBean;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_goods_detail);
        initView();
        initData();
    }
    
    private void initView(){
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        
        mIvBack.setOnClickListener(this);
        
        mLlColorList = (LinearLayout) findViewById(R.id.ll_color_list);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvSettle = (TextView) findViewById(R.id.tv_settle);
        mTvSettle.setText("去结算");
        mTvAddToCar = (TextView) findViewById(R.id.tv_add_to_car);

        mMyCheckDetail = (DisplayItem) findViewById(R.id.my_check_detail);
        mMyGoodsSize = (DisplayItem) findViewById(R.id.my_goods_size);
        mMyGoodsCode = (DisplayItem) findViewById(R.id.my_goods_code);
        mMyGoodsBrand = (DisplayItem) findViewById(R.id.my_goods_brand);
        
        mTvSettle.setOnClickListener(this);
        mTvAddToCar.setOnClickListener(this);
    }
    
    private void initData(){
        // Null when the starting Intent carries no such extra, as when
        // INeedPurchaseActivity.onItemClick starts this screen.
        mGoodsBean = (GoodsEnitity)getIntent().getSerializableExtra("enitity");
        mTvTitle.setText("商品详情");
        mTvPrice.setText("单价：192");
        initInfo();
    }
    
 private void initInfo() {
     // Each pass adds one color row and then a 1-pixel, full-width separator painted with
     // common_splitline.
     for (int i = 0; i < 1; i++) {
         LayoutInflater layoutInflater = LayoutInflater.from(this);
         LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
                 LinearLayout.LayoutParams.MATCH_PARENT, 1);
         // Inflated without a parent, so the row takes the container's default layout params when
         // it is added.
         View view = layoutInflater.inflate(R.layout.layout_update_goods_info,
                 null);
         ImageView ivGoods = (ImageView)view.findViewById(R.id.iv_goods);
         TextView tv_color = (TextView)view.findViewById(R.id.tv_color);
         NumberInput ni_number = (NumberInput)view.findViewById(R.id.ni_number);
         
             tv_color.setText("颜色：红");
             ni_number.setNumber(10);
             
             mLlColorList.addView(view);
             View split = new View(this);
             split.setBackgroundColor(getResources().getColor(
                     R.color.common_splitline));
             mLlColorList.addView(split, splitParam);
         }
         
     
 }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            default:
                break;
        }
    }
}
