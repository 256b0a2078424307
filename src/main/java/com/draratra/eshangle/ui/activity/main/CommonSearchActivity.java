/*
 * Shows a search screen with an input field, a list, a tips layout and four text items, each with
 * a 40dp icon on top. In the code shown, only the cancel text has a click listener, and that
 * listener closes the screen.
 */
package com.draratra.eshangle.ui.activity.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.ScreenUtil;

/**
 * 模糊搜索页面
 */
public class CommonSearchActivity extends BaseSwipeWorkerFragmentActivity{

	// ui组件
	private TextView mTvCancel;
	private ImageView mIvClear;
	private EditText mEtSearch;
	private ListView mLvCommon;
	private TipsLayout mTlLoading;
	private TextView mTvContent1;
	private TextView mTvContent2;
	private TextView mTvContent3;
	private TextView mTvContent4;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_search);
		
		// initView must run first, because initData sets icons on the views it looks up.
		initView();
		initData();
	}
	
	/**
	 * UI组件初始化
	 */
	private void initView(){
		mTvCancel = (TextView) this.findViewById(R.id.tv_cancel);
		mIvClear = (ImageView) this.findViewById(R.id.iv_clear);
		mEtSearch = (EditText) this.findViewById(R.id.et_search);
		mLvCommon = (ListView) this.findViewById(R.id.lv_common);
		mTlLoading = (TipsLayout) this.findViewById(R.id.tl_loading);
		mTvContent1 = (TextView) this.findViewById(R.id.tv_content_1);
		mTvContent2 = (TextView) this.findViewById(R.id.tv_content_2);
		mTvContent3 = (TextView) this.findViewById(R.id.tv_content_3);
		mTvContent4 = (TextView) this.findViewById(R.id.tv_content_4);
		
		mTvCancel.setOnClickListener(this);

	}
	
	private void initData(){
		// Bounds are required because setCompoundDrawables draws each drawable at its own bounds;
		// here each one is fixed to a 40dp square.
		Drawable eshangle1 = getResources().getDrawable(R.drawable.ic_search_1);
		eshangle1.setBounds(0, 0, ScreenUtil.dip2px(40), ScreenUtil.dip2px(40));
		mTvContent1.setCompoundDrawables(null,eshangle1,null,null);
		
		Drawable eshangle2 = getResources().getDrawable(R.drawable.ic_search_2);
		eshangle2.setBounds(0, 0, ScreenUtil.dip2px(40), ScreenUtil.dip2px(40));
		mTvContent2.setCompoundDrawables(null,eshangle2,null,null);
		
		Drawable eshangle3 = getResources().getDrawable(R.drawable.ic_search_3);
		eshangle3.setBounds(0, 0, ScreenUtil.dip2px(40), ScreenUtil.dip2px(40));
		mTvContent3.setCompoundDrawables(null,eshangle3,null,null);
		
		Drawable eshangle4 = getResources().getDrawable(R.drawable.ic_search_4);
		eshangle4.setBounds(0, 0, ScreenUtil.dip2px(40), ScreenUtil.dip2px(40));
		mTvContent4.setCompoundDrawables(null,eshangle4,null,null);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the cancel id is handled; clicks from any other view are ignored.
		switch(v.getId()){
		case R.id.tv_cancel:
			super.finishAnimationActivity();
			break;
		}
	}


}
