package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.TerminalEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

/**
 * A read-only detail view of one terminal. The base class runs the detail request with request
 * code "020014" and passes the reply to onParseDetailResult. That method parses a TerminalEnitity
 * and shows its branch name and address. mIvAdd starts unclickable and becomes clickable only
 * after a non-null entity is parsed. getSendIntent passes that entity as "enitity", which opens
 * TerminalAddEditActivity in edit mode.
 */
public class TerminalDetailActivity extends BaseDetailActivity {

	/**
	 * 数据实体类
	 */
	private TerminalEnitity mEnitity;

	/** 获取布局上的变量 */
	private DisplayItem mMyName;
	private DisplayItem mMyAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal_detail);
		initView();
	}

	/**
	 * 初始化view
	 */
	protected void initView() {
		super.initView();
		mMyName = (DisplayItem) findViewById(R.id.my_name);
		mMyAddress = (DisplayItem) findViewById(R.id.my_address);
		mIvAdd.setClickable(false);
	}

	@Override
	protected String getDetailTitle() {
		return this.getString(R.string.terminal_manage_detail);
	}

	@Override
	protected String getDetailRequestCode() {
		return "020014";
	}

	@Override
	protected Intent getSendIntent() {
		Intent it = new Intent(this, TerminalAddEditActivity.class);
		it.putExtra("enitity", mEnitity);
		return it;
	}

	@Override
	protected void onParseDetailResult(String result) {
		// A null parse result leaves both fields and mIvAdd untouched.
		mEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, TerminalEnitity.class);
		displayView();
	}

	private void displayView() {
		if (mEnitity != null) {
			mIvAdd.setClickable(true);
			mMyName.setValue(mEnitity.getBranchName());
			mMyAddress.setValue(mEnitity.getBranchAddress());
		}
	}
}
