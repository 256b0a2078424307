/*
 * Hosts the stock-quantity alarm screen as a TabActivity whose four tabs each run a child list
 * activity, StockAlarm0Activity through StockAlarm3Activity. Tabs are switched from four label
 * TextViews in the layout. Their clicks reach onClick, which calls switchTab. switchTab shows the
 * matching underline view and selects the tab by its tag string. mCurIndex remembers the selected
 * tab so that tapping the current label again does nothing. onCreate must run initView before
 * initTab, because the first switchTab in initTab uses the underline views that initView looks up.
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
import com.draratra.eshangle.ui.widget.popupwindow.StockSearchFilterPopWindow;

/**
 * 库存数量预警
 * 
 */
public class StockAlarmActivity extends TabActivity implements View.OnClickListener {

    /*****************
     * 界面变量
     ******************/
    /** 返回 */
    private ImageView mIvBack;
    /** 筛选 */
    private ImageView mIvAdd;
    /** 标题 */
    private TextView  mTvTitle;

    /**
     * Labels and underline views are paired by index: label N switches to tab N, and only split
     * view N is visible while tab N is selected.
     */
    private TextView  mTvAlarm0;
    private TextView  mTvAlarm1;
    private TextView  mTvAlarm2;
    private TextView  mTvAlarm3;
    private View      mViewSplit0;
    private View      mViewSplit1;
    private View      mViewSplit2;
    private View      mViewSplit3;

    /*****************
     * 其他对象
     ******************/
    private TabHost   mTabHost;

    /*****************
     * 业务变量
     ******************/
    private String    mTabAlarm0 = "alarm0";
    /**
     * These are the tab tags. switchTab selects tabs by these strings, so each one must match the
     * spec created with it in initTab.
     */
    private String    mTabAlarm1 = "alarm1";
    private String    mTabAlarm2 = "alarm2";
    private String    mTabAlarm3 = "alarm3";
    /** 筛选弹出框 */
    private StockSearchFilterPopWindow mPopWindow;
    
    /** 当前索引 */
    private int       mCurIndex  = 0;

    /******************
     * 系统接口区域
     ******************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去掉标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title request above has to come before setContentView, because Android rejects
        // window features once content has been set.
        setContentView(R.layout.activity_stock_alarm);

        // initView must come first: initTab ends with switchTab, which changes the split views
        // that are found here.
        initView();
        initTab();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 返回
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // 标题
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        //屏蔽button
        findViewById(R.id.btn_send).setVisibility(View.GONE);
        //筛选
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        // The add icon is turned into the filter button: it is made visible and given the filter
        // image.
        mIvAdd.setVisibility(View.VISIBLE);
        mIvAdd.setImageResource(R.drawable.ic_select);
        mIvAdd.setOnClickListener(this);

        mIvBack.setOnClickListener(this);

        mTvAlarm0 = (TextView)findViewById(R.id.tv_alarm_0);
        mTvAlarm1 = (TextView)findViewById(R.id.tv_alarm_1);
        mTvAlarm2 = (TextView)findViewById(R.id.tv_alarm_2);
        mTvAlarm3 = (TextView)findViewById(R.id.tv_alarm_3);
        mViewSplit0 = findViewById(R.id.view_split_0);
        mViewSplit1 = findViewById(R.id.view_split_1);
        mViewSplit2 = findViewById(R.id.view_split_2);
        mViewSplit3 = findViewById(R.id.view_split_3);

        mTvAlarm0.setOnClickListener(this);        
        mTvAlarm1.setOnClickListener(this);
        mTvAlarm2.setOnClickListener(this);
        mTvAlarm3.setOnClickListener(this);

        mTvTitle.setText(getString(R.string.manage_stock_alarm));
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        mTabHost = getTabHost();

        TabHost.TabSpec tab_0 = mTabHost.newTabSpec(mTabAlarm0);
        TabHost.TabSpec tab_1 = mTabHost.newTabSpec(mTabAlarm1);
        TabHost.TabSpec tab_2 = mTabHost.newTabSpec(mTabAlarm2);
        TabHost.TabSpec tab_3 = mTabHost.newTabSpec(mTabAlarm3);

        // Each tab's content is a child activity started from an Intent. The indicator text is
        // simply the tag string.
        tab_0.setIndicator(mTabAlarm0).setContent(new Intent(this, StockAlarm0Activity.class));
        tab_1.setIndicator(mTabAlarm1).setContent(new Intent(this, StockAlarm1Activity.class));
        tab_2.setIndicator(mTabAlarm2).setContent(new Intent(this, StockAlarm2Activity.class));
        tab_3.setIndicator(mTabAlarm3).setContent(new Intent(this, StockAlarm3Activity.class));

        mTabHost.addTab(tab_0);
        mTabHost.addTab(tab_1);
        mTabHost.addTab(tab_2);
        mTabHost.addTab(tab_3);

        // 设置默认显示
        switchTab(mCurIndex, true);
    }

    /**
     * 切换顶部按钮
     * 
     * @param index
     * @param isDirect 为true时即使索引未变也执行切换(初始化时使用)
     */
    private void switchTab(int index, boolean isDirect) {
        // The guard skips the work when the current tab is chosen again. initTab passes isDirect
        // true because mCurIndex already starts at 0, and without it the first tab's underline
        // would never be set.
        if (mCurIndex == index && !isDirect) {
            return;
        }

        mCurIndex = index;
        // An index outside 0 to 3 still overwrites mCurIndex but changes no view.
        switch (mCurIndex) {
        case 0:
            mViewSplit0.setVisibility(View.VISIBLE);
            mViewSplit1.setVisibility(View.GONE);
            mViewSplit2.setVisibility(View.GONE);
            mViewSplit3.setVisibility(View.GONE);
            mTabHost.setCurrentTabByTag(mTabAlarm0);
            break;

        case 1:
            mViewSplit0.setVisibility(View.GONE);
            mViewSplit1.setVisibility(View.VISIBLE);
            mViewSplit2.setVisibility(View.GONE);
            mViewSplit3.setVisibility(View.GONE);
            mTabHost.setCurrentTabByTag(mTabAlarm1);
            break;

        case 2:
            mViewSplit0.setVisibility(View.GONE);
            mViewSplit1.setVisibility(View.GONE);
            mViewSplit2.setVisibility(View.VISIBLE);
            mViewSplit3.setVisibility(View.GONE);
            mTabHost.setCurrentTabByTag(mTabAlarm2);
            break;

        case 3:
            mViewSplit0.setVisibility(View.GONE);
            mViewSplit1.setVisibility(View.GONE);
            mViewSplit2.setVisibility(View.GONE);
            mViewSplit3.setVisibility(View.VISIBLE);
            mTabHost.setCurrentTabByTag(mTabAlarm3);
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each label click passes isDirect false, so tapping the tab that is already selected is
        // ignored.
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;

        case R.id.tv_alarm_0:
            switchTab(0, false);
            break;
            
        case R.id.tv_alarm_1:
            switchTab(1, false);
            break;
            
        case R.id.tv_alarm_2:
            switchTab(2, false);
            break;
            
        case R.id.tv_alarm_3:
            switchTab(3, false);
            break;
            
        default:
            break;
        }
    }

}
