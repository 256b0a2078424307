/*
 * Lets the user search goods page by page, tick rows, set each row's quantity and sale price, and
 * return the ticked goods to the caller. Typed searches, scanned codes (from ScanActivity or an
 * initial "code" extra) and the load-more footer post background messages. handleBackgroundMessage
 * calls getList, whose HTTP callback posts UI messages that handleUiMessage parses into mDataList
 * and shows through setAdapter. The adapter calls back into adapterClick, priceChange and
 * numberChange, which edit mDataList and mPriceMap in place. setResult merges ticked rows into
 * selGoods by gsId; btnSave returns selGoods, while "continue add" and PDA enter-search keep it
 * and start a new search with iCurAmount as the running total.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.listener.ISelectRetailGoodsListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.adapter.SelectRetailGoodsAdapter;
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
import java.util.HashMap;
import java.util.List;

public class SelectRetailGoodsActivity extends BaseSwipeWorkerFragmentActivity implements
		ISelectRetailGoodsListener {
	/****** 后台线程消息 *******/
	/** 获取商品列表 **/
	private static final int MSG_BACK_GET_LIST = 1;

	/** 加载更多商品 **/
	private static final int MSG_BACK_LOAD_MORE_LIST = 2;

	/**** UI线程消息局部 ********/
	/** 商品列表获取失败 **/
	private static final int MSG_UI_GET_LIST_FAILED = 0x04;

	/** 通知更新， 获取商品列表 **/
	private static final int MSG_UI_GET_LIST_SUCCESS = 0x05;

	/** 加载更多商品失败 **/
	private static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0x07;

	/** 加载更多商品成功 **/
	private static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0x06;
	
	/** 标题 **/
	private TextView mTvTitle;
	
	/**
	 * Shows the number of ticked rows through common_text_save_number; it starts at 0 and is
	 * updated by adapterClick.
	 */
	private TextView mTvSubmit;
	
	/** 保存按钮 **/
	private Button btnSave;

	/** 返回按钮 **/
	private ImageView mIvBack;

	/** 清除按扭 **/
	private ImageView mIvClear;

	/** 扫描按钮 **/
	private ImageView mIvSend;

	/** 加载提示 **/
	private TipsLayout mTlLoading;

	/** 刷新 **/
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Inner list of mPullRefreshListView; it carries the search header and load-more footer around
	 * the adapter rows.
	 */
	private ListView mListView;

	/** 加载控件 **/
	private LoadMoreFtView mFootview;

	/**
	 * Header row inflated from common_search_view; mEtSearch and mIvClear live inside it, so they
	 * are looked up in this view rather than in the activity layout.
	 */
	private View mHeadView;

	/** 查询框 **/
	private EditText mEtSearch;

	/** 显示商品的列表 **/
	private List<SelectRetailGoodsEnitity> mDataList;

	/**
	 * Receives the rows of mDataList just before a typed or scanned search clears them.
	 */
	private List<SelectRetailGoodsEnitity> mOriginList;

	/**
	 * Sale prices typed in the adapter, keyed by row position in mDataList rather than by goods
	 * id. setAdapter and setResult turn a price into a discount by dividing by the market price,
	 * so 8.0 typed on a 10.0 market price gives 0.8.
	 */
	private HashMap<Integer, Double> mPriceMap;

	/** 客户信息 **/
	private ClientEnitity mClientEnitity;

	/**
	 * Built once, over the mDataList object itself, so later changes to that list only need
	 * notifyDataSetChanged.
	 */
	private SelectRetailGoodsAdapter mAdapter;

	/** 当前页面 **/
	private int mCurPageIndex = 1;

	/** 待搜索 商品 **/
	private String mSearchName = "";

	/** 当前选择的商品 **/
	private ArrayList<SelectRetailGoodsEnitity> selGoods = new ArrayList<SelectRetailGoodsEnitity>();

	/** 用于添加零售商品，判定是否扫描添加零售单位 **/
	private boolean mIsCodeScan = false;

	// 获取当前数量和所添加数量
	private int iCurAmount = 0; // 当前数量
	/**
	 * iCurAmount is the quantity already merged into selGoods in earlier rounds; iAddAmount is
	 * that plus the quantities ticked on screen, set by initNumber and copied into iCurAmount once
	 * a round is accepted.
	 */
	private int iAddAmount = 0; // 当前加数量

	// 是否获得焦点
	private boolean isGetFocus = false;

	// 是否最后一项完整标志
	boolean isLastMark = true;

	// 是否查所有数据
	boolean isSearchAll = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before initViewData looks up its views.
		setContentView(R.layout.activity_sale_select);

		// 初始化数据
		initViewData();

	}

	/**
	 * Reads the "code" and "client" extras, wires the views and listeners, then either shows an
	 * empty list asking for a search or fetches at once for a scanned code. mClientEnitity is
	 * needed later by handleUiMessage to cap discounts.
	 */
	private void initViewData() {
		mSearchName = getIntent().getStringExtra("code");
		mClientEnitity = (ClientEnitity) getIntent().getSerializableExtra(
				"client");

		// A non-empty code selects the immediate fetch at the end of this method instead of the
		// empty prompt.
		if (!StringUtil.isEmpty(mSearchName)) {
			mIsCodeScan = true;
		}
		// 添加题目
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);

		mIvSend = (ImageView) findViewById(R.id.iv_add);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		
		mIvSend.setVisibility(View.VISIBLE);

		mIvSend.setOnClickListener(this);

		mIvSend.setImageResource(R.drawable.ic_scan_add_goods);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		mTvSubmit.setText(String.format(
				getString(R.string.common_text_save_number), 0));
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);

		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.common_transparent);
		// The header and footer are both added here, before setAdapter first attaches the adapter.
		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.common_search_view, null);
		mListView.addHeaderView(mHeadView);

		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);

		mIvClear.setOnClickListener(this);

		mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);

		mEtSearch.setHint("商品名称/编号/条形码");

		mEtSearch.setText(mSearchName);

		mFootview = new LoadMoreFtView(this);

		mFootview.setText("");

		// Tapping the footer retries the next page through the same message as scrolling does.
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

		// The next page is chosen by mCurPageIndex and the goId of the last row, both read in
		// getList.
		mPullRefreshListView
				.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

					@Override
					public void onMiddleVisible() {
						// 当listview滑到中间時、会回调此方法
						// 这里加载下一页数据
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(1);
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});

		mTvTitle.setText(getString(R.string.manage_sale_select_retail_goods));

		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int resId) {
				// Only the load-failed area reacts; it re-requests the first page with the current
				// mSearchName and mCurPageIndex.
				switch (resId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;

				default:
					break;
				}
			}
		});

		if (mOriginList == null) {
			mOriginList = new ArrayList<SelectRetailGoodsEnitity>();
		}
		// 搜索
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Either the editor action or the hardware key event starts a new search from page
				// 1 with the trimmed box text.
				if (actionId == 4
						|| (event != null && event.getKeyCode() == 66)) {
					// 查询
					String query = mEtSearch.getText().toString().trim();
					mSearchName = query;
					mCurPageIndex = 1;
					mIsCodeScan = false;
			// 添加后回车搜索		
					if(EshangleApplication.isPDA){
						// A selected row that setResult refuses stays on screen to be corrected.
						boolean selected = false;
						// mDataList is created further down initViewData, but this listener only
						// runs after that method returns, so the list exists here.
						for (SelectRetailGoodsEnitity enitity : mDataList) {
							selected |= enitity.isSelect();
						}
						if (!setResult() && selected) {
							return false;
						}
						// The merged quantity becomes the new base for initNumber. The box is
						// cleared only after its text was captured in mSearchName, so the search
						// below still uses it.
						iCurAmount = iAddAmount;
						SelectRetailGoodsActivity.this.initNumber();						
						mEtSearch.setText("");
					}
					
					mOriginList.addAll(mDataList);

					// Emptying the list makes getList send an empty lastId for this first page.
					mDataList.clear();
					mTlLoading.show(1);

					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					hideSoftInput(SelectRetailGoodsActivity.this);
				}
				return false;
			}
		});

		if (mDataList == null) {
			mDataList = new ArrayList<SelectRetailGoodsEnitity>();
		}

		if (mPriceMap == null) {
			mPriceMap = new HashMap<Integer, Double>();
		}

		// 扫描首次得到数据
		if (!mIsCodeScan) {
			setAdapter();
			mFootview.setText("请查询商品");

		} else {
			mTlLoading.show(1);
			sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		}

		// Only when setResult accepts the ticked rows does this reset the search and empty the
		// list; on refusal the screen keeps its rows so they can be corrected.
		findViewById(R.id.btnContinueAdd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (mDataList == null) {
							return;
						}

						// 判定是否选择
						if(setResult()){
						iCurAmount = iAddAmount; 
						// 将当前搜索置空
						mSearchName = "";
						mCurPageIndex = 1;		
						// 将搜索框置空
						mEtSearch.setText(mSearchName);
						
						// 清除数组
						mDataList.clear();
						
						// The empty list shows the no-data footer, overwritten just below by the
						// search prompt.
						setAdapter();
						
						mFootview.setText("请查询商品");
						
						mEtSearch.requestFocus();
						}
					}
				});

		if(EshangleApplication.isPDA){
			mEtSearch.requestFocus();
		}
		
	}

	/**
	 * Any key event reaching the activity sets isGetFocus, after which each setAdapter call moves
	 * focus back to the search box; nothing in this file clears the flag.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		isGetFocus = true; 
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Reapplies typed prices to ticked rows, recounts totals through initNumber, hides the loading
	 * tip and sets the footer before refreshing the list.
	 */
	private void setAdapter() {
		
		if(isGetFocus){
			mEtSearch.requestFocus();
		}
		if (mAdapter == null) {
			mAdapter = new SelectRetailGoodsAdapter(mDataList);
			mAdapter.setISelectRetailGoodsListener(this);
			mListView.setAdapter(mAdapter);
		}
		// 回首页面点击编辑，已经设置过的折扣，输入框也要响应相应的数字给出来
		for (int i = 0; i < mDataList.size(); i++) {
			SelectRetailGoodsEnitity enitity = mDataList.get(i);
			// For example 45 typed on a market price of 50 gives a discount of 0.9 and a sale
			// price of 45; unticked rows keep their own values.
			if (enitity.isSelect() && mPriceMap.containsKey(i)) {
				enitity.setGoodsDiscount(mPriceMap.get(i)
						/ enitity.getMarketPrice());

				// 折扣价同样需要改变
				enitity.setDiscountPrice(mPriceMap.get(i));
				mDataList.set(i, enitity);
			}
		}

		initNumber();
		mTlLoading.hide();
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		Intent is;
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.iv_add:
			is = new Intent(this, ScanActivity.class);
			startAnimationActivityForResult(is, 1);

			break;
		case R.id.iv_clear:
			// Clearing an empty box does nothing; otherwise the list reloads from page 1 with no
			// search text.
			if (!mEtSearch.getText().toString().equals("")) {
				mEtSearch.setText("");
				mSearchName = "";
				mCurPageIndex = 1;
				mTlLoading.show(1);
				sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

			} else {
				return;
			}
			break;
			
		case R.id.btnSave:
			// selGoods holds the merged rows of every accepted round, this one included, and is
			// returned under "selects".
			if (setResult()) {
				Intent it = new Intent();
				it.putExtra("selects", selGoods);
				setResult(RESULT_OK, it);
				finishAnimationActivity();
			}
			break;
		}
	}

	/** 设置选区获得数据的List **/
	private boolean setResult() {

		// Checks every ticked row first: a sale price within 0.000001 of zero or a quantity of 0
		// shows a toast and returns false before anything reaches selGoods. The result is true
		// whenever selGoods ends non-empty, so goods merged in earlier rounds make it true even
		// with nothing ticked now.
		ArrayList<SelectRetailGoodsEnitity> selectList = new ArrayList<SelectRetailGoodsEnitity>();
		for (int i = 0; i < mDataList.size(); i++) {
			SelectRetailGoodsEnitity enitity = mDataList.get(i);
			if (enitity.isSelect()) {
				if (enitity.getDiscountPrice() > -0.000001
						&& enitity.getDiscountPrice() < 0.000001) {
					showToast("请输入正确的售价");
					return false;
				}
				if (enitity.getSelectNumber() == 0) {
					showToast("请输入正确的商品数量");
					return false;
				}

				// 售价被修改过时，按修改后的售价重新计算折扣
				if (enitity.isSelect() && mPriceMap.containsKey(i)) {
					enitity.setGoodsDiscount(mPriceMap.get(i)
							/ enitity.getMarketPrice());
				}

				enitity.setSelectNumber(enitity.getSelectNumber() == 0 ? 1
						: enitity.getSelectNumber());
				selectList.add(enitity);
			}
		}

		for (int i = 0; i < selectList.size(); i++) {
			SelectRetailGoodsEnitity enitity = selectList.get(i);
			boolean isExist = false;
			for (int k = 0; k < selGoods.size(); k++) {
				SelectRetailGoodsEnitity select = selGoods.get(k);
				// Rows with the same gsId are merged into one entry. The discount and sale price are
				// taken from the newest row and the quantities are added, so 2 + 3 gives 5.
				if (select.getGsId().equals((enitity.getGsId()))) {
					isExist = true;
					select.setGoodsDiscount(enitity.getGoodsDiscount());
					select.setDiscountPrice(enitity.getDiscountPrice());

					select.setSelectNumber(select.getSelectNumber()
							+ enitity.getSelectNumber());
					selGoods.set(k, select);
					break;
				}
			}
			if (!isExist) {
				// A new gsId is stored as the same object that sits in mDataList, not a copy.
				selGoods.add(enitity);
			}
		}

		if (selGoods.size() <= 0) {
			return false;
		}

		return true;
	}

	/**
	 * Type 1 requests a first page and type 2 the next page. The request carries the search text,
	 * mCurPageIndex, the goId of the last row now in mDataList (empty when the list is empty) and
	 * Config.DEFAULT_PAGE_SIZE; the callback picks the UI message from the type and whether the
	 * request failed.
	 */
	protected void getList(final int type) {
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getGoId();
		}
		AsyncHttpTask
				.post(Config.HTTP_URL,
						HttpParamHelper.getInstance().getCommonListRequestParm(
								"050001", mSearchName, mCurPageIndex, lastId,
								Config.DEFAULT_PAGE_SIZE),
						new HttpHandler<String>("", String.class) {
							@Override
							public void onFinish(String data, HttpError error) {
								if (HttpErrorHelper.isRequestError(data, error)) {
									Message msg = new Message();
									if (type == 1) {
										msg.what = MSG_UI_GET_LIST_FAILED;
									} else if (type == 2) {
										msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
									}
									// handleUiMessage ignores this reason text for both failure
									// messages and only changes the tip or footer state.
									msg.obj = HttpErrorHelper
											.getRequestErrorReason(
													SelectRetailGoodsActivity.this,
													data, error);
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
		case MSG_UI_GET_LIST_FAILED:
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_LIST_SUCCESS: {
			// The page index moves only on success, so a failed page is asked for again on retry.
			mCurPageIndex++;
			List<SelectRetailGoodsEnitity> tempList = HttpParseHelper
					.getInstance().parseSelectGoodsListRequestResult(
							msg.obj.toString());
			for (int i = 0; i < tempList.size(); i++) {
				SelectRetailGoodsEnitity enitity = tempList.get(i);
				// 判断单个商品折扣与客户折扣 ， 取较小值
				enitity.setGoodsDiscount(mClientEnitity.getDiscount() > enitity
						.getGoodsDiscount() ? enitity.getGoodsDiscount()
						: mClientEnitity.getDiscount());
				// 默认售价去当前折扣值
				enitity.setDiscountPrice(enitity.getMarketPrice()
						* enitity.getGoodsDiscount());

				// PDA模式下只查到一个商品时，自动选中并设数量为1
				if (i == 0 && EshangleApplication.isPDA && tempList.size() == 1) {
					enitity.setSelectNumber(1);
					enitity.setSelect(true);
				}
				tempList.set(i, enitity);
			}
			
			
			
			

			// A fresh search replaces the list; it does not append to it. Prices typed for the
			// old rows are dropped with them, as they are kept by position.
			mDataList.clear();
			mPriceMap.clear();
			
			mDataList.addAll(tempList);
			mTlLoading.hide();

			setAdapter();

			break;
		}
		case MSG_UI_LOAD_MORE_LIST_SUCCESS: {
			mCurPageIndex++;
			List<SelectRetailGoodsEnitity> tempList = HttpParseHelper
					.getInstance().parseSelectGoodsListRequestResult(
							msg.obj.toString());
			for (int i = 0; i < tempList.size(); i++) {
				// Load-more rows get the discount capped and the default price recomputed, as on
				// the first page.
				SelectRetailGoodsEnitity enitity = tempList.get(i);
				// 判断单个商品折扣与客户折扣 ， 取较小值
				enitity.setGoodsDiscount(mClientEnitity.getDiscount() > enitity
						.getGoodsDiscount() ? enitity.getGoodsDiscount()
						: mClientEnitity.getDiscount());
				// 默认售价去当前折扣值
				enitity.setDiscountPrice(enitity.getMarketPrice()
						* enitity.getGoodsDiscount());
				tempList.set(i, enitity);
			}

			// Appending keeps existing row positions, so mPriceMap stays valid and is not cleared
			// here.
			mDataList.addAll(tempList);
			mPullRefreshListView.onRefreshComplete();
			setAdapter();

			mFootview.setStatus(3);
			break;
		}
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		default:
			break;
		}
	}

	// 单个选择商品
	@Override
	public void adapterClick(int id, int position) {
		SelectRetailGoodsEnitity enitity = mDataList.get(position);
		enitity.setSelect(!enitity.isSelect());
		mDataList.set(position, enitity);
		setAdapter();
		mEtSearch.clearFocus();

		int selectNumber = 0;

		for (int i = 0; i < mDataList.size(); i++) {
			if (mDataList.get(i).isSelect()) {
				selectNumber++;
			}
		}

		initNumber();

		mTvSubmit.setText(String.format(
				getString(R.string.common_text_save_number), selectNumber));
	}

	// 对价格特殊监测
	@Override
	public void priceChange(double price, int position) {
		mPriceMap.put(position, price);

		mDataList.get(position).setDiscountPrice(price);

	}

	@Override
	public void numberChange(int number, int position) {
		// Only the totals are refreshed here; the list itself is not redrawn.
		SelectRetailGoodsEnitity enitity = mDataList.get(position);
		enitity.setSelectNumber(number);
		mDataList.set(position, enitity);

		initNumber();
	}

	/**
	 * For example with iCurAmount 5 and ticked rows of quantity 2 and 3, the button shows 10 and
	 * iAddAmount becomes 10.
	 */
	private void initNumber() {
		int selectNumber = 0;
		for (int i = 0; i < mDataList.size(); i++) {
			if (mDataList.get(i).isSelect()) {
				selectNumber += mDataList.get(i).getSelectNumber();
			}
		}

		btnSave.setText(String.format(
				getString(R.string.common_text_sale_save_number),
				iCurAmount + selectNumber));

		iAddAmount = iCurAmount + selectNumber;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode != RESULT_OK) {
				return;
			} else {
				// A scanned code starts a fresh first-page search like a typed one, but without
				// the PDA merge step, and marks the search as a scan.
				String code = data.getStringExtra("code");
				if (!StringUtil.isEmpty(code)) {
					mEtSearch.setText(code);
					mSearchName = code;
					mCurPageIndex = 1;
					mIsCodeScan = true;

					mOriginList.addAll(mDataList);

					mDataList.clear();
					mTlLoading.show(1);

					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					hideSoftInput(SelectRetailGoodsActivity.this);
					break;
				}
			}

		}
	}

}
