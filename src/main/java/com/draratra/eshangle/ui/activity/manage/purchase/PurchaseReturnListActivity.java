/*
 * Shows a paged, searchable list of purchase return orders through the hooks BaseListActivity
 * calls for the title, request parameters, result parsing and adapter setup. Every hook reads or
 * writes the shared mDataList. Paging requests append parsed rows after the current last row,
 * while refresh requests reload from page 1 and replace the list. Tapping a row opens its detail
 * screen by pkId, and a long press allows deletion only for rows whose order status is "1".
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseReturnListEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.PurchaseReturnOrderAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 采购退货单列表
 * PurchaseReturnListActivity.java
 */
public class PurchaseReturnListActivity extends BaseListActivity {

	protected List<PurchaseReturnListEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate runs, so the list is already non-null when any hook reads
		// it.
		if (mDataList == null) {
			mDataList = new ArrayList<PurchaseReturnListEnitity>();
		}
		super.onCreate(savedInstanceState);
		// 添加长按点击事件
		mListView.setOnItemLongClickListener(this);
	}

	@Override
	protected Class getAddEditClass() {
		return PurchaseReturnOrderAddActivity.class;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_purchase_return_list);
	}

	@Override
	protected String getDeleteDialogTip() {
		return getString(R.string.sure_delete_purchase_return_order);
	}

	@Override
	protected String getDeleteId() {
		// mDeletePos comes from the base class and must be a valid index into mDataList when the
		// delete request is built.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return "100010";
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected void setAdapter() {
		// 设置Adapter
		if (mAdapter == null) {
			mAdapter = new PurchaseReturnOrderAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		// Runs on every call, not only at creation, so the one adapter picks up both appended
		// pages and refresh replacements.
		mAdapter.notifyDataSetChanged();

		mTlLoading.hide();

		// 判断是否未载入数据，是则在底部视图显示无数据提示
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview
					.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// 获取最后一条数据id
		String lastId = "";
		// The last row's pkId goes with the page index as a cursor for the next page; before
		// anything is loaded it stays the empty string.
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"100006", mSearchName,
				mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, PurchaseReturnDetailActivity.class);
		it.putExtra("id",
				mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		super.startAnimationActivity(it);

	}

	@Override
	protected void parseRequestListResult(String result) {
		List<PurchaseReturnListEnitity> tempList = HttpParseHelper.getInstance()
				.parsePurchaseReturnOrderListRequestResult(result);
		// Parsed rows are appended, so the list keeps the order in which pages arrive.
		mDataList.addAll(tempList);

	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// 获取加载数量.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"100006", mSearchName, 1,
				"", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<PurchaseReturnListEnitity> tempList = HttpParseHelper.getInstance()
				.parsePurchaseReturnOrderListRequestResult(result);
		// A null parse leaves the current rows in place; only a non-null list clears and replaces
		// them.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	protected boolean IsItemLongClickEnable(int position) {
		// 只有订单状态为1时才可以删除
		if (mDataList.get(position).getOrderStatus()
				.equals("1")) {
			return true;
		} else {
			showToast(getString(R.string.tip_no_delete));
			return false;
		}

	}

}
