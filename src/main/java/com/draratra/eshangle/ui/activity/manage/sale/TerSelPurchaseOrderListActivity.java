/*
 * Shows a paged list of sale orders fetched with request code "090014" and returns the tapped
 * order's id to the calling screen. The base list activity drives loading, refresh and delete, and
 * this subclass supplies the request parameters, parses responses into mDataList and binds the
 * adapter. Both normal and refresh responses are appended to the same mDataList, and only orders
 * with status 1 can be long-pressed for deletion.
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
import com.draratra.eshangle.ui.adapter.TerSelPurchaseOrderAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TerSelPurchaseOrderListActivity extends BaseListActivity{
	protected List<SaleOrderEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The list is created before super.onCreate, so it already exists for any hook the base
		// class calls while it is being created.
		if (mDataList == null)
		{
			mDataList = new ArrayList<SaleOrderEnitity>();
		}
		
		super.onCreate(savedInstanceState);
		mListView.setOnItemLongClickListener(this);
	}

	@Override
	protected Class getAddEditClass() {
		return TerSelPurchaseOrderListActivity.class;
	}

	@Override
	protected String getListTitle() {
		return "销售订单列表";
	}

	@Override
	protected String getDeleteDialogTip() {
		return "确定要删除该销售订单吗?";
	}

	@Override
	protected String getDeleteId() {
		// mDeletePos is set by the base class from the long-pressed row, so it indexes mDataList
		// directly.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return null;
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void setAdapter() {
		
		if(mAdapter == null)
		{
			mAdapter = new TerSelPurchaseOrderAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		
		mTlLoading.hide();

		// An empty result shows the no-data text in the footer; otherwise the footer is put into
		// status 3.
		if(mDataList.size() == 0)
		{
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		}else
		{
			mFootview.setStatus(3);
		}
		
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		
		String lastId = "";
		if(mDataList != null && mDataList.size() > 0)
		{
			// The last loaded order's pkId is sent as the paging cursor along with the page index;
			// an empty list sends "".
			lastId = mDataList.get(mDataList.size()-1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("090014", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent();
		// ListView positions count header rows, so the header count is subtracted to index
		// mDataList.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		setResult(RESULT_OK,it);
		super.finishAnimationActivity();
	}

	@Override
	protected void parseRequestListResult(String result) {
		
		List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance()
				.parseSaleOrderListRequestResult(result);

		if (tempList != null) {
			mDataList.addAll(tempList);
		}
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		
		// A refresh re-requests page 1 with one row more than is loaded, or 10 rows when nothing
		// is loaded; with 25 rows loaded, it asks for 26.
		int i = mDataList.size() == 0 ? 10 : mDataList
				.size() + 1;
		
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"090014", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SaleOrderEnitity> tempList = HttpParseHelper.getInstance()
				.parseSaleOrderListRequestResult(result);

		if (tempList != null) {
			mDataList.addAll(tempList);
		}
	}

	@Override
	protected boolean IsItemLongClickEnable(int position) {
		boolean isDelete = false;
		// Only status 1 returns true and allows the long-press delete; any other status shows a
		// toast and returns false.
		if(mDataList.get(position).getOrderStatus() == 1)
		{
			isDelete = true;
		}else
		{
			showToast(getString(R.string.tip_no_delete));
		}
		return isDelete;
	}
	
}
