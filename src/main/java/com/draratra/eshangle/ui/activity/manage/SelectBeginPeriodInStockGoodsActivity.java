/*
 * Lets the user pick goods for an opening-stock entry from a paged, searchable server list, and
 * returns the picked goods to the caller. A scanned code in the launching intent or from
 * ScanActivity, or text typed in the header search box, restarts the list at page 1. Each load
 * goes through the same steps: a background message calls getList, the HTTP callback posts a UI
 * message, and handleUiMessage fills mDataList, which the lazily built adapter shares. Tapping a
 * row opens a detail screen. Its returned details are summed into the row and inserted or replaced
 * in selGoods by goId. The title counter always shows the total inNumber across selGoods, and the
 * save button returns selGoods.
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
 * 选择商品-期初入库列表
 */
public class SelectBeginPeriodInStockGoodsActivity extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener {
	//标题
	private TextView mTvTitle;
	//返回
	private ImageView mIvBack;
	//扫描
	private ImageView mIvSend;
	//确认
	private TextView mTvSubmit;
	//下拉刷新适配层
	private PullToRefreshListView mPullRefreshListView;
	//列表
	private ListView mListView;
	// 搜索框
	private EditText mEtSearch;
	// 清除搜索
	private ImageView mIvClear;
	//提示层
	private TipsLayout mTlLoading;
	//加载
	private LoadMoreFtView mFootview;
	//当前页面
	private int mCurPageIndex = 1;
	//查询名字
	private String mSearchName = "";
	//是否扫码搜索
	private boolean mIsCodeScan = false;
	//列表适配器
	private BaseAdapter mAdapter;
	//数据列表
	private List<SelectBeginPeriodInStockGoodsEnitity> mDataList;
	//原始的数据列表
	private List<SelectBeginPeriodInStockGoodsEnitity> mOriginList;
	//原始列表的页码
	private int mOriginPageIndex = 1;
	//价格的键值对
	private HashMap<Integer, Double> mPriceMap;
	//头部
	private View mHeadView;
	//请求代码：选择数量和编码
	private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 7;
	/**
	 * Index into mDataList of the row last opened in the detail screen. It is taken from the
	 * clicked row's id, and onActivityResult uses it to find which row the returned details belong
	 * to.
	 */
	private int iCurSelPosition = -1;

	/**
	 * Background message codes, one for each getList mode: first page (type 1) and load more (type
	 * 2).
	 */
	private static final int MSG_BACK_GET_LIST = 1;
	private static final int MSG_BACK_LOAD_MORE_LIST = 2;

	/**
	 * UI message codes posted from the HTTP callback; handleUiMessage switches on them.
	 */
	private static final int MSG_UI_GET_LIST_FAILED = 4;
	private static final int MSG_UI_GET_LIST_SUCCESS = 5;
	private static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 6;
	private static final int MSG_UI_LOAD_MORE_LIST_FAILED = 7;

