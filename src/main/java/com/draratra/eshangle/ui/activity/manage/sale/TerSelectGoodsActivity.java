/*
 * Searches or scans goods with request code "050021", lets the user mark rows with a sale price
 * and quantity, and gathers the choices in selGoods across several searches until Save returns
 * them as "selects". A background message calls getList, the network callback posts a UI message,
 * and handleUiMessage parses the rows and calls setAdapter. Prices typed into rows are kept in
 * mPriceMap by list position and turned into discounts against market price. "Continue add"
 * commits the current rows and clears the list, while iCurAmount carries the running quantity
 * total shown on the save button.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.SelectTerGoodsEnitity;
import com.draratra.eshangle.listener.ISelectRetailGoodsListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.adapter.SelectTerGoodsAdapter;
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
 * @className: TerSelectGoodsActivity
 * @description: 选择下级商户商品 . 
 */
@SuppressLint("InflateParams")
public class TerSelectGoodsActivity extends BaseSwipeWorkerFragmentActivity implements ISelectRetailGoodsListener{

	// ---------------------------------------------------------
	// views
	// ---------------------------------------------------------
	private
	PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private View mHeadView;
	private LoadMoreFtView mFootview;
	private TipsLayout mTlLoading;
	private Button btnSave;
	
	private TextView mTvTitle;
	private TextView mTvSubmit;
	private ImageView mIvBack;
	private ImageView mIvSend;
	private ImageView mIvClear;
	private EditText mEtSearch;
	// ---------------------------------------------------------
	// values
	// ---------------------------------------------------------
	private
	List<SelectTerGoodsEnitity> mDataList;
	/**
	 * Receives the rows that a new search or scan displaces from mDataList.
	 */
	private List<SelectTerGoodsEnitity> mOriginList;
	/**
	 * Next page to request: reset to 1 for each new search and incremented after each successful
	 * load.
	 */
	private int mCurPageIndex = 1;
	private SelectTerGoodsAdapter mAdapter;
	private String mSearchName = "";
	/**
	 * True when the screen opens with a "code" extra or after a scan; at start-up it decides
	 * whether to load at once.
	 */
	private boolean mIsCodeScan = false;

	private ClientEnitity mClientEnitity;
	
	/**
	 * Maps a row position in mDataList to the price typed for it; positions lose meaning when the
	 * list is replaced, so it is cleared on each first-page load.
	 */
	private HashMap<Integer, Double> mPriceMap;
	/**
	 * Accumulated selection across batches, merged by gsId in setResult and sent back on Save.
	 */
	private ArrayList<SelectTerGoodsEnitity> selGoods = new ArrayList<SelectTerGoodsEnitity>();
	
	
	// ---------------------------------------------------------
	// ui message values
	// ---------------------------------------------------------
	final private static int MSG_BACK_GET_LIST = 1;
	final private static int MSG_BACK_LOAD_MORE_LIST = 2;
	
	final private static int MSG_UI_LOAD_MORE_LIST_FAILED = 7;
	final private static int MSG_UI_GET_LIST_FAILED = 4;
	final private static int MSG_UI_LOAD_MORE_LIST_SUCCESS = 6;
	final private static int MSG_UI_GET_LIST_SUCCESS = 5;

