/*
 * Lists payment methods from a single request and returns the tapped one in the "enitity" extra.
 * getRequestParam asks for code "020021" with no search text, page 1, no last id and a page size
 * of 100. parseRequestListResult appends the parsed items to mDataList, and the refresh and reject
 * hooks return null. Pull refresh is off, and the footer appears only for the no-data message.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.adapter.SelectPayWayAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SelectPayWayActivity extends BaseManageListActivity implements AdapterView.OnItemClickListener{
    private List<PayWayEnitity> mDataList;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	if (mDataList == null){
    		mDataList = new ArrayList<PayWayEnitity>();
    	}
    	super.onCreate(savedInstanceState);
    	mListView.setOnItemClickListener(this);
    	setRefreshAble(false);
        mListView.removeFooterView(mFootview);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.iv_add).setVisibility(View.GONE);
    }
    
	@Override
	protected String getListTitle(){
		return getString(R.string.manage_select_pay_way);
	}

	@Override
	protected void setAdapter(){
		if(mAdapter == null){
			mAdapter = new SelectPayWayAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		
	    mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// On an empty result the footer is removed and re-added as non-selectable, so the no-data
		// text cannot be clicked and the footer is never added twice.
		if (mDataList.size() == 0){
			mListView.removeFooterView(mFootview);
			mListView.addFooterView(mFootview, null, false);
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		}else{
			mFootview.setStatus(3);
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"020021", "", 1, "", 100);
	}
	
	@Override
	protected Hashtable getRefreshRequestParam() {
		return null;
	}
	
	@Override
	protected Hashtable getRejectRequestParam() {
		return null;
	}
	
	@Override
	protected void parseRequestListResult(String result) {
		List<PayWayEnitity> tempList = 
				HttpParseHelper.getInstance().parsePayWayListRequestResult(result);
        mDataList.addAll(tempList);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position includes list headers, so the header count is subtracted to get the item
		// index.
		PayWayEnitity enitity = mDataList.get(position - mListView.getHeaderViewsCount());
		Intent it = new Intent();
		it.putExtra("enitity", enitity);
		setResult(RESULT_OK, it);
		super.finishAnimationActivity();
	}
}
