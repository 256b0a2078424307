/*
 * Shows a paged list of sales waiting for review; each tap opens VerifySaleActivity for that row.
 * mDataList is shared with the adapter. New pages are appended using the current page index and
 * the last row's primary key, while a refresh reloads page 1 sized to cover every loaded row.
 * mRejectPos chooses which row's key getRejectRequestParam sends with service "070003".
 */
package com.draratra.eshangle.ui.activity.manage.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleVerifyEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.adapter.VerifySaleAdapter;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @className VerifySaleListActivity
 * @description 销售审核的列表页面
 */
public class VerifySaleListActivity extends BaseManageListActivity implements
		AdapterView.OnItemClickListener {

	protected List<SaleVerifyEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate, so it is never null from then on.
		if (mDataList == null) {
			mDataList = new ArrayList<SaleVerifyEnitity>();
		}
		super.onCreate(savedInstanceState);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_sale_verify_list);
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected void setAdapter() {
		// The adapter is created once around the shared list, and later calls only notify it of
		// changes.
		if (mAdapter == null) {
			mAdapter = new VerifySaleAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list shows the no-data text in the footer; otherwise the footer is set to
		// status 3.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else
			mFootview.setStatus(3);
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// The last row's primary key goes with the page index; on the first load it stays empty.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"070001",
				mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SaleVerifyEnitity> tempList = HttpParseHelper.getInstance()
				.parseSaleVerifyListRequestResult(result);
		// Appends the parsed page to the rows already loaded.
		mDataList.addAll(tempList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, VerifySaleActivity.class);
		// Subtracts the list's header views so the tap maps to a data row. For example, position 3
		// with one header opens row 2.
		it.putExtra("id", mDataList.get(position
				- mListView.getHeaderViewsCount()).getPkId());
		super.startAnimationActivityForResult(it, 1);
	}

	@Deprecated
	private void adapterClick(int id, int position) {
		switch (id) {
		case R.id.btn_reject:
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			// Remembers the row so getRejectRequestParam can send its key once the dialog is
			// confirmed.
			mRejectPos = position;
			mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
			mTipDialog.show();
			break;

		case R.id.btn_verify:
			Intent it = new Intent(this, VerifySaleActivity.class);
			it.putExtra("id", mDataList.get(position).getPkId());
			super.startAnimationActivityForResult(it, 1);
			break;

		case R.id.btn_detail:
			it = new Intent(this, SaleOrderDetailActivity.class);
			it.putExtra("id", mDataList.get(position).getPkId());
			super.startAnimationActivity(it);
			break;

		default:
			break;
		}
	}

	@Override
	protected Hashtable getRejectRequestParam() {
		return HttpParamHelper.getInstance().getBaseDataCommonRequestParm(
				"070003",
				mDataList.get(mRejectPos).getPkId());
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Reloads from page 1 and asks for every loaded row plus one. For example, 20 rows request
		// 21, and an empty list requests 10.
		int pageSize = mDataList.size() == 0 ? 10 : mDataList
				.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"070001",
				mSearchName, 1, "", pageSize);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SaleVerifyEnitity> tempList = HttpParseHelper.getInstance()
				.parseSaleVerifyListRequestResult(result);
		// A null parse leaves the current rows untouched instead of clearing them.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				boolean refresh = data.getBooleanExtra("refresh", false);
				// Runs only when the detail screen reported a change and both the adapter and the
				// pull list exist.
				if (refresh && mAdapter != null && mPullRefreshListView != null) {
					mPullRefreshListView.setRefreshing(false);
				}
				break;

			default:
				break;
			}
		}
	}
}
