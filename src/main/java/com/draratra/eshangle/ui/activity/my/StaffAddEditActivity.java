/*
 * Adds a new staff member or edits an existing one. A "enitity" extra in the intent selects edit
 * mode; without it the screen starts blank in add mode. initData fills the form and the sex
 * selector, then initPermissions draws granted permissions as three-per-row labels. On save, the
 * form is validated and copied into mTargetEnitity, which getRequestParam hands to the save
 * request. Picking permissions in edit mode saves them at once through a background message, and
 * the result comes back as a UI message that rebuilds the labels.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StaffEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.widget.AuthorityItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.PasswordItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.SwitchItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.PatternUtil;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * 
 * 类名称：StaffAddEditActivity <br>
 * 类描述：员工添加编辑页面 <br>
 * 
 */
public class StaffAddEditActivity extends BaseAddEditActivity implements ISelectItemListener {
	
	/**
	 * Background message that starts the permission-only save.
	 */
	private static final int MSG_BACK_SAVE_CONFIG = 4;
	/**
	 * UI message sent when the permission save fails; its obj carries the error text to show.
	 */
	private static final int MSG_UI_SAVE_CONFIG_FAILED = 5;
	/**
	 * UI message sent when the permission save succeeds, which also redraws the permission labels.
	 */
	private static final int MSG_UI_SAVE_CONFIG_SUCCESS = 6;

	
	private EditItem mEiTellphone;
	private PasswordItem mPiPassword;
	/**
	 * Plain password input, shown only in add mode; in edit mode mPiPassword is shown instead and
	 * opens a separate password screen.
	 */
	private EditItem mEiPassword;
	private EditItem mEiDetailAddress;
	private SwitchItem mSiStatus;
	private SelectItem mSiSex;
	private EditItem mEiIdcard;
	private EditItem mEiCompanyName;
	private EditItem mEiDepartment;
	private AuthorityItem mAiAuth;
	private RemarkEditItem mReiRemark;
	private LinearLayout mLlAuthority;
	private EditItem mEiAccount;
	
