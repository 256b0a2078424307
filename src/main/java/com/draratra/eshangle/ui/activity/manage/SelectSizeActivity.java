/*
 * Size picker built on BaseManageListActivity: getRequestParam supplies code "050006" with the
 * gtId from the intent, and parseRequestListResult fills mDataList. The sizes the caller passed
 * in, marked selected, then replace fetched items with the same pkId. The adapter shows three
 * sizes per row, so each (position, serial) callback maps to index position*3+serial. Toggling an
 * item selects it and opens the keyboard for its name, and name edits are written straight back.
 * Save returns every selected size as "sizes", refusing empty names and an empty selection.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.listener.ISelectColorClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.adapter.SelectSizeAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 选择商品尺码的页面
 */
public class SelectSizeActivity extends BaseManageListActivity implements  AdapterView.OnItemClickListener, ISelectColorClickListener {

	private List<GoodsSizeEnitity> mDataList;

	/**
	 * Sizes chosen earlier by the caller; each is marked selected so it shows as picked once
	 * merged into the list.
	 */
	private ArrayList<GoodsSizeEnitity> mGoodsSizes;

	private String mGtId = "";
	private Button mBtnSend;// 保存按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsSizeEnitity>();
		}
		mGtId = getIntent().getStringExtra("gtId");
		mGoodsSizes = (ArrayList<GoodsSizeEnitity>) getIntent().getSerializableExtra("mGoodsSizes");
		if (mGoodsSizes != null) {
			for (int i = 0; i < mGoodsSizes.size(); i++) {
				mGoodsSizes.get(i).setSelect(true);
			}
		}

		super.onCreate(savedInstanceState);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		findViewById(R.id.iv_add).setVisibility(View.GONE);
		setRefreshAble(false);
		// Refresh is off and the footer is removed; setAdapter re-adds it only to show the no-data
		// text.
		mListView.removeFooterView(mFootview);

		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mBtnSend.setVisibility(View.VISIBLE);
		mBtnSend.setText(getString(R.string.common_text_save));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			hideSoftInput(this);
			super.finishAnimationActivity();
			break;
		case R.id.btn_send:
			hideSoftInput(this);
			ArrayList<GoodsSizeEnitity> mSelectList = new ArrayList<GoodsSizeEnitity>();
			for (int i = 0; i < mDataList.size(); i++) {
				if (mDataList.get(i).isSelect()) {
					// Only an exact empty string is rejected; a name of "  " passes. The first
					// empty name stops the save with no result set.
					if (mDataList.get(i).getName().equals("")) {
						showToast("名称不能为空!");
						return;
					}
					mSelectList.add(mDataList.get(i));
				}
			}
			// With nothing selected, a toast is shown and the screen stays open.
			if (mSelectList.size() == 0) {
				showToast(R.string.manage_select_size_first);
				break;
			}
			Intent it = new Intent();
			it.putExtra("sizes", mSelectList);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_select_size);
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new SelectSizeAdapter(mDataList, this);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		if (mDataList.size() == 0) {
			// Removing the footer before adding it keeps a repeated call from attaching it twice;
			// it is added as non-selectable.
			mListView.removeFooterView(mFootview);
			mListView.addFooterView(mFootview, null, false);
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		return HttpParamHelper.getInstance().getBaseDataCommonRequestParm("050006", mGtId);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Refresh and reject requests are not used here, matching setRefreshAble(false).
		return null;
	}

	@Override
	protected Hashtable getRejectRequestParam() {
		return null;
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<GoodsSizeEnitity> tempList = HttpParseHelper.getInstance().parseGoodsSizeListRequestResult(result);
		if (mDataList != null) {
			mDataList.clear();
		}
		mDataList.addAll(tempList);

		// 已选中的尺码替换列表中相同 pkId 的项
		for (int i = 0; mGoodsSizes != null && mGoodsSizes.size() > 0 && i < mGoodsSizes.size(); i++) {
			for (int j = 0; j < mDataList.size(); j++) {
				if (mGoodsSizes.get(i).getPkId().equals(mDataList.get(j).getPkId())) {
					mDataList.set(j, mGoodsSizes.get(i));
				}
			}
		}
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onColorClick(int position, int serial) {
		// Three items per row: position 2, serial 1 toggles index 7.
		mDataList.get(position * 3 + serial).setSelect(!mDataList.get(position * 3 + serial).isSelect());
		if (mDataList.get(position * 3 + serial).isSelect()) {
			((SelectSizeAdapter) mAdapter).setCurEditPosition(position, serial);
			showSoftInput();
		} else {
			((SelectSizeAdapter) mAdapter).setCurEditPosition(-1, -1);
			hideSoftInput(this);
		}
		setAdapter();
	}

	@Override
	public void onColorLongClick(int position, int serial) {

	}

	@Override
	public void onColorClickIcon(int position, int serial) {

	}
	@Override
	public void onColorNameChange(int position, int serial, String strName) {
		// Writes to the item without refreshing the adapter; the save handler reads this name when
		// it collects the selection.
		mDataList.get(position * 3 + serial).setName(strName);
	}

}
