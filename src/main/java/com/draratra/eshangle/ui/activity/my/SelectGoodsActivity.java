/*
 * Shows a search box over a goods list and closes with RESULT_OK when save is pressed. initView
 * wires the back and save buttons to onClick, and initData installs the editor listener that
 * handles searches. On each submitted non-empty query, the listener keeps the trimmed text in
 * mSearchName, appends ten default-constructed GoodsEnitity rows to mDataList, refreshes the list
 * through setAdapter and hides the soft keyboard. Save returns an intent with no extras.
 */
package com.draratra.eshangle.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.ui.adapter.SelectGoodsAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择关联产品
 * 
 */
public class SelectGoodsActivity extends BaseSwipeWorkerFragmentActivity {
	private TextView             mTvTitle;              // 标题
	private ImageView            mIvBack;               // 返回
	private Button               mBtnSend;              // 保存
	private EditText             mEtSearch;             // 查询输入框
	private ImageView            mIvClear;              // 清除
	private ListView             mLvCommon;             // 列表
	private TipsLayout           mTlLoading;            // 载入进度条
	
	private String               mSearchName = "";      // 查询条件

	private List<GoodsEnitity>   mDataList;              // 列表数据
	private SelectGoodsAdapter   mAdapter;               // 适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_goods);
		initView();
		initData();
	}

	private void initView() {
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mIvBack  = (ImageView)findViewById(R.id.iv_back);
		mBtnSend = (Button)findViewById(R.id.btn_send);
		mEtSearch = (EditText)findViewById(R.id.et_search);
		mIvClear = (ImageView)findViewById(R.id.iv_clear);
		mLvCommon = (ListView)findViewById(R.id.lv_common);
		mTlLoading = (TipsLayout)findViewById(R.id.tl_loading);
		
		mBtnSend.setVisibility(View.VISIBLE);
		mBtnSend.setOnClickListener(this);
		mBtnSend.setText(getString(R.string.common_text_save));
		mIvBack.setOnClickListener(this);
	}
	
	private void initData() {
		mTvTitle.setText(getString(R.string.relationship_select_goods));
		mTlLoading.hide();
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsEnitity>();
		}
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {             
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {               
		    	// A search fires either on the IME send action or on an Enter key event; event is
		    	// checked for null because editor actions from the soft keyboard can arrive
		    	// without a KeyEvent.
		    	if ( (actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
		    		String searchName = mEtSearch.getText().toString().trim();
		    		// Blank or whitespace-only input is ignored and leaves the list as it was.
		    		if (!StringUtil.isEmpty(searchName)) {
		    			mSearchName = searchName;
		    			// Rows are appended, not replaced, so each search grows the list by ten:
		    			// after two searches it holds 20 items.
		    			for (int i = 0; i < 10; i++) {
		    				mDataList.add(new GoodsEnitity());
		    			}
		    			setAdapter();
		                SelectGoodsActivity.super.hideSoftInput(SelectGoodsActivity.this);
		                // Both branches return false, so the event is not marked as consumed and
		                // the system's default handling for the action still runs.
		                return false;
		    		}                
		    	}
		        return false;
		    }       
		});
	}
	
	/**
	 * Creates and attaches the adapter on the first search only; later searches just notify it and
	 * hide the loading tips again.
	 */
	private void setAdapter(){
		if(mAdapter==null){
			mAdapter = new SelectGoodsAdapter(mDataList);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_send:
			Intent it = new Intent();
			setResult(Activity.RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}
}
