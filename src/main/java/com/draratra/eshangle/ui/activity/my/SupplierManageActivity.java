/*
 * Shows a paged list of suppliers for a base list screen, which calls back into this class for
 * request parameters, parsing, adapter setup and deletion. mDataList is the shared state: page
 * loads append to it, refresh replaces it, and click, long-click and delete all index into it. A
 * broadcast with action "action.supplier.refresh" starts a list refresh. Its receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.SupplierManageAdapter;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SupplierManageActivity extends BaseListActivity {

	private List<SupplierEnitity> mDataList;

	private RefreshBroadCastReceiver mReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate, so any override reached during the base setup
		// finds a non-null list.
		if(mDataList == null)
			mDataList = new ArrayList<SupplierEnitity>();
		super.onCreate(savedInstanceState);
		
		//注册列表刷新广播
		registerBroadcast();
	}
	
	/**
	 * 注册广播接收器
	 * 
	 */
	
	private void registerBroadcast(){
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
        filter.addAction("action.supplier.refresh");
        registerReceiver(mReceiver, filter);//注册
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, SupplierDetailActivity.class);
		// The list position counts header rows, so subtracting getHeaderViewsCount gives the data
		// index; with one header, position 1 maps to mDataList index 0.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		it.putExtra("cusType", mDataList.get(position - mListView.getHeaderViewsCount()).getCusType());
		super.startAnimationActivity(it);
	}

	@Override
	protected boolean IsItemLongClickEnable(int pos) {
		// Long-click, which leads to deletion, is allowed only for suppliers whose cusType is 2.
		if(mDataList.get(pos).getCusType() == 2)
			return true;
		else
			return false;
	}

	@Override
	protected Class getAddEditClass() {
		return SupplierAddEditActivity.class;
	}

	@Override
	protected String getListTitle() {
		return this.getString(R.string.common_text_supplier_list);
	}

	@Override
	protected String getDeleteDialogTip() {
		return this.getString(R.string.setting_supplier_sure_delete);
	}

	@Override
	protected String getDeleteId() {
		// mDeletePos is the base class's index of the item chosen for deletion.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return "040004";
	}

	/**
	 * Posts the delete request with code "040004", the chosen item's pkId and its cusType; the
	 * outcome reaches the UI thread as a message.
	 */
	@Override
	protected void delete() {
		// AsyncHttpTask delete request to remote server
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getDeleteSupplierRequestParm(getDeleteRequestCode(),
						getDeleteId(), mDataList.get(mDeletePos).getCusType()),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String result, HttpError error) {
						// On failure, MSG_UI_GET_DELETE_FAILED carries the error text to the UI thread. On
						// success, MSG_UI_GET_DELETE_SUCCESS is sent with no payload.
						if (HttpErrorHelper.isRequestError(result, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_DELETE_FAILED;
							msg.obj = HttpErrorHelper
									.getRequestErrorReason(
											SupplierManageActivity.this, result,
											error);
							sendUiMessage(msg);
						} else {
							sendEmptyUiMessage(MSG_UI_GET_DELETE_SUCCESS);
						}
					}
				}, false, false,true);
	}

	@Override
	protected void setAdapter() {
		// The adapter is built once over mDataList; later calls only notify it of changes.
		if (mAdapter == null) {
			mAdapter = new SupplierManageAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list shows the footer with a no-data text; otherwise the footer gets status 3.
		if(mDataList.size() == 0){
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		}else{
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList() {
		if(mDataList != null)
			return mDataList;
		return null;
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// lastId is the pkId of the last loaded supplier, or empty when nothing is loaded, and is
		// sent with the page index and page size so the server can continue after it.
		String lastId = "";
		if(mDataList != null && mDataList.size() > 0)
			lastId = mDataList.get(mDataList.size()-1).getPkId();
		return HttpParamHelper.getInstance().getCommonListRequestParm("040001", mSearchName, mCurPageIndex,
				lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SupplierEnitity> tempList = HttpParseHelper.getInstance()
				.parseSupplierListRequestResult(result);
		// Appends the parsed page to the suppliers already loaded.
		mDataList.addAll(tempList);
	}
	
	@Override
	protected Hashtable getRefreshRequestParam() {
		// Refresh reloads from page 1 with a size covering everything already shown plus one: 25
		// loaded items request 26, and an empty list requests 10.
		int size = mDataList.size() == 0 ? 10 : mDataList.size()+1;
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"040001", mSearchName, 1, "", size);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<SupplierEnitity> tempList = HttpParseHelper.getInstance()
				.parseSupplierListRequestResult(result);
		// A null parse result leaves the current list untouched instead of clearing it.
		if(tempList != null){
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
	
	@Override
	public void onDestroy() {
    	super.onDestroy();
    	
    	// Unregisters only when a receiver was created, since unregistering an unknown receiver
    	// throws.
    	if(mReceiver != null)
    		unregisterReceiver(mReceiver);
    }
	
	private class RefreshBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The refresh is ignored until both the adapter and the pull-refresh view exist.
			if(intent.getAction().equals("action.supplier.refresh")){
				if(mAdapter != null && mPullRefreshListView != null)
					mPullRefreshListView.setRefreshing(false);
			}
		}
	}
	
}
