/*
 * Hosts two embedded entry activities as tabs of a TabActivity, one for single-code and one for
 * whole-code purchase returns, under a custom header. The header's two text views act as tab
 * buttons. switchTab keeps the title, the two underline views and the TabHost's current tab in
 * step, and mCurIndex records the selection. Back opens an exit confirmation dialog whose buttons
 * are handled in the same onClick.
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
 * 新增采购退货单
 */
public class PurchaseReturnOrderAddActivity extends TabActivity implements View.OnClickListener{
	// 标题
	private ImageView mIvBack;
	private TextView mTvTitle;
	// tab布局
	private TextView mTvRetail, mTvWholesale;
	private View mViewSplitRetail, mViewSplitWholesale;
	private TabHost mTabHost;
	private String mTabRetail = "retail";
	private String mTabWholesale = "wholesale";
	/**
	 * Defaults to 0, so the single-code tab is the one selected at start.
	 */
	private int mCurIndex;
	// 对话框
	private ExitDialog mExitDialog;
	
	
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must hold the header views looked up in initView and the TabHost that
		// getTabHost returns.
		setContentView(R.layout.activity_sale_order_add);
		initView();
		initTab();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack.setOnClickListener(this);
		// tab布局
		mTvRetail = (TextView) findViewById(R.id.tv_retail);
		mTvWholesale = (TextView) findViewById(R.id.tv_wholesale);
		mViewSplitRetail = findViewById(R.id.view_split_retail);
		mViewSplitWholesale = findViewById(R.id.view_split_wholesale);
		mTvRetail.setText("散码采购退货");
		mTvWholesale.setText("整码采购退货");
		mTvRetail.setOnClickListener(this);
		mTvWholesale.setOnClickListener(this);
		// 文字
		mTvTitle.setText("新增采购退货订单");
	}

	/**
	 * 初始化标签
	 */
	private void initTab() {
		mTabHost = getTabHost();
		// 新建两个tab
		TabHost.TabSpec tab_retail = mTabHost.newTabSpec(mTabRetail);
		TabHost.TabSpec tab_wholesale = mTabHost.newTabSpec(mTabWholesale);
		// 设置每个tab的默认页面
		tab_retail.setIndicator(mTabRetail).setContent(new Intent(this, PurchaseReturnAddSingeOrderActivity.class));
		tab_wholesale.setIndicator(mTabWholesale).setContent(new Intent(this, PurchaseReturnAddWholeOrderActivity.class));
		// 将tab放入tabs
		mTabHost.addTab(tab_retail);
		mTabHost.addTab(tab_wholesale);
		// 设置标签
		switchTab(mCurIndex, true);
	}

	/**
	 * 切换标签
	 */
	private void switchTab(int index, boolean first) {
		// Tapping the tab that is already selected does nothing: with mCurIndex 1, switchTab(1,
		// false) skips the whole block.
		if (mCurIndex != index || first) {
			mCurIndex = index;
			switch (index) {
			// 散码
			case 0:
				mTvTitle.setText("散码采购退货");
				mViewSplitRetail.setVisibility(View.VISIBLE);
				mViewSplitWholesale.setVisibility(View.GONE);
				mTabHost.setCurrentTabByTag(mTabRetail);
				break;
			// 整码
			case 1:
				mTvTitle.setText("整码采购退货");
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
		// 返回
		case R.id.iv_back:
			if (mExitDialog == null) {
				// The dialog is built once and reused, with this activity as its listener; the
				// cancel and confirm cases below handle its buttons.
				mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			break;
		// 散码
		case R.id.tv_retail:
			switchTab(0, false);
			break;
		// 整码
		case R.id.tv_wholesale:
			switchTab(1, false);
			break;
		// 取消
		case R.id.exit_btn_cancel:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			break;
		// 确定退出
		case R.id.exit_btn_sure:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			// The fade transition is applied right after finish so it replaces the default exit
			// animation.
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		}
	}

}
