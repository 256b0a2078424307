/*
 * Shows one stock movement record in labelled display items plus a goods list. It supplies its
 * title and request code to BaseManageDetailActivity, and the result string given to
 * onParseDetailResult is parsed into a GoodsStockDetailEnitity and shown by displayView.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsStockDetailEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

/**
 * 日常管理-库存查询详情页面
 */
public class GoodsStockSearchDetailActivity extends BaseManageDetailActivity {

    /**
     * 我的仓库编码
     */
    private DisplayItem mMyStockCode;
    /**
     * 销售单号编码
     */
    private DisplayItem mMySaleCode;
    /**
     * 库存操作时间
     */
    private DisplayItem mMyStockTime;
    /**
     * 仓库
     */
    private DisplayItem mMyStorage;

    private GoodsStockDetailEnitity mDetailEnitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_stock_search_detail);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        mMyStockCode = (DisplayItem) findViewById(R.id.my_stock_code);
        mMySaleCode = (DisplayItem) findViewById(R.id.my_sale_code);
        mMyStockTime = (DisplayItem) findViewById(R.id.my_stock_time);
        mMyStorage = (DisplayItem) findViewById(R.id.my_storage);
        // mLlGoodsList is declared in the base class; it is set here because its id lives in this
        // page's layout.
        mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
    }

    @Override
    protected String getDetailTitle() {
        return getString(R.string.manage_stock_inout_search_detail);
    }

    @Override
    protected String getDetailRequestCode() {
        return "060023";
    }

    @Override
    protected void onParseDetailResult(String result) {
        mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(
                result, GoodsStockDetailEnitity.class);
        displayView();
    }

    private void displayView() {
        // When the entity is null nothing is filled and the items keep their layout defaults.
        if (mDetailEnitity != null) {
            mMyStockCode.setValue(mDetailEnitity.getImiOuterBillNo());
            // The sale code item shows the record's pkId, not a separate sale number.
            mMySaleCode.setValue(mDetailEnitity.getPkId());
            mMyStockTime.setValue(mDetailEnitity.getImiMoveDate());
            mMyStorage.setValue(mDetailEnitity.getEnName());

            // Types 0, 1, 2, 4, 6, 7 and 8 label the date as an in-stock time; any other type,
            // such as 3 or 5, labels it as an out-stock time.
            if (mDetailEnitity.getImiType() == 0 || mDetailEnitity.getImiType() == 1 || mDetailEnitity.getImiType() == 2 ||
                    mDetailEnitity.getImiType() == 4 || mDetailEnitity.getImiType() == 6 || mDetailEnitity.getImiType() == 7 ||
                    mDetailEnitity.getImiType() == 8) {
                mMyStockTime.setTitle("入库时间");
            } else {
                mMyStockTime.setTitle("出库时间");
            }

            initStockGoods(mDetailEnitity.getDetails());
        }
    }
}
