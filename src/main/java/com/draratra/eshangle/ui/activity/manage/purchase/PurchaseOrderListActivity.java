/*
 * Shows the purchase order list through BaseListActivity's paging, refresh and delete flow. Orders
 * are keyed by getPkId. The add button opens PurchaseOrderAddActivity. A row tap opens
 * PurchaseOrderDetailActivity with the order id. A long press leads to deletion only when
 * IsItemLongClickEnable allows it. Paging appends parsed pages, and a refresh replaces the list
 * with page one, sized to cover the rows already loaded.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseListkEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.PurchaseOrderAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PurchaseOrderListActivity extends BaseListActivity {
	
	protected List<PurchaseListkEnitity> mDataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate, so the overrides never see a null list during
		// base setup.
		if (mDataList == null) mDataList = new ArrayList<PurchaseListkEnitity>();
		super.onCreate(savedInstanceState);

		// Long press is enabled here, unlike the supplier list. IsItemLongClickEnable below
		// filters which rows qualify.
		mListView.setOnItemLongClickListener(this);
	}

	@Override
	protected Class getAddEditClass() {
		return PurchaseOrderAddActivity.class;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_purchase_order_list);
	}

	@Override
	protected String getDeleteDialogTip() {
		return getString(R.string.sure_delete_purchase_order);
	}

	@Override
	protected String getDeleteId() {
		// The delete request uses the order's pkId at the index the base class stored in
		// mDeletePos.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return "100005";
	}
	
	@Override
	protected List getDataList() {
		return mDataList;
	}
	
	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new PurchaseOrderAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		
		mTlLoading.hide();
		// An empty result shows the no-data footer text. Otherwise the footer status is set to 3.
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
		if (mDataList != null && mDataList.size() > 0) {
			// Paging sends the pkId of the last loaded order, or "" before the first page.
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("100001", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent it = new Intent(this, PurchaseOrderDetailActivity.class);
		// The header count is subtracted so that taps map to data indices. The detail screen
		// receives the pkId under "id".
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		super.startAnimationActivity(it);
	}
	
	@Override
	protected void parseRequestListResult(String result) {
		List<PurchaseListkEnitity> tempList = HttpParseHelper.getInstance().parsePurchaseOrderListRequestResult(result);
		mDataList.addAll(tempList);
	}
	
	@Override
	protected Hashtable getRefreshRequestParam() {
		// A refresh requests page one sized to the current count plus one, or 10 if empty. For
		// example, 30 loaded orders request 31.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("100001", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<PurchaseListkEnitity> tempList = HttpParseHelper.getInstance().parsePurchaseOrderListRequestResult(result);
		// A null parse result leaves the existing orders untouched.
		if(tempList != null){
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	protected boolean IsItemLongClickEnable(int position) {
		boolean lb = true;
		// Only orders whose status equals "1" may be long-pressed. Any other status returns false
		// and shows the cannot-delete toast.
		if(!mDataList.get(position).getOrderStatus().equals("1")){
			lb = false;
			showToast(getString(R.string.tip_no_delete));
		}
		return lb;
	}
}
