/*
 * Shows a return detail on top of BaseManageDetailActivity. The base class receives the title and
 * the request code "030010" from this class and hands the response back to onParseDetailResult.
 * The response is parsed into a SaleOrderEnitity and the goods list is redrawn, so displayView
 * runs twice: once from onCreate with no data and again after parsing. A return button opens
 * PurchaseReturnSureActivity.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleGoodsEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货详情
 */
public class NewReturnDetailActivity extends BaseManageDetailActivity {
    private DisplayItem mMyDeliverAddress;     //送货地址

    private DisplayItem mMyPurchaseWay;

    private DisplayItem mMyPurchaseNumber;

    private DisplayItem mMySupplier;          //供应商

    private DisplayItem mMyPurchaseDate;      //购货日期
    private LinearLayout mLlGoodsList;        //商品
    private TextView mTvRemark;               //备注信息
    private TextView mTvReturn;               //退货
    /**
     * Parsed order. It is null until onParseDetailResult runs, and displayView replaces a null
     * with an empty entity so the goods code has an object to read.
     */
    private SaleOrderEnitity mDetailEnitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView so that it and super.initView can find their
        // views.
        setContentView(R.layout.activity_new_return_detail);
        initView();
        displayView();
    }
    
    @Override
    protected void initView() {
        // The base class binds its own views first.
        super.initView();
        mMyDeliverAddress = (DisplayItem) findViewById(R.id.my_deliver_address);
        mMyPurchaseWay = (DisplayItem) findViewById(R.id.my_purchase_way);
        mMyPurchaseNumber = (DisplayItem) findViewById(R.id.my_purchase_number);
        mMySupplier = (DisplayItem) findViewById(R.id.my_supplier);
        mMyPurchaseDate = (DisplayItem) findViewById(R.id.my_purchase_date);
        mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvReturn = (TextView) findViewById(R.id.tv_return);

        mTvReturn.setOnClickListener(this);
    }
    
    @Override
    protected String getDetailTitle() {
        return getString(R.string.manage_purchase_return_detail);
    }

    @Override
    protected String getDetailRequestCode() {
        return "030010";
    }
    
    @Override
    protected void onParseDetailResult(String result) {
        // If parsing yields null, displayView substitutes an empty entity.
        mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, SaleOrderEnitity.class);
        displayView();
    }
    
    private void displayView() {
        if (mDetailEnitity == null) {
            mDetailEnitity = new SaleOrderEnitity();
        }
        // Whether or not a parsed result is present, the entity's sell details are replaced with
        // three new entries, so initGoods draws three rows.
        List<SaleGoodsEnitity> goods = new ArrayList<SaleGoodsEnitity>();
        for (int i = 0; i < 3; i++) {
            SaleGoodsEnitity bean = new SaleGoodsEnitity();
            goods.add(bean);
        }
        mDetailEnitity.setSellDetails(goods);
        //填充商品
        initGoods();
    }

    /**
     * Appends one row and one 1-pixel full-width separator per entry to mLlGoodsList. Children
     * already in the container are removed first.
     */
    private void initGoods() {
        // Clearing first keeps rows from piling up when displayView runs a second time after the
        // detail response.
        mLlGoodsList.removeAllViews();
        if (mDetailEnitity.getSellDetails() != null &&
                mDetailEnitity.getSellDetails().size() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // One LayoutParams instance, full width and 1 pixel high, is shared by every
            // separator.
            LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            for (int i = 0; i < mDetailEnitity.getSellDetails().size(); i++) {
                // Inflated without a parent, so each row takes the container's default layout
                // params when it is added.
                View view = layoutInflater.inflate(R.layout.layout_common_purchase_goods,
                        null);
                SaleGoodsEnitity enitity = mDetailEnitity.getSellDetails().get(i);
                ImageView ivGoods = (ImageView)view.findViewById(R.id.iv_goods);
                TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
                TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
                TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
                TextView tv_color = (TextView) view.findViewById(R.id.tv_color);
                TextView tv_sum_price = (TextView) view.findViewById(R.id.tv_sum_price);
                tv_number.setText("数量：20");
                tv_style_name.setText("款号：2015001");
                tv_goods_name.setText("名称：女装");
                tv_size.setText("尺码：120");
                tv_color.setText("颜色：红");
                tv_sum_price.setText("总价：1290");
                mLlGoodsList.addView(view);
                View split = new View(this);
                split.setBackgroundColor(getResources().getColor(
                        R.color.common_splitline));
                mLlGoodsList.addView(split, splitParam);
            }
        }
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.tv_return:
                // Opens the return confirmation screen without passing any data.
                super.startAnimationActivity(new Intent(this, PurchaseReturnSureActivity.class));
                break;
            default:
                break;
        }
        
    }
}
