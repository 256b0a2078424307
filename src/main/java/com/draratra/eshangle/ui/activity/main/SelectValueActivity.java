/*
 * Shows a list of strings passed in as "values" and returns only the tapped row's index, not its
 * text, so the caller maps the index back into its own copy of the list. Back closes without a
 * result. It reuses the district screen's layout, giving it the same title bar, back button and
 * list.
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
import com.draratra.eshangle.ui.adapter.SelectValueAdapter;
import com.draratra.framework.base.BaseSwipeFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从一组文字中选一项。
 * 传入 "values"（ArrayList&lt;String&gt;），点中后 RESULT_OK，"select" 为点中行的下标。
 */
public class SelectValueActivity extends BaseSwipeFragmentActivity implements AdapterView.OnItemClickListener {

    private List<String> mDataList;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.common_text_please_choose);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ListView lvCommon = (ListView) findViewById(R.id.lv_common);
        lvCommon.setOnItemClickListener(this);

        // The extra is cast without a type check; if it is missing the list falls back to empty,
        // so the screen shows no rows rather than failing.
        mDataList = (List<String>) getIntent().getSerializableExtra("values");
        if (mDataList == null) {
            mDataList = new ArrayList<String>();
        }
        lvCommon.setAdapter(new SelectValueAdapter(mDataList));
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
        // Returns the index, not the text: for values ["A", "B", "C"], tapping "B" returns select
        // = 1.
        it.putExtra("select", position);
        setResult(Activity.RESULT_OK, it);
        super.finishAnimationActivity();
    }
}
