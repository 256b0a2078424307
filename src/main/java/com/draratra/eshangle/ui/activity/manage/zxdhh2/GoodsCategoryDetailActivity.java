/*
 * Shows a pull-to-refresh list of goods-category detail records for the inviteId passed in the
 * launching intent. onCreate must run initView before initData, because getData's callbacks use
 * the pull-to-refresh helper that initView builds. getData sends request "100026" with that
 * inviteId and, on success, replaces the whole list and builds a new adapter. Tapping a row opens
 * the ordered-goods detail screen for that row's gcId. A broadcast receiver, registered in
 * initData and unregistered in onDestroy, reacts to the manage-list refresh action.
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
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2GoodsCategoryDetailAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryDetailActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private LoadingDialog loadDlg;
	//提示对话框
	private TipDialog tipDialog;
	
	private PullToRefreshUtil pullToRefrshUtil;  // 下拉刷新列表
	private RelativeLayout rlNoData;  // 暂无数据
	
	private BaseAdapter baseAdapter;
	
	private RefreshBroadCastReceiver mReceiver;
	
	/**
	 * Starts empty so setAdapter can show the no-data view before any result arrives; each
	 * successful load replaces this list rather than appending to it.
	 */
	private List<ZGoodsCategoryDetailEnitity> responses = new ArrayList<ZGoodsCategoryDetailEnitity>();

	private String inviteId;  // 发起方ID
	
	private int page = 1;
	private String sort="0";
	private String keyWord;  // 搜索关键字
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh2_activity_bo_analysis);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		// pullRefreshListener is a field initializer, so it is already set when this line runs in
		// onCreate.
		pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
		rlNoData = (RelativeLayout)findViewById(R.id.rlNoData);
	}
	
	private void initData(){
		inviteId = getIntent().getStringExtra("inviteId");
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
		switch (msg.what) {
		case 1:
			// Posts UI message 2, which handleUiMessage has no case for, so nothing visible
			// follows.
			sendEmptyUiMessage(2);
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1:
	
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.llMainBolder:
			// Reads the row entity stored by the adapter under this tag key; if the tag is absent
			// the cast yields null and getGcId throws.
			ZGoodsCategoryDetailEnitity.GoodsCategoryDetail enitity = (ZGoodsCategoryDetailEnitity.GoodsCategoryDetail)view.getTag(123456789);
			String gcId = enitity.getGcId();
			
			//跳转到已订商品明细页面
			Intent intent = new Intent(this, OrderedGoodsDetailActivity.class);
			intent.putExtra("gcId", gcId);
			intent.putExtra("inviteId", inviteId);
			startActivity(intent);
			break;
		}
	}

	
	private void getData(){
		ParseRequest.clear();
		ParseRequest.addHashtable("inviteId", inviteId);
		loadDlg.show();
		// Both callbacks end the refresh animation and hide the loading dialog, so a failed
		// request does not leave the list stuck refreshing.
		HttpUtil.request(this, ParseRequest.getRequestByHashtable("100026"), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				// Overwrites the list and does not merge with it, so a pull-to-refresh reloads
				// everything for the inviteId.
				responses = ParseResponse.getRespList(msg.obj.toString(), ZGoodsCategoryDetailEnitity.class);
				setAdapter();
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
	}

	@Override
	protected String getDetailTitle() {
		return "商品分类明细分析";
	}
	
	@Override
	protected Intent getRightGotoIntent() {
		Intent intent = new Intent(this, GoodsCategoryDetailActivity.class);
		return intent;
	}
	
	private void setAdapter(){
		// An empty result shows the no-data layout while still installing an empty adapter.
		if(responses.size() == 0){
			rlNoData.setVisibility(View.VISIBLE);
		}else{
			rlNoData.setVisibility(View.GONE);
		}
		// A fresh adapter is created on every load instead of notifying the old one.
		baseAdapter = new ZXDHH2GoodsCategoryDetailAdapter(this, this, responses, R.layout.zxdhh2_item_goods_category_detail);
		pullToRefrshUtil.setAdapter(baseAdapter);
	}
	
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
		@Override
		public void pullToRefresh(String refreshViewTag) {
			getData();
		}
		
		@Override
		public void loadData() {
			getData();
		}
		
		@Override
		public void loadMore() {
			// Paging is not requested here; the list always holds one full response.
			pullToRefrshUtil.setFootViewStatus(3);
		}
	};

	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.manage.list.refresh");
		registerReceiver(mReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mReceiver is only set in initData, so this guard covers an activity destroyed before
		// registration.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		} 
		if(loadDlg != null){
			// Dismissing here keeps the dialog's window from outliving the activity.
			loadDlg.dismiss();
		}
	}
	// 动态注册广播接收者
	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// baseAdapter is non-null only after the first successful load, so broadcasts arriving
			// earlier are ignored.
			if (intent.getAction().equals("action.manage.list.refresh") && baseAdapter != null && pullToRefrshUtil != null) {
				pullToRefrshUtil.setRefreshing(false);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		return false;
	}
}
