/*
 * Shows one supplier's details as read-only rows. It supplies the base detail screen with a title
 * and a request code, and receives a response string in onParseDetailResult. That string is parsed
 * into a PurchaserBean, which is kept in mDetailEnitity and then copied field by field into the
 * DisplayItem rows and the remark text.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.os.Bundle;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.PurchaserBean;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

/**
 * @类说明：供应商详情
 */
public class PurchaseDetailActivity extends BaseManageDetailActivity {

	/**
	 * Holds the last parsed response. It stays null until onParseDetailResult runs, or if parsing
	 * yields nothing.
	 */
	private PurchaserBean mDetailEnitity;

	private DisplayItem mMyCode;
	private DisplayItem mMyPurchaseName;
	private DisplayItem mMyBrief;
	private DisplayItem mMyBusiness;
	private DisplayItem mMyWeb;
	private DisplayItem mMyAddress;
	
	private DisplayItem mMyName;
	private DisplayItem mMyTellphone;
	private DisplayItem mMyQq;
	private DisplayItem mMyEmail;
	
	private TextView mTvRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById lookup there depends
		// on it.
		setContentView(R.layout.activity_purchase_detail);
		initView();
	}

	@Override
	protected void initView() {
		// The base class's own view setup runs first. The lookups below then bind this layout's
		// rows.
		super.initView();
		mMyCode = (DisplayItem) findViewById(R.id.my_code);
		mMyPurchaseName = (DisplayItem) findViewById(R.id.my_purchase_name);
		mMyBrief = (DisplayItem) findViewById(R.id.my_brief);
		mMyBusiness = (DisplayItem) findViewById(R.id.my_business);
		mMyWeb = (DisplayItem) findViewById(R.id.my_web);
		mMyAddress = (DisplayItem) findViewById(R.id.my_address);
		
		mMyName = (DisplayItem) findViewById(R.id.my_name);
		mMyTellphone = (DisplayItem) findViewById(R.id.my_tellphone);
		mMyQq = (DisplayItem) findViewById(R.id.my_qq);
		mMyEmail = (DisplayItem) findViewById(R.id.my_email);
		
		mTvRemark = (TextView) findViewById(R.id.tv_remark);
	}

	@Override
	protected String getDetailTitle() {
		return getString(R.string.common_text_supplier_detail);
	}
	
	@Override
	protected String getDetailRequestCode() {
		return "030010";
	}
	
	@Override
	protected void onParseDetailResult(String result) {
		// The bean type is passed in, so the shared parse helper returns a PurchaserBean for this
		// screen.
		mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, PurchaserBean.class);
		displayView();
	}

	private void displayView() {
		// A null parse result leaves every row showing whatever it held before, rather than
		// failing on the getters.
		if(mDetailEnitity != null){
			mMyCode.setValue(mDetailEnitity.getCode());
			mMyPurchaseName.setValue(mDetailEnitity.getName());
			mMyBrief.setValue(mDetailEnitity.getBrief());
			mMyBusiness.setValue(mDetailEnitity.getBusiness());
			mMyWeb.setValue(mDetailEnitity.getWebsite());
			mMyAddress.setValue(mDetailEnitity.getAddress());
			
			mMyName.setValue(mDetailEnitity.getUsername());
			mMyTellphone.setValue(mDetailEnitity.getTellphone());
			mMyQq.setValue(mDetailEnitity.getQq());
			mMyEmail.setValue(mDetailEnitity.getEmail());
			
			mTvRemark.setText(mDetailEnitity.getRemark());
		}
	}
}