	/**
	 * Sex selector source: codes from R.array.sex_key mapped to labels from R.array.sex_value,
	 * paired by array index.
	 */
	private HashMap<String, String> mSourceMap;
	/**
	 * Permission lookup built from R.array.permission: the text after '=' is the key, the text
	 * before it is the label shown.
	 */
	private HashMap<String, String> mPermissionMap;
	private StaffEnitity mEnitity;		//列表中传过来的实体
	/**
	 * Only this object is sent to the server; mEnitity is used to decide the mode and to fill the
	 * form.
	 */
	private StaffEnitity mTargetEnitity;//要被提交的实体
	private int mDialogType = 0;//点击对话框时，用于判断具体进行那个操作
	private boolean isAdd = false;		//判断是否是添加，true为添加，false为编辑
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must be bound before initData fills them, and the permission
		// map must exist before initData calls initPermissions.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_add_edit);
		initView();
		initPermissionData();
		initData();
	}

	/**
	 *  初始化权限数据
	 *  void
	 */
	private void initPermissionData() {
		// Each entry "X=Y" is stored as Y → X. An entry without '=' throws an index exception
		// inside the try, which ends the loop and leaves only the entries before it in the map.
		if(mPermissionMap == null) {
			mPermissionMap = new HashMap<String, String>(40);
		}
		try {
			String [] permission = getResources().getStringArray(R.array.permission);
			for(int i = 0 ; i < permission.length ; i++) {
				String [] temp = permission[i].split("=");
				mPermissionMap.put(temp[1], temp[0]);
			}
		} catch (Exception e) {}
	}

	@Override
	protected void initView() {
		super.initView();
		mEiTellphone = (EditItem) findViewById(R.id.ei_tellphone);
		mEiAccount = (EditItem) findViewById(R.id.ei_account);
		mPiPassword = (PasswordItem) findViewById(R.id.pi_password);
		mEiPassword = (EditItem) findViewById(R.id.ei_password);
		mEiDetailAddress = (EditItem) findViewById(R.id.ei_detail_address);
		mSiStatus = (SwitchItem) findViewById(R.id.si_status);
		mSiSex = (SelectItem) findViewById(R.id.si_sex);
		mEiIdcard = (EditItem) findViewById(R.id.ei_idcard);
		mEiCompanyName = (EditItem) findViewById(R.id.ei_company_name);
		mEiDepartment = (EditItem) findViewById(R.id.ei_department);
		mLlAuthority = (LinearLayout) findViewById(R.id.ll_authority);
		mAiAuth = (AuthorityItem) findViewById(R.id.ai_auth);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
		
		// The permission item is wired here in both modes; the password item is wired only in edit
		// mode, in initData.
		mAiAuth.setOnClickListener(this);
	}

	/**
	 * 设置数据
	 */
	private void initData() {
		// A null extra means add mode; that branch replaces it with an empty entity, so mEnitity
		// is never null after this method.
		mEnitity = (StaffEnitity) getIntent().getSerializableExtra("enitity");
		if(mTargetEnitity == null) {
			mTargetEnitity = new StaffEnitity();
		}
		
		mEiTellphone.setInputTypePhone();
		mEiPassword.setInputTypeLetters();
		if(mEnitity == null) {
			// Add mode: status switch on by default, and the change-password item is hidden
			// because there is no stored password yet.
			isAdd = true;
			mEnitity = new StaffEnitity();
			mTvTitle.setText(getString(R.string.staff_manage_add));
			mSiStatus.setChecked(true);
			mPiPassword.setVisibility(View.GONE);
		} else {
			// Edit mode: the login name cannot be changed, and the primary key and current
			// permissions are copied into the target so the save updates the same record.
			isAdd = false;
			mTvTitle.setText(getString(R.string.staff_manage_edit));
			mEiAccount.setEtEnable(false);
			mEiPassword.setVisibility(View.GONE);
			mTargetEnitity.setPkId(mEnitity.getPkId());
			mTargetEnitity.setPermissions(mEnitity.getPermissions());
			mCiContact.setContact(mEnitity.getName());
			mEiDetailAddress.setContent(mEnitity.getAddress());
			mEiTellphone.setContent(mEnitity.getTel());
			mEiAccount.setContent(mEnitity.getLoginName());
			mPiPassword.setContent(getString(R.string.common_text_click_update));
			mPiPassword.setOnClickListener(this);
			// An isValid of 0 means enabled, so it turns the switch on; the save step applies the
			// same mapping in reverse.
			mSiStatus.setChecked(mEnitity.getIsValid() == 0);
			mSiSex.setSelect(mEnitity.getSex() + "");
			mEiIdcard.setContent(mEnitity.getIdCard());
			mEiCompanyName.setContent(mEnitity.getCompanyName());
			mEiDepartment.setContent(mEnitity.getDeptName());
			mReiRemark.setRemark(mEnitity.getRemark());
		}
		
		//不显示地址
		mAiAddress.setVisibility(View.GONE);
		
		if(mSourceMap == null) {
			mSourceMap = new HashMap<String, String>();
		}
		// The two arrays are read as parallel lists, so sex_value needs at least as many entries
		// as sex_key.
		String [] keys = getResources().getStringArray(R.array.sex_key);
		String [] values = getResources().getStringArray(R.array.sex_value);
		for(int i = 0 ; i < keys.length ; i++) {
			mSourceMap.put(keys[i], values[i]);
		}
		mSiSex.setISelectItemListener(this);
		mSiSex.setSourceData(mSourceMap);
		// Runs in both modes; in add mode it selects the sex value of a freshly built entity.
		mSiSex.select(mEnitity.getSex());
		
		//初始化权限列表
		initPermissions();
	}
	
	/**
	 * 加载员工权限
	 * void
	 */
	private void initPermissions() {
		// Removes the old labels first, because this runs again after each permission pick and
		// after each successful permission save.
		mLlAuthority.removeAllViews();
		List<String> permissions = new ArrayList<String>();
		if(mTargetEnitity.getPermissions() != null) {
			Set<String> _permissions = new HashSet<String>();
			// Granted codes not found in the map are skipped, and the HashSet removes duplicate
			// labels, so labels appear in hash order rather than resource order.
			for(String permitted : mTargetEnitity.getPermissions()) {
				if(mPermissionMap.get(permitted) != null) {
					_permissions.add(mPermissionMap.get(permitted));
				}
			}
			permissions.addAll(_permissions);
		}
		if(mTargetEnitity != null && permissions != null && permissions.size() > 0) {
			LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(54));
			// rows is the count divided by 3, rounded up; for 7 labels that is 7/3 = 2 plus 1,
			// giving 3 rows.
			int rows = 0;
			if(permissions.size() % 3 == 0) {
				rows = permissions.size() / 3;
			} else {
				rows = permissions.size() / 3 + 1;
			}
			for(int i = 0 ; i  < rows ; i++) {
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				mLlAuthority.addView(ll, containerLp);
			}
			
			// Zero width with weight 1 splits each row equally between its labels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, ScreenUtil.dip2px(36));
			lp.weight = 1f;
			lp.setMargins(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
			for(int i = 0 ; i < permissions.size() ; i++) {
				TextView tv = new TextView(this);
				String permission = permissions.get(i);
				tv.setText(permission);
				tv.setMaxLines(1);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(R.color.color_bg_atuh));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				tv.setBackgroundResource(R.drawable.bg_auth);
				// Label i goes into row i/3, so labels 0–2 fill the first row and 3–5 the second.
				int index = i / 3;
				((LinearLayout)mLlAuthority.getChildAt(index)).addView(tv, lp);
			}
			
			// Pads the last row with blank TextViews so its labels keep the same width as full
			// rows; for 7 labels, 3 - 7%3 = 2 blanks are added to row 7/3 = 2.
			if(permissions.size() % 3 !=0) {
				for(int i = 0 ; i < 3 - permissions.size() % 3 ; i++) {
					((LinearLayout)mLlAuthority.getChildAt(permissions.size() / 3)).addView(new TextView(this), lp);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 点击顶部栏头部左侧返回按钮
			if (mExitDialog == null) {
				mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			break;
		case R.id.btn_send: // 保存操作
			String name = mCiContact.getContact();
			String tellphone = mEiTellphone.getContent();
			String account = mEiAccount.getContent();
			String password = mEiPassword.getContent();
			String sex = mSiSex.getSelectCode();
			String idcard = mEiIdcard.getContent();
			String companyName = mEiCompanyName.getContent();
			String department = mEiDepartment.getContent();
			String remark = mReiRemark.getRemark();
			String detailAddress = mEiDetailAddress.getContent();
			
			// Checks run in a fixed order and only the first empty field is reported: account,
			// password (only while visible), name, phone, address, then the phone format.
			if(StringUtil.isEmpty(account)) {
				showToast(new StringBuilder(String.valueOf(mEiAccount.getTitle())).append(getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if(mEiPassword.getVisibility() == View.VISIBLE && StringUtil.isEmpty(password)) {
				showToast(new StringBuilder(String.valueOf(mEiPassword.getTitle())).append(getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if(StringUtil.isEmpty(name)) {
				showToast(new StringBuilder(String.valueOf(mCiContact.getTitle())).append(getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if(StringUtil.isEmpty(tellphone)) {
				showToast(new StringBuilder(String.valueOf(mEiTellphone.getTitle())).append(getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			if(StringUtil.isEmpty(detailAddress)) {
				showToast(new StringBuilder(String.valueOf(mEiDetailAddress.getTitle())).append(getString(R.string.common_toast_input_no_empty)).toString());
				return;
			}
			
			if(!PatternUtil.isMobileNO(tellphone)) {
				showToast(R.string.register_input_correct_tellphone_number);
				return;
			}
			
			// Form values are copied into the target only after every check passes.
			mTargetEnitity.setName(name);
			mTargetEnitity.setAddress(detailAddress);
			mTargetEnitity.setTel(tellphone);
			mTargetEnitity.setLoginName(account);
			// The switch maps back to isValid: on is 0, off is 1.
			mTargetEnitity.setIsValid(mSiStatus.getChecked() ? 0 : 1);
			// The selected sex code is parsed as an integer; a code that is not numeric throws
			// here.
			mTargetEnitity.setSex(Integer.valueOf(sex));
			mTargetEnitity.setIdCard(idcard);
			mTargetEnitity.setCompanyName(companyName);
			mTargetEnitity.setDeptName(department);
			mTargetEnitity.setRemark(remark);
			mTargetEnitity.setPassword(password);
			
			if(mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			if(isAdd) {
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_add));
			} else {
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
			}
			mLoadingDialog.show();
			// Message 257 is not handled in this class's handleBackgroundMessage, so it falls
			// through to the superclass call there.
			sendEmptyBackgroundMessage(257);
			break;
		case R.id.pi_password: // 点击修改密码
			Intent it = new Intent(this, StaffUpdatePasswordActivity.class);
			// Only reachable in edit mode, because mPiPassword gets this listener only in
			// initData's edit branch.
			it.putExtra("pkId", mEnitity.getPkId());
			super.startAnimationActivity(it);
			break;
		case R.id.ai_auth: // 点击权限
			Intent authIntent = new Intent(this, EditAuthorityActivity.class);
			authIntent.putExtra("permisssion", mEnitity == null ? null : mEnitity.getPermissions());
			// The picked list comes back in onActivityResult under request code 399.
			super.startAnimationActivityForResult(authIntent, 399);
			break;
		case R.id.exit_btn_cancel: // 取消退出
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			break;
		case R.id.exit_btn_sure: // 确定退出
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			super.finishAnimationActivity();
			break;
		case R.id.dialog_btn_cancel: // 选择城市 -- 取消
			if (mSelectCityDialog != null && mSelectCityDialog.isShowing()) {
				mSelectCityDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure: // 选择城市 -- 确定
			// mDialogType is never changed in this class, so the city branch always runs;
			// mAiAddress is hidden here anyway.
			if(mDialogType == 0) {//城市选择
				String selectCity = mSelectCityDialog.getSelectCity();
				mAiAddress.setAddress(selectCity);
				if (mSelectCityDialog != null && mSelectCityDialog.isShowing()) {
					mSelectCityDialog.dismiss();
				}
			}
			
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
		// A contact number that is not a valid mobile number is ignored and leaves the phone field
		// as it is.
		if(PatternUtil.isMobileNO(phone)) {
			mEiTellphone.setContent(phone);
		}
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		return HttpParamHelper.getInstance().getStaffSaveRequestParm(mTargetEnitity);
	}
	
	/**
	 * 保存员工权限
	 * void
	 */
	private void savePermissionConfig() {
		// Runs from handleBackgroundMessage; the callback reports back only through UI messages,
		// so the dialog and the views are updated on the UI side.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getPermissionSaveRequestParm(mTargetEnitity), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if(HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_CONFIG_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(StaffAddEditActivity.this, data, error);
					StaffAddEditActivity.this.sendUiMessage(msg);
				} else {
					StaffAddEditActivity.this.sendEmptyUiMessage(MSG_UI_SAVE_CONFIG_SUCCESS);
				}
			}
		}, false, false, true);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_SAVE_CONFIG:
			savePermissionConfig();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_SAVE_CONFIG_FAILED:
			// The same dialog check is used for both outcomes; in edit mode the permission save
			// starts without showing a dialog from this class.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_SAVE_CONFIG_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(getString(R.string.common_text_save_success));
			initPermissions();
			break;
		default:
			break;
		}
	}

	@Override
	protected void sendRefreshBroadcast(String result) {
		// StaffDetailActivity listens for this action and closes itself, so the next time it opens
		// it shows fresh data.
		sendBroadcast(new Intent("action.staff.refresh"));
	}

	@Override
	public void selectClick(int id) {
        Intent intent = new Intent(this, SelectValueActivity.class);
        intent.putExtra("values", mSiSex.getSelectList());
        // The picked index comes back in onActivityResult under request code 199.
        super.startAnimationActivityForResult(intent, 199);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if(requestCode == 199) {
				// A missing "select" extra defaults to index 0.
				int select = data.getIntExtra("select", 0);
				mSiSex.select(select);
			} else if(requestCode == 399) {
				// The picked list goes into both entities, so a second visit to the permission
				// screen starts from the new list.
				@SuppressWarnings("unchecked")
				ArrayList<String> permission = (ArrayList<String>) data.getSerializableExtra("permission");
				if(permission != null) {
					mTargetEnitity.setPermissions(permission);
					mEnitity.setPermissions(permission);
					initPermissions();
				}
				// In edit mode the permission save is sent even when the returned list is null; in
				// add mode the permissions stay in mTargetEnitity until the main save.
				if(!isAdd) {
					sendEmptyBackgroundMessage(MSG_BACK_SAVE_CONFIG);
				}
			}
		}
	}
	
}
