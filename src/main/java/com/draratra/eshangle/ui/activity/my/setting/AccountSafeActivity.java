/*
 * Shows the cached user's account name, telephone and password, and offers links to change the
 * password, read the terms, or open a safety web page. initView looks up and wires the views, then
 * initData fills them from VariableDataCache. The result of getUserEnitity is used directly, so a
 * user must be cached before this screen opens. All clicks are dispatched by view id in onClick.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.UserEnitity;
import com.draratra.eshangle.ui.activity.main.UpdatePasswordActivity;
import com.draratra.eshangle.ui.activity.main.WebViewActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

/**
 * 账户安全
 */
public class AccountSafeActivity extends BaseSwipeWorkerFragmentActivity {
	private TextView mTvTitle;
	private ImageView mIvBack;
	private DisplayItem mMyAccount,mMyTellphone;
	private DisplayItem mMyPassword;
	private LinearLayout mLlSafeCenter;
	
	private TextView mTvPrivacy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.draratra.eshangle.app.R.layout.activity_account_safe);
		initView();
		initData();
	}

	private void initView() {
		mTvTitle 			= (TextView)        findViewById(com.draratra.eshangle.app.R.id.tv_title);
		mIvBack   			= (ImageView)       findViewById(com.draratra.eshangle.app.R.id.iv_back);
		mTvPrivacy          = (TextView)        findViewById(com.draratra.eshangle.app.R.id.tv_privacy);
		mLlSafeCenter       = (LinearLayout)    findViewById(com.draratra.eshangle.app.R.id.ll_safe_center);
		mMyAccount          = (DisplayItem)     findViewById(com.draratra.eshangle.app.R.id.my_account);
		mMyTellphone        = (DisplayItem)     findViewById(com.draratra.eshangle.app.R.id.my_tellphone);
		mMyPassword         = (DisplayItem)     findViewById(com.draratra.eshangle.app.R.id.my_password);
		// Switches the password row to password input type before initData sets its value.
		mMyPassword.setInputTypePassword();
		// The safety-center row starts hidden. Its click listener is still registered, so it
		// responds only if it is made visible.
		mLlSafeCenter.setVisibility(View.GONE);
		
		mTvPrivacy.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		// Of the three DisplayItems, only the password row gets a listener, so the account and
		// telephone rows only display values.
		mMyPassword.setOnClickListener(this);
		mLlSafeCenter.setOnClickListener(this);
	}
	
	private void initData() {
		UserEnitity enitity = VariableDataCache.getInstance().getUserEnitity();
		mTvTitle.setText(getString(com.draratra.eshangle.app.R.string.setting_account_safe));
		// Values are passed straight from the cached UserEnitity to setValue without checks.
		mMyAccount.setValue(enitity.getLoginUser());
		mMyTellphone.setValue(enitity.getTelephone());
		mMyPassword.setValue(enitity.getPassword());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.draratra.eshangle.app.R.id.iv_back:
				super.finishAnimationActivity();
				break;
				
			case com.draratra.eshangle.app.R.id.tv_privacy:
				Intent it3 = new Intent(AccountSafeActivity.this, UseClauseyActivity.class);
				// Same target as the about screen's privacy link: the portal base address is
				// passed as the url with no page suffix.
				it3.putExtra("url", com.draratra.eshangle.app.Config.PORTAL_SERVER);
				it3.putExtra("title", getString(com.draratra.eshangle.app.R.string.setting_privacy_privacy));
				super.startAnimationActivity(it3);
				break;
				
			case com.draratra.eshangle.app.R.id.my_password:
				Intent it2 = new Intent(AccountSafeActivity.this, UpdatePasswordActivity.class);
				super.startAnimationActivity(it2);
				break;
				
			case com.draratra.eshangle.app.R.id.ll_safe_center:
				// Opens a fixed address in the shared web view instead of a page built from
				// Config.
				Intent it5 = new Intent(AccountSafeActivity.this, WebViewActivity.class);
				it5.putExtra("url", "http://www.company.example/");
				it5.putExtra("title", getString(com.draratra.eshangle.app.R.string.setting_eshangle_safe_center));
				super.startAnimationActivity(it5);
				break;
				
			default:
				break;
		}
	}
}
