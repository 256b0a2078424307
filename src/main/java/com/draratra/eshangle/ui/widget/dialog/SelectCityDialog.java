/*
 * Picks a province, city and area on three linked wheels, with sure and cancel handling supplied
 * by the caller. Construction inflates the dialog layout and binds the buttons. It then loads all
 * provinces, the first province's cities and the first city's areas from AddressHelper, and
 * inflates the wheels into the container. A province change reloads mCityList and moves the city
 * wheel to 0; a city change reloads mAreaList and moves the area wheel to 0, so each lower list
 * belongs to the item selected above it. The getters read the three lists at the wheels' current
 * positions.
 */
package com.draratra.eshangle.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.AddressEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.ui.adapter.SelectCityAdapter;
import com.draratra.eshangle.ui.widget.wheelcity.OnWheelChangedListener;
import com.draratra.eshangle.ui.widget.wheelcity.WheelView;
import com.draratra.eshangle.ui.widget.wheelcity.adapters.ArrayWheelAdapter;
import com.draratra.framework.util.LogUtil;
import com.draratra.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动的地址选择对话框
 *
 */
@SuppressWarnings("deprecation")
public class SelectCityDialog extends Dialog {
    
    private Button mBtnCancel;
    private Button mBtnSure;
    private View.OnClickListener mListener;
    private TextView mTvTitle = null;
    private WheelView mWvProv,mWvCity, mWvArea;
    
    /**
     * Kept for the dialog's lifetime; the city and area lists are cleared and refilled in place
     * rather than replaced.
     */
    private List<AddressEnitity> mProvList;
    private List<AddressEnitity> mCityList;
    private List<AddressEnitity> mAreaList;
    
    private Context mContext;
    
    private LinearLayout mLlContainer;
    
