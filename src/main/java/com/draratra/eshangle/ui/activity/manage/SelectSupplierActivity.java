/*
 * Lets the user pick a supplier from a list loaded through BaseManageListActivity and return it to
 * the caller. This class supplies the title, adapter, request parameters and parsing, and each
 * reply replaces mDataList in full, so there is no paging. The add button opens the supplier
 * editor, and a supplier refresh broadcast asks the list to refresh.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.my.SupplierAddEditActivity;
import com.draratra.eshangle.ui.adapter.SupplierManageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 业务相关—供应商选择
 *
 */
public class SelectSupplierActivity extends BaseManageListActivity implements AdapterView.OnItemClickListener{
	/**
	 * Shared by getDataList, setAdapter and both parse methods.
	 */
	private List<SupplierEnitity> mDataList;
	
	private ImageView mIvAdd;
	private RefreshBroadCastReceiver mReceiver;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so it is already non-null whenever getDataList or
		// setAdapter run, including during that call.
		if(mDataList == null){
			mDataList = new ArrayList<SupplierEnitity>();
		}
		super.onCreate(savedInstanceState);
		mListView.setOnItemClickListener(this);
		// The footer is only put back by setAdapter when the list comes back empty.
		mListView.removeFooterView(mFootview);
		
		// Search is hidden: every request sends an empty search text.
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvAdd.setImageResource(R.drawable.ic_add_white);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		
		registerBroadcast();
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getListTitle()
	 */
	@Override
	protected String getListTitle() {
		return getString(R.string.manage_select_supplier);
	}
	
	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#setAdapter()
	 */
	@Override
	protected void setAdapter(){
		if (mAdapter == null) {
			mAdapter = new SupplierManageAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
		// Removing before adding keeps repeated empty results from stacking footers. Adding it
		// with isSelectable false keeps the no-data footer from being clickable.
		if (mDataList.size() == 0) {
			mListView.removeFooterView(mFootview);
			mListView.addFooterView(mFootview, null, false);
			mFootview.setVisibility(View.VISIBLE);
			mFootview.setText(getString(R.string.common_loading_no_data));
		} else {
			mFootview.setStatus(3);
		}
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_add:
				Intent it = new Intent(this, SupplierAddEditActivity.class);
				super.startAnimationActivity(it);
				break;

			default:
				break;
		}
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getDataList()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected List getDataList() {
		return mDataList;
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getRequestParam()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected Hashtable getRequestParam() {
		// The "selfQuery" extra equal to "00" switches to the supplier-for-goods parameter
		// builder. Either way it asks for page 1 with no search text, no last id and up to 100
		// rows.
		if (StringUtils.isNotBlank(getIntent().getStringExtra("selfQuery"))
				&& StringUtils.equals(getIntent().getStringExtra("selfQuery"), "00")) {
			return HttpParamHelper.getInstance().getSupplierForGoodsListRequestParm("040001", "", 1, "", 100);
		} else {
			return HttpParamHelper.getInstance().getCommonListRequestParm("040001", "", 1, "", 100);
		}
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getRefreshRequestParam()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected Hashtable getRefreshRequestParam() {
		// Same parameters as getRequestParam, so a refresh reloads the same first 100 rows.
		if (StringUtils.isNotBlank(getIntent().getStringExtra("selfQuery"))
				&& StringUtils.equals(getIntent().getStringExtra("selfQuery"), "00")) {
			return HttpParamHelper.getInstance().getSupplierForGoodsListRequestParm("040001", "", 1, "", 100);
		} else {
			return HttpParamHelper.getInstance().getCommonListRequestParm("040001", "", 1, "", 100);
		}
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#getRejectRequestParam()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected Hashtable getRejectRequestParam() {
		// Same parameters as the other two request methods.
		if (StringUtils.isNotBlank(getIntent().getStringExtra("selfQuery"))
				&& StringUtils.equals(getIntent().getStringExtra("selfQuery"), "00")) {
			return HttpParamHelper.getInstance().getSupplierForGoodsListRequestParm("040001", "", 1, "", 100);
		} else {
			return HttpParamHelper.getInstance().getCommonListRequestParm("040001", "", 1, "", 100);
		}
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#parseRequestListResult(String)
	 */
	@Override
	protected void parseRequestListResult(String result) {
		// Replaces rather than appends, so the list always holds just the latest reply.
		List<SupplierEnitity> tempList = HttpParseHelper.getInstance()
				.parseSupplierListRequestResult(result);
		mDataList.clear();
		mDataList.addAll(tempList);
	}

	/**
	 * @see com.draratra.eshangle.ui.activity.base.BaseManageListActivity#parseRefreshRequestListResult(String)
	 */
	@Override
	protected void parseRefreshRequestListResult(String result) {
		// Same replace-all behaviour as parseRequestListResult.
		List<SupplierEnitity> tempList = HttpParseHelper.getInstance()
				.parseSupplierListRequestResult(result);
		mDataList.clear();
		mDataList.addAll(tempList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position minus header count gives the data index. The supplier goes back under "enitity"
		// with RESULT_OK.
		SupplierEnitity enitity = mDataList.get(position- mListView.getHeaderViewsCount());
		Intent it = new Intent();
		it.putExtra("enitity", enitity);
		setResult(RESULT_OK, it);
		super.finishAnimationActivity();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.supplier.refresh");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}

	private class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored until an adapter exists, which only happens once setAdapter has run.
			if (intent.getAction()
					.equals("action.supplier.refresh")) {
				if (mAdapter != null && mPullRefreshListView != null) {
					mPullRefreshListView.setRefreshing(false);
				}

			}
		}
	}
}
