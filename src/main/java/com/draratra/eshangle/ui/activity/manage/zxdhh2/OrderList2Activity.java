/*
 * Lists the user's orders in a pull-to-refresh list filtered by three tabs. The list reloads from
 * the server whenever the screen resumes, a tab is chosen, or the list is pulled or extended.
 * getOrderListData is the one loading path: it reads curState, keyWord and page, replaces
 * sOrderEnititys and updates the adapter. Tapping a row opens its detail. Long-pressing an order
 * with status "1" offers deletion, which onClick carries out through deletePos. A receiver for
 * "action.manage.list.refresh" stays registered from onCreate until onDestroy.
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
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.RGoodsListEnitity;
import com.draratra.eshangle.data.enitity.server.SOrderListItemEnitity;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2OrderListAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 */
public class OrderList2Activity extends BaseTitleActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	private RefreshBroadCastReceiver mReceiver; 
	private RelativeLayout rlNoData;
	private PullToRefreshUtil pullToRefrshUtil;
	private BaseAdapter baseAdapter;
	private TextView tvAll, tvReject, tvWaitReject, tvCurType;
	/**
	 * Rows shared with the adapter; they are refilled in place, so the adapter built once in
	 * setAdapter keeps seeing them.
	 */
	private List<SOrderListItemEnitity> sOrderEnititys = new ArrayList<SOrderListItemEnitity>();
	private LoadingDialog loadDlg;
	private TipDialog tipDialog;
	/**
	 * Number of 10-row pages the list should show; it grows with loadMore and resets to 1 on
	 * pull-to-refresh.
	 */
	private int page = 1;
	private String keyWord;
	/**
	 * Index of the row chosen by long click; -1 until one is chosen.
	 */
	private int deletePos = -1;
	/**
	 * Server state filter sent with each load: 0 for tvAll, 1 for tvWaitReject, 2 for tvReject.
	 */
	private int curState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh2_activity_order_listview);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		
		tvAll = (TextView) findViewById(R.id.tvAll);// 全部订单
		tvReject = (TextView) findViewById(R.id.tvReject);// 打回订单
		tvWaitReject = (TextView) findViewById(R.id.tvWaitReject);// 待打回订单
		// tvCurType tracks the highlighted tab and starts on tvAll, matching curState 0.
		tvCurType = tvAll;
		rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
		tvAll.setOnClickListener(this);
		tvReject.setOnClickListener(this);
		tvWaitReject.setOnClickListener(this);
		pullToRefrshUtil = new PullToRefreshUtil(this,
						R.id.rlv_common, pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(this);
		pullToRefrshUtil.setOnItemLongClickListener(this);
	}
	
	private void initData(){
		registerBroadcast();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so the list is fetched again after coming back
		// from a detail or an order screen.
		sOrderEnititys.clear();
		getOrderListData();
	}
	
	@Override
	public void handleBackgroundMessage(Message message) {
		super.handleBackgroundMessage(message);

		// Code 1 is passed on to the UI thread as code 2.
		switch (message.what) {
			case 1:
				sendEmptyUiMessage(2);
				break;
	
		}
	}
	
	/**
	 * Always asks for page 1 with a page size of page × 10 and replaces the whole list, so paging
	 * widens one request instead of appending. For example, after two loadMore calls page is 3,
	 * and the request asks for the first 30 orders.
	 */
	private void getOrderListData() {

		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("请稍候...");
		loadDlg.show();

		RGoodsListEnitity requestEnitity = new RGoodsListEnitity();
		requestEnitity.setKeyword(keyWord);
		requestEnitity.setState(curState + "");
		requestEnitity.setLast(1);
		requestEnitity.setLast(1);
		requestEnitity.setPage(1);
		requestEnitity.setPageSize(page * 10);
		HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100021",
						requestEnitity), new HttpUtil.HttpResultListener() {
					public void success(Message message) {

						// Clearing again here drops anything left over, so the rows always match
						// the last response.
						sOrderEnititys.clear();
						sOrderEnititys.addAll(RemoteToServer.getServerList(
										message.obj.toString(),
										SOrderListItemEnitity.class));
						if (sOrderEnititys.size() == 0) {
							rlNoData.setVisibility(View.VISIBLE);
						} else {
							rlNoData.setVisibility(View.GONE);
						}
						setAdapter();
						pullToRefrshUtil.onRefreshComplete();
						// 隐藏底部加载栏
						pullToRefrshUtil.getFootView().setStatus(3);
						loadDlg.dismiss();
					}

					// On failure the old rows are kept, the server's error is shown, and both the
					// refresh and the loading indicators are stopped.
					public void fail(Message message) {
						showToast(message.obj.toString());
						pullToRefrshUtil.onRefreshComplete();
						setAdapter();
						loadDlg.dismiss();
					}
				});
	}
	

	@Override
	public void handleUiMessage(Message message) {
		super.handleUiMessage(message);
		switch (message.what) {
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles tab switches and the delete dialog buttons. The TipDialog is built with this
	 * activity as its listener, so its button clicks arrive here.
	 */
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btn_add:
			Intent intent = new Intent(this, OrderList2Activity.class);
			startActivity(intent);
			break;
		case R.id.dialog_btn_cancel:
			if(tipDialog != null && tipDialog.isShowing()){
				tipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			if(tipDialog != null && tipDialog.isShowing()){
				tipDialog.dismiss();
			}
			// Confirming deletes the order at deletePos, which was captured at long click.
			if(deletePos != -1){
				loadDlg = new LoadingDialog(this);
				loadDlg.setMessage("请稍候...");
				loadDlg.show();
				deleteOrder(sOrderEnititys.get(deletePos).getPkId());
			}
			break;
		case R.id.tvAll:// 全部查询
			curState = 0;
			// Each tab resets the previously highlighted tab to black on white and highlights the
			// new one white on orange. It then reloads with the new curState.
			tvCurType.setTextColor(getResources().getColor(R.color.common_black));
			tvCurType.setBackgroundColor(getResources().getColor(R.color.common_white));
			tvCurType = tvAll;
			tvCurType.setTextColor(getResources().getColor(R.color.common_white));
			tvCurType.setBackgroundColor(getResources().getColor(R.color.common_orange));
			sOrderEnititys.clear();
			getOrderListData();
			break;
		case R.id.tvReject:// 打回查询
			curState = 2;
			tvCurType.setTextColor(getResources().getColor(R.color.common_black));
			tvCurType.setBackgroundColor(getResources().getColor(R.color.common_white));
			tvCurType = tvReject;
			tvCurType.setTextColor(getResources().getColor(R.color.common_white));
			tvCurType.setBackgroundColor(getResources().getColor(R.color.common_orange));
			sOrderEnititys.clear();
			getOrderListData();
			break;
		case R.id.tvWaitReject:// 待打回查询
			curState = 1;
			tvCurType.setTextColor(getResources().getColor(R.color.common_black));
			tvCurType.setBackgroundColor(getResources().getColor(R.color.common_white));
			tvCurType = tvWaitReject;
			tvCurType.setTextColor(getResources().getColor(R.color.common_white));
			tvCurType.setBackgroundColor(getResources().getColor(R.color.common_orange));
			sOrderEnititys.clear();
			getOrderListData();
			break;

		default:
			break;
		}
	}
	/**
	 * 删除订单
	 */
	private void deleteOrder(String orderId) {
		
		// Deletes by pkId with request "100019". sOrderEnititys is not changed here; on success
		// only the pull helper's setRefreshing(false) is called and the loading dialog is closed.
		HttpUtil.request(this, ServerDisplayToRequest.getRequestByOne("100019", "pkId", orderId), new HttpUtil.HttpResultListener() {
					public void success(Message message) {
						pullToRefrshUtil.setRefreshing(false);
						showToast("删除订单成功");
						loadDlg.dismiss();
					}

					public void fail(Message message) {
						showToast("删除失败了");
						loadDlg.dismiss();
					}
				});
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this,OrderDetail2Activity.class);
		// The row id is used as the index into sOrderEnititys to get the pkId passed to the detail
		// screen.
		intent.putExtra("pkId", sOrderEnititys.get((int)arg3).getPkId());
		startActivity(intent);
	}

	
	/**
	 * 刷新、加载更多的监听事件
	 */
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
		public void pullToRefresh(String keyWord) {
			// A pull resets to one page and stores the search keyword, which later loads keep
			// sending.
			page = 1;
			OrderList2Activity.this.keyWord = keyWord;
			getOrderListData();
		}

		public void loadMore() {
			// Loading more adds ten rows to the size of the next request.
			page++;
			getOrderListData();
		}

		public void loadData() {
		}
	};

	@Override
	protected String getDetailTitle() {

		return "订单列表";
	}
	
	@Override
	protected Intent getRightGotoIntent() {
	
		Intent intent = new Intent(this,OrderList2Activity.class);
		
		return intent;
	}

	private void setAdapter() {
		
		// The adapter is created once over sOrderEnititys; later loads only notify it.
		if(baseAdapter ==null){
			baseAdapter= new ZXDHH2OrderListAdapter(this, sOrderEnititys, R.layout.zxdhh2_layout_item_order_list);
			pullToRefrshUtil.setAdapter(baseAdapter);
		}else{
			baseAdapter.notifyDataSetChanged();
		}

	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// deletePos is set for any row, but only orders with status "1" get the delete prompt. The
		// dialog is created once and reused. Returning true consumes the long press on every row.
		deletePos = (int) arg3;
		if(sOrderEnititys != null && sOrderEnititys.get(deletePos).getOrderStatus().equals("1")){
			if(tipDialog == null){
				tipDialog = new TipDialog(this, this);
			}
			tipDialog.setTitle("你确实要删除该订单吗");
			tipDialog.show();
		}
		
		
		return true;
	}
	
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter=new IntentFilter();  
		filter.addAction("action.manage.list.refresh");	
		registerReceiver(mReceiver, filter); 
	}
	
	private class RefreshBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the refresh action is acted on, and only after both the adapter and the pull
			// helper exist.
			if(intent.getAction().equals("action.manage.list.refresh")) {
				if(baseAdapter != null && pullToRefrshUtil!= null)
				pullToRefrshUtil.setRefreshing(false);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcast, which ran in onCreate.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);  
		}
	}

}
