/*
 * Shows a best-sales ranking list, using request code "080005", on BaseManageListActivity with its
 * search bar hidden. Paging appends rows. Refresh asks for page 1 sized to cover the rows already
 * loaded and replaces the list. Tapping a row opens the goods detail page with the goods id and
 * its first image, if there is one.
 */
package com.draratra.eshangle.ui.activity.analyse;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BestSaleEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.adapter.BestSalesRankAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BestSalesRankActivity extends BaseManageListActivity implements OnItemClickListener{
	protected List<BestSaleEnitity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mDataList==null) {
			mDataList=new ArrayList<BestSaleEnitity>();
		}
		super.onCreate(savedInstanceState);
		// The search bar is hidden, but mSearchName is still sent in both request forms.
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.main_best_stock_rank);
	}

	@Override
	protected void setAdapter() {
		if (mAdapter==null) {
			mAdapter = new BestSalesRankAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		// After the data changes, the loading indicator is hidden. The footer shows the no-data
		// text when the list is empty and otherwise gets status 3.
		mTlLoading.hide();
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		String lastId = "";
		// lastId is the goId of the last loaded row, or "" when the list is empty.
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1)
					.getGoId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm(
					"080005", mSearchName,
					mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}
	
	@Override
	protected Hashtable getRejectRequestParam() {
		// No reject request exists for this list, so null is returned.
		return null;
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<BestSaleEnitity> tempList =HttpParseHelper.getInstance().parseBestSaleListRequestResult(result) ;
		mDataList.addAll(tempList);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Refresh size is 10 when nothing is loaded, otherwise the loaded count plus one; e.g. 25
		// loaded rows ask for 26 rows from page 1.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("080005",
				mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<BestSaleEnitity> tempList =HttpParseHelper.getInstance().parseBestSaleListRequestResult(result) ;
		// Only a non-null parse result replaces the rows; on null the current list is kept.
		if (tempList != null) {
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts header views, so the header count is subtracted to index mDataList; e.g.
		// with one header, position 3 reads row 2.
		String goId=mDataList.get(position-mListView.getHeaderViewsCount()).getGoId();
		String imageUrl = null;
		
		if (mDataList.get(position-mListView.getHeaderViewsCount()).getImageIds()!=null
				&& mDataList.get(position-mListView.getHeaderViewsCount()).getImageIds().size()>0) {
		   // imageUrl stays null when the row has no image ids.
		   imageUrl=mDataList.get(position-mListView.getHeaderViewsCount()).getImageIds().get(0); //取得商品图片地址
		}
		CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageUrl);
	}
}
