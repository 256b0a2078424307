/*
 * Shows a paged table of achievement rows keyed by employee, using request code "080004". It fills
 * in the hooks of BaseAnalyseTableActivity: request parameters for the next page, parsing that
 * appends to mDataList, an adapter over the same list, and four equal-width header columns.
 */
package com.draratra.eshangle.ui.activity.analyse;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.AchievementFormEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseAnalyseTableActivity;
import com.draratra.eshangle.ui.adapter.AchievementFormAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AchievementFormActivity extends BaseAnalyseTableActivity {
	protected List<AchievementFormEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate, so it exists if the base class calls
		// getDataList or setAdapter during its own setup.
		if (mDataList==null) {
			mDataList=new ArrayList<AchievementFormEnitity>();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.main_achievement_form);
	}

	@Override
	protected void setAdapter() {
		// The adapter is built once and wraps mDataList itself, so rows appended later show after
		// notifyDataSetChanged.
		if (mAdapter==null) {
			mAdapter = new AchievementFormAdapter(mDataList);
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
		String lastId = "";
		// lastId is the empId of the last loaded row, or "" before any rows load. It is sent with
		// mCurPageIndex and DEFAULT_PAGE_SIZE; e.g. rows ending in empId "E7" send "E7".
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1)
					.getEmpId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm(
					"080004", "",
					mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<AchievementFormEnitity> tempList =HttpParseHelper.getInstance().parseAchievementFormListRequestResult(result) ;
		// Rows are appended, never replaced, so the list grows with each page.
		mDataList.addAll(tempList);
	}

	@Override
	protected void initMenuView(LinearLayout menu) {
		// Width 0 with weight 1 for each column splits the menu width equally among the four
		// headers; one params object is reused for all of them.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		
		TextView date=new TextView(this);
		// The first header is a literal string, while the other three come from string resources.
		date.setText("名称");
		date.setTextColor(getResources().getColor(R.color.common_white));
		date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		date.setGravity(Gravity.CENTER);
		menu.addView(date,lp);
		
		TextView sale_money=new TextView(this);
		sale_money.setText(getString(R.string.analyse_sale_money));
		sale_money.setTextColor(getResources().getColor(R.color.common_white));
		sale_money.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		sale_money.setGravity(Gravity.CENTER);
		menu.addView(sale_money,lp);
		
		TextView sale_number=new TextView(this);
		sale_number.setText(getString(R.string.analyse_sale_number));
		sale_number.setTextColor(getResources().getColor(R.color.common_white));
		sale_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		sale_number.setGravity(Gravity.CENTER);
		menu.addView(sale_number,lp);
		
		TextView order_number=new TextView(this);
		order_number.setText(getString(R.string.analyse_order_number));
		order_number.setTextColor(getResources().getColor(R.color.common_white));
		order_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		order_number.setGravity(Gravity.CENTER);
		menu.addView(order_number,lp);
	}

}
