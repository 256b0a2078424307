/*
 * Lets the user search goods by typed text or a scanned code, page through server results, pick
 * goods and their color variants with quantities and prices, and merge the picks into a running
 * selection handed back to the caller. UI events post background messages. handleBackgroundMessage
 * calls getList, whose HTTP callback posts UI messages, and handleUiMessage parses and prices the
 * rows, appends them to mDataList and refreshes the adapter. Adapter callbacks change mDataList
 * rows in place, and initNumber recounts the total on the save button. setResult turns the
 * selected colors into entries merged into selGoods, which save returns and continue-add keeps.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.listener.ISelectWholeGoodsListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.adapter.SelectSaleReturnGoodsAdapter;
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
 * 描述：选择商品管理
 *
 */
public class SelectSaleReturnGoodsActivity extends BaseSwipeWorkerFragmentActivity
		implements ISelectWholeGoodsListener {

	/**
	 * 开始获取数据
	 */
	private static final int MSG_BACK_GET_LIST = 1;
	/**
	 * 开始加载更多数据
	 */
	private static final int MSG_BACK_LOAD_MORE_LIST = 2;
	/**
	 * 加载数据成功，请求失败
	 */	
	private static final int MSG_UI_GET_LIST_FAILED = MSG_BACK_GET_LIST + 2;
	/**
	 * 加载数据成功，请求成功
	 */
	private static final int MSG_UI_GET_LIST_SUCCESS = MSG_BACK_GET_LIST + 3;
	/**
	 * 加载更多数据请求成功
	 */
	private static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = MSG_BACK_LOAD_MORE_LIST + 3;
	/**
	 * 加载更多数据请求失败
	 */
	private static final int MSG_UI_LOAD_MORE_LIST_FAILED = MSG_BACK_LOAD_MORE_LIST + 4;	

	/**
	 * Loading overlay: show(1) before each first-page request, show(2) after a first-page failure,
	 * and hidden once data arrives.
	 */
	private TipsLayout mTlLoading;
	private ImageView mIvBack;
	private TextView mTvTitle;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	/**
	 * Created once in setAdapter over mDataList itself, so later changes to that same list need
	 * only notifyDataSetChanged to appear.
	 */
	private BaseAdapter mAdapter;
	/**下拉加载*/
	private LoadMoreFtView mFootview;
	private View mHeadView;
	private EditText mEtSearch;
	private ImageView mIvClear;
	private ImageView mIvSend;
	private Button btnSave;
	private TextView mTvSubmit;
	/**请求当前页*/
	private int mCurPageIndex = 1;
	/**
	 * Collects the rows that were on screen each time a new search replaces them.
	 */
	private List<SaleReturnGoodsListEnitity> mOriginList;
	/**
	 * Rows currently listed; the positions passed to the adapter callbacks index into this list.
	 */
	private List<SaleReturnGoodsListEnitity> mDataList;
	/**
	 * Search text sent with every list request; it comes from the "code" extra, then from the
	 * search box, a scan result, or a clear.
	 */
	private String mSearchName = "";
	/**
	 * True when the search came from a scanned code; at start-up it decides between fetching at
	 * once and showing an empty list.
	 */
	private boolean mIsCodeScan =  false;
	/**
	 * Taken from the "client" extra; its discount caps every color price in handleUiMessage, so it
	 * must be present before any list result is handled.
	 */
	private ClientEnitity mClientEnitity;
	/**
	 * Accumulated selection: it starts from the "selGoods" extra or empty, setResult merges into
	 * it, and save returns it.
	 */
	private ArrayList<SaleReturnGoodsListEnitity> selGoods;
	/**
	 * A value of 1 selects the wholesale title and request code; any other value selects the
	 * retail ones.
	 */
	private int orderType = 0;  
	/**
	 * First argument of every list request; fixed once in initViewData from orderType.
	 */
	private String requestCode;
	//商品单价
	private HashMap<String, Double> mPriceMap;
	//选择商品累计数量
	private int iCurAmount = 0;
	/**
	 * Running total of iCurAmount plus the quantities currently selected; continue-add copies it
	 * into iCurAmount so the button total carries over to the next search.
	 */
	private int iAddAmount = 0;
	
	/**
	 * The layout must be set before initViewData, because every findViewById there depends on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_select);
		initViewData();
	}
	
	/**
	 * Reads the intent extras, binds views and listeners, then either shows an empty list that
	 * asks for a search or starts the first fetch when a code was passed in.
	 */
	private void initViewData(){
		mSearchName = getIntent().getStringExtra("code");
		mClientEnitity = (ClientEnitity) getIntent().getSerializableExtra("client");
		if(!StringUtil.isEmpty(mSearchName)){
			mIsCodeScan = true;
		}
		
		mTvTitle = (TextView) super.findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvSend = (ImageView) findViewById(R.id.iv_add);
		btnSave = (Button)findViewById(R.id.btnSave);
		// btnSave, the scan icon, back, submit and the clear icon all route to this activity's
		// onClick.
		btnSave.setOnClickListener(this);
		
		mIvSend.setVisibility(View.VISIBLE);
		mIvSend.setOnClickListener(this);
		mIvSend.setImageResource(R.drawable.ic_scan_add_goods);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);	
		// Starts at zero; initNumber later updates btnSave's text, not this view.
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
		
		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.common_search_view, null);
		// The search box is a list header, added before any adapter is set, which older Android
		// versions require.
		mListView.addHeaderView(mHeadView);
		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
		mIvClear.setOnClickListener(this);
		mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
		mEtSearch.setHint("商品名称/编号/条形码");
		mEtSearch.setText(mSearchName);
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// Retry from the footer posts the same load-more message as scrolling does.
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
		// Reaching the middle of the list triggers the next page.
		mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
			@Override
			public void onMiddleVisible() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		
		// The retry button of the failure overlay reruns the first-page request.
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
		
		if(mOriginList == null){
			mOriginList = new ArrayList<SaleReturnGoodsListEnitity>();
		}

		// On Send or Enter, the search restarts at page 1: shown rows move to mOriginList, the
		// list is emptied, the count is redone and page 1 is fetched. Returning false leaves the
		// event unconsumed.
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							String searchName = mEtSearch.getText().toString()
									.trim();
							mSearchName = searchName;
							mCurPageIndex = 1;
							mIsCodeScan = false;
							// mDataList is created further down, but this only runs on a later
							// user action, so the list exists by then.
							mOriginList.addAll(mDataList);
							mDataList.clear();
							// The recount after clearing drops the button total back to
							// iCurAmount.
							initNumber();
							mTlLoading.show(1);

							sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
							hideSoftInput(SelectSaleReturnGoodsActivity.this);
						}
						return false;
					}
				});

		if (mDataList == null) {
			mDataList = new ArrayList<SaleReturnGoodsListEnitity>();
		}
		if (mPriceMap == null) {
			mPriceMap = new HashMap<String, Double>();
		}	
		
		// The extra is expected to be an ArrayList of SaleReturnGoodsListEnitity; the cast is
		// unchecked.
		this.selGoods = (ArrayList<SaleReturnGoodsListEnitity>)getIntent().getSerializableExtra("selGoods");
		this.orderType = getIntent().getIntExtra("orderType", 0);
		if(this.orderType == 1){
			this.mTvTitle.setText(getString(R.string.manage_sale_select_wholesale_goods));
			this.requestCode = "050018";
		}else{
			this.mTvTitle.setText(getString(R.string.manage_sale_select_retail_goods));
			this.requestCode = "050017";		
		}
		
		if(this.selGoods ==null ){
			this.selGoods = new ArrayList<SaleReturnGoodsListEnitity>();
		}
		
		if (!mIsCodeScan) {
			setAdapter();
			mFootview.setText("请查询商品");
		} else {
			mTlLoading.show(1);
			sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		}
		//继续添加
		Button btnContinueAdd = (Button)findViewById(R.id.btnContinueAdd);
		// findViewById returns null when the layout has no such id, so the listener is attached
		// only if the button exists.
		if(btnContinueAdd!=null){
			btnContinueAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mDataList != null){
						// A reset happens only when setResult validates and leaves selGoods
						// non-empty; iCurAmount then takes the running total so the count persists
						// across searches.
						if(setResult()){
							iCurAmount = iAddAmount;
							mSearchName = "";
							mCurPageIndex = 1;
							mEtSearch.setText(mSearchName);
							mDataList.clear();
							// With the list now empty, setAdapter sets the no-data text, which the
							// next line replaces with the search prompt.
							setAdapter();
							mFootview.setText("请查询商品");
						}	
					}								
				}
			});
		}	
	}
	
	/**
	 * Builds the adapter once, then on each call hides the overlay, shows no-data text in the
	 * footer when the list is empty or sets status 3 otherwise, and redraws.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new SelectSaleReturnGoodsAdapter(mDataList);
			((SelectSaleReturnGoodsAdapter) mAdapter)
					.setISelectWholeGoodsListener(this);
			mListView.setAdapter(mAdapter);
		}
		mTlLoading.hide();
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		}else{
			mFootview.setStatus(3);
		}
		mAdapter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: {
			super.finishAnimationActivity();
			break;
		}
		case R.id.iv_add: {
			// Request code 1 is the one onActivityResult checks for a scanned code.
			Intent is = new Intent(this, ScanActivity.class);
			super.startAnimationActivityForResult(is, 1);
			break;
		}
		case R.id.iv_clear:{
			// Acts only when the box has text, and then refetches page 1 with an empty search.
			if (!mEtSearch.getText().toString().equals("")) {
				mEtSearch.setText("");
				mSearchName = "";
				mCurPageIndex = 1;
				mOriginList.clear();
				mOriginList.addAll(mDataList);
				mDataList.clear();
				initNumber();
				mTlLoading.show(1);
				sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
			}
			break;
		}
		case R.id.btnSave:{
			// Returns selGoods with RESULT_OK only when setResult succeeds; otherwise the screen
			// stays open with its toast.
			if(setResult()){
				Intent it =new Intent();
				it.putExtra("selGoods",selGoods);
				setResult(Activity.RESULT_OK,it);
				super.finishAnimationActivity();
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Each selected color of each selected row becomes a new entry with one detail. Every entry is
	 * validated before selGoods is touched, so a failed check leaves selGoods unchanged. Returns
	 * true only if selGoods is non-empty after the merge.
	 */
	private boolean setResult(){
		ArrayList<SaleReturnGoodsListEnitity> selectList = new ArrayList<SaleReturnGoodsListEnitity>();
		int i = 0;
		for(i=0;i<mDataList.size();i++){
			SaleReturnGoodsListEnitity enitity = mDataList.get(i);
			if(enitity.isSelect()){
				List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
				for(int k=0;k<colors.size();k++){
					if(colors.get(k).isSelect()){
						SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
						if(colorEnitity.getSelectNumber() == 0) {
							showToast("请输入正确的商品数量");
							return false;
						}
						// A price is rejected if it is zero or above the market price; with market
						// 100, both 0 and 120 fail.
						if(colorEnitity.getPriceNumber() == 0 || colorEnitity.getPriceNumber() > enitity.getMarketPrice() ) {
							showToast("请输入正确的售价");
							return false;
						}
						SaleReturnGoodsListEnitity goodsEnitity = new SaleReturnGoodsListEnitity();
						ArrayList<SaleReturnOrderSaveDetailEnitity> details = new ArrayList<SaleReturnOrderSaveDetailEnitity>();
						SaleReturnOrderSaveDetailEnitity saveDetail = new SaleReturnOrderSaveDetailEnitity();
								
						saveDetail.setColorSvName(colorEnitity.getSvName());
						saveDetail.setSizeSvName(enitity.getSizeSvName());
						saveDetail.setDiscountPrice(colorEnitity.getPriceNumber()+"");
						saveDetail.setCostPrice(enitity.getCostPrice()+"");
						saveDetail.setMarketPrice(enitity.getMarketPrice()+"");
						saveDetail.setGoId(enitity.getGoId());
						saveDetail.setGsId(enitity.getGsId());
						saveDetail.setSvId(colorEnitity.getSvId());
						saveDetail.setSizeSvName(enitity.getSizeSvName());
						// Hands are the quantity divided by the hand size in integer division: 12
						// with hand size 6 gives 2, and 13 also gives 2. A non-numeric hand size
						// throws NumberFormatException, and "0" throws ArithmeticException.
						saveDetail.setSvNumber((colorEnitity.getSelectNumber() / Integer.valueOf(enitity.getHandsize()))+"");
						details.add(saveDetail);
						
						goodsEnitity.setSvNumber((colorEnitity.getSelectNumber() / Integer.valueOf(enitity.getHandsize())));
						goodsEnitity.setGoodsPrice((float) colorEnitity.getPriceNumber());
						goodsEnitity.setMarketPrice(enitity.getMarketPrice());
						goodsEnitity.setHandsize(enitity.getHandsize());
						goodsEnitity.setGoId(enitity.getGoId());
						goodsEnitity.setGsId(enitity.getGsId());
						goodsEnitity.setGoName(enitity.getGoName());
						goodsEnitity.setGoCode(enitity.getGoCode());
						goodsEnitity.setGoodsPrice((float)colorEnitity.getPriceNumber());
						goodsEnitity.setCostPrice(enitity.getCostPrice());
						goodsEnitity.setColorSvName(colorEnitity.getSvName());
						goodsEnitity.setSizeSvName(enitity.getSizeSvName());
						goodsEnitity.setGoodsSvName(colorEnitity.getSvName()+" "+enitity.getSizeSvName());
						ArrayList<String> imageIds = new ArrayList<String>();
						imageIds.add(colorEnitity.getSvImage());
						goodsEnitity.setImageIds(imageIds);
						goodsEnitity.setSvId(colorEnitity.getSvId());		
						goodsEnitity.setColors(colors);	
						goodsEnitity.setDetails(details);
						selectList.add(goodsEnitity);
					}
				}
			}
		}	
		
		// An existing entry matches on goId, gsId and its own svId; a match adds
		// the hand counts, otherwise the entry is appended.
		for(i=0;i<selectList.size();i++){
			SaleReturnGoodsListEnitity enitity = selectList.get(i);
			boolean isExist = false;
			for(int k=0;k<selGoods.size();k++){
				SaleReturnGoodsListEnitity select = selGoods.get(k);
				if(select.getGoId().equals(enitity.getGoId())&&select.getGsId().equals(enitity.getGsId())&&select.getSvId().equals(enitity.getSvId())){
					isExist = true;
					select.setSvNumber(enitity.getSvNumber()+select.getSvNumber());
					// Entries built here always carry exactly one detail, whose hand count is kept
					// in step with the summed total.
					select.getDetails().get(0).setSvNumber(select.getSvNumber()+"");
					selGoods.set(k, select);
					break;
				}
			}
			if(!isExist){
				selGoods.add(enitity);
			}
		}
		// Refreshes iAddAmount, which continue-add then copies.
		initNumber();
		
		return (selGoods.size() > 0) ? true : false;
	}

	/**
	 * Type 1 fetches a first page and type 2 the next one; the goId of the last listed row and the
	 * page index go with the request. Any other type leaves msg.what at 0, which handleUiMessage
	 * ignores.
	 */
	protected void getList(final int type) {
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getGoId();
		}

		AsyncHttpTask.post(
				Config.HTTP_URL,
				HttpParamHelper.getInstance()
						.getCommonListRequestParm(
								requestCode,
								mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							if(type == 1){
								msg.what = MSG_UI_GET_LIST_FAILED;
							}else if(type == 2){
								msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
							}						
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									SelectSaleReturnGoodsActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							if(type == 1){
								msg.what = MSG_UI_GET_LIST_SUCCESS;
							}else if(type == 2){
								msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
							}
							sendUiMessage(msg);							
						}
					}
				}, false, false, true);
	}
	
	/**
	 * Turns each background message into the matching getList call.
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_LIST:{
			getList(1);			
			break;
		}			
		case MSG_BACK_LOAD_MORE_LIST:{
			getList(2);			
			break;
		}
		default:
			break;
		}
	}
	

	/**
	 * The page index advances only on success, so a failed page is requested again with the same
	 * index.
	 */
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_SUCCESS: {
			mCurPageIndex++;
			List<SaleReturnGoodsListEnitity> tempList = HttpParseHelper
					.getInstance()
					.parseSelectSaleReturnGoodsListRequestResult(
							msg.obj.toString());
			
			for(int i=0;i<tempList.size();i++){
				SaleReturnGoodsListEnitity enitity = tempList.get(i);	
				// The row price is the market price times the smaller of the client discount and
				// goodsPrice/marketPrice. For example, price 80 and market 100 give 0.8; with a
				// client discount of 0.9, 0.8 is used and the price becomes 80. The quantity
				// defaults to one hand.
				float goodsDiscount = (float) enitity.getGoodsPrice() / (float) enitity.getMarketPrice();	
				List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();				
				for(int k=0;k<colors.size();k++){
					SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
					double discount = mClientEnitity.getDiscount() > (double)goodsDiscount ? goodsDiscount : mClientEnitity.getDiscount();					
					colorEnitity.setPriceNumber((double) Double.valueOf(enitity.getMarketPrice()) * discount);
					colorEnitity.setSelectNumber(Integer.valueOf(enitity.getHandsize()));
					colors.set(k, colorEnitity);
				}
				enitity.setColors(colors);
			}
			// Appends to the very list the adapter holds, so setAdapter only has to redraw.
			mDataList.addAll(tempList);	
			mTlLoading.hide();
			setAdapter();
			break;
		}
		// Prices rows the same way as the first page, then also ends the pull-to-refresh and sets
		// the footer to status 3.
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:{
			mCurPageIndex++;
			List<SaleReturnGoodsListEnitity> tempList = HttpParseHelper
			.getInstance()
			.parseSelectSaleReturnGoodsListRequestResult(
					msg.obj.toString());
			
			for(int i=0;i<tempList.size();i++){
				SaleReturnGoodsListEnitity enitity = tempList.get(i);	
				float goodsDiscount = (float) enitity.getGoodsPrice() / (float) enitity.getMarketPrice();	
				List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();				
				for(int k=0;k<colors.size();k++){
					SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
					double discount = mClientEnitity.getDiscount() > (double)goodsDiscount ? goodsDiscount : mClientEnitity.getDiscount();
					colorEnitity.setPriceNumber((double) Double.valueOf(enitity.getMarketPrice()) * discount);
					colorEnitity.setSelectNumber(Integer.valueOf(enitity.getHandsize()));
					colors.set(k, colorEnitity);
				}
				enitity.setColors(colors);
			}
			mDataList.addAll(tempList);
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			
			mFootview.setStatus(3);
			break;
		}
		// State 2 shows the failure view, whose retry is handled by the listener set in
		// initViewData.
		case MSG_UI_GET_LIST_FAILED: {
			mTlLoading.show(2);
			break;
		}
		// Ends the refresh and puts the footer in status 4, whose retry posts the load-more
		// message again.
		case MSG_UI_LOAD_MORE_LIST_FAILED: {
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		}
		default:
			break;
		}
	}


	/**
	 * Sets each color price to the row's market price times its goods discount, changing the list
	 * in place and returning it; a null list is returned unchanged.
	 */
	private List<SelectWholeGoodsEnitity> switchListData(
			List<SelectWholeGoodsEnitity> sourceList) {
		if (sourceList != null) {
			for (int i = 0; i < sourceList.size(); i++) {
				SelectWholeGoodsEnitity goodsEnitity = sourceList.get(i);
				
				List<SelectWholeGoodsColorEnitity> colors = goodsEnitity
						.getColors();
				
				for (int k = 0; k < colors.size(); k++) {
					SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
					colorEnitity.setPriceNumber(goodsEnitity.getMarketPrice()* goodsEnitity.getGoodsDiscount());				
					colors.set(k, colorEnitity);
				}
				goodsEnitity.setColors(colors);
				sourceList.set(i, goodsEnitity);
			}
		}
		return sourceList;

	}

	/**
	 * Toggles the row's selection (id is ignored), redraws, and recounts the button total.
	 */
	@Override
	public void adapterClick(int id, int position) {
		SaleReturnGoodsListEnitity enitity = mDataList.get(position);
		enitity.setSelect(!enitity.isSelect());
		mDataList.set(position, enitity);
		setAdapter();
		initNumber();
	}

	/**
	 * Updates the quantity of the color whose svId matches; the color object is changed in place,
	 * and only the total is recounted, with no redraw.
	 */
	@Override
	public void numberChange(String colorId, int number, int position) {
		SaleReturnGoodsListEnitity enitity = mDataList.get(position);
		List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
		for (int i = 0; i < colors.size(); i++) {
			SelectWholeGoodsColorEnitity colorEnitity = colors.get(i);			
			if (colorEnitity.getSvId().equals(colorId)) {
				colorEnitity.setSelectNumber(number);
				colors.set(i, colorEnitity);
			}
		}
		enitity.setColors(colors);	
		initNumber();
	}
	
	/**
	 * Records the price under a key of position and color id (position 3 with color X gives
	 * "3=X"), then sets it on the matching color. The total is not recounted, since it depends
	 * only on quantities.
	 */
	@Override
	public void priceChange(String colorId, double price, int position) {
		mPriceMap.put(position+"="+colorId,price);
		SaleReturnGoodsListEnitity enitity = mDataList.get(position);
		List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
		for (int i = 0; i < colors.size(); i++) {
			SelectWholeGoodsColorEnitity colorEnitity = colors.get(i);			
			if (colorEnitity.getSvId().equals(colorId)) {
				colorEnitity.setPriceNumber(price);
				colors.set(i, colorEnitity);
			}
		}
		enitity.setColors(colors);	
		
		mDataList.set(position, enitity);
	}

	/**
	 * Toggles the color whose svId matches, then redraws and recounts.
	 */
	@Override
	public void childClick(String colorId, int id, int position) {
		SaleReturnGoodsListEnitity enitity = mDataList.get(position);
		List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();		
		for (int i = 0; i < colors.size(); i++) {
			SelectWholeGoodsColorEnitity colorEnitity = enitity.getColors().get(i);
			if (colorEnitity.getSvId().equals(colorId)) {
				colorEnitity.setSelect(!colorEnitity.isSelect());
				colors.set(i, colorEnitity);
				// Checked after the toggle, so a color that becomes selected with quantity 0 gets
				// one hand by default.
				if(colorEnitity.isSelect() && colorEnitity.getSelectNumber() == 0){
					colorEnitity.setSelectNumber(Integer.valueOf(enitity.getHandsize()));
				}
			}
		}
		enitity.setColors(colors);
		mDataList.set(position, enitity);
		setAdapter();
		initNumber();
	}
	
	//初始化选择商品总数
	private void initNumber(){
		// Counts only selected colors inside selected rows: a selected row with colors of 6
		// (selected) and 4 (unselected) adds 6.
		int selectNumber = 0;
		for(int i = 0;i < mDataList.size() ;i++){
			if(mDataList.get(i).isSelect()){
				for(int k=0 ;k < mDataList.get(i).getColors().size(); k++){
					SelectWholeGoodsColorEnitity color = mDataList.get(i).getColors().get(k);
					if(color.isSelect()){
						selectNumber += color.getSelectNumber();
					}					
				}
			}
		}
		// With 10 carried over and 6 selected, the button shows 15… precisely 16, and iAddAmount
		// becomes 16.
		btnSave.setText(String.format(getString(R.string.common_text_sale_save_number), iCurAmount+selectNumber));
		iAddAmount = iCurAmount+selectNumber;
	}

	/**
	 * Handles only a successful result of the scan request (code 1) and relies on its intent
	 * holding "code".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			String code = data.getStringExtra("code");
			if (!StringUtil.isEmpty(code)) {
				mEtSearch.setText(code);
				mSearchName = code;
				mCurPageIndex = 1;
				// The search now counts as scan-driven; the rest restarts the list at page 1 as a
				// typed search does.
				mIsCodeScan = true;
				mOriginList.addAll(mDataList);
				mDataList.clear();
				initNumber();
				mTlLoading.show(1);

				sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
				hideSoftInput(this);
			}
		}
	}

}
