/*
 * Filter panel for stock in and out records. It inflates a layout with a key input, a type
 * selector, start and end date items and a search button, and exposes them through getters so the
 * caller can read the values and wire the button. The constructor order matters: views are found
 * first, then the caller's listener is attached to the type selector, then its three options are
 * loaded and one is pre-selected. The window spans the screen width and the screen height minus 50
 * dp.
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
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.framework.util.ScreenUtil;

import java.util.HashMap;

/**
 * 弹出菜单选择一种类型来筛选出入库记录
 */
public class OutInStockFilterPopWindow extends PopupWindow {

	private Activity mActivity ;
    private View mMenuView;
    private Button btnSearch;
    private EditItem mEiKey;//编号
    private SelectItem mSiStyle;//出入库类型
    private DisplayItem mSiSince;//开始日期
    private DisplayItem mSiTo;//终止日期
    private ISelectItemListener listener = null;

    /**
     * 构造方法
     * @param context activity
     * @param listener SelectItem的下拉列表data监听器
     */
    public OutInStockFilterPopWindow(Activity context, ISelectItemListener listener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.widget_popwindow_outinstocksearch_filter, null);
        this.mActivity = context;
        this.listener = listener;
        initView(mMenuView);
        initListener();
        initWindowData();

        setContentView(mMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        // The height leaves 50 dp of the screen uncovered, converted to pixels by
        // ScreenUtil.dip2px.
        setHeight(ScreenUtil.getScreenHeight()-ScreenUtil.dip2px(50));
        setFocusable(true);

        // The background is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

    }

    private void initView(View view) {
    	// Views are looked up in mMenuView, so this must run after inflation. The view argument is
    	// not read.
    	mEiKey = (EditItem)mMenuView.findViewById(R.id.ei_key);
    	mSiStyle = (SelectItem) mMenuView.findViewById(R.id.si_style);
    	mSiSince = (DisplayItem) mMenuView.findViewById(R.id.si_since);
    	mSiTo = (DisplayItem) mMenuView.findViewById(R.id.si_to);
    	btnSearch = (Button)mMenuView.findViewById(R.id.btn_search);//筛选按钮
    }

    private void initListener() {
    	// The listener must be in place before initWindowData loads and selects data.
    	mSiStyle.setISelectItemListener(listener);
    }

    private void initWindowData(){
    	//1.类型
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "商品出库");
        map.put("2", "商品入库");
        map.put("3", "商品出入库");
        mSiStyle.setSourceData(map);
        // Pre-selects index 2. Which type that is depends on how SelectItem orders the map
        // entries.
        mSiStyle.select(2);
    }

    public EditItem getmEiKey() {
		return mEiKey;
	}

	/**
	 * The setters replace only the field reference. The window's content view stays as inflated.
	 */
	public void setmEiKey(EditItem mEiKey) {
		this.mEiKey = mEiKey;
	}

	public SelectItem getmSiStyle() {
		return mSiStyle;
	}

	public void setmSiStyle(SelectItem mSiStyle) {
		this.mSiStyle = mSiStyle;
	}

	public DisplayItem getmSiSince() {
		return mSiSince;
	}

	public void setmSiSince(DisplayItem mSiSince) {
		this.mSiSince = mSiSince;
	}

	public DisplayItem getmSiTo() {
		return mSiTo;
	}

	public void setmSiTo(DisplayItem mSiTo) {
		this.mSiTo = mSiTo;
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
}
