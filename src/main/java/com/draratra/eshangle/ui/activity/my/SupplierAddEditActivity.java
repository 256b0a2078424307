/*
 * Adds a new supplier or edits an existing one, choosing the mode from the optional "enitity"
 * extra. In edit mode the form is pre-filled from that entity, and its pkId is copied to
 * mTargetEnitity, which collects the form values on save. Pressing save runs the checks in a fixed
 * order and stops with a toast at the first failure. It then fills mTargetEnitity, shows a loading
 * dialog and posts background message 257. getRequestParam builds the save request from
 * mTargetEnitity, and sendRefreshBroadcast sends "action.supplier.refresh". The address picker,
 * contact picker and region codes are fields of the base class.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.PatternUtil;
import com.draratra.framework.util.StringUtil;

import java.util.Hashtable;

/**
 * 功能:供应商添加修改
 */

public class SupplierAddEditActivity extends BaseAddEditActivity {
	
	private EditItem mEiName;
	private EditItem mEiCode;
	private EditItem mEiTellphone;
	private EditItem mEiBrief;
	private EditItem mEiBusiness;
	private EditItem mEiWeb;
	private EditItem mEiQq;
	private EditItem mEiEmail;
	private EditItem mEiDetailAddress;
	private RemarkEditItem mReiRemark;
	
	
	/**
	 * The source entity when editing; null means add mode.
	 */
	private SupplierEnitity mEnitity;
	/**
	 * The entity sent to the server; in edit mode it also carries the source pkId.
	 */
	private SupplierEnitity mTargetEnitity;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier_add_edit);
		
		initView();
		
		initData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		mEiName = (EditItem) findViewById(R.id.ei_name);
		mEiCode = (EditItem) findViewById(R.id.ei_code);
		mEiTellphone = (EditItem) findViewById(R.id.ei_tellphone);
		mEiBrief = (EditItem) findViewById(R.id.ei_brief);
		mEiBusiness = (EditItem) findViewById(R.id.ei_business);
		mEiWeb = (EditItem) findViewById(R.id.ei_web);
		mEiQq = (EditItem) findViewById(R.id.ei_qq);
		mEiEmail = (EditItem) findViewById(R.id.ei_email);
		mEiDetailAddress = (EditItem) findViewById(R.id.ei_detail_address);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
		
		// The brief and web rows are hidden, but their content is still read and saved on submit.
		mEiBrief.setVisibility(View.GONE);
		mEiWeb.setVisibility(View.GONE);
	}
	
	private void initData(){
		mEnitity = (SupplierEnitity) this.getIntent().getSerializableExtra("enitity");
		if (mTargetEnitity == null) {
			mTargetEnitity = new SupplierEnitity();
		}
		mEiQq.setInputTypeInt();
		mEiTellphone.setInputTypePhone();
		// The code field gets letter input, is locked in edit mode and is hidden at the end of
		// initData in both modes.
		mEiCode.setInputTypeLetters();
		
		if(mEnitity == null){
			mTvTitle.setText(this.getString(R.string.setting_supplier_add));
		}else{
			mTvTitle.setText(this.getString(R.string.setting_supplier_edit));
			mTargetEnitity.setPkId(mEnitity.getPkId());
			mEiCode.setEtEnable(false);
			// cusType 0 locks the basic profile fields; the detail address and remark stay
			// editable.
			if(mEnitity.getCusType() == 0){ //cusType为0时基本资料不可编辑
				mEiName.setEtEnable(false);
				mEiCode.setEtEnable(false);
				mAiAddress.setEtEnable(false);
				mEiTellphone.setEtEnable(false);
				mEiBrief.setEtEnable(false);
				mEiBusiness.setEtEnable(false);
				mEiWeb.setEtEnable(false);
				mCiContact.setEtEnable(false);
				mEiQq.setEtEnable(false);
				mEiEmail.setEtEnable(false);
			}
			
			mEiName.setContent(mEnitity.getCorpName());
			mEiCode.setContent(mEnitity.getCorpCode());
			mEiDetailAddress.setContent(mEnitity.getDetailAddress());
			mEiTellphone.setContent(mEnitity.getTelPhone());
			mAiAddress.setAddress(AddressHelper.getInstance().getAddress(mEnitity.getProvId(), mEnitity.getCityId(), mEnitity.getAreaId()));
			// The region codes are copied into the base fields, so an unchanged address still
			// passes the area check at submit.
			mProvCode = mEnitity.getProvId();
			mCityCode = mEnitity.getCityId();
			mAreaCode = mEnitity.getAreaId();
			mEiBrief.setContent(mEnitity.getAbbName());
			mEiBusiness.setContent(mEnitity.getBusinessScope());
			mEiWeb.setContent(mEnitity.getWeb());
			mCiContact.setContact(mEnitity.getContactPerson());
			mEiQq.setContent(mEnitity.getTouchQQ());
			mEiEmail.setContent(mEnitity.getEmail());
			mReiRemark.setRemark(mEnitity.getRemark());
		}
		
		// Hidden in both add and edit mode; its content is still read and sent on save.
		mEiCode.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onClick(View v) {
		// The base class sees the click first; only the save button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			String name = mEiName.getContent();
			String code = mEiCode.getContent();
			String address=mEiDetailAddress.getContent();
			String tellphone=mEiTellphone.getContent();
			String brief=mEiBrief.getContent();
			String business=mEiBusiness.getContent();
			String web=mEiWeb.getContent();
			String username =mCiContact.getContact();
			String qq=mEiQq.getContent();
			String email = mEiEmail.getContent();
			String remark = mReiRemark.getRemark();
			
			// The required fields are checked in this order: name, business scope, area, contact,
			// phone. Only the first missing one is reported, using its row title plus the no-empty
			// text.
			if(StringUtil.isEmpty(name)){
				this.showToast(mEiName.getTitle()+this.getString(R.string.common_toast_input_no_empty));
				return;
			}
			if(StringUtil.isEmpty(business)){
				this.showToast(mEiBusiness.getTitle()+this.getString(R.string.common_toast_input_no_empty));
				return;
				}
			// The area is checked through the selected area code, not through the displayed
			// address text.
			if(StringUtil.isEmpty(mAreaCode)){
				this.showToast(mAiAddress.getTitle()+this.getString(R.string.common_toast_input_no_empty));
				return;
				}
			if(StringUtil.isEmpty(username)){
				this.showToast(mCiContact.getTitle()+this.getString(R.string.common_toast_input_no_empty));
				return;
				}
			if(StringUtil.isEmpty(tellphone)){
				this.showToast(mEiTellphone.getTitle()+this.getString(R.string.common_toast_input_no_empty));
				return;
				}
		
			// Beyond being non-empty, the phone must pass the mobile-number pattern.
			if (!PatternUtil.isMobileNO(tellphone)) {
				this.showToast(R.string.register_input_correct_tellphone_number);
				return;
			}
		
			// Email and QQ are optional: an empty value skips the check, and a non-empty value
			// must match its pattern.
			if (!StringUtil.isEmpty(email)&&PatternUtil.isEmail(email)==false) {
				this.showToast(R.string.register_input_correct_email);
				return;
			}
			
			if (!StringUtil.isEmpty(qq)&&PatternUtil.isQQ(qq)==false) {
				this.showToast(R.string.register_input_correct_qq);
				return;
			}
			// Reached only after every check has passed; all fields, including the hidden ones,
			// are copied into the target entity.
			mTargetEnitity.setAreaId(mAreaCode);
			mTargetEnitity.setCityId(mCityCode);
			mTargetEnitity.setProvId(mProvCode);
			mTargetEnitity.setCorpName(name);
			mTargetEnitity.setCorpCode(code);
			mTargetEnitity.setDetailAddress(address);
			mTargetEnitity.setTelPhone(tellphone);
			mTargetEnitity.setAbbName(brief);
			mTargetEnitity.setBusinessScope(business);
			mTargetEnitity.setWeb(web);
			mTargetEnitity.setContactPerson(username);
			mTargetEnitity.setTouchQQ(qq);
			mTargetEnitity.setEmail(email);
			mTargetEnitity.setRemark(remark);
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			// The dialog text follows the mode: the add text when there is no source entity, the
			// edit text otherwise.
			if(mEnitity == null){
				mLoadingDialog.setMessage(this.getResources().getString(R.string.dialog_tip_add));
			}else{
				mLoadingDialog.setMessage(this.getResources().getString(R.string.dialog_tip_edit));
			}
			mLoadingDialog.show();
			// Handing off with background code 257 starts the save.
			sendEmptyBackgroundMessage(257);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void setContactName(String name) {
		mCiContact.setContact(name);
	}

	@Override
	protected void setContactPhone(String phone) {
		// A picked contact phone fills the phone field only when it matches the mobile-number
		// pattern; otherwise the field keeps its current value.
		if(PatternUtil.isMobileNO(phone)){
			mEiTellphone.setContent(phone);
		}
	}
	
	@Override
	protected Hashtable<String, Object> getRequestParam() {
		return HttpParamHelper.getInstance().getSupplierSaveRequestParm(mTargetEnitity);
	}
	
	@Override
	protected void sendRefreshBroadcast(String result) {
		// The result string is not used; every call sends the same action.
		this.sendBroadcast(new Intent("action.supplier.refresh"));
	}

	

}
