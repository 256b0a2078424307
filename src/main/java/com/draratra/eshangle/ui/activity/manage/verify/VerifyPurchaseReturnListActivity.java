/*
 * Lists purchase-return orders awaiting verification and pages them through the base list
 * activity. getRequestParam asks for the next page after the last loaded pkId, and
 * parseRequestListResult appends that page. A refresh asks again from page 1 with a size that
 * covers the whole current list, and replaces the list. Tapping an item opens
 * PurchaseReturnDetailActivity in verify mode. A RESULT_OK with "refresh" set on return pulls the
 * list to refresh.
 */
package com.draratra.eshangle.ui.activity.manage.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseReturnVerifyListEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnDetailActivity;
import com.draratra.eshangle.ui.adapter.VerifyPurchaseReturnAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 采购退货审核列表
 * 
 */
public class VerifyPurchaseReturnListActivity extends
		BaseManageListActivity implements AdapterView.OnItemClickListener {

	/**
	 * One list is shared by the adapter, the paging cursor and item lookups. It is only appended
	 * to or cleared and refilled, never replaced.
	 */
	protected List<PurchaseReturnVerifyListEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so the list is already non-null while base-class code
		// runs inside that call.
		if (mDataList == null) {
			mDataList = new ArrayList<PurchaseReturnVerifyListEnitity>();
		}
		super.onCreate(savedInstanceState);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected String getListTitle() {
		return "采购退货审核列表";
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected void setAdapter() {
		// The adapter is created once over mDataList, so later changes to the list appear after
		// notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new VerifyPurchaseReturnAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();

		mTlLoading.hide();

		// An empty list shows the no-data text in the footer. Otherwise the footer is set to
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
		// The first request sends an empty lastId. Later pages send the pkId of the last loaded
		// entry.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1)
					.getPkId();
		}
		return HttpParamHelper.getInstance()
				.getCommonListRequestParm("070010",mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<PurchaseReturnVerifyListEnitity> tempList = HttpParseHelper
				.getInstance().parsePurchaseReturnVerifyListRequestResult(result);
		// Appends without clearing, so each page adds to what is already loaded.
		mDataList.addAll(tempList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, PurchaseReturnDetailActivity.class);
		// ListView positions count header rows, so the header count is subtracted. For example,
		// with one header, position 1 maps to index 0.
		it.putExtra("id", mDataList.get(
				position - mListView.getHeaderViewsCount()).getPkId());
		it.putExtra("isVerify", true);
		super.startAnimationActivityForResult(it, 1);
	}

	@Deprecated
	private void adapterClick(int id, int position) {
		Intent it = null;
		switch (id) {
		case R.id.btn_reject:
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			// Stores the row whose reject is being confirmed. getRejectRequestParam reads it
			// later.
			mRejectPos = position;
			mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
			mTipDialog.show();
			break;
		case R.id.btn_verify:
			it = new Intent(this, VerifySaleActivity.class);
			it.putExtra("id", mDataList.get(position).getPkId());
			super.startAnimationActivityForResult(it, 1);
			break;
		case R.id.btn_detail:
			it = new Intent(this, SaleOrderDetailActivity.class);
			it.putExtra("id", mDataList.get(position).getPkId());
			super.startAnimationActivity(it);
			break;
		}
	}

	@Override
	protected Hashtable getRejectRequestParam() {
		// Rejects the entry at mRejectPos, so that index must still be valid in mDataList when
		// this runs.
		return HttpParamHelper.getInstance().getRejectRequestParm(
				mDataList.get(mRejectPos).getPkId(),
				"070003");
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// An empty list asks for 10 rows, otherwise one more row than is loaded. For example, 25
		// loaded rows give a page-1 request for 26.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("070010", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<PurchaseReturnVerifyListEnitity> tempList = HttpParseHelper
				.getInstance().parsePurchaseReturnVerifyListRequestResult(result);
		// The list is cleared only when parsing returned a list, so a null result keeps the
		// current rows.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only results from the detail screen (request code 1) that carry refresh=true, with
			// the adapter and pull view present, set the pull view refreshing.
			if (requestCode == 1) {
				boolean refresh = data.getBooleanExtra("refresh", false);
				if (refresh) {
					if (mAdapter != null) {
						if (mPullRefreshListView != null) {
							mPullRefreshListView.setRefreshing(false);
						}
					}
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
			
			// The loading dialog is created once and reused. Its message is set again on every
			// confirm.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			// Confirm sends MSG_BACK_PICKING while isPicking is set, otherwise MSG_BACK_REJECT.
			if(isPicking){
				mLoadingDialog.setMessage("正在配货中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_PICKING);
			}else{
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_reject));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			}
			break;
		}
	}
}