	// ---------------------------------------------------------
	// override methods
	// ---------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_select);
		initViewData();
		
	}
	
	/**
	 * iCurAmount is the quantity already committed by earlier batches; iAddAmount is that plus the
	 * selected quantities in the current list, as computed by initNumber.
	 */
	private int iCurAmount = 0;		// 当前已有的货品数量
	private int iAddAmount = 0;		// 最新添加的数量和

	private void initViewData() {
		// A non-empty "code" extra is used as the first search term and triggers an immediate
		// load.
		mSearchName = getIntent().getStringExtra("code");
		mClientEnitity = (ClientEnitity) getIntent().getSerializableExtra("client");
		
		if (!StringUtil.isEmpty(mSearchName))
		{
			mIsCodeScan = true;
		}

		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mIvBack = (ImageView)findViewById(R.id.iv_back);
		mIvSend = (ImageView)findViewById(R.id.iv_add);

		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		
		mIvSend.setVisibility(View.VISIBLE);
		mIvSend.setOnClickListener(this);
		mIvSend.setImageResource(R.drawable.ic_scan_add_goods);
		
		mTvSubmit = (TextView)findViewById(R.id.tv_submit);
		mTvSubmit.setText(String.format(getString(R.string.common_text_save_number),0));
		
		mTlLoading = (TipsLayout)findViewById(R.id.tl_loading);
		
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		
		mTvSubmit.setOnClickListener(this);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();

		mListView.setDivider(null);
		mListView.setSelector(R.drawable.common_transparent);

		// add headview
		mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
		mListView.addHeaderView(mHeadView);
		
		
		mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
		mIvClear.setOnClickListener(this);
		
		mEtSearch = (EditText)mHeadView.findViewById(R.id.et_search);
		mEtSearch.setHint("商品名称/编号/条形码");
		mEtSearch.setText(mSearchName);

		// add footview
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// Retry hook for a failed load-more: the footer goes back to status 1 and the next page is
		// requested again.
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

		// set listener
		mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
			@Override
			public void onMiddleVisible() {

				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);

				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		mTvTitle.setText(getString(R.string.manage_sale_select_retail_goods));
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {

				switch (btnId) {
				// Tapping the failure layout retries the full first-page load.
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				default:
					break;
				}
			}
			
		});
		
		if (mOriginList == null)
		{
			mOriginList = new ArrayList<SelectTerGoodsEnitity>();
		}
		
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the IME send action or an Enter key event starts a new search; returning
				// false leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{
					String query = mEtSearch.getText().toString().trim();
					
					mSearchName = query;
					mCurPageIndex = 1;
					mIsCodeScan = false;
					
					// Current rows are moved into mOriginList before the list is cleared for the
					// new results.
					mOriginList.addAll(mDataList);
					mDataList.clear();
					// show loading layout
					mTlLoading.show(1);

					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

					TerSelectGoodsActivity.super.hideSoftInput(TerSelectGoodsActivity.this);
				}

				return false;
			}
		});
		
			// The list is created before setAdapter or the first load can touch it.
			if (mDataList == null)
			{
				mDataList = new ArrayList<SelectTerGoodsEnitity>();
			}
		
		if (mPriceMap == null)
		{
			mPriceMap = new HashMap<Integer, Double>();
		}
		
		// Without a scanned code, the empty list is shown with a prompt to search; with one, the
		// load starts at once.
		if (!mIsCodeScan)
		{
			setAdapter();
			mFootview.setText("请查询商品");
		}else
		{
			mTlLoading.show(1);
			sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		}
		
		
		Button btnContinueAdd = (Button)findViewById(R.id.btnContinueAdd);
		if(btnContinueAdd != null)
		{
			btnContinueAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 保存当前添加商品
					if(mDataList != null && setResult())
					{
						iCurAmount = iAddAmount;
						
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
	 * Creates the adapter on the first call only, then reapplies stored prices to selected rows:
	 * discount = price / marketPrice, so a price of 8 against a market price of 10 gives 0.8.
	 */
	private void setAdapter() {
		if (mAdapter == null)
		{
			mAdapter = new SelectTerGoodsAdapter(mDataList);
			mAdapter.setISelectRetailGoodsListener(this);
			mListView.setAdapter(mAdapter);
		}
		
		// 设置选中的 折扣
		for (int i = 0;i < mDataList.size();i ++)
		{
			SelectTerGoodsEnitity enitity = mDataList.get(i);
			
			if (enitity.isSelect() && mPriceMap.containsKey(i))
			{
				enitity.setDiscount(mPriceMap.get(i) / enitity.getMarketPrice());
				enitity.setDiscountPrice(mPriceMap.get(i));
				mDataList.set(i, enitity);
			}
		}
		
		mTlLoading.hide();

		if(mDataList.size() == 0)
		{
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		}else
		{
			mFootview.setStatus(3);
		}
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		// Request code 1 is matched in onActivityResult to take the scanned code.
		case R.id.iv_add: {// 扫描条形码
			Intent is = new Intent(this, ScanActivity.class);
			super.startAnimationActivityForResult(is, 1);
		}
			break;
		case R.id.iv_clear:

			// Clearing only acts on non-empty text; it then reloads page 1 with an empty search
			// term.
			if(!mEtSearch.getText().toString().equals(""))
			{
				mEtSearch.setText("");

				mSearchName = "";
				mCurPageIndex = 1;
				mDataList.clear();

				mTlLoading.show(1);
				sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
			}
			break;
		case R.id.btnSave:  
			// Goods are returned only when setResult succeeds, meaning the validation passed and
			// selGoods is non-empty.
			if (setResult())
			{
			Intent it = new Intent();  
			it.putExtra("selects", selGoods);
			setResult(RESULT_OK,it);
			super.finishAnimationActivity();
			}
			break;
		}
		
	}
	
	/**
	 * Collects the selected rows and checks them first, so a failed check returns false before
	 * anything is merged. Valid rows are merged into selGoods and the total is refreshed. The
	 * result is true whenever selGoods is non-empty, even if no row in the current list is
	 * selected.
	 */
	private boolean setResult()
	{
		boolean bool = true;
		// 获取选中的数据
		ArrayList<SelectTerGoodsEnitity> selectList = new ArrayList<SelectTerGoodsEnitity>();
		for (int i = 0;i < mDataList.size();i ++)
		{
			SelectTerGoodsEnitity enitity = mDataList.get(i);

			if (enitity.isSelect())
			{
				
				// The price counts as zero when it lies within ±0.000001, so the double value is
				// never compared exactly.
				if (enitity.getDiscountPrice() > -0.000001 && enitity.getDiscountPrice() < 0.000001)
				{
					showToast("请输入正确的售价");
					return false;
				}
				
				if (enitity.getSelectNumber() == 0)
				{
					showToast("请输入正确的商品数量");
					return false;
				}
				
				if (enitity.isSelect()&&mPriceMap.containsKey(i))
				{
					enitity.setDiscount(mPriceMap.get(i) / enitity.getMarketPrice());
				}
				
				enitity.setSelectNumber(enitity.getSelectNumber() == 0 ? 1 : enitity.getSelectNumber());
				selectList.add(enitity);
			}
		}
		
		for (int i = 0;i < selectList.size();i ++)
		{
			SelectTerGoodsEnitity enitity = selectList.get(i);
			boolean isExist = false;
			// Rows are matched by gsId: an existing entry takes the new discount and adds the
			// quantities (2 already chosen plus 3 now gives 5); an unmatched row is appended.
			for (int k = 0;k < selGoods.size();k ++)
			{
				SelectTerGoodsEnitity select = selGoods.get(k);
				
				if (!select.getGsId().equals(enitity.getGsId()))
				{
					continue;
				}
				
				isExist = true;
				
				select.setDiscount(enitity.getDiscount());
				select.setSelectNumber(select.getSelectNumber() + enitity.getSelectNumber());
				
				selGoods.set(k, select);
				
				break;
			}
			
			if (!isExist)
			{
				selGoods.add(enitity);
			}
		}
		
		// 刷新商品总数量
		initNumber();
		if(selGoods.size() > 0)
		{
			bool = true;
		}else
		{
			bool = false;
		}
		return bool;
	}

	/**
	 * @Description: 获取商户商品列表.
	 */
	protected void getList(final int type) {
		// A type of 1 loads a fresh first page and a type of 2 loads the next page; both send the
		// last row's goId as the cursor together with mCurPageIndex and the default page size.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getGoId();
		}
		
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper
				.getInstance().getCommonListRequestParm("050021", mSearchName,
						mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// On failure, the reason text is placed in msg.obj and the UI code for the
						// same type is sent.
						if (HttpErrorHelper.isRequestError(data, error)) { // get list failed
							Message msg = new Message();

							if (type == 1) {
								msg.what = MSG_UI_GET_LIST_FAILED;
							} else if (type == 2) {
								msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
							}
							
							msg.obj = HttpErrorHelper.getRequestErrorReason(TerSelectGoodsActivity.this, data, error);
							TerSelectGoodsActivity.this.sendUiMessage(msg);
							return;
						} 
						
						Message msg = new Message();
						msg.obj = data;

						if (type == 1) {
							msg.what = MSG_UI_GET_LIST_SUCCESS;
						} else if (type == 2) {
							msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
						}
						
						TerSelectGoodsActivity.this.sendUiMessage(msg);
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

	@SuppressWarnings("unchecked")
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_FAILED:
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// The page index advances only after a successful load, so the next load-more asks for
			// the following page.
			mCurPageIndex++;

			List<SelectTerGoodsEnitity> tempList = HttpParseHelper
					.getInstance().parseSelectTerGoodsListRequestResult(
							msg.obj.toString());

			// set adapter
			mDataList.clear();
			mPriceMap.clear();
			mDataList.addAll(tempList);
			
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;

			List<SelectTerGoodsEnitity> tempList1 = HttpParseHelper
					.getInstance().parseSelectTerGoodsListRequestResult(
							msg.obj.toString());

			// set adapter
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
	public void adapterClick(int id, int position) {
		// Toggles the row's selection, then counts selected rows (not quantities) for the submit
		// label.
		SelectTerGoodsEnitity enitity = mDataList.get(position);
		enitity.setSelect(!enitity.isSelect());
		
		mDataList.set(position, enitity);
		
		setAdapter();
		
		int selectNumber = 0;
		for (int i = 0;i < mDataList.size();i ++)
		{
			if(mDataList.get(i).isSelect())
			{
				selectNumber ++;
			}
		}
		
		mTvSubmit.setText(String.format(getString(R.string.common_text_save_number),selectNumber));
		
	}

	@Override
	public void priceChange(double price, int position) {
		// Only the entered price is stored here; the discount is derived from it later in
		// setAdapter or setResult.
		mPriceMap.put(position, price);
		mDataList.get(position).setDiscountPrice(price);
	}

	@Override
	public void numberChange(int number, int position) {
		SelectTerGoodsEnitity enitity = mDataList.get(position);
		enitity.setSelectNumber(number);
		mDataList.set(position, enitity);
		
		initNumber();
	}
	
	/**
	 * 
	 * @Description: 获取当前商品总数量. 
	 * @return void
	 */
	private void initNumber()
	{
		// Total = iCurAmount + quantities of the selected rows; with 5 committed and selected rows
		// of 2 and 3, the button shows 10 and iAddAmount becomes 10.
		int selectNumber = 0;
		for (int i = 0;i < mDataList.size();i ++)
		{
			if (mDataList.get(i).isSelect())
			{
				selectNumber += mDataList.get(i).getSelectNumber();
			}
		}
		
		btnSave.setText(String.format(getString(R.string.common_text_sale_save_number),iCurAmount + selectNumber));
		iAddAmount = iCurAmount + selectNumber;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A scan result starts a new search just as the Enter key does, except that mIsCodeScan is
		// set to true.
		if(resultCode == RESULT_OK && requestCode == 1)
		{
			String code = data.getStringExtra("code");
			if(!StringUtil.isEmpty(code))
			{
				mEtSearch.setText(code);
				
				mSearchName = code;
				mCurPageIndex = 1;
				mIsCodeScan = true;
				
				mOriginList.addAll(mDataList);
				mDataList.clear();
				// show loading layout
				mTlLoading.show(1);

				sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

				TerSelectGoodsActivity.super.hideSoftInput(TerSelectGoodsActivity.this);
			}
		}
	}

}
