package com.draratra.eshangle.ui.activity.manage.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseStockSearchListActivity;
import com.draratra.eshangle.ui.adapter.CAAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 应收应付--应收--【可往来客户/可往来供应商】列表
 */
public class CASupplierListActivity extends BaseStockSearchListActivity {
	private List<GoodsEnitity> mDataList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(mDataList == null) {
			mDataList = new ArrayList<GoodsEnitity>();
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, CADetailActivity.class);
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
		super.startActivity(it);
	}
	
	@Override
	protected void setAdapter() {
		if(mAdapter == null) {
    		mAdapter = new CAAdapter(mDataList);
    		mListView.setAdapter(mAdapter);
    	}
    	// 刷新适配器
        mAdapter.notifyDataSetChanged();
        
        // 隐藏提示布局
        mTlLoading.hide();
        
        if(mDataList.size() == 0) {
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
		if(mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getPkId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	protected void parseRequestListResult(String result) {
		List<GoodsEnitity> tempList = HttpParseHelper.getInstance().parseGoodsListRequestResult(result);
		mDataList.addAll(tempList);
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
    	return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
        List<GoodsEnitity> tempList = HttpParseHelper.getInstance().parseGoodsListRequestResult(result);
    	if (tempList != null) {
    		mDataList.clear();
    		mDataList.addAll(tempList);
    	}
	}
}
