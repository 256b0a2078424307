/*
 * Base screen for a paged, searchable list with pull-to-refresh, loaded from one HTTP endpoint. UI
 * events (first load, search, clear, pull-down, footer load-more and tips-layout retry) post
 * MSG_BACK_* codes to the background handler, which calls getList, reject or picking. Each HTTP
 * callback posts the matching MSG_UI_* success or failure code, and handleUiMessage updates the
 * loading layout, footer, page counter and adapter. Subclasses supply the title, the request
 * parameters, the parsing, the backing data list and the adapter. A receiver for
 * "action.manage.list.refresh" lets a picking success in one list put the lists listening for that
 * action into their refreshing state.
 */
package com.draratra.eshangle.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOutStockEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.draratra.framework.base.BaseEnitity;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * T is the element type of the list that subclasses return from getDataList().
 */
public abstract class BaseManageListActivity<T extends BaseEnitity> extends
		BaseSwipeWorkerFragmentActivity {

	protected PullToRefreshListView mPullRefreshListView;
	protected ListView mListView;

	protected TextView mTvTitle;
	
	protected ImageView mIvBack;
	
	protected EditText mEtSearch;

	protected View mHeadView;
	/**
	 * Registered in initViewData and unregistered in onDestroy only if it was created, so the two
	 * stay paired.
	 */
	private BaseManageListActivity<T>.RefreshBroadCastReceiver mReceiver;
	
	/**
	 * Both handlers switch on these codes, so every value must stay unique; MSG_BACK_* run on the
	 * background handler and MSG_UI_* on the UI handler.
	 */
	protected static final int MSG_BACK_GET_LIST = 257;
	protected static final int MSG_BACK_LOAD_MORE_LIST = 258;
	protected static final int MSG_BACK_REJECT = 259;
	protected static final int MSG_BACK_REFERSH_LIST = 260;
	protected static final int MSG_UI_GET_LIST_FAILED = 261;
	protected static final int MSG_UI_GET_LIST_SUCCESS = 262;
	protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 263;
	protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 264;
	protected static final int MSG_UI_REJECT_FAILED = 265;
	protected static final int MSG_UI_REJECT_SUCCESS = 272;
	protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 273;
	protected static final int MSG_UI_REFERSH_LIST_FAILED = 274;
	protected static final int MSG_BACK_PICKING = 275;
	protected static final int MSG_UI_PICKING_FAILED = 276;
	protected static final int MSG_UI_PICKING_SUCCESS = 277;

	protected BaseAdapter mAdapter;
	/**
	 * On each search or clear, the current contents of getDataList() are appended here before that
	 * list is emptied, so this list grows with every such reset.
	 */
	protected List<T> mOriginList;
	protected LoadMoreFtView mFootview;
	protected TipDialog mTipDialog;
	protected LoadingDialog mLoadingDialog;
	protected TipsLayout mTlLoading;

	/**
	 * Index into getDataList() that picking() reads and a reject success removes; it must be a
	 * valid position when those messages run, or get/remove throws.
	 */
	protected int mRejectPos = 0;

	protected boolean isPicking = false;

	/**
	 * Starts at 1, is incremented after every successful first load or load-more, and is set back
	 * to 1 on search or clear.
	 */
	protected int mCurPageIndex = 1;

	/**
	 * An empty string means no search filter; it is set from the trimmed query and cleared by the
	 * clear button.
	 */
	protected String mSearchName = "";

	protected ImageView mIvClear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_basedata_listview);
		initViewData();
	}

	protected void initViewData() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		// This is replaced below by the field in the inflated header, so the search listener is
		// attached to the header's field.
		mEtSearch = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.iv_add).setVisibility(View.GONE);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.common_transparent);
		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.common_search_view, null);
		// The search header is list item 0, so adapter positions are shifted by one against list
		// view positions.
		mListView.addHeaderView(mHeadView);
		
		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
		mIvClear.setOnClickListener(this);
		mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);

		// The footer stays hidden until a load-more starts; its retry callback shows it again and
		// requests the next page.
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {
			public void loadDataAgain() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);

		// Pull-down sends a refresh, which builds its request with getRefreshRequestParam instead
		// of getRequestParam.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
					}
				});
		// Reaching the middle of the list starts a load-more the same way the footer retry does.
		mPullRefreshListView
				.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

					@Override
					public void onMiddleVisible() {
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(1);
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});

		mTvTitle.setText(getListTitle());
		// Only the load-failed button is handled: it shows the loading state and repeats the
		// first-page request.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;

				default:
					break;
				}
			}
		});
		// A list already assigned by a subclass is kept rather than replaced.
		if (mOriginList == null) {
			mOriginList = new ArrayList<T>();
		}
		
		// The search runs on the send action or an Enter key event; a blank trimmed query does
		// nothing, and returning false leaves the default editor handling in place.
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					
					String query = mEtSearch.getText().toString().trim();
					if (!StringUtil.isEmpty(query)) {
						mSearchName = query;
						mCurPageIndex = 1;
						mOriginList.addAll(getDataList());
						getDataList().clear();
						mTlLoading.show(1);
						sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
						BaseManageListActivity.super.hideSoftInput(BaseManageListActivity.this);
					}
				}
				return false;
			}
		});
		
		// The receiver is registered before the first page request is posted.
		registerBroadcast();
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	protected void setRefreshAble(boolean able) {
		mPullRefreshListView.setPullToRefreshEnabled(able);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.iv_clear:
			// Clear acts only when the field has text, so pressing it on an empty field sends no
			// request.
			if (!mEtSearch.getText().toString().equals("")) {
				mEtSearch.setText("");
				mSearchName = "";
				mCurPageIndex = 1;
				mOriginList.addAll(getDataList());
				getDataList().clear();
				mTlLoading.show(1);
				sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
			}
			break;

		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	protected abstract String getListTitle();

	/**
	 * type selects both the parameter builder and the result codes; for a type other than the
	 * three list codes, msg.what stays 0 and neither UI switch handles it.
	 */
	protected void getList(final int type) {
		Hashtable<String, Object> request = null;
		if (type == MSG_BACK_REFERSH_LIST) {
			request = getRefreshRequestParam();
		} else {
			request = getRequestParam();
		}

		AsyncHttpTask.post(Config.HTTP_URL, request, new HttpHandler<String>(
				"", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					if (type == MSG_BACK_GET_LIST) {
						msg.what = MSG_UI_GET_LIST_FAILED;
					} else if (type == MSG_BACK_LOAD_MORE_LIST) {
						msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
					} else if (type == MSG_BACK_REFERSH_LIST) {
						msg.what = MSG_UI_REFERSH_LIST_FAILED;
					}
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							BaseManageListActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					if (type == MSG_BACK_GET_LIST) {
						msg.what = MSG_UI_GET_LIST_SUCCESS;
					} else if (type == MSG_BACK_LOAD_MORE_LIST) {
						msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
					} else if (type == MSG_BACK_REFERSH_LIST) {
						msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
					}
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * Uses the subclass's reject parameters; on success the UI handler removes the item at
	 * mRejectPos.
	 */
	protected void reject() {
		AsyncHttpTask.post(Config.HTTP_URL, getRejectRequestParam(),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REJECT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									BaseManageListActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_REJECT_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * Casts the item at mRejectPos to SaleOutStockEnitity and sends its pkId, so this path only
	 * works for lists whose elements are that type.
	 */
	protected void picking() {
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance()
						.getSaleOutStockPickingRequestParm(
								((SaleOutStockEnitity) getDataList().get(
										mRejectPos)).getPkId()),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_PICKING_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									BaseManageListActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_PICKING_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	protected abstract void parseRequestListResult(String result);

	protected abstract void parseRefreshRequestListResult(String result);

	protected abstract Hashtable<String, Object> getRequestParam();

	protected abstract Hashtable<String, Object> getRefreshRequestParam();

	protected abstract Hashtable<String, Object> getRejectRequestParam();

	protected abstract void setAdapter();

	protected abstract List<T> getDataList();

	/**
	 * Runs on the background handler; each method it calls only starts an asynchronous post whose
	 * callback reports back through sendUiMessage.
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_LIST:
			getList(MSG_BACK_GET_LIST);
			break;
		case MSG_BACK_LOAD_MORE_LIST:
			getList(MSG_BACK_LOAD_MORE_LIST);
			break;
		case MSG_BACK_REJECT:
			reject();
			break;
		case MSG_BACK_REFERSH_LIST:
			getList(MSG_BACK_REFERSH_LIST);
			break;
		case MSG_BACK_PICKING:
			picking();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_SUCCESS:
			// The page counter advances before parsing, so the next load-more asks for the
			// following page.
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_GET_LIST_FAILED:
			mTlLoading.show(2);
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			// Ends the pull view's refresh state before the footer status is updated.
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			mFootview.setStatus(3);
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		case MSG_UI_REJECT_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_REJECT_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_reject_success);
			// Removes the rejected row and rebinds, without reloading from the server.
			getDataList().remove(mRejectPos);
			setAdapter();
			break;
		case MSG_UI_REFERSH_LIST_SUCCESS:
			mPullRefreshListView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// After a refresh returns at least 10 items while the counter is still 1 (for example
			// after a failed first load), the counter moves to 2 so the next load-more does not
			// fetch page 1 again.
			if(getDataList().size() >= 10 && mCurPageIndex == 1){
				mCurPageIndex++;
			}
			setAdapter();
			break;
		case MSG_UI_REFERSH_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			showToast(R.string.common_text_refresh_failed);
			break;
		case MSG_UI_PICKING_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			mPullRefreshListView.onRefreshComplete();
			showToast(R.string.manage_picking_faild);
			break;
		case MSG_UI_PICKING_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			mPullRefreshListView.onRefreshComplete();
			showToast(R.string.manage_picking_success);
			// The broadcast reaches every receiver registered for this action, this activity's own
			// included, and a direct refresh request is also posted here.
			sendBroadcast(new Intent("action.manage.list.refresh"));
			sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
			break;
		default:
			break;
		}
	}

	/**
	 * Dialogs are dismissed only if showing, and the receiver is unregistered so it is not leaked
	 * past the activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		// A new receiver is created on each call, so this must run once per activity instance to
		// keep onDestroy's single unregister balanced.
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.manage.list.refresh");
		registerReceiver(mReceiver, intentFilter);
	}

	private class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The list is only put into its refreshing state once an adapter exists, so a
			// broadcast that arrives before data has been bound is ignored.
			if (intent.getAction().equals("action.manage.list.refresh")) {
				if (mAdapter != null
						&& mPullRefreshListView != null) {
					mPullRefreshListView.setRefreshing(false);
				}
				return;
			}
		}
	}
}