    public SelectCityDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Alert_Dialog_Style);
        mContext = context;
        mListener = listener;
        init(context);
    }
    
    private void init(Context context) {
        // 设置点击外面区域不会消失
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context,
                R.layout.widget_dialog_select_city, null);
        setContentView(view);
        init(view);
        // init(view) must run first because initCityView adds the wheels into mLlContainer, and
        // initData must precede initCityView because the province adapter is built on mProvList.
        initData();
        initCityView();
    }
    
    private void init(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        mBtnSure = (Button) view.findViewById(R.id.dialog_btn_sure);
        
        mLlContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        mBtnSure.setOnClickListener(mListener);
        mBtnCancel.setOnClickListener(mListener);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        params.width = ScreenUtil.getScreenWidth();
        params.height = ScreenUtil.dip2px(220);
        window.setAttributes(params);
    }
    
    private void initData() {
        
        if(null == mProvList){
            mProvList = new ArrayList<AddressEnitity>();
        }
        
        if(null == mCityList){
            mCityList = new ArrayList<AddressEnitity>();
        }
        
        if(null == mAreaList){
            mAreaList = new ArrayList<AddressEnitity>();
        }
        
        // get(0) throws IndexOutOfBoundsException if no provinces, or no cities for the first
        // province, come back.
        mProvList.addAll(AddressHelper.getInstance().getAllProv());
        mCityList.addAll(AddressHelper.getInstance().getCitys(mProvList.get(0).getAreaCode()));
        mAreaList.addAll(AddressHelper.getInstance().getAreas(mCityList.get(0).getAreaCode()));
    }

    private void initCityView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_city, null);
        mWvProv = (WheelView) contentView.findViewById(R.id.wv_prov);
        mWvProv.setVisibleItems(5);
        
        mWvProv.setViewAdapter(new SelectCityAdapter(mContext, mProvList));
        
        mWvCity = (WheelView) contentView.findViewById(R.id.wv_city);
        mWvCity.setVisibleItems(0);
        mWvArea = (WheelView) contentView.findViewById(R.id.wv_area);
        mWvArea.setVisibleItems(0);
        
        // Registered before the setCurrentItem calls below, so a change those calls report already
        // reaches updateCityData and updateAreaData.
        mWvProv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCityData(newValue);
            }
        });
        
        mWvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreaData(newValue);
            }
        });
        
        mWvArea.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                
            }
        });
        
        mWvProv.setCurrentItem(1);
        mWvCity.setCurrentItem(1);
        mWvArea.setCurrentItem(1);
        
        mLlContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    private void updateCityData(int newValue){
    	// the city wheel fires no change event when it already sits at 0, so refresh areas directly
    	boolean resetArea = false;
    	// Checked before updateCity, which moves the city wheel to 0 and would make this test
    	// always true. For example, with the city wheel at 3 the reset to 0 fires a change that
    	// refreshes the areas; with it already at 0 there is no event, so updateAreaData(0) runs
    	// here instead.
    	if(mWvCity.getCurrentItem() == 0)
    		resetArea = true;
        mCityList.clear();
        // The province comes from the province wheel's current item rather than from newValue.
        mCityList.addAll(AddressHelper.getInstance().getCitys(mProvList.get(mWvProv.getCurrentItem()).getAreaCode()));
        updateCity(mWvCity, mCityList, newValue);
        if(resetArea)
        	updateAreaData(0);
    }
    
    /**
     * Rebuilds the area list for whichever city the city wheel currently shows, then puts the area
     * wheel back on its first item.
     */
    private void updateAreaData(int newValue){
    	LogUtil.e("hehe", "prov="+mProvList.get(mWvProv.getCurrentItem()).getAreaName());
    	LogUtil.e("hehe", "size="+mCityList.size());
    	LogUtil.e("hehe", "newValue="+newValue);
    	LogUtil.e("hehe", "mWvCity.getCurrentItem()="+mWvCity.getCurrentItem());
        mAreaList.clear();
        mAreaList.addAll(AddressHelper.getInstance().getAreas(mCityList.get(mWvCity.getCurrentItem()).getAreaCode()));
        updateArea(mWvArea, mAreaList);
    }
    
    /**
     * 更新城市的数据
     */
    private void updateCity(WheelView city, List<AddressEnitity> citys, int index) {
        // A new adapter with size-18 black text is set on every refresh, and the wheel then
        // returns to its first item.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(mContext, citys);
        adapter.setTextSize(18);
        adapter.setTextColor(mContext.getResources().getColor(R.color.common_black));
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }
    
    /**
     * 更新地区的数据
     */
    private void updateArea(WheelView area, List<AddressEnitity> areas) {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(mContext, areas);
        adapter.setTextSize(18);
        adapter.setTextColor(mContext.getResources().getColor(R.color.common_black));
        area.setViewAdapter(adapter);
        area.setCurrentItem(0);
    }
    
    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument resolves here and sets the
     * layout's title view.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
    
    public void setBtnSure(String sure) {
        mBtnSure.setText(sure);
    }
    
    /**
     * Joins the three selected names with two spaces, so province A, city B and area C give "A  B
     * C". String.valueOf turns a null province name into "null" instead of failing in the
     * StringBuilder constructor. An empty list makes its get throw IndexOutOfBoundsException.
     */
    public String getSelectCity(){
        return new StringBuilder(String.valueOf(mProvList.get(mWvProv.getCurrentItem()).getAreaName()))
        .append("  ").append(mCityList.get(mWvCity.getCurrentItem()).getAreaName())
        .append("  ").append(mAreaList.get(mWvArea.getCurrentItem()).getAreaName()).toString();
    }
    /**
     * Reads the same wheel positions as getSelectCity, so the names and codes describe one
     * selection.
     */
    public String getSelectProvCode(){
        return mProvList.get(mWvProv.getCurrentItem()).getAreaCode();
    }
    public String getSelectCityCode(){
        return mCityList.get(mWvCity.getCurrentItem()).getAreaCode();
    }
    public String getSelectAreaCode(){
        return mAreaList.get(mWvArea.getCurrentItem()).getAreaCode();
    }
}
