/*
 * Shows a form for a new receivable entry (amount, checkout date, category, document number,
 * account and remark) with a save button in the title bar. onCreate finds the views first and then
 * fills the title and the category picker, whose labels come from a string array. Category choice
 * goes through another screen: selectClick starts SelectValueActivity with the picker's list, and
 * onActivityResult applies the returned index. The back arrow opens a confirmation dialog whose
 * buttons report back to this activity's onClick.
 */
package com.draratra.eshangle.ui.activity.manage.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

import java.util.HashMap;

/**
 * 应收应付--应收--【可往来客户/可往来供应商+详情】新建/编辑
 */
public class CAAddActivity extends BaseSwipeWorkerFragmentActivity implements ISelectItemListener {
	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	private Button mBtnSend = null;
	// 应收金额/付款金额
	private EditItem mEiCaMoney = null;
	// 结账日期
	private EditItem mEiCaDate = null;
	// 类别
	private SelectItem mSiCaType = null;
	// 单据号（自动产生）
	private EditItem mEiCode = null;
	private RemarkEditItem mReiRemark = null;
	private ExitDialog mExitDialog = null;
	private LoadingDialog mLoadingDialog = null;
	private GoodsEnitity mEnitity = null;
	private EditItem mEiCaAccount = null;
	// 类别数据源Map
	private HashMap<String, String> mTypeSourceMap = null;
	
	/**
	 * initView must run before initData, because initData writes to mTvTitle and mSiCaType, which
	 * stay null until findViewById assigns them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ca_add);
		initView();
		initData();
	}
	
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		
		// Both listeners are this activity, so every tap arrives in the single onClick switch
		// below.
		mIvBack.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		
		mBtnSend.setVisibility(View.VISIBLE);
		mBtnSend.setText(getString(R.string.common_text_save));
		
		mEiCode = (EditItem) findViewById(R.id.ei_code);
		mEiCaAccount = (EditItem) findViewById(R.id.ei_ca_account);
		mEiCaMoney = (EditItem) findViewById(R.id.ei_ca_money);
		mEiCaDate = (EditItem) findViewById(R.id.ei_ca_date);
		mSiCaType = (SelectItem) findViewById(R.id.si_ca_type);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
	}
	
	private void initData() {
		mTvTitle.setText(getString(R.string.manage_finance_add_ca));
		
		// The map is created only once; running this loop again would overwrite the same keys
		// instead of adding duplicates.
		if(mTypeSourceMap == null) {
            mTypeSourceMap = new HashMap<String, String>();
        }
        // 获取资源文件数组
        String[] payway = getResources().getStringArray(R.array.catogory_type);
        // Each category's code is its array position plus 10000, as a string, mapped to its label
        // (code to label, as SelectItem reads its source): "10000" is the first label.
        for (int i = 0; i < payway.length; i++)
            mTypeSourceMap.put((i + 10000) + "", payway[i]);
        
        // 设置关心项
        mSiCaType.setISelectItemListener(this);
        // The listener is set on mSiCaType only, so selectClick is reached only from the category
        // picker.
        mSiCaType.setSourceData(mTypeSourceMap);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if(mExitDialog == null) {
				// The dialog gets this activity as its click listener, so its cancel and confirm
				// buttons reach onClick as exit_btn_cancel and exit_btn_sure; it is built once and
				// reused after that.
				mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			break;
		
		case R.id.exit_btn_cancel:
			if(mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			break;
			
		case R.id.exit_btn_sure:
			if(mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			// The dialog is dismissed before the activity finishes through the base class's
			// animated finish.
			super.finishAnimationActivity();
			break;
		}
	}
	
	@Override
	public void selectClick(int id) {
		// The id argument is ignored, since the category picker is the only SelectItem wired to
		// this listener.
		Intent intent = new Intent(this, SelectValueActivity.class);
        intent.putExtra("values", mSiCaType.getSelectList());
        // Request code 199 has to match the case in onActivityResult, or the chosen value is
        // dropped.
        super.startAnimationActivityForResult(intent, 199);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 199:
            	// "select" is the chosen index; it defaults to 0, so a missing extra selects the
            	// first entry.
            	int select = data.getIntExtra("select", 0);
                mSiCaType.select(select);
                break;
            }
        }
	}
}
