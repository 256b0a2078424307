/*
 * Lists purchase-in-stock orders page by page, with BaseManageListActivity driving loading,
 * refresh and dialogs. This subclass builds the request parameters under list code "060004",
 * parses each response into mDataList and binds it through PurchaseInStockListAdapter. Adapter
 * clicks open stock entry (request 300), open the detail screen (request 299) or record a row and
 * ask for reject confirmation. The confirm button then queues a background message for the base
 * class to act on. A detail screen that returns "refresh" restarts the pull-to-refresh.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseInStockListEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.adapter.PurchaseInStockListAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PurchaseInStockListActivity extends BaseManageListActivity implements IAdapterClickListener {
	protected List<PurchaseInStockListEnitity> mDataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate, so anything the base class does during
		// creation finds a non-null list.
		if (mDataList == null) {
			mDataList = new ArrayList<PurchaseInStockListEnitity>();
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected String getListTitle() {
		return getString(R.string.title_purchase_instock);
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected void setAdapter() {
		// The adapter is created and attached only once; later calls just notify it that mDataList
		// changed.
		if (mAdapter == null) {
			mAdapter = new PurchaseInStockListAdapter(mDataList);
			((PurchaseInStockListAdapter) mAdapter).setIAdapterClickListener(this);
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
		// The last loaded item's pkId is sent for paging; on the first page, with an empty list,
		// it stays "".
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() -1).getPkId();
		}
		
		return HttpParamHelper.getInstance().getCommonListRequestParm("060004", 
				mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<PurchaseInStockListEnitity> tempList = HttpParseHelper.getInstance().parsePurchaseInStockListModifyRequestResult(result);
		// Pages are appended, so mDataList grows with each load until a refresh replaces it.
		mDataList.addAll(tempList);
	}

	@Override
	public void adapterClick(int id, int position) {
		switch (id) {
		case R.id.btn_delivery:
			Intent it = new Intent(this, PurchaseInStockActivity.class);
			it.putExtra("id", mDataList.get(position).getPkId());
			super.startAnimationActivityForResult(it, 300);
			break;
		case R.id.btn_reject:
			// The chosen row and isPicking = false must be set before the dialog shows, because
			// the shared confirm handler in onClick and getRejectRequestParam read them later.
			mRejectPos = position;
			isPicking = false;
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
			mTipDialog.show();
			break;
		case R.id.rl_detail:
			Intent it1 = new Intent(this, PurchaseInStockDetailActivity.class);
			it1.putExtra("id", mDataList.get(position).getPkId());
			super.startAnimationActivityForResult(it1, 299);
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
		// An empty list asks for 10 rows; otherwise page 1 is asked for with one more row than is
		// loaded. For example, 25 loaded rows request 26, so the refresh covers everything already
		// shown.
		int i = mDataList.size() == 0 ? 10:mDataList.size()+1;
		
		return HttpParamHelper.getInstance().getCommonListRequestParm("060004", 
				mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<PurchaseInStockListEnitity> tempList = HttpParseHelper.getInstance().parsePurchaseInStockListModifyRequestResult(result);
		// A null parse result leaves the current list untouched instead of clearing it.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
            if (requestCode == 299) {
                // Only the detail screen (299) is checked here. When it returns refresh = true,
                // the pull-to-refresh list is put back into its refreshing state so the orders
                // reload.
                boolean refresh = data.getBooleanExtra("refresh", false);
                if (refresh && mAdapter != null && mPullRefreshListView != null) {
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
			
			// The one confirm button serves both actions: isPicking, set when the dialog was
			// opened, decides whether picking or reject is queued.
			if (isPicking) {
				mLoadingDialog.setMessage("正在配货中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_PICKING);
			} else {
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_reject));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			}
			break;
		}
	}
	
	
}
