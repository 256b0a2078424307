/*
 * Shows a paged table of client rankings. Its overrides supply the table base class with a title,
 * a next-page request keyed by the last loaded row, a parser that appends each page, and an
 * adapter bound to that same list. initMenuView fills the header row with five equal-width column
 * titles.
 */
package com.draratra.eshangle.ui.activity.analyse;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientRankEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseAnalyseTableActivity;
import com.draratra.eshangle.ui.adapter.ClientRankAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ClientRankActivity extends BaseAnalyseTableActivity {
	
	protected List<ClientRankEnitity> mDataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The list is created before super.onCreate, so it already exists if the base class's
		// setup reaches setAdapter or getDataList.
		if(mDataList == null) {
			mDataList = new ArrayList<ClientRankEnitity>();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.main_client_rank);
	}

	@Override
	protected void setAdapter() {
		// The adapter is built once around mDataList itself, so later calls only notify it;
		// appending to the list is what changes the rows.
		if (mAdapter == null) {
			mAdapter=new ClientRankAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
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
		// The next-page request carries the key of the last loaded row, or the empty string when
		// nothing is loaded yet. For example, after 20 rows it sends row 20's pkId with the
		// current page index and the default page size.
		String lastId = "";
		if(mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size()-1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("080003","",mCurPageIndex, lastId,Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<ClientRankEnitity> tempList = HttpParseHelper.getInstance().parseClientRankListRequestResult(result);
		// Pages accumulate: each result is appended and earlier rows are never replaced.
		mDataList.addAll(tempList);
	}
	
	@Override
	protected void initMenuView(LinearLayout menu){
		// Width 0 with weight 1 gives each of the five title cells an equal share of the menu row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		//第一个view
		final TextView date = new TextView(this);
		date.setText(getString(R.string.common_text_sort));
		date.setTextColor(getResources().getColor(R.color.common_white));
		date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		date.setGravity(Gravity.CENTER);
		menu.addView(date, lp);
		//第二个view
		final TextView sale_money=new TextView(this);
		sale_money.setText(getString(R.string.analyse_client_name));
		sale_money.setTextColor(getResources().getColor(R.color.common_white));
		sale_money.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		sale_money.setGravity(Gravity.CENTER);
		menu.addView(sale_money,lp);
		//第三个view
		final TextView sale_number=new TextView(this);
		sale_number.setText(getString(R.string.common_text_contact_man));
		sale_number.setTextColor(getResources().getColor(R.color.common_white));
		sale_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		sale_number.setGravity(Gravity.CENTER);
		menu.addView(sale_number,lp);
		//第四个view
		final TextView order_number=new TextView(this);
		order_number.setText(getString(R.string.analyse_tellphone));
		order_number.setTextColor(getResources().getColor(R.color.common_white));
		order_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		order_number.setGravity(Gravity.CENTER);
		menu.addView(order_number,lp);
		//第五个view
		final TextView order_money=new TextView(this);
		order_money.setText(getString(R.string.analyse_money));
		order_money.setTextColor(getResources().getColor(R.color.common_white));
		order_money.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		order_money.setGravity(Gravity.CENTER);
		menu.addView(order_money,lp);
	}
	


}
