/*
 * Shows a searchable list of stock-count records through the hooks of
 * BaseManageSearchListActivity: getListTitle chooses the request code, the two param builders
 * shape each request, and the two parse methods replace mDataList with the server's list. Tapping
 * a row opens StockingActivity with that record, and on a PDA so does a result list of exactly one
 * record. A filter popup holds a keyword, a style selector and two date fields. Both date fields
 * share one bottom wheel picker, built once in onCreate, and iCurPickIndex says which end of the
 * range a confirmed date fills.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StockingHistoryListEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageSearchListActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.adapter.StockingHistoryAdapter;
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

public class StockingHistoryActivity extends BaseManageSearchListActivity 
										implements View.OnClickListener,ISelectItemListener{
	
	/**
	 * Formats the default query range as year-month-day text, the same shape the wheel picker
	 * writes back.
	 */
	private static final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	
	private static final int MSG_BACK_GET_OUTINSTOCK_DETAIL=0x1001;
	private static final int MSG_UI_GET_OUTINSTOCK_DETAIL_SUCCES=0x1001;
	private static final int MSG_UI_GET_OUTINSTOCK_DETAIL_FAILD=0x1002;
	
	/**
	 * Request code for SelectValueActivity; its result picks the style in the filter popup and
	 * sets queryType.
	 */
	private static final int REQUEST_CODE_STYLE = 0x1000;

	/**
	 * Storage id from the "id" extra, sent with every list request; when present without "code" it
	 * also selects the request code in getListTitle.
	 */
	private String endId;
	/**
	 * Set only by getListTitle; it is not the requestCode parameter of onActivityResult, which
	 * shadows it there.
	 */
	private String requestCode;
	protected List<StockingHistoryListEnitity> mDataList;
	
    private ImageView mIvAdd;
    private OutInStockFilterPopWindow mPopWindow;//筛选弹出框
	private BasePopupWindow scrollPickWindow;
	
	private String season;
	private String year;
	
	/**
	 * Starts as "3" and is replaced by the code of whichever style is chosen in the filter popup.
	 */
	private String queryType;
	private String queryDateBegin;
	private String queryDateEnd;
	private String code;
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
	/**
	 * 0 means the picked date goes to queryDateBegin and the "since" field, 1 means queryDateEnd
	 * and the "to" field.
	 */
	private int iCurPickIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list, the extras and the default range are prepared before super.onCreate, so they
		// already exist during the base class setup.
		if (mDataList == null) {
			mDataList = new ArrayList<StockingHistoryListEnitity>();
		}
		endId = getIntent().getStringExtra("id");
		code = getIntent().getStringExtra("code");
		
		// The default range ends today and starts one month back plus one day; on the 15th of a
		// month it starts on the 16th of the month before.
		GregorianCalendar queryDateBeginTemp = new GregorianCalendar();
		queryDateBeginTemp.add(GregorianCalendar.MONTH, -1);
		queryDateBeginTemp.add(GregorianCalendar.DATE, 1);
		GregorianCalendar queryDateEndTemp = new GregorianCalendar();
		Calendar currentDate = Calendar.getInstance(); 
		int year = currentDate.get(Calendar.YEAR);
		int month = currentDate.get(Calendar.MONTH)+1;
		int day = currentDate.get(Calendar.DATE);
		
		queryType = "3";
		queryDateBegin = df.format(queryDateBeginTemp.getTime());
		queryDateEnd = df.format(queryDateEndTemp.getTime());
		super.onCreate(savedInstanceState);

		mIvAdd = ((ImageView) findViewById(R.id.iv_add));
		// The filter icon is hidden here, yet it still gets its image and click handler, so the
		// popup works whenever the icon is shown.
		mIvAdd.setVisibility(View.GONE);
        mIvAdd.setImageResource(R.drawable.ic_out_in_stock_filter);
        mIvAdd.setOnClickListener(this);
        
        if (mLoadingDialog == null) {
        	mLoadingDialog = new LoadingDialog(this);
		}
        mLoadingDialog.setMessage(getResources().getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
        /**时间选择弹出框*/
		initPopWindow();
		
		// On a PDA the search box takes focus at once so input goes straight into it.
		if (EshangleApplication.isPDA) {
			mEtSearch.requestFocus();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id is used as the index into mDataList, so this relies on the adapter's item ids
		// matching list positions.
		Intent it = new Intent(StockingHistoryActivity.this,StockingActivity.class);
		it.putExtra("enitity", mDataList.get((int)id));
		super.startActivityForResult(it, 0);
	}
	
	@Override
	protected void setAdapter() {
		// The adapter is made once around mDataList itself, so after the parse methods refill that
		// list, notifyDataSetChanged is enough to redraw it.
		if (mAdapter == null) {
			mAdapter = new StockingHistoryAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// An empty list shows the no-data text in the footer; otherwise the footer is put into
		// status 3.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		}else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		// Asks for everything after the last loaded record's pkId, and for ten more than are
		// already loaded; with 20 records loaded, count is 30 and lastId is the 20th record's
		// pkId. An empty list sends an empty lastId and a count of 10.
		String lastId = "";
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		int count = mDataList.size() == 0 ? 10 : mDataList
				.size() + 10;
		return HttpParamHelper.getInstance().getStockingGoodsListRequestParm(
				requestCode, mSearchName, 1, lastId, count, endId, year, season);
	}

	@Override
	protected void parseRequestListResult(String requestResult) {
		// The parsed list replaces mDataList outright rather than being appended; a null parse
		// result leaves the current list untouched.
		List<StockingHistoryListEnitity> tempList = HttpParseHelper.getInstance()
				.parseStockingHistoryListRequestResult(requestResult);
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Like getRequestParam, but with an empty lastId, so the reload starts from the first
		// record while the count still covers what is already shown plus ten.
		int count = mDataList.size() == 0 ? 10 : mDataList
				.size() + 10;
		return HttpParamHelper.getInstance().getStockingGoodsListRequestParm(
				requestCode, mSearchName, 1, "", count, endId, year, season);
	}

	@Override
	protected void parseRefreshRequestListResult(String requestResult) {
		// Same replace-all handling as parseRequestListResult, including keeping the old list when
		// parsing yields null.
		List<StockingHistoryListEnitity> tempList = HttpParseHelper.getInstance()
				.parseStockingHistoryListRequestResult(requestResult);
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	protected String getListTitle() {
		// Besides giving the title, this sets the request code both param builders send: a "code"
		// extra wins over an "id" extra, and with neither the history code and title are used.
		if (code != null) {
			this.requestCode = "060044";
			return "商品盘点";
		}else if (endId != null) {
			this.requestCode = "060043";
			return "商品盘点";
		}else {
			this.requestCode = "060046";
			return "历史盘点";
		}
		
	}
	@Override
	public void onClick(View v) {
		// The base class handles its own shared clicks first; the cases below only cover views
		// registered in this class.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add:
			// The popup is built once and seeded with the default dates; later openings keep
			// whatever values it already holds.
			if (mPopWindow == null) {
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
			scrollPickWindow.dismiss();
			break;
		case R.id.btnTimeEnter:
			scrollPickWindow.dismiss();
			// Wheel indices are turned into a date by offsetting the year by 2000 and month and
			// day by one, so indices 5, 0 and 8 become "2005-01-09"; this matches the wheels
			// starting at 2000, 1 and 1 in showTimePickWindow.
			int iY = ScrollPickUtil.getWheel(R.id.year,swView).getCurrentItem();
			int iM = ScrollPickUtil.getWheel(R.id.month,swView).getCurrentItem();
			int iD = ScrollPickUtil.getWheel(R.id.day,swView).getCurrentItem();
			String date = String.format("%d-%02d-%02d", iY + 2000,iM+1,iD + 1);
			switch (iCurPickIndex) {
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
		// A new search clears the current list, so the next request starts with an empty lastId
		// and a count of 10.
		case R.id.btn_search:
			mPopWindow.dismiss();
			if (mDataList != null) {
				mDataList.clear();
			}
			mSearchName = mPopWindow.getmEiKey().getContent();
			// Message 257 is left to the base class, since this class's own background switch has
			// no cases.
			sendEmptyBackgroundMessage(257);
			break;
		}
	}
	/**
	 * 下拉框选型后事件
	 */
	@Override
	public void selectClick(int id) {
		switch (id) {
		case R.id.si_style:
			// Opens the value picker with the popup's style options; the chosen index comes back
			// in onActivityResult under REQUEST_CODE_STYLE.
			Intent intent1 = new Intent(StockingHistoryActivity.this,
					SelectValueActivity.class);
			/**
			 * mSiStyle.getSelectList():申请表单状态List
			 */
			intent1.putExtra("values", mPopWindow.getmSiStyle().getSelectList());
			super.startAnimationActivityForResult(intent1, REQUEST_CODE_STYLE);
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_STYLE:
				// A missing "select" extra falls back to index 0, the first style.
				int select = data.getIntExtra("select", 0);
				// 单据状态code 
				mPopWindow.getmSiStyle().select(select);
				queryType = mPopWindow.getmSiStyle().getSelectCode();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		// Every background message is passed to the base class; this class adds no cases of its
		// own.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// This runs after the base class has handled message 261.
		case 261:
			/**
			 * 盘点判断如果是一个盘点就直接跳转到下一个盘点详情页面
			 */
			if (EshangleApplication.isPDA && mDataList.size() == 1) {
				Intent it = new Intent(StockingHistoryActivity.this,StockingActivity.class);
				it.putExtra("enitity", mDataList.get(0));
				super.startActivityForResult(it, 0);
			}
		}
	}
	
	private void showPickWindow(String strContent,int min,int max){
		// Text without a dot after at least one digit is replaced by min followed by ".0"; "12.5"
		// splits into "12" for the whole part and "5" for the decimal part, while ".5" falls back
		// to the default.
		if (strContent == null || strContent.equals("") || strContent.indexOf(".") <= 0)
			strContent = min + ".0";
		
		final String strInter = strContent.substring(0,strContent.indexOf("."));
		final String strDec = strContent.substring(strContent.indexOf(".") + 1);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mIvAdd.getWindowToken(), 0);
		
		whView1.setVisibility(View.VISIBLE);
		whView2.setVisibility(View.VISIBLE);
		whView3.setVisibility(View.VISIBLE);
		
		String[] kinds = { "服装", "服装", "服装","服装","4","5","6","7",};
		WheelAdapter wheelAdapter = new ArrayWheelAdapter<String>(kinds);
		ScrollPickUtil.initWheel(R.id.year, 0, 0, 0,wheelAdapter);
		// isBeyond is static and shared with showTimePickWindow, so each method sets it before
		// selecting wheel items.
		ScrollPickUtil.isBeyond = true;
		ScrollPickUtil.initWheel(R.id.month, 0, 9, 0,null);
		ScrollPickUtil.setWeelSelItem(Integer.valueOf(strInter).intValue(), min, Integer.valueOf(strDec).intValue(),0);
		
		scrollPickWindow.showAtLocation(mIvAdd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void initPopWindow(){
		// Sizes are scaled by screen density, so at density 2 the picker window is 420 pixels
		// tall.
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final float density = dm.density;
		swView = LayoutInflater.from(this).inflate(R.layout.view_common_timepick_, null);
		scrollPickWindow = new BasePopupWindow(this, swView,ViewGroup.LayoutParams.MATCH_PARENT,(int)(210*density));
		
		scrollPick = new ScrollPickUtil(swView);
		
		// These are static WheelView fields, so every wheel that reads them picks up these sizes.
		WheelView.ADDITIONAL_ITEM_HEIGHT = (int)(17*density);
		WheelView.TEXT_SIZE = (int)(15*density);
		
		tvContentTip = (TextView)swView.findViewById(R.id.tvContentTip);
		
		btnPickEnter = (Button)swView.findViewById(R.id.btnTimeEnter);
		btnPickCancer = (Button)swView.findViewById(R.id.btnTimeCancer);
		
		btnPickEnter.setOnClickListener(this);
		btnPickCancer.setOnClickListener(this);
		
		// The three wheels are kept so the show methods can toggle them without looking them up
		// again.
		whView1 = ScrollPickUtil.getWheel(R.id.year,swView);
		whView2 = ScrollPickUtil.getWheel(R.id.month,swView); 
		whView3 = ScrollPickUtil.getWheel(R.id.day,swView);
	}
	
	private void showTimePickWindow(String date){
		// An open picker is dismissed first, so it is shown again freshly positioned for the field
		// just tapped.
		if (scrollPickWindow.isShowing())
			scrollPickWindow.dismiss();
		
		Calendar currentDate = Calendar.getInstance(); 
		int defYear = currentDate.get(Calendar.YEAR);
		int defMonth = currentDate.get(Calendar.MONTH)+1;
		int defDay = currentDate.get(Calendar.DATE);
		
		// A given date is read from the part before the first space, split on "-" into year, month
		// and day; the callers in this class pass null, so today's date is preselected.
		if (date != null && (!date.equals("") || date.indexOf(" ") > 0)){
			String[] spStr = date.substring(0, date.indexOf(" ")).split("-");
			
			defYear = Integer.parseInt(spStr[0]);
			defMonth = Integer.parseInt(spStr[1]);
			defDay = Integer.parseInt(spStr[2]);
		}
		
		// The year wheel runs from 2000 to the current year, so its index plus 2000 is the year
		// read back on confirm.
		ScrollPickUtil.initWheel(R.id.year, 2000, currentDate.get(Calendar.YEAR), 0,null);
		ScrollPickUtil.initWheel(R.id.month, 1, 12, 0,null);
		ScrollPickUtil.initWheel(R.id.day, 1, 31, 0,null);
		
		whView1.setVisibility(View.VISIBLE);
		whView2.setVisibility(View.VISIBLE);
		whView3.setVisibility(View.VISIBLE);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mIvAdd.getWindowToken(), 0);
		
		ScrollPickUtil.isBeyond = false;
		ScrollPickUtil.setWeelSelItem(defYear, defMonth, defDay);
		ScrollPickUtil.checkDate(null);
		
		scrollPickWindow.showAtLocation(mIvAdd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
