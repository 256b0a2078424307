/*
 * Loads shop categories from the server, copies them into a local table and lets the user pick
 * one, either from the parent list or from a local search. A background message starts the
 * request; the reply is turned into a UI message, parsed, and inserted row by row into the
 * database. The list is then rebuilt from the database, with a synthetic "全部" entry first.
 * Choosing a category with no children returns it to the caller at once. Choosing one with
 * children opens SelectChildShopCategoryActivity with request code 1000, and an entity that comes
 * back from there is passed straight on to this activity's caller.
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
import com.draratra.eshangle.data.enitity.ShopCategoryEnitity;
import com.draratra.eshangle.logic.DatabaseHelper;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.adapter.ShopCategoryAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.ObjectTranslatorUtils;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 选择店铺分类
 *
 */
public class SelectShopCategoryActivity extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener {

	/**
	 * Code 1 is handled by handleBackgroundMessage; codes 2 and 3 are handled by handleUiMessage.
	 */
	private static final int MSG_BACK_GET_LIST = 1;

	private static final int MSG_UI_GET_LIST_FAILED = 2;

	private static final int MSG_UI_GET_LIST_SUCCESS = 3;

	private TextView mTvTitle;

	private EditText mEtSearch;

	private ImageView mIvBack, mIvClear;

	private ListView mLvCategory, mLvSearch;

	/**
	 * Each list backs its own ListView, and onItemClick picks the list by the clicked view's id,
	 * so a position always indexes the list tied to that view.
	 */
	private List<ShopCategoryEnitity> mDataListCategory, mDataListSearch;

	private ShopCategoryAdapter mAdapterCategory, mAdapterSearch;

	private TipsLayout mTlLoading;

	/**
	 * Sent as the search name in the list request; it is only assigned here, so the request always
	 * carries an empty name.
	 */
	private String mSearchName = "";

