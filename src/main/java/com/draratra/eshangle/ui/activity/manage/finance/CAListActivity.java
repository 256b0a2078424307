/*
 * Hosts the client and supplier lists as two tabs of a TabActivity, each tab running its list
 * activity as content. Two text labels act as the visible tab headers. Each label has an underline
 * view that marks the current tab. switchTab keeps mCurIndex, the two underlines and the TabHost's
 * current tab in step, and it starts on the client tab.
 */
package com.draratra.eshangle.ui.activity.manage.finance;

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
 * 应收应付--应收
 */
public class CAListActivity extends TabActivity implements View.OnClickListener {
	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	// Tab容器
	private TabHost mTabHost = null;
	// 可往来客户/可往来供应商
	private TextView mTvClient = null;
	private TextView mTvSupplier = null;
	private View mViewSplitClient = null;
	private View mViewSplitSupplier = null;
	// Tab Flag
	private String mTabClient = "client";
	private String mTabSupplier = "supplier";
	// 当前显示的TabIndex
	private int mCurIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ca_list);
		initView();
		initTab();
	}
	
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_add).setVisibility(View.GONE);
		
		mIvBack.setOnClickListener(this);
		
		mTvClient = (TextView) findViewById(R.id.tv_client);
		mTvSupplier = (TextView) findViewById(R.id.tv_supplier);
		mViewSplitClient = findViewById(R.id.view_split_client);
		mViewSplitSupplier = findViewById(R.id.view_split_supplier);

		mTvClient.setOnClickListener(this);
		mTvSupplier.setOnClickListener(this);
		
		mTvTitle.setText(getString(R.string.manage_finance_ca));
	}
	
	private void initTab() {
		mTabHost = getTabHost();
		TabHost.TabSpec tab_in, tab_out;
		
		// The tags "client" and "supplier" double as indicator labels; switchTab selects tabs by
		// tag, so these strings must match.
		tab_in = mTabHost.newTabSpec(mTabClient);
        tab_out = mTabHost.newTabSpec(mTabSupplier);
        
        tab_in.setIndicator(mTabClient).setContent(new Intent(this, CAClientListActivity.class));
        tab_out.setIndicator(mTabSupplier).setContent(new Intent(this, CASupplierListActivity.class));
        
        mTabHost.addTab(tab_in);
        mTabHost.addTab(tab_out);
        // 默认显示---可往来客户
        switchTab(mCurIndex, true);
	}
	
	/**
     * 切换Tab
     * 
     * @param tab
     *            当前选中Tab
     */
    private void switchTab(int tab, boolean flag) {
        // Tapping the header of the tab already shown does nothing unless the call is forced, e.g.
        // tapping the client header while mCurIndex is 0.
        if (mCurIndex != tab || flag) {
            mCurIndex = tab;
            // 通过index设置Text样式
            switch (mCurIndex) {
            //可往来客户
            case 0:
                mViewSplitClient.setVisibility(View.VISIBLE);
                mViewSplitSupplier.setVisibility(View.GONE);
                mTabHost.setCurrentTabByTag(mTabClient);
                break;
            //可往来供应商
            case 1:
                mViewSplitClient.setVisibility(View.GONE);
                mViewSplitSupplier.setVisibility(View.VISIBLE);
                mTabHost.setCurrentTabByTag(mTabSupplier);
                break;
            }
        }
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Closes the whole tab host, and with it both embedded list activities.
			finish();
			break;
			
		case R.id.tv_client:
			switchTab(0, false);
			break;
			
		case R.id.tv_supplier:
			switchTab(1, false);
			break;
		}
	}
}
