/*
 * Loads a paged list from the app's HTTP endpoint and shows it under a search box, with
 * pull-to-refresh and a load-more footer. Each load starts as a background message (MSG_BACK_*),
 * which getList turns into a POST built from the subclass's parameters. The reply comes back as
 * the matching MSG_UI_* message, and handleUiMessage passes it to the subclass parser, advances
 * mCurPageIndex and calls setAdapter. A search first saves the rows on screen and their page index
 * into mOriginList and mOriginPageIndex, so the clear button can put them back.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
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
 * 通用列表管理页面基类 (带搜索功能)
 */
public abstract class BaseManageSearchListActivity<T extends BaseEnitity> extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener {

	// 背景线程消息类型
	protected static final int MSG_BACK_GET_LIST = 0x101;
	/**
	 * Background message codes; handleBackgroundMessage routes each one to getList with the same
	 * code, and getList uses it to pick the request parameters and the reply code.
	 */
	protected static final int MSG_BACK_LOAD_MORE_LIST = 0x102;
	protected static final int MSG_BACK_REFERSH_LIST = 0x103;

	// 界面线程消息类型
	protected static final int MSG_UI_GET_LIST_FAILED = 0x104;
	/**
	 * Each background type maps to one success and one failure UI code in getList's callback.
	 */
	protected static final int MSG_UI_GET_LIST_SUCCESS = 0x105;
	protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0x106;
	protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0x107;
	protected static final int MSG_UI_REFERSH_LIST_FAILED = 0x109;
	protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 0x108;

	// 顶部返回
	protected ImageView mIvBack;
	// 标题
	protected TextView mTvTitle;
	protected TipsLayout mTlLoading; // 快速提示布局


	// 列表控件
	protected PullToRefreshListView mPullRefreshListView;
	protected ListView mListView;
	protected BaseAdapter mAdapter;

	// 数据
	protected List<T> mOriginList;// 原始信息

	// HeaderView
	protected View mHeadView;
	protected ImageView mIvClear; // 清空搜索框的数据
	protected EditText mEtSearch; // 搜索
	// page_index for request
	protected int mCurPageIndex = 1;
	/**
	 * Set by the keyboard search action; the clear button empties it with the text box.
	 */
	protected String mSearchName = ""; //搜索内容
	/**
	 * Page index saved with mOriginList on the first search and restored by the clear button.
	 */
	private int mOriginPageIndex = 1;

