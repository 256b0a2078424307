/*
 * Shows a paged list of stock transfers, built on the base manage-list screen. It fetches pages
 * with service code "030009", sending the search text, the page index and the id of the last
 * loaded row as a cursor, and parses each reply into SaleOrderEnitity rows held in mDataList. A
 * refresh asks for page 1, sized to cover every loaded row, and replaces the list. Row buttons
 * open the detail or edit screens with the tapped entity, or show a transfer confirmation; the add
 * icon opens the add screen.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.adapter.StockTransferAdapter;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class StockTransferListActivity extends BaseManageListActivity implements
		IAdapterClickListener {
	private ImageView mIvAdd;
	protected List<SaleOrderEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mDataList == null) {
			// Created before super.onCreate, so any override the base calls during its setup sees
			// a non-null list.
			mDataList = new ArrayList<SaleOrderEnitity>();
		}
		super.onCreate(savedInstanceState);

		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvAdd.setOnClickListener(this);
		mIvAdd.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_stock_tranfer);
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected void setAdapter() {
		// The adapter is bound to mDataList once; later calls only notify it. An empty list turns
		// the footer into a "no data" message, and otherwise the footer gets status 3.
		if (super.mAdapter == null) {
			mAdapter = new StockTransferAdapter(mDataList);
			((StockTransferAdapter) mAdapter).setIAdapterClickListener(this);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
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
			// The pkId of the last loaded row is the cursor for the next page; it is empty before
			// the first page.
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"030009", mSearchName, mCurPageIndex,
				lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SaleOrderEnitity> tempList = null;
		tempList = HttpParseHelper.getInstance().parseSaleOrderListRequestResult(result);
		// Appends rather than replaces, so the pages build up in load order.
		mDataList.addAll(tempList);
	}

	@Override
	public void adapterClick(int id, int position) {
		switch (id) {
		case R.id.btn_detail:
			Intent is = new Intent(this, StockTransferDetailActivity.class);
			// Detail and edit both receive the row under "enitity", the key
			// StockTransferEditActivity reads.
			is.putExtra("enitity", mDataList.get(position));
			super.startAnimationActivity(is);
			break;
		case R.id.btn_transfer:
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle(getString(R.string.manage_stock_tranfer_sure));
			mTipDialog.show();
			break;
		case R.id.btn_edit:
			Intent it = new Intent(this, StockTransferEditActivity.class);
			it.putExtra("enitity", mDataList.get(position));
			super.startAnimationActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add:
			Intent is = new Intent(this, StockTransferAddActivity.class);
			super.startAnimationActivity(is);
			break;
		default:
			break;
		}
	}

	@Override
	protected Hashtable getRejectRequestParam() {
		return null;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Asks for enough rows to cover what is already loaded: with 0 rows it asks for 10, and
		// with 25 rows for 26, always from page 1 with no cursor.
		int lastSize = mDataList.size() == 0 ? 10
				: mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"030009", mSearchName, 1, "", lastSize);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SaleOrderEnitity> tempList = null;
		tempList = HttpParseHelper.getInstance().parseSaleOrderListRequestResult(result);
		// The list is replaced only when parsing gives a list, so a null parse keeps the rows
		// already shown.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
}
