/*
 * Lets the user search a goods list by typed text or a scanned code, page through the results,
 * tick goods and their colour variants with quantities and prices, and send the picks back to the
 * calling screen. Each search or page load is queued as a background message, and getList posts
 * the reply back as a UI message. handleUiMessage gives every row a default price and quantity and
 * appends it to mDataList, the list behind the adapter. Adapter callbacks edit mDataList in place
 * and refresh the running piece count through initNumber. setResult checks the ticked colours,
 * turns them into return lines and merges them into selGoods, which the save button returns with
 * RESULT_OK.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.listener.ISelectWholeGoodsListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.adapter.SelectSaleReturnWholeGoodsAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：选择销售退货批发商品
 */
public class SelectSaleReturnWholeGoodsActivity extends BaseSwipeWorkerFragmentActivity implements ISelectWholeGoodsListener {
    //界面控件
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvSend;
    private Button btnSave; //保存
    private ImageView mIvClear;
    private EditText mEtSearch;
    private ListView mListView;
    private TextView mTvSubmit;
    private TipsLayout mTlLoading;
    private View mHeadView;
    private LoadMoreFtView mFootview;
    private PullToRefreshListView mPullRefreshListView;
    //界面数据
    private BaseAdapter mAdapter;
    private ClientEnitity mClientEnitity; //客户对象
    /**
     * mDataList is the exact list object handed to the adapter when it is first built, so it is
     * only cleared and appended in place. mOriginList collects the rows that were on screen before
     * each new search.
     */
    private List<SaleReturnGoodsListEnitity> mDataList, mOriginList;

    /**
     * Keyed by position and colour id joined with "=", so a price edit at row 3 for colour A1 is
     * stored under "3=A1"; only priceChange writes it.
     */
    private HashMap<String, Double> mPriceMap; //储存用户最新的价格

