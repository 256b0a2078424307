/*
 * A form for adding or editing one terminal's branch name and address. If the intent carries an
 * "enitity" extra, the screen runs in edit mode. It copies that entity's pkId and pre-fills both
 * fields. Otherwise it runs in add mode with empty fields. The send button validates the name and
 * copies the inputs into mTargetDetailEnitity. It then shows a loading dialog and posts background
 * message 257 to the base class. getRequestParam builds the save parameters from that target
 * entity. sendRefreshBroadcast sends the "action.terminal.refresh" action that
 * TerminalManageActivity listens for.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.TerminalEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.StringUtil;

import java.util.Hashtable;

public class TerminalAddEditActivity extends BaseAddEditActivity {

	// 接收传递进的值
	private TerminalEnitity mDetailEnitity;
	// 需要传递的值
	private TerminalEnitity mTargetDetailEnitity;
	// 编辑名称
	private EditItem mEiName;
	// 编辑详细地址
	private EditItem mEiDetailAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal_add_edit);

		initView();
		initData();
	}

	/**
	 * 初始化view
	 */
	protected void initView() {
		super.initView();
		mEiName = (EditItem) findViewById(R.id.ei_name);
		mEiDetailAddress = (EditItem) findViewById(R.id.ei_detail_address);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mDetailEnitity = (TerminalEnitity) getIntent().getSerializableExtra("enitity");
		// The target entity is the only object sent to the server; the incoming entity is only
		// read.
		if (mTargetDetailEnitity == null) {
			mTargetDetailEnitity = new TerminalEnitity();
		}

		if (mDetailEnitity == null) {
			mTvTitle.setText(this.getString(R.string.terminal_manage_add));
		} else {
			mTvTitle.setText(this.getString(R.string.terminal_manage_edit));
			// Only pkId is carried over from the source entity; in add mode the new entity's pkId
			// is never set.
			mTargetDetailEnitity.setPkId(mDetailEnitity.getPkId());
			mEiName.setContent(mDetailEnitity.getBranchName());
			mEiDetailAddress.setContent(mDetailEnitity.getBranchAddress());
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.btn_send:
			String mBrandName = mEiName.getContent();
			String detailAddress = mEiDetailAddress.getContent();

			// An empty name stops the save before anything is copied or shown.
			if (StringUtil.isEmpty(mBrandName)) {
				showToast(mEiName.getTitle() + this.getString(R.string.common_toast_input_no_empty));
				return;
			}

			// 添加时校验名称格式
			if (mDetailEnitity == null && StringUtil.isNumberLettersCharacter(mBrandName)) {
				showToast(mEiName.getTitle() + this.getString(R.string.common_toast_input_correct_type));
				return;
			}
			// The fields are copied only after validation passes, so a rejected input leaves the
			// target unchanged.
			mTargetDetailEnitity.setBranchAddress(detailAddress);
			mTargetDetailEnitity.setBranchName(mBrandName);
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			if (mDetailEnitity == null) {
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_add));
			} else {
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
			}
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(257);
			break;
		default:
			break;
		}
	}

	/**
	 * No-ops, because this form has no contact fields.
	 */
	@Override
	protected void setContactName(String name) {
	}

	@Override
	protected void setContactPhone(String phone) {
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		return HttpParamHelper.getInstance().getTerminalSaveRequestParm(mTargetDetailEnitity);
	}

	@Override
	protected void sendRefreshBroadcast(String result) {
		// The result is ignored, and the action matches the filter registered by
		// TerminalManageActivity.
		sendBroadcast(new Intent("action.terminal.refresh"));
	}

}
