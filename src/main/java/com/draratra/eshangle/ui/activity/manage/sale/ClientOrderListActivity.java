/*
 * Shows a paged, searchable list of client sale orders on top of the shared list screen in
 * BaseListActivity, with add, delete and long-press actions switched off. Loading more sends the
 * id of the last loaded order and appends the parsed rows to mDataList. Refresh asks again from
 * page one for enough rows to cover what is already loaded, then replaces the list. Tapping a row
 * opens that order's detail screen.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.adapter.SaleOrderAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 客户订单
 * 
 */
public class ClientOrderListActivity extends BaseListActivity {
	protected List<SaleOrderEnitity> mDataList; // 数据列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate so it is non-null for anything the base setup
		// calls; an existing list is kept rather than replaced.
		if (mDataList == null) {
			mDataList = new ArrayList<SaleOrderEnitity>();
		}
		super.onCreate(savedInstanceState);
		// The add button is hidden because getAddEditClass gives no add/edit screen.
		mIvAdd.setVisibility(View.GONE);
	}

	@Override
	protected Class getAddEditClass() {
		return null;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_client_order_title);
	}

	@Override
	protected String getDeleteDialogTip() {
		return null;
	}

	@Override
	protected String getDeleteId() {
		return null;
	}

	@Override
	protected boolean IsItemLongClickEnable(int position) {
		return false;
	}

	@Override
	protected String getDeleteRequestCode() {
		return null;
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected void setAdapter() {
		// The adapter is built once around mDataList, so later calls only need to notify it that
		// the shared list has changed.
		if (mAdapter == null) {
			mAdapter = new SaleOrderAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list shows the no-data text in the footer; otherwise the footer is set to
		// status 3.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		String lastId = "";
		// The pkId of the last loaded order marks where the next page starts; it stays empty when
		// nothing is loaded yet.
		if (mDataList != null && mDataList.size()>0) {
			lastId = mDataList.get(mDataList.size()-1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"090008", mSearchName,
				mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, SaleOrderDetailActivity.class);
		// The list position counts header views, so it is shifted back to a data index: with one
		// header, position 1 maps to mDataList item 0.
		it.putExtra("id",
				mDataList
						.get(position - mListView.getHeaderViewsCount()).getPkId());
		super.startAnimationActivity(it);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance().parseSaleOrderListRequestResult(result);
		// Each loaded page is appended, which keeps earlier pages and the lastId paging key in
		// order.
		mDataList.addAll(tempList);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Refresh re-fetches everything already shown in one request: with 20 loaded rows it asks
		// page 1 for 21 rows, and with none it asks for 10.
		int i = (mDataList.size() == 0 ? 10 : mDataList.size() + 1);
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"090008", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance().parseSaleOrderListRequestResult(result);
		// Rows are replaced only when parsing returns a list, so a null result leaves the current
		// rows on screen.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

}
