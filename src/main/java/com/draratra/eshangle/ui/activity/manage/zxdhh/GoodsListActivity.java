/*
 * Shows a list of goods fetched from the server, filtered by a type tab, sorted by price or style
 * number, and optionally narrowed to a scanned barcode. Every tab click, sort click, scan result
 * and pull-to-refresh event updates the shared query fields and then calls getGoodsListData. That
 * method sends the whole query and replaces sGoodsEnititys on success, and setAdapter redraws the
 * list from it. While the activity is between onResume and onStop it is bound to TopWindowService,
 * and the service routes its clicks into this activity's onClick.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.RGoodsListEnitity;
import com.draratra.eshangle.data.enitity.server.SGoodsListItemEnitity;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.service.TopWindowService;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.adapter.ZXDHHGoodsListAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil.OnPullToRefreshListViewListener;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.HttpUtil.HttpResultListener;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseTitleActivity implements OnItemClickListener{

	private TipsLayout tipLayout; // 提示
	private TextView tvAll; // 全部
	private TextView tvNecessary; // 必买
	private TextView tvFeatured; // 精品
	private TextView tvPrice; // 价格
	private TextView tvStyle; // 款号
	private LinearLayout llFilter; // 筛选
	
	/**
	 * The same list instance is handed to the adapter, so it is cleared and refilled in place
	 * rather than reassigned.
	 */
	private List<SGoodsListItemEnitity> sGoodsEnititys = new ArrayList<SGoodsListItemEnitity>();
	private String inviteId = ""; /* 邀约ID */
	private String bandId = ""; /* 风格ID */
	private String gcId = ""; /* 品类ID */
	/**
	 * These defaults hold only until initData, which overwrites flagStyle, bandId, gcId and
	 * keyWord with intent extras that may be null.
	 */
	private String flagStyle = "3"; /* 商品类型 (3全部，0必买，1精选) */
	private int page = 1; /* 页数 */
	/**
	 * Starts as "99", which is none of the four listed values, until a sort header is clicked.
	 */
	private String sort = "99"; /* 排序 (0价格升序，1价格降序，2款号升序，3款号降序) */
	private String keyWord = ""; /* 搜索关键字 */
	private PullToRefreshUtil pullToRefrshUtil;
	private BaseAdapter baseAdapter;


	private TextView tvLastSelFlagStyle; // 上次选中样式

	private TextView tvLastSelSort; // 上次选中排序

	/**
	 * Price and style sort states are tracked separately: 0 means never clicked, 1 means ascending
	 * and 2 means descending.
	 */
	private int priceSort = 0; // 价格排序

	private int styleSort = 0; // 款号排序
	
	private TopWindowService topService;

	private boolean isBound; // 是否已绑定服务

	private static final int REQUEST_CODE_SCAN_CODE = 0x83;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh_activity_goods_list);
		initView();
		initListener();
		initData();
	}

	protected void initView() {
		super.initView();
		tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
		tvAll = (TextView) findViewById(R.id.tvAll);
		tvNecessary = (TextView) findViewById(R.id.tvNecessary);
		tvFeatured = (TextView) findViewById(R.id.tvFeatured);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvStyle = (TextView) findViewById(R.id.tvStyle);
		llFilter = (LinearLayout) findViewById(R.id.llFilter);

	}

	private void initListener() {
		tvAll.setOnClickListener(this);
		tvNecessary.setOnClickListener(this);
		tvStyle.setOnClickListener(this);
		tvFeatured.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		llFilter.setOnClickListener(this);
	}

	private void initData() {
		pullToRefrshUtil =  new PullToRefreshUtil(this, R.id.rlv_common, pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(this);
		imvAdd.setVisibility(View.VISIBLE);
		imvAdd.setImageResource(R.drawable.ic_code);
		
		Intent intent = getIntent();
		// The invite ID comes from a static field on AddressActivity, not from this intent.
		inviteId = AddressActivity.inviteId;
		bandId = intent.getStringExtra("bandId");
		gcId = intent.getStringExtra("gcId");
		flagStyle = intent.getStringExtra("flagStyle");
		keyWord = intent.getStringExtra("code");
		tvLastSelFlagStyle = tvAll;

		// Resets the tips layout, then shows state 1 until the first response hides it.
		tipLayout.hide();
		tipLayout.show(1);
		getGoodsListData();
	}


	/**
	 * 
	 * 获得商品列表数据
	 */
	private void getGoodsListData() {

		RGoodsListEnitity request = new RGoodsListEnitity();
		request.setKeyword(keyWord);
		// Always asks for page 1 with a page size of page*10, so each load-more re-fetches
		// everything. For example, page 3 requests the first 30 items.
		request.setLast(1);
		request.setPage(1);
		request.setPageSize(page * 10);
		request.setBandId(bandId);
		request.setInviteId(inviteId);
		request.setFlagStyle(flagStyle);
		request.setGcId(gcId);
		request.setSort(sort);

		HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100015", request), new HttpResultListener() {

			@Override
			public void success(Message msg) {
				// Replaces the whole list rather than appending, which matches the growing page
				// size above.
				sGoodsEnititys.clear();
				sGoodsEnititys.addAll(RemoteToServer.<SGoodsListItemEnitity> getServerList(msg.obj.toString(),
						SGoodsListItemEnitity.class));

				setAdapter();

				pullToRefrshUtil.onRefreshComplete();
				// The footer status is 3 after success and 4 after failure.
				pullToRefrshUtil.setFootViewStatus(3);
				tipLayout.hide();
			}

			@Override
			public void fail(Message msg) {
				showToast(msg.obj.toString());
				pullToRefrshUtil.onRefreshComplete();
				pullToRefrshUtil.setFootViewStatus(4);
				tipLayout.hide();
			}
		});

	}

	/**
	 * 下拉刷新
	 */
	public OnPullToRefreshListViewListener pullRefreshListener = new OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String lastSearch) {
			// Pull-to-refresh shrinks back to 10 items, loadData re-fetches at the current size,
			// and loadMore grows the size by 10.
			page = 1;
			getGoodsListData();
		}

		@Override
		public void loadData() {
			getGoodsListData();
		}

		@Override
		public void loadMore() {
			page++;
			getGoodsListData();
		}

	};

	public void handleBackgroundMessage(android.os.Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// Background message 1 only forwards an empty UI message 2.
		case 1:
			sendEmptyUiMessage(2);
			break;

		default:
			break;
		}
	}

	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the scan request code is handled here, and only when the result is OK.
		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			case REQUEST_CODE_SCAN_CODE:
				// 按扫描到的条形码查询商品
					String code = data.getStringExtra("code"); // 扫描的条形码
					if(!StringUtil.isEmpty(code)){
						// A scan switches to the "all" tab so the barcode is searched across every
						// type. The current sort is kept.
						flagStyle = "3";
						String lastCode = keyWord;
						keyWord = code;
						if (null != tvLastSelFlagStyle && tvLastSelFlagStyle != tvAll) {
							tvLastSelFlagStyle.setTextColor(getResources().getColor(R.color.common_black));
							tvLastSelFlagStyle.setBackgroundResource(0);
						}
						tvLastSelFlagStyle = tvAll;
						tvLastSelFlagStyle.setTextColor(getResources().getColor(R.color.white));
						tvLastSelFlagStyle.setBackgroundResource(R.drawable.zxdhh_orange_elipse_bg);
						tipLayout.hide();
						tipLayout.show(1);
						getGoodsListData();
						// The request object has already captured the scanned code, so restoring
						// keyWord here makes later refreshes, tab clicks and sorts use the
						// previous keyword again.
						keyWord = lastCode;
					}
					
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The scan icon case does not return, so the id switch below still runs for every click.
		if (v == imvAdd) { // 扫描
			Intent intent = new Intent(GoodsListActivity.this, ScanActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SCAN_CODE);
		} else {
			super.onClick(v);
		}
		
		switch (v.getId()) {
		case R.id.tvAll: // 全部
			// Only the previously selected tab loses its highlight, so clicking the same tab again
			// just re-highlights it and reloads.
			if (null != tvLastSelFlagStyle && tvLastSelFlagStyle != tvAll) {
				tvLastSelFlagStyle.setTextColor(getResources().getColor(R.color.common_black));
				tvLastSelFlagStyle.setBackgroundResource(0);
			}

			flagStyle = "3";
			tvLastSelFlagStyle = tvAll;
			tvLastSelFlagStyle.setTextColor(getResources().getColor(R.color.white));
			tvLastSelFlagStyle.setBackgroundResource(R.drawable.zxdhh_orange_elipse_bg);
			tipLayout.show(1);
			getGoodsListData();
			break;
		case R.id.tvNecessary: // 必买
			if (null != tvLastSelFlagStyle && tvLastSelFlagStyle != tvNecessary) {
				tvLastSelFlagStyle.setTextColor(getResources().getColor(R.color.common_black));
				tvLastSelFlagStyle.setBackgroundResource(0);
			}

			flagStyle = "0";
			tvLastSelFlagStyle = tvNecessary;
			tvLastSelFlagStyle.setTextColor(getResources().getColor(R.color.white));
			tvLastSelFlagStyle.setBackgroundResource(R.drawable.zxdhh_orange_elipse_bg);
			tipLayout.show(1);
			getGoodsListData();
			break;
		case R.id.tvFeatured: // 精选
			if (null != tvLastSelFlagStyle && tvLastSelFlagStyle != tvFeatured) {
				tvLastSelFlagStyle.setTextColor(getResources().getColor(R.color.common_black));
				tvLastSelFlagStyle.setBackgroundResource(0);
			}

			flagStyle = "1";
			tvLastSelFlagStyle = tvFeatured;
			tvLastSelFlagStyle.setTextColor(getResources().getColor(R.color.white));
			tvLastSelFlagStyle.setBackgroundResource(R.drawable.zxdhh_orange_elipse_bg);
			tipLayout.show(1);
			getGoodsListData();
			break;
		case R.id.tvPrice: // 价格
			// Switching between sort headers removes the last character, the arrow, from the
			// previously sorted header's label.
			if (null != tvLastSelSort && tvLastSelSort != tvPrice) {
				String tvText = tvLastSelSort.getText().toString();
				tvLastSelSort.setText(tvText.substring(0, tvText.length() - 1));
			}
			tvLastSelSort = tvPrice;
			// Clicks cycle through unsorted, then ascending ("0"), then descending ("1"), then
			// back to ascending. Because priceSort keeps its value, a path of price↑, then style,
			// then price again continues to price↓.
			if (priceSort == 0) {
				tvLastSelSort.setText("价格↑");
				priceSort = 1;
				sort = "0";
			} else if (priceSort == 1) {
				tvLastSelSort.setText("价格↓");
				priceSort = 2;
				sort = "1";
			} else {
				tvLastSelSort.setText("价格↑");
				priceSort = 1;
				sort = "0";
			}
			tipLayout.show(1);
			getGoodsListData();
			break;
		case R.id.tvStyle: // 款号
			if (null != tvLastSelSort && tvLastSelSort != tvStyle) {
				String tvText = tvLastSelSort.getText().toString();
				tvLastSelSort.setText(tvText.substring(0, tvText.length() - 1));
			}
			tvLastSelSort = tvStyle;
			// The same cycle as for price applies, mapping ascending to "2" and descending to "3".
			if (styleSort == 0) {
				tvLastSelSort.setText("款号↑");
				styleSort = 1;
				sort = "2";
			} else if (styleSort == 1) {
				tvLastSelSort.setText("款号↓");
				styleSort = 2;
				sort = "3";
			} else {
				tvLastSelSort.setText("款号↑");
				styleSort = 1;
				sort = "2";
			}
			tipLayout.show(1);
			getGoodsListData();
			break;
		case R.id.llFilter: // 筛选
			Intent filterIntent = new Intent(GoodsListActivity.this, OrderListActivity.class);
			startActivity(filterIntent);
			break;
		// This case and btn_add react to clicks from views outside this layout, such as those
		// forwarded by TopWindowService.
		case R.id.tvShoppingCart:
			Intent intent = new Intent(GoodsListActivity.this, ShoppingCartActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_add:
			startActivity(new Intent(this,OrderListActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(GoodsListActivity.this,GoodsDetailActivity.class);
		// The list is indexed by the row id cast to int, not by the position argument.
		intent.putExtra("enitity", sGoodsEnititys.get((int)arg3));
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		// Binds on every resume, with operation 100 as an extra.
		Intent intent = new Intent(this, TopWindowService.class);
		intent.putExtra("operation", 100);
		// The OR keeps isBound true if an earlier bind succeeded, even when this bind returns
		// false.
		isBound |= bindService(intent, conn, Service.BIND_AUTO_CREATE);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Unbinds whenever a bind was made, even if the connection has not delivered the service
		// yet or has been disconnected.
		if(isBound){
			unbindService(conn);
			isBound=false;
			// The reference is cleared here because onServiceDisconnected is not called for a
			// deliberate unbind.
			topService=null;
		}
		super.onStop();
	}
	
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to TopWindowService.MyBinder, so the bound service must return
			// that type.
			TopWindowService.MyBinder binder = (TopWindowService.MyBinder)service;
			topService = binder.getService();
			// Makes clicks on the service's views arrive in this activity's onClick.
			topService.setOnClickListener(GoodsListActivity.this);
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			topService=null;
		}
	};

	@Override
	protected String getDetailTitle() {
		return "商品列表";
	}

	@Override
	protected Intent getRightGotoIntent() {
		// The right-hand title action opens OrderListActivity, the same target as the filter
		// button.
		Intent intent =new Intent(this,OrderListActivity.class);
		return intent;
	}

	/**
	 * 适配器
	 */
	private void setAdapter() {
		// The adapter is created once on the first successful load, and later loads only notify it
		// because it already holds sGoodsEnititys.
		if (baseAdapter == null) {
			baseAdapter = new ZXDHHGoodsListAdapter(GoodsListActivity.this, sGoodsEnititys,
					R.layout.zxdhh_layout_item_goods_list);
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}

	}
}
