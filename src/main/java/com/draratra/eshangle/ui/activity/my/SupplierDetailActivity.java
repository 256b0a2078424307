/*
 * Shows one supplier's details, fetched from the server on top of the shared detail screen.
 * getDetail posts the request with the detail code, mId and the cusType extra, and its callback
 * turns the outcome into a UI message. A successful response reaches onParseDetailResult, which
 * parses it into mDetailEnitity and fills the display rows. The edit button stays unclickable
 * until a detail has been parsed. getSendIntent then passes that entity to the add/edit screen as
 * "enitity", which puts that screen in edit mode.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

/**
 * 功能:供应商详情
 */
public class SupplierDetailActivity extends BaseDetailActivity {
	private DisplayItem mMyName;
	private DisplayItem mMyCode;
	private DisplayItem mMyTellphone;
	private DisplayItem mMyAddress;
	private DisplayItem mMyBrief;
	private DisplayItem mMyBusiness;
	private DisplayItem mMyWeb;
	private DisplayItem mMyUsername;
	private DisplayItem mMyQq;
	private DisplayItem mMyEmail;
	private TextView mTvRemark;

	private SupplierEnitity mDetailEnitity;
	/**
	 * Defaults to 0 when the extra is missing, and 0 hides the edit button.
	 */
	private int mCusType=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier_detail);
		initView();
	}

	@Override
	protected void initView() {
		// Read first, so the value is already set during the base setup and the visibility check
		// below.
		mCusType=getIntent().getIntExtra("cusType", 0);
		super.initView();
		mMyName = (DisplayItem) findViewById(R.id.my_name);
		mMyCode = (DisplayItem) findViewById(R.id.my_code);
		mMyTellphone = (DisplayItem) findViewById(R.id.my_tellphone);
		mMyAddress = (DisplayItem) findViewById(R.id.my_address);
		mMyBrief = (DisplayItem) findViewById(R.id.my_brief);
		mMyBusiness = (DisplayItem) findViewById(R.id.my_business);
		mMyWeb = (DisplayItem) findViewById(R.id.my_web);
		mMyUsername = (DisplayItem) findViewById(R.id.my_username);
		mMyQq = (DisplayItem) findViewById(R.id.my_qq);
		mMyEmail = (DisplayItem) findViewById(R.id.my_email);
		mTvRemark = (TextView) findViewById(R.id.tv_remark);
		
		// Disabled until displayView has a parsed entity, so editing cannot start with a null
		// entity.
		mIvAdd.setClickable(false);
		
		// The brief, web and code rows are hidden but still receive values in displayView.
		mMyBrief.setVisibility(View.GONE);
		mMyWeb.setVisibility(View.GONE);
		
		// cusType 0 hides the edit button entirely; the add/edit screen likewise locks the basic
		// fields when the entity's cusType is 0.
		if(mCusType==0){
			mIvAdd.setVisibility(View.GONE);
		
		}
		mMyCode.setVisibility(View.GONE);
	}

	@Override
	protected String getDetailTitle() {
		return this.getString(R.string.common_text_supplier_detail);
	}

	@Override
	protected String getDetailRequestCode() {
		return "040002";
	}

	@Override
	protected void getDetail() {
		// cusType is sent along with the id and the detail request code.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getSupplierDetailRequestParm(getDetailRequestCode(), mId,mCusType),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							// MSG_UI_GET_DETAIL_FAILED carries the failure reason and MSG_UI_GET_DETAIL_SUCCESS carries the raw response in
							// msg.obj.
							msg.what = MSG_UI_GET_DETAIL_FAILED;
							msg.obj = HttpErrorHelper
									.getRequestErrorReason(
											SupplierDetailActivity.this,
											data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_GET_DETAIL_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected Intent getSendIntent() {
		Intent it = new Intent(this, SupplierAddEditActivity.class);
		// The entity is passed under the "enitity" key, which SupplierAddEditActivity reads to
		// switch into edit mode; before a successful parse it would be null.
		it.putExtra("enitity", mDetailEnitity);
		return it;
	}

	@Override
	protected void onParseDetailResult(String result) {
		// A generic base-data parser typed to SupplierEnitity; a null result leaves the rows
		// unchanged and the edit button disabled.
		mDetailEnitity = HttpParseHelper.getInstance()
				.parseBaseDataDetailRequestResult(result,
						SupplierEnitity.class);
		displayView();
	}

	private void displayView() {
		if (mDetailEnitity != null) {
			 mIvAdd.setClickable(true);
			 mMyName.setValue(mDetailEnitity.getCorpName());
			 mMyCode.setValue(mDetailEnitity.getCorpCode());
			 mMyTellphone.setValue(mDetailEnitity.getTelPhone());
			 // The region names from the three codes are joined directly to the detail address,
			 // with no separator.
			 mMyAddress.setValue(AddressHelper.getInstance().getAddress(mDetailEnitity.getProvId(), mDetailEnitity.getCityId(), mDetailEnitity.getAreaId())+mDetailEnitity.getDetailAddress());
			 mMyBrief.setValue(mDetailEnitity.getAbbName());
			 mMyBusiness.setValue(mDetailEnitity.getBusinessScope());
			 mMyWeb.setValue(mDetailEnitity.getWeb());
			 mMyUsername.setValue(mDetailEnitity.getContactPerson());
			 mMyQq.setValue(mDetailEnitity.getTouchQQ());
			 mMyEmail.setValue(mDetailEnitity.getEmail());
			 mTvRemark.setText(mDetailEnitity.getRemark());
		}
	}

	
}