	/**
	 * Read from the launching intent and forwarded to the child screen only when the pick comes
	 * from the category list.
	 */
	private String isStockSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_category);
		initView();
		initData();
	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mLvCategory = (ListView) findViewById(R.id.lv_category);
		mLvSearch = (ListView) findViewById(R.id.lv_search);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		mTvTitle.setText("选择店铺分类");

		mIvClear.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mLvCategory.setOnItemClickListener(this);
		mLvSearch.setOnItemClickListener(this);
		// Search stays disabled until handleUiMessage has stored a successful download, so queries
		// never run against an unfilled table.
		mEtSearch.setEnabled(false);

	}

	private void initData() {
		isStockSearch=getIntent().getStringExtra("isStockSearch");
		if (mDataListCategory == null) {
			mDataListCategory = new ArrayList<ShopCategoryEnitity>();
		}
		if (mDataListSearch == null) {
			mDataListSearch = new ArrayList<ShopCategoryEnitity>();
		}
		DatabaseHelper ds = new DatabaseHelper(this);
		// The table is dropped before each load, so rows inserted by an earlier visit are not read
		// alongside this download.
		ds.dropTable("shopCategory");
		ds.createConfigTable();
		ds.close();
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME send action can arrive with a null event, hence the null check before
				// reading the key code. Returning false leaves default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String query = mEtSearch.getText().toString().trim();
					// Empty or whitespace-only queries do nothing, and whichever list is showing
					// stays as it is.
					if (!StringUtil.isEmpty(query) ) {
						DatabaseHelper ds = new DatabaseHelper(SelectShopCategoryActivity.this);
						mLvCategory.setVisibility(View.GONE);
						mLvSearch.setVisibility(View.VISIBLE);
						mDataListSearch.clear();
						mDataListSearch.addAll(ds.searchShopCategoryEnitity(query));
						setAdapterSearch();
						ds.close();
						SelectShopCategoryActivity.super.hideSoftInput(SelectShopCategoryActivity.this);
					}
				}
				return false;
			}
		});
		// Shows the loading state until handleUiMessage hides it or replaces it with the failure
		// state.
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	private void setAdapterCategory() {
		// The adapter is created once around the list reference, so later changes only need
		// notifyDataSetChanged.
		if (mAdapterCategory == null) {
			mAdapterCategory = new ShopCategoryAdapter(mDataListCategory);
			mLvCategory.setAdapter(mAdapterCategory);
		}
		mAdapterCategory.notifyDataSetChanged();
		mTlLoading.hide();
	}

	private void setAdapterSearch() {
		if (mAdapterSearch == null) {
			mAdapterSearch = new ShopCategoryAdapter(mDataListSearch);
			mLvSearch.setAdapter(mAdapterSearch);
		}
		mAdapterSearch.notifyDataSetChanged();
		// An empty search result replaces the list area with the no-data tip, shown as state 5.
		if (mDataListSearch.size() == 0) {
			mTlLoading.show(5, getResources().getString(R.string.common_loading_no_data));
		} else {
			mTlLoading.hide();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.iv_clear:
			// Resets the query and empties the search list, then hides the no-data tip and
			// switches back to the category list.
			mEtSearch.setText("");
			mDataListSearch.clear();
			setAdapterSearch();
			mTlLoading.hide();
			mLvSearch.setVisibility(View.GONE);
			mLvCategory.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One helper serves the child lookup in either branch and is closed after the result is
		// set or the child screen is started.
		DatabaseHelper mDatabaseHelper = new DatabaseHelper(this);
		if (parent.getId() == R.id.lv_category) {
			String parentId = mDataListCategory.get(position).getPkId();
			List<ShopCategoryEnitity> tempList = mDatabaseHelper.getAllChildShopCategory(parentId);
			// A category with no child rows in the local table counts as a leaf and is returned as
			// the result directly.
			if (tempList == null || tempList.size() == 0) {
				Intent it = new Intent();
				it.putExtra("enitity", mDataListCategory.get(position));
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			} else {
				Intent it = new Intent(this, SelectChildShopCategoryActivity.class);
				it.putExtra("enitity", mDataListCategory.get(position));
				it.putExtra("isStockSearch", isStockSearch);
				it.putExtra("className", mDataListCategory.get(position).getClassName());
				it.putExtra("parentId", mDataListCategory.get(position).getPkId());
				super.startAnimationActivityForResult(it, 1000);
			}
		} else {
			String parentId = mDataListSearch.get(position).getPkId();
			List<ShopCategoryEnitity> tempList = mDatabaseHelper.getAllChildShopCategory(parentId);
			if (tempList == null || tempList.size() == 0) {
				Intent it = new Intent();
				it.putExtra("enitity", mDataListSearch.get(position));
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			} else {
				// Search results pass only the name and id to the child screen; the entity and
				// isStockSearch extras are not added here.
				Intent it = new Intent(this, SelectChildShopCategoryActivity.class);
				it.putExtra("className", mDataListSearch.get(position).getClassName());
				it.putExtra("parentId", mDataListSearch.get(position).getPkId());
				super.startAnimationActivityForResult(it, 1000);
			}
		}
		mDatabaseHelper.close();
	}

	protected void getList() {
		// Posts the common list parameters built from the arguments shown. onFinish turns the
		// outcome into a UI message carrying either an error reason or the raw response string.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getCommonListRequestParm("050022", mSearchName, 1, "0", 9999),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_LIST_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(SelectShopCategoryActivity.this, data, error);
							SelectShopCategoryActivity.this.sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_GET_LIST_SUCCESS;
							SelectShopCategoryActivity.this.sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_LIST:
			getList();
			break;
		default:
			break;
		}
	}

	/**
	 * 得到店铺分类的列表
	 * 
	 * @param obj
	 * @return 解析失败时返回 null
	 */
	private List<Object> parse(String obj) {
		// Expects a response shaped like {"data":{"rows":[...]}}. Any exception, such as a missing
		// "data" object causing a NullPointerException, is printed and yields null.
		JSONObject roots;
		JSONArray rows;
		List<Object> list = null;
		try {
			roots = new JSONObject(obj);
			rows = roots.optJSONObject("data").optJSONArray("rows");
			list = (List<Object>) ObjectTranslatorUtils.jsonArray2PojoList(rows, ShopCategoryEnitity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_FAILED:
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// On success, parsed rows go into the database first, and the visible list is then
			// built from the parents read back from the table. A null parse shows failure state 2,
			// the same as a request error.
			List<ShopCategoryEnitity> tempList = new ArrayList<ShopCategoryEnitity>();
			List<Object> objList = parse(msg.obj.toString());
			if (objList == null) {
				mTlLoading.show(2);
				break;
			}
			for (Object obj : objList) {
				tempList.add((ShopCategoryEnitity) obj);
			}
			DatabaseHelper ds = new DatabaseHelper(SelectShopCategoryActivity.this);
			for (int i = 0; i < tempList.size(); i++) {
				ds.insertShopCategoryEnitity(tempList.get(i));
			}
			ShopCategoryEnitity all = new ShopCategoryEnitity();
			all.setClassName("全部");
			all.setParentId("0");
			all.setPkId("");
			// The category list is appended to without clearing; initData triggers the only load,
			// so this runs once per launch. "全部" carries an empty pkId and parentId "0".
			mDataListCategory.add(all);
			mDataListCategory.addAll(ds.getAllParentShopCategory());
			ds.close();
			setAdapterCategory();
			mEtSearch.setEnabled(true);
			mTlLoading.hide();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the child screen (request 1000) is handled. A null entity extra
		// leaves this screen open.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			ShopCategoryEnitity mGoodsCategoryEnitity = (ShopCategoryEnitity) data.getSerializableExtra("enitity");
			if (mGoodsCategoryEnitity != null) {
				Intent it = new Intent();
				it.putExtra("enitity", mGoodsCategoryEnitity);
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			}

		}
	}
}
