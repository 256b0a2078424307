/*
 * Shows a paged stock-search list and lets the user narrow it through a filter popup anchored to
 * the toolbar's add icon. Each filter row in the popup opens a picker activity; onActivityResult
 * shows the picked name in that row and keeps its id or label in a field. The search button clears
 * the list and posts a background request whose parameters come from getRequestParam using those
 * fields. Parsed results replace the shared mDataList, which the adapter reads directly. A
 * separate wheel-picker popup is built at creation and shown by showPickWindow.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BrandEnitity;
import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.eshangle.data.enitity.ShopCategoryEnitity;
import com.draratra.eshangle.data.enitity.StockSearchEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageSearchListActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.SelectBrandActivity;
import com.draratra.eshangle.ui.activity.manage.SelectCategoryActivity;
import com.draratra.eshangle.ui.activity.manage.SelectShopCategoryActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.adapter.StockSearchAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.popupwindow.BasePopupWindow;
import com.draratra.eshangle.ui.widget.popupwindow.StockSearchFilterPopWindow;
import com.draratra.eshangle.ui.widget.wheelview.ArrayWheelAdapter;
import com.draratra.eshangle.ui.widget.wheelview.WheelAdapter;
import com.draratra.eshangle.ui.widget.wheelview.WheelView;
import com.draratra.framework.util.ScrollPickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class StockSearchActivity extends BaseManageSearchListActivity implements ISelectItemListener
{
	
	/**
	 * Created lazily on the first tap of the add icon, so it is null until then.
	 */
	private StockSearchFilterPopWindow mPopWindow;
	
	private StorageEnitity mStorageEnitity;
	private ShopCategoryEnitity mShopCategoryEnitity;
	private ImageView mIvAdd;
	/**
	 * Filter ids and labels sent with every list and refresh request; null or empty until the user
	 * picks a value.
	 */
	private String mEnId;	
	private String  mGtId;
	private String  mBrId;
	private String  mYear;
	private String  mSeason;//季节
	private String  mSid;
	/**
	 * Request codes that route picker results in onActivityResult; each value is distinct, so at
	 * most one result branch runs.
	 */
	private static final int REQUEST_CODE_CATEGORY = 1000;//商品类别
	private static final int REQUEST_CODE_BRAND=1001;//品牌
	private static final int REQUEST_CODE_SEASON=1002;//季节
	private static final int REQUEST_CODE_YEAR=1003;//年份
	private static final int REQUEST_CODE_STORAGE=1011;//仓库
	private static final int REQUEST_CODE_SHOP_CATEGORY=1012;//商品分类
	
	/**
	 * Shared with the adapter and the base class through getDataList; it is cleared and refilled
	 * in place and never reassigned after creation.
	 */
	private List<StockSearchEnitity> mDataList; 

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// Allocated before super.onCreate so the list already exists if the base creation path
		// calls getDataList or setAdapter.
		if (mDataList == null)
		{
			mDataList = new ArrayList<StockSearchEnitity>();
		}

		super.onCreate(savedInstanceState);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setImageResource(R.drawable.ic_out_in_stock_filter);
		mIvAdd.setOnClickListener(this);
		
		// The base list's header is removed here, so positions normally map straight to data
		// indexes.
		mListView.removeHeaderView(mHeadView);
		
		initPopWindow();
	}
	
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent it = new Intent(this, StockSearchDetailActivity.class);
		// Subtracts any header rows so the tapped position matches the data index; the detail
		// screen receives both the id and the whole entity.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getGoId());
		it.putExtra("enitity", mDataList.get(position - mListView.getHeaderViewsCount()));
		
		super.startActivity(it);
		
	}
	
	@Override protected String getListTitle()
	{
		return getString(R.string.manage_stock_search);
	}
	
	@SuppressWarnings({
		"unchecked", "rawtypes"
	})
	@Override protected void setAdapter()
	{
		// The adapter is built once around the same list object, so later clear and addAll calls
		// appear after notifyDataSetChanged.
		if (mAdapter == null)
		{
			mAdapter = new StockSearchAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		
		mTlLoading.hide();
		// With an empty list the footer shows the no-data text instead of taking status 3.
		if (mDataList.size() == 0)
		{
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		}
		else
		{
			mFootview.setStatus(3);
		}
		
	}
	
	@Override public void onClick(View v)
	{
		super.onClick(v);
		
		switch (v.getId())
		{
			case R.id.iv_add:
				if (mPopWindow == null)
				{
					// The activity serves as both the context and the listener for the popup's
					// filter rows, which call back into selectClick.
					mPopWindow = new StockSearchFilterPopWindow(this, this);
				}
				// The listener is set again on every opening so the search button routes to this
				// onClick.
				mPopWindow.getBtnSearch().setOnClickListener(this);
				mPopWindow.showAsDropDown(mIvAdd);
				break;
			case R.id.btnTimeEnter:
				int temp_year = scrollPick.getWheel(R.id.year, swView).getCurrentItem();
				String.format("%d-%02d-%02d 00:00:00", Integer.valueOf(temp_year));
				
				break;
			case R.id.btn_search:
				
				mPopWindow.dismiss();
				// A new search starts again from page 1 with the keyword typed in the popup.
				mCurPageIndex = 1;
				mSearchName = mPopWindow.getmEiKey().getContent();
				// A season or year equal to the literal "全部" entry is sent as an empty string
				// instead.
				if(mSeason!=null && mSeason.equals("全部"))
				{
					mSeason="";
				}
				if(mYear!=null && mYear.equals("全部"))
				{
					mYear="";
				}
				
				// Clearing first makes getRequestParam send an empty lastId and a size of 10, so
				// the new search starts from the top.
				mDataList.clear();
				if (mAdapter != null)
				{
					mAdapter.notifyDataSetChanged();
				}
				if (mLoadingDialog == null)
				{
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("加载中...");
				mLoadingDialog.show();
				// The loading dialog stays up until the base class delivers a UI message, which
				// handleUiMessage uses to hide it.
				sendEmptyBackgroundMessage(257);
				
			default:
				break;
		}
	}
	
	@Override public void handleUiMessage(Message msg)
	{
		super.handleUiMessage(msg);
		
		// Hides the dialog after the base class handles any UI message, whether the request
		// succeeded or not.
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.hide();
		}
	}
	
	@Override protected List getDataList()
	{
		return mDataList;
	}
	
	// 列表请求
	@Override protected Hashtable getRequestParam()
	{
		
		// The last loaded goods id is sent as lastId; it is empty when nothing is loaded.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0)
		{
			lastId = mDataList.get(mDataList.size() - 1).getGoId();
		}
		int i;
		// The size covers everything already loaded plus 10 more, because the parse step replaces
		// the whole list rather than appending, e.g. 20 rows loaded gives a request for 30.
		if (mDataList.size() == 0)
		{
			i = 10;
		}
		else
		{
			i = mDataList.size() + 10;
		}
		return HttpParamHelper.getInstance().getStockSearchRequestParm(mSearchName, 1, lastId, i, mEnId,
				mYear, mSeason, mBrId, mGtId, mSid);
	}
	
	// 解析请求的数据
	@Override protected void parseRequestListResult(String result)
	{
		
		// A null parse result leaves the current rows untouched; otherwise the list becomes
		// exactly the returned rows.
		List<StockSearchEnitity> tempList = HttpParseHelper.getInstance().parseStockSearchListRequestResult(result);
		if (tempList != null)
		{
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
	
	// 刷新请求
	@Override protected Hashtable getRefreshRequestParam()
	{
		// Refresh always starts from the top with an empty lastId but keeps the current row count
		// plus 10, so a refresh does not shrink what the user sees.
		int pageSize = mDataList.size() + 10;
		return HttpParamHelper.getInstance().getStockSearchRequestParm(mSearchName, 1, "", pageSize, mEnId,
				mYear, mSeason, mBrId, mGtId, mSid);
	}
	
	// 解析请求的数据
	@Override protected void parseRefreshRequestListResult(String result)
	{
		
		List<StockSearchEnitity> tempList = HttpParseHelper.getInstance().parseStockSearchListRequestResult(result);
		if (tempList != null)
		{
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
	/**
	 * Views of the wheel-picker popup, filled in by initPopWindow and used by showPickWindow.
	 */
	private View swView = null;
	private ScrollPickUtil scrollPick = null;
	private TextView tvYear = null, tvMonth = null, tvDay = null, tvContentTip = null;
	private WheelView whView1 = null, whView2 = null, whView3 = null;
	
	private Button btnPickEnter = null, btnPickCancer = null;
	private BasePopupWindow scrollPickWindow;
	
	private void initPopWindow()
	{
		
		// Sizes are given in dp and scaled by screen density, e.g. density 2 gives a 420px-high
		// popup, 34px extra item height and 30px text.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		swView = LayoutInflater.from(this).inflate(R.layout.view_common_timepick_, null);
		scrollPickWindow = new BasePopupWindow(this, swView, WindowManager.LayoutParams.FILL_PARENT, (int) (210 * density));
		
		scrollPick = new ScrollPickUtil(swView);
		
		// These are static fields, so they change the sizing of every WheelView in the process,
		// not only this one.
		WheelView.ADDITIONAL_ITEM_HEIGHT = (int) (17 * density);
		WheelView.TEXT_SIZE = (int) (15 * density);
		
		tvContentTip = (TextView) swView.findViewById(R.id.tvContentTip);
		
		btnPickEnter = (Button) swView.findViewById(R.id.btnTimeEnter);
		btnPickCancer = (Button) swView.findViewById(R.id.btnTimeCancer);
		
		btnPickEnter.setOnClickListener(this);
		btnPickCancer.setOnClickListener(this);
		
		whView1 = scrollPick.getWheel(R.id.year, swView);
		whView2 = scrollPick.getWheel(R.id.month, swView);
		whView3 = scrollPick.getWheel(R.id.day, swView);
		

	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		super.onActivityResult(requestCode, resultCode, data);
		// 如果带回数据，那么如下读取
		if (resultCode == RESULT_OK)
		{
			GoodsCategoryEnitity mGoodsCategoryEnitity = null;

			// Category and brand results are shown as a single-entry map keyed "1", and select(0)
			// displays that one entry; the entity's pkId becomes the filter id.
			if (requestCode == REQUEST_CODE_CATEGORY)
			{
				mGoodsCategoryEnitity = (GoodsCategoryEnitity) data.getSerializableExtra("enitity");
				
				HashMap<String, String> mSourceMap;
				
				mSourceMap = new HashMap<String, String>();
				mSourceMap.put("1", mGoodsCategoryEnitity.getName());
				mPopWindow.getmSiCategory().setSourceData(mSourceMap);
				mPopWindow.getmSiCategory().select(0);
				mGtId = mGoodsCategoryEnitity.getPkId();
			}
			else if (requestCode == REQUEST_CODE_BRAND)
			{
				BrandEnitity mBrandEnitity = (BrandEnitity) data.getSerializableExtra("enitity");
				HashMap<String, String> mSourceMap;
				mSourceMap = new HashMap<String, String>();
				mSourceMap.put("1", mBrandEnitity.getBrandName());
				mPopWindow.getmSiBrand().setSourceData(mSourceMap);
				mPopWindow.getmSiBrand().select(0);
				mBrId = mBrandEnitity.getPkId();
			}
			else if (requestCode == REQUEST_CODE_SEASON)
			{
				// The year and season pickers return only an index under "select", defaulting to
				// 0; the popup row turns it back into the label stored in the field.
				int select = data.getIntExtra("select", 0);
				mPopWindow.getmSiMonths().select(select);
				mSeason=mPopWindow.getmSiMonths().getSelectName();
			}
			else if (requestCode == REQUEST_CODE_YEAR)
			{
				int select = data.getIntExtra("select", 0);
				mPopWindow.getmSiYears().select(select);
				mYear=mPopWindow.getmSiYears().getSelectName();
			}
			
			// Storage and shop category results are applied only when the returned entity is
			// non-null; otherwise the previous filter id stays.
			if (requestCode == REQUEST_CODE_STORAGE)
			{
				mStorageEnitity = (StorageEnitity) data.getSerializableExtra("enitity");
				if (mStorageEnitity != null)
				{
					HashMap<String, String> mSourceMap = new HashMap<String, String>();
					mSourceMap.put("1", mStorageEnitity.getEnName());
					mPopWindow.getDspStorage().setSourceData(mSourceMap);
					mPopWindow.getDspStorage().select(0);
					mEnId=mStorageEnitity.getPkId();
				}
			}
			if (requestCode == REQUEST_CODE_SHOP_CATEGORY)
			{
				mShopCategoryEnitity = (ShopCategoryEnitity) data.getSerializableExtra("enitity");
				if (mShopCategoryEnitity != null)
				{
					HashMap<String, String> mSourceMap = new HashMap<String, String>();
					mSourceMap.put("1", mShopCategoryEnitity.getClassName());
					mPopWindow.getDspShopCategory().setSourceData(mSourceMap);
					mPopWindow.getDspShopCategory().select(0);
					mSid=mShopCategoryEnitity.getPkId();
				}
			}
			
		}
	}
	
	/**
	 * Maps each popup row id to the picker activity that fills it; the category, storage, brand
	 * and shop-category pickers get the "isStockSearch" flag set to "yes".
	 */
	@Override public void selectClick(int id)
	{
		switch (id)
		{
			case R.id.si_category:
				Intent intent = new Intent(this, SelectCategoryActivity.class);
				intent.putExtra("isStockSearch","yes");
				super.startAnimationActivityForResult(intent, REQUEST_CODE_CATEGORY);
				break;
			case R.id.dspStorage:
				Intent it = new Intent(this, SelectStorageActivity.class);
				it.putExtra("isStockSearch","yes");
				super.startAnimationActivityForResult(it, REQUEST_CODE_STORAGE);
				break;
			case R.id.si_years:
				Intent intent3 = new Intent(this, SelectValueActivity.class);
				// The year and season pickers receive the popup row's current option list as
				// "values", and their returned index refers back into that list.
				intent3.putExtra("values",mPopWindow.getmSiYears().getSelectList());
				super.startAnimationActivityForResult(intent3, REQUEST_CODE_YEAR);
				break;
			case R.id.si_months:
				Intent intent4 = new Intent(this, SelectValueActivity.class);
				intent4.putExtra("values",mPopWindow.getmSiMonths().getSelectList());
				super.startAnimationActivityForResult(intent4, REQUEST_CODE_SEASON);
				break;
			case R.id.si_brand:
				Intent intent5 = new Intent(this, SelectBrandActivity.class);
				intent5.putExtra("isStockSearch","yes");
				super.startAnimationActivityForResult(intent5, REQUEST_CODE_BRAND);
				break;
			case R.id.dspShopCategory:
				Intent it1 = new Intent(this, SelectShopCategoryActivity.class);
				it1.putExtra("isStockSearch","yes");
				super.startAnimationActivityForResult(it1, REQUEST_CODE_SHOP_CATEGORY);
				break;
				
			default:
				break;
		}
	}
	
	private void showPickWindow(String strContent, int min, int max)
	{
		// Input must have the form "integer.decimal"; null, empty, no dot, or a leading dot (index
		// 0 or -1) falls back to min plus ".0", e.g. min 1 gives "1.0".
		if (strContent == null || strContent.equals("") || strContent.indexOf(".") <= 0)
		{
			strContent = min + ".0";
		}
		
		String strInter, strDec;
		// "3.5" splits into "3" for the first wheel and "5" for the decimal part.
		strInter = strContent.substring(0, strContent.indexOf("."));
		strDec = strContent.substring(strContent.indexOf(".") + 1);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mIvAdd.getWindowToken(), 0); // 强制隐藏键盘
		
		// Only the first two wheels are shown; the day wheel is hidden.
		whView1.setVisibility(View.VISIBLE);
		whView2.setVisibility(View.VISIBLE);
		whView3.setVisibility(View.GONE);
		
		int selected = 0;
		
		String[] kinds =
		{
				"服装", "服装", "服装", "服装", "4", "5", "6", "7"
		};
		
		WheelAdapter wheelAdapter = new ArrayWheelAdapter<String>(kinds);
		
		// The first wheel is filled from the fixed kinds array; isBeyond is set before the second
		// wheel is initialised with 9 and 0 and no adapter.
		scrollPick.initWheel(R.id.year, selected, 0, 0, wheelAdapter);
		
		scrollPick.isBeyond = true;
		scrollPick.initWheel(R.id.month, selected, 9, 0, null);
		
		// The wheel selections come from the parsed integer and decimal parts together with min.
		scrollPick.setWeelSelItem(Integer.valueOf(strInter).intValue(), min, Integer.valueOf(strDec).intValue(), 0);
		
		// The popup is anchored at the bottom centre of the window holding the add icon, after the
		// soft keyboard has been hidden.
		scrollPickWindow.showAtLocation(mIvAdd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
}
