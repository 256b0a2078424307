/*
 * Shows the goods ordered under one category for one invitation. On creation it reads inviteId and
 * gcId from the starting Intent and sends request code 100027 with them through HttpUtil, with a
 * LoadingDialog shown while the request runs. A successful reply is parsed into a
 * ZOrderedGoodsDetailEnitity that replaces the response field, and setAdapter then fills three
 * summary labels and builds a new list adapter from it. The dialog is hidden on both success and
 * failure.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZOrderedGoodsDetailEnitity;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2OrderedGoodsDetailAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;

public class OrderedGoodsDetailActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{


	private ListView lvContent;
	private RelativeLayout rlNoData;
	private LoadingDialog loadDlg;
	private BaseAdapter baseAdapter;
	/**
	 * Starts as an empty entity so the field is not null before the first reply arrives; each
	 * successful parse replaces it.
	 */
	private ZOrderedGoodsDetailEnitity response = new ZOrderedGoodsDetailEnitity();
	
	private TextView tvCategoryName;
	private TextView tvStyleNum;
	private TextView tvTotalNum;
	
	private int page = 1;
	private String sort = "number";
	private String keyWord;
	private TipDialog tipDialog;

	private String inviteId;
	private String gcId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zxdhh2_activity_ordered_goods_detail);
		// initView must run before initData, because initData starts getData, whose success path
		// ends in setAdapter writing to the views found there.
		initView();
		initData();	
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvCategoryName = (TextView) findViewById(R.id.tvCategoryName);
		tvStyleNum = (TextView) findViewById(R.id.tvStyleNum);
		tvTotalNum = (TextView) findViewById(R.id.tvTotalNum);
		lvContent = (ListView)findViewById(R.id.lvContent);
		rlNoData =(RelativeLayout) findViewById(R.id.rlNoData);

	}

	private void initData() {
		inviteId = getIntent().getStringExtra("inviteId");
		gcId = getIntent().getStringExtra("gcId");
		// The dialog is created before getData is called, since getData calls show on it and would
		// throw on a null dialog.
		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("请稍候...");
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * loadMore advances page and refetches, loadData refetches as is, and pullToRefresh resets
	 * page to 1 before refetching.
	 */
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void loadMore() {
			page++;
			getData();
		}
		
		@Override
		public void loadData() {
			getData();
		}

		@Override
		public void pullToRefresh(String keyWord) {
			page = 1;
			getData();
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}
	

	
	private void getData() {
		// Parameters are gathered through ParseRequest calls, so the table is cleared first to
		// keep entries from an earlier request out of this one.
		ParseRequest.clear();
		ParseRequest.addHashtable("inviteId", inviteId);
		ParseRequest.addHashtable("gcId", gcId);	
		
		loadDlg.show();
		
		HttpUtil.request(this,
				ParseRequest.getRequestByHashtable("100027"),
				new HttpUtil.HttpResultListener() {
					@Override
					public void success(Message msg) {
						// The adapter built next reads this new object's goods list and totals.
						response = ParseResponse.getRespObj(msg.obj.toString(),ZOrderedGoodsDetailEnitity.class);

						setAdapter();
						loadDlg.hide();

					}
					@Override
					public void fail(Message msg) {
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
		
		return "已订商品明细";
	}

	@Override
	protected Intent getRightGotoIntent() {
		Intent intent = new Intent(this,OrderedGoodsDetailActivity.class);		
		return intent;
	}
	
	private void setAdapter() {
		
		tvCategoryName.setText("商品分类:"+response.getGcName());
		tvStyleNum.setText("共"+response.getTotalSkuNum()+"款");
		tvTotalNum.setText("合计:"+response.getTotalNumber()+"件");
		
		// An empty goods list shows the no-data panel, and any other size hides it again, so a
		// refetch that brings rows back removes a panel shown earlier.
		if(response.getOrderGoodsList().size() == 0){
			rlNoData.setVisibility(View.VISIBLE);
		}else {
			rlNoData.setVisibility(View.GONE);
		}
		
		// A fresh adapter is built for every reply instead of updating the previous one.
		baseAdapter = new ZXDHH2OrderedGoodsDetailAdapter(this, response.getOrderGoodsList(),R.layout.zxdhh2_layout_item_ordered_goods_detail);
		lvContent.setAdapter(baseAdapter);
		
	}

	public void onDestroy(){
		// The null check covers destruction before initData has created the dialog.
		if (loadDlg != null) {
			loadDlg.dismiss();
		}
		super.onDestroy();
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

}
