/*
 * Activity that creates a new client or edits the one passed in the "enitity" extra; when that
 * extra is null, the screen is in add mode. On start it fills the form and loads the client
 * levels. A background message posts the HTTP request, and its outcome comes back as a UI message
 * that fills the level selector. Addresses live in mTargetEnitity's list and are redrawn into
 * mLlAddress after every add, edit or delete, with the address and level sub-screens reporting
 * back through onActivityResult. Send validates the form, copies it into mTargetEnitity and sends
 * background message 257, and UI messages 258 and 259 report how the save ended.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientAddressEnitity;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.ClientLevelEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.activity.my.setting.ClientLevelListActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.PatternUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 描述：客户新增编辑
 */
public class ClientAddEditActivity extends BaseAddEditActivity implements
		ISelectItemListener {
	/**
	 * Request codes that tell the two address sub-screen results apart in onActivityResult; the
	 * level picker uses 199.
	 */
	private static final int REQUEST_CODE_ADD_ADDRESS = 1;
	private static final int REQUEST_CODE_EDIT_ADDRESS = 2;

	private EditItem mEiClientNumber, mEiBalance, mEiCompanyName,
			mEiContactTellphone, mEiLimit, mEiEmail, mEiFax;
	private ScrollView mScContainer;
	private RemarkEditItem mReiRemark;
	private LinearLayout mLlAddress;
	private ImageView mIvAddAddress;

	private TipDialog mTipDialog;
	private SelectItem mSiLevel;
	private TipsLayout mTlLoading;

	/**
	 * mEnitity is only read here and null means add mode; mTargetEnitity collects what is saved,
	 * filled from the form only after validation passes.
	 */
	private ClientEnitity mEnitity, mTargetEnitity;
	/**
	 * Maps level code to level name for mSiLevel; after the level picker returns it holds only the
	 * picked entry.
	 */
	private HashMap<String, String> mLevelSourceMap;

	/**
	 * Row indexes into mTargetEnitity's address list, recovered from the ids given to each row's
	 * buttons in initAddress.
	 */
	private int mDeletePos = 0, mEditPo = 0;
	private int mTipDialogType = 0;
	/**
	 * When true, a successful save only closes this screen instead of also opening
	 * ClientManageActivity.
	 */
	private boolean isSelectClient = false;

	/**
	 * Background codes run the requests off the UI thread; the UI codes carry their outcome back
	 * to handleUiMessage.
	 */
	private static final int MSG_UI_DELETE_FAILED = 6;
	private static final int MSG_UI_DELETE_SUCCESS = 7;
	private static final int MSG_BACK_DELETE = 4;

	private static final int MSG_BACK_GET_CLIENT_LEVEL = 5;
	private static final int MSG_UI_GET_CLIENT_LEVEL_FAILED = 8;
	private static final int MSG_UI_GET_CLIENT_LEVEL_SUCCESS = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_add_edit);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mEiLimit = (EditItem) findViewById(R.id.ei_limit);
		mEiBalance = (EditItem) findViewById(R.id.ei_balance);
		mEiClientNumber = (EditItem) findViewById(R.id.ei_client_number);
		mSiLevel = (SelectItem) findViewById(R.id.si_level);
		mEiCompanyName = (EditItem) findViewById(R.id.ei_company_name);
		mEiContactTellphone = (EditItem) findViewById(R.id.ei_contact_tellphone);
		mEiFax = (EditItem) findViewById(R.id.ei_fax);
		mEiEmail = (EditItem) findViewById(R.id.ei_email);
		mScContainer = (ScrollView) findViewById(R.id.sc_container);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
		mLlAddress = (LinearLayout) findViewById(R.id.ll_address);
		mIvAddAddress = (ImageView) findViewById(R.id.iv_add_address);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mIvAddAddress.setOnClickListener(this);
	}

	private void initData() {
		mEnitity = (ClientEnitity) getIntent().getSerializableExtra("enitity");
		isSelectClient = getIntent().getBooleanExtra("isSelectClient", false);
		if (mTargetEnitity == null) {
			mTargetEnitity = new ClientEnitity();
		}
		mEiContactTellphone.setInputTypePhone();
		mEiLimit.setInputTypeDouble();
		mEiBalance.setInputTypeDouble();
		mEiClientNumber.setInputTypeInt();
		mEiEmail.setInputEmail();

		// Add mode starts number at "0" and balance and limit at "0.00", so the parse step on send
		// has valid text to read.
		if (mEnitity == null) {
			mTvTitle.setText(getString(R.string.client_detail_add));
			mEiClientNumber.setContent("0");
			mEiBalance.setContent("0.00");
			mEiLimit.setContent("0.00");
		} else {
			mTvTitle.setText(getString(R.string.client_detail_edit));
			mTargetEnitity.setPkId(mEnitity.getPkId());
			mTargetEnitity.setClientAddresses(mEnitity.getClientAddresses());
			mReiRemark.setRemark(mEnitity.getRemark());
			mEiEmail.setContent(mEnitity.getEmail());
			mEiFax.setContent(mEnitity.getCusFax());
			mEiCompanyName.setContent(mEnitity.getCompany());
			mCiContact.setContact(mEnitity.getLinkMan());
			mEiContactTellphone.setContent(mEnitity.getCusPhone1());
			mEiClientNumber.setContent(mEnitity.getPointer() + "");
			mEiBalance.setContent(mEnitity.getBalance() + "");
			mEiLimit.setContent(mEnitity.getWarrantyLimit() + "");
			// The hidden fields still hold the loaded values, so on send pointer and balance are
			// parsed back into mTargetEnitity unchanged.
			mEiClientNumber.setVisibility(View.GONE);
			mEiBalance.setVisibility(View.GONE);
			initAddress();
		}
		// A tap on the failed layout puts back the state used before the first request and asks
		// for the levels again.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile:
					// 加载中
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_CLIENT_LEVEL);
					break;
				default:
					break;
				}
			}
		});
		// 加载中
		mTlLoading.show(1);
		// First level request; its result arrives as MSG_UI_GET_CLIENT_LEVEL_SUCCESS or
		// MSG_UI_GET_CLIENT_LEVEL_FAILED.
		sendEmptyBackgroundMessage(MSG_BACK_GET_CLIENT_LEVEL);
	}

	private void initAddress() {
		// Rows are rebuilt from scratch on each call; clearing first keeps repeated calls from
		// duplicating rows, and a null or empty list leaves the container empty.
		mLlAddress.removeAllViews();
		if (mTargetEnitity.getClientAddresses() == null
				|| mTargetEnitity.getClientAddresses().size() <= 0) {
			return;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		for (int i = 0; i < mTargetEnitity.getClientAddresses().size(); i++) {
			View view = layoutInflater.inflate(
					R.layout.layout_client_add_edit_address, null);
			final ClientAddressEnitity enitity = mTargetEnitity
					.getClientAddresses().get(i);
			TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			// A button's view id stores its row index: for row 2 the delete id is 2 and the edit
			// id is 102, and the edit handler subtracts 100 to get 2 back.
			tv_delete.setId(i);
			tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDeletePos = v.getId();
					// Type 0 makes the dialog_btn_sure branch treat the confirmation as an address
					// delete.
					mTipDialogType = 0;
					if (mTipDialog == null) {
						mTipDialog = new TipDialog(ClientAddEditActivity.this,
								ClientAddEditActivity.this);
					}
					mTipDialog.setTitle(ClientAddEditActivity.this
							.getResources().getString(
									R.string.client_address_sure_delete));
					mTipDialog.show();
				}
			});
			TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
			tv_edit.setId(i + 100);
			tv_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mEditPo = v.getId() - 100;
					Intent it = new Intent(ClientAddEditActivity.this,
							ClientAddressAddEditActivity.class);
					it.putExtra("enitity", enitity);
					// cusCode exists only in edit mode, so a new client's address editor gets just
					// the address.
					if (mEnitity != null) {
						it.putExtra("cusCode", mEnitity.getCusCode());
					}
					ClientAddEditActivity.super.startAnimationActivityForResult(
							it, REQUEST_CODE_EDIT_ADDRESS);
				}
			});
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			TextView tv_tellphone = (TextView) view
					.findViewById(R.id.tv_tellphone);
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_name.setText(getString(R.string.client_detail_contant_man)
					+ enitity.getDeliveryMenName());
			// The text is the label, then the region text that AddressHelper builds from the
			// province, city and area ids, then the street address.
			tv_address
					.setText(getString(R.string.client_detail_address)
							+ AddressHelper.getInstance().getAddress(
									enitity.getProvId(), enitity.getCityId(),
									enitity.getAreaId())
							+ enitity.getAddress());
			tv_tellphone.setText(getString(R.string.common_tellphone_number)
					+ enitity.getPhoneNum());
			tv_phone.setText(getString(R.string.common_phone_number)
					+ enitity.getTelNum());
			mLlAddress.addView(view);
		}
	}

	private void initClientLevel(String result) {
		List<ClientLevelEnitity> tempList = HttpParseHelper.getInstance()
				.parseClientLevelListRequestResult(result);
		if (mLevelSourceMap == null) {
			mLevelSourceMap = new HashMap<String, String>();
		}
		// A later entry with the same level code overwrites the earlier name, and the map is not
		// cleared, so a retried load merges into it.
		for (int i = 0; i < tempList.size(); i++) {
			mLevelSourceMap.put(tempList.get(i).getLevelCode(), tempList.get(i)
					.getLevelName());
		}
		// With no levels parsed, the selector gets a single entry with an empty code; send then
		// stops with the level toast, because the level code is empty.
		if (tempList.size() == 0) {
			mLevelSourceMap.put("", "请选择");
		}
		mSiLevel.setISelectItemListener(this);
		mSiLevel.setSourceData(mLevelSourceMap);
		// Edit mode preselects the client's stored level code.
		if (mEnitity != null) {
			mSiLevel.setSelect(mEnitity.getLevelCode());
		}
	}

	@Override
	protected void setContactName(String name) {
		mCiContact.setContact(name);
	}

	@Override
	protected void setContactPhone(String phone) {
		mEiContactTellphone.setContent(phone);
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// The flag is true in add mode and false in edit mode; both calls pass mTargetEnitity.
		return mEnitity == null ? HttpParamHelper.getInstance()
				.getClientSaveRequestParm(mTargetEnitity, true) : HttpParamHelper
				.getInstance().getClientSaveRequestParm(mTargetEnitity, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (mExitDialog == null) {
				mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			break;
		case R.id.btn_send:
			String email = mEiEmail.getContent(), remark = mReiRemark
					.getRemark(), fax = mEiFax.getContent(), level = mSiLevel
					.getSelectCode(), company = mEiCompanyName.getContent(), contact = mCiContact
					.getContact(), tellphone = mEiContactTellphone.getContent(), pointer = mEiClientNumber
					.getContent().toString(), balance = mEiBalance.getContent()
					.toString(), limit = mEiLimit.getContent().toString();
			// Checks run in this order and the first failure shows its toast and returns, so
			// nothing is copied or sent. Phone is required and must pass isMobileNO; email may be
			// empty and is format-checked only when filled.
			if (StringUtil.isEmpty(level)) {
				showToast(mSiLevel.getTitle()
						+ getString(R.string.common_toast_input_no_empty));
				return;
			} else if (StringUtil.isEmpty(company)) {
				showToast(R.string.client_company_no_null);
				return;
			} else if (StringUtil.isEmpty(contact)) {
				showToast(mCiContact.getTitle()
						+ getString(R.string.common_toast_input_no_empty));
				return;
			} else if (StringUtil.isEmpty(tellphone)) {
				showToast(mEiContactTellphone.getTitle()
						+ getString(R.string.common_toast_input_no_empty));
				return;
			} else if (!StringUtil.isEmpty(tellphone)
					&& !PatternUtil.isMobileNO(tellphone)) {
				showToast(R.string.register_input_correct_tellphone_number);
				return;
			} else if (!StringUtil.isEmpty(email) && !PatternUtil.isEmail(email)) {
				showToast(R.string.register_input_correct_email);
				return;
			}
			// The form is copied into the entity only after every check above has passed.
			mTargetEnitity.setEmail(email);
			mTargetEnitity.setRemark(remark);
			mTargetEnitity.setCusFax(fax);
			mTargetEnitity.setLevelCode(level);
			mTargetEnitity.setCompany(company);
			mTargetEnitity.setLinkMan(contact);
			mTargetEnitity.setCusPhone1(tellphone);
			// All three numbers are parsed in one try block. If one fails, a format message is shown and
			// the save does not go ahead.
			try {
				if (!StringUtil.isEmpty(pointer)) {
					// For example, limit "12.5" becomes 12.5, while "abc" throws and is caught
					// below; any field set before the failing one keeps its new value, and the
					// next send overwrites it.
					mTargetEnitity.setPointer(Integer.valueOf(pointer));
				}
				if (!StringUtil.isEmpty(limit)) {
					mTargetEnitity.setWarrantyLimit(Double.parseDouble(limit));
				}
				if (!StringUtil.isEmpty(balance)) {
					mTargetEnitity.setBalance(Double.parseDouble(balance));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.common_toast_input_correct_type);
				return;
			}
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			// The loading text depends on whether this is an add or an edit.
			if (mEnitity == null) {
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_add));
			} else {
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_edit));
			}
			// Message 257 has no case in this class's handleBackgroundMessage, so only the
			// superclass call at its top can act on it; the dialog shown here is closed in the 258
			// and 259 UI cases.
			mLoadingDialog.show();
			// 保存
			sendEmptyBackgroundMessage(257);
			break;
		case R.id.iv_add_address:
			Intent it = new Intent(this, ClientAddressAddEditActivity.class);
			// When there are no saved addresses, the address editor is prefilled with the form's
			// contact and phone; otherwise it gets the client's cusCode.
			if (mEnitity == null || mEnitity.getClientAddresses() == null
					|| mEnitity.getClientAddresses().size() <= 0) {
				it.putExtra("contact", mCiContact.getContact());
				it.putExtra("telphone", mEiContactTellphone.getContent());
			} else {
				it.putExtra("cusCode", mEnitity.getCusCode());
			}
			super.startAnimationActivityForResult(it, REQUEST_CODE_ADD_ADDRESS);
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
			// Confirming exit closes the screen without saving.
			super.finishAnimationActivity();
			break;
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			// Type 0 means the tip dialog was confirming an address delete, and only that value is
			// ever set here. Any other value just closes the screen. A new client's addresses are
			// not on the server yet, so they are only taken off the list.
			if (mTipDialogType == 0 && mEnitity == null) {
				mTargetEnitity.getClientAddresses().remove(mDeletePos);
				initAddress();
			} else if (mTipDialogType == 0) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.show();
				// Edit mode deletes on the server first; the row leaves the list only in
				// MSG_UI_DELETE_SUCCESS.
				sendEmptyBackgroundMessage(MSG_BACK_DELETE);
			} else {
				super.finishAnimationActivity();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The request sends the pkId of the address at mDeletePos, taken from the displayed address
	 * list.
	 */
	private void delete() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getBaseDataCommonRequestParm(
						"030008",
						mTargetEnitity.getClientAddresses().get(mDeletePos)
								.getPkId()), new HttpHandler<String>("",
				String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				// On failure the reason text rides in msg.obj and is shown as a toast by
				// handleUiMessage.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_DELETE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							ClientAddEditActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					sendEmptyUiMessage(MSG_UI_DELETE_SUCCESS);
				}
			}
		}, false, false, true);
	}

	/**
	 * Requests every client level; on success the raw response string is passed in msg.obj to
	 * initClientLevel.
	 */
	private void getClientLevel() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getAllClientLevelListRequestParm(),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_CLIENT_LEVEL_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									ClientAddEditActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_GET_CLIENT_LEVEL_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// The superclass runs first, so its own codes are handled before the two this class adds.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_DELETE:
			delete();
			break;
		case MSG_BACK_GET_CLIENT_LEVEL:
			getClientLevel();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_DELETE_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_DELETE_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_delete_success);
			if (mTargetEnitity.getClientAddresses() != null
					&& mTargetEnitity.getClientAddresses().size() > mDeletePos) {
				mTargetEnitity.getClientAddresses().remove(mDeletePos);
				initAddress();
			}
			break;
		case MSG_UI_GET_CLIENT_LEVEL_FAILED:
			// 加载失败
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_CLIENT_LEVEL_SUCCESS:
			initClientLevel(msg.obj.toString());
			// The tips layout is hidden only after the selector has its data.
			mTlLoading.hide();
			break;
		// 保存失败
		case 258:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		// 保存成功
		case 259:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(getString(R.string.common_text_save_success));
			// The override ignores its argument and sends a fixed action, so screens listening for
			// it can reload clients.
			sendRefreshBroadcast(msg.obj.toString());
			// Outside the selection flow the client management list is opened; in both cases this
			// screen then finishes.
			if (!isSelectClient) {
				super.startActivity(new Intent(this, ClientManageActivity.class));
			}
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void sendRefreshBroadcast(String result) {
		sendBroadcast(new Intent("action.client.refresh"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancel, leave the form unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_EDIT_ADDRESS) {
				ClientAddressEnitity enitity = (ClientAddressEnitity) data
						.getSerializableExtra("enitity");
				// The edited address replaces the one at mEditPo in place; a null result or an
				// index beyond the list is ignored.
				if (enitity != null
						&& mTargetEnitity.getClientAddresses() != null
						&& mTargetEnitity.getClientAddresses().size() > mEditPo) {
					List<ClientAddressEnitity> addresses = mTargetEnitity
							.getClientAddresses();
					addresses.set(mEditPo, enitity);
					mTargetEnitity.setClientAddresses(addresses);
					initAddress();
					// 滚动到底部
					mUiHandler.post(new Runnable() {
						@Override
						public void run() {
							mScContainer.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			} else if (requestCode == REQUEST_CODE_ADD_ADDRESS) {
				ClientAddressEnitity enitity = (ClientAddressEnitity) data
						.getSerializableExtra("enitity");
				if (enitity != null) {
					if (mTargetEnitity == null) {
						mTargetEnitity = new ClientEnitity();
					}
					// A client with no address list yet, such as a new one, gets an empty list
					// before the first address is appended.
					if (mTargetEnitity.getClientAddresses() == null) {
						List<ClientAddressEnitity> addresses = new ArrayList<ClientAddressEnitity>();
						mTargetEnitity.setClientAddresses(addresses);
					}
					List<ClientAddressEnitity> addresses = mTargetEnitity
							.getClientAddresses();
					addresses.add(enitity);
					mTargetEnitity.setClientAddresses(addresses);
					initAddress();
					// 滚动到底部
					mUiHandler.post(new Runnable() {
						@Override
						public void run() {
							mScContainer.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			} else if (requestCode == 199) {
				// 客户等级选择返回
				String code = data.getStringExtra("levelCode");
				String name = data.getStringExtra("levelName");
				// The picker returns one code and name; the map is replaced by that single entry
				// and selected, dropping the loaded level list.
				mLevelSourceMap.clear();
				mLevelSourceMap.put(code, name);
				mSiLevel.setSourceData(mLevelSourceMap);
				mSiLevel.setSelect(code);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A tip dialog still showing is closed when the activity is destroyed.
		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
	}

	@Override
	public void selectClick(int id) {
		Intent intent = new Intent(this, ClientLevelListActivity.class);
		intent.putExtra("addClient", true);
		super.startAnimationActivityForResult(intent, 199);
	}
}
