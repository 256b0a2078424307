/*
 * Lists stock in/out records and lets the user narrow them by record type, a date range and a
 * keyword, held in queryType, queryDateBegin, queryDateEnd and mSearchName. Both request builders
 * send these with code "060021", and both parsers replace the whole list with the reply. The
 * filter button opens a lazily built filter popup; its date fields open a shared year-month-day
 * wheel popup built in initPopWindow, whose confirm button writes the picked date back. A type is
 * picked through SelectValueActivity, and the popup's search button clears the list and asks the
 * base class to reload.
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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsStockEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageSearchListActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.adapter.GoodsStockSearchModifyAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.popupwindow.BasePopupWindow;
import com.draratra.eshangle.ui.widget.popupwindow.OutInStockFilterPopWindow;
import com.draratra.eshangle.ui.widget.wheelview.ArrayWheelAdapter;
import com.draratra.eshangle.ui.widget.wheelview.WheelAdapter;
import com.draratra.eshangle.ui.widget.wheelview.WheelView;
import com.draratra.framework.util.ScrollPickUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

/**
 * 商品出入库查询
 */
public class GoodsInOutStockSearchModifyActivity extends BaseManageSearchListActivity
		implements View.OnClickListener, ISelectItemListener
{
	private static final int MSG_BACK_GET_OUTINSTOCK_DETAIL = 0x01001;
	private static final int MSG_UI_GET_OUTINSTOCK_DETAIL_SUCCES = MSG_BACK_GET_OUTINSTOCK_DETAIL;
	private static final int MSG_UI_GET_OUTINSTOCK_DETAIL_FAILD = MSG_BACK_GET_OUTINSTOCK_DETAIL + 1;

	/**
	 * Request code matched in onActivityResult to apply the type picked in SelectValueActivity.
	 */
	private static final int REQUEST_CODE_STYLE = 0x01000;

	/**
	 * Filter button in the title bar; also the anchor for both popups and the window token used to
	 * hide the soft keyboard.
	 */
	private ImageView mIvAdd;
	/** 出入库列表 */
	protected List<GoodsStockEnitity> mDataList;
	/**
	 * Built on the first filter-button click and reused afterwards, so its fields keep the last
	 * values.
	 */
	private OutInStockFilterPopWindow mPopWindow;

	// 出入库类型
	private String queryType;
	// 起始日期查询类型
	private String queryDateBegin;
	// 结束日期查询类型
	private String queryDateEnd;
	/**
	 * Same yyyy-MM-dd shape as the string built from the wheels on confirm, so default and picked
	 * dates look alike in requests and in the popup.
	 */
	private static final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	// 选择窗口
	private BasePopupWindow scrollPickWindow;
	/**
	 * Inflated picker layout; the confirm handler reads the current wheel positions from it.
	 */
	private View swView = null;
	private ScrollPickUtil scrollPick = null;

	private TextView tvYear = null;
	private TextView tvMonth = null;
	private TextView tvDay = null;
	private TextView tvContentTip = null;

	private WheelView whView1 = null;
	private WheelView whView2 = null;
	private WheelView whView3 = null;
	private Button btnPickEnter = null;
	private Button btnPickCancer = null;

	// 当前请求的滚动选择菜单
	private int iCurPickIndex = 0;

	/**
	 * The list and the three filter values are set before super.onCreate, so they already hold
	 * values when the base class's setup runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (mDataList == null)
		{
			this.mDataList = new ArrayList<GoodsStockEnitity>();
		}
		
		// Default range starts one month back plus one day: if today is the 15th, the range begins
		// on the 16th of the previous month and ends today (cal2).
		Calendar cal1 = new GregorianCalendar();
		cal1.add(Calendar.MONTH, -1);
		cal1.add(Calendar.DAY_OF_MONTH, 1);
		
		Calendar cal2 = new GregorianCalendar();
		Calendar currentDate = Calendar.getInstance();
		
		final int nowYear = currentDate.get(Calendar.YEAR);
		final int nowMonth = currentDate.get(Calendar.MONTH) + 1;
		final int nowDay = currentDate.get(Calendar.DATE); 
		
		
		// Default type code; it is also parsed with Integer.valueOf for the adapter, so it must
		// stay numeric.
		queryType = "3";
		queryDateBegin = df.format(cal1.getTime());
		queryDateEnd = df.format(cal2.getTime());
		
		super.onCreate(savedInstanceState);

		// Looked up after super.onCreate, which sets up the views this code uses (mListView,
		// mTvTitle, mFootview).
		mIvAdd = (ImageView) this.findViewById(R.id.iv_add);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setImageResource(R.drawable.ic_out_in_stock_filter);
		mIvAdd.setOnClickListener(this);

		mListView.removeHeaderView(mHeadView);

		mTvTitle.setText("出入库查询");
		// The dialog may already exist from the base class; either way its text is set to the
		// bottom-refresh label.
		if (mLoadingDialog == null)
		{
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage(getResources().getString(
				R.string.pull_to_refresh_from_bottom_refreshing_label));

		// Builds the date-picker popup now, because the confirm, cancel and date-field handlers
		// use scrollPickWindow and the cached wheels without null checks.
		initPopWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent it = new Intent(this, OutInStockSearchDetailActivity.class);
		// The list position includes header rows, so subtracting getHeaderViewsCount gives the
		// index in mDataList.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		
		// The current filter values travel with the row so the detail screen can use the same type
		// and date range.
		it.putExtra("queryDateBegin", queryDateBegin);
		it.putExtra("queryDateEnd", queryDateEnd);
		it.putExtra("queryType", queryType);
		
		// Passing the entity itself as an extra only compiles if GoodsStockEnitity is Serializable
		// or Parcelable.
		it.putExtra("enitity", mDataList.get(position - mListView.getHeaderViewsCount()));
		super.startActivity(it);
	}

	@Override
	protected void setAdapter()
	{
		if (mAdapter == null)
		{
			// The adapter is built once with the type in force at that time; later type changes
			// reach it through setQueryType in onActivityResult.
			mAdapter = new GoodsStockSearchModifyAdapter(mDataList, Integer.valueOf(queryType));
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();

		// An empty result shows the no-data text in the footer instead of an empty list.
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

	@Override
	protected List getDataList()
	{
		return this.mDataList;
	}

	@Override
	protected Hashtable getRequestParam()
	{
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0)
		{
			// The last row's id is sent as the paging cursor; with an empty list it stays "".
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		// Page size grows with what is shown: empty gives 10, 25 rows give 35. Because the page
		// index is 1 and the parser replaces the list, each load fetches the whole longer list
		// again.
		int pageSize = mDataList.size() == 0 ? 10 : mDataList.size() + 10;
		
		return HttpParamHelper.getInstance().getOutInStockListRequestParm(
				"060021", mSearchName,
				1, lastId, pageSize, queryType, queryDateBegin, queryDateEnd);
	}

	@Override
	protected void parseRequestListResult(String result)
	{
		List<GoodsStockEnitity> tempList = HttpParseHelper.getInstance()
				.parseGoodsStockListRequestResult(result);
		// A null parse result leaves the current rows in place.
		if (tempList != null)
		{
			this.mDataList.clear();
			this.mDataList.addAll(tempList);
		}
	}

	@Override
	protected Hashtable getRefreshRequestParam()
	{
		// Same growing size as getRequestParam but with an empty cursor, so a refresh reloads from
		// the first row.
		int pageSize = mDataList.size() == 0 ? 10 : mDataList.size() + 10;
		
		return HttpParamHelper.getInstance().getOutInStockListRequestParm(
				"060021",
				mSearchName, 1, "", pageSize, queryType, queryDateBegin, queryDateEnd);
	}

	@Override
	protected void parseRefreshRequestListResult(String result)
	{
		List<GoodsStockEnitity> tempList = HttpParseHelper.getInstance()
				.parseGoodsStockListRequestResult(result);
		if (tempList != null)
		{
			this.mDataList.clear();
			this.mDataList.addAll(tempList);
		}
	}

	@Override
	protected String getListTitle()
	{
		return null;
	}

	@Override
	public void onClick(View v)
	{
		// The base class handles its own views first; only the ids below are handled here.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.iv_add:
				if (mPopWindow == null)
				{
					// Listeners are attached only when the popup is first built; the since and to
					// fields start at the default range.
					mPopWindow = new OutInStockFilterPopWindow(this, this);
					mPopWindow.getmSiSince().setOnClickListener(this);
					mPopWindow.getmSiTo().setOnClickListener(this);
					mPopWindow.getBtnSearch().setOnClickListener(this);
					mPopWindow.getmSiSince().setValue(queryDateBegin);
					mPopWindow.getmSiTo().setValue(queryDateEnd);
				}
				mPopWindow.showAsDropDown(mIvAdd);
				break;
				
			case R.id.btnTimeCancer:
				// scrollPickWindow is built in onCreate, so it exists here.
				scrollPickWindow.dismiss();
				break;
				
			case R.id.btnTimeEnter:
				scrollPickWindow.dismiss();
				
				// 日期选择框
				int yearIndex = ScrollPickUtil.getWheel(R.id.year, swView).getCurrentItem();
				// Wheel indices count from each wheel's minimum set in showTimePickWindow (year
				// from 2000, month and day from 1).
				int monthIndex = ScrollPickUtil.getWheel(R.id.month, swView).getCurrentItem();
				int dayIndex = ScrollPickUtil.getWheel(R.id.day, swView).getCurrentItem();
				// Index to value: year index n gives 2000+n, month index 2 gives "03", day index 9
				// gives "10", padded to yyyy-MM-dd.
				String date = String.format("%d-%02d-%02d", yearIndex+2000, monthIndex+1, dayIndex+1);
				// iCurPickIndex was set by the date field that opened the picker: 0 updates the
				// start, 1 the end. The list is not reloaded until the search button is pressed.
				switch (iCurPickIndex)
				{
					case 0:
						queryDateBegin = date;
						mPopWindow.getmSiSince().setValue(date);
						break;
						
					case 1:
						queryDateEnd = date;
						mPopWindow.getmSiTo().setValue(date);
						break;
				}
				
				break;
			case R.id.si_since:
				iCurPickIndex = 0;
				showTimePickWindow(null);
				break;
			case R.id.si_to:
				iCurPickIndex = 1;
				showTimePickWindow(null);
				break;
			case R.id.btn_search:
				mPopWindow.dismiss();
				// Clearing first makes the next request start from an empty cursor with page size
				// 10.
				if (mDataList != null)
				{
					mDataList.clear();
				}
				mSearchName = mPopWindow.getmEiKey().getContent();
				// The reload itself happens in the base class, because handleBackgroundMessage
				// here only calls super.
				sendEmptyBackgroundMessage(257);
				break;
		}

	}

	@Override
	public void selectClick(int id)
	{
		// Called for the type field of the filter popup; the popup's selectable list is sent to
		// SelectValueActivity and the answer comes back under REQUEST_CODE_STYLE.
		switch (id)
		{
			case R.id.si_style:
				Intent intent1 = new Intent(this, SelectValueActivity.class);
				intent1.putExtra("values", mPopWindow.getmSiStyle()
						.getSelectList());
				super.startAnimationActivityForResult(intent1,
						REQUEST_CODE_STYLE);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks change nothing.
		if (resultCode == RESULT_OK)
		{
			int select;
			switch (requestCode)
			{
				case REQUEST_CODE_STYLE:
					// The picked index defaults to 0 when absent; the popup maps it to a code,
					// which becomes queryType.
					select = data.getIntExtra("select", 0);
					mPopWindow.getmSiStyle().select(select);
					queryType = mPopWindow.getmSiStyle().getSelectCode();
					// The adapter gets the new type at once, but the list is only reloaded by a
					// later search.
					if (mAdapter != null)
					{
						((GoodsStockSearchModifyAdapter) mAdapter).setQueryType(Integer.valueOf(queryType));
					}
					break;
			}
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg)
	{
		super.handleBackgroundMessage(msg);
		switch (msg.what)
		{

		}
	}

	@Override
	public void handleUiMessage(Message msg)
	{
		super.handleUiMessage(msg);
		switch (msg.what)
		{

		}
	}

	/**
	 * 滚动选择窗口
	 * @param strContent
	 * @param max
	 * 					最大值
	 */
	private void showPickWindow(String strContent, int min, int max)
	{
		if (strContent == null || strContent.equals("") || strContent.indexOf(".") <= 0)
		{
			strContent = min+".0";
		}
		
		String strInter = strContent.substring(0, strContent.indexOf("."));
		String strDec = strContent.substring(strContent.indexOf(".")+1);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(mIvAdd.getWindowToken(), 0);
		
		whView1.setVisibility(View.VISIBLE);
		whView2.setVisibility(View.VISIBLE);
		whView3.setVisibility(View.VISIBLE);
		
		// 初始化数据
		String[] kinds = new String[] { "服装", "服装", "服装", "服装", "4", "5", "6", "7" };
		WheelAdapter adapter = new ArrayWheelAdapter<String>(kinds);
		ScrollPickUtil.initWheel(R.id.year, 0,0, 0, adapter);
		ScrollPickUtil.isBeyond = true;
		ScrollPickUtil.initWheel(R.id.month, 0, 9, 0, null);
		ScrollPickUtil.setWeelSelItem(Integer.valueOf(strInter),min,Integer.valueOf(strDec), 0);
		
		// 显示
		scrollPickWindow.showAtLocation(
				mIvAdd,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void initPopWindow()
	{
		
		// Popup height and wheel sizes are given in dp and scaled by density: at density 2 the
		// popup is 420 px high.
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    float density = dm.density;
		
		swView = LayoutInflater.from(this).inflate(
				R.layout.view_common_timepick_, null);
		this.scrollPickWindow = new BasePopupWindow(
				this, swView, LayoutParams.MATCH_PARENT,
				(int)(210*density));
		
		// The instance is kept in a field, but the later calls go through static ScrollPickUtil
		// methods that take only view ids.
		scrollPick = new ScrollPickUtil(swView);

		// 设置选择框
		WheelView.ADDITIONAL_ITEM_HEIGHT = (int)(17*density);
		WheelView.TEXT_SIZE = (int)(15*density);
		
		tvContentTip = (TextView) swView.findViewById(R.id.tvContentTip);

    	// 确定与取消按钮
    	btnPickEnter = (Button) swView.findViewById(R.id.btnTimeEnter);
    	btnPickCancer = (Button) swView.findViewById(R.id.btnTimeCancer);

    	// 设置事件
        btnPickEnter.setOnClickListener(this);
        btnPickCancer.setOnClickListener(this);
        
        // Wheels are cached so showTimePickWindow can show them without looking them up again.
        whView1 = ScrollPickUtil.getWheel(R.id.year, swView);
        whView2 = ScrollPickUtil.getWheel(R.id.month, swView);
        whView3 = ScrollPickUtil.getWheel(R.id.day, swView);
	}
	
	/**
	 * 显示日期更改
	 * @param date
	 */
	private void showTimePickWindow(String date)
	{
		// A picker that is already showing is closed before being shown again.
		if (scrollPickWindow.isShowing()) {
			scrollPickWindow.dismiss();
		}

		final Calendar currentDate = Calendar.getInstance();
		
		int defYear = 0;
		int defMonth = 0;
		int defDay = 0;
		
        // A value shaped like "yyyy-MM-dd hh:mm" would be cut at the first space and split on "-";
        // both callers pass null, so today is the default.
        if (date != null && (!date.equals("") || date.indexOf(" ") > 0))
        {
        	String[] spStr = date.substring(0, date.indexOf(" ")).split("-");
        	defYear = Integer.parseInt(spStr[0]);
        	defMonth = Integer.parseInt(spStr[1]);
        	defDay = Integer.parseInt(spStr[2]);
        } else {
        	defYear = currentDate.get(Calendar.YEAR);
        	// Calendar.MONTH counts from 0, so 1 is added to match the 1..12 month wheel.
        	defMonth = currentDate.get(Calendar.MONTH) + 1;
        	defDay = currentDate.get(Calendar.DATE); 		
        }
		
		// The year wheel runs from 2000 to the current year, which is why confirm adds 2000 to the
		// index; the day wheel always offers 1..31.
		ScrollPickUtil.initWheel(R.id.year, 2000, currentDate.get(Calendar.YEAR), 0, null);
		ScrollPickUtil.initWheel(R.id.month, 1, 12, 0, null);
		ScrollPickUtil.initWheel(R.id.day, 1, 31, 0, null);
		
		// 显示年月日三个滚轮
		whView1.setVisibility(View.VISIBLE);
		whView2.setVisibility(View.VISIBLE);
		whView3.setVisibility(View.VISIBLE);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(mIvAdd.getWindowToken(), 0);
		
		// isBeyond is a shared static flag, so it is set here on every call.
		ScrollPickUtil.isBeyond = false;
		ScrollPickUtil.setWeelSelItem(defYear, defMonth, defDay);
		ScrollPickUtil.checkDate(null);
		
		// Shown at the bottom centre of the window that holds the filter button.
		scrollPickWindow.showAtLocation(
				mIvAdd,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
	}
}
