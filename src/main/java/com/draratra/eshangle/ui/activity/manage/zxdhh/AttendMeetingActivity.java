/*
 * Shows a pull-to-refresh list of meetings that grows ten rows per loaded page. Each load sends a
 * single request for the first page, sized to cover every page shown so far, and replaces the
 * whole list. Tapping an item's adapter action clears the shared cart, sets
 * AddressActivity.inviteId and opens MeetingGuideActivity. The title-bar button and
 * getRightGotoIntent both lead to OrderListActivity.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.RComListEnitity;
import com.draratra.eshangle.data.enitity.server.SMeetingListItemEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHHAttendMeetingAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendMeetingActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

	private List<SMeetingListItemEnitity> sEnititys = new ArrayList<SMeetingListItemEnitity>();

	private TipsLayout tipLayout;
	private PullToRefreshUtil pullToRefrshUtil;
	private BaseAdapter baseAdapter;
	/**
	 * This is the number of pages currently shown. getListData turns it into the request size
	 * (page * 10).
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zxdhh_activity_attend_meeting);

		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
		// Binds the list view R.id.rlv_common. Pull, load and load-more gestures are routed to
		// pullRefreshListener.
		pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(this);
		// The tips layout stays visible until the first response, and either callback of
		// getListData hides it.
		tipLayout.show(1);
		// pullToRefrshUtil is created above, and setAdapter needs it to attach the adapter.
		setAdapter();

		btnSend.setText("订单列表>");
		btnSend.setVisibility(View.VISIBLE);
		getListData();
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);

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
		case 2:

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.btn_add:
			startActivity(new Intent( this, OrderListActivity.class));
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the order detail screen with no extras, whichever row was tapped.
		startActivity(new Intent(this, OrderDetailActivity.class));
	}

	@Override
	protected String getDetailTitle() {
		return "参加订货会";
	}

	@Override
	protected Intent getRightGotoIntent() {
		Intent intent = new Intent(this, OrderListActivity.class);
		return intent;
	}

	/**
	 * The first call builds the adapter over sEnititys itself. Because of that, later calls only
	 * notify it, since getListData clears and refills that same list instance.
	 */
	private void setAdapter() {
		if (baseAdapter == null) {
			baseAdapter = new ZXDHHAttendMeetingAdapter(this, sEnititys, R.layout.zxdhh_layout_item_attendmeeting);
			((ZXDHHAttendMeetingAdapter) baseAdapter).setIAdapterClickListener(listener);
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called from the adapter with the row position. It copies that meeting's sponsor name and
	 * pkId into the intent and stores the pkId in AddressActivity.inviteId. AddressActivity uses
	 * that value for its lookup and for the saved order. The shared cart is emptied before the
	 * guide screen opens.
	 */
	public IAdapterClickListener listener = new IAdapterClickListener() {

		@Override
		public void adapterClick(int id, int position) {
			Intent intent = new Intent(AttendMeetingActivity.this, MeetingGuideActivity.class);
			intent.putExtra("title", sEnititys.get(position).getSponsorName());
			intent.putExtra("pkId", sEnititys.get(position).getPkId());
			ShoppingCartActivity.dShopEnititys.clear();
			AddressActivity.inviteId = sEnititys.get(position).getPkId();
			startActivity(intent);
		}
	};

	private void getListData() {
		RComListEnitity rComList = new RComListEnitity();
		rComList.setKeyword("");
		rComList.setLast(1);
		// Always reloads from the first page, with all pages loaded so far in one request
		rComList.setPage(1);
		// For example, after two loadMore calls page is 3, so the request asks for page 1 with a
		// page size of 30.
		rComList.setPageSize(page * 10);
		HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100012", rComList), new HttpUtil.HttpResultListener() {

			public void success(Message msg) {
				// The response already holds every loaded page, so the old rows are dropped rather
				// than appended.
				sEnititys.clear();
				sEnititys.addAll(RemoteToServer.getServerList(msg.obj.toString(), SMeetingListItemEnitity.class));
				setAdapter();
				tipLayout.hide();
				pullToRefrshUtil.onRefreshComplete();
				pullToRefrshUtil.setFootViewStatus(3);
			}

			public void fail(Message msg) {
				showToast(msg.obj.toString());
				tipLayout.hide();
				pullToRefrshUtil.onRefreshComplete();
				pullToRefrshUtil.setFootViewStatus(4);
			}
		});

	}

	/**
	 * pullToRefresh resets to one page, loadData reloads at the current size, and loadMore grows
	 * the size by one page before reloading.
	 */
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
		@Override
		public void pullToRefresh(String tag) {
			page = 1;
			getListData();
		}

		@Override
		public void loadData() {
			getListData();
		}

		@Override
		public void loadMore() {
			page++;
			getListData();
		}
	};

}
