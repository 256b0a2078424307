/*
 * Lets the user pick one client level from a list of strings supplied by the caller, and returns
 * the chosen row index. initData takes the list from the intent extra "values" and shows it
 * through SelectValueAdapter. onItemClick sets RESULT_OK with the row position under "select" and
 * closes, so the caller must start this screen for a result in order to read it. The add icon,
 * shown here with an edit image, opens ClientLevelAddEditActivity instead.
 */
package com.draratra.eshangle.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.my.setting.ClientLevelAddEditActivity;
import com.draratra.eshangle.ui.adapter.SelectValueAdapter;
import com.draratra.framework.base.BaseSwipeFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择客户等级
 * 
 */
public class SelectClientLevelActivity extends BaseSwipeFragmentActivity implements AdapterView.OnItemClickListener {
    private TextView mTvTitle;            // 标题
    private ImageView mIvBack;            // 返回
    private ListView  mLvCommon;          // listView
    private ImageView mIvAdd;             // 添加
    
    private List<String>         mDataList;          // 数据集
    private SelectValueAdapter   mAdapter;           // 适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_select_area);
    	initView();
    	initData();
    }
    
    private void initView() {
    	mTvTitle = (TextView)findViewById(R.id.tv_title);
    	mIvBack  = (ImageView)findViewById(R.id.iv_back);
    	mLvCommon = (ListView)findViewById(R.id.lv_common);
    	mIvAdd = (ImageView)findViewById(R.id.iv_add);
    	mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
    	mIvAdd.setVisibility(View.VISIBLE);
    	
    	mIvAdd.setOnClickListener(this);
    	mLvCommon.setOnItemClickListener(this);
    	mIvBack.setOnClickListener(this);
    }

    private void initData() {
       if (mDataList == null) {
    	   mDataList = new ArrayList<String>();
       }
       // The list read from the "values" extra replaces the empty one created just above, so the
       // rows shown are exactly the strings the caller passed.
       mDataList = (List<String>)getIntent().getSerializableExtra("values");
       mTvTitle.setText("选择客户等级");
       setAdapter();
    }
    
    /**
     * The adapter is built and attached once; later calls only signal a data change.
     */
    private void setAdapter() {
    	if (mAdapter == null) {
    		mAdapter = new SelectValueAdapter(mDataList);
    		mLvCommon.setAdapter(mAdapter);
    	}
		mAdapter.notifyDataSetChanged();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		   case R.id.iv_back :
			   super.finishAnimationActivity();
			   break;
		   case R.id.iv_add :
			   // 跳转到增加页面
			   Intent it = new Intent(this, ClientLevelAddEditActivity.class);
    		   super.startAnimationActivity(it);
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		// position is the index of the tapped row, so tapping the third row returns 2, which the
		// caller can match against the values it sent.
		it.putExtra("select", position);
		setResult(Activity.RESULT_OK, it);
	    super.finishAnimationActivity();
	}
}
