/*
 * A storage list screen built on BaseListActivity. The base class drives loading, paging, refresh
 * and delete through the overrides here, and all of them read or fill the single mDataList. Each
 * row also has a status toggle. A tap on the status button stores the row in mChangeStatusPos and
 * shows a loading dialog. It then posts a background message that sends the change request. The
 * HTTP callback posts a UI message, and its handler flips the row's enIsUse locally and redraws. A
 * receiver registered in onCreate and unregistered in onDestroy listens for
 * "action.storage.refresh".
 */
package com.draratra.eshangle.ui.activity.my.setting;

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
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.listener.IStorageManageListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.StorageManageAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class StorageManageActivity extends BaseListActivity implements IStorageManageListener {

	private static final int MSG_BACK_CHANGE_STATUS = 1;
	private static final int MSG_UI_CHANGE_STATUS_SUCCESS = 2;
	private static final int MSG_UI_CHANGE_STATUS_FAILED = 3;
	/**
	 * 更改状态的数据位置
	 */
	private int mChangeStatusPos = 0;
	// 用于保存所有数据
	private List<StorageEnitity> mDataList;
	// 刷新广播
	private RefreshBroadCastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate, so it already exists if the base onCreate
		// calls any override that reads it.
		if (mDataList == null) {
			mDataList = new ArrayList<StorageEnitity>();
		}
		super.onCreate(savedInstanceState);
		registerBroadcast();
		// The hint is set after super.onCreate, which is where the base class gives mEtSearch its
		// value.
		mEtSearch.setHint("仓库名称");
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.storage.refresh");
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * 广播：接收什么时候需要刷新
	 * 
	 */
	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Acts only once setAdapter has created an adapter and the pull list view exists;
			// otherwise the broadcast is ignored.
			if (action.equals("action.storage.refresh") && mAdapter != null && mPullRefreshListView != null)
				mPullRefreshListView.setRefreshing(false);
			return;
		}
	}

	@Override
	protected Class getAddEditClass() {
		return StorageAddEditActivity.class;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.setting_storage);
	}

	@Override
	protected String getDeleteDialogTip() {
		return getString(R.string.storage_manage_sure_delete);
	}

	@Override
	protected String getDeleteId() {
		// mDeletePos is the row index stored by adapterLongClick before the delete dialog is
		// shown.
		return mDataList.get(mDeletePos).getPkId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return "020020";
	}

	@Override
	protected void setAdapter() {
		// The adapter wraps mDataList itself and is built once, so later adds, clears and edits to
		// the list appear on the next notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new StorageManageAdapter(mDataList);
			((StorageManageAdapter) mAdapter).setIStorageManageListener(this);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list keeps the footer visible with the no-data text instead of a loading state.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		String lastId = "";
		// Paging passes the pkId of the last loaded row, or "" when nothing is loaded yet,
		// together with the current page index.
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("020017", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<StorageEnitity> tempList = HttpParseHelper.getInstance().parseStorageListRequestResult(result);
		// Next-page results are appended, so earlier pages stay in place.
		mDataList.addAll(tempList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// A refresh reloads everything as one page 1, sized one more than the rows now shown. For
		// example, 25 rows ask for 26, and an empty list asks for 10.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("020017", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<StorageEnitity> tempList = HttpParseHelper.getInstance().parseStorageListRequestResult(result);
		// A null parse result keeps the old rows instead of clearing the list.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	/**
	 * 更改状态
	 * 
	 */
	private void changeStatus() {
		// The row is read when the background message runs, using whatever mChangeStatusPos holds
		// at that moment.
		StorageEnitity entity = mDataList.get(mChangeStatusPos);
		Hashtable<String, Object> request = HttpParamHelper.getInstance().getChangeStorageStatusRequestParm(entity);
		AsyncHttpTask.post(Config.HTTP_URL, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// Both outcomes are posted as UI messages, so the dialog and list are only touched
				// in handleUiMessage.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_CHANGE_STATUS_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(StorageManageActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_CHANGE_STATUS_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_CHANGE_STATUS:
			changeStatus();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_CHANGE_STATUS_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// The toggle is applied locally, without a reload: 1 becomes -1, and any other value
			// becomes 1.
			StorageEnitity mChange = mDataList.get(mChangeStatusPos);
			if (mChange.getEnIsUse() == 1) {
				mChange.setEnIsUse(-1);
			} else {
				mChange.setEnIsUse(1);
			}
			mDataList.set(mChangeStatusPos, mChange);
			// The adapter already exists here, so this only notifies the list, hides the loading
			// view and updates the footer.
			setAdapter();
			showToast(R.string.common_text_change_success);
			break;
		case MSG_UI_CHANGE_STATUS_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_change_failed);
			break;
		}
	}

	@Override
	public void adapterClick(int id, int position) {
		switch (id) {
		case R.id.ll_detail:
			Intent it = new Intent(this, StorageDetailActivity.class);
			// The adapter's own position is used directly. Row taps reach this callback, and
			// onItemClick does nothing.
			it.putExtra("id", mDataList.get(position).getPkId());
			super.startAnimationActivity(it);
			break;
		case R.id.btn_status:
			// The position is stored before the message is posted, so changeStatus and the success
			// handler both use this row.
			mChangeStatusPos = position;
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_change));
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_CHANGE_STATUS);
			break;
		}
	}

	@Override
	public void adapterLongClick(int id, int position) {
		// getDeleteId later reads the row at this position. The tip dialog is created once and
		// reused with the delete prompt as its title.
		mDeletePos = position;
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(this, this);
		}
		mTipDialog.setTitle(getDeleteDialogTip());
		mTipDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

}
