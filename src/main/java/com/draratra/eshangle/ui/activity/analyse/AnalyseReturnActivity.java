/*
 * Shows a paged table of sales-return analysis rows, using request code "080007". It fills in the
 * BaseAnalyseTableActivity hooks for request parameters, parsing, the adapter and four header
 * columns for time, return amount, return count and return order count. Tapping a row opens
 * SaleReturnListActivity for that row's date.
 */
package com.draratra.eshangle.ui.activity.analyse;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnAnalyzeListEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseAnalyseTableActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnListActivity;
import com.draratra.eshangle.ui.adapter.AnalyseReturnAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AnalyseReturnActivity extends BaseAnalyseTableActivity implements OnItemClickListener{
	protected List<SaleReturnAnalyzeListEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate, so it exists if the base class calls
		// getDataList or setAdapter during setup.
		if (mDataList==null) {
			mDataList=new ArrayList<SaleReturnAnalyzeListEnitity>();
		}
		super.onCreate(savedInstanceState);
		// The click listener is attached after super.onCreate, once the base setup has run.
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.main_analyse_return);
	}

	@Override
	protected void setAdapter() {
		if (mAdapter==null) {
			// The adapter is created once over mDataList; later appends become visible through
			// notifyDataSetChanged.
			mAdapter = new AnalyseReturnAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		// Unlike the other tables, lastId is always "" here, so only mCurPageIndex tells pages
		// apart.
		String lastId = "";
		return HttpParamHelper.getInstance().getCommonListRequestParm(
					"080007", "",
					mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<SaleReturnAnalyzeListEnitity> tempList =HttpParseHelper.getInstance().parseSaleReturnAnalyzeListRequestResult(result) ;
		// Each parsed page is appended to the rows already shown.
		mDataList.addAll(tempList);
	}

	@Override
	protected void initMenuView(LinearLayout menu) {
		// Each of the four headers gets weight 1 and width 0, so they share the menu width
		// equally.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		
		TextView date=new TextView(this);
		date.setText(getString(R.string.analyse_time));
		date.setTextColor(getResources().getColor(R.color.common_white));
		date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		date.setGravity(Gravity.CENTER);
		menu.addView(date,lp);
		
		TextView sale_money=new TextView(this);
		sale_money.setText(getString(R.string.analyse_return_money));
		sale_money.setTextColor(getResources().getColor(R.color.common_white));
		sale_money.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		sale_money.setGravity(Gravity.CENTER);
		menu.addView(sale_money,lp);
		
		TextView sale_number=new TextView(this);
		sale_number.setText(getString(R.string.analyse_return_number));
		sale_number.setTextColor(getResources().getColor(R.color.common_white));
		sale_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		sale_number.setGravity(Gravity.CENTER);
		menu.addView(sale_number,lp);
		
		TextView order_number=new TextView(this);
		order_number.setText(getString(R.string.analyse_return_order_number));
		order_number.setTextColor(getResources().getColor(R.color.common_white));
		order_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		order_number.setGravity(Gravity.CENTER);
		menu.addView(order_number,lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(AnalyseReturnActivity.this,SaleReturnListActivity.class);
		// The row is looked up by the adapter's item id cast to int, so the adapter's getItemId
		// must equal the list index. The extra is that row's getDate value with "-01" appended.
		it.putExtra("date", mDataList.get((int)id).getDate()+"-01");
		super.startAnimationActivity(it);
	}
}
