/*
 * Shows two search-privacy check boxes and stores their states as booleans in a private
 * SharedPreferences file, writing on every change. One listener serves both boxes, because each
 * box carries its preference key as its tag.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.framework.base.BaseSwipeFragmentActivity;

/**
 * 隐私设置：两个本机保存的开关（不允许通过账号/用户名搜索我）。
 */
public class PrivacyActivity extends BaseSwipeFragmentActivity implements CompoundButton.OnCheckedChangeListener {

	private SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		mPreferences = getSharedPreferences("privacy", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.tv_title)).setText("隐私");
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		initCheckBox(R.id.cb_search_account, "search_account");
		initCheckBox(R.id.cb_search_name, "search_name");
	}

	private void initCheckBox(int id, String key) {
		CheckBox checkBox = (CheckBox) findViewById(id);
		checkBox.setTag(key);
		// Missing keys read as false, so both boxes start unchecked on first use.
		checkBox.setChecked(mPreferences.getBoolean(key, false));
		// The listener is attached after setChecked, so restoring the stored state does not
		// trigger a write.
		checkBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit writes synchronously, and the tag set in initCheckBox supplies the key.
		mPreferences.edit().putBoolean((String) buttonView.getTag(), isChecked).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}
}
