/*
 * Hosts the client and supplier lists as two tabs of a TabActivity, with MyClientListActivity and
 * MySupplierListActivity as the tab contents. The TabHost's own indicators carry only the tag
 * strings. The visible switches are the two TextViews in the layout, whose clicks call switchTab
 * to select a tab by tag and show the matching underline view. The title bar's add button opens
 * AddRelationshipActivity, and back closes the screen.
 */
package com.draratra.eshangle.ui.activity.my;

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
 * @Description 我的客户与供应商
 */
public class RelationshipActivity extends TabActivity implements View.OnClickListener {

	/**
	 * These tags are used both to build the tabs and to select them in switchTab, so the two uses
	 * must stay identical.
	 */
	private String mTabRetail = "retail";
	private String mTabWholesale = "wholesale";

	private ImageView mIvBack;
	private TextView mTvTitle;
	private ImageView mIvAdd;

	private TabHost mTabHost;

	private TextView mTvMyClient;
	private TextView mTvMySupplier;
	private View mViewSplitClient;
	private View mViewSplitSupplier;

	/**
	 * 0 is the client tab and 1 the supplier tab; it starts at 0, so the client list shows first.
	 */
	private int mCurIndex = 0;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_relationship);
		initView();
		initTab();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		// Hidden because this screen has nothing to submit.
		findViewById(R.id.btn_send).setVisibility(View.GONE);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvBack.setOnClickListener(this);
		mIvAdd.setOnClickListener(this);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setImageResource(R.drawable.ic_add_white);
		mTvMyClient = (TextView) findViewById(R.id.tv_my_client);
		mTvMySupplier = (TextView) findViewById(R.id.tv_my_supplier);
		mViewSplitClient = findViewById(R.id.view_split_client);
		mViewSplitSupplier = findViewById(R.id.view_split_supplier);
		mTvMyClient.setOnClickListener(this);
		mTvMySupplier.setOnClickListener(this);
		mTvTitle.setText(getString(R.string.main_my_relationship));
	}

	/**
	 * 初始化Tab
	 */
	private void initTab() {
		mTabHost = getTabHost();
		TabHost.TabSpec tab_retail = mTabHost.newTabSpec(mTabRetail);
		TabHost.TabSpec tab_wholesale = mTabHost.newTabSpec(mTabWholesale);
		tab_retail.setIndicator(mTabRetail).setContent(
				new Intent(RelationshipActivity.this, MyClientListActivity.class));
		tab_wholesale.setIndicator(mTabWholesale).setContent(
				new Intent(RelationshipActivity.this, MySupplierListActivity.class));
		mTabHost.addTab(tab_retail);
		mTabHost.addTab(tab_wholesale);
		// first is passed as true because mCurIndex already equals 0 here; without it, the guard
		// in switchTab would skip selecting the tab and setting the underlines.
		switchTab(mCurIndex, true);
	}

	/**
	 * 切换Tab
	 * @param index
	 * @param first
	 */
	private void switchTab(int index, boolean first) {
		// Clicking the tab already shown does nothing; an index other than 0 or 1 updates
		// mCurIndex but changes no view.
		if (mCurIndex != index || first) {
			mCurIndex = index;
			switch (index) {
			case 0:// retail
				mViewSplitClient.setVisibility(View.VISIBLE);
				mViewSplitSupplier.setVisibility(View.GONE);
				mTabHost.setCurrentTabByTag(mTabRetail);
				break;
			case 1:// wholesale
				mViewSplitClient.setVisibility(View.GONE);
				mViewSplitSupplier.setVisibility(View.VISIBLE);
				mTabHost.setCurrentTabByTag(mTabWholesale);
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_add:
			Intent it = new Intent(this, AddRelationshipActivity.class);
			// Started with plain startActivity, so returning from it does not reload either list
			// from here.
			startActivity(it);
			break;
		case R.id.tv_my_client:
			switchTab(0, false);
			break;
		case R.id.tv_my_supplier:
			switchTab(1, false);
			break;
		}
	}

}
