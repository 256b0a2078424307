/*
 * Shows a purchase order for verification on top of BaseVerifyActivity: it inflates its layout,
 * binds the display rows, and gives the base class a title and two request codes. When
 * onParseDetailResult receives the detail response text, it parses it into a SaleOrderEnitity and
 * hands its sell details to initGoods to draw the goods list.
 */
package com.draratra.eshangle.ui.activity.manage.verify;

import android.os.Bundle;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseVerifyActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

public class VerifyPurchaseActivity extends BaseVerifyActivity {

    private DisplayItem mMyDeliverAddress;//送货地址
    private DisplayItem mMyPurchaseWay;//进货方式
    private DisplayItem mMyPurchaseDate;//进货日期
    private DisplayItem mMyPurchaseNumber;//进货单号
    private DisplayItem mMySupplier;//供应商
    private DisplayItem mMyDiscount;//优惠金额

    private SaleOrderEnitity mDetailEnitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // content view that has already been inflated.
        setContentView(R.layout.activity_verify_purchase);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mMyDeliverAddress = (DisplayItem) findViewById(R.id.my_deliver_address);
        mMyPurchaseWay = (DisplayItem) findViewById(R.id.my_purchase_way);
        mMyPurchaseDate = (DisplayItem) findViewById(R.id.my_purchase_date);
        mMyPurchaseNumber = (DisplayItem) findViewById(R.id.my_purchase_number);
        mMySupplier = (DisplayItem) findViewById(R.id.my_supplier);
        mMyDiscount = (DisplayItem) findViewById(R.id.my_discount);
    }

    @Override
    protected String getDetailTitle() {
        return getString(R.string.manage_verify_sale);
    }

    @Override
    protected String getDetailRequestCode() {
        // A fixed code string that the base class uses for the detail request; the detail activity
        // returns the same string.
        return "030010";
    }

    @Override
    protected String getVerifyRequestCode() {
        return "";
    }

    @Override
    protected void onParseDetailResult(String result) {
        // Each parse replaces the previous entity, so the screen always shows the most recent
        // response.
        mDetailEnitity = HttpParseHelper.getInstance()
                .parseBaseDataDetailRequestResult(result, SaleOrderEnitity.class);
        displayView();
    }

    private void displayView() {
        // A null entity leaves the goods list as it was instead of failing on getSellDetails.
        if (mDetailEnitity != null) {
            //显示商品列表
            initGoods(mDetailEnitity.getSellDetails());
        }
    }
}
