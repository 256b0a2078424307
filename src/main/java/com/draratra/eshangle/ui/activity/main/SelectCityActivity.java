/*
 * Shows the cities of the province whose code arrives in the "code" extra, and lets the user pick
 * one. Depending on the "area" extra, a tap either opens SelectAreaActivity for a district choice
 * and passes its answer back, or returns the city at once. Either way the result intent carries
 * "citycode" and "areacode". mSelectCityCode is set in onItemClick and read again in
 * onActivityResult, which links the two steps.
 */
package com.draratra.eshangle.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.AddressEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.ui.adapter.SelectAreaAdapter;
import com.draratra.framework.base.BaseSwipeFragmentActivity;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市页面
 */
public class SelectCityActivity extends BaseSwipeFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Decides whether a tap drills down to the area page. It is overwritten from the "area" extra
     * in initData and defaults to true when the extra is absent.
     */
    private boolean mSelectArea = true;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ListView mLvCommon;

    /**
     * Province code from the "code" extra, used only to load the city list.
     */
    private String mProvCode;

    /**
     * Last tapped city, kept so the result sent after SelectAreaActivity returns names the city
     * chosen before it opened.
     */
    private String mSelectCityCode;
    /**
     * The adapter is built on this same list, so entries appended here show after
     * notifyDataSetChanged.
     */
    private List<AddressEnitity> mDataList;
    private SelectAreaAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_select_area);
        // initView must run first, because initData writes to the title view and list view it
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLvCommon = (ListView) findViewById(R.id.lv_common);
        mLvCommon.setOnItemClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initData() {
        mSelectArea = getIntent().getBooleanExtra("area", true);
        mTvTitle.setText(getString(R.string.common_text_select_city));
        mProvCode = getIntent().getStringExtra("code");

        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(AddressHelper.getInstance().getCitys(mProvCode));
        setAdapter();
    }

    private void setAdapter() {
        // Created and attached once; later calls only refresh the existing adapter.
        if (mAdapter == null) {
            mAdapter = new SelectAreaAdapter(mDataList);
            mLvCommon.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes mDataList directly, since the adapter shows that list in order.
        mSelectCityCode = mDataList.get(position).getAreaCode();
        if (mSelectArea) {
            Intent it = new Intent(this, SelectAreaActivity.class);
            it.putExtra("code", mSelectCityCode);
            super.startAnimationActivityForResult(it, 1);
        } else {
            Intent it = new Intent();
            // In city-only mode the area code is returned as "", so callers always find both keys.
            it.putExtra("areacode", "");
            it.putExtra("citycode", mSelectCityCode);
            setResult(Activity.RESULT_OK, it);
            super.finishAnimationActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_OK is handled; a cancelled area page leaves this list open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String code = data.getStringExtra("code");
            // A missing or empty area code becomes "", so "areacode" is never null in the returned
            // result.
            if (StringUtil.isEmpty(code)) {
                code = "";
            }
            Intent it = new Intent();
            it.putExtra("areacode", code);
            it.putExtra("citycode", mSelectCityCode);
            setResult(Activity.RESULT_OK, it);
            super.finishAnimationActivity();
        }
    }
}
