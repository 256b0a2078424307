/*
 * Shows a searchable, paged list of PurchaserBean items, fetched by POSTing request code "030009"
 * to Config.HTTP_URL. Each fetch starts as a background message: MSG_BACK_GET_LIST for the first
 * page or a new search, and MSG_BACK_LOAD_MORE_LIST for the next page. Both reach getList, whose
 * callback replies with a UI message carrying the raw response or an error text. handleUiMessage
 * parses each success into mDataList, which the adapter shares, and advances mCurPageIndex. A
 * search resets the index and empties the list before its request, because each request takes its
 * lastId from the list's final item.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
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
import com.draratra.eshangle.data.bean.PurchaserBean;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.adapter.PurchaseAddAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 采购单添加商品
 */
public class PurchaseAddActivity extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener {

	private TextView mTvTitle;
	private ImageView mIvBack;
	private TextView mTvSubmit;
	private TipsLayout mTlLoading;
	private ListView mListView;
	private View mHeadView;
	protected ImageView mIvClear;
	protected EditText mEtSearch;
	private LoadMoreFtView mFootview;
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Shared with the adapter built in setAdapter, so it is only changed in place; its last
	 * element supplies lastId for the next request.
	 */
	private List<PurchaserBean> mDataList;
	private PurchaseAddAdapter mAdapter;

	// 异步请求需要
	private int mCurPageIndex = 1;
	/**
	 * mCurPageIndex is the page to ask for next: it starts at 1 and rises by one after each
	 * successful response. mSearchName is sent with every request; it stays empty until a
	 * non-blank search is submitted and is never set back to empty here.
	 */
	private String mSearchName = "";

	// 后台请求
	private static final int MSG_BACK_GET_LIST = 1;
	/**
	 * MSG_BACK_* values are handled in handleBackgroundMessage and MSG_UI_* values in
	 * handleUiMessage; getList picks which UI pair to send from its type argument.
	 */
	private static final int MSG_BACK_LOAD_MORE_LIST = 2;
	// 请求失败
	private static final int MSG_UI_GET_LIST_FAILED = 3;
	// 请求成功
	private static final int MSG_UI_GET_LIST_SUCCESS = 4;
	private static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 5;
	private static final int MSG_UI_LOAD_MORE_LIST_FAILED = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_add);
		initViewData();
	}

	private void initViewData() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_add).setVisibility(View.GONE);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		mTvSubmit.setText("去结算");
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		// 设置点击事件
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);

		// 初始化ListView
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setSelector(R.drawable.common_transparent);

		// 初始化headview
		mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
		// The header takes list position 0, so positions given to onItemClick are shifted by one,
		// though onItemClick does not use them.
		mListView.addHeaderView(mHeadView);
		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
		mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);

		// 初始化 footer view
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// Tapping the footer after a failed load-more retries the same page, since only successes
		// change mCurPageIndex or the list that lastId comes from.
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {
			@Override
			public void loadDataAgain() {
				mFootview.setVisibility(View.VISIBLE);
				// 1: 加载中
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		// Hidden until the first load-more starts; nothing here hides it again, so its last status
		// stays on screen.
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);

		// 禁用下拉刷新
		mPullRefreshListView.setPullToRefreshEnabled(false);

		// 设置到达中间的listener用于加载更多
		mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
			// Load-more is triggered when the pull-to-refresh view reports its middle item
			// visible, not when the list's end is reached.
			@Override
			public void onMiddleVisible() {
				mFootview.setVisibility(View.VISIBLE);
				// 1: 加载中
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});

		mTvTitle.setText(getString(R.string.manage_purchase_add));

		// 设置点击事件
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				// Only the failure view's button retries; it resends MSG_BACK_GET_LIST with the
				// current search term and page index.
				switch (btnId) {
				case R.id.layout_load_faile:
					// 1: 加载中
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				}
			}
		});

		// 点击虚拟键盘搜索点击事件
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the IME send action or an Enter key event; text that is blank after
				// trimming sends nothing, and returning false leaves the event unconsumed.
				if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String str = mEtSearch.getText().toString().trim();
					if (!StringUtil.isEmpty(str)) {
						mSearchName = str;
						// A search restarts paging at 1 and empties the list, so the request sends
						// the new term with an empty lastId.
						mCurPageIndex = 1;
						mDataList.clear();
						mTlLoading.show(1);
						sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
						hideSoftInput(PurchaseAddActivity.this);
					}
				}
				return false;
			}
		});

		// Must exist before the first request, because getList reads it for lastId and
		// handleUiMessage appends to it.
		if (mDataList == null) {
			mDataList = new ArrayList<PurchaserBean>();
		}
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	// 更新数据
	private void setAdapter() {
		// The adapter is built once around mDataList; later calls only notify it, which is why the
		// list must never be replaced by a new instance.
		if (mAdapter == null) {
			mAdapter = new PurchaseAddAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the detail screen without extras, whichever row was tapped.
		Intent it = new Intent(this, GoodsDetailActivity.class);
		startAnimationActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		// The submit button, labelled in initViewData, opens the confirm screen without passing
		// the list.
		case R.id.tv_submit:
			startAnimationActivity(new Intent(this, PurchaseSureActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取商品列表
	 */
	protected void getList(final int type) {
		// lastId is empty when the list is empty, as after a search clears it. With 20 items
		// loaded from page 1, it is the 20th item's id and the page index sent is 2.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getId();
		}
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// type 1 maps to the first-page messages and type 2 to the load-more ones;
						// any other type leaves what at 0, which handleUiMessage ignores.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							if (type == 1) {
								msg.what = MSG_UI_GET_LIST_FAILED;
							} else if (type == 2) {
								msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
							}
							msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseAddActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							// On success obj is the raw response string, parsed later in
							// handleUiMessage; on failure it is the readable reason text.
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

	// =========================================================
	// Activity Handler
	// =========================================================
	@Override
	public void handleBackgroundMessage(Message msg) {
		// Requests start only from here; each case fixes the type that getList uses to choose its
		// reply messages.
		switch (msg.what) {
		case MSG_BACK_GET_LIST:
			getList(1);
			break;
		case MSG_BACK_LOAD_MORE_LIST:
			getList(2);
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_FAILED:
			// 2: 加载失败
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// The next request asks for the following page: page 1 succeeding sets the index to 2.
			mCurPageIndex++;
			List<PurchaserBean> tempList = HttpParseHelper.getInstance().parsePurchaseListRequestResult(msg.obj.toString());
			// Appends rather than replaces; a search clears mDataList before its request so its
			// results start fresh.
			mDataList.addAll(tempList);
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			List<PurchaserBean> moreList = HttpParseHelper.getInstance().parsePurchaseListRequestResult(msg.obj.toString());
			mDataList.addAll(moreList);
			// Ends the list's refreshing state; the failure case below does the same before
			// showing the failed footer.
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			// 3: 加载完成
			mFootview.setStatus(3);
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			// 4: 加载失败
			mFootview.setStatus(4);
			break;
		}
	}
}
