/*
 * Shows a read-only purchase-return stock-out document. It binds a set of DisplayItem rows, a
 * goods list container and a remark view. It gives the base detail screen the title and the
 * request code "030010", and it parses the detail response into a SaleOrderEnitity. displayView
 * hands that entity's sell details to the inherited initGoods.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.os.Bundle;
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
 * 采购退货出库 详情界面
 */
public class PurchaseReturnOutStockDetailActivity extends BaseManageDetailActivity {
    /** 基本信息-单据类型 */
    private DisplayItem mMyType;
    /** 基本信息-单号 */
    private DisplayItem mMyOrderCode;
    /** 基本信息-客户名称 */
    private DisplayItem mMyClientName;
    /** 基本信息-营业员 */
    private DisplayItem mMyClerk;
    /** 基本信息-优惠 */
    private DisplayItem mMyDiscount;
    /** 基本信息-支付方式 */
    private DisplayItem mMyPayWay;
    /** 基本信息-订单来源 */
    private DisplayItem mMySource;
    /** 基本信息-订单时间 */
    private DisplayItem mMyOrderTime;
    /** 基本信息-订单状态 */
    private DisplayItem mMyOrderStatus;
    /** 基本信息-审核结论 */
    private DisplayItem mMyVerifyResult;
    /** 基本信息-审核意见 */
    private DisplayItem mMyVerifyOpinion;
    /** 基本信息-审核人 */
    private DisplayItem mMyVerifyMan;
    /** 基本信息-审核日期 */
    private DisplayItem mMyVerifyTime;
    /** 基本信息-配送地址 */
    private DisplayItem mMyDeliveryAddress;
    /** 货品清单 */
    private LinearLayout mLlGoodsList;
    /** 基本信息-备注 */
    private TextView mTvRemark;
    /** 单据详情信息 */
    private SaleOrderEnitity mDetailEnitity;

    /**
     * The layout is set first so that initView can find the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_out_stock_detail);
        initView();
    }

    @Override
    protected void initView() {
        // The base setup runs before the views of this screen are bound.
        super.initView();
        mMyType = (DisplayItem)findViewById(R.id.my_type);
        mMyOrderCode = (DisplayItem)findViewById(R.id.my_order_code);
        mMyClientName = (DisplayItem)findViewById(R.id.my_client_name);
        mMyClerk = (DisplayItem)findViewById(R.id.my_clerk);
        mMyDiscount = (DisplayItem)findViewById(R.id.my_discount);
        mMyPayWay = (DisplayItem)findViewById(R.id.my_pay_way);
        mMySource = (DisplayItem)findViewById(R.id.my_source);
        mMyOrderTime = (DisplayItem)findViewById(R.id.my_order_time);
        mMyOrderStatus = (DisplayItem)findViewById(R.id.my_order_status);
        mMyVerifyResult = (DisplayItem)findViewById(R.id.my_verify_result);
        mMyVerifyOpinion = (DisplayItem)findViewById(R.id.my_verify_opinion);
        mMyVerifyMan = (DisplayItem)findViewById(R.id.my_verify_man);
        mMyVerifyTime = (DisplayItem)findViewById(R.id.my_verify_time);
        mMyDeliveryAddress = (DisplayItem)findViewById(R.id.my_delivery_address);
        mLlGoodsList = (LinearLayout)findViewById(R.id.ll_goods_list);
        mTvRemark = (TextView)findViewById(R.id.tv_remark);
    }

    @Override
    protected String getDetailTitle() {
        // The title comes from a string resource, so it follows the app's language.
        return this.getString(R.string.manage_purchase_out_stock_detail);
    }

    @Override
    protected String getDetailRequestCode() {
        // The base class uses this request code when fetching the document detail.
        return "030010";
    }

    @Override
    protected void onParseDetailResult(String result) {

        // Converts the response text into a SaleOrderEnitity and then refreshes the view.
        mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, SaleOrderEnitity.class);
        displayView();
    }

    /**
     * Builds the goods section from the sell detail list of mDetailEnitity through the inherited
     * initGoods.
     */
    private void displayView() {
        mDetailEnitity = new SaleOrderEnitity();
        List<SaleGoodsEnitity> goodsList = new ArrayList<>();
        for(int i=0;i<8;i++) {
            SaleGoodsEnitity bean = new SaleGoodsEnitity();
            goodsList.add(bean);
        }
        mDetailEnitity.setSellDetails(goodsList);

        // initGoods is reached only when an entity is present.
        if(mDetailEnitity != null) {
            // 货品清单
            initGoods(mDetailEnitity.getSellDetails());
        }
    }
}
