/*
 * Shows sales analysis as a six-column table and, when a row is tapped, opens the sale order list
 * for that row's month. Each load refetches from page 1 with a size that grows with the page
 * index. parseRequestListResult then replaces mDataList wholesale, so the adapter sharing that
 * list always holds one contiguous run of rows starting at the first.
 */
package com.draratra.eshangle.ui.activity.analyse;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SalesAnalyseEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseAnalyseTableActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderListActivity;
import com.draratra.eshangle.ui.adapter.SalesAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SalesActivity extends BaseAnalyseTableActivity implements AdapterView.OnItemClickListener{
	
	protected List<SalesAnalyseEnitity> mDataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The list is created before super.onCreate; the click listener is attached after it
		// because it needs mListView.
		if(mDataList == null) {
			mDataList = new ArrayList<SalesAnalyseEnitity>();
		}
		super.onCreate(savedInstanceState);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.main_analyse_sales);
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter=new SalesAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		// Only a notify is needed: the adapter reads mDataList directly, so contents replaced by
		// the parser show up here.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	/**
	 * 此处设置访问更多 请求参数
	 */
	@Override
	protected Hashtable getRequestParam() {
		// Every request asks for page 1 with a size of ten times the current page index. For
		// example, page 3 requests the first 30 rows in one call, which is why the parser clears
		// the list instead of appending.
		String lastId = "";
		return HttpParamHelper.getInstance().getCommonListRequestParm("080001","",1, lastId,mCurPageIndex*10);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SalesAnalyseEnitity> tempList = HttpParseHelper.getInstance().parseAnalyseGoodsListRequestResult(result);
		// Clearing first keeps the rows from the previous, smaller fetch from being duplicated
		// when the larger result is added.
		mDataList.clear();
		mDataList.addAll(tempList);
	}

	
	@Override
	protected void initMenuView(LinearLayout menu){
		// Six equal-weight cells, one per column title, share the width of the menu row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		//第一个view
		final TextView date = new TextView(this);
		date.setText(getString(R.string.analyse_time));
		date.setTextColor(getResources().getColor(R.color.common_white));
		date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		date.setGravity(Gravity.CENTER);
		menu.addView(date, lp);
		//第二个view
		final TextView sale_money = new TextView(this);
		sale_money.setText(getString(R.string.analyse_sale_money));
		sale_money.setTextColor(getResources().getColor(R.color.common_white));
		sale_money.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		sale_money.setGravity(Gravity.CENTER);
		menu.addView(sale_money,lp);
		//第三个view
		final TextView cost = new TextView(this);
		cost.setText(getString(R.string.analyse_cost));
		cost.setTextColor(getResources().getColor(R.color.common_white));
		cost.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		cost.setGravity(Gravity.CENTER);
		menu.addView(cost,lp);
		//第四个view
		final TextView profit = new TextView(this);
		profit.setText(getString(R.string.analyse_profit));
		profit.setTextColor(getResources().getColor(R.color.common_white));
		profit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		profit.setGravity(Gravity.CENTER);
		menu.addView(profit,lp);
		//第五个view
		final TextView sale_number = new TextView(this);
		sale_number.setText(getString(R.string.analyse_sale_number));
		sale_number.setTextColor(getResources().getColor(R.color.common_white));
		sale_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		sale_number.setGravity(Gravity.CENTER);
		menu.addView(sale_number,lp);
		//第六个view
		final TextView order_number = new TextView(this);
		order_number.setText(getString(R.string.analyse_order_number));
		order_number.setTextColor(getResources().getColor(R.color.common_white));
		order_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		order_number.setGravity(Gravity.CENTER);
		menu.addView(order_number,lp);				
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//position下标 (counts the list's header views)
		String date = mDataList.get(position - mListView.getHeaderViewsCount()).getDate();
		//跳转至该月份得销售订单列表
		Intent it=new Intent(SalesActivity.this,SaleOrderListActivity.class);
		// The row's date string gets "-01" appended, turning a month value into the first day of
		// that month, before it is sent as the "date" extra.
		it.putExtra("date", date+"-01");
		// The order list is started through the inherited animated start rather than a plain
		// startActivity.
		super.startAnimationActivity(it);		
	}

}
