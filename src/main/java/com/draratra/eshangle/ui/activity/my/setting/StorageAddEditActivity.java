/*
 * Form for adding or editing a storage record. When the launching intent carries a StorageEnitity
 * under "enitity", the form is prefilled and the code field is locked; otherwise a new record is
 * added. Address, contact, region codes, title and loading dialog come from BaseAddEditActivity
 * fields, and the record's own fields are EditItems. On save the input is validated and copied
 * into mTargetEnitity, a loading dialog is shown and background message 257 is posted. The
 * getRequestParam and sendRefreshBroadcast overrides provide the request built from mTargetEnitity
 * and a storage refresh broadcast.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.PatternUtil;
import com.draratra.framework.util.StringUtil;

import java.util.Hashtable;

/**
 * 仓库管理添加编辑界面
 * 
 */
public class StorageAddEditActivity extends BaseAddEditActivity {

	// 控件
	private EditItem mEiName;
	private EditItem mEiCode;
	private EditItem mEiType;
	private EditItem mEiDetailAddress;
	private EditItem mEiTellphone;

	// 数据
	private StorageEnitity mEnitity;
	/**
	 * Object that is actually sent, kept apart from the incoming mEnitity. In edit mode it
	 * receives only pkId up front, and every field is copied from the form on save.
	 */
	private StorageEnitity mTargetEnitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_storage_add_edit);

		initView();

		initData();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		super.initView();

		this.mEiName = (EditItem) findViewById(R.id.ei_name);
		this.mEiCode = (EditItem) findViewById(R.id.ei_code);
		this.mEiType = (EditItem) findViewById(R.id.ei_type);
		this.mEiDetailAddress = (EditItem) findViewById(R.id.ei_detail_address);
		this.mEiTellphone = (EditItem) findViewById(R.id.ei_tellphone);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		this.mEnitity = (StorageEnitity) getIntent().getSerializableExtra(
				"enitity");

		// Configures the phone field for phone-number input.
		this.mEiTellphone.setInputTypePhone();
		this.mAiAddress.setSelectArea(false);

		if (this.mTargetEnitity == null) {
			this.mTargetEnitity = new StorageEnitity();
		}

		// A null extra means add mode; any entity passed in means edit mode.
		if (this.mEnitity == null) {// 添加
			mTvTitle.setText(getString(R.string.storage_manage_add));
		} else {// 编辑
			mTvTitle.setText(getString(R.string.storage_manage_edit));
			this.mEiCode.setEtEnable(false);// 编辑状态下不允许输入编号

			// Carries over the existing pkId so the save refers to the same record; in add mode
			// pkId is never set here.
			this.mTargetEnitity.setPkId(this.mEnitity.getPkId());
			this.mEiName.setContent(this.mEnitity.getEnName());
			this.mEiCode.setContent(this.mEnitity.getEnCode());
			this.mAiAddress
					.setAddress(AddressHelper.getInstance().getAddress(
							this.mEnitity.getEnProvinceCode(),
							this.mEnitity.getEnCityCode(),
							this.mEnitity.getEnAreaCode()));
			// Prefills the base-class region codes, so an address left unchanged still saves its
			// original codes.
			this.mProvCode = this.mEnitity.getEnProvinceCode();
			this.mCityCode = this.mEnitity.getEnCityCode();
			this.mAreaCode = this.mEnitity.getEnAreaCode();

			this.mEiDetailAddress.setContent(this.mEnitity.getEnAddress());
			this.mCiContact.setContact(this.mEnitity.getEnAdmin());
			this.mEiTellphone.setContent(this.mEnitity.getEnAdminTel());
			this.mEiType.setContent(this.mEnitity.getEnType());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:// 保存
			String mEnName = mEiName.getContent();
			String mEnCode = mEiCode.getContent();
			String mEnType = mEiType.getContent();
			String mEnAddress = mEiDetailAddress.getContent();
			String mEnAdmin = mCiContact.getContact();
			String mEnAdminTel = mEiTellphone.getContent();

			String mAddress = mAiAddress.getAddress();

			// Checks run in order: name required, phone optional but must match the mobile pattern
			// when given, address required. The first failure shows a toast and stops the save.
			if (StringUtil.isEmpty(mEnName)) {
				showToast(mEiName.getTitle()
						+ getString(R.string.common_toast_input_no_empty));
				break;
			}
			if (!StringUtil.isEmpty(mEnAdminTel)
					&& !PatternUtil.isMobileNO(mEnAdminTel)) {
				showToast(R.string.register_input_correct_tellphone_number);
				break;
			}
			if (StringUtil.isEmpty(mAddress)) {
				showToast(mAiAddress.getTitle()
						+ getString(R.string.common_toast_input_no_empty));
				break;
			}

			// 保存数据
			mTargetEnitity.setEnCode(mEnCode);
			mTargetEnitity.setEnType(mEnType);
			mTargetEnitity.setEnName(mEnName);
			mTargetEnitity.setEnAdminTel(mEnAdminTel);
			mTargetEnitity.setEnAdmin(mEnAdmin);
			mTargetEnitity.setEnAddress(mEnAddress);
			// Region codes come from the base-class fields, not from the address text read above.
			mTargetEnitity.setEnProvinceCode(mProvCode);
			mTargetEnitity.setEnCityCode(mCityCode);
			mTargetEnitity.setEnAreaCode(mAreaCode);

			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			if (mEnitity == null) {// 添加
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_add));
			} else {
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_edit));
			}
			mLoadingDialog.show();

			// Message 257 has no handler in this class.
			sendEmptyBackgroundMessage(257);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setContactName(String name) {
		this.mCiContact.setContact(name);
	}

	@Override
	protected void setContactPhone(String phone) {
		// A picked number that does not match the mobile pattern is ignored, and the phone field
		// keeps its current content.
		if (PatternUtil.isMobileNO(phone)) {// 只保存有效的手机号
			this.mEiTellphone.setContent(phone);
		}
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		return HttpParamHelper.getInstance().getStorageSaveRequestParm(
				mTargetEnitity);
	}

	@Override
	protected void sendRefreshBroadcast(String result) {
		// Receivers must listen for this exact action string to see the change.
		sendBroadcast(new Intent(
				"action.storage.refresh"));
	}
}
