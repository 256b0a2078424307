/*
 * Lets the user pick a goods category: the list is fetched from the server, cached in a local
 * database, and then browsed or searched from there. onCreate wires the views and posts
 * MSG_BACK_GET_LIST; the background handler calls getList, whose HTTP callback sends a success or
 * failure UI message. handleUiMessage stores the parsed categories, fills the top-level list and
 * enables the search box. Tapping a category with no children returns it to the caller as the
 * "enitity" extra with RESULT_OK. A category with children opens SelectChildCategoryActivity with
 * request code 1000, and onActivityResult forwards that screen's pick the same way.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.eshangle.logic.DatabaseHelper;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.adapter.SearchCategoryAdapter;
import com.draratra.eshangle.ui.adapter.SelectCategoryAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCategoryActivity extends BaseSwipeWorkerFragmentActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * MSG_BACK_GET_LIST is handled on the background side and starts the request; the two UI codes
	 * carry either the error reason or the raw response string in Message.obj.
	 */
	private static final int MSG_BACK_GET_LIST = 1;
	private static final int MSG_UI_GET_LIST_FAILED = 2;
	private static final int MSG_UI_GET_LIST_SUCCESS = 3;

	/**
	 * Optional "isStockSearch" extra, and only its null check matters here. When present, a
	 * synthetic "全部" entry heads the list and the value is passed on to the child screen, which
	 * then shows its select-all button.
	 */
	private String isStockSearch;

	// 标题
	private ImageView mIvBack;
	private TextView mTvTitle;
	// 搜索框
	private EditText mEtSearch;
	private ListView mLvCategory;
	private ListView mLvSearch;
	private SelectCategoryAdapter mAdapterCategory;
	private SearchCategoryAdapter mAdapterSearch;
	/**
	 * Both lists are changed in place, and their adapters, created once, are refreshed with
	 * notifyDataSetChanged, so the list objects are never replaced.
	 */
	private List<GoodsCategoryEnitity> mDataListCategory;
	private List<GoodsCategoryEnitity> mDataListSearch;

	// 清除搜索按钮
	private ImageView mIvClear;
	// 加载提示布局
	private TipsLayout mTlLoading;

	public SelectCategoryActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_category);
		initView();
		initData();
	}

	private void initView() {
		// 初始化控件
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mLvCategory = (ListView) findViewById(R.id.lv_category);
		mLvSearch = (ListView) findViewById(R.id.lv_search);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		mIvClear.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mLvCategory.setOnItemClickListener(this);
		mLvSearch.setOnItemClickListener(this);
		// 控件状态
		mEtSearch.setEnabled(false);
	}

	private void initData() {
		mTvTitle.setText(getString(R.string.manage_select_goods_category));
		
		Intent data = getIntent();
		isStockSearch = data.getStringExtra("isStockSearch");
		if (mDataListCategory == null) {
			mDataListCategory = new ArrayList<GoodsCategoryEnitity>();
		}
		if (mDataListSearch == null) {
			mDataListSearch = new ArrayList<GoodsCategoryEnitity>();
		}

		// The cached goodscategory table is dropped and createConfigTable is called before the
		// request is sent; handleUiMessage then inserts the categories from the new reply.
		DatabaseHelper ds = new DatabaseHelper(this);
		// 重新缓存数据库
		ds.dropTable("goodscategory");
		ds.createConfigTable();
		ds.close();
		
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
				// Fires on the send IME action or on any key event carrying Enter; a blank trimmed
				// query is ignored.
				if(actionId==EditorInfo.IME_ACTION_SEND||
						(event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
					String query = mEtSearch.getText().toString().trim();
					if (StringUtil.isEmpty(query)) {
						return false;
					}
					DatabaseHelper ds = new DatabaseHelper(SelectCategoryActivity.this);

					// Searching swaps the top-level list for the results list, and the results
					// come from the local database, not the server.
					mLvCategory.setVisibility(View.GONE);
					mLvSearch.setVisibility(View.VISIBLE);
					mDataListSearch.clear();
					mDataListSearch.addAll(ds.searchGoodsCategoryEnitity(query));
					
					setAdapterSearch();
					ds.close();
					hideSoftInput(SelectCategoryActivity.this);
				}
				// Returning false in every case leaves the event unconsumed, so the editor's
				// default handling still runs.
				return false;
			}
			
		});
		// 加载等待提示
		mTlLoading.show(MSG_BACK_GET_LIST);
		// 请求服务端数据
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapterCategory() {
		if (mAdapterCategory == null) {
			mAdapterCategory = new SelectCategoryAdapter(mDataListCategory);
			mLvCategory.setAdapter(mAdapterCategory);
		}
		mAdapterCategory.notifyDataSetChanged();
		mTlLoading.hide();
	}

	/**
	 * 设置适配器
	 */
	private void setAdapterSearch() {
		if (mAdapterSearch == null) {
			mAdapterSearch = new SearchCategoryAdapter(mDataListSearch);
			mLvSearch.setAdapter(mAdapterSearch);
		}
		mAdapterSearch.notifyDataSetChanged();
		
      // When the results are empty, the tips layout shows the no-data text, so an unmatched query
      // appears as such rather than as a blank list.
      if(mDataListSearch.size()==0){
    	  mTlLoading.show(5, getResources().getString(R.string.common_loading_no_data));
      }else{ 
    	  mTlLoading.hide();
      }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.iv_clear:
			mEtSearch.setText("");
			mDataListSearch.clear();
			setAdapterSearch();
			// setAdapterSearch just showed the no-data tips because the list was cleared; this
			// hide removes them before switching back to the category list.
			mTlLoading.hide();
			mLvSearch.setVisibility(View.GONE);
			mLvCategory.setVisibility(View.VISIBLE);
			break;
		
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each tap checks the local database for children of the tapped row's pkId to decide
		// between returning the row and drilling down.
		String parentId = null;// 父类ID
		List<GoodsCategoryEnitity> tempList;
		DatabaseHelper mDatabaseHelper = new DatabaseHelper(this);
		
		if(parent.getId() == R.id.lv_category){
			parentId = mDataListCategory.get(position).getPkId();//获取父类ID
			tempList = mDatabaseHelper.getAllChildGoodsCategory(parentId);
			if ((tempList == null) || (tempList.size() == 0)) {
				Intent it = new Intent();
				it.putExtra("enitity", mDataListCategory.get(position));
				setResult(RESULT_OK, it);
				finishAnimationActivity();
			}else{
				Intent it = new Intent(this, SelectChildCategoryActivity.class);
				it.putExtra("enitity", mDataListCategory.get(position));
				it.putExtra("isStockSearch", isStockSearch);
				it.putExtra("className", mDataListCategory.get(position).getClassName());
				it.putExtra("parentId", mDataListCategory.get(position).getPkId());
				// Request code 1000 is what onActivityResult matches to forward the child screen's
				// pick.
				startAnimationActivityForResult(it, 1000);
			}
		}else{
			parentId = mDataListSearch.get(position).getPkId();//获取父类ID
			tempList = mDatabaseHelper.getAllChildGoodsCategory(parentId);
			
			if ((tempList == null) || (tempList.size() == 0)) {
				Intent it = new Intent();
				it.putExtra("enitity", mDataListSearch.get(position));
				setResult(RESULT_OK, it);
				finishAnimationActivity();
			}else{
				// Unlike the top-level branch, this intent carries no enitity or isStockSearch
				// extras, so the child screen hides its select-all button and starts with no
				// parent category.
				Intent it = new Intent(this, SelectChildCategoryActivity.class);
				it.putExtra("className",
						mDataListSearch.get(position).getClassName());
				it.putExtra("parentId", mDataListSearch.get(position)
						.getPkId());
				startAnimationActivityForResult(it, 1000);
			}	
		}	
		mDatabaseHelper.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 1000 with a non-null entity is forwarded; otherwise this
		// screen stays open.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			GoodsCategoryEnitity mGoodsCategoryEnitity = (GoodsCategoryEnitity)data.getSerializableExtra("enitity");
			if (mGoodsCategoryEnitity != null) {
				Intent it = new Intent();
				it.putExtra("enitity", mGoodsCategoryEnitity);
				setResult(RESULT_OK, it);
				finishAnimationActivity();
			}	
		}
	}
	
	/**
	 * Posts the category request built by HttpParamHelper to Config.HTTP_URL. The callback only
	 * routes the outcome to the UI handler, where all parsing and view updates happen.
	 */
	protected void getList() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getGoodsCategoryRequestParm(), new HttpHandler<String>("",
				String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				// 判断接口返回状态
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_LIST_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							SelectCategoryActivity.this, data, error);
					sendUiMessage(msg);
					return;
				}
				Message msg = new Message();
				msg.obj = data;
				msg.what = MSG_UI_GET_LIST_SUCCESS;
				sendUiMessage(msg);
			}
		}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_LIST:
			// 请求服务端数据
			getList();
			break;
		}

	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_FAILED:
			// On failure the tips layout shows an error state and search stays disabled.
			mTlLoading.show(2);
			break;
				case MSG_UI_GET_LIST_SUCCESS:

					List<GoodsCategoryEnitity> tempList = HttpParseHelper.getInstance()
							.parseGoodsCategoryListRequestResult(msg.obj.toString());

					DatabaseHelper ds = new DatabaseHelper(this);

					// Every parsed category is written to the local table first, because the
					// top-level list, the search and the child lookups all read from that table.
					for (int i = 0; i < tempList.size(); i++) {
						ds.insertGoodsCategoryEnitity(tempList.get(i));
					}
					
						// The entry has an empty pkId and parentId "0", and it is added before the
						// database rows, so it sits at position 0.
						if(isStockSearch != null){
							GoodsCategoryEnitity all = new GoodsCategoryEnitity();
							all.setName("全部");
							all.setClassName("全部");
							all.setParentId("0");
							all.setPkId("");
							mDataListCategory.add(all);
						}
			
					// Only parent categories from the table fill the top-level list; children are
					// looked up per tap in onItemClick.
					mDataListCategory.addAll(ds.getAllParentGoodsCategory());
					ds.close();
		
					setAdapterCategory();

					// 控件状态
					mEtSearch.setEnabled(true);
					mTlLoading.hide();
					break;
			}

	}


	
}
