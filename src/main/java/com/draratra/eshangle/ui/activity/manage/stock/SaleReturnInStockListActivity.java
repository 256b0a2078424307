/*
 * Lists sale return orders from request code "060035" and lets each row open its detail, go to
 * stock-in, or be rejected after confirmation. getRequestParam and parseRequestListResult serve
 * paged loads that append to mDataList. getRefreshRequestParam and parseRefreshRequestListResult
 * reload from page 1 and replace the list, and setAdapter redraws from that same list. Rejection
 * stores the row in mRejectPos and shows the tip dialog; on confirm, onClick posts
 * MSG_BACK_REJECT, and getRejectRequestParam reads mRejectPos.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnInStockListEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.adapter.SaleReturnInStockAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SaleReturnInStockListActivity extends BaseManageListActivity implements IAdapterClickListener {

	protected List<SaleReturnInStockListEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so getDataList and setAdapter never see null even if they
		// are called during base setup.
		if (mDataList == null) {
			mDataList = new ArrayList<SaleReturnInStockListEnitity>();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.manage_stock_sale_return_list);
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}
	@Override
	protected void setAdapter() {
		// The adapter is built once over mDataList, so later appends and clears show after
		// notifyDataSetChanged without a new adapter.
		if (mAdapter == null) {
			mAdapter = new SaleReturnInStockAdapter(mDataList);
			((SaleReturnInStockAdapter)mAdapter).setIAdapterClickListener(this);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list puts the no-data text in the footer.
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
		// The paging key is the pkId of the last loaded row, or empty on the first page, sent with
		// mCurPageIndex and Config.DEFAULT_PAGE_SIZE.
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("060035", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SaleReturnInStockListEnitity> tempList = HttpParseHelper.getInstance().parseSaleReturnInStockRequestResult(result);
		// Appends rather than replaces, so the next getRequestParam uses the new last row.
		mDataList.addAll(tempList);
	}

	@Override
	public void adapterClick(int id, int position) {
		Intent it = null;
		switch (id) {
			case R.id.rl_detail:
				it = new Intent(this, SaleReturnInStockDetailActivity.class);
				it.putExtra("id", mDataList.get(position).getPkId());
				// Only 299 is checked in onActivityResult; results for 300 are not handled here.
				super.startAnimationActivityForResult(it, 299);
				break;
			case R.id.btn_delivery:
				it = new Intent(this, SaleReturnInStockActivity.class);
				it.putExtra("id", mDataList.get(position).getPkId());
				super.startAnimationActivityForResult(it, 300);
				break;
			case R.id.btn_reject:
				// Stores the row and clears isPicking, so confirming the dialog sends MSG_BACK_REJECT
				// rather than MSG_BACK_PICKING.
				mRejectPos = position;
				isPicking = false;
				if (mTipDialog == null) {
					mTipDialog = new TipDialog(this, this);
				}
				mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
				mTipDialog.show();
				break;
			default:
				break;
		}
	}

	@Override
	protected Hashtable getRejectRequestParam() {
		// Uses the row that adapterClick saved in mRejectPos, so this must follow a reject tap.
		return HttpParamHelper.getInstance().getRejectRequestParm(
				mDataList.get(mRejectPos).getPkId(), "060038");
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Refresh restarts at page 1 and asks for enough rows to cover what is shown: 25 loaded
		// rows ask for 26, and an empty list asks for 10.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("060035",
				mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SaleReturnInStockListEnitity> tempList = HttpParseHelper
				.getInstance().parseSaleReturnInStockRequestResult(result);
		// A null parse keeps the current rows instead of clearing the list.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 299) {
				boolean refresh = data.getBooleanExtra("refresh", false);
				// Refreshes only when the detail screen reported refresh=true, as it does after a
				// successful verify or reject.
				if(refresh && mAdapter != null && mPullRefreshListView != null) {
					mPullRefreshListView.setRefreshing(false);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			// isPicking, which the reject branch of adapterClick clears, chooses between
			// MSG_BACK_PICKING and MSG_BACK_REJECT.
			if (isPicking) {
				mLoadingDialog.setMessage("正在配货中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_PICKING);
			} else {
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_reject));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			}

			break;

		default:
			break;
		}
	}
	
}
