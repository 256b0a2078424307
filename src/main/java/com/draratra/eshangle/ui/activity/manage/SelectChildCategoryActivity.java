/*
 * Shows the child categories of one goods category and lets the user drill down in place until a
 * leaf is picked. initData reads className, parentId, enitity and isStockSearch from the intent
 * and loads the children of parentId from the local database. Tapping a row with children replaces
 * the list with that row's children and makes the row the current parent. Tapping a leaf returns
 * it as the "enitity" extra with RESULT_OK. The select-all button, hidden when isStockSearch is
 * absent, returns the current parent instead.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.eshangle.logic.DatabaseHelper;
import com.draratra.eshangle.ui.adapter.SelectCategoryAdapter;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectChildCategoryActivity extends BaseSwipeWorkerFragmentActivity implements
		AdapterView.OnItemClickListener {

	// 标题
	private ImageView mIvBack;
	private TextView mTvTitle;
	private Button btnSelAll = null;

	private TextView mTvCategory;
	private ListView mLvCategory;
	private SelectCategoryAdapter mAdapterCategory;
	private List<GoodsCategoryEnitity> mDataListCategory;
	// 父级
	private GoodsCategoryEnitity mParentCategory;

	/**
	 * Created once in initData and reused by every tap in onItemClick to query children.
	 */
	private DatabaseHelper mDatabaseHelper;
	private String mClassName = "";
	private String mParentId = "";

	public SelectChildCategoryActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_select_category);
		initView();
		initData();
	}

	private void initView() {
		// 初始化控件
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvCategory = (TextView) findViewById(R.id.tv_category);
		mLvCategory = (ListView) findViewById(R.id.lv_category);
		btnSelAll = (Button) findViewById(R.id.btn_selectAll);
		btnSelAll.setOnClickListener(this);
		
		mIvBack.setOnClickListener(this);
		mLvCategory.setOnItemClickListener(this);
	}

	private void initData() {
		mTvTitle.setText(getString(R.string.manage_select_goods_category));
		// 初始化数据
		Intent data = getIntent();
		mClassName = data.getStringExtra("className");
		mParentId = data.getStringExtra("parentId");
		String isStockSearch = getIntent().getStringExtra("isStockSearch");
		// INVISIBLE hides the button but keeps its space in the layout.
		if(isStockSearch == null){
			btnSelAll.setVisibility(View.INVISIBLE);
		}
		mParentCategory = (GoodsCategoryEnitity)data.getSerializableExtra("enitity");
		mTvCategory.setText(mClassName);

		if (mDataListCategory == null) {
			mDataListCategory = new ArrayList<GoodsCategoryEnitity>();
		}
		mDatabaseHelper = new DatabaseHelper(this);
		mDataListCategory.addAll(mDatabaseHelper.getAllChildGoodsCategory(mParentId));

		setAdapter();
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		if (mAdapterCategory == null) {
			mAdapterCategory = new SelectCategoryAdapter(mDataListCategory);
			mLvCategory.setAdapter(mAdapterCategory);
		}
		mAdapterCategory.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_selectAll:
			Intent it = new Intent();
			it.putExtra("enitity", mParentCategory);
			setResult(RESULT_OK, it);
			finishAnimationActivity();
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row with no children in the local table is a leaf and ends the selection.
		String parentId = mDataListCategory.get(position).getPkId();//获取父类ID
		List<GoodsCategoryEnitity> tempList = mDatabaseHelper.getAllChildGoodsCategory(parentId);
		if ((tempList == null) || (tempList.size() == 0)) {
			Intent it = new Intent();
			it.putExtra("enitity", mDataListCategory.get(position));
			setResult(RESULT_OK, it);
			finishAnimationActivity();
			return;
		}
		
		mClassName = mDataListCategory.get(position).getClassName();
		mParentId = parentId;
		//父级
		mParentCategory = mDataListCategory.get(position);
		mTvCategory.setText(mClassName);
		// The list is cleared and refilled rather than replaced, because the adapter was built
		// over it and is only refreshed with notifyDataSetChanged.
		mDataListCategory.clear();
		mDataListCategory.addAll(tempList);
		setAdapter();
	}
	
}