	private ClientEnitity mClientEnitity;
	/**
	 * Goods chosen so far, keyed by goId. It starts from the "selGoods" intent extra and is handed
	 * back unchanged in shape by the save button.
	 */
	private ArrayList<SelectBeginPeriodInStockGoodsEnitity> selGoods;
	private Button btnSave;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_select);
		initViewData();
	}

	/**
	 * 初始化界面
	 */
	private void initViewData() {
		// 如果有条形码，则赋值
		mSearchName = getIntent().getStringExtra("code");
		mClientEnitity = (ClientEnitity)getIntent().getSerializableExtra("client");
		// A code passed in by the caller makes the first load a search for that code instead of a
		// plain listing.
		if(!StringUtil.isEmpty(mSearchName)) {
			mIsCodeScan = true;
		}
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvSend = (ImageView) findViewById(R.id.iv_add);

		btnSave = (Button)findViewById(R.id.btnSave);
		// The save button and the other clickable views send their clicks to onClick.
		btnSave.setOnClickListener(this);

		mIvSend.setVisibility(View.VISIBLE);
		mIvSend.setOnClickListener(this);
		mIvSend.setImageResource(R.drawable.ic_scan_add_goods);

		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		// The counter starts at 0 and is replaced with the selGoods total once the first page
		// arrives.
		mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), 0));
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		// 初始化listview
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.common_transparent);
		// 设置事件
		mListView.setOnItemClickListener(this);
		// 添加搜索界面
		mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
		// 添加头部
		mListView.addHeaderView(mHeadView);
		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
		mIvClear.setOnClickListener(this);
		mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
		mEtSearch.setHint("商品名称/编号/条形码");
		mEtSearch.setText(mSearchName);
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// The footer's retry action asks for the next page again without touching mCurPageIndex,
		// so it requests the same page that failed.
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

		// Scrolling to the middle of the list triggers the next page load.
		mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

			@Override
			public void onMiddleVisible() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});

		mTvTitle.setText(getString(R.string.manage_select_beginperiod_instock_goods));
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				// After a failed first load, tapping the tips layout retries the first-page
				// request.
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				default:
					break;
				}
			}
		});

		// mOriginList holds the unsearched rows and their page index so the clear button can bring
		// them back.
		if (mOriginList == null) {
			mOriginList = new ArrayList<>();
		}
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event is null when the action comes from the IME rather than a hardware key,
				// so it is checked before reading its key code.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String query = mEtSearch.getText().toString().trim();
					if (!StringUtil.isEmpty(query)) {
						// Rows shown before the first search are kept in mOriginList so the clear
						// button can restore them after the search.
						if (mOriginList.isEmpty()) {
							mOriginPageIndex = mCurPageIndex;
							mOriginList.addAll(mDataList);
						}
						mSearchName = query;
						// A new search restarts paging at 1 and empties the rows, so getList sends
						// an empty lastId.
						mCurPageIndex = 1;
						mIsCodeScan = false;
						mDataList.clear();
						mTlLoading.show(1);
						sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
						hideSoftInput(SelectBeginPeriodInStockGoodsActivity.this);
					}
				}
				// Returning false lets the default editor-action handling run as well.
				return false;
			}
		});

		if (mPriceMap == null) {
			mPriceMap = new HashMap<>();
		}

		if (mDataList == null) {
			mDataList = new ArrayList<SelectBeginPeriodInStockGoodsEnitity>();
		}

		// Goods already chosen by the caller; rows whose goId matches are shown as selected when a
		// page loads.
		selGoods = (ArrayList<SelectBeginPeriodInStockGoodsEnitity>)getIntent().getSerializableExtra("selGoods");
		if(selGoods == null) {
			selGoods = new ArrayList<SelectBeginPeriodInStockGoodsEnitity>();
		}

		// The first load is sent only after mDataList, mPriceMap and selGoods exist, because the
		// UI handler reads mDataList and selGoods.
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

		Button btnContinueAdd = (Button)findViewById(R.id.btnContinueAdd);
		// The layout may lack this button, hence the null check.
		if(btnContinueAdd != null){
			btnContinueAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mDataList != null){
						mSearchName = "";
						mCurPageIndex = 1;
						mEtSearch.setText(mSearchName);
						mDataList.clear();
						// The list is cleared locally without any request. setAdapter writes the
						// no-data text, which the next line then replaces with a prompt to search.
						setAdapter();
						mFootview.setText("请查询商品");
					}
				}
			});
		}
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The adapter is built once around mDataList and only notified afterwards. mDataList must
		// therefore be changed in place (clear/addAll), never reassigned, or the list would keep
		// showing the old object.
		if (mAdapter == null) {
			mAdapter = new SelectBeginPeriodInStockGoodsAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mTlLoading.hide();
		if (mDataList.size() == 0) {
			String str1 = getString(R.string.common_loading_no_data);
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(str1);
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
			// Restores the first snapshot of unsearched rows and its page index, so load-more
			// continues from where that list stopped.
			case R.id.iv_clear:
				mEtSearch.setText("");
				mSearchName = "";
				mCurPageIndex = mOriginPageIndex;
				mIsCodeScan = false;
				mDataList.clear();
				mDataList.addAll(mOriginList);
				setAdapter();
				break;
			case R.id.btnSave:
				// Hands selGoods back to the caller under "selGoods" with RESULT_OK.
				Intent it = new Intent();
				it.putExtra("selGoods", selGoods);
				setResult(RESULT_OK, it);
				finishAnimationActivity();
				break;
		}
	}

	/**
	 * 获取列表信息
	 */
	protected void getList(final int type) {
		// The goId of the last loaded row is sent with the page index as a paging cursor. For
		// example, with rows A and B loaded, lastId is B's goId; on an empty list it stays "".
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getGoId();
		}
		// The callback does not touch views. It only posts a UI message carrying either the error
		// reason or the raw response.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getCommonListRequestParm("050014", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					// 请求错误
					Message msg = new Message();
					// Only types 1 and 2 set a code. Any other type leaves what at 0, which
					// handleUiMessage ignores.
					if (type == 1) {
						msg.what = MSG_UI_GET_LIST_FAILED;
					} else if (type == 2) {
						msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
					}
					msg.obj = HttpErrorHelper.getRequestErrorReason(SelectBeginPeriodInStockGoodsActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					// 请求正常，返回数据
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
		// Maps each background code to a getList mode.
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
				// 失败
				mTlLoading.show(2);
				break;
			case MSG_UI_GET_LIST_SUCCESS:
				// 成功
				mCurPageIndex++;
				List<SelectBeginPeriodInStockGoodsEnitity> tempList = HttpParseHelper.getInstance().parseSelectBeginPeriodInStockGoodsListRequestResult(msg.obj.toString());
				// A first-page result replaces all rows instead of appending.
				mDataList.clear();
				mDataList.addAll(tempList);

				int iTotalAmount = 0;
				// The counter is totalled from selGoods, not from the page. For example, selected
				// inNumbers "3" and "5" give 8. Null counts are skipped, and a non-integer string
				// makes Integer.valueOf throw.
				for(int i=0;i<selGoods.size();i++){
					if(selGoods.get(i).getInNumber() != null){
						iTotalAmount = iTotalAmount + Integer.valueOf(selGoods.get(i).getInNumber());
					}
					// Each selected good marks at most its first matching row by goId.
					for(int j=0;j<mDataList.size();j++){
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
				// On a failed load-more the page index is not advanced, so a retry asks for the
				// same page.
				mPullRefreshListView.onRefreshComplete();
				mFootview.setStatus(4);
				break;
			case MSG_UI_LOAD_MORE_LIST_SUCCESS:
				mCurPageIndex++;
				List<SelectBeginPeriodInStockGoodsEnitity> tempList1 = HttpParseHelper.getInstance().parseSelectBeginPeriodInStockGoodsListRequestResult(msg.obj.toString());
				// Load-more appends to the rows already shown.
				mDataList.addAll(tempList1);
				mPullRefreshListView.onRefreshComplete();
				setAdapter();
				mFootview.setStatus(3);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so data is only read on RESULT_OK.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			// A scan result follows the same search path as the search box, but flags it as a code
			// scan.
			case 1:
				// 搜索数据
				String code = data.getStringExtra("code");
				if (!StringUtil.isEmpty(code)) {
					mEtSearch.setText(code);
					// The snapshot is taken only while mOriginList is empty, so later searches
					// keep the first snapshot.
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
					hideSoftInput(SelectBeginPeriodInStockGoodsActivity.this);
				}
				break;
			case REQUEST_CODE_SELECT_AMOUNT_CODE:
				// The detail screen returns the per-spec details. Their inNumbers are summed into
				// the row, for example "2" and "4" give the row an inNumber of "6".
				ArrayList<SaveBeginPeriodInStockDetailEnitity> tempList = (ArrayList<SaveBeginPeriodInStockDetailEnitity>)data.getSerializableExtra("details");
				int iAmount = 0;

				for(SaveBeginPeriodInStockDetailEnitity detail : tempList){
					if(detail.getInNumber() != null){
						iAmount = iAmount + Integer.valueOf(detail.getInNumber());
					}
				}

				if(tempList != null){
					mDataList.get(iCurSelPosition).setDetails(tempList);
					mDataList.get(iCurSelPosition).setSelect(true);
					mDataList.get(iCurSelPosition).setInNumber(iAmount + "");
				}

				// iExistPos counts up in step with the loop, so on a goId match it is that entry's
				// index. Without a match isExist stays false and the row is appended.
				boolean isExist = false;
				int iExistPos = -1;
				for(SelectBeginPeriodInStockGoodsEnitity goods : selGoods){
					iExistPos++;
					if(goods.getGoId().equals(mDataList.get(iCurSelPosition).getGoId())){
						isExist = true;
						break;
					}
				}

				if(!isExist){
					selGoods.add(mDataList.get(iCurSelPosition));
				}else{
					if(iExistPos != -1){
						// The selGoods entry is replaced by the current row object, which now
						// carries the new details and count.
						selGoods.set(iExistPos, mDataList.get(iCurSelPosition));
					}
				}

				setAdapter();
				// The total is recomputed over every selected good, so edits to a row already in
				// selGoods replace its old count instead of adding to it.
				int iTotalAmount = 0;
				for(SelectBeginPeriodInStockGoodsEnitity goods : selGoods){
					if(goods.getInNumber() != null){
						iTotalAmount = iTotalAmount + Integer.valueOf(goods.getInNumber());
					}
				}
				mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), iTotalAmount));
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header and footer rows report a negative id and are ignored.
		if (id < 0) {
			return;
		}
		// The row id is used directly as the mDataList index that onActivityResult later reads.
		iCurSelPosition = (int)id;
		Intent intent = new Intent(this, BeginPeriodInStockStandardDetailActivity.class);
		intent.putExtra("SelectBeginPeriodInStockGoodsEnitity", mDataList.get(iCurSelPosition));
		super.startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
	}
}
