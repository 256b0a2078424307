/*
 * Form for adding or editing a sale return; the title depends on whether an "enitity" extra was
 * passed in. It binds the form widgets, fills the type selector from the sale_type string array,
 * and opens SelectValueActivity when the selector is tapped, then writes the chosen index back
 * into the selector. The send button shows a loading dialog and posts the empty background message
 * 257. getRequestParam returns null, and the contact and refresh-broadcast hooks have empty
 * bodies.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 添加退货单
 */
public class SaleReturnAddEditActivity extends BaseAddEditActivity implements ISelectItemListener {

    private EditItem mEiReturnCode;
    private EditItem mEiReturnTime;
    private EditItem mEiClientName;
    private EditItem mEiDiscount;
    private EditItem mEiDetailAddress;
    private RemarkEditItem mReiRemark;

    private SelectItem mSiType;
    private TipDialog mTipDialog;

    private HashMap<String, String> mTypeSourceMap;

    private SaleOrderEnitity mEnitity;
    private SaleOrderEnitity mTargetEnitity;
    private LinearLayout mLlGoodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up widgets, and initView must run before
        // initData, which uses those widgets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_return_add_edit);
        initView();
        initData();
    }


    @Override
    protected void initView() {
        super.initView();
        mEiReturnCode = (EditItem) findViewById(R.id.ei_return_code);
        mEiReturnTime = (EditItem) findViewById(R.id.ei_return_time);
        mEiClientName = (EditItem) findViewById(R.id.ei_client_name);
        mEiDiscount = (EditItem) findViewById(R.id.ei_discount);
        mEiDetailAddress = (EditItem) findViewById(R.id.ei_detail_address);
        mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
        mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
        mSiType = (SelectItem) findViewById(R.id.si_type);

    }

    private void initData() {
        mEnitity = (SaleOrderEnitity) getIntent().getSerializableExtra("enitity");
        // mTargetEnitity is created only once, so a repeated call keeps the same instance.
        if (mTargetEnitity == null) {
            mTargetEnitity = new SaleOrderEnitity();
        }

        // The discount field is limited to decimal number input.
        mEiDiscount.setInputTypeDouble();
        if (mEnitity == null) {
            //增加退货单
            mTvTitle.setText(getString(R.string.manage_sale_return_add));
        } else {
            //编辑退货单
            mTvTitle.setText(getString(R.string.manage_sale_return_edit));
        }

        if (mTypeSourceMap == null) {
            mTypeSourceMap = new HashMap<String, String>();
        }
        // Each type name maps to 10000 plus its index in the array, so the third name gets the
        // code "10002".
        String names[] = getResources().getStringArray(R.array.sale_type);
        for (int i = 0; i < names.length; i++) {
            mTypeSourceMap.put(names[i], (10000 + i) + "");
        }
        // Registering this activity as the listener is what routes selector taps to selectClick.
        mSiType.setISelectItemListener(this);
        mSiType.setSourceData(mTypeSourceMap);
    }
    /* Begin: BaseAddEditActivity */
    @Override
    protected void setContactName(String name) {
    }

    @Override
    protected void setContactPhone(String phone) {
    }

    @Override
    protected Hashtable<String, Object> getRequestParam() {
        return null;
    }
    /* End: BaseAddEditActivity */

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send:
                // The loading dialog is created on first use and reused afterwards, and only its
                // message changes between add and edit.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                if (mEnitity == null) {
                    mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_add));
                } else {
                    mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
                }
                mLoadingDialog.show();
                sendEmptyBackgroundMessage(257);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }

    }

    @Override
    protected void sendRefreshBroadcast(String result) {
    }

    @Override
    public void selectClick(int id) {
        // The selector's own list is passed for display; request code 199 is matched in
        // onActivityResult.
        Intent intent = new Intent(SaleReturnAddEditActivity.this, SelectValueActivity.class);
        intent.putExtra("values", mSiType.getSelectList());
        super.startAnimationActivityForResult(intent, 199);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 199) {
                // A missing "select" extra defaults to 0, which selects the first entry.
                int select = data.getIntExtra("select", 0);
                mSiType.select(select);
            }
        }
    }
}
