/*
 * Shows a paged list of goods fetched from the server and lets the user pick goods and set their
 * spec quantities, then hands the picked goods back to the caller. A list load starts as a
 * background message, which calls getList; its HTTP reply comes back as a UI message, and
 * handleUiMessage parses it into mDataList and redraws through setAdapter. Typing a keyword or
 * scanning a code restarts paging from page 1 after saving the current rows in mOriginList; the
 * clear button brings those rows back. Tapping a row opens the spec screen, whose result updates
 * that row and merges it into selGoods by goId; save returns selGoods.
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
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.SaveBeginPeriodInStockDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectBeginPeriodInStockGoodsEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.stock.BeginPeriodInStockStandardDetailActivity;
import com.draratra.eshangle.ui.adapter.SelectBeginPeriodInStockGoodsAdapter;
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
 * 
 *Class Description：生产入库商品选择
 *
 */
public class SelectProduceInStockGoodsActivity extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener {

	/** 第一个listView */
	private PullToRefreshListView mPullRefreshListView;

	/** 代表真正的Listview */
	private ListView mListView;

	private TextView mTvTitle;

	private ImageView mIvBack;
	private View mHeadView;
	private ImageView mIvClear;
	private EditText mEtSearch;

	/** 获取列表，后台线程 */
	private final static int MSG_BACK_GET_LIST = 1;

	/** 加载更多，后台线程 */
	private final static int MSG_BACK_LOAD_MORE_LIST = 2;

	private BaseAdapter mAdapter;

	/**
	 * Next page number to request. It starts at 1, goes up by one after each successful first-page
	 * or load-more reply, and is reset to 1 whenever a new keyword or scan starts.
	 */
	private int mCurPageIndex = 1;

	/** 页面Loading控件 */
	private TipsLayout mTlLoading;

	private ImageView mIvSend;

	private TextView mTvSubmit;

	/** 输入的关键字 */
	private String mSearchName = "";

	/** 是否是扫码搜索 */
	private boolean mIsCodeScan = false;

	/** 商品列表 */
	private List<SelectBeginPeriodInStockGoodsEnitity> mDataList;

	/** 列表加载控件 */
	private LoadMoreFtView mFootview;
	
	private Button btnSave;

	private final static int MSG_UI_GET_LIST_FAILED = 4;

	private final static int MSG_UI_GET_LIST_SUCCESS = 5;

	private final static int MSG_UI_LOAD_MORE_LIST_SUCCESS = 6;

	private final static int MSG_UI_LOAD_MORE_LIST_FAILED = 7;

	private HashMap<Integer, Double> mPriceMap;

	/* 选择规格数量的请求码 */
	private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 7;

	/**
	 * Index into mDataList of the row sent to the spec screen. It is set in onItemClick and read
	 * when that screen returns, so it stays -1 until a row has been tapped.
	 */
	private int iCurSelPosition = -1;

	/**
	 * Rows and page index saved before the first search or scan. They are filled only while the
	 * list is empty, so later searches keep the first snapshot, which the clear button restores.
	 */
	private List<SelectBeginPeriodInStockGoodsEnitity> mOriginList;
	private int mOriginPageIndex = 1;

	private ClientEnitity mClientEnitity;
	
