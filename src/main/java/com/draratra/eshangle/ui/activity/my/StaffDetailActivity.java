/*
 * Shows one staff member's details as read-only rows and their permissions as three-per-row
 * labels. The base class requests the detail using the code from getDetailRequestCode and passes
 * the response to onParseDetailResult. That method parses it into mDetailEnitity and fills the
 * views. getSendIntent passes the parsed entity to StaffAddEditActivity. A receiver for
 * "action.staff.refresh", which that activity broadcasts after saving, closes this screen.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StaffEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * 类名称：StaffDetailActivity <br>
 * 类描述：员工详情页面   <br>
 *  	 
 */
public class StaffDetailActivity extends BaseDetailActivity {

	private TextView mTvRemark;
	private DisplayItem mMyName;
	private DisplayItem mMyTellphone;
	private DisplayItem mMyAddress;
	private DisplayItem mMyAccount;
	private DisplayItem mMyPassword;
	private DisplayItem mMyStatus;
	private DisplayItem mMySex;
	private DisplayItem mMyCompanyName;
	private DisplayItem mMyIdcard;
	private DisplayItem mMyDepartment;
	private LinearLayout mLlAuthority;
	
	private StaffEnitity mDetailEnitity;
	private HashMap<String, String> mPermissionMap;
	private RefreshBroadCastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_detail);
		initView();
		initPermissionData();
		// Registered in onCreate, so the refresh broadcast is caught for as long as the activity
		// exists.
		registerBroadcast();
	}
	
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		 intentFilter.addAction("action.staff.refresh");
		 registerReceiver(mReceiver, intentFilter);
	}
	
	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes this screen instead of reloading it; the caller reopens it to show the edited
			// data.
			if(intent.getAction().equals("action.staff.refresh")) {
				StaffDetailActivity.super.finishAnimationActivity();
			}
		}
	}

	/**
	 *  初始化权限数据
	 *  void
	 */
	private void initPermissionData() {
		// Same parsing as in StaffAddEditActivity: text after '=' is the key, text before it is
		// the label, and an entry without '=' ends the loop through the swallowed exception.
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
		mMyName = (DisplayItem) findViewById(R.id.my_name);
		mMyTellphone = (DisplayItem) findViewById(R.id.my_tellphone);
		mMyAddress = (DisplayItem) findViewById(R.id.my_address);
		mMyAccount = (DisplayItem) findViewById(R.id.my_account);
		mMyPassword = (DisplayItem) findViewById(R.id.my_password);
		mMyStatus = (DisplayItem) findViewById(R.id.my_status);
		mMySex = (DisplayItem) findViewById(R.id.my_sex);
		mMyCompanyName = (DisplayItem) findViewById(R.id.my_company_name);
		mMyIdcard = (DisplayItem) findViewById(R.id.my_idcard);
		mMyDepartment = (DisplayItem) findViewById(R.id.my_department);
		mLlAuthority = (LinearLayout) findViewById(R.id.ll_authority);
		mTvRemark = (TextView) findViewById(R.id.tv_remark);
		
		// The edit action stays disabled until a detail has been parsed, so getSendIntent does not
		// pass a null entity.
		mIvAdd.setClickable(false);
	}

	@Override
	protected String getDetailTitle() {
		return getString(R.string.staff_detail_title);
	}

	@Override
	protected String getDetailRequestCode() {
		return "020002";
	}

	@Override
	protected Intent getSendIntent() {
		Intent it = new Intent(this, StaffAddEditActivity.class);
		// StaffAddEditActivity reads this extra to enter edit mode.
		it.putExtra("enitity", mDetailEnitity);
		return it;
	}
	
	@Override
	protected void onParseDetailResult(String result) {
		// A parse that returns null leaves all rows empty and the edit action disabled.
		mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, StaffEnitity.class);
		displayView();
	}
	
	/**
	 * 在界面上设置数据
	 */
	private void displayView() {
		if(mDetailEnitity != null) {
			mIvAdd.setClickable(true);;
			mMyPassword.setInputTypePassword();
			mMyName.setValue(mDetailEnitity.getName());
			mMyTellphone.setValue(mDetailEnitity.getTel());
			mMyAddress.setValue(mDetailEnitity.getAddress());
			mMyAccount.setValue(mDetailEnitity.getLoginName());
			mMyPassword.setValue(getString(R.string.common_text_update_password));
			// isValid 0 shows as open, any other value as closed; sex 1 shows as man, any other
			// value as woman.
			mMyStatus.setValue(mDetailEnitity.getIsValid() == 0 ? getString(R.string.common_text_open) : getString(R.string.common_text_close));
			mMySex.setValue(mDetailEnitity.getSex() == 1 ? getString(R.string.common_text_man) : getString(R.string.common_text_woman));
			mMyCompanyName.setValue(mDetailEnitity.getCompanyName());
			mMyIdcard.setValue(mDetailEnitity.getIdCard());
			mMyDepartment.setValue(mDetailEnitity.getDeptName());
			mTvRemark.setText(mDetailEnitity.getRemark());
			
			//初始化权限列表
			initPermissions();
		}
	}
	
	/**
	 * 加载员工权限
	 * void
	 */
	private void initPermissions() {
		List<String> permissions = new ArrayList<String>();
		if(mDetailEnitity.getPermissions() != null) {
			Set<String> _permissions = new HashSet<String>();
			for(String permitted : mDetailEnitity.getPermissions()) {
				// Matches by prefix, unlike the exact lookup in StaffAddEditActivity: a granted
				// code "A" pulls in the labels for keys "A", "AB" and so on. The HashSet removes
				// duplicates, so label order follows hash order.
				for(String permission : mPermissionMap.keySet()) {
					if(permission.startsWith(permitted) && mPermissionMap.get(permission) != null) {
						_permissions.add(mPermissionMap.get(permission));
					}
				}
			}
			permissions.addAll(_permissions);
		}
		// Row layout works as in StaffAddEditActivity: rows are the count divided by 3, rounded
		// up, and the last row is padded with blanks. Here, though, old labels are not cleared
		// first, so each call adds its rows after any already present.
		if(permissions != null && permissions.size() > 0) {
			LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(54));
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
				// Label i goes into row i/3; for 4 labels, row 0 holds labels 0–2 and row 1 holds
				// label 3.
				int index = i / 3;
				((LinearLayout)mLlAuthority.getChildAt(index)).addView(tv, lp);
			}
			
			// For 4 labels, 3 - 4%3 = 2 blank views are added to row 4/3 = 1, keeping label widths
			// equal across rows.
			if(permissions.size() % 3 !=0) {
				for(int i = 0 ; i < 3 - permissions.size() % 3 ; i++) {
					((LinearLayout)mLlAuthority.getChildAt(permissions.size() / 3)).addView(new TextView(this), lp);
				}
			}
		}
	}

}
