/*
 * Shows a paged, pull-to-refresh grid of goods for the inviteId passed in the Intent, fetched by a
 * remote request that carries brandId, gcId, flagStyle, keyword and page. Three header tabs open
 * one shared drop-down list whose contents depend on filterPos. Picking an entry stores its id,
 * resets the page and the grid, and reloads. A search box replaces the filters with a keyword, and
 * a scanned code is looked up separately so its first match opens in GoodsDetail2Activity. All
 * requests read the activity's fields and append into the single datas list that the grid adapter
 * reads in place, and the cart badge is refetched on every onResume.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsBrandListEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsCategoryListEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsListEnitity;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.adapter.BaseCommonAdapter;
import com.draratra.eshangle.ui.adapter.ZXDHH2GoodsCategoryListAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.draratra.framework.base.BaseEnitity;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类展示
 */
public class GoodsCategoryShowActivity extends BaseTitleActivity implements View.OnClickListener {
    
    // GridView
    private PullToRefreshGridView gvGoods;
    /**
     * 1-based page sent with each goods request. It is reset to 1 whenever the list is rebuilt and
     * incremented by the scroll listener to fetch the next page.
     */
    private int page = 1;
    /**
     * Single backing list for the grid adapter. Responses are appended to it and it is cleared,
     * never replaced, so the adapter built in setAdapter keeps seeing current data.
     */
    private List<ZGoodsListEnitity> datas = new ArrayList<ZGoodsListEnitity>();
    private BaseAdapter baseAdapter;
    private LoadingDialog loadDlg;
    
    private TextView tvCartAmount; // 购物车数量
    private ListView lvFilter; // 筛选列表
    private List<ZGoodsCategoryListEnitity> categorys = new ArrayList<ZGoodsCategoryListEnitity>(); // 商品分类
    private List<ZGoodsBrandListEnitity> brands = new ArrayList<ZGoodsBrandListEnitity>(); // 品牌
    private List<ZGoodsFilterListEnitity> filters = new ArrayList<ZGoodsFilterListEnitity>(); //筛选
    private FrameLayout fraFilter;
    private TextView tvCategory, tvBrand, tvFilter;
    private LinearLayout llFilter;
    /**
     * Selects which list the drop-down shows and which id a row tap writes: 0 for brands, 1 for
     * categories, 2 for filters. Each tab click sets it before calling setFilterAdapter.
     */
    private int filterPos = 2;
    private RelativeLayout rlShoppingCart;
    private String inviteId; // 邀请码
    /**
     * These three ids start empty, like the ids of the '全部' entries, and are sent with every goods
     * request until a search clears them.
     */
    private String brandId = ""; // 品牌ID
    private String gcId = ""; // 分类ID
    private String flagStyle = ""; // 筛选ID
    private ImageView imvScanCode; // 二维码扫码
    private EditText edtSearch; // 搜索框
    private ImageView imvBack2;
    private RelativeLayout rlNoData; // 暂无商品
    
