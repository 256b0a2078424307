/*
 * Filter panel for a stock search: a keyword field, six drop-down selection items and a search
 * button, in a window as tall as the screen less 50dp. The constructor inflates the layout, then
 * initView looks up every widget, initListener hands the caller's ISelectItemListener to the six
 * selection items, and initWindowData fills in their starting choices. The later steps dereference
 * fields set by initView, so this order must stay. The search button gets no listener here;
 * callers reach it and the other widgets through the getters to read values or attach handlers.
 */
package com.draratra.eshangle.ui.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.framework.util.ScreenUtil;

import java.util.HashMap;

public class StockSearchFilterPopWindow extends PopupWindow {
	private View mMenuView = null;
    private EditItem mEiKey = null;
	private Button      btnSearch = null;
	private ISelectItemListener      listener = null;
	private SelectItem mSiYears = null;
    private SelectItem mSiMonths = null;
    private SelectItem mSiCategory = null;
    private SelectItem mSiBrand = null;
    private SelectItem dspStorage = null; //仓库
    private SelectItem dspShopCategory = null; //门店品类
    private Activity     mActivity = null;
    public StockSearchFilterPopWindow(Activity context, ISelectItemListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.widget_popwindow_stocksearch_filter, null);
        mActivity = context;
        listener = itemsOnClick;
        initView(mMenuView);
        initListener();
        initWindowData();
        setContentView(mMenuView);
        setWidth(LayoutParams.FILL_PARENT);
        // Leaves 50dp of the screen height uncovered, converted to pixels.
        setHeight(ScreenUtil.getScreenHeight() - ScreenUtil.dip2px(50));
        setFocusable(true);
        // Fully transparent background, so nothing behind the panel is dimmed.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }
    
    /**
     * Looks up widgets through mMenuView; the view parameter is not read.
     */
    private void initView(View view) {
    	mEiKey = (EditItem) mMenuView.findViewById(R.id.ei_key);
        mSiYears = (SelectItem) mMenuView.findViewById(R.id.si_years);
        mSiMonths = (SelectItem) mMenuView.findViewById(R.id.si_months);
        mSiCategory = (SelectItem) mMenuView.findViewById(R.id.si_category);
        mSiBrand = (SelectItem) mMenuView.findViewById(R.id.si_brand);
        dspStorage = (SelectItem) mMenuView.findViewById(R.id.dspStorage);
        dspShopCategory = (SelectItem) mMenuView.findViewById(R.id.dspShopCategory);
        btnSearch = (Button) mMenuView.findViewById(R.id.btn_search);
    }
    
    /**
     * The keyword field and the search button get no listener here.
     */
    private void initListener() {
    	mSiYears.setISelectItemListener(listener);
        mSiMonths.setISelectItemListener(listener);
        mSiCategory.setISelectItemListener(listener);
        mSiBrand.setISelectItemListener(listener);
        dspStorage.setISelectItemListener(listener);
        dspShopCategory.setISelectItemListener(listener);
    }
    
    private void initWindowData() {
    	// 搜索前，各列表项数据状态初始化
    	mEiKey.setHint("商品名称/款号");
    	
    	// Year and season choices come from paired string arrays, with keys[i] mapped to
    	// values[i]. A values array shorter than its keys array throws
    	// ArrayIndexOutOfBoundsException, and a repeated key keeps only its last value.
    	HashMap<String, String> yearMap = new HashMap<String, String>();
    	HashMap<String, String> seasonMap = new HashMap<String, String>();
    	String[] keys = this.mActivity.getResources().getStringArray(R.array.year_key);
    	String[] values = this.mActivity.getResources().getStringArray(R.array.year_type);
    	for (int i = 0; i < keys.length; i++) {
    		yearMap.put(keys[i], values[i]);
    	}

    	String[] skeys = this.mActivity.getResources().getStringArray(R.array.season_key);
    	String[] svalues = this.mActivity.getResources().getStringArray(R.array.season_type);
    	for (int i = 0; i < skeys.length; i++) {
    		seasonMap.put(skeys[i], svalues[i]);
    	}
    	
    	mSiYears.setSourceData(yearMap);
    	// The months item is filled with the season map.
    	mSiMonths.setSourceData(seasonMap);
    	// The category, brand, storage and shop-category items each start with a single entry, key
    	// "1" shown as 全部.
    	HashMap<String, String> mSourceMap = new HashMap<String, String>();
    	mSourceMap.put("1", "全部");
    	mSiCategory.setSourceData(mSourceMap); // 品类
    	
    	mSiBrand.setSourceData(mSourceMap); // 品牌
    	dspStorage.setSourceData(mSourceMap); // 仓库
    	dspShopCategory.setSourceData(mSourceMap); // 门店品类
    }

	public EditItem getmEiKey() {
		return mEiKey;
	}

	/**
	 * Each setter only replaces the field. The window keeps showing the views inflated in the
	 * constructor, and the listeners wired there stay on those views, so a replacement widget is
	 * neither displayed nor connected.
	 */
	public void setmEiKey(EditItem mEiKey) {
		this.mEiKey = mEiKey;
	}

	public SelectItem getmSiYears() {
		return mSiYears;
	}

	public void setmSiYears(SelectItem mSiYears) {
		this.mSiYears = mSiYears;
	}

	public SelectItem getmSiMonths() {
		return mSiMonths;
	}

	public void setmSiMonths(SelectItem mSiMonths) {
		this.mSiMonths = mSiMonths;
	}

	public SelectItem getmSiCategory() {
		return mSiCategory;
	}

	public void setmSiCategory(SelectItem mSiCategory) {
		this.mSiCategory = mSiCategory;
	}

	public SelectItem getmSiBrand() {
		return mSiBrand;
	}

	public void setmSiBrand(SelectItem mSiBrand) {
		this.mSiBrand = mSiBrand;
	}

	public View getmMenuView() {
		return mMenuView;
	}

	public void setmMenuView(View mMenuView) {
		this.mMenuView = mMenuView;
	}

	public Button getBtnSearch() {
		return btnSearch;
	}

	public void setBtnSearch(Button btnSearch) {
		this.btnSearch = btnSearch;
	}

	public SelectItem getDspStorage() {
		return dspStorage;
	}

	public void setDspStorage(SelectItem dspStorage) {
		this.dspStorage = dspStorage;
	}

	public SelectItem getDspShopCategory() {
		return dspShopCategory;
	}

	public void setDspShopCategory(SelectItem dspShopCategory) {
		this.dspShopCategory = dspShopCategory;
	}
}
