/*
 * Shows a price-range breakdown for one invitation, sortable two ways. On creation it reads
 * inviteId, sets up a pull-to-refresh list, marks the by-price tab as selected, registers a
 * broadcast receiver and sends request code 100028 with inviteId and the current sort value. On
 * success the reply is parsed into a ZPriceAnalyisisEnitity, a total row built from its totals is
 * appended to its rows, and the summary labels and a new adapter are filled from it. Tapping
 * either sort tab moves the orange highlight to that tab, sets sort and fetches again.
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
import com.draratra.eshangle.data.enitity.zxdhh2.ZPriceAnalyisisEnitity;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2PriceAnalysisAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

public class PriceAnalysisActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{


	private PullToRefreshUtil pullToRefrshUtil;
	private LoadingDialog loadDlg;
	private BaseAdapter baseAdapter;
	private ZPriceAnalyisisEnitity response = new ZPriceAnalyisisEnitity();
	
	private TextView tvFirst;
	private TextView tvTwo;
	private TextView tvThree;
	private TextView tvByAmount;
	private TextView tvByPrice;
	
	private RelativeLayout rlNoData;
	
	private int page = 1;
	/**
	 * Sort key sent with each request: 0 while the by-price tab is selected, which is the initial
	 * state matching the highlight set in initData, and 1 for by-amount.
	 */
	private String sort = "0";
	private String keyWord;
	private TipDialog tipDialog;
	
	private RefreshBroadCastReceiver mReceiver;
	
	private String inviteId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zxdhh2_activity_price_analysis);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Created before initData runs, because getData's callbacks call onRefreshComplete and
		// setAdapter on this helper.
		pullToRefrshUtil = new PullToRefreshUtil(this,R.id.rlv_common, pullRefreshListener);
		tvFirst = (TextView) findViewById(R.id.tvFirst);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		tvThree = (TextView) findViewById(R.id.tvThree);
		tvByPrice = (TextView) findViewById(R.id.tvByPrice);
		tvByAmount = (TextView) findViewById(R.id.tvByAmount);
		rlNoData =(RelativeLayout) findViewById(R.id.rlNoData);
		
		// Both tabs route to this activity's onClick, which tells them apart by reference.
		tvByPrice.setOnClickListener(this);
		tvByAmount.setOnClickListener(this);
		
	}

	private void initData() {
		inviteId =getIntent().getStringExtra("inviteId");
		// This highlight matches the starting sort value of 0, so the screen and the first request
		// agree.
		tvByPrice.setBackgroundColor(getResources().getColor(R.color.common_orange));
		tvByPrice.setTextColor(getResources().getColor(R.color.common_white));
		
		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("请稍候...");
		// The receiver registered here is unregistered in onDestroy.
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
			
			// Background message 1 is answered by posting UI message 2 to handleUiMessage.
			sendEmptyUiMessage(2);
			break;

		default:
			
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		
		switch (msg.what) {
		case 2:
			
			break;

		default:
			
			break;
		}
	}
	
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void loadMore() {
			// More rows are not fetched here: the footer is set to status 3 and hidden, and no
			// request is made.
			pullToRefrshUtil.setFootViewStatus(3);
			pullToRefrshUtil.getFootView().setVisibility(View.GONE);

		}

		@Override
		public void loadData() {
			getData();
		}

		@Override
		public void pullToRefresh(String keyWord2) {
			
			// The keyword argument is ignored; a pull refetches with the current inviteId and
			// sort.
			getData();

		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if( v == tvByPrice){
			
			// By price: sort becomes 0, this tab turns orange with white text, by-amount turns
			// white with black text, then data is refetched with the new sort.
			sort = "0";
			tvByPrice.setTextColor(getResources().getColor(R.color.common_white));
			tvByAmount.setTextColor(getResources().getColor(R.color.common_black));
			tvByAmount.setBackgroundColor(getResources().getColor(R.color.common_white));
			tvByPrice.setBackgroundColor(getResources().getColor(R.color.common_orange));			
			getData();
			
		}else if( v==tvByAmount){
			// By amount mirrors the branch above with sort 1 and the colours swapped.
			sort = "1";
			tvByPrice.setTextColor(getResources().getColor(R.color.common_black));
			tvByAmount.setTextColor(getResources().getColor(R.color.common_white));
			tvByPrice.setBackgroundColor(getResources().getColor(R.color.common_white));
			tvByAmount.setBackgroundColor(getResources().getColor(R.color.common_orange));	
			getData();
			
		}
	}
	

	
	private void getData() {
		// Parameters are gathered through ParseRequest calls, so the table is cleared first to
		// keep entries from an earlier request out of this one.
		ParseRequest.clear();
		ParseRequest.addHashtable("inviteId", inviteId);
		ParseRequest.addHashtable("sort", sort);	
		
		loadDlg.show();
		
		HttpUtil.request(this,
				ParseRequest.getRequestByHashtable("100028"),
				new HttpUtil.HttpResultListener() {
					@Override
					public void success(Message msg) {
						response = ParseResponse.getRespObj(msg.obj.toString(),ZPriceAnalyisisEnitity.class);
						// The total row puts the total label in the price column and the reply's
						// totals, turned into strings, in the other columns; with a total number
						// of 12, 3 orders and money of 450, it shows "12", "3" and "450".
						ZPriceAnalyisisEnitity.AnalysisData total = new ZPriceAnalyisisEnitity.AnalysisData();
						total.setPrice("合计:");
						total.setMoney(response.getTotalMoney()+"");
						total.setNumber(response.getTotalNumber()+"");
						total.setOrderNum(response.getTotalOrderNum()+"");
						total.setPercent(response.getTotalPercent());
						// The row is appended last, so the adapter built next lists it after every
						// price range.
						response.getRows().add(total);
						setAdapter();
						// onRefreshComplete runs on both success and failure so the pull indicator
						// stops either way.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		

		
	}
	
	
	@Override
	protected String getDetailTitle() {
		
		return "价格段分析";
	}

	@Override
	protected Intent getRightGotoIntent() {
		Intent intent = new Intent(this, PriceAnalysisActivity.class);		
		return intent;
	}
	
	private void setAdapter() {
		
		
		// The header shows total number, total order count and total money in that order, the same
		// values that fill the appended total row.
		tvFirst.setText(response.getTotalNumber()+"");
		tvTwo.setText(response.getTotalOrderNum()+"");
		tvThree.setText(response.getTotalMoney()+"");
		
		// A fresh adapter is built for every reply and handed to the pull-to-refresh helper.
		baseAdapter = new ZXDHH2PriceAnalysisAdapter(this, response.getRows(),R.layout.zxdhh2_item_price_anslysis);
		pullToRefrshUtil.setAdapter(baseAdapter);
		
	}
	
	private void registerBroadcast() {
		
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.manage.list.refresh");
		
	    registerReceiver(mReceiver, filter);
	}

	/**
	 *  
	 *列表数据刷新广播监听 
	 */
	private class RefreshBroadCastReceiver extends BroadcastReceiver {  
		  
		public void onReceive(Context context, Intent intent) {  
            // The receiver only acts on the refresh action, and only once an adapter exists, which
            // is after at least one successful load.
            if (intent.getAction().equals("action.manage.list.refresh")) {   
            	
            	if(baseAdapter != null && pullToRefrshUtil != null ){     				
     				
     				pullToRefrshUtil.setRefreshing(false);     				
     			}  
 			} 
 		} 
 	} 

	public void onDestroy(){
		super.onDestroy();
		
		// The null check covers an activity destroyed before initData registered the receiver.
		if(mReceiver != null){
        	unregisterReceiver(mReceiver);
        }
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

}
