/*
 * Edit form for the current user's profile. initData pre-fills the EditItem fields and the
 * inherited region codes from the UserEnitity in VariableDataCache, and makes user type, login
 * name and telephone read-only. Pressing send runs a chain of checks in onClick that stops at the
 * first failure with a toast. If every check passes, onClick copies the form into mTargetEnitity,
 * which getRequestParam turns into save parameters, shows a loading dialog and posts background
 * message 257. sendRefreshBroadcast parses the save result with the cached login and password,
 * then broadcasts "action.my.infor.refresh" so MyInforDetailActivity redraws. Back asks for
 * confirmation through ExitDialog.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.UserEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.PatternUtil;
import com.draratra.framework.util.StringUtil;

import java.util.Hashtable;

/**
 * @Description 个人信息编辑
 */
public class MyInforEditActivity extends BaseAddEditActivity {

	private EditItem mEiCompanyAddress;
	private EditItem mEiCompanyName;
	private EditItem mEiEmail;
	private EditItem mEiQq;
	private EditItem mEiName;
	private EditItem mEiTellphone;
	private EditItem mEiUsertype;
	private EditItem mEiLoginName;
	/**
	 * The cached user the form starts from; when it is null every field stays blank and the
	 * loading dialog uses the add wording.
	 */
	private UserEnitity mEnitity;
	/**
	 * The object that is actually sent. It is a fresh UserEnitity rather than the cached one, so
	 * editing never changes the cached user, and fields the form does not set keep UserEnitity's
	 * own defaults.
	 */
	private UserEnitity mTargetEnitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfor_edit);
		initView();
		// initData must run after initView because it writes into the EditItem fields that
		// initView looks up.
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mEiCompanyAddress = (EditItem) findViewById(R.id.ei_company_address);
		mEiCompanyName = (EditItem) findViewById(R.id.ei_company_name);
		mEiEmail = (EditItem) findViewById(R.id.ei_email);
		mEiQq = (EditItem) findViewById(R.id.ei_qq);
		mEiName = (EditItem) findViewById(R.id.ei_name);
		mEiTellphone = (EditItem) findViewById(R.id.ei_tellphone);
		mEiLoginName = (EditItem) findViewById(R.id.ei_login_name);
		mEiUsertype = (EditItem) findViewById(R.id.ei_user_type);
	}

	private void initData() {
		mTvTitle.setText(getString(R.string.my_infor_edit_title));
		mEnitity = VariableDataCache.getInstance().getUserEnitity();
		// The null check keeps a single target object for the life of the activity; onClick
		// refills it on every send.
		if (mTargetEnitity == null) {
			mTargetEnitity = new UserEnitity();
		}
		mEiTellphone.setInputTypePhone();
		mEiQq.setInputTypeInt();
		if (mEnitity != null) {
			// These three fields are shown but cannot be edited, yet their contents are still
			// validated and sent.
			mEiUsertype.setEtEnable(false);
			mEiLoginName.setEtEnable(false);
			mEiTellphone.setEtEnable(false);
			mEiCompanyAddress.setContent(mEnitity.getAddress());
			mEiCompanyName.setContent(mEnitity.getCompanyName());
			mEiEmail.setContent(mEnitity.getEmail());
			mEiQq.setContent(mEnitity.getQq());
			mEiTellphone.setContent(mEnitity.getTelephone());
			mEiName.setContent(mEnitity.getName());
			// Seeding the inherited region codes means that an untouched address picker still
			// sends the user's existing province, city and area.
			mProvCode = mEnitity.getProvId();
			mCityCode = mEnitity.getCityId();
			mAreaCode = mEnitity.getAreaId();
			mAiAddress.setAddress(AddressHelper.getInstance().getAddress(mEnitity.getProvId(),
					mEnitity.getCityId(), mEnitity.getAreaId()));
			mEiLoginName.setContent(mEnitity.getLoginUser());
			// Uses the same 1 to 5 mapping as the detail screen; for an unknown code nothing is
			// written to the field.
			switch (mEnitity.getUserType()) {
			case 1:
				mEiUsertype.setContent(getString(R.string.common_text_usertype_1));
				break;
			case 2:
				mEiUsertype.setContent(getString(R.string.common_text_usertype_2));
				break;
			case 3:
				mEiUsertype.setContent(getString(R.string.common_text_usertype_3));
				break;
			case 4:
				mEiUsertype.setContent(getString(R.string.common_text_usertype_4));
				break;
			case 5:
				mEiUsertype.setContent(getString(R.string.common_text_usertype_5));
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.draratra.eshangle.ui.activity.base.BaseAddEditActivity#getRequestParam
	 * ()
	 */
	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// Reads mTargetEnitity, so the parameters only reflect the form once onClick has copied
		// the values in.
		return HttpParamHelper.getInstance().getMyInforSaveRequestParm(mTargetEnitity);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.draratra.eshangle.ui.activity.base.BaseAddEditActivity#setContactName(java
	 * .lang.String)
	 */
	@Override
	protected void setContactName(String name) {
		mEiName.setContent(name);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.draratra.eshangle.ui.activity.base.BaseAddEditActivity#setContactPhone(java
	 * .lang.String)
	 */
	@Override
	protected void setContactPhone(String phone) {
		// A number that fails PatternUtil.isMobileNO is ignored and the previous telephone stays
		// in place.
		if (PatternUtil.isMobileNO(phone)) {
			mEiTellphone.setContent(phone);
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
			if (mExitDialog == null) {
				// Created on the first back press and reused after that; its exit_btn_cancel and
				// exit_btn_sure clicks are handled further down in this same switch.
				mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			break;
		case R.id.btn_send:
			String telephone = mEiTellphone.getContent();
			String area = mAiAddress.getAddress();
			String address = mEiCompanyAddress.getContent();
			String company_name = mEiCompanyName.getContent();
			String email = mEiEmail.getContent();
			String qq = mEiQq.getContent();
			String usertype = mEiUsertype.getContent();
			String username = mEiName.getContent();
			String loginname = mEiLoginName.getContent();
			// Required fields are checked for emptiness in a fixed order: telephone, company
			// address, company name, user type, region, name, login name. Only the first empty one
			// is reported, as its title followed by the common "no empty" text.
			if (StringUtil.isEmpty(telephone)) {
				showToast(new StringBuilder(String.valueOf(mEiTellphone.getTitle())).append(
						getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if (StringUtil.isEmpty(address)) {
				showToast(new StringBuilder(String.valueOf(mEiCompanyAddress.getTitle())).append(
						getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if (StringUtil.isEmpty(company_name)) {
				showToast(new StringBuilder(String.valueOf(mEiCompanyName.getTitle())).append(
						getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if (StringUtil.isEmpty(usertype)) {
				showToast(new StringBuilder(String.valueOf(mEiUsertype.getTitle())).append(
						getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if (StringUtil.isEmpty(area)) {
				showToast(new StringBuilder(String.valueOf(mAiAddress.getTitle())).append(
						getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if (StringUtil.isEmpty(username)) {
				showToast(new StringBuilder(String.valueOf(mEiName.getTitle())).append(
						getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if (StringUtil.isEmpty(loginname)) {
				showToast(new StringBuilder(String.valueOf(mEiLoginName.getTitle())).append(
						getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			// Format checks run only once every required field is present; email and QQ are
			// optional, so each is checked only when it is non-empty.
			if (!PatternUtil.isMobileNO(telephone)) {
				showToast(R.string.register_input_correct_tellphone_number);
				return;
			}
			if (!StringUtil.isEmpty(email) && !PatternUtil.isEmail(email)) {
				showToast(R.string.register_input_correct_email);
				return;
			}
			if (!StringUtil.isEmpty(qq) && !PatternUtil.isQQ(qq)) {
				showToast(R.string.register_input_correct_qq);
				return;
			}
			// Company address and name are rejected whenever StringUtil.isNumberLettersCharacter
			// returns true for them, with the field title followed by the common wrong-type text.
			if (StringUtil.isNumberLettersCharacter(address)) {
				showToast(new StringBuilder(String.valueOf(mEiCompanyAddress.getTitle())).append(
						getString(R.string.common_toast_input_correct_type)).toString());
				return;
			}
			if (StringUtil.isNumberLettersCharacter(username)) {
				showToast(new StringBuilder(String.valueOf(mEiName.getTitle())).append(
						getString(R.string.common_toast_input_correct_type)).toString());
				return;
			}

			// Region codes come from the inherited fields, which initData seeded and the address
			// picker may since have changed.
			mTargetEnitity.setAreaId(mAreaCode);
			mTargetEnitity.setCityId(mCityCode);
			mTargetEnitity.setProvId(mProvCode);
			mTargetEnitity.setTelephone(telephone);
			mTargetEnitity.setAddress(address);
			mTargetEnitity.setCompanyName(company_name);
			mTargetEnitity.setEmail(email);
			mTargetEnitity.setQq(qq);
			mTargetEnitity.setName(username);
			mTargetEnitity.setLoginUser(loginname);
			// The displayed user-type text is mapped back to its code by comparing it with the
			// same five strings; text that matches none leaves the target's previous type in
			// place.
			if (usertype.equals(getString(R.string.common_text_usertype_1))) {
				mTargetEnitity.setUserType(1);
			} else if (usertype.equals(getString(R.string.common_text_usertype_2))) {
				mTargetEnitity.setUserType(2);
			} else if (usertype.equals(getString(R.string.common_text_usertype_3))) {
				mTargetEnitity.setUserType(3);
			} else if (usertype.equals(getString(R.string.common_text_usertype_4))) {
				mTargetEnitity.setUserType(4);
			} else if (usertype.equals(getString(R.string.common_text_usertype_5))) {
				mTargetEnitity.setUserType(5);
			}

			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			// The dialog wording depends on whether a cached user existed, not on the outcome of
			// the save.
			if (mEnitity == null) {
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_add));
			} else {
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
			}
			mLoadingDialog.show();
			// The save starts only here, through the inherited sendEmptyBackgroundMessage; every
			// failed check above returns before this point, so invalid input never shows the
			// dialog or sends a request.
			sendEmptyBackgroundMessage(257);
			break;
		case R.id.exit_btn_cancel:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			break;
		case R.id.exit_btn_sure:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			// The dialog is dismissed before the activity finishes so it is not left attached to a
			// closing window.
			super.finishAnimationActivity();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.draratra.eshangle.ui.activity.base.BaseAddEditActivity#sendRefreshBroadcast
	 * (java.lang.String)
	 */
	@Override
	protected void sendRefreshBroadcast(String result) {
		// The save result is parsed with the cached login name and password before the broadcast
		// goes out, so MyInforDetailActivity's receiver, which rereads VariableDataCache, runs
		// only after this parse.
		HttpParseHelper.getInstance().parseSaveInforRequestResult(VariableDataCache.getInstance().getLoginUser(),
				VariableDataCache.getInstance().getPassword(), result);
		sendBroadcast(new Intent("action.my.infor.refresh"));

	}

}
