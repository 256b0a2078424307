/*
 * Hosts three stock search screens as tabs of a TabActivity, each tab running its own child
 * activity, while three text labels in the layout act as the tab buttons. initView binds the
 * labels, the back icon and three underline views, then initTab registers the tabs and forces the
 * first selection. switchTab is the only method here that changes tabs: it keeps mCurIndex in step
 * with the shown tab and makes one underline visible. onClick maps each label to a tab index and
 * the back icon to finish.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

/**
 * 日常管理-库存查询
 *
 */
public class GoodsStockSearchActivity extends TabActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;

    private TextView mTvInStock;
    private TextView mTvOutStock;
    private TextView mTvInOutStock;

    private View mViewSplitInOut;
    private View mViewSplitIn;
    private View mViewSplitOut;

    /**
     * Each tag both identifies a tab and serves as its indicator label; switchTab looks tabs up by
     * these same strings.
     */
    private String mTabInOutStock = "inoutstock";
    private String mTabInStock = "instock";
    private String mTabOutStock = "outstock";

    /**
     * Index of the shown tab: 0 in-and-out, 1 in, 2 out, matching the order the tabs are added in
     * initTab.
     */
    private int mCurIndex = 0;

    private TabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goods_stock_search);

        // initView must run first, since initTab ends in switchTab, which uses the underline views
        // that initView binds.
        initView();
        initTab();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_send).setVisibility(View.GONE);

        mIvBack.setOnClickListener(this);

        mTvInStock = (TextView) findViewById(R.id.tv_in_stock);
        mTvOutStock = (TextView) findViewById(R.id.tv_out_stock);
        mTvInOutStock = (TextView) findViewById(R.id.tv_in_out_stock);

        mViewSplitInOut = findViewById(R.id.view_split_in_out);
        mViewSplitIn = findViewById(R.id.view_split_in);
        mViewSplitOut = findViewById(R.id.view_split_out);

        mTvInStock.setOnClickListener(this);
        mTvOutStock.setOnClickListener(this);
        mTvInOutStock.setOnClickListener(this);

        mTvTitle.setText(getString(R.string.manage_stock_inout_search));
    }

    private void initTab() {
        mTabHost = getTabHost();

        TabHost.TabSpec tabInOutStock = mTabHost.newTabSpec(mTabInOutStock);
        TabHost.TabSpec tabInStock = mTabHost.newTabSpec(mTabInStock);
        TabHost.TabSpec tabOutStock = mTabHost.newTabSpec(mTabOutStock);

        tabInOutStock.setIndicator(mTabInOutStock)
                .setContent(new Intent(this, GoodsInOutStockSearchActivity.class));
        tabInStock.setIndicator(mTabInStock)
                .setContent(new Intent(this, GoodsInStockSearchActivity.class));
        tabOutStock.setIndicator(mTabOutStock)
                .setContent(new Intent(this, GoodsOutStockSearchActivity.class));

        mTabHost.addTab(tabInOutStock);
        mTabHost.addTab(tabInStock);
        mTabHost.addTab(tabOutStock);

        // Forced because mCurIndex already equals 0, so an unforced call would skip setting the
        // underlines and the starting tab.
        switchTab(mCurIndex, true);
    }

    private void switchTab(int tabIndex, boolean isForce) {
        // Repeated taps on the current label do nothing unless isForce is set. For example, from
        // tab 0 a tap on the out label calls switchTab(2, false), which shows only the out
        // underline and selects the outstock tab; an index outside 0 to 2 still updates mCurIndex
        // but changes nothing on screen.
        if (mCurIndex != tabIndex || isForce) {
            mCurIndex = tabIndex;

            switch (tabIndex) {
                case 0:
                    mViewSplitInOut.setVisibility(View.VISIBLE);
                    mViewSplitIn.setVisibility(View.GONE);
                    mViewSplitOut.setVisibility(View.GONE);

                    mTabHost.setCurrentTabByTag(mTabInOutStock);
                    break;
                case 1:
                    mViewSplitInOut.setVisibility(View.GONE);
                    mViewSplitIn.setVisibility(View.VISIBLE);
                    mViewSplitOut.setVisibility(View.GONE);

                    mTabHost.setCurrentTabByTag(mTabInStock);
                    break;
                case 2:
                    mViewSplitInOut.setVisibility(View.GONE);
                    mViewSplitIn.setVisibility(View.GONE);
                    mViewSplitOut.setVisibility(View.VISIBLE);

                    mTabHost.setCurrentTabByTag(mTabOutStock);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_in_stock:
                switchTab(1, false);
                break;
            case R.id.tv_out_stock:
                switchTab(2, false);
                break;
            case R.id.tv_in_out_stock:
                switchTab(0, false);
                break;
            default:
                break;
        }
    }
}
