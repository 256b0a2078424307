/*
 * Shows the supplier list, loaded page by page and searchable through mSearchName, using the
 * shared list behaviour of BaseListActivity. The add button and long-press delete are turned off.
 * Paging requests send the last loaded id, and parsed pages are appended. A refresh reloads
 * everything from page one and replaces the list. A row tap opens the supplier detail. The
 * adapter's buttons open either the detail screen or INeedPurchaseActivity, and the second also
 * passes along the "single" flag this screen received.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.PurchaserBean;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.PurchaseAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PurchaseListActivity extends BaseListActivity implements IAdapterClickListener{
	
	/**
	 * The list is shared with the adapter and the paging code. It is only cleared or appended to,
	 * never replaced.
	 */
	protected List<PurchaserBean> mDataList;
	
	private boolean mIsSingle = false; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list is created before super.onCreate, so getDataList and the other overrides see a
		// non-null list even if the base class calls them during its own onCreate.
		if (mDataList == null) mDataList = new ArrayList<PurchaserBean>();
		super.onCreate(savedInstanceState);
		mIvAdd.setVisibility(View.GONE);
		mListView.setOnItemLongClickListener(null);
		// The flag defaults to false when the launching Intent did not set "single".
		mIsSingle = getIntent().getBooleanExtra("single", false);
	}

	@Override
	protected Class getAddEditClass() {
		return null;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.common_text_supplier_list);
	}

	@Override
	protected String getDeleteDialogTip() {
		return "";
	}

	@Override
	protected String getDeleteId() {
		// mDeletePos is the index the base class chose for deletion. It must be within the loaded
		// list.
		return mDataList.get(mDeletePos).getId();
	}

	@Override
	protected String getDeleteRequestCode() {
		return "030012";
	}
	
	@Override
	protected List getDataList() {
		return mDataList;
	}
	
	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new PurchaseAdapter(mDataList);
			((PurchaseAdapter)mAdapter).setIAdapterClickListener(this);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		
		mTlLoading.hide();
		// An empty list shows the no-data text in the footer. Otherwise the footer is given status
		// 3.
		if (mDataList.size() == 0) {
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}
	
	@Override
	protected Hashtable<String, Object> getRequestParam() {
		String lastId = "";
		// Paging is keyed on the id of the last loaded row, or "" before anything is loaded. For
		// example, with 25 rows loaded, the id at index 24 is sent along with mCurPageIndex and
		// the default page size.
		if (mDataList != null && mDataList.size() > 0) {
			lastId = mDataList.get(mDataList.size() - 1).getId();
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent it = new Intent(this, PurchaseDetailActivity.class);
		// The header count is subtracted to map a list position to a data index. With one header,
		// position 1 maps to index 0.
		it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getId());
		super.startAnimationActivity(it);
	}
	
	@Override
	protected void parseRequestListResult(String result) {
		List<PurchaserBean> tempList = HttpParseHelper.getInstance().parsePurchaseListRequestResult(result);
		mDataList.addAll(tempList);
	}

	@Override
	public void adapterClick(int id, int position) {
		switch (id) {
		case R.id.btn_detail:
			Intent it = new Intent(this, PurchaseDetailActivity.class);
			super.startAnimationActivity(it);
			break;
			
		case R.id.btn_purchase:
			it = new Intent(this, INeedPurchaseActivity.class);
			it.putExtra("single", mIsSingle);
			super.startAnimationActivity(it);
			break;
		}
	}
	
	@Override
	protected Hashtable getRefreshRequestParam() {
		// A refresh asks for page one, sized to cover every row already loaded plus one, or 10
		// when nothing is loaded. For example, 20 loaded rows request 21.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, 1, "", i);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		List<PurchaserBean> tempList = HttpParseHelper.getInstance().parsePurchaseListRequestResult(result);
		// A null parse result keeps the old rows instead of clearing the list.
		if(tempList != null){
			mDataList.clear();
			mDataList.addAll(tempList);
		}
	}
}
