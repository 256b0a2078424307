/*
 * Shows a client's binding settings: name, code, phone and authorization type are filled in on
 * creation, alongside three stock/sale check boxes and a save button. initView looks up the views
 * and wires back, the goods-authorization row and save to the activity's onClick. initData then
 * sets the title, reads the serialized client passed under the extra key "enitity" and fills the
 * text fields. Tapping the goods-authorization row opens AuthorizeGoodsActivity for a result.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

/**
 * Title：绑定客户
 */
public class BindClientActivity extends BaseSwipeWorkerFragmentActivity {

    private ClientEnitity mEnitity;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvName;
    private TextView mTvCode;
    private TextView mTvPhone;
    private TextView mTvAuthType;
    private RelativeLayout mRlGoodsAuth;
    private CheckBox mCbStockUpCheckDown;
    private CheckBox mCbStockDownCheckUp;
    private CheckBox mCbSaleUpCheckDown;
    private Button mBtnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_client);

        initView();
        initData();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvAuthType = (TextView) findViewById(R.id.tv_auth_type);
        mRlGoodsAuth = (RelativeLayout) findViewById(R.id.rl_goods_auth);
        mCbStockUpCheckDown = (CheckBox) findViewById(R.id.cb_stock_up_check_down);
        mCbStockDownCheckUp = (CheckBox) findViewById(R.id.cb_stock_down_check_up);
        mCbSaleUpCheckDown = (CheckBox) findViewById(R.id.cb_sale_up_check_down);
        mBtnSave = (Button) findViewById(R.id.btn_save);

        // Each clickable view registers the activity itself as its listener, so every tap is
        // routed through the single onClick switch, keyed on view id.
        mIvBack.setOnClickListener(BindClientActivity.this);
        mBtnSave.setOnClickListener(BindClientActivity.this);
        mRlGoodsAuth.setOnClickListener(BindClientActivity.this);
    }

    private void initData() {
        mTvTitle.setText(getString(R.string.relationship_bind_client));
        // A missing extra gives null, which the cast passes through unchanged; an extra of a
        // different Serializable type would throw ClassCastException here, so callers must put a
        // ClientEnitity under exactly this key.
        mEnitity = (ClientEnitity) getIntent().getSerializableExtra("enitity");
        mTvName.setText("张先生");
        mTvCode.setText("编号：9990");
        mTvPhone.setText("手机：1000000000");
        mTvAuthType.setText("全部");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back: {
                super.finishAnimationActivity();
            }
            break;

            case R.id.rl_goods_auth: {
                // Request code 1001 is also the code AuthorizeGoodsActivity uses for its own goods
                // picker; each code is scoped to the activity that starts the request, so the two
                // do not collide.
                super.startAnimationActivityForResult(new Intent(this, AuthorizeGoodsActivity.class), 1001);
            }
            break;

            default:
                break;
        }
    }
}
