/*
 * Shows the goods of a sale-return record. The detail response that reaches onParseDetailResult is
 * parsed into a SaleOrderEnitity, and displayView passes its sell details to the base class's
 * initGoods.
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

public class VerifySaleReturnDetailActivity extends BaseManageDetailActivity {
    private DisplayItem mMyType, mMyClientName, mMyDiscount, mMyReturnTime,
            mMyReturnCode, myReturnStatus, mMyReturnAddress;
    private LinearLayout mLlGoodsList;
    private TextView mTvRemark;
    private SaleOrderEnitity mDetailEnitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_sale_return_detail);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mMyType = (DisplayItem) findViewById(R.id.my_type);
        mMyClientName = (DisplayItem) findViewById(R.id.my_client_name);
        mMyDiscount = (DisplayItem) findViewById(R.id.my_discount);
        mMyReturnTime = (DisplayItem) findViewById(R.id.my_return_time);
        mMyReturnCode = (DisplayItem) findViewById(R.id.my_return_code);
        myReturnStatus = (DisplayItem) findViewById(R.id.my_return_status);
        mMyReturnAddress = (DisplayItem) findViewById(R.id.my_return_address);
        mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    protected String getDetailTitle() {
        return getString(R.string.manage_sale_return_detail_title);
    }

    @Override
    protected String getDetailRequestCode() {
        // Request code string the base detail class uses for this screen, kept as given.
        return "030010";
    }

    @Override
    protected void onParseDetailResult(String result) {
        // Parsing may yield null, which displayView checks before drawing the goods.
        mDetailEnitity = HttpParseHelper.getInstance()
                .parseBaseDataDetailRequestResult(result,
                        SaleOrderEnitity.class);
        displayView();
    }

    private void displayView() {
        // With no parsed entity the goods list is left as it is.
        if (mDetailEnitity != null) {
            initGoods(mDetailEnitity.getSellDetails());
        }
    }
}
