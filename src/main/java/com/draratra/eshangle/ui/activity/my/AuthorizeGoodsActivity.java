/*
 * Shows a goods-authorization screen where "all visible" starts checked, and a list of goods fills
 * in after the user returns from the goods picker. initView wires back, save and edit to onClick
 * and turns the header's send button into a visible save button. initData sets the title, hides
 * the loading overlay and creates the empty backing list. Tapping edit starts SelectGoodsActivity
 * with request code 1001, and a RESULT_OK reply for that code appends entries to the list and then
 * creates or refreshes the adapter.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.ui.adapter.AuthorizeGoodsAdapter;
import com.draratra.eshangle.ui.widget.InnerListView;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Title：授权商品
 */
public class AuthorizeGoodsActivity extends BaseSwipeWorkerFragmentActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private Button mBtnSend;
    private TipsLayout mTlLoading;
    private CheckBox mCbAllVisible;
    private CheckBox mCbPartVisible;
    private InnerListView mLvInner;
    private TextView mTvEdit;

    private AuthorizeGoodsAdapter mAdapter;


    /**
     * Created empty in initData and only ever appended to in onActivityResult, then shown through
     * setAdapter.
     */
    private List<GoodsEnitity> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_goods);

        initView();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        mCbAllVisible = (CheckBox) findViewById(R.id.cb_all_visible);
        mCbPartVisible = (CheckBox) findViewById(R.id.cb_part_visible);
        mLvInner = (InnerListView) findViewById(R.id.lv_inner);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);

        mIvBack.setOnClickListener(AuthorizeGoodsActivity.this);
        mBtnSend.setVisibility(View.VISIBLE);
        mBtnSend.setText(getString(R.string.common_text_save));
        mBtnSend.setOnClickListener(AuthorizeGoodsActivity.this);
        mTvEdit.setOnClickListener(AuthorizeGoodsActivity.this);
    }

    private void initData() {
        mTvTitle.setText(getString(R.string.relationship_goods_auth));
        mTlLoading.hide();

        // "All visible" starts checked; the part-visible box is left in whatever state the layout
        // defines.
        mCbAllVisible.setChecked(true);

        if (mDataList == null) {
            mDataList = new ArrayList<GoodsEnitity>();
        }
    }

    /**
     * Creates and attaches the adapter on the first call only and just notifies it on later calls.
     * It is called only after a result has added items, so the list view has no adapter until the
     * first accepted result.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new AuthorizeGoodsAdapter(mDataList);
            mLvInner.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back: {
                super.finishAnimationActivity();
            }
            break;

            case R.id.tv_edit: {
                // Request code 1001 is the one onActivityResult checks; a cancelled pick or any
                // other code is ignored there.
                super.startAnimationActivityForResult(new Intent(this, SelectGoodsActivity.class), 1001);
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each accepted result appends ten new default GoodsEnitity entries without clearing the
        // list, so two successful returns give 20 rows; the returned Intent is not read.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            for (int i = 0; i < 10; i++) {
                mDataList.add(new GoodsEnitity());
            }

            setAdapter();
        }
    }
}
