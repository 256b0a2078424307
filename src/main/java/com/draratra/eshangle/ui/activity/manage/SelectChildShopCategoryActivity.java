/*
 * Shows the child shop categories under one parent and drills down in place until a leaf is
 * picked. initData takes className, parentId, enitity and isStockSearch from the intent and loads
 * the children of parentId through getAllChildShopCategory. A tapped row that has children becomes
 * the current parent and its children replace the list. A leaf is returned as the "enitity" extra
 * with RESULT_OK. The select-all button appears only when isStockSearch was passed and returns the
 * current parent.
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
import com.draratra.eshangle.data.enitity.ShopCategoryEnitity;
import com.draratra.eshangle.logic.DatabaseHelper;
import com.draratra.eshangle.ui.adapter.ShopCategoryAdapter;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectChildShopCategoryActivity extends BaseSwipeWorkerFragmentActivity implements
		AdapterView.OnItemClickListener {

	// 标题
	private ImageView mIvBack;
	private TextView mTvTitle;
	private Button btnSelAll = null;

	private TextView mTvCategory;
	private ListView mLvCategory;
	private ShopCategoryAdapter mAdapterCategory;
	private List<ShopCategoryEnitity> mDataListCategory;
	// 父级
	private ShopCategoryEnitity mParentCategory;

	/**
	 * Opened in initData and reused by every tap in onItemClick to look up children.
	 */
	private DatabaseHelper mDatabaseHelper;
	private String mClassName = "";
	private String mParentId = "";

	public SelectChildShopCategoryActivity() {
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
		mTvTitle.setText("选择店铺分类");
		// 初始化数据
		Intent data = getIntent();
		mClassName = data.getStringExtra("className");
		mParentId = data.getStringExtra("parentId");
		String isStockSearch = getIntent().getStringExtra("isStockSearch");
		// A missing isStockSearch extra hides select-all, so the caller only ever gets a leaf
		// back.
		if(isStockSearch == null){
			btnSelAll.setVisibility(View.INVISIBLE);
		}
		mParentCategory = (ShopCategoryEnitity)data.getSerializableExtra("enitity");
		mTvCategory.setText(mClassName);

		if (mDataListCategory == null) {
			mDataListCategory = new ArrayList<ShopCategoryEnitity>();
		}
		mDatabaseHelper = new DatabaseHelper(this);
		mDataListCategory.addAll(mDatabaseHelper.getAllChildShopCategory(mParentId));

		setAdapter();
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		if (mAdapterCategory == null) {
			mAdapterCategory = new ShopCategoryAdapter(mDataListCategory);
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
		String parentId = mDataListCategory.get(position).getPkId();//获取父类ID
		// An empty or null child list marks the tapped row as a leaf, which is returned at once.
		List<ShopCategoryEnitity> tempList = mDatabaseHelper.getAllChildShopCategory(parentId);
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
		// Clearing and refilling the same list keeps the adapter, which was created over it,
		// showing the new level after notifyDataSetChanged.
		mDataListCategory.clear();
		mDataListCategory.addAll(tempList);
		setAdapter();
	}
	
}
