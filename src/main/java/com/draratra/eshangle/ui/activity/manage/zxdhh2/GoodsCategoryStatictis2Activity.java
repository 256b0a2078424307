/*
 * Shows the statistics for goods categories under one invite. initData reads gcId and inviteId
 * from the launching intent and calls getData. getData posts both to service "100042", replaces
 * responses with the parsed list and rebuilds the adapter. The first load, pull-to-refresh and
 * loadData all repeat that same request, while loadMore never fetches. Tapping a row, or a view
 * with id llMainBolder, opens OrderedGoodsDetailActivity with a category id and the inviteId. A
 * receiver is registered in initData and unregistered in onDestroy.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsCategoryDetailEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsCategoryStatictisEnitity;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2GoodsCategoryStatictisAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类明细
 */
public class GoodsCategoryStatictis2Activity extends BaseTitleActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	
	private RelativeLayout rlNoData;
	/**
	 * Replaced as a whole on each successful load and read by onItemClick, so indexes always refer
	 * to the latest reply.
	 */
	private List<ZGoodsCategoryStatictisEnitity> responses = new ArrayList<ZGoodsCategoryStatictisEnitity>();
	private PullToRefreshUtil pullToRefrshUtil;
	private int page = 1;
	private String sort = "0";
	private RefreshBroadCastReceiver mReceiver;
	private BaseAdapter baseAdapter;
	private String inviteId;
	private String gcId;
	private String  keyWord;
	private TipDialog tipDialog;
	private LoadingDialog loadDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh2_activity_bo_analysis);
		// initView must run first, because getData in initData uses pullToRefrshUtil to end the
		// refresh.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		// The list, its item clicks and its refresh callbacks all go through this helper, which is
		// bound to the view with id rlv_common.
		pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(this);
		rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
		
	}
	
	private void initData() {
		inviteId = getIntent().getStringExtra("inviteId");
		gcId = getIntent().getStringExtra("gcId");

		// Created before getData runs, since getData shows this dialog at once.
		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("请稍候...");
		
		registerBroadcast();
		
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// Message 1 only forwards UI message 2, and handleUiMessage has no case for it, so nothing
		// further happens.
		switch (msg.what) {
		case 1:
			sendEmptyUiMessage(2);
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.llMainBolder) {
			// The clicked view must carry a GoodsCategoryDetail under tag key 123456789, or the
			// cast and getGcId fail.
			ZGoodsCategoryDetailEnitity.GoodsCategoryDetail enitity = (ZGoodsCategoryDetailEnitity.GoodsCategoryDetail) view
					.getTag(123456789);
			// This local gcId hides the field, so the category sent on is the clicked row's, not
			// the one this screen was opened with.
			String gcId = enitity.getGcId();
			Intent intent = new Intent(GoodsCategoryStatictis2Activity.this,
					OrderedGoodsDetailActivity.class);
			intent.putExtra("gcId", gcId);
			intent.putExtra("inviteId", inviteId);
			startActivity(intent);
		}
	}
	
	// 获取商品分类详情
	private void getData() {
		// ParseRequest is used through static calls, so it is cleared before this request's two
		// parameters are added.
		ParseRequest.clear();
		ParseRequest.addHashtable("gcId", gcId);
		ParseRequest.addHashtable("inviteId", inviteId);
		loadDlg.show();
		HttpUtil.request(this,
				ParseRequest.getRequestByHashtable("100042"),
				new HttpUtil.HttpResultListener() {
					@Override
					public void success(Message msg) {
						// The whole list comes back in one reply; there is no paging, so it
						// replaces the old list rather than adding to it.
						responses = ParseResponse.getRespList(
								msg.obj.toString(),
								ZGoodsCategoryStatictisEnitity.class);
						setAdapter();
						// The refresh indicator and the dialog are closed on success and on
						// failure alike; a failure leaves the old list in place.
						pullToRefrshUtil.onRefreshComplete();
						loadDlg.hide();
					}

					@Override
					public void fail(Message msg) {
						pullToRefrshUtil.onRefreshComplete();
						loadDlg.hide();
					}
				});
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent =new Intent(GoodsCategoryStatictis2Activity.this,OrderedGoodsDetailActivity.class);
		// The row id, cast to int, is used as the index into responses; for example, id 2 opens
		// the category of the third entry.
		intent.putExtra("gcId", responses.get((int)id).getGcId());
		intent.putExtra("inviteId", inviteId);
		startActivity(intent);
	}
	
	@Override
	protected String getDetailTitle() {
		return "商品分类明细";
	}

	@Override
	protected Intent getRightGotoIntent() {
		// Opens a fresh copy of this screen with no extras, so its gcId and inviteId start as
		// null.
		Intent intent = new Intent(GoodsCategoryStatictis2Activity.this, GoodsCategoryStatictis2Activity.class);
		return intent;
	}
	
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
		@Override
		public void pullToRefresh(String search) {
			getData();
		}

		@Override
		public void loadData() {
			getData();
		}

		@Override
		public void loadMore() {
			// 数据一次性加载，没有更多分页
			pullToRefrshUtil.setFootViewStatus(3);
		}
	};
	
	private void setAdapter() {
		// An empty reply shows the no-data layout; the adapter is still set, so the list shows no
		// rows.
		if (responses.size() == 0) {
			rlNoData.setVisibility(View.VISIBLE);
		} else {
			rlNoData.setVisibility(View.GONE);
		}
		// A new adapter is built on every load instead of updating the old one.
		baseAdapter = new ZXDHH2GoodsCategoryStatictisAdapter(
				GoodsCategoryStatictis2Activity.this,
				GoodsCategoryStatictis2Activity.this, 
				responses,
				R.layout.zxdhh2_item_goods_data_category_detail2);
		pullToRefrshUtil.setAdapter(baseAdapter);
	}
	
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.manage.list.refresh");
		registerReceiver(mReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		// The dialog is dismissed before super.onDestroy; the receiver is unregistered only if
		// registerBroadcast ran.
		if (loadDlg != null) {
			loadDlg.dismiss();
		}
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
	
	private class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.manage.list.refresh")) {
				// Only after the first successful load has set the adapter does the broadcast
				// restart the refresh, which calls getData again.
				if (baseAdapter != null && pullToRefrshUtil != null) {
					pullToRefrshUtil.setRefreshing(false);
				}
			}
		}
		
	}
	
}
