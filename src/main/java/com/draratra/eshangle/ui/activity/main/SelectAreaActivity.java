/*
 * Lists the districts returned by the address helper for the city code passed in as "code" and
 * returns the tapped district's code as the result. The list is copied into a field that the
 * adapter also shows, so a tapped position maps straight back to its entry. Back closes the screen
 * without setting a result.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区县页面（省、市之后的第三级）。
 * 传入 "code"（城市代码），点中后 RESULT_OK，"code" 为区县代码。
 */
public class SelectAreaActivity extends BaseSwipeFragmentActivity implements AdapterView.OnItemClickListener {

    private List<AddressEnitity> mDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_select_area);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.common_text_select_area));
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ListView lvCommon = (ListView) findViewById(R.id.lv_common);
        lvCommon.setOnItemClickListener(this);

        mDataList = new ArrayList<>();
        // The helper's result is copied into a fresh list that the adapter and onItemClick both
        // use, so positions in the view and in the list always match.
        mDataList.addAll(AddressHelper.getInstance().getAreas(getIntent().getStringExtra("code")));
        lvCommon.setAdapter(new SelectAreaAdapter(mDataList));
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent();
        // The position is used directly as the list index, since this list has no header rows;
        // tapping the third row returns the code of the third entry.
        it.putExtra("code", mDataList.get(position).getAreaCode());
        setResult(Activity.RESULT_OK, it);
        super.finishAnimationActivity();
    }
}
