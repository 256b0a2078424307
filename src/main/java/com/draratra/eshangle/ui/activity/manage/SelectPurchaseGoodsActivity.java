/*
 * Lets the user pick goods for a purchase from a paged, searchable server list and returns the
 * chosen goods to the caller. Launch extras supply an optional search code, the purchase type that
 * picks the request code, the supplier whose corp code and customer type go into every request,
 * and any goods already selected. Each fetch follows a fixed chain: a background message calls
 * getList, its HTTP callback posts a UI message, and handleUiMessage fills mDataList and refreshes
 * the adapter. Tapping a row opens PurchaseAmountActivity; its result updates that row and
 * selGoods, the total is recomputed, and Save hands selGoods back.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.PurchaseGoodsListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseAmountActivity;
import com.draratra.eshangle.ui.adapter.SelectPurchaseGoodsAdapter;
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

/**
 * 选择采购商品
 * 
 */
public class SelectPurchaseGoodsActivity extends BaseSwipeWorkerFragmentActivity implements
		AdapterView.OnItemClickListener {
	// 工作消息:获取商品列表
	private final static int MSG_BACK_GET_LIST = 1;
	// 工作消息:加载更多商品列表
	private final static int MSG_BACK_LOAD_MORE_LIST = 2;
	// UI消息:获取商品列表失败
	private final static int MSG_UI_GET_LIST_FAILED = 4;
	// UI消息:获取商品列表成功
	private final static int MSG_UI_GET_LIST_SUCCESS = 5;
	// 加载更多成功
	private final static int MSG_UI_LOAD_MORE_LIST_SUCCESS = 6;
	// 加载更多失败
	private final static int MSG_UI_LOAD_MORE_LIST_FAILED = 7;
	// 修改数量
	private final static int REQUEST_CODE_SELECT_AMOUNT_CODE = 7;
	// 搜索的当前页
	private int mCurPageIndex = 1;
	// 商品搜索的名称
	private String mSearchName = "";
	// 显示标题
	private TextView mTvTitle;
	// 提交按钮
	private TextView mTvSubmit;
	// 返回按钮
	private ImageView mIvBack;
	// 扫描
	private ImageView mIvSend;
	private Button btnSave;
	// 显示加载界面
	private TipsLayout mTlLoading;
	// 可刷新的列表控件
	private PullToRefreshListView mPullRefreshListView;
	// 列表对象
	private ListView mListView;
	// 是否是扫码产生的条码搜索结果
	private boolean mIsCodeScan = false;
	// 底部视图
	private LoadMoreFtView mFootview;
	// 头视图
	private View mHeadView;
	// 商品名称编码
	private EditText mEtSearch;
	// 清除文本按钮
	private ImageView mIvClear;
	// 刷新商品列表数据
	private List<PurchaseGoodsListEnitity> mDataList;
	// 记录原始数据
	private List<PurchaseGoodsListEnitity> mOriginList;
	// 适配器
	private BaseAdapter mAdapter;
	private HashMap<Integer, Double> mPriceMap;
	/**
	 * Index into mDataList of the row last opened for amount entry; set in onItemClick and read
	 * again when that activity returns its result.
	 */
	private int iCurSelPosition = -1;
	/**
	 * Goods the user has given amounts to, seeded from the selGoods extra; rows are matched to
	 * entries by goId together with goodsSvName, and this list is what Save returns.
	 */
	private ArrayList<PurchaseGoodsListEnitity> selGoods;
	private String purchaseType;
	/**
	 * Supplier from the launch intent; its corp code and customer type are sent with every list
	 * request.
	 */
	private SupplierEnitity mSupplierEnitity;
	/**
	 * Server request code, chosen once in initViewData from purchaseType.
	 */
	private String requestCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_select);
		initViewData();
	}

	/**
	 * 初始化数据
	 */
	private void initViewData() {

		// A non-empty code extra makes the screen open with a scanned barcode as the first search
		// term, which is also placed in the search box below.
		mSearchName = getIntent().getStringExtra("code");
		purchaseType = getIntent().getStringExtra("purchaseType");
		mSupplierEnitity = (SupplierEnitity) getIntent().getSerializableExtra("supplier");

		if (!StringUtil.isEmpty(mSearchName)) {
			mIsCodeScan = true;
		}
		// purchaseType must be supplied because equals is called on it; only the exact value
		// "singe" selects the first request code.
		if (purchaseType.equals("singe")) {
			requestCode = "050003";
		} else {
			requestCode = "050004";
		}

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvSend = (ImageView) findViewById(R.id.iv_add);
		btnSave = (Button) findViewById(R.id.btnSave);
		// The activity itself listens for clicks on save, scan, back, submit and clear, and
		// onClick dispatches on the view id.
		btnSave.setOnClickListener(this);
		mIvSend.setVisibility(View.VISIBLE);
		mIvSend.setOnClickListener(this);
		mIvSend.setImageResource(R.drawable.ic_add_white);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		// 显示总数量
		mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), 0));
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		// 获取ListView对象
		mListView = mPullRefreshListView.getRefreshableView();
		// 设置间距为0
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.common_transparent);
		// 设置条目点击事件
		mListView.setOnItemClickListener(this);
		// 创建搜索商品栏
		mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
		// 添加头部
		mListView.addHeaderView(mHeadView);
		// 清除按钮
		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
		mIvClear.setOnClickListener(this);
		// 编辑搜索商品内容
		mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
		// 设置搜索框提示内容
		mEtSearch.setHint("商品名称/编号/条形码");
		// 设置文本
		mEtSearch.setText(mSearchName);

		// 创建底部视图
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// 重新加载
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {
			@Override
			public void loadDataAgain() {
				// 重新加载更多
				mFootview.setVisibility(View.VISIBLE);
				// Both the footer's retry callback and the middle-visible scroll callback queue
				// the same load-more request, which continues from mCurPageIndex and the last
				// row's goId.
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		// 添加滑动事件
		mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
			@Override
			public void onMiddleVisible() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		// 编辑标题
		mTvTitle.setText("选择采购商品");

		// 加载异常监听回调
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				// 加载异常视图
				case R.id.layout_load_faile:
					// Retrying after a failed load shows the loading state again and re-requests
					// the current query from mCurPageIndex.
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				}
			}
		});
		// Rows from earlier result sets are kept here so the clear button can put them back.
		if (mOriginList == null) {
			mOriginList = new ArrayList<PurchaseGoodsListEnitity>();
		}
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 如果输入法的动作为发送或按下回车
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Blank input is ignored; otherwise paging restarts at page 1 and the shown
					// rows are appended to mOriginList before clearing, so each search adds to
					// what clear will restore.
					String input = mEtSearch.getText().toString().trim();
					if (!StringUtil.isEmpty(input)) {
						// 获取输入的字符串
						mSearchName = input;
						// 记录当前页面
						mCurPageIndex = 1;
						mIsCodeScan = false;
						mOriginList.addAll(mDataList);
						mDataList.clear();
						// 通知任务调度处理该消息
						mTlLoading.show(1);
						sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
						// 输入法隐藏
						SelectPurchaseGoodsActivity.super.hideSoftInput(SelectPurchaseGoodsActivity.this);
					}
				}
				// Returning false lets the editor go on with its own handling of the action.
				return false;
			}
		});
		if (mPriceMap == null) {
			mPriceMap = new HashMap<Integer, Double>();
		}
		if (mDataList == null) {
			mDataList = new ArrayList<PurchaseGoodsListEnitity>();
		}
		// Unchecked cast of the serialized selection; a missing extra gives an empty selection, so
		// later loops never see null.
		selGoods = (ArrayList<PurchaseGoodsListEnitity>) getIntent().getSerializableExtra("selGoods");
		if (selGoods == null)
			selGoods = new ArrayList<PurchaseGoodsListEnitity>();
		// The first page is requested as soon as the views and lists exist, since the UI handler
		// writes into mDataList and selGoods.
		mTlLoading.show(1); // 显示加载中
		// 请求商品列表数据
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		// Looked up with a null check, so the listener is attached only when the layout has this
		// button.
		Button btnContinueAdd = (Button) findViewById(R.id.btnContinueAdd);
		if (btnContinueAdd != null)
			btnContinueAdd.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if (mDataList!=null){
						// Resets to an empty query and an empty list without sending a request;
						// the footer text then asks the user to search.
						mSearchName = "";
						mCurPageIndex = 1;
						mEtSearch.setText(mSearchName);
						mDataList.clear();
						setAdapter();
						mFootview.setText("请查询商品");
					}
				}
			});
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The adapter is built once around the mDataList object itself, so later changes to that
		// list appear after notifyDataSetChanged without rebinding.
		if (mAdapter == null) {
			mAdapter = new SelectPurchaseGoodsAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mTlLoading.hide();
		// An empty list shows the no-data text in the footer; otherwise the footer is switched to
		// status 3.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			SelectPurchaseGoodsActivity.super.finishAnimationActivity();
			break;
		case R.id.iv_add:// 扫描
			Intent is = new Intent(this, ScanActivity.class);
			// Request code 1 marks a scan; onActivityResult reads the scanned code from its
			// result.
			SelectPurchaseGoodsActivity.super.startAnimationActivityForResult(is, 1);
			break;
		case R.id.iv_clear:// 清除
			// Clearing restores the saved earlier rows in place of the current results without a
			// request.
			mEtSearch.setText("");
			mDataList.clear();
			mDataList.addAll(mOriginList);
			setAdapter();
			break;
		case R.id.btnSave:// 提交
			Intent it = new Intent();
			// 返回传递的数据
			it.putExtra("selGoods", selGoods);
			setResult(RESULT_OK, it);
			// 关闭并执行动画滑动事件
			SelectPurchaseGoodsActivity.super.finishAnimationActivity();
			break;
		default:
		}
	}

	/**
	 * 获取列表
	 */
	protected void getList(final int type) {
		// The goId of the last loaded row goes with the page index so the server can continue
		// after it; an empty list sends an empty id.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getGoId();
		}

		/********* [httppost]联网请求商品列表 ********/
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance().getPurchaseListRequestParm(requestCode, mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE,
						mSupplierEnitity.getCorpCode(),mSupplierEnitity.getCusType()), new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {

						// Runs when the request ends and turns the outcome into a UI message;
						// failures carry the readable reason, successes the raw response text.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							// Type 1 is the first page and type 2 is load-more; any other value
							// leaves what as 0, which handleUiMessage ignores.
							if (type == 1) {
								msg.what = MSG_UI_GET_LIST_FAILED;
							} else if (type == 2) {
								msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
							}
							msg.obj = HttpErrorHelper.getRequestErrorReason(SelectPurchaseGoodsActivity.this, data, error);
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

	/**
	 * 执行后台工作刷新服务器
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		// 获取列表
		case MSG_BACK_GET_LIST:
			// Each background message starts one request, whose result comes back through
			// handleUiMessage.
			getList(1);
			break;
		case MSG_BACK_LOAD_MORE_LIST:
			getList(2);
			break;
		default:
		}
	}

	/**
	 * 异常提示的回调
	 */
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_FAILED:// 获取商品列表失败
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_LIST_SUCCESS:// 获取列表数据成功
			// The page index advances before parsing, so a fresh search at page 1 moves to 2 and
			// the next load-more asks for the following page.
			mCurPageIndex++;

			List<PurchaseGoodsListEnitity> tempList = HttpParseHelper.getInstance().parseSelectPurchaseGoodsListRequestResult(msg.obj.toString());
			// A first-page result replaces the list, and rows already in selGoods are then marked
			// selected and given their saved colors.
			mDataList.clear();
			mDataList.addAll(tempList);
			// 选择性显示以前绑定的已经选中的数据
			for (int i = 0; i < selGoods.size(); i++) {
				for (int j = 0; j < mDataList.size(); j++) {
					if (mDataList.get(j).getGoId().equals(selGoods.get(i).getGoId())&&mDataList.get(j).getGoodsSvName().equals(selGoods.get(i).getGoodsSvName())) {
						mDataList.get(j).setSelect(true);
						mDataList.get(j).setColors(selGoods.get(i).getColors());
					}
				}
			}
			// The total is amount times hand size over every selected good, shown or not; e.g. 3
			// of hand size 10 plus 2 of hand size 5 gives 40. Both fields must parse as integers.
			int iTotalAmount1 = 0;
			for (int i = 0; i < selGoods.size(); i++) {
				int iCurAmount = Integer.valueOf(selGoods.get(i).getSvNumber());
				iTotalAmount1 += iCurAmount*Integer.valueOf(selGoods.get(i).getHandsize());
				for (int j = 0; j < mDataList.size(); j++) {
					if (mDataList.get(j).getGoId().equals(selGoods.get(i).getGoId())&&mDataList.get(j).getGoodsSvName().equals(selGoods.get(i).getGoodsSvName())) {
						mDataList.get(j).setSelect(true);
					}
				}
			}
			mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), iTotalAmount1));
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:// 加载更多列表数据
			mCurPageIndex++;
			// 将加载到的商品添加到数据集末尾
			List<PurchaseGoodsListEnitity> tempListMore = HttpParseHelper.getInstance().parseSelectPurchaseGoodsListRequestResult(msg.obj.toString());
			// Load-more appends to the current rows instead of replacing them, and it does not
			// re-mark rows from selGoods.
			mDataList.addAll(tempListMore);
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			mFootview.setStatus(3);
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:// 加載更多列表数据失败
			// A failed load-more ends the pull state and sets the footer to status 4 so the retry
			// callback can be used.
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		default:
		}
	}

	/**
	 * 返回结果处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// A non-empty scanned code starts a new first-page search exactly like typing it
				// and pressing enter.
				String code = data.getStringExtra("code");
				if (!StringUtil.isEmpty(code)) {
					mEtSearch.setText(code);
					// 获取扫描的条码
					mSearchName = code;
					// 记录当前页面
					mCurPageIndex = 1;
					mIsCodeScan = true;
					mOriginList.addAll(mDataList);
					mDataList.clear();
					// 通知任务调度处理该消息
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					// 输入法隐藏
					SelectPurchaseGoodsActivity.super.hideSoftInput(SelectPurchaseGoodsActivity.this);

				}
			} else if (requestCode == REQUEST_CODE_SELECT_AMOUNT_CODE) {
				// The amount screen returns per-detail amounts and colors; both are unchecked
				// casts of serialized extras.
				ArrayList<PurchaseOrderSaveDetailEnitity> tempList = (ArrayList<PurchaseOrderSaveDetailEnitity>)data.getSerializableExtra("details");
				ArrayList<GoodsColorEnitity> colors = (ArrayList<GoodsColorEnitity>)data.getSerializableExtra("colors");
				
				// Sums the detail amounts and skips null ones; e.g. details of 2 and 3 give 5,
				// stored on the row as its svNumber.
				int iAmount = 0;
				if (tempList != null) {
					for (PurchaseOrderSaveDetailEnitity detail : tempList) {
						if (detail.getSvNumber() != null) {
							iAmount += Integer.valueOf(detail.getSvNumber());
						}
					}
				}

				if (tempList != null) {
					// Writes to the row picked in onItemClick, so iCurSelPosition must still point
					// at it in mDataList.
					mDataList.get(iCurSelPosition).setDetails(tempList);
					mDataList.get(iCurSelPosition).setColors(colors);
					mDataList.get(iCurSelPosition).setSelect(true);
					mDataList.get(iCurSelPosition).setSvNumber(iAmount + "");
				}
				
				// Upsert into selGoods by goId and goodsSvName: a match is replaced with the
				// updated row, otherwise the row is added.
				boolean isExist = false;
				int iExistPos = -1;
				for (PurchaseGoodsListEnitity goods : selGoods) {
					// The counter is raised before the test, so on break it holds the index of the
					// matching entry.
					iExistPos++;
					if (goods.getGoId().equals(mDataList.get(iCurSelPosition).getGoId())&&goods.getGoodsSvName().equals(mDataList.get(iCurSelPosition).getGoodsSvName())) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					selGoods.add(mDataList.get(iCurSelPosition));
				} else if (iExistPos != -1) {
					selGoods.set(iExistPos, mDataList.get(iCurSelPosition));
				}
				// Recomputes the saved total over all selections with the same amount times hand
				// size rule as the first-page load.
				int iTotalAmount = 0;
				for (PurchaseGoodsListEnitity goods : selGoods) {
					iTotalAmount += Integer.valueOf(goods.getSvNumber())*Integer.valueOf(goods.getHandsize());
				}
				setAdapter();
				mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), iTotalAmount));
			}
		}
	}

	/**
	 * 选择对应商品并设置采购数量
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the row id rather than the position, since the position also counts the search
		// header added to the list.
		iCurSelPosition = (int) id;
		Intent intent = new Intent(this, PurchaseAmountActivity.class);
		// The chosen entity is passed as a serializable extra for PurchaseAmountActivity to edit.
		intent.putExtra("enitity", mDataList.get(iCurSelPosition));
		SelectPurchaseGoodsActivity.super.startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
	}
}
