/*
 * Root of the province, city and optional area picker. It lists all provinces, and a tap opens
 * SelectCityActivity with the province code and the forwarded "area" flag. When that chain returns
 * RESULT_OK, this page adds its own province code. It also adds an address string that
 * AddressHelper.getAddress builds from the three codes, then returns everything to its own caller.
 * The same flag decides whether the child's area code is used or replaced by "".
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
 * 选择省页面
 */
public class SelectProvActivity extends BaseSwipeFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Forwarded unchanged to SelectCityActivity, and read again in onActivityResult to choose how
     * the child's result is read. Defaults to true.
     */
    private boolean mSelectArea = true;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ListView mLvCommon;

    /**
     * Province tapped last, kept so onActivityResult can add it to the result and to the address
     * lookup.
     */
    private String mSelectProvCode;
    private List<AddressEnitity> mDataList;
    private SelectAreaAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_select_area);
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
        mTvTitle.setText(getString(R.string.common_text_select_prov));
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Loads every province into the list that setAdapter hands to the adapter.
        mDataList.addAll(AddressHelper.getInstance().getAllProv());
        setAdapter();
    }

    private void setAdapter() {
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
        Intent it = new Intent(this, SelectCityActivity.class);
        // The tapped position indexes mDataList, which the adapter shows in the same order.
        mSelectProvCode = mDataList.get(position).getAreaCode();
        it.putExtra("code", mSelectProvCode);
        // Passing the flag on keeps the city page's behaviour (drill down to area, or return the
        // city only) in step with how onActivityResult reads its reply.
        it.putExtra("area", mSelectArea);
        super.startAnimationActivityForResult(it, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK, meaning a completed city or area choice, is handled.
        // A back press on the city page leaves this list showing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (mSelectArea) {
                // In area mode the child returns both codes, and the area code comes from
                // SelectAreaActivity through SelectCityActivity.
                String areacode = data.getStringExtra("areacode");
                String citycode = data.getStringExtra("citycode");

                if (StringUtil.isEmpty(areacode) || StringUtil.isEmpty(citycode)) {
                    super.finishAnimationActivity();
                }

                Intent it = new Intent();
                it.putExtra("areacode", areacode);
                it.putExtra("citycode", citycode);
                it.putExtra("provcode", mSelectProvCode);
                // The address text is looked up from the province, city and area codes together
                // and returned next to them under "address".
                it.putExtra("address", AddressHelper.getInstance().getAddress(mSelectProvCode, citycode, areacode));
                setResult(Activity.RESULT_OK, it);
                super.finishAnimationActivity();
            } else {
                // In city-only mode only the city code is read from the child.
                String citycode = data.getStringExtra("citycode");
                if (StringUtil.isEmpty(citycode)) {
                    super.finishAnimationActivity();
                }

                Intent it = new Intent();
                // "" is sent as the area code, both in the result and in the address lookup below,
                // matching what SelectCityActivity returns in this mode.
                it.putExtra("areacode", "");
                it.putExtra("citycode", citycode);
                it.putExtra("provcode", mSelectProvCode);
                it.putExtra("address", AddressHelper.getInstance().getAddress(mSelectProvCode, citycode, ""));
                setResult(Activity.RESULT_OK, it);
                super.finishAnimationActivity();
            }
        }
    }

}
