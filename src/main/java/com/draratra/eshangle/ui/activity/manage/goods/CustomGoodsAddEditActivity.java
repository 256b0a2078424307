/*
 * Form for adding or editing a custom goods item; the title depends on whether an "enitity" extra
 * arrived, and the category selector is filled from a string array resource. Picking a category
 * opens SelectValueActivity, and the chosen index comes back through onActivityResult into the
 * same selector.
 */
package com.draratra.eshangle.ui.activity.manage.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.SwitchItem;

import java.util.HashMap;
import java.util.Hashtable;

public class CustomGoodsAddEditActivity extends BaseAddEditActivity implements ISelectItemListener {

	/** 名称 */
	private EditItem mEiName;

	/** 排序 */
	private EditItem mEiSort;

	/** 类别 */
	private SelectItem mSiCategory;

	/** 类别数据源 */
	protected HashMap<String, String> mCategorySourceMap;

	/** 是否显示 */
	private SwitchItem mSiDisplay;

	/** 传递的对象数据 */
	private GoodsEnitity mEnitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, whose findViewById calls need it.
		setContentView(R.layout.activity_custom_goods_add_edit);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mEiName = (EditItem) findViewById(R.id.ei_name);
		mEiSort = (EditItem) findViewById(R.id.ei_sort);
		mSiCategory = (SelectItem) findViewById(R.id.si_category);
		mSiDisplay = (SwitchItem) findViewById(R.id.si_display);
	}

	private void initData() {
		// 获取转递值，根据值进行区分是添加还是编辑
		mEnitity = (GoodsEnitity) getIntent().getSerializableExtra("enitity");

		if (mEnitity == null) {
			mTvTitle.setText(getString(R.string.manage_goods_add_custom));
		} else {
			mTvTitle.setText(getString(R.string.manage_goods_edit_custom));
		}

		if (mCategorySourceMap == null) {
			mCategorySourceMap = new HashMap<String, String>();
		}
		// Each category name maps to its array index plus 10000 as a string, e.g. the third entry
		// (i = 2) gets "10002"; a repeated name keeps the code of its last position.
		String[] payway = this.getResources().getStringArray(R.array.catogory_type);
		for (int i = 0; i < payway.length; i++) {
			mCategorySourceMap.put(payway[i], new StringBuilder(String.valueOf(i + 10000)).toString());
		}
		mSiCategory.setISelectItemListener(this);
		mSiCategory.setSourceData(mCategorySourceMap);
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		return null;
	}

	@Override
	protected void setContactName(String name) {

	}

	@Override
	protected void setContactPhone(String phone) {
	}

	@Override
	protected void sendRefreshBroadcast(String result) {

	}

	@Override
	public void selectClick(int id) {
		Intent intent = new Intent(this, SelectValueActivity.class);
		intent.putExtra("values", mSiCategory.getSelectList());
		// Request code 199 ties this launch to the matching case in onActivityResult.
		super.startAnimationActivityForResult(intent, 199);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 199:
			if (resultCode == Activity.RESULT_OK) {
				// Falls back to index 0 when the result carries no "select" extra.
				int select = data.getIntExtra("select", 0);
				mSiCategory.select(select);
			}
			break;

		}
	}

}
