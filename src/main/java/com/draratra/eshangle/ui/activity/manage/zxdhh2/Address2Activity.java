/*
 * Collects the receiver, phone, region and detail address for an order. The region is picked in
 * SelectProvActivity, and its codes are resolved to names through AddressHelper. The address is
 * posted through HttpUtil. On success the address, together with the goods list and inviteId taken
 * unchanged from the launching intent, is forwarded to OrderEnter2Activity, and this screen
 * finishes.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.AddressEnitity;
import com.draratra.eshangle.data.enitity.UserEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZAddressEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZShoppingCartlEnitity;
import com.draratra.eshangle.listener.OnAreaItemClickListener;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.main.SelectProvActivity;
import com.draratra.eshangle.ui.widget.AreaItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;

public class Address2Activity extends BaseTitleActivity {
	private TextView tvMemberName;
	private ROrderEnitity rOrderEnitity = new ROrderEnitity();
	private ZAddressEnitity address = new ZAddressEnitity();

	private TextView tvEnter;
	private EditItem ediReceiver;
	private EditItem ediPhone;
	protected AreaItem aiAddress;
	private EditItem ediDetailAddress;
	private RemarkEditItem reiLeaveMsg;
	private ArrayList<ZShoppingCartlEnitity> goodss = new ArrayList<ZShoppingCartlEnitity>();
	private LoadingDialog loadDlg;
	/**
	 * Static and set from the intent in initData, so it holds the value the latest instance
	 * received.
	 */
	public static String inviteId;
	protected String mAreaCode;
	protected String mCityCode;
	protected String mProvCode;
	/**
	 * Request code for the region picker, matched in onActivityResult.
	 */
	protected static final int REQUEST_CODE_SELECT_CITY = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh2_activity_address);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMemberName = (TextView) findViewById(R.id.tvMemberName);
		tvEnter = (TextView) findViewById(R.id.tvEnter);
		ediReceiver = (EditItem) findViewById(R.id.ediReceiver);
		ediPhone = (EditItem) findViewById(R.id.ediPhone);
		aiAddress = (AreaItem) findViewById(R.id.aiAddress);
		ediDetailAddress = (EditItem) findViewById(R.id.ediDetailAddress);
		reiLeaveMsg = (RemarkEditItem) findViewById(R.id.reiLeaveMsg);
	}

	protected void initListener() {
		tvEnter.setOnClickListener(this);

		if (aiAddress != null) {
			aiAddress
					.setOnAreaItemClickListener(new OnAreaItemClickListener() {

						@Override
						public void onAreaItemClick(ViewGroup parentView,
								View view) {
							Intent it = new Intent(Address2Activity.this,
									SelectProvActivity.class);
							// Tells the picker whether the area level is part of the selection.
							it.putExtra("area", aiAddress.getSelectArea());
							Address2Activity.super.startAnimationActivityForResult(
									it, REQUEST_CODE_SELECT_CITY);
						}

					});
		}
	}

	protected void initData() {
		UserEnitity user = VariableDataCache.getInstance().getUserEnitity();
		tvMemberName.setText("会员名：" + user.getName());
		reiLeaveMsg.setTitle("备注");
		loadDlg = new LoadingDialog(this);
		// getSerializableExtra returns null when the extra is missing; the value is forwarded
		// unchanged on success.
		goodss = (ArrayList<ZShoppingCartlEnitity>) getIntent()
				.getSerializableExtra("goods");
		inviteId = getIntent().getStringExtra("inviteId");
		// Phone input is limited to 11 characters and the detail address to 15.
		ediPhone.setMaxLeng(11);
		ediPhone.setInputTypePhone();
		ediDetailAddress.setMaxLeng(15);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes and names are only updated after a confirmed pick from the region picker.
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_CODE_SELECT_CITY) {
			mAreaCode = data.getStringExtra("areacode");
			mCityCode = data.getStringExtra("citycode");
			mProvCode = data.getStringExtra("provcode");
			String addresss = data
					.getStringExtra("address");
			// Each non-empty code must resolve to at least one entry, because get(0) on an empty
			// result throws. The area code may be empty when area selection is off.
			String areaName = StringUtil.isEmpty(mAreaCode) ? ""
					: AddressHelper.getInstance()
							.getNameByCode(mAreaCode).get(0).getAreaName();
			String cityName = AddressHelper.getInstance()
					.getNameByCode(mCityCode).get(0).getAreaName();
			String provName = AddressHelper.getInstance()
					.getNameByCode(mProvCode).get(0).getAreaName();

			address.setAreaName(areaName);
			address.setCityName(cityName);
			address.setProName(provName);

			// With area selection on, all three codes and the address text must be non-empty. With
			// it off, only the city, province and address text are required.
			if ((!aiAddress.getSelectArea()
					|| (!StringUtil.isEmpty(mAreaCode)
							&& !StringUtil.isEmpty(mCityCode)
							&& !StringUtil.isEmpty(mProvCode)
							&& !StringUtil.isEmpty(addresss)))
					&& (aiAddress.getSelectArea()
							|| (!StringUtil.isEmpty(mCityCode)
									&& !StringUtil.isEmpty(mProvCode)
									&& !StringUtil.isEmpty(addresss)))
					&& aiAddress != null) {
				aiAddress.setAddress(addresss);
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tvEnter:
			// Checks run in order: receiver, then phone, then region. The first empty field shows
			// its toast and stops. A province code of null, empty or "0" counts as no region.
			if (ediReceiver.getContent().equals("")) {
				showToast("收货人不能为空");
			} else {
				if (ediPhone.getContent().equals("")) {
					showToast("联系电话不能为空");
				} else {
					if ((mProvCode == null) || mProvCode.equals("")
							|| mProvCode.equals("0")) {
						showToast("地区不能为空");
					} else {
						// The address entity is only filled in once every check has passed; the
						// region names were already set when the pick came back.
						address.setInviteId(inviteId);
						address.setAddress(ediDetailAddress.getContent());
						address.setAreaId(mAreaCode);
						address.setCityId(mCityCode);
						address.setPhone(ediPhone.getContent());
						address.setProId(mProvCode);
						address.setReceiveName(ediReceiver.getContent());
						address.setRemark(reiLeaveMsg.getRemark());

						saveAddress();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	private void saveAddress() {

		loadDlg.setMessage("保存中...");
		loadDlg.show();

		// On success this screen starts OrderEnter2Activity, finishes itself and hides the dialog.
		// On failure it hides the dialog and shows the text in msg.obj.
		HttpUtil.request(Address2Activity.this, ServerDisplayToRequest
				.getRequestByObj("100030", address),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {

						Intent it = new Intent(Address2Activity.this,
								OrderEnter2Activity.class);
						it.putExtra("address", address);
						it.putExtra("goods", goodss);
						it.putExtra("inviteId", inviteId);
						startActivity(it);
						finish();
						loadDlg.hide();
					}

					@Override
					public void fail(Message msg) {
						loadDlg.hide();
						showToast(msg.obj.toString());
					}
				});
	}

	// 标题名称
	@Override
	protected String getDetailTitle() {
		return "填写地址信息";
	}

	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}

}