    /**
     * Links the scanner launched in onClick to the result check in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN_CODE = 131;
    private String keyword = ""; // 搜索关键字
    private boolean isScanCode = false; // 是否扫描二维码
    
    /**
     * Tracks whether the fraFilter panel is open. Each tab click flips it, and every other action
     * that hides the panel sets it to false so that the next tab click opens the panel again.
     */
    private boolean isShowFilter = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh2_activity_firstpage_goods_category_list);
        // initView must run first, because initListener and initData use the views it looks up.
        initView();
        initListener();
        initData();
    }
    
    @Override
    protected void initView() {
        super.initView();
        gvGoods = (PullToRefreshGridView) findViewById(R.id.gvGoods);
        tvCartAmount = (TextView) findViewById(R.id.tvCartAmount);
        lvFilter = (ListView) findViewById(R.id.lvFilter);
        fraFilter = (FrameLayout) findViewById(R.id.fraFilter);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvBrand = (TextView) findViewById(R.id.tvBrand);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        llFilter = (LinearLayout) findViewById(R.id.llFilter);
        rlShoppingCart = (RelativeLayout) findViewById(R.id.rlShoppingCart);
        imvScanCode = (ImageView) findViewById(R.id.imvScanCode);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        imvBack2 = (ImageView) findViewById(R.id.imvBack2);
        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
        
        // Treats the row id, cast to int, as the position in whichever list filterPos selects.
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (filterPos == 0) {
                    ZGoodsBrandListEnitity curBrand = brands.get((int)id);
                    brandId = curBrand.getBrandId();
                    tvBrand.setText(curBrand.getBrandName() + "(品牌)");
                } else if (filterPos == 1) {
                    ZGoodsCategoryListEnitity curCategory = categorys.get((int)id);
                    gcId = curCategory.getClassId();
                    tvCategory.setText(curCategory.getClassName() + "(分类)");
                } else if (filterPos == 2) {
                    ZGoodsFilterListEnitity curFilter = filters.get((int)id);
                    flagStyle = curFilter.getFilterId();
                    tvFilter.setText(curFilter.getFilterName() + "(筛选)");
                }
                // A filter pick drops any search keyword but keeps the other two ids, so
                // selections combine. For example, choosing a brand and then a category sends both
                // brandId and gcId with page 1.
                keyword = "";
                page = 1;
                datas.clear();
                getGoodsList();
                isShowFilter = false;
                fraFilter.setVisibility(View.GONE);
            }
        });
    }

    protected void initListener() {
        tvCategory.setOnClickListener(this);
        tvBrand.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        fraFilter.setOnClickListener(this);
        rlShoppingCart.setOnClickListener(this);
        imvScanCode.setOnClickListener(this);
        imvBack2.setOnClickListener(this);
        // 响应回车键搜索
        edtSearch.setOnEditorActionListener(editActionListener);
        // Tapping the search box closes an open drop-down and resets the toggle so the next tab
        // click opens it.
        edtSearch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                fraFilter.setVisibility(View.GONE);
                isShowFilter = false;
            }
        });
    }

    protected void initData() {
        tvTitle.setText("宝贝分类");
        gvGoods.setShowIndicator(false);
        // Pull-to-refresh reloads page 1 with the current brand, category and filter ids but no
        // keyword.
        gvGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                keyword = "";
                page = 1;
                datas.clear();
                getGoodsList();
            }
        });
        
        // Each middle-visible callback requests the next page and appends it. page is advanced
        // before the request, so the value sent is already the new page.
        gvGoods.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

            @Override
            public void onMiddleVisible() {
                page++;
                getGoodsList();
            }
        });
        
        // inviteId comes from the launching Intent and is sent with every request on this screen.
        inviteId = getIntent().getStringExtra("inviteId");
        // loadDlg must exist before the getGoodsList call below, because that method shows it.
        loadDlg = new LoadingDialog(this);
        loadDlg.setMessage("请稍候...");
        
        ZGoodsFilterListEnitity mainFilter = new ZGoodsFilterListEnitity();
        mainFilter.setFilterId("1");
        mainFilter.setFilterName("主推款");
        ZGoodsFilterListEnitity orderFilter = new ZGoodsFilterListEnitity();
        orderFilter.setFilterId("0");
        orderFilter.setFilterName("必订款");
        ZGoodsFilterListEnitity allFilter = new ZGoodsFilterListEnitity();
        allFilter.setFilterId("3");
        allFilter.setFilterName("全部");
        
        // Filter rows are fixed in this order: 全部 (id 3), 主推款 (id 1), 必订款 (id 0). The selected id
        // becomes flagStyle.
        filters.add(allFilter);
        filters.add(mainFilter);
        filters.add(orderFilter);
        
        ZGoodsCategoryListEnitity allCategroy = new ZGoodsCategoryListEnitity();
        allCategroy.setClassId("");
        allCategroy.setClassName("全部");
        // Each '全部' entry is added before the fetches so that it stays at index 0 and server
        // results are appended after it.
        categorys.add(allCategroy);
        
        ZGoodsBrandListEnitity allBrand = new ZGoodsBrandListEnitity();
        allBrand.setBrandId("");
        allBrand.setBrandName("全部");
        brands.add(allBrand);
        
        // The three requests run without waiting for each other. Until the brand and category
        // responses arrive, those lists hold only '全部'. The drop-down adapter is rebuilt on every
        // tab click, so late results appear the next time the list is opened.
        getGoodsList();
        getBrandList(inviteId);
        getCategoryList(inviteId);
        
        FrameLayout.LayoutParams layoutParams;
        // The panel is one third of the screen wide, for example 360 px on a 1080 px screen, and
        // starts centered. The tab clicks later move it left, center or right under the pressed
        // tab.
        layoutParams = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth() / 3, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        llFilter.setLayoutParams(layoutParams);
    }
    
    // 根据二维码结果请求接口
    private void getScanCodeGoodsList(String code) {
        // Looks up the scanned code as a keyword on page 1 with no brand, category or filter, and
        // leaves the grid's datas untouched.
        Hashtable<String, Object> requests = new Hashtable<String, Object>();
        requests.put("inviteId", inviteId);
        requests.put("keyword", code);
        requests.put("page", 1);
        
        loadDlg.show();
        HttpUtil.request(GoodsCategoryShowActivity.this, ParseRequest.getRequestByHashtable("100032", requests), new HttpUtil.HttpResultListener() {
            
            @Override
            public void success(Message msg) {
                List<ZGoodsListEnitity> goodss = ParseResponse.getRespList(msg.obj.toString(), ZGoodsListEnitity.class);
                loadDlg.dismiss();
                if (goodss == null || goodss.size() == 0) {
                    isScanCode = false;
                    showToast("暂无此商品");
                    return;
                }
                
                // Opens the first match only while isScanCode is still set. The flag is cleared
                // before the detail screen starts, so a later goods response does not open it
                // again.
                if (isScanCode) {
                    ZGoodsListEnitity enitity = goodss.get(0);
                    isScanCode = false;
                    Intent intent = new Intent(GoodsCategoryShowActivity.this, GoodsDetail2Activity.class);
                    intent.putExtra("inviteId", enitity.getInviteId());
                    intent.putExtra("goId", enitity.getGoId());
                    intent.putExtra("discountPrice", enitity.getDiscountPrice());
                    intent.putExtra("isScanCode", true);
                    startActivity(intent);
                }
            }
            
            @Override
            public void fail(Message msg) {
                // Clearing the flag on failure means a grid response still in flight will not open
                // a detail screen.
                isScanCode = false;
                gvGoods.onRefreshComplete();
                loadDlg.dismiss();
            }
        });
    }
    
    // 请求接口
    private void getGoodsList() {
        // Sends the current filter state. Because the response is appended, callers starting over
        // must first set page to 1 and clear datas.
        Hashtable<String, Object> requests = new Hashtable<String, Object>();
        requests.put("inviteId", inviteId);
        requests.put("brandId", brandId);
        requests.put("gcId", gcId);
        requests.put("flagStyle", flagStyle);
        requests.put("keyword", keyword);
        requests.put("page", page);
        
        loadDlg.show();
        HttpUtil.request(GoodsCategoryShowActivity.this, ParseRequest.getRequestByHashtable("100032", requests), new HttpUtil.HttpResultListener() {
            
            @Override
            public void success(Message msg) {
                // Appending rather than replacing is what makes paging work. The adapter is
                // created on the first response and only notified after that.
                datas.addAll(ParseResponse.getRespList(msg.obj.toString(), ZGoodsListEnitity.class));
                setAdapter();
                gvGoods.onRefreshComplete();
                loadDlg.dismiss();
                
                rlNoData.setVisibility(View.GONE);
                // If a scan lookup is still pending when this response lands, the first grid item
                // opens in GoodsDetail2Activity with isScanCode set. Otherwise an empty datas
                // shows the no-data view and a toast. A later page that returns nothing leaves
                // datas non-empty, so no message appears.
                if (isScanCode && datas.size() > 0) {
                    ZGoodsListEnitity enitity = datas.get(0);
                    isScanCode = false;
                    Intent intent = new Intent(GoodsCategoryShowActivity.this, GoodsDetail2Activity.class);
                    intent.putExtra("inviteId", enitity.getInviteId());
                    intent.putExtra("goId", enitity.getGoId());
                    intent.putExtra("discountPrice", enitity.getDiscountPrice());
                    intent.putExtra("isScanCode", true);
                    startActivity(intent);
                } else if (datas.size() == 0) {
                    rlNoData.setVisibility(View.VISIBLE);
                    showToast("暂无商品");
                }
            }
            
            @Override
            public void fail(Message msg) {
                // Failure only stops the refresh indicator and hides the loader; datas keeps what
                // it already had.
                gvGoods.onRefreshComplete();
                loadDlg.dismiss();
            }
        });
    }
    
    // 查看商品分类
    private void getCategoryList(String inviteId) {
        Hashtable<String, Object> requests = new Hashtable<String, Object>();
        requests.put("inviteId", inviteId);
        // Server categories are appended after the seeded '全部' entry, and a failure shows the
        // response text as a toast.
        HttpUtil.request(GoodsCategoryShowActivity.this, ParseRequest.getRequestByHashtable("100024", requests), new HttpUtil.HttpResultListener() {
            
            @Override
            public void success(Message msg) {
                categorys.addAll(ParseResponse.getRespList(msg.obj.toString(), ZGoodsCategoryListEnitity.class));
            }
            
            @Override
            public void fail(Message msg) {
                showToast(msg.obj.toString());
            }
        });
    }
    
    // 查看品牌
    private void getBrandList(String inviteId) {
        Hashtable<String, Object> requests = new Hashtable<String, Object>();
        requests.put("inviteId", inviteId);
        // Brand results are appended after '全部'. Failures are ignored, which leaves only that
        // entry.
        HttpUtil.request(GoodsCategoryShowActivity.this, ParseRequest.getRequestByHashtable("100023", requests), new HttpUtil.HttpResultListener() {
            
            @Override
            public void success(Message msg) {
                brands.addAll(ParseResponse.getRespList(msg.obj.toString(), ZGoodsBrandListEnitity.class));
            }
            
            @Override
            public void fail(Message msg) {
            }
        });
    }
    
    private void setAdapter() {
        // The adapter is built once around the shared datas list and only notified on later calls,
        // so datas must remain the same list object.
        if (baseAdapter == null) {
            baseAdapter = new ZXDHH2GoodsCategoryListAdapter(this, this, datas, R.layout.zxdhh2_layout_item_order_goods);
            gvGoods.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }
    
    private void setFilterAdapter() {
        // Builds a new adapter on each call over the list that filterPos selects, so entries added
        // by late responses are included. The local baseAdapter here is separate from the grid's
        // field of the same name.
        if (filterPos == 0) {
            BrandAdapter baseAdapter = new BrandAdapter(this, brands, R.layout.zxdhh2_layout_item_filter_text);
            lvFilter.setAdapter(baseAdapter);
        } else if (filterPos == 1) {
            CategoryAdapter baseAdapter = new CategoryAdapter(this, categorys, R.layout.zxdhh2_layout_item_filter_text);
            lvFilter.setAdapter(baseAdapter);
        } else if (filterPos == 2) {
            FilterAdapter baseAdapter = new FilterAdapter(this, filters, R.layout.zxdhh2_layout_item_filter_text);
            lvFilter.setAdapter(baseAdapter);
        }
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Grid item images carry their ZGoodsListEnitity in the view tag. Opening a detail screen
        // from here omits the isScanCode extra that the scan path sends.
        if (view.getId() == R.id.imvShopGoods) {
            ZGoodsListEnitity enitity = (ZGoodsListEnitity)view.getTag();
            Intent intent = new Intent(GoodsCategoryShowActivity.this, GoodsDetail2Activity.class);
            intent.putExtra("inviteId", enitity.getInviteId());
            intent.putExtra("goId", enitity.getGoId());
            intent.putExtra("discountPrice", enitity.getDiscountPrice());
            startActivity(intent);
        } else if (view == tvBrand) {
            FrameLayout.LayoutParams layoutParams;
            // If the panel is already open, any tab closes it while still switching filterPos and
            // rebuilding the list. For example, a brand tap opens it at the left, a category tap
            // then closes it, and a second category tap opens it centered.
            if (!isShowFilter) {
                layoutParams = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth() / 3, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT;
                llFilter.setLayoutParams(layoutParams);
                fraFilter.setVisibility(View.VISIBLE);
            } else {
                fraFilter.setVisibility(View.GONE);
            }
            isShowFilter = !isShowFilter ? true : false;
            filterPos = 0;
            setFilterAdapter();
        } else if (view == tvCategory) {
            FrameLayout.LayoutParams layoutParams;
            if (!isShowFilter) {
                layoutParams = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth() / 3, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                llFilter.setLayoutParams(layoutParams);
                fraFilter.setVisibility(View.VISIBLE);
            } else {
                fraFilter.setVisibility(View.GONE);
            }
            isShowFilter = !isShowFilter ? true : false;
            filterPos = 1;
            setFilterAdapter();
        } else if (view == tvFilter) {
            FrameLayout.LayoutParams layoutParams;
            if (!isShowFilter) {
                layoutParams = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth() / 3, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.RIGHT;
                llFilter.setLayoutParams(layoutParams);
                fraFilter.setVisibility(View.VISIBLE);
            } else {
                fraFilter.setVisibility(View.GONE);
            }
            isShowFilter = !isShowFilter ? true : false;
            filterPos = 2;
            setFilterAdapter();
        } else if (view == fraFilter) {
            fraFilter.setVisibility(View.GONE);
            isShowFilter = false;
        } else if (view == rlShoppingCart) {
            fraFilter.setVisibility(View.GONE);
            isShowFilter = false;
            Intent intent = new Intent(this, ShoppingCart2Activity.class);
            intent.putExtra("inviteId", inviteId);
            startActivity(intent);
        } else if (view == imvScanCode) {
            fraFilter.setVisibility(View.GONE);
            isShowFilter = false;
            Intent it = new Intent(this, ScanActivity.class);
            // The scanner's result comes back in onActivityResult under REQUEST_CODE_SCAN_CODE.
            super.startAnimationActivityForResult(it, REQUEST_CODE_SCAN_CODE);
        } else if (view.getId() == R.id.imvBack2) {
            fraFilter.setVisibility(View.GONE);
            isShowFilter = false;
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request is handled, and an empty code is ignored.
        // isScanCode is set before the lookup so that its response opens the detail screen.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SCAN_CODE) {
            String code = data.getStringExtra("code");
            if (!StringUtil.isEmpty(code)) {
                isScanCode = true;
                getScanCodeGoodsList(code);
            }
        }
    }
    
    
    private TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Reacts to the IME search action or an Enter key event. The null check is there
            // because event can be null for IME actions.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A search replaces the filters: all three ids are cleared, so the keyword alone
                // narrows page 1.
                brandId = "";
                gcId = "";
                flagStyle = "";
                // keyword is kept after the search box is cleared, so later pages still send it.
                // A refresh or a filter change clears it.
                keyword = v.getText().toString();
                page = 1;
                datas.clear();
                getGoodsList();
                // 必须将搜索框的值清空
                edtSearch.setText("");
            }
            // Returning false lets the default editor action handling still run.
            return false;
        }
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the cart count each time the screen returns to the foreground, for example
        // after goods are added in the detail or cart screens.
        getShoppingCartAmount();
    }
    
    // 获取购物车数量
    private void getShoppingCartAmount() {
        // ParseRequest holds a shared parameter table, so it is cleared before inviteId is added
        // to avoid sending values left by another request.
        ParseRequest.clear();
        ParseRequest.addHashtable("inviteId", inviteId);
        HttpUtil.request(GoodsCategoryShowActivity.this, ParseRequest.getRequestByHashtable("100040"), new HttpUtil.HttpResultListener() {
            
            @Override
            public void success(Message msg) {
                JSONObject obj;
                try {
                    obj = new JSONObject(msg.obj.toString());
                    JSONObject dataObj = obj.optJSONObject("data");
                    // The badge shows totalNumber only when it is above zero. A missing or
                    // non-integer value throws JSONException, which is logged and leaves the badge
                    // as it was.
                    int amount = dataObj.getInt("totalNumber");
                    if (amount > 0) {
                        tvCartAmount.setVisibility(View.VISIBLE);
                        tvCartAmount.setText(new StringBuilder().append(amount).toString());
                    } else {
                        tvCartAmount.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void fail(Message msg) {
            }
        });
    }
    
    /**
     * The brand, category and filter adapters differ only in which name they write into the row's
     * tvText.
     */
    class BrandAdapter extends BaseCommonAdapter<ZGoodsBrandListEnitity>{

        public BrandAdapter(Context context, List<ZGoodsBrandListEnitity> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ZGoodsBrandListEnitity item) {
            TextView tvText = helper.getView(R.id.tvText);
            tvText.setText(item.getBrandName());
        }
        
    }

    class CategoryAdapter extends BaseCommonAdapter<ZGoodsCategoryListEnitity>{

        public CategoryAdapter(Context context, List<ZGoodsCategoryListEnitity> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ZGoodsCategoryListEnitity item) {
            TextView tvText = helper.getView(R.id.tvText);
            tvText.setText(item.getClassName());
        }
    }

    class FilterAdapter extends BaseCommonAdapter<ZGoodsFilterListEnitity>{

        public FilterAdapter(Context context, List<ZGoodsFilterListEnitity> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ZGoodsFilterListEnitity item) {
            TextView tvText = helper.getView(R.id.tvText);
            tvText.setText(item.getFilterName());
        }
    }
    
    /**
     * Id and name pair for the fixed filter rows; its id is sent as flagStyle.
     */
    class ZGoodsFilterListEnitity extends BaseEnitity {
        private String filterName; // 筛选名称
        private String filterId; // 筛选ID
        public String getFilterName() {
            return filterName;
        }
        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }
        public String getFilterId() {
            return filterId;
        }
        public void setFilterId(String filterId) {
            this.filterId = filterId;
        }
    }

    @Override
    protected Intent getRightGotoIntent() {
        return null;
    }

    @Override
    protected String getDetailTitle() {
        return null;
    }
}
