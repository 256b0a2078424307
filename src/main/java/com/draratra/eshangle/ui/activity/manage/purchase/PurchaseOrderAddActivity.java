/*
 * Hosts a two-tab screen for creating a purchase order, retail and wholesale, in which each tab
 * runs its own child activity. The two header labels call switchTab. switchTab keeps mCurIndex,
 * the title, the underline views and the visible tab consistent with one another. The back arrow
 * opens an ExitDialog. This same click handler also handles that dialog's cancel and confirm
 * button ids, and only confirm finishes the screen.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;

/**
 * 新增采购订单
 */
public class PurchaseOrderAddActivity extends TabActivity implements View.OnClickListener {

	private TabHost mTabHost;

	/**
	 * These strings serve as both the tab tags and the indicator labels. setCurrentTabByTag relies
	 * on them matching.
	 */
	private String mTabRetail = "retail";
	private String mTabWholesale = "wholesale";

	private TextView mTvTitle;
	private ImageView mIvBack;
	private TextView mTvRetail;
	private TextView mTvWholesale;
	private View mViewSplitRetail;
	private View mViewSplitWholesale;
	private ExitDialog mExitDialog;
	
	/**
	 * Index of the visible tab: 0 is retail and 1 is wholesale.
	 */
	private int mCurIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView. Android rejects it once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sale_order_add);		
		initView();
		initTab();
	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack.setOnClickListener(this);
		
		mTvRetail = (TextView) findViewById(R.id.tv_retail);
		mTvWholesale = (TextView) findViewById(R.id.tv_wholesale);
		mViewSplitRetail = findViewById(R.id.view_split_retail);
		mViewSplitWholesale = findViewById(R.id.view_split_wholesale);
		
		mTvRetail.setText("散码采购");
		mTvWholesale.setText("整码采购");
		mTvRetail.setOnClickListener(this);
		mTvWholesale.setOnClickListener(this);
		
		// This title is overwritten straight away by the first switchTab call in initTab.
		mTvTitle.setText("新增采购订单");
	}

	private void initTab() {
		mTabHost = getTabHost();
		TabHost.TabSpec tab_retail = mTabHost.newTabSpec(mTabRetail);
		TabHost.TabSpec tab_wholesale = mTabHost.newTabSpec(mTabWholesale);
		// Each tab's content is an Intent, so the TabHost starts PurchaseOrderAddSingeActivity and
		// PurchaseOrderAddWholeActivity as embedded child activities.
		tab_retail.setIndicator(mTabRetail).setContent(new Intent(this, PurchaseOrderAddSingeActivity.class));
		tab_wholesale.setIndicator(mTabWholesale).setContent(new Intent(this, PurchaseOrderAddWholeActivity.class));
		mTabHost.addTab(tab_retail);
		mTabHost.addTab(tab_wholesale);
		
		// first is true because mCurIndex already equals 0, so without it the initial title,
		// underline and tab would never be applied.
		switchTab(mCurIndex, true);
	}

	private void switchTab(int index, boolean first) {
		// A tap on the tab already shown does nothing. An index other than 0 or 1 updates
		// mCurIndex but changes no views.
		if(index != mCurIndex || first){
			mCurIndex = index;
			switch (index) {
			case 0:
				mTvTitle.setText("新增散码采购");
				mViewSplitRetail.setVisibility(View.VISIBLE);
				mViewSplitWholesale.setVisibility(View.GONE);
				mTabHost.setCurrentTabByTag(mTabRetail);
				break;
	
			case 1:
				mTvTitle.setText("新增整码采购");
				mViewSplitRetail.setVisibility(View.GONE);
				mViewSplitWholesale.setVisibility(View.VISIBLE);
				mTabHost.setCurrentTabByTag(mTabWholesale);
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (mExitDialog == null)
				mExitDialog = new ExitDialog(this, this);
			mExitDialog.show();
			break;
	
		case R.id.tv_retail:
			switchTab(0, false);
			break;
			
		case R.id.tv_wholesale:
			switchTab(1, false);
			break;
	
		case R.id.exit_btn_cancel:
			if (mExitDialog != null && mExitDialog.isShowing())
				mExitDialog.dismiss();
			break;
	
		case R.id.exit_btn_sure:
			if (mExitDialog != null && mExitDialog.isShowing())
				mExitDialog.dismiss();
			// The screen only closes once the user confirms. The fade transition replaces the
			// default exit animation.
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}
}
