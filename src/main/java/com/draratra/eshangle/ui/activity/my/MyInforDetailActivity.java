/*
 * Shows the current user's profile as read-only DisplayItem rows and keeps them up to date from
 * two sources. BaseDetailActivity is given a title and the request code "010003". The result
 * string that arrives in onParseDetailResult is parsed into a UserEnitity, stored in
 * VariableDataCache and drawn by displayView. A receiver registered in onCreate and removed in
 * onDestroy listens for "action.my.infor.refresh", which MyInforEditActivity sends after saving.
 * On that broadcast the screen redraws from the cached user without making a new request. The add
 * button opens that edit screen.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.UserEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

/**
 * @Description 个人信息
 */
public class MyInforDetailActivity extends BaseDetailActivity {

	private DisplayItem dspMyCode;

	private DisplayItem mMyCompanyAddress;

	private DisplayItem mMyCompany_name;

	private DisplayItem mMyEmail;

	private DisplayItem mMyQq;

	private DisplayItem mMyTellphone;

	private DisplayItem mMyUserName;

	private DisplayItem mMyLoginName;

	private DisplayItem mMyUsertype;

	/**
	 * Set in onCreate through registerBroadcast and unregistered in onDestroy; the null check in
	 * onDestroy covers the case where it was never created.
	 */
	private RefreshBroadCastReceiver mReceiver;

	/**
	 * The user currently shown, taken either from a parsed detail response or from the cache on a
	 * refresh broadcast; when it is null, displayView leaves every row untouched.
	 */
	private UserEnitity mUserEnitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfor_detail);
		initView();
		registerBroadcast();
	}

	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		// This action string must match exactly the one MyInforEditActivity broadcasts after a
		// save.
		filter.addAction("action.my.infor.refresh");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void initView() {
		super.initView();
		mMyCompanyAddress = (DisplayItem) findViewById(R.id.my_company_address);
		mMyCompany_name = (DisplayItem) findViewById(R.id.my_company_name);
		mMyEmail = (DisplayItem) findViewById(R.id.my_email);
		mMyQq = (DisplayItem) findViewById(R.id.my_qq);
		mMyTellphone = (DisplayItem) findViewById(R.id.my_tellphone);
		mMyUserName = (DisplayItem) findViewById(R.id.my_user_name);
		mMyLoginName = (DisplayItem) findViewById(R.id.my_login_name);
		mMyUsertype = (DisplayItem) findViewById(R.id.my_usertype);
		dspMyCode = (DisplayItem) findViewById(R.id.dspMyCode);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.iv_add:
			// The edited data comes back through the refresh broadcast, not through an activity
			// result.
			super.startAnimationActivity(getSendIntent());
			break;
		}
	}

	@Override
	protected Intent getSendIntent() {
		Intent it = new Intent(this, MyInforEditActivity.class);
		return it;
	}

	/*
	 * (non-Javadoc)
	 * @see com.draratra.eshangle.ui.activity.base.BaseDetailActivity#getDetailTitle()
	 */
	@Override
	protected String getDetailTitle() {
		return getString(R.string.my_infor_title);
	}

	/*
	 * (non-Javadoc)
	 * @see com.draratra.eshangle.ui.activity.base.BaseDetailActivity#getDetailRequestCode()
	 */
	@Override
	protected String getDetailRequestCode() {
		return "010003";
	}

	/*
	 * (non-Javadoc)
	 * @see com.draratra.eshangle.ui.activity.base.BaseDetailActivity#onParseDetailResult(java.lang.String)
	 */
	@Override
	protected void onParseDetailResult(String result) {
		mUserEnitity =
				HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result,
						UserEnitity.class);
		// Stored in VariableDataCache before drawing; the edit screen pre-fills its form from
		// VariableDataCache.getUserEnitity.
		VariableDataCache.getInstance().setUserEnitityNoSession(mUserEnitity);
		displayView();
	}

	private void displayView() {
		if (mUserEnitity != null) {
			// The region text from AddressHelper for the province, city and area ids comes first,
			// and the street address is appended with no separator, so region "A" and address "B"
			// show as "AB".
			mMyCompanyAddress
					.setValue(new StringBuilder(String.valueOf(AddressHelper.getInstance().getAddress(
							mUserEnitity.getProvId(), mUserEnitity.getCityId(), mUserEnitity.getAreaId())))
							.append(mUserEnitity.getAddress()).toString());
			mMyCompany_name.setValue(mUserEnitity.getCompanyName());
			mMyEmail.setValue(mUserEnitity.getEmail());
			mMyQq.setValue(mUserEnitity.getQq());
			mMyTellphone.setValue(mUserEnitity.getTelephone());
			mMyUserName.setValue(mUserEnitity.getName());
			mMyLoginName.setValue(mUserEnitity.getLoginUser());
			// Codes 1 to 5 map to the five user-type strings; any other code leaves the row
			// showing whatever it held before.
			switch (mUserEnitity.getUserType()) {
			case 1:
				mMyUsertype.setValue(getString(R.string.common_text_usertype_1));
				break;
			case 2:
				mMyUsertype.setValue(getString(R.string.common_text_usertype_2));
				break;
			case 3:
				mMyUsertype.setValue(getString(R.string.common_text_usertype_3));
				break;
			case 4:
				mMyUsertype.setValue(getString(R.string.common_text_usertype_4));
				break;
			case 5:
				mMyUsertype.setValue(getString(R.string.common_text_usertype_5));
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			// Guarded so that a receiver which was never registered is not passed to
			// unregisterReceiver, which throws for unknown receivers.
			unregisterReceiver(mReceiver);
		}
	}

	private class RefreshBroadCastReceiver extends BroadcastReceiver {

		/*
		 * (non-Javadoc)
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context
		 * , android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.my.infor.refresh")) {
				// Reads the user back from VariableDataCache rather than from the intent, which
				// carries no extras.
				mUserEnitity = VariableDataCache.getInstance().getUserEnitity();
				displayView();
			}
		}

	}
}
