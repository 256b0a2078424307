/*
 * Shows a searchable, paged list of clients from the server and returns the tapped client to the
 * caller as the "enitity" extra. Requests run on the background message queue.
 * handleBackgroundMessage calls getList, and getList's HTTP callback posts a success or failure
 * message that handleUiMessage applies on the UI side. mDataList, mCurPageIndex and mSearchName
 * hold the shared paging state. A search, a clear or a pull-to-refresh resets the page to 1 and
 * empties the list before requesting, and each successful response appends one page and advances
 * the page index. A registered broadcast receiver starts a refresh when the client refresh action
 * arrives.
 */
package com.draratra.eshangle.ui.activity.manage;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.my.ClientAddEditActivity;
import com.draratra.eshangle.ui.adapter.ClientManageAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class SelectClientActivity extends BaseSwipeWorkerFragmentActivity
		implements AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;

	private ImageView mIvBack;
	private TextView mTvTitle;
	private ImageView mIvAdd;
	private View mHeadView;
	private ImageView mIvClear;
	private EditText mEtSearch;

	/**
	 * Items currently shown. Each loaded page is appended here, the list is emptied on every
	 * reset, and onItemClick indexes into it.
	 */
	private List<ClientEnitity> mDataList;
	protected List<ClientEnitity> mOriginList;// 保存上一个列表
	private ClientManageAdapter mAdapter;
	private LoadMoreFtView mFootview;
	private TipsLayout mTlLoading;

	/**
	 * Codes 1 and 2 go to the background handler and start a request. Codes 3 to 6 come back to
	 * the UI handler with the result of a type-1 (full) or type-2 (load-more) request.
	 */
	private final static int MSG_BACK_GET_LIST = 1;
	private final static int MSG_BACK_LOAD_MORE_LIST = 2;
	private final static int MSG_UI_GET_LIST_FAILED = 3;
	private final static int MSG_UI_GET_LIST_SUCCESS = 4;
	private final static int MSG_UI_LOAD_MORE_LIST_SUCCESS = 5;
	private final static int MSG_UI_LOAD_MORE_LIST_FAILED = 6;

	/**
	 * Page number sent with the next request. It is reset to 1 on each new search, clear or
	 * refresh, and incremented after each successful response.
	 */
	private int mCurPageIndex = 1;
	/**
	 * Stays empty until a search is submitted, and the clear button empties it again.
	 */
	private String mSearchName = "";

	private RefreshBroadCastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_select_no_submit);
		initViewData();
		registerBroadcast();
	}

	@Override
	protected void onDestroy() {
		// The null check plus resetting the field keep the receiver from being unregistered twice.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.client.refresh");
		registerReceiver(mReceiver, filter);
	}

	private void initViewData() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mIvAdd.setImageResource(R.drawable.ic_add_white);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		findViewById(R.id.tv_submit).setVisibility(View.GONE);

		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setSelector(R.drawable.common_transparent);

		// The search box is added as a list header, so list positions are offset by
		// getHeaderViewsCount in onItemClick.
		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.common_search_view, null);
		mListView.addHeaderView(mHeadView);
		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
		mIvClear.setOnClickListener(this);
		mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);

		if (mOriginList == null) {
			mOriginList = new ArrayList<ClientEnitity>();
		}
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// Retrying from the footer requests the next page again with the same page index and last
		// id, because a failed response does not advance them.
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {

			@Override
			public void loadDataAgain() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		// When the middle item becomes visible, the footer is shown with status 1 and the next
		// page is requested.
		mPullRefreshListView
				.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

					@Override
					public void onMiddleVisible() {
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(1);
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					// Pull-to-refresh resets to page 1 and empties the list but requests through
					// the load-more path. Its reply is therefore handled as
					// MSG_UI_LOAD_MORE_LIST_SUCCESS, and the full-screen loading layout is not
					// shown.
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						mCurPageIndex = 1;
						mOriginList.addAll(mDataList);
						mDataList.clear();
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});
		mTvTitle.setText(getString(R.string.common_text_select_client));

		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				// Only the load-failed button reacts, and it repeats the full first-page request
				// with the loading layout shown.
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
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on the keyboard send action or a hardware Enter key. event can be null for
				// plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String query = mEtSearch.getText().toString().trim();
					mCurPageIndex = 1;
					mSearchName = query;
					mOriginList.addAll(mDataList);
					mDataList.clear();
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					SelectClientActivity.super.hideSoftInput(SelectClientActivity.this);
					// Returns false in both branches, so the editor's default action handling
					// still runs.
					return false;
				}
				return false;
			}
		});

		// Created before the first request, because handleUiMessage appends into it and getList
		// reads its last item.
		if (mDataList == null) {
			mDataList = new ArrayList<ClientEnitity>();
		}
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	/**
	 * The adapter is created only once, and later calls just notify it. An empty list shows the
	 * no-data text in the footer; otherwise the footer is set to status 3.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new ClientManageAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}

		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position counts the search header. With one header, a tap on the first client gives
		// position 1 and index 0.
		Intent it = new Intent();
		it.putExtra("enitity",
				mDataList.get(position - mListView.getHeaderViewsCount()));
		setResult(RESULT_OK, it);
		super.finishAnimationActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.iv_add:
			Intent it = new Intent(this, ClientAddEditActivity.class);
			// The add screen is told it was opened from client selection.
			it.putExtra("isSelectClient", true);
			super.startAnimationActivity(it);
			break;
		case R.id.iv_clear:
			// Clearing an already empty box does nothing. Otherwise it drops the search text and
			// reloads page 1 with the loading layout shown.
			if (!mEtSearch.getText().toString().equals("")) {
				mEtSearch.setText("");
				mSearchName = "";
				mCurPageIndex = 1;
				mOriginList.addAll(mDataList);
				mDataList.clear();
				mTlLoading.show(1);
				sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
			}
			break;
		default:
			break;
		}
	}

	protected void getList(final int type) {
		// lastId is the pkId of the last loaded item. It is empty when the list is empty, as it is
		// right after every reset.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getCommonListRequestParm("030009",
						mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							// type 1 maps to the full-load messages and type 2 to the load-more
							// ones. Any other type leaves msg.what at 0, which handleUiMessage
							// ignores.
							if (type == 1) {
								msg.what = MSG_UI_GET_LIST_FAILED;
							} else if (type == 2) {
								msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
							}
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									SelectClientActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							if (type == 1) {
								msg.what = MSG_UI_GET_LIST_SUCCESS;
							} else if (type == 2) {
								msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
							}
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_LIST:
			getList(1);
			break;
		case MSG_BACK_LOAD_MORE_LIST:
			getList(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_SUCCESS:
			mPullRefreshListView.onRefreshComplete();
			// Advancing the page makes the next load-more ask for the following page: after page 1
			// succeeds, the index goes from 1 to 2.
			mCurPageIndex++;
			List<ClientEnitity> tempList = HttpParseHelper.getInstance()
					.parseClientListRequestResult(msg.obj.toString());
			mDataList.addAll(tempList);
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			List<ClientEnitity> tempClientEnitityList = HttpParseHelper
					.getInstance().parseClientListRequestResult(
							msg.obj.toString());
			mDataList.addAll(tempClientEnitityList);
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			mFootview.setStatus(3);
			break;
		// A failed full load shows the tips layout in state 2, whose load-failed button retries. A
		// failed load-more only sets the footer to status 4.
		case MSG_UI_GET_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			mTlLoading.show(2);
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 广播接收
	 */
	private class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Acts only once an adapter exists, that is, after at least one list response has been
			// applied.
			if (action.equals("action.client.refresh")
					&& mAdapter != null && mPullRefreshListView != null) {
				mPullRefreshListView.setRefreshing(false);
			}
		}

	}
}
