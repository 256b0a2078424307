/*
 * Lists outbound sale orders page by page and lets each row open its detail, start picking, open
 * the outbound screen, or reject the order. Paging sends the pkId of the last loaded item as a
 * cursor. A refresh re-requests page 1 sized to cover the loaded rows and replaces the list. Row
 * buttons store the row in mRejectPos and the action in isPicking before showing the confirm
 * dialog; the sure button then sends the matching background message. Detail and outbound screens
 * are opened with request 299, and a refresh=true result triggers a pull refresh.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOutStockEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.adapter.SaleOutStockAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 销售单列表界面
 */
public class SaleOutStockListActivity extends BaseManageListActivity
		implements IAdapterClickListener {
	/**
	 * Backing list shared with the adapter; created before super.onCreate so it already exists
	 * when the base class's creation runs.
	 */
	protected List<SaleOutStockEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mDataList == null)
			mDataList = new ArrayList<SaleOutStockEnitity>();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected String getListTitle() {
		return getString(R.string.manage_sale_delivery_list);
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected void setAdapter() {
		// The adapter is created and bound once and keeps the same list; later calls only notify
		// it.
		if (mAdapter == null) {
			mAdapter = new SaleOutStockAdapter(mDataList);
			((SaleOutStockAdapter) mAdapter).setIAdapterClickListener(this);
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
		// Cursor for the next page: pkId of the last loaded item, empty for the first page.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0)
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"060001", mSearchName, mCurPageIndex,
				lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SaleOutStockEnitity> tempList = HttpParseHelper.getInstance()
				.parseSaleOutStockListRequestResult(result);
		// Appends the page; a null parse result leaves the list unchanged.
		if (tempList != null)
			mDataList.addAll(tempList);
	}

	@Override
	public void adapterClick(int id, int position) {
		switch (id) {
		case R.id.btn_delivery:
			// Status 3 asks to confirm picking for this row; other statuses open the outbound
			// screen directly.
			if(mDataList.get(position).getOrderStatus() == 3){
				mRejectPos = position;
				isPicking = true;
				if (mTipDialog == null)
					mTipDialog = new TipDialog(this, this);
				mTipDialog.setTitle("确定要配货吗？");
				mTipDialog.show();
			}else{
				Intent it = new Intent(this, SaleOutStockActivity.class);
				it.putExtra("id", mDataList.get(position).getPkId());
				it.putExtra("cliplace", mDataList.get(position).getCliplace());
				super.startAnimationActivityForResult(it, 299);
			}
			break;
		case R.id.btn_reject:
			// Remembered row used by getRejectRequestParam; isPicking=false routes the sure button
			// to the reject request.
			mRejectPos = position;
			isPicking = false;
			if (mTipDialog == null)
				mTipDialog = new TipDialog(this, this);
			mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
			mTipDialog.show();
			break;
		case R.id.rl_detail:
			Intent it = new Intent(this, SaleOutStockDetailActivity.class);
			it.putExtra("id", mDataList.get(position).getPkId());
			it.putExtra("cliplace", mDataList.get(position).getCliplace());
			super.startAnimationActivityForResult(it, 299);
			break;
		default:
			break;
		}
	}

	@Override
	protected Hashtable getRejectRequestParam() {
		return HttpParamHelper.getInstance().getSaleOutStockRejectRequestParm(
				mDataList.get(mRejectPos).getPkId());
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		int i;
		// Refresh size covers everything loaded plus one, e.g. 7 rows loaded requests 8 rows from
		// page 1; an empty list requests 10.
		i = 0 == mDataList.size() ? 10 : mDataList.size()
				+ 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"060001", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SaleOutStockEnitity> tempList = HttpParseHelper.getInstance()
				.parseSaleOutStockListRequestResult(result);
		// Replaces the list only when parsing succeeds, so a failed refresh keeps the old rows.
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
				// Only a returned refresh=true triggers the pull refresh; the detail and outbound
				// screens set it after a successful action.
				boolean refresh = data.getBooleanExtra(
						"refresh", false);
				if (refresh && mAdapter != null && mPullRefreshListView != null)
					mPullRefreshListView.setRefreshing(false);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing())
				mTipDialog.dismiss();
			if (mLoadingDialog == null)
				mLoadingDialog = new LoadingDialog(this);
			// isPicking, set in adapterClick, decides whether the confirmed action is picking or
			// rejection.
			if (isPicking) {// 配货
				mLoadingDialog.setMessage("正在配货中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_PICKING);
			} else {// 作废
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
