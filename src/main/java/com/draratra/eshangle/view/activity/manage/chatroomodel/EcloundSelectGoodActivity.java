/*
 * Shows a paged goods list (request "3001015", 15 per page) next to a category list (request
 * "006014"), and returns the tapped goods to the calling screen. The category header row clears
 * the filter, and any other category row sets `subCategoryId`. Pull-to-refresh sets the keyword
 * and restarts at page 1, and load-more advances `page`. The scan button opens `CaptureActivity`
 * with request code 256, and the returned code becomes a one-shot barcode filter. The fields
 * `page`, `keyWord`, `subCategoryId` and `barcode` are read by `getDataList` when it builds each
 * request, so every trigger changes those fields first and then calls `getData`.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodCategorySubCategory;
import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodCategoryenitity;
import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.EcloundSelectGoodCateGoryAdapter;
import com.draratra.eshangle.view.adapter.EcloundSelectGoodListAdapter;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;

public class EcloundSelectGoodActivity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshUtil pullToRefrshUtil;
	/**
	 * Backs the goods adapter: a page-1 response replaces its contents, later pages append, and
	 * the item click reads from it to return a result.
	 */
	private List<EcloundSelectGoodListEnitity> responses = new ArrayList<>();
	private BaseAdapter baseAdapter;
	private ListView categoryTitle;
	private View categoryHead;
	private EcloundSelectGoodCateGoryAdapter cateGoryAdapter;
	private ImageView categoryHeadIndicator;
	private TextView categoryHeadText;
	private TipsLayout tipLayout;
	/**
	 * Each category response is appended here before a fresh category adapter is built over it.
	 */
	private List<EcloundSelectGoodCategoryenitity> responeCategory = new ArrayList<>();
	/**
	 * One-based number of the next page to request; a failed load-more moves it back down.
	 */
	private int page = 1;
	/**
	 * An empty value means no category filter; it is set when a category row is tapped and cleared
	 * by the header row.
	 */
	private String subCategoryId = "";
	private String keyWord = "";
	/**
	 * One-shot filter: set from a scan result and cleared when the next list response, error or
	 * failure arrives.
	 */
	private String barcode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.eclound_chatselectgood_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		categoryTitle = (ListView) findViewById(R.id.categoryTitle);
		categoryHead = LayoutInflater.from(ProjectApplication.getAppContext()).inflate(R.layout.layout_category_head, null);
		categoryHeadIndicator = (ImageView) categoryHead.findViewById(R.id.iv_category_head);
		categoryHeadText = (TextView) categoryHead.findViewById(R.id.tv_category_head);
		// The header starts highlighted because no category is selected on entry.
		categoryHeadText.setTextColor(getResources().getColor(R.color.com_orange));
		// The header takes list position 0, so category rows start at 1 and are shifted by one
		// when looking them up in the adapter.
		categoryTitle.addHeaderView(categoryHead);
	}

	@Override
	protected void initListener() {
		categoryTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header means "all categories": it clears the filter, deselects every adapter
				// row with -1, restores the header highlight and reloads from page 1.
				if(position == 0){
					subCategoryId = "";
					page = 1;
					cateGoryAdapter.setSelectPosition(-1);
					categoryHeadText.setTextColor(getResources().getColor(R.color.com_orange));
					categoryHeadIndicator.setVisibility(View.VISIBLE);
					getData();
				}else{
					categoryHeadIndicator.setVisibility(View.GONE);
					categoryHeadText.setTextColor(getResources().getColor(R.color.com_black));
					// the header view takes list position 0
					cateGoryAdapter.setSelectPosition(position - 1);
					Object object = cateGoryAdapter.getItem(position - 1);
					// Only sub-category items change the filter; any other item type only updates
					// the highlight.
					if (object instanceof EcloundSelectGoodCategorySubCategory){
						EcloundSelectGoodCategorySubCategory subCategory = (EcloundSelectGoodCategorySubCategory) object;
						if(subCategoryId == subCategory.getSubClassId()){
							page = 1;

							return;
						}
						subCategoryId = subCategory.getSubClassId();
						page = 1;
						getData();
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		tvTitle.setText("选择商品");
		imvRight.setVisibility(View.VISIBLE);
		imvRight.setImageResource(R.drawable.com_ic_scan_white);
		pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
		pullToRefrshUtil.setSearchHintStr("商品名称/款号");
		pullToRefrshUtil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the raw position, indexes `responses`; the chosen entity goes
				// back under the "result" extra with RESULT_OK and the screen closes.
				EcloundSelectGoodListEnitity enity = responses.get((int)id);
				Intent intent = new Intent();
				intent.putExtra("result", enity);
				setResult(RESULT_OK, intent);
				finish();

			}
		});
		if(StringUtil.isEmpty(keyWord)){
			keyWord = "";
		}
		if (StringUtil.isEmpty(barcode)) {
			barcode = "";
		}
		// The goods list and the categories are requested back to back, with no ordering between
		// their responses.
		getData();
		getCategoryData();
	}

	private void setAdapter() {
		// The first call wraps the shared `responses` list in an adapter; later calls only notify,
		// because that adapter already holds the same list.
		if(baseAdapter == null){
			baseAdapter = new EcloundSelectGoodListAdapter(this, responses, R.layout.eclound_chatroom_selectgoodlist_itemlayout);
			pullToRefrshUtil.setAdapter(baseAdapter);
		}else{
			baseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == imvRight){
			// 256 is the request code that `onActivityResult` checks for a scan result.
			startToActivityForResult(CaptureActivity.class, 256);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 256) {
			if (resultCode == RESULT_OK) {
				// The scanned code is applied to the page-1 request sent right away and is cleared
				// once that request finishes.
				String code = intent.getStringExtra("code");
				page = 1;
				barcode = code;
				getData();
			}
		}
	}

	private void getData(){
		// Always requests the current `page` with the current `keyWord`; the category and barcode
		// filters are read inside `getDataList`.
		getDataList(page, keyWord);
	}

	/**
	 * Sends no parameters; an error or failure only stops the refresh indicator and leaves the
	 * category list as it was.
	 */
	private void getCategoryData() {
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		RequestManager.reqAPI(	this,
								RequestParamsManager.addParams(className, "006014", params),
								"006014",
								className,
								true,
								new NetStatusListener() {
									@Override
									public void onSuccess(String paramName ,String paramStr ) throws Exception {
										responeCategory.addAll(ParseResponse.getRespList(paramStr, EcloundSelectGoodCategoryenitity.class));
										cateGoryAdapter = new EcloundSelectGoodCateGoryAdapter(EcloundSelectGoodActivity.this, responeCategory);
										categoryTitle.setAdapter(cateGoryAdapter);
									}

									@Override
									public void onError(String paramName,String paramStr ) throws Exception {
										pullToRefrshUtil.onRefreshComplete();
										ToastUtil.showToast(paramStr);
									}

									@Override
									public void onFailure() throws Exception {
										pullToRefrshUtil.onRefreshComplete();
									}
								});
	}
	
	private void getDataList(final int page, String keyword) {
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		// `fkClassId` is sent only while a category is selected, and a pending barcode replaces it
		// with an empty value, so a barcode search is not narrowed to the category.
		if (!TextUtils.isEmpty(subCategoryId)) {
			if (StringUtils.isEmpty(barcode)) {
				params.put("fkClassId", subCategoryId);
			} else {
				params.put("fkClassId", "");
			}
		}
		// For example, a load-more after page 2 sends currentPage 3 with pageSize 15.
		params.put("currentPage", page);
		params.put("pageSize", 15);
		params.put("keyword", keyword);
		params.put("barcode", barcode);
		RequestManager.reqAPI(	this, 
								RequestParamsManager.addParams(className, "3001015", params),
								"3001015", 
								className,
								true, 
								new NetStatusListener() {
									@Override
									public void onSuccess(String paramName ,String paramStr ) throws Exception {
										List<EcloundSelectGoodListEnitity> resp =  ParseResponse.getRespList(paramStr, EcloundSelectGoodListEnitity.class);
										// The "no goods" toast appears only when the response is
										// empty and nothing is already listed.
										if (resp != null && ParseResponse.getRespList(paramStr, EcloundSelectGoodListEnitity.class).size() == 0&& responses.size() == 0) {
											ToastUtil.showToast("暂无商品");
										}
										// `page` here is the value captured when the request was
										// sent, not the field, so a late page-1 response still
										// replaces the list.
										if (page == 1) {
											responses.clear();
										}
										responses.addAll(ParseResponse.getRespList(paramStr, EcloundSelectGoodListEnitity.class));
										setAdapter();
										pullToRefrshUtil.onRefreshComplete();
										barcode = "";
									}

									@Override
									public void onError(String paramName,String paramStr ) throws Exception {
										pullToRefrshUtil.onRefreshComplete();
										barcode = "";
										// Rolls back a failed load-more only if no other request
										// has moved the field since. For example, field 3 and
										// request 3 fails: the field goes to 2, and the next
										// load-more asks for 3 again.
										if (page > 1 && EcloundSelectGoodActivity.this.page == page) {
											EcloundSelectGoodActivity.this.page--;
										}
										ToastUtil.showToast(paramStr);

									}

									@Override
									public void onFailure() throws Exception {
										pullToRefrshUtil.onRefreshComplete();
										barcode = "";
										if (page > 1 && EcloundSelectGoodActivity.this.page == page) {
											EcloundSelectGoodActivity.this.page--;
										}
									}
								});
	}
	
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
		@Override
		public void loadData() {

		}
		
		@Override
		public void pullToRefresh(String keyWord) {
			page = 1;
			// The new search text is kept in the field so that later load-more calls page through
			// the same search.
			EcloundSelectGoodActivity.this.keyWord = keyWord;
			// Turns off the loading indicator in `HttpUtil` for pull gestures, whose own indicator
			// is stopped in the response handlers.
			HttpUtil.setShowLoading(false);
			getData();
		}
		
		@Override
		public void loadMore() {
			// Incremented before the request; the error and failure handlers undo this if that
			// page fails.
			page++;
			HttpUtil.setShowLoading(false);
			getData();
		}
	};
}