	/**
	 * Goods picked so far, seeded from the caller's "selGoods" extra and returned under the same
	 * key on save. Entries are matched by goId, so each good appears once.
	 */
	private ArrayList<SelectBeginPeriodInStockGoodsEnitity> selGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_select);
		initViewData();
	}

	private void initViewData() {

		// When the caller passes a code, the first request below is filtered by it and the search
		// box shows it.
		mSearchName = getIntent().getStringExtra("code");
		mClientEnitity = (ClientEnitity) getIntent().getSerializableExtra("client");
		if (!StringUtil.isEmpty(mSearchName)) {
			mIsCodeScan = true;
		}

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvSend = (ImageView) findViewById(R.id.iv_add);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		mIvSend.setVisibility(View.VISIBLE);
		mIvSend.setOnClickListener(this);
		mIvSend.setImageResource(R.drawable.ic_scan_add_goods);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		// The save label starts at 0 and is replaced by the selGoods total once the first page
		// arrives.
		mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), 0));

		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);

		mTvSubmit.setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);

		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.common_transparent);
		mListView.setOnItemClickListener(this);

		// The search box sits in a list header, so row positions are shifted by one; onItemClick
		// therefore works from the item id rather than the position.
		mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
		mListView.addHeaderView(mHeadView);

		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
		mIvClear.setOnClickListener(this);
		mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
		mEtSearch.setHint("商品名称/编号/条形码");
		
		mEtSearch.setText(mSearchName);

		// The footer shows load-more progress; its retry callback and the mid-list listener below
		// both ask for the next page with the current keyword.
		mFootview = new LoadMoreFtView(SelectProduceInStockGoodsActivity.this);
		mFootview.setText("");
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
		mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
			@Override
			public void onMiddleVisible() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);

				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		// 自己给标题赋值
		mTvTitle.setText(getString(R.string.manage_select_produce_instock_goods));

		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile:
					// Retrying after a failed first load requests the page held in mCurPageIndex
					// again.
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;

				default:
					break;
				}
			}
		});

		if (mOriginList == null) {
			mOriginList = new ArrayList<SelectBeginPeriodInStockGoodsEnitity>();
		}

		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions can arrive with a null KeyEvent, so the event is checked before its
				// key code is read.
				if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// 当前页面搜索
					String query = mEtSearch.getText().toString().trim();
					if (!StringUtil.isEmpty(query)) {
						// On the first search, the rows shown now and their page index are kept
						// before clearing, so the clear button can bring them back.
						if (mOriginList.isEmpty()) {
							mOriginPageIndex = mCurPageIndex;
							mOriginList.addAll(mDataList);
						}
						mSearchName = query;

						// Clearing mDataList also makes getList send an empty lastId, so the
						// request starts from the top.
						mCurPageIndex = 1;
						mIsCodeScan = false;
						mDataList.clear();

						mTlLoading.show(1);
						sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

						hideSoftInput(SelectProduceInStockGoodsActivity.this);
					}
				}
				// Returning false lets the default IME handling run as well.
				return false;
			}
		});

		if (mPriceMap == null) {
			mPriceMap = new HashMap<Integer, Double>();
		}

		if (mDataList == null) {
			mDataList = new ArrayList<SelectBeginPeriodInStockGoodsEnitity>();
		}
		
		// The extra is cast to a list of goods; when it is absent, an empty list is used so the
		// counting loops work.
		selGoods  = (ArrayList<SelectBeginPeriodInStockGoodsEnitity>)getIntent().getSerializableExtra("selGoods");
		
		if(selGoods == null){
			selGoods = new ArrayList<SelectBeginPeriodInStockGoodsEnitity>();
		}

		 mTlLoading.show(1);
		 sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		 
			// The layout may not contain this button. Its click empties the keyword and the list
			// without fetching, and the footer then asks the user to search.
			Button btnContinueAdd = (Button) findViewById(R.id.btnContinueAdd);
			if (btnContinueAdd != null) {
				btnContinueAdd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (mDataList != null) {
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
	}

	/**
	 * The adapter is created once around the mDataList instance, so every change to the rows must
	 * clear or add to that same list and then reach notifyDataSetChanged here. An empty list shows
	 * the no-data text in the footer.
	 */
	private void setAdapter() {

		if (mAdapter == null) {
			mAdapter = new SelectBeginPeriodInStockGoodsAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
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
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		// The scan result returns with request code 1 and is handled in onActivityResult.
		case R.id.iv_add:
			Intent is = new Intent(SelectProduceInStockGoodsActivity.this, ScanActivity.class);
			startAnimationActivityForResult(is, 1);
			break;
		case R.id.iv_clear:
			mEtSearch.setText("");
			mSearchName = "";
			// Restoring the saved page index lets load-more continue after the restored rows.
			mCurPageIndex = mOriginPageIndex;
			mIsCodeScan = false;

			mDataList.clear();
			// Restores the rows saved before the first search or scan. It does not fetch again.
			mDataList.addAll(mOriginList);
			setAdapter();
			break;
			
		case R.id.btnSave:
			Intent it = new Intent();
			it.putExtra("selGoods", selGoods);
			setResult(RESULT_OK,it);
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * <p>
	 * Description：获取商品列表(回到UI线程)
	 * </p>
	 */
	protected void getList(final int type) {
		// lastId is the goId of the last row loaded, or empty when no rows are shown; for example,
		// with three rows loaded it is the third row's goId. It is sent along with the keyword,
		// page index and page size.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getGoId();
		}

		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getCommonListRequestParm("050013", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE), new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					// type 1 means a first-page load and type 2 a load-more; each maps to its own
					// success and failure UI message.
					if (type == 1) {
						msg.what = MSG_UI_GET_LIST_FAILED;
					} else if (type == 2) {
						msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
					}
					// The failure message carries the reason text as its obj.
					msg.obj = HttpErrorHelper.getRequestErrorReason(SelectProduceInStockGoodsActivity.this, data, error);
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
		// Background requests map onto getList: MSG_BACK_GET_LIST to type 1 and
		// MSG_BACK_LOAD_MORE_LIST to type 2.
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
		case MSG_UI_GET_LIST_SUCCESS:
			mCurPageIndex++;
			List<SelectBeginPeriodInStockGoodsEnitity> tempList = HttpParseHelper.getInstance()
					.parseSelectBeginPeriodInStockGoodsListRequestResult(msg.obj.toString());
			// A first-page reply replaces the rows, while a load-more reply adds to them.
			mDataList.clear();
			mDataList.addAll(tempList);

			// 统计已选商品总数，并标记当前列表中已选的商品
			int iTotalAmount = 0;
			// The total counts every picked good, even those not on this page. For example, picks
			// with inNumber "3", "5" and null give 8. Rows whose goId is among the picks are
			// marked selected.
			for(int i = 0; i < selGoods.size(); i++){
				if(selGoods.get(i).getInNumber() != null){
					iTotalAmount += Integer.valueOf(selGoods.get(i).getInNumber());					
				}
				
				for(int j = 0; j < mDataList.size(); j++){
					if(mDataList.get(j).getGoId().equals(selGoods.get(i).getGoId())){
						mDataList.get(j).setSelect(true);
						break;
					}
					
				}
			}
			mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), iTotalAmount));

			mTlLoading.hide();

			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			// A failed load-more keeps the rows already shown and only stops the refresh and
			// changes the footer state.
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			List<SelectBeginPeriodInStockGoodsEnitity> tempList1 = HttpParseHelper.getInstance()
					.parseSelectBeginPeriodInStockGoodsListRequestResult(msg.obj.toString());
			mDataList.addAll(tempList1);

			mPullRefreshListView.onRefreshComplete();

			setAdapter();
			mFootview.setStatus(3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so data is only read on RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			String code = data.getStringExtra("code");
			if (!StringUtil.isEmpty(code)) {
				mEtSearch.setText(code);
				// A scan follows the same snapshot rule as a typed search, so the clear button can
				// bring back the pre-scan rows.
				if (mOriginList.isEmpty()) {
					mOriginPageIndex = mCurPageIndex;
					mOriginList.addAll(mDataList);
				}
				mSearchName = code;

				mCurPageIndex = 1;
				mIsCodeScan = true;
				mDataList.clear();

				mTlLoading.show(1);
				sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

				hideSoftInput(SelectProduceInStockGoodsActivity.this);
			}
			break;
		/**
		 * 对商品的标准和数量更改
		 */
		case REQUEST_CODE_SELECT_AMOUNT_CODE:
			// Details come back from the spec screen, and their inNumber values are summed into
			// the row. For example, details "2" and "4" set the row's inNumber to "6" and mark it
			// selected.
			ArrayList<SaveBeginPeriodInStockDetailEnitity> tempList = (ArrayList<SaveBeginPeriodInStockDetailEnitity>) data
					.getSerializableExtra("details");

			int iAmount = 0;
			for (SaveBeginPeriodInStockDetailEnitity detail : tempList) {
				if(detail.getInNumber() != null){
					iAmount += Integer.valueOf(detail.getInNumber());					
				}
			}
			
			if (tempList != null) {
				mDataList.get(iCurSelPosition).setDetails(tempList);
				mDataList.get(iCurSelPosition).setSelect(true);
				mDataList.get(iCurSelPosition).setInNumber(iAmount + "");
			}

			boolean isExist = false;
			int iExistPos = -1;

			// iExistPos counts loop passes, so after the break it equals the index of the matching
			// entry. A replaced entry keeps its place, and a new good is added at the end.
			for (SelectBeginPeriodInStockGoodsEnitity goods : selGoods) {
				iExistPos++;
				if (goods.getGoId().equals(mDataList.get(iCurSelPosition).getGoId())) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				selGoods.add(mDataList.get(iCurSelPosition));
			}else{
				if(iExistPos != -1){
					selGoods.set(iExistPos, mDataList.get(iCurSelPosition));
				}
			}

			setAdapter();
			// This shows the total amount across selGoods.
			int iSelTotal = 0;
			// The total is rebuilt from all of selGoods so that it matches the count shown after a
			// list load.
			for (SelectBeginPeriodInStockGoodsEnitity goods : selGoods) {
				if (goods.getInNumber() != null) {
					iSelTotal += Integer.valueOf(goods.getInNumber());
				}
			}
			mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), iSelTotal));

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// HeaderViewListAdapter gives header and footer rows an id of -1, so taps on the search
		// box or footer are ignored. Other ids are used as the index into mDataList.
		if (id < 0) {
			return;
		}
		iCurSelPosition = (int) id;
		Intent intent = new Intent(SelectProduceInStockGoodsActivity.this, BeginPeriodInStockStandardDetailActivity.class);
		intent.putExtra("SelectBeginPeriodInStockGoodsEnitity", mDataList.get(iCurSelPosition));
		// The spec screen's answer comes back under REQUEST_CODE_SELECT_AMOUNT_CODE and is applied
		// to the row at iCurSelPosition.
		startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);

	}

}
