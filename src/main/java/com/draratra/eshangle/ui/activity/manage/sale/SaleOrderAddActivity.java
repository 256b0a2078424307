/*
 * Hosts the retail and wholesale sale-order entry screens as two tabs, each running its own child
 * activity. Two text labels stand in for the tab bar, and switchTab keeps the title, the underline
 * views, mCurIndex and the shown tab in step. The back icon opens an exit dialog whose buttons are
 * handled in this class's onClick. A guide image is shown on entry when the stored first-welcome
 * flag is false or Constant.isGuided5 is still false.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.draratra.eshangle.app.Constant;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.framework.util.ShareFunctionUtil;

/**
 * //销售管理---》零售单,批发单
 * 
 */
public class SaleOrderAddActivity extends TabActivity implements
		View.OnClickListener {
	private String mTabRetail = "retail"; // 零售单
	private String mTabWholesale = "wholesale"; // 批发单

	private TextView mTvRetail; // 零售单 menu
	private TextView mTvWholesale; // 批发单 menu

	private View mViewSplitRetail; // 零售单分隔线
	private View mViewSplitWholesale; // 批发单分割线
	private ImageView mIvBack; // 返回
	private TextView mTvTitle; // 标题 
	private TabHost mTabHost; // 控制tab界面
	private int mCurIndex=0; // 当前位置

	private ExitDialog mExitDialog; // 退出

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the layout
		// provides its own title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sale_order_add);
		initView();
		initTab();
		//不是第一次进入提示，或尚未显示过帮助，就显示帮助
		if (! AppDataCache.getInstance().getIsFirstWelcome() || Constant.isGuided5==false) {
			ShareFunctionUtil.showGuideImg(SaleOrderAddActivity.this,
					R.drawable.operation_5);
			// Setting the static flag marks this guide as shown, so later entries skip it unless
			// getIsFirstWelcome returns false.
			Constant.isGuided5=true;
		}
	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack.setOnClickListener(this);
		mTvRetail = (TextView) findViewById(R.id.tv_retail);
		mTvWholesale = (TextView) findViewById(R.id.tv_wholesale);
		mViewSplitRetail = findViewById(R.id.view_split_retail);
		mViewSplitWholesale = findViewById(R.id.view_split_wholesale);
		mTvRetail.setOnClickListener(this);
		mTvWholesale.setOnClickListener(this);

		mTvTitle.setText(getString(R.string.manage_sale_add_retail));
	}

	private void initTab() {
		mTabHost = this.getTabHost();
		TabHost.TabSpec tab_retail = mTabHost.newTabSpec(mTabRetail);
		TabHost.TabSpec tab_wholesale = mTabHost.newTabSpec(mTabWholesale);
		// Each indicator reuses its tag string; the visible tab controls are the mTvRetail and
		// mTvWholesale labels.
		tab_retail.setIndicator(mTabRetail).setContent(
				new Intent(this, SaleOrderAddRetailActivity.class));
		tab_wholesale.setIndicator(mTabWholesale).setContent(
				new Intent(this, SaleOrderAddWholeActivity.class));

		mTabHost.addTab(tab_retail);
		mTabHost.addTab(tab_wholesale);

		// Passing true forces the first layout even though mCurIndex already equals 0, so the
		// title, underline and tab start in step.
		switchTab(mCurIndex, true);
	}

	private void switchTab(int index, boolean IsInitState) {
		// Clicking the label of the current tab does nothing, and an index other than 0 or 1 only
		// updates mCurIndex.
		if (mCurIndex != index || IsInitState) {
			mCurIndex = index;
			switch (mCurIndex) {
			case 0:
				mTvTitle.setText(getString(R.string.manage_sale_add_retail));
				mViewSplitRetail.setVisibility(View.VISIBLE);
				mViewSplitWholesale.setVisibility(View.GONE);
				mTabHost.setCurrentTabByTag(mTabRetail);  
				break;
			case 1:
				mTvTitle.setText(getString(R.string.manage_sale_add_wholesale));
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
			if (mExitDialog == null) {
				// The dialog is built once and given this activity as its listener, so its cancel
				// and confirm buttons come back to the cases below.
				mExitDialog = new ExitDialog(SaleOrderAddActivity.this, this);
			}
			mExitDialog.show();
			break;
		case R.id.tv_retail:
			switchTab(0, false);
			break;
		case R.id.tv_wholesale:
			switchTab(1, false);
			break;
		case R.id.exit_btn_cancel:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			break;
		case R.id.exit_btn_sure:
			// Confirm closes any dialog still showing and then finishes this activity with a fade
			// transition.
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		}
	}
}
