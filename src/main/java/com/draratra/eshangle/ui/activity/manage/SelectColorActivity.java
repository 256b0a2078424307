/*
 * Lets the user pick and name colors for one goods type, and returns the selected colors in the
 * "colors" extra. getRequestParam supplies the request for the type passed as "gtId", and
 * parseRequestListResult takes its response text. parseRequestListResult rebuilds mDataList and
 * marks the colors the caller already chose. The refresh and reject parameter hooks return null,
 * and the refresh parser is empty. The adapter reports taps and name edits as a row position plus
 * a serial within that row, which map to index position * 3 + serial in mDataList.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.listener.ISelectColorClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.adapter.SelectColorAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SelectColorActivity extends BaseManageListActivity implements AdapterView.OnItemClickListener, ISelectColorClickListener {
	private List<GoodsColorEnitity> mDataList;
	private String mGtId = ""; // 商品类型Id
	private ArrayList<GoodsColorEnitity> mGoodsColors; // 已经选择的颜色列表
	private Button mBtnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsColorEnitity>();
		}
		mGtId = getIntent().getStringExtra("gtId");
		// mGoodsColors is null when the caller passes no preselected colors;
		// parseRequestListResult checks for that.
		mGoodsColors = (ArrayList<GoodsColorEnitity>) getIntent().getSerializableExtra("mGoodsColors");
		super.onCreate(savedInstanceState);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		findViewById(R.id.iv_add).setVisibility(View.GONE);
		// Pull refresh is turned off and the footer is taken out of the list. setAdapter adds it
		// back, non-selectable, only to show the no-data text.
		setRefreshAble(false);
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
				// Only selected colors are returned. A selected color with an empty name stops the
				// save with a toast before any result is set.
				ArrayList<GoodsColorEnitity> mSelectList = new ArrayList<GoodsColorEnitity>();
				for (int i = 0; i < mDataList.size(); i++) {
					if (mDataList.get(i).isSelect()){
						if (mDataList.get(i).getName().equals("")){
							showToast("名称不能为空!");
							return;
						}else{
							mSelectList.add(mDataList.get(i));
						}
					}
				}
				// With nothing selected the screen stays open and shows a prompt.
				if (mSelectList.size() == 0) {
					showToast(R.string.manage_select_color_first);
					break;
				}
				Intent it = new Intent();
				it.putExtra("colors", mSelectList);
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
				break;
			default:
				break;
		}
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_select_color);
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new SelectColorAdapter(mDataList, this);
			mListView.setAdapter(mAdapter);
		}

		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// On an empty result the footer is removed and re-added as non-selectable. This keeps the
		// no-data text from being clicked and from being added twice.
		if (mDataList.size() == 0) {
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
		return null;
	}

	@Override
	protected Hashtable getRejectRequestParam() {
		return null;
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<GoodsColorEnitity> tempList = HttpParseHelper.getInstance()
				.parseGoodsColorListRequestResult(result);
		// The list is replaced rather than appended, so a repeated load does not duplicate colors.
		if (mDataList != null) {
			mDataList.clear();
		}
		mDataList.addAll(tempList);
		// Each color the caller already chose replaces the server item with the same pkId and is
		// marked selected, so its earlier name is kept. For example, a preselected color matching
		// the third server item becomes mDataList[2].
		for (int i = 0; (mGoodsColors != null) && (mGoodsColors.size() > 0) && (i < mGoodsColors.size()); i++) {
			for (int j = 0; j < mDataList.size(); j++) {
				if (mGoodsColors.get(i).getPkId().equals(mDataList.get(j).getPkId())) {
					mDataList.set(j, mGoodsColors.get(i));
					mDataList.get(j).setSelect(true);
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
		// Rows hold three colors, so row 2, serial 1 toggles mDataList[7]. Selecting hands that
		// cell to the adapter as the edit position and opens the keyboard. Deselecting sets the
		// position to (-1, -1) and hides the keyboard.
		mDataList.get(position * 3 + serial).setSelect(!mDataList.get(position * 3 + serial).isSelect());
		if (mDataList.get(position * 3 + serial).isSelect()) {
			((SelectColorAdapter)mAdapter).setCurEditPosition(position, serial);
			showSoftInput();
		} else {
			((SelectColorAdapter)mAdapter).setCurEditPosition(-1, -1);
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
		// Name edits are written straight into the item, so the save button reads the latest
		// names.
		mDataList.get(position * 3 + serial).setName(strName);
	}
}