    /**
     * Sent with every list request; reset to 1 whenever a new search starts and incremented after
     * each successful page.
     */
    private int mCurPageIndex = 1;
    private String mSearchName = "";
    /**
     * Set when the screen opens with a "code" extra or after a scan result, and cleared by a typed
     * search; it decides whether initViewData fetches the first page at once.
     */
    private boolean mIsCodeScan = false;
    //其他变量
    private final static int MSG_BACK_GET_LIST = 1;
    private final static int MSG_BACK_LOAD_MORE_LIST = 2;
    private final static int MSG_UI_GET_LIST_FAILED = 3;
    private final static int MSG_UI_GET_LIST_SUCCESS = 4;
    private final static int MSG_UI_LOAD_MORE_LIST_SUCCESS = 5;
    private final static int MSG_UI_LOAD_MORE_LIST_FAILED = 6;
    /**
     * Picks accumulated across saves; seeded from the "selGoods" extra and returned under the same
     * key.
     */
    private ArrayList<SaleReturnGoodsListEnitity> selGoods; //选择的商品
    /**
     * Chosen from orderType in initViewData and passed as the request code of every list request.
     */
    private String requestCode; //请求code
    private int orderType = 0; //单据类型（0 零售/ 1 批发)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_select);
        initViewData();
    }

    /**
     * iCurAmount holds the pieces already committed with "continue add", and iAddAmount is
     * iCurAmount plus the currently ticked pieces, recomputed by initNumber. Example: 12 committed
     * and 6 ticked shows 18; pressing continue add moves 18 into iCurAmount.
     */
    private int iCurAmount = 0; //当前件数
    private int iAddAmount = 0; //累加当前件数

    private void initViewData() {
        // A non-empty "code" extra pre-fills the search box and marks this as a scan start, so the
        // first page is fetched immediately below.
        mSearchName = getIntent().getStringExtra("code");  //现场扫码
        mClientEnitity = (ClientEnitity) getIntent().getSerializableExtra("client");
        if (!StringUtil.isEmpty(mSearchName)) {
            mIsCodeScan = true;
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvSend = (ImageView) findViewById(R.id.iv_add);
        //保存
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        mIvSend.setVisibility(View.VISIBLE);
        mIvSend.setOnClickListener(this);
        mIvSend.setImageResource(R.drawable.ic_scan_add_goods);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), 0));
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setSelector(R.drawable.common_transparent);
        // The search box is inflated as a list header, so it scrolls with the rows and its views
        // are looked up through mHeadView rather than the activity.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
        mListView.addHeaderView(mHeadView);
        mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
        mEtSearch.setHint("商品名称/编号/条形码");
        mEtSearch.setText(mSearchName);
        // The footer shows load state: setStatus(1) is set before each load-more request, 3 after
        // success and 4 after a failed load-more.
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        // Retrying from the footer re-sends the load-more message, which requests the page after
        // the goods id of the last row.
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {
            @Override
            public void loadDataAgain() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
        //加载更多
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });

        // Tapping the failure layout re-runs the first-page request; show(1) is used while loading
        // and show(2) after a failure.
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) {
                    case R.id.layout_load_faile:
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;
                }
            }
        });
        if (mOriginList == null) {
            mOriginList = new ArrayList<>();
        }
        //搜索输入事件
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key starts a new search from page 1.
                // Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String query = mEtSearch.getText().toString().trim();
                    mSearchName = query;
                    mCurPageIndex = 1;
                    mIsCodeScan = false;
                    mOriginList.addAll(mDataList);
                    mDataList.clear();
                    // Recounting after the clear makes the save button show only the pieces
                    // already committed.
                    initNumber();
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                    SelectSaleReturnWholeGoodsActivity.super.hideSoftInput(SelectSaleReturnWholeGoodsActivity.this);
                }
                return false;
            }
        });
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (mPriceMap == null) {
            mPriceMap = new HashMap<>();
        }
        //初始数据
        selGoods = (ArrayList<SaleReturnGoodsListEnitity>) getIntent().getSerializableExtra("selGoods");
        orderType = getIntent().getIntExtra("orderType", 0);
        // orderType 1 selects the wholesale title and its request code; any other value selects
        // the retail ones.
        if (orderType == 1) {
            mTvTitle.setText(getString(R.string.manage_sale_select_wholesale_goods));
            requestCode = "050018";
        } else {
            mTvTitle.setText(getString(R.string.manage_sale_select_retail_goods));
            requestCode = "050017";
        }
        if (selGoods == null) {
            selGoods = new ArrayList<>();
        }
        // Without a scanned code the list starts empty with a prompt. setAdapter first writes the
        // no-data text, and the prompt then replaces it. With a code, the adapter is created once
        // the first page arrives.
        if (!mIsCodeScan) {
            setAdapter();
            mFootview.setText("请查询商品");
        } else {
            mTlLoading.show(1);
            sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
        }
        // The layout may lack this button, hence the null check. It commits the current picks into
        // selGoods but keeps the screen open, then clears the search and the visible rows for the
        // next search.
        Button btnContinueAdd = (Button) findViewById(R.id.btnContinueAdd);
        if (btnContinueAdd != null) {
            btnContinueAdd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (mDataList != null) {
                        if (setResult()) {
                            // setResult has just called initNumber, so iAddAmount already includes
                            // the picks committed here.
                            iCurAmount = iAddAmount;
                            mSearchName = "";
                            mCurPageIndex = 1;
                            mEtSearch.setText(mSearchName);
                            mDataList.clear();
                            setAdapter();
                            mFootview.setText("请查询商品");
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the adapter only once, bound to mDataList and reporting back to this activity; later
     * calls only hide the loading layout, update the footer and refresh the rows.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new SelectSaleReturnWholeGoodsAdapter(mDataList);
            ((SelectSaleReturnWholeGoodsAdapter) mAdapter).setISelectWholeGoodsListener(this);
            mListView.setAdapter(mAdapter);
        }
        mTlLoading.hide();
        if (mDataList.size() == 0) {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        } else {
            mFootview.setStatus(3);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.iv_add:
                // Opens the scanner with request code 1, whose result is handled in
                // onActivityResult.
                Intent is = new Intent(SelectSaleReturnWholeGoodsActivity.this, ScanActivity.class);
                super.startAnimationActivityForResult(is, 1);
                break;
            case R.id.iv_clear:
                // Does nothing when the box is already empty; otherwise it reloads the first page
                // with no search text.
                if (!mEtSearch.getText().toString().equals("")) {
                    mEtSearch.setText("");
                    mSearchName = "";
                    mCurPageIndex = 1;
                    mOriginList.clear();
                    mOriginList.addAll(mDataList);
                    mDataList.clear();
                    initNumber();
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                }
                break;
            // Closes the screen only when setResult passes, that is when every ticked colour is
            // valid and selGoods is not empty.
            case R.id.btnSave:
                if (setResult()) {
                    Intent it = new Intent();
                    it.putExtra("selGoods", selGoods);
                    setResult(RESULT_OK, it);
                    super.finishAnimationActivity();
                }
                break;
        }
    }

    /**
     * Works in two phases: it first builds one return line for each ticked colour of each ticked
     * goods, then merges those lines into selGoods. The first invalid colour shows a toast and
     * returns false before the merge, so selGoods is left unchanged.
     */
    private boolean setResult() {
        ArrayList<SaleReturnGoodsListEnitity> selectList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            SaleReturnGoodsListEnitity enitity = mDataList.get(i);
            //商品选中
            if (enitity.isSelect()) {
                List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
                //商品颜色选中
                for (int k = 0; k < colors.size(); k++) {
                    if (colors.get(k).isSelect()) {
                        SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
                        // A ticked colour with quantity 0 is rejected.
                        if (colorEnitity.getSelectNumber() == 0) {
                            showToast("请输入正确的商品数量");
                            return false;
                        }
                        // Handsize is a string parsed with Integer.valueOf, and the quantity must
                        // be a whole multiple of it: with a handsize of 6, 18 passes and 20 is
                        // rejected.
                        if (colorEnitity.getSelectNumber() % Integer.valueOf(enitity.getHandsize()) != 0) {
                            showToast("商品款号" + enitity.getGoCode() + "，数量不是组码的倍数，请修改！");
                            return false;
                        }
                        // The price must be above 0 and no higher than the market price; with a
                        // market price of 100, 0 and 101 are rejected and 100 passes.
                        if (colorEnitity.getPriceNumber() == 0 || colorEnitity.getPriceNumber() > enitity.getMarketPrice()) {
                            showToast("请输入正确的售价");
                            return false;
                        }
                        //构造请求数据
                        SaleReturnGoodsListEnitity goodsEnitity = new SaleReturnGoodsListEnitity();
                        ArrayList<SaleReturnOrderSaveDetailEnitity> details = new ArrayList<>();
                        SaleReturnOrderSaveDetailEnitity saveDetail = new SaleReturnOrderSaveDetailEnitity();
                        saveDetail.setColorSvName(colorEnitity.getSvName());
                        saveDetail.setSizeSvName(enitity.getSizeSvName());
                        saveDetail.setDiscountPrice(colorEnitity.getPriceNumber() + "");
                        saveDetail.setCostPrice(enitity.getCostPrice() + "");
                        saveDetail.setMarketPrice(enitity.getMarketPrice() + "");
                        //goods
                        saveDetail.setGoId(enitity.getGoId());
                        saveDetail.setGsId(enitity.getGsId());
                        saveDetail.setSvId(colorEnitity.getSvId());
                        saveDetail.setSizeSvName(enitity.getSizeSvName());
                        // The stored number is the count of groups, not pieces: 18 pieces with a
                        // handsize of 6 gives "3".
                        saveDetail.setSvNumber(colorEnitity.getSelectNumber() / Integer.valueOf(enitity.getHandsize()) + "");  //关键点
                        details.add(saveDetail);
                        goodsEnitity.setSvNumber(colorEnitity.getSelectNumber() / Integer.valueOf(enitity.getHandsize()));
                        goodsEnitity.setGoodsPrice((float) colorEnitity.getPriceNumber());
                        goodsEnitity.setMarketPrice(enitity.getMarketPrice());
                        goodsEnitity.setHandsize(enitity.getHandsize());
                        goodsEnitity.setGoId(enitity.getGoId());
                        goodsEnitity.setGsId(enitity.getGsId());
                        goodsEnitity.setGoName(enitity.getGoName());
                        goodsEnitity.setGoCode(enitity.getGoCode());
                        goodsEnitity.setGoodsPrice((float) colorEnitity.getPriceNumber());
                        goodsEnitity.setCostPrice(enitity.getCostPrice());
                        goodsEnitity.setColorSvName(colorEnitity.getSvName());
                        goodsEnitity.setSizeSvName(enitity.getSizeSvName());
                        // The display name joins the colour name and the size name with a single
                        // space.
                        goodsEnitity.setGoodsSvName(colorEnitity.getSvName() + " " + enitity.getSizeSvName());
                        ArrayList<String> imageIds = new ArrayList<>();
                        imageIds.add(colorEnitity.getSvImage());
                        goodsEnitity.setImageIds(imageIds);
                        goodsEnitity.setSvId(colorEnitity.getSvId());
                        goodsEnitity.setDetails(details);
                        selectList.add(goodsEnitity);
                    }
                }
            }
        }
        // A line matches an earlier pick when goId, gsId and svId are all equal. On a match the
        // group counts are added, the new price replaces the old one and the single detail is
        // rewritten with the total: 2 existing groups plus 3 new ones gives 5 and detail "5".
        for (int j = 0; j < selectList.size(); j++) {
            SaleReturnGoodsListEnitity enitity = selectList.get(j);
            boolean isExist = false;
            for (int k = 0; k < selGoods.size(); k++) {
                SaleReturnGoodsListEnitity select = selGoods.get(k);
                if (select.getGoId().equals(enitity.getGoId()) && select.getGsId().equals(enitity.getGsId()) && select.getSvId().equals(enitity.getSvId())) {
                    isExist = true;
                    select.setSvNumber(enitity.getSvNumber() + select.getSvNumber());
                    select.setGoodsPrice(enitity.getGoodsPrice());
                    enitity.getDetails().get(0).setSvNumber(select.getSvNumber() + "");
                    select.setDetails(enitity.getDetails());
                    selGoods.set(k, select);
                    break;
                }
            }
            if (!isExist) {
                selGoods.add(enitity);
            }
        }
        // Returns true whenever selGoods holds anything, even if nothing is ticked now but picks
        // were committed earlier.
        initNumber();
        return selGoods.size() > 0;
    }

    /**
     * type 1 requests a first page and type 2 a further page. lastId is the goods id of the last
     * shown row, or "" when the list is empty. It is sent with the search text, page index and
     * default page size, and the callback turns the outcome into one of four UI messages.
     */
    protected void getList(final int type) {
        String lastId = "";
        if (null != mDataList && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getGoId();
        }
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getCommonListRequestParm(requestCode, mSearchName,
                mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // On failure msg.obj carries the error reason text; on success it carries the raw
                // response for parsing.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    if (type == 1) {
                        msg.what = MSG_UI_GET_LIST_FAILED;
                    } else if (type == 2) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                    }
                    msg.obj = HttpErrorHelper.getRequestErrorReason(SelectSaleReturnWholeGoodsActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = data;
                    if (type == 1) {
                        msg.what = MSG_UI_GET_LIST_SUCCESS;
                    } else if (type == 2) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
                    }
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_GET_LIST:
                getList(1);
                break;
            case MSG_BACK_LOAD_MORE_LIST:
                getList(2);
                break;
        }

    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_GET_LIST_SUCCESS:
                // The page index advances before parsing, so the next request asks for the
                // following page.
                mCurPageIndex++;
                List<SaleReturnGoodsListEnitity> tempList = HttpParseHelper.getInstance().
                        parseSelectSaleReturnGoodsListRequestResult(msg.obj.toString());
                for (int i = 0; i < tempList.size(); i++) {
                    SaleReturnGoodsListEnitity enitity = tempList.get(i);
                    //往商品里面填充商品 默认价格
                    float goodsDiscount = enitity.getGoodsPrice() / enitity.getMarketPrice();
                    double discount;
                    if (mClientEnitity.getDiscount() > goodsDiscount) {
                        discount = goodsDiscount;
                    } else {
                        discount = mClientEnitity.getDiscount();
                    }
                    List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
                    String unique = "";
                    for (int k = 0; k < colors.size(); k++) {
                        SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
                        colorEnitity.setPriceNumber(enitity.getMarketPrice() * discount);   //根据客户比例调整后的价格
                        // Each colour starts at one group of pieces, its handsize.
                        colorEnitity.setSelectNumber(Integer.valueOf(enitity.getHandsize()));  //默认设置为组码大小
                        colors.set(k, colorEnitity);
                        // unique joins every colour svId, for example "A1" and "B2" give "A1B2";
                        // priceChange compares a colour id against it to detect a price edit for
                        // the whole goods.
                        unique += colorEnitity.getSvId();
                    }
                    enitity.setUnique(unique);
                    enitity.setModifyPrice(enitity.getMarketPrice() * discount);
                    enitity.setColors(colors);
                }
                // Rows are appended; the search handlers clear mDataList before requesting a first
                // page.
                mDataList.addAll(tempList);
                mTlLoading.hide();
                setAdapter();
                break;
            case MSG_UI_GET_LIST_FAILED:
                mTlLoading.show(2);
                break;
            // A further page gets the same default pricing and quantity, is appended, and then
            // sets footer status 3.
            case MSG_UI_LOAD_MORE_LIST_SUCCESS:
                mCurPageIndex++;
                List<SaleReturnGoodsListEnitity> tempList2 = HttpParseHelper.getInstance().
                        parseSelectSaleReturnGoodsListRequestResult(msg.obj.toString());
                for (int i = 0; i < tempList2.size(); i++) {
                    SaleReturnGoodsListEnitity enitity = tempList2.get(i);
                    //往商品里面填充商品 默认价格
                    float goodsDiscount = enitity.getGoodsPrice() / enitity.getMarketPrice();
                    double discount;
                    if (mClientEnitity.getDiscount() > goodsDiscount) {
                        discount = goodsDiscount;
                    } else {
                        discount = mClientEnitity.getDiscount();
                    }
                    List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
                    String unique = "";
                    for (int k = 0; k < colors.size(); k++) {
                        SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
                        colorEnitity.setPriceNumber(enitity.getMarketPrice() * discount);   //根据客户比例调整后的价格
                        colorEnitity.setSelectNumber(Integer.valueOf(enitity.getHandsize()));  //默认设置为组码大小
                        colors.set(k, colorEnitity);
                        unique += colorEnitity.getSvId();
                    }
                    enitity.setUnique(unique);
                    enitity.setModifyPrice(enitity.getMarketPrice() * discount);
                    enitity.setColors(colors);
                }
                mDataList.addAll(tempList2);
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                mFootview.setStatus(3);
                break;
            // A failed further page keeps the rows already shown and only sets footer status 4.
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(4);
                break;
        }
    }

    /**
     * Sets every colour price to market price times goods discount, builds the same joined unique
     * id and sets the goods-level modify price. It changes the list in place and returns that same
     * list; a null list is returned as is.
     */
    private List<SelectWholeGoodsEnitity> switchListData(List<SelectWholeGoodsEnitity> sourceList) {
        if (sourceList != null) {
            for (int i = 0; i < sourceList.size(); i++) {
                SelectWholeGoodsEnitity goodsEnitity = sourceList.get(i);
                List<SelectWholeGoodsColorEnitity> colors = goodsEnitity.getColors();
                String unique = "";
                for (int k = 0; k < colors.size(); k++) {
                    SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
                    colorEnitity.setPriceNumber(goodsEnitity.getMarketPrice() * goodsEnitity.getGoodsDiscount());
                    colors.set(k, colorEnitity);
                    unique += colorEnitity.getSvId();
                }
                goodsEnitity.setUnique(unique);
                goodsEnitity.setColors(colors);
                goodsEnitity.setModifyPrice(goodsEnitity.getMarketPrice() * goodsEnitity.getGoodsDiscount());
                sourceList.set(i, goodsEnitity);
            }
        }
        return sourceList;
    }

    @Override
    public void adapterClick(int id, int position) {
        SaleReturnGoodsListEnitity enitity = mDataList.get(position);
        enitity.setSelect(!enitity.isSelect());
        mDataList.set(position, enitity);
        setAdapter();
        initNumber();
    }

    @Override
    public void numberChange(String colorId, int number, int position) {
        SaleReturnGoodsListEnitity enitity = mDataList.get(position);
        List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
        for (int i = 0; i < colors.size(); i++) {
            SelectWholeGoodsColorEnitity colorEnitity = colors.get(i);
            if (colorEnitity.getSvId().equals(colorId)) {
                colorEnitity.setSelectNumber(number);
                colors.set(i, colorEnitity);
            }
        }
        enitity.setColors(colors);
        initNumber();
    }

    @Override
    public void priceChange(String colorId, double price, int position) {
        mPriceMap.put(position + "=" + colorId, price);
        //如果修改的是统一修改
        if (colorId.equals(mDataList.get(position).getUnique())) {
            //0.1.修改商品级别 统一修改价格
            mDataList.get(position).setModifyPrice(price);
            mDataList.get(position).setDiscount(price / mDataList.get(position).getMarketPrice());
            //0.2.将颜色也一并修改统一修改价格
            SaleReturnGoodsListEnitity enitity = mDataList.get(position);
            List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
            for (int i = 0; i < colors.size(); i++) {
                SelectWholeGoodsColorEnitity colorEnitity = mDataList.get(position).getColors().get(i);
                colorEnitity.setPriceNumber(price);
            }
        } else {
            //1.1.修改颜色 仅修改自己的 暂不考虑价格

        }
    }

    @Override
    public void childClick(String colorId, int id, int position) {
        SaleReturnGoodsListEnitity enitity = mDataList.get(position);
        List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
        for (int i = 0; i < colors.size(); i++) {
            SelectWholeGoodsColorEnitity colorEnitity = enitity.getColors().get(i);
            if (colorEnitity.getSvId().equals(colorId)) {
                colorEnitity.setSelect(!colorEnitity.isSelect());
                colors.set(i, colorEnitity);
                if (colorEnitity.isSelect() && colorEnitity.getSelectNumber() == 0) {
                    colorEnitity.setSelectNumber(Integer.valueOf(enitity.getHandsize())); //默认为组码数量
                }
            }
        }
        enitity.setColors(colors);
        mDataList.set(position, enitity);
        setAdapter();
        initNumber();
    }

    /**
     * Adds up the quantities of ticked colours under ticked goods, plus the committed iCurAmount.
     * Example: colours of 6 and 12 ticked with 10 committed shows 28 and stores 28 in iAddAmount.
     */
    private void initNumber() {
        int selectNumber = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isSelect()) {
                for (int k = 0; k < mDataList.get(i).getColors().size(); k++) {
                    SelectWholeGoodsColorEnitity color = mDataList.get(i).getColors().get(k);
                    if (color.isSelect()) {
                        selectNumber += color.getSelectNumber();
                    }
                }
            }
        }
        btnSave.setText(String.format(getString(R.string.common_text_sale_save_number), iCurAmount + selectNumber));
        iAddAmount = iCurAmount + selectNumber;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String code = data.getStringExtra("code");
                    if (!StringUtil.isEmpty(code)) {
                        mEtSearch.setText(code);
                        mSearchName = code;
                        mCurPageIndex = 1;
                        mIsCodeScan = true;
                        mOriginList.addAll(mDataList);
                        mDataList.clear();
                        initNumber();
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        SelectSaleReturnWholeGoodsActivity.super.hideSoftInput(SelectSaleReturnWholeGoodsActivity.this);
                    }
                    break;
            }
        }
    }
}