	/**
	 * Footer status is set to 1 when a load-more starts, 3 after it succeeds and 4 after it fails.
	 */
	protected LoadMoreFtView mFootview;
	protected LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViewData looks up its views by id, so this layout must contain tv_title, iv_back,
		// tl_loading and rlv_common.
		setContentView(R.layout.activity_common_search_listview);
		initViewData();
	}

	/**
	 * 初始化界面数据
	 */
	protected void initViewData() {
		// 初始化头
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);// 快速提示布局

		if (mIvBack != null) {
			mIvBack.setVisibility(View.VISIBLE);
			mIvBack.setOnClickListener(this);
		}

		// 初始化列表控件
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setSelector(R.drawable.common_transparent);// 设置背景为透明

		// 头部区域( 搜索提醒)
		mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
		// The header and footer are added here, before any setAdapter call, because older ListView
		// versions reject header views added after an adapter is set.
		mListView.addHeaderView(mHeadView);
		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear); // 清空搜索框的数据
		mIvClear.setOnClickListener(this);

		mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);

		// 注册底部加载更多
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {

			@Override
			public void loadDataAgain() {
				// A retry repeats load-more with the same mCurPageIndex, since the index only
				// advances when a load succeeds.
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		// The footer stays hidden until the first load-more request shows it.
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);

		// 列表下拉刷新
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down uses getRefreshRequestParam and the refresh handlers, not the
				// first-load path.
				sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
			}
		});

		// 获取当前显示条目
		mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
			@Override
			public void onMiddleVisible() {
				// 加载更多
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});

		// 设置标题
		if (mTvTitle != null) {
			mTvTitle.setText(getListTitle());
		}

		// Keeps any list a subclass assigned before this point; otherwise the saved-rows list
		// starts empty.
		if (mOriginList == null) {
			mOriginList = new ArrayList<T>();
		}

		//点击键盘搜索按钮处理事件
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Accepts the IME send action or a hardware Enter key. It returns false, so the
				// editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String searchContent = mEtSearch.getText().toString().trim();
					// Empty or whitespace-only input starts no request and leaves the list as it
					// is.
					if (!StringUtil.isEmpty(searchContent)) {
						// On the first search, shown rows and their page index are kept before clearing,
						// so the clear button can restore them. Swapping these lines would save nothing.
						if (mOriginList.isEmpty()) {
							mOriginPageIndex = mCurPageIndex;
							mOriginList.addAll(getDataList());
						}
						// A new search restarts at page 1 and empties the rows, so the first-load
						// success handler fills the list with search results only.
						mSearchName = searchContent;
						mCurPageIndex = 1;
						getDataList().clear();//清楚之前已有数据
						mTlLoading.show(1);
						sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
						BaseManageSearchListActivity.super.hideSoftInput(BaseManageSearchListActivity.this);
					}
				}
				return false;
			}
		});

		// Tapping the failure layout (shown by show(2)) starts the first load again.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			@Override
			public void onTipLayoutClick(int clickViewId) {
				switch (clickViewId) {
					case R.id.layout_load_faile:
						// 显示重新加载视图
						mTlLoading.show(1);
						sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
						break;

					default:
						break;
				}

			}
		});

		// The receiver is registered before the first request and unregistered in onDestroy.
		registerBroadcast();
		// 第一次进入的时候加载数据
		mTlLoading.show(1);//提示加载
		// The first load runs as soon as the views are ready.
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

	}


	private RefreshBroadCastReceiver mReceiver;

	/**
	 * 注册广播(刷新操作列表信息)
	 */
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.manage.list.refresh");
		registerReceiver(mReceiver, filter);
	}


	private class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only once an adapter exists, so a broadcast that arrives before the first
			// setAdapter is ignored.
			if (intent.getAction().equals(
					"action.manage.list.refresh")) {
				// 更新列表状态 重新请求数据
				if (mAdapter != null && mPullRefreshListView != null) {
					mPullRefreshListView.setRefreshing(false);
				}
			}
		}
	}

	protected void setRefreshAble(boolean isRefreshAble) {
		// Turns pull-down refresh on or off; load-more and search are not affected.
		mPullRefreshListView.setPullToRefreshEnabled(isRefreshAble);
	}

	/**
	 * 列表的标题
	 *
	 * @return
	 */
	protected abstract String getListTitle();

	/**
	 * 获取首次请求列表的网络请求参数
	 *
	 * @return
	 */
	protected abstract Hashtable<String, Object> getRequestParam();

	/**
	 * 下拉刷新数据的网络参数
	 *
	 * @return
	 */
	protected abstract Hashtable<String, Object> getRefreshRequestParam();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				super.finishAnimationActivity();
				break;

			case R.id.iv_clear:
				// 清除搜索栏数据
				mEtSearch.setText("");
				mSearchName = "";
				// Restores the page index and rows saved at the first search. mOriginList is not
				// emptied, so later searches keep the same saved copy instead of saving search
				// results over it.
				mCurPageIndex = mOriginPageIndex;
				getDataList().clear();
				getDataList().addAll(mOriginList);
				setAdapter();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取数据类型列表
	 *
	 * @return
	 */
	protected abstract List<T> getDataList();

	/**
	 * 设置适配器
	 */
	protected abstract void setAdapter();

	/**
	 * 获取数据列表
	 */
	protected void getList(final int type) {
		// The first load and load-more both use getRequestParam; only the UI code they produce
		// differs.
		Hashtable<String, Object> request;
		if (type == MSG_BACK_REFERSH_LIST) {
			request = getRefreshRequestParam();
		} else {
			request = getRequestParam();
		}

		AsyncHttpTask
				.post(Config.HTTP_URL, request, new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// A failure reply carries a readable reason in msg.obj; a success reply
						// carries the raw response string.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							if (type == MSG_BACK_GET_LIST) {
								msg.what = MSG_UI_GET_LIST_FAILED;
							} else if (type == MSG_BACK_LOAD_MORE_LIST) {
								msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
							} else if (type == MSG_BACK_REFERSH_LIST) {
								msg.what = MSG_UI_REFERSH_LIST_FAILED;
							}
							msg.obj = HttpErrorHelper
									.getRequestErrorReason(BaseManageSearchListActivity.this, data, error);
							// Parsing and adapter updates run in handleUiMessage, off the request
							// callback.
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


	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
			case MSG_BACK_GET_LIST:
				getList(MSG_BACK_GET_LIST);
				break;

			case MSG_BACK_LOAD_MORE_LIST:
				getList(MSG_BACK_LOAD_MORE_LIST);
				break;

			case MSG_BACK_REFERSH_LIST:
				getList(MSG_BACK_REFERSH_LIST);
				break;

			default:
				break;
		}

	}

	/**
	 * 解析首次获取列表的数据
	 */
	protected abstract void parseRequestListResult(String requestResult);

	/**
	 * 解析下拉刷新的列表数据
	 */
	protected abstract void parseRefreshRequestListResult(String requestResult);

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {

			case MSG_UI_GET_LIST_FAILED:
				//加载失败
				mTlLoading.show(2);
				break;

			case MSG_UI_GET_LIST_SUCCESS:
				// The index advances before parsing. For example, a successful first load at page
				// 1 leaves mCurPageIndex at 2, ready for the next load-more.
				mCurPageIndex++;
				parseRequestListResult(msg.obj.toString());
				mTlLoading.hide();
				setAdapter();
				break;

			case MSG_UI_LOAD_MORE_LIST_FAILED:
				//加载更多失败
				mPullRefreshListView.onRefreshComplete();
				mFootview.setStatus(4);
				break;

			case MSG_UI_LOAD_MORE_LIST_SUCCESS:
				mCurPageIndex++;
				// Load-more replies go through parseRequestListResult, the same parser as the
				// first load.
				parseRequestListResult(msg.obj.toString());
				mPullRefreshListView.onRefreshComplete();
				setAdapter();
				mFootview.setStatus(3);
				break;

			case MSG_UI_REFERSH_LIST_FAILED:
				mPullRefreshListView.onRefreshComplete();
				// A failed refresh keeps the current rows and only shows a toast.
				showToast(R.string.common_text_refresh_failed);
				break;

			case MSG_UI_REFERSH_LIST_SUCCESS:
				mPullRefreshListView.onRefreshComplete();
				parseRefreshRequestListResult(msg.obj.toString());
				// Refresh does not reset the index. If it returns at least 10 rows while the index
				// is still 1, the index moves to 2 so the next load-more asks for page 2; with 9
				// rows it stays at 1.
				if (getDataList().size() >= 10 && mCurPageIndex == 1) {
					// 第一页也是下拉刷新数据,所以需要重新设置一下当前页面的index
					mCurPageIndex++;
				}
				setAdapter();
				break;

			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog a subclass may have left showing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}

		// Matches the registerReceiver call in registerBroadcast.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}
}
