/*
 * Read-only detail screen for one storage record. The overrides supply the title and request code
 * for BaseDetailActivity. onParseDetailResult turns the response into a StorageEnitity, and
 * displayView fills the display rows from it. mIvAdd stays unclickable until a non-null entity is
 * parsed, and getSendIntent then passes that entity to StorageAddEditActivity for editing.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

/**
 * 仓库详情
 * 
 */
public class StorageDetailActivity extends BaseDetailActivity {

	// 控件
	private DisplayItem mMyManageName;
	private DisplayItem mMyTellphone;
	private DisplayItem mMyAddress;
	private DisplayItem mMyName;
	private DisplayItem mMyCode;
	private DisplayItem mMyType;

	// 数据
	private StorageEnitity mDetailEnitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_storage_detail);

		initView();
	}

	/**
	 * 初始化控件显示
	 */
	@Override
	protected void initView() {
		super.initView();

		this.mMyName = (DisplayItem) findViewById(R.id.my_name);
		this.mMyCode = (DisplayItem) findViewById(R.id.my_code);
		this.mMyType = (DisplayItem) findViewById(R.id.my_type);
		this.mMyTellphone = (DisplayItem) findViewById(R.id.my_tellphone);
		this.mMyAddress = (DisplayItem) findViewById(R.id.my_address);
		this.mMyManageName = (DisplayItem) findViewById(R.id.my_manage_name);

		// Until data loads, a click would pass a null entity, and StorageAddEditActivity would
		// then open in add mode.
		mIvAdd.setClickable(false);// 未加载数据前把添加不可用
	}

	@Override
	protected String getDetailTitle() {
		return getString(R.string.storage_manage_detail);
	}

	@Override
	protected String getDetailRequestCode() {
		return "020018";
	}

	@Override
	protected Intent getSendIntent() {
		Intent it = new Intent(this, StorageAddEditActivity.class);
		// The edit screen reads this extra under the same "enitity" key to switch into edit mode.
		it.putExtra("enitity", mDetailEnitity);
		return it;
	}

	@Override
	protected void onParseDetailResult(String result) {
		// Parsing can yield null, and displayView then leaves every row and mIvAdd unchanged.
		this.mDetailEnitity = HttpParseHelper.getInstance()
				.parseBaseDataDetailRequestResult(result,
						StorageEnitity.class);
		displayView();
	}

	/**
	 * 显示数据
	 */
	private void displayView() {
		if (this.mDetailEnitity != null) {
			mIvAdd.setClickable(true);// 加载数据成功后把添加可用
			this.mMyTellphone.setValue(this.mDetailEnitity.getEnAdminTel());
			// Shows the region text resolved from the three codes followed directly by the detail
			// address, with no separator.
			this.mMyAddress
					.setValue(AddressHelper.getInstance().getAddress(
							this.mDetailEnitity.getEnProvinceCode(),
							this.mDetailEnitity.getEnCityCode(),
							this.mDetailEnitity.getEnAreaCode())
							+ this.mDetailEnitity.getEnAddress());
			this.mMyManageName.setValue(this.mDetailEnitity.getEnAdmin());
			this.mMyName.setValue(this.mDetailEnitity.getEnName());
			this.mMyCode.setValue(this.mDetailEnitity.getEnCode());
			this.mMyType.setValue(this.mDetailEnitity.getEnType());
		}
	}
}
