/*
 * Shows a list of clients to pick from and opens the bind screen for the tapped one. onCreate
 * inflates the layout, initView looks up the views and wires their clicks to this activity, then
 * initData fills mDataList with ten default-constructed ClientEnitity objects and hands it to
 * setAdapter. A row tap passes the matching list entry to BindClientActivity under the key
 * "enitity". The back icon finishes the activity, and both new-client controls open
 * ClientAddEditActivity.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.ui.adapter.ClientManageAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择绑定客户
 * 
 */
public class SelectBindClientActivity extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener {
	private TextView mTvTitle;
	private ImageView mIvBack;
	private RelativeLayout mRlNewClient;
	private ImageView mIvNewClient;
	private ListView mLvCommon;
	private TipsLayout mTlLoading;

	private List<ClientEnitity> mDataList;
	private ClientManageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bind_client);
		// initView has to run first, because initData writes to mTvTitle and mTlLoading, which
		// stay null until the view lookups are done.
		initView();
		initData();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mRlNewClient = (RelativeLayout) findViewById(R.id.rl_new_client);
		mIvNewClient = (ImageView) findViewById(R.id.iv_new_client);
		mLvCommon = (ListView) findViewById(R.id.lv_common);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		mIvBack.setOnClickListener(this);
		mRlNewClient.setOnClickListener(this);
		mIvNewClient.setOnClickListener(this);
		mLvCommon.setOnItemClickListener(this);
	}

	private void initData() {
		mTvTitle.setText(getString(R.string.select_bind_client_title));
		mTlLoading.hide();
		if (mDataList == null) {
			mDataList = new ArrayList<ClientEnitity>();
		}
		for (int i = 0; i < 10; i++) {
			mDataList.add(new ClientEnitity());
		}
		setAdapter();
	}

	/**
	 * Creates and attaches the adapter only on the first call; later calls reuse it and just
	 * notify it that mDataList changed so the rows are redrawn.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new ClientManageAdapter(mDataList);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mTlLoading.hide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.rl_new_client:
			super.startAnimationActivity(new Intent(this, ClientAddEditActivity.class));
			break;
		case R.id.iv_new_client:
			super.startAnimationActivity(new Intent(this, ClientAddEditActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转到绑定客户
		Intent it = new Intent(this, BindClientActivity.class);
		// The click position counts any header rows of the ListView, so the header count is
		// subtracted to get the mDataList index; with one header, a tap at position 3 sends
		// element 2.
		it.putExtra("enitity", mDataList.get(position - mLvCommon.getHeaderViewsCount()));
		super.startAnimationActivity(it);
	}
}
