/*
 * Shows a read-only detail view of a purchase order on top of BaseManageDetailActivity. onCreate
 * inflates the layout and initView binds the display rows, the goods container and the remark
 * text. The base class receives the title and the detail request code from this class. When
 * onParseDetailResult receives the response text, it parses it into a SaleOrderEnitity and passes
 * the sell details to initGoods, the only part of the entity drawn here.
 */
package com.draratra.eshangle.ui.activity.manage.verify;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

public class VerifyPurchaseDetailActivity extends BaseManageDetailActivity {

    private DisplayItem mMyDeliverAddress;//送货地址
    private DisplayItem mMyPurchaseWay;//进货方式
    private DisplayItem mMyPurchaseDate;//进货日期
    private DisplayItem mMyPurchaseNumber;//进货单号
    private DisplayItem mMySupplier;//供应商
    private DisplayItem mMyDiscount;//优惠金额

    private LinearLayout mLlGoodsList;//添加的商品列表
    private TextView mTvRemark;//备注

    private SaleOrderEnitity mDetailEnitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before initView runs its findViewById lookups, or every
        // lookup returns null.
        setContentView(R.layout.activity_verify_purchase_detail);
        initView();
    }

    @Override
    protected void initView() {
        // The base class binds its own views first, then this class binds the views from this
        // layout.
        super.initView();
        mMyDeliverAddress = (DisplayItem) findViewById(R.id.my_deliver_address);
        mMyPurchaseWay = (DisplayItem) findViewById(R.id.my_purchase_way);
        mMyPurchaseDate = (DisplayItem) findViewById(R.id.my_purchase_date);
        mMyPurchaseNumber = (DisplayItem) findViewById(R.id.my_purchase_number);
        mMySupplier = (DisplayItem) findViewById(R.id.my_supplier);
        mMyDiscount = (DisplayItem) findViewById(R.id.my_discount);
        mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    protected String getDetailTitle() {
        return getString(R.string.manage_verify_purchase_detail);
    }

    @Override
    protected String getDetailRequestCode() {
        // This is the same detail code the verify screen uses, so both screens load the same kind
        // of order record.
        return "030010";
    }

    @Override
    protected void onParseDetailResult(String result) {
        // A later response replaces the stored entity, and displayView redraws from it.
        mDetailEnitity = HttpParseHelper.getInstance()
                .parseBaseDataDetailRequestResult(result, SaleOrderEnitity.class);
        displayView();
    }

    private void displayView() {
        // When the entity is null, nothing is drawn.
        if (mDetailEnitity != null) {
            //显示商品列表
            initGoods(mDetailEnitity.getSellDetails());
        }
    }
}
