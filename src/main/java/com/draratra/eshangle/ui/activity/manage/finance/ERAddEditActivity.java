/*
 * Shows the form for creating or editing an expense entry, built on BaseAddEditActivity. initView
 * extends the base layout lookup with the expense fields. initData chooses the add or edit title
 * by whether an "enitity" extra was passed. The request-parameter, contact and refresh-broadcast
 * hooks that the base class declares are overridden at the end.
 */
package com.draratra.eshangle.ui.activity.manage.finance;

import android.os.Bundle;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;

import java.util.Hashtable;

/**
 * 应收应付--费用--新建/编辑
 */
public class ERAddEditActivity extends BaseAddEditActivity {
	private EditItem mEiErNumber = null;
	private EditItem mEiErMoney = null;
	private EditItem mEiDepartment = null;
	private EditItem mEiType = null;
	private EditItem mEiDate = null;
	private EditItem mEiSubject = null;
	private RemarkEditItem mReiRemark = null;
	// 传递过来的实体对象
	private SaleOrderEnitity mEnitity = null;
	// 用于存储返回的实体对象
    private SaleOrderEnitity mTargetEnitity = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_er_add_edit);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		// The base initView runs first; mTvTitle, used by initData, is not declared here and so
		// comes from the base class.
		super.initView();
		mEiErNumber = (EditItem) findViewById(R.id.ei_er_number);
		mEiErMoney = (EditItem) findViewById(R.id.ei_er_money);
		mEiDepartment = (EditItem) findViewById(R.id.ei_department);
		mEiType = (EditItem) findViewById(R.id.ei_type);
		mEiDate = (EditItem) findViewById(R.id.ei_date);
		mEiSubject = (EditItem) findViewById(R.id.ei_subject);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
	}
	
	private void initData() {
		// A null extra means create mode; a passed entity switches the title to edit mode.
		mEnitity = (SaleOrderEnitity) getIntent().getSerializableExtra("enitity");
		// A single empty entity is created once to collect the result.
		if(mTargetEnitity == null) {
			mTargetEnitity = new SaleOrderEnitity();
		}
    	if(mEnitity == null) {
    		mTvTitle.setText(getString(R.string.manage_finance_er_add));
    	} else {
    		mTvTitle.setText(getString(R.string.manage_finance_er_edit));
    	}
    }
	
	@Override
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> param = null;
        return param;
	}

	@Override
	protected void setContactName(String name) {
		
	}

	@Override
	protected void setContactPhone(String phone) {
		
	}

	@Override
	protected void sendRefreshBroadcast(String result) {
		
	}
}
