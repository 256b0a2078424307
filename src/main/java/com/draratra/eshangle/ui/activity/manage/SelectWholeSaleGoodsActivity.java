/*
 * Lets the user search wholesale goods, choose colors with quantities and prices, and return the
 * accumulated choices to the calling activity. A typed search, a scan result or an intent code
 * sets mSearchName and posts a background message. handleBackgroundMessage then calls getList,
 * whose HTTP callback posts a UI message; handleUiMessage parses the list, caps each discount by
 * the client's, prices the colors in switchListData and shows them through setAdapter. Adapter
 * callbacks edit mDataList in place and initNumber keeps the save button's running total.
 * setResult validates the current selection and merges it into selGoods, which the save button
 * returns.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.listener.ISelectWholeGoodsListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.adapter.SelectWholeSaleGoodsAdapter;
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
 * 选择批发商品
 */

public class SelectWholeSaleGoodsActivity extends BaseSwipeWorkerFragmentActivity implements ISelectWholeGoodsListener
{
    // msg.what
    private static final int MSG_BACK_GET_LIST = 1;
    /**
     * Background codes start a request through getList: MSG_BACK_GET_LIST passes type 1 for a
     * fresh first page, MSG_BACK_LOAD_MORE_LIST passes type 2 for the next page.
     */
    private static final int MSG_BACK_LOAD_MORE_LIST = 2;
    /**
     * UI codes carry the request's outcome back to handleUiMessage; which failed/success pair is
     * used follows the type that was passed to getList.
     */
    private static final int MSG_UI_GET_LIST_FAILED = 3;
    private static final int MSG_UI_GET_LIST_SUCCESS = 4;
    private static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 5;
    private static final int MSG_UI_LOAD_MORE_LIST_FAILED = 6;

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvSend;
    private EditText mEtSearch;

    private ImageView mIvClear;

    private View mHeadView;
    private LoadMoreFtView mFootview;

    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;

    private TipsLayout mTlLoading;

    private SelectWholeSaleGoodsAdapter mAdapter;

    /**
     * Page number sent with each request; it is reset to 1 for every new query and advanced only
     * after a successful response, so a failed load-more asks for the same page again.
     */
    private int mCurPageIndex = 1;

    /**
     * The adapter is built over this very list, so it is cleared and refilled in place and never
     * reassigned; notifyDataSetChanged in setAdapter then picks up the change.
     */
    private List<SelectWholeGoodsEnitity> mDataList;
    /**
     * Receives the rows of the current list just before a new typed search or a scan clears
     * mDataList.
     */
    private List<SelectWholeGoodsEnitity> mOriginList;

    /**
     * Query passed to every request; it is set from the intent, the search field or a scan, and
     * emptied by the clear icon or the continue button.
     */
    private String mSearchName = "";

    /**
     * True when the activity opens with a code; at startup it makes the first query run at once
     * instead of showing an empty list with a prompt.
     */
    private boolean mIsCodeScan = false;

    /**
     * Prices entered per color, keyed as goodsId=svId, so setAdapter can put them back after
     * switchListData has overwritten the prices of a reloaded list.
     */
    private HashMap<String, Double> mPriceMap;

    /**
     * Choices accumulated across searches; each entry holds exactly one color, and setResult
     * merges entries that share a goods ID and svId.
     */
    private ArrayList<SelectWholeGoodsEnitity> selGoods = new ArrayList<>();

    private ClientEnitity mClientEnitity;

    private TextView mTvSubmit;

    private Button btnSave;

    /**
     * Quantity already committed to selGoods; initNumber adds the current list's selected
     * quantities to it and stores the sum in iAddAmount, which becomes iCurAmount after a
     * successful commit.
     */
    private int iCurAmount = 0;
    private int iAddAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_select);
        initViewData();
    }

    @SuppressWarnings("deprecation")
    private void initViewData()
    {
        // A non-empty code extra means the caller already has a code, so the first query is sent
        // right away with it.
        mSearchName = getIntent().getStringExtra("code");
        // Client whose discount caps each goods discount when a list arrives; handleUiMessage
        // calls it for every row, so callers must pass it.
        mClientEnitity = (ClientEnitity) getIntent().getSerializableExtra("client");
        if(!StringUtil.isEmpty(mSearchName))
            mIsCodeScan = true;

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvSend = (ImageView) findViewById(R.id.iv_add);
        btnSave = (Button)findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        mIvSend.setVisibility(View.VISIBLE);
        mIvSend.setOnClickListener(this);
        mIvSend.setImageResource(R.drawable.ic_scan_add_goods);

        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        // Starts at zero; the running total is later written by initNumber to btnSave, not to this
        // view.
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

        mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
        mListView.addHeaderView(mHeadView);

        mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
        mEtSearch.setHint("商品名称/编号/条形码");
        mEtSearch.setText(mSearchName);

        // 加载更多的footview
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        // The retry callback here and the middle-item listener below request the next page with
        // the same steps.
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain()
        {
            @Override
            public void loadDataAgain()
            {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        mListView.addFooterView(mFootview);
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener()
        {
            @Override
            public void onMiddleVisible()
            {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });

        mTvTitle.setText(getString(R.string.manage_sale_select_wholesale_goods));

        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener()
        {
            @Override
            public void onTipLayoutClick(int btnId)
            {
                switch (btnId)
                {
                    case R.id.layout_load_faile:
                        // Retry after a failed first load repeats the query at the current page
                        // index.
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;
                    default:
                        break;
                }
            }
        });

        // Created before the search listener can run, because both the typed search and the scan
        // result move mDataList's rows into it.
        if (mOriginList == null)
        {
            mOriginList = new ArrayList<>();
        }

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the IME send action or the Enter key starts a search; other actions fall
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    // The query is read first, because the PDA branch below empties the field.
                    String query = mEtSearch.getText().toString().trim();

                    // On a PDA each search first commits the current selection and carries the
                    // running total forward, then clears the field for the next entry. A selection
                    // that fails validation stops the search so it can be corrected.
                    if(EshangleApplication.isPDA)
                    {
                        // The search stops only when the commit fails while some color is still
                        // selected; with nothing selected the search goes ahead whatever setResult
                        // returns.
                        if(!setResult() && hasSelectedColor())
                            return false;
                        // Carries the committed total forward, so later selections add on top of
                        // it.
                        iCurAmount = iAddAmount;

                        initNumber();

                        mEtSearch.setText("");
                    }
                    mSearchName = query;
                    // A new query always starts from the first page and is no longer treated as a
                    // scan.
                    mCurPageIndex = 1;
                    mIsCodeScan = false;

                    // Rows are moved aside and the list emptied, so the response replaces the list
                    // instead of appending to it.
                    mOriginList.addAll(mDataList);
                    mDataList.clear();
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                    SelectWholeSaleGoodsActivity.super.hideSoftInput(SelectWholeSaleGoodsActivity.this);
                }
                return false;
            }
        });

        // Must exist before setAdapter below hands it to the adapter.
        if (mDataList == null)
        {
            mDataList = new ArrayList<>();
        }

        if(mPriceMap == null)
            mPriceMap = new HashMap<String, Double>();

        // Without a code the list starts empty with a prompt in the footer; with one the query is
        // sent now and setAdapter runs when the response arrives.
        if(!mIsCodeScan)
        {
            setAdapter();
            mFootview.setText("请查询商品");
        }
        else
        {
            mTlLoading.show(1);
            sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
        }

        Button btnContinueAdd = (Button)findViewById(R.id.btnContinueAdd);
        // findViewById returns null when the layout has no such button, so the listener is set
        // only if it exists.
        if(btnContinueAdd != null)
        {
            btnContinueAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mDataList == null) return;
                    // The screen is reset for the next goods only after the selection commits:
                    // total carried forward, query and page reset, and the empty list shown with
                    // the prompt.
                    if(setResult())
                    {
                        iCurAmount = iAddAmount;

                        mSearchName = "";
                        mCurPageIndex = 1;

                        mEtSearch.setText(mSearchName);

                        mDataList.clear();
                        setAdapter();

                        mFootview.setText("请查询商品");

                        mEtSearch.requestFocus();
                    }
                }
            });
        }

        // On a PDA the search field gets focus so input goes straight into it.
        if(EshangleApplication.isPDA)
            mEtSearch.requestFocus();
    }

    /**
     * Prepares mDataList for display and refreshes the list: rows whose checked value is "00" are
     * selected, their empty quantities default to the handsize, and prices saved in mPriceMap are
     * put back. It then recomputes the total and sets the footer, and callers run it after any
     * change to selection or after marking a validation error.
     */
    private void setAdapter()
    {
        mEtSearch.requestFocus();

        // Created once over mDataList itself; later calls only notify, which is why mDataList is
        // always changed in place.
        if (mAdapter == null)
        {
            mAdapter = new SelectWholeSaleGoodsAdapter(mDataList);
            mAdapter.setISelectWholeGoodsListener(this);
            mListView.setAdapter(mAdapter);
        }
        for (int i = 0; i < mDataList.size(); i ++)
        {
            SelectWholeGoodsEnitity enitity = mDataList.get(i);
            // A checked value of "00" forces selection each time this runs, so such a row stays
            // selected even after adapterClick toggles it off.
            if(enitity.getChecked().equals("00"))
            {
                enitity.setSelect(true);
            }
            if (enitity.isSelect())
            {
                List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
                for(int k = 0; k < colors.size(); k ++)
                {
                    SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
                    if(colorEnitity.getChecked().equals("00"))
                    {
                        // 未填数量时取组码数量
                        colorEnitity.setSelectNumber(colorEnitity.getSelectNumber() == 0 ? enitity.getHandsize() : colorEnitity.getSelectNumber());

                        colorEnitity.setSelect(true);
                    }
                    // Entered prices are keyed by goods ID and svId, e.g. goods "5" with svId "17"
                    // gives "5=17". They are re-applied whenever that goods is listed.
                    if(mPriceMap.containsKey(enitity.getGoId() + "=" + colorEnitity.getSvId()))
                    {
                        colorEnitity.setPriceNumber(mPriceMap.get(enitity.getGoId() + "=" + colorEnitity.getSvId()));

                        colors.set(k, colorEnitity);
                    }
                }
                enitity.setColors(colors);
            }
        }
        initNumber();

        mTlLoading.hide();
        // Empty results show the no-data text in the footer; otherwise the footer gets status 3.
        if(mDataList.size() == 0)
        {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        }
        else
        {
            mFootview.setStatus(3);
        }
        mAdapter.notifyDataSetChanged();

    }


    // 点击事件
    @Override
    public void onClick(View v)
    {
        // Handles the back, scan, clear and save views; btnContinueAdd has its own listener set in
        // initViewData.
        switch (v.getId())
        {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.iv_add:
            {// 扫一扫
                Intent is = new Intent(this, ScanActivity.class);
                // Request code 1 is what onActivityResult checks before reading the scanned code.
                super.startAnimationActivityForResult(is, 1);
                break;
            }
            case R.id.iv_clear:
                // Clearing an already empty field sends no request; otherwise the list is reloaded
                // from page 1 with an empty query.
                if (!mEtSearch.getText().toString().equals(""))
                {
                    mEtSearch.setText("");
                    mSearchName = "";
                    mCurPageIndex = 1;
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                }

                break;
            case R.id.btnSave:
                // Finishes only when selGoods holds something; a validation failure keeps the
                // activity open with the faulty color marked.
                if(setResult())
                {
                    Intent it = new Intent();
                    // Every entry carries one color, so the caller gets one row per goods and
                    // color.
                    it.putExtra("selects", selGoods);
                    setResult(RESULT_OK, it);
                    super.finishAnimationActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates every selected color of every selected goods in mDataList, copies each into a
     * single-color goods row, then merges those rows into selGoods. The first failing color shows
     * a toast, is marked and makes it return false before anything is merged. It returns true
     * whenever selGoods is non-empty, including choices from earlier calls when nothing in the
     * current list is selected.
     */
    private boolean setResult()
    {
        ArrayList<SelectWholeGoodsEnitity> selectList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++)
        {
            SelectWholeGoodsEnitity enitity = mDataList.get(i);
            if (enitity.isSelect())
            {
                List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
                for (int k = 0; k < colors.size(); k++) {
                    if (colors.get(k).isSelect()) {
                        SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
                        // 校验数量与售价
                        if (colorEnitity.getSelectNumber() == 0 )
                        {
                            showToast("请输入正确的商品数量");
                            colorEnitity.setAmountError(true);
                            setAdapter();
                            return false;
                        }
                        else if (colorEnitity.getSelectNumber() % enitity.getHandsize() != 0)
                        {
                            showToast("商品款号" + enitity.getGoCode() + "，数量不是组码的倍数，请修改！");
                            colorEnitity.setAmountError(true);
                            setAdapter();
                            return false;
                        }
                        else if ((colorEnitity.getPriceNumber() > -0.000001 && colorEnitity.getPriceNumber() < 0.000001) || colorEnitity.getPriceNumber() > enitity.getMarketPrice())
                        {
                            showToast("请输入正确的售价");
                            colorEnitity.setAmountError(true);
                            setAdapter();
                            return false;
                        }

                        colorEnitity.setSelectNumber(colorEnitity.getSelectNumber() == 0 ? enitity.getSizes().size() : colorEnitity.getSelectNumber());

                        List<SelectWholeGoodsColorEnitity> targetColors = new ArrayList<>();
                        targetColors.add(colorEnitity);

                        // Each copy holds one color so that entries can be merged by goods ID and
                        // svId below.
                        SelectWholeGoodsEnitity targetEnitity = new SelectWholeGoodsEnitity();
                        // 处理展示图
                        if(enitity.getImageIds() != null && enitity.getImageIds().size() > 0)
                            enitity.getImageIds().set(0, colorEnitity.getSvImage());
                        targetEnitity.setCostPrice(enitity.getCostPrice());
                        targetEnitity.setGoCode(enitity.getGoCode());
                        targetEnitity.setGoId(enitity.getGoId());
                        targetEnitity.setGoName(enitity.getGoName());
                        // Discount is the color's price over the market price, e.g. 150 on a
                        // market price of 200 gives 0.75.
                        targetEnitity.setGoodsDiscount(enitity.getColors().get(k).getPriceNumber() / enitity.getMarketPrice());
                        targetEnitity.setImageIds(enitity.getImageIds() == null ? null : new ArrayList<>(enitity.getImageIds()));
                        targetEnitity.setMarketPrice(enitity.getMarketPrice());
                        targetEnitity.setPresent(enitity.getPresent());
                        targetEnitity.setSelect(enitity.isSelect());
                        targetEnitity.setSizes(enitity.getSizes());
                        targetEnitity.setUnit(enitity.getUnit());

                        targetEnitity.setHandsize(enitity.getHandsize());
                        targetEnitity.setColorSvName(enitity.getColorSvName());
                        targetEnitity.setSizeSvName(enitity.getSizeSvName());

                        targetEnitity.setColors(targetColors);
                        selectList.add(targetEnitity);
                    }
                }
            }
        }

        // Merge step: a goods ID and svId already in selGoods take the new price and discount and
        // add the quantities, e.g. 6 already saved plus 12 now gives 18; otherwise the row is
        // appended.
        for(int i = 0; i < selectList.size(); i ++)
        {
            SelectWholeGoodsEnitity enitity = selectList.get(i);
            SelectWholeGoodsColorEnitity colorEnitity = enitity.getColors().get(0);

            boolean isExist = false;
            for(int k = 0; k < selGoods.size(); k ++)
            {
                SelectWholeGoodsEnitity select = selGoods.get(k);
                List<SelectWholeGoodsColorEnitity> selectsEnitity = select.getColors();
                SelectWholeGoodsColorEnitity selectEnitity = selectsEnitity.get(0);
                if(enitity.getGoId().equals(select.getGoId()) && colorEnitity.getSvId().equals(selectEnitity.getSvId()))
                {
                    isExist = true;
                    selectEnitity.setPriceNumber(colorEnitity.getPriceNumber());
                    selectEnitity.setSelectNumber(colorEnitity.getSelectNumber() + selectEnitity.getSelectNumber());

                    select.setGoodsDiscount(enitity.getGoodsDiscount());

                    selectsEnitity.set(0, selectEnitity);
                    select.setColors(selectsEnitity);
                    selGoods.set(k, select);
                    break;
                }
            }

            if(!isExist)
                selGoods.add(enitity);
        }

        // Refreshes the button total from the current list before reporting the result.
        initNumber();
        return selGoods.size() > 0;
    }

    // 获得商品列表
    protected void getList(final int type)
    {
        String lastId = "";
        // After a new query clears the list, lastId stays empty.
        if (mDataList != null && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getGoId();
        }
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getCommonListRequestParm(
                        "050002", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE),
                new HttpHandler<String>("", String.class)
        {
            @Override
            public void onFinish(String data, HttpError error)
            {
                // Failures carry a readable reason from HttpErrorHelper; successes carry the raw
                // response for handleUiMessage to parse.
                if (HttpErrorHelper.isRequestError(data, error))
                {
                    Message msg = new Message();
                    if (type == 1)
                    {
                        msg.what = MSG_UI_GET_LIST_FAILED;
                    }
                    else if(type == 2)
                    {
                        msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                    }
                    msg.obj = HttpErrorHelper.getRequestErrorReason(SelectWholeSaleGoodsActivity.this, data, error);
                    sendUiMessage(msg);
                }
                else
                {
                    Message msg = new Message();
                    msg.obj = data;
                    if (type == 1)
                    {
                        msg.what = MSG_UI_GET_LIST_SUCCESS;
                    }
                    else if (type == 2)
                    {
                        msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
                    }
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg)
    {
        // Runs on the worker thread; the two codes differ only in the type passed to getList.
        switch (msg.what)
        {
            case MSG_BACK_GET_LIST:
                getList(1);
                break;
            case MSG_BACK_LOAD_MORE_LIST:
                getList(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(android.os.Message msg)
    {
        switch (msg.what)
        {
            // A failed first load leaves mDataList and the page index as they were; the tips
            // layout's retry click in initViewData repeats the query.
            case MSG_UI_GET_LIST_FAILED:// 查询出错 ...
                mTlLoading.show(2);
                break;
            case MSG_UI_GET_LIST_SUCCESS:// 查询成功 ...
                // The page advances only on success, so the next load-more asks for the following
                // page.
                mCurPageIndex += 1;
                List<SelectWholeGoodsEnitity> tempList = HttpParseHelper.getInstance().parseSelectWholeGoodsListRequestResult(msg.obj.toString());

                for(int i = 0; i < tempList.size(); i ++)
                {
                    SelectWholeGoodsEnitity enitity = tempList.get(i);
                    // Each goods keeps the lower of its own discount and the client's, e.g. a
                    // client discount of 0.9 and a goods discount of 0.85 give 0.85.
                    enitity.setGoodsDiscount(mClientEnitity.getDiscount() > enitity.getGoodsDiscount() ? enitity.getGoodsDiscount() : mClientEnitity.getDiscount());
                    tempList.set(i, enitity);
                }

                // A first load replaces the list; the load-more branch below appends instead.
                mDataList.clear();
                mDataList.addAll(switchListData(tempList));
                mTlLoading.hide();
                setAdapter();
                break;
            case MSG_UI_LOAD_MORE_LIST_SUCCESS:// 加载分页数据...
                mCurPageIndex += 1;
                List<SelectWholeGoodsEnitity> tempList2 = HttpParseHelper.getInstance().parseSelectWholeGoodsListRequestResult(msg.obj.toString());

                for(int i = 0; i < tempList2.size(); i ++)
                {
                    SelectWholeGoodsEnitity enitity = tempList2.get(i);
                    enitity.setGoodsDiscount(mClientEnitity.getDiscount() > enitity.getGoodsDiscount() ? enitity.getGoodsDiscount() : mClientEnitity.getDiscount());
                    tempList2.set(i, enitity);
                }

                mDataList.addAll(switchListData(tempList2));
                // The pull-to-refresh state is ended after the rows are added.
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                break;
            case MSG_UI_LOAD_MORE_LIST_FAILED:// 加载更多数据失败 ...
                // The page index is not advanced, so the footer's retry callback asks for the same
                // page again.
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(4);
                break;

        }
    }

    /**
     * 整理数据: 拼接所有颜色的svId作为唯一ID(unique)，
     * 每个颜色(color)的priceNumber及商品的modifyPrice置为市场价乘折扣
     */
    private List<SelectWholeGoodsEnitity> switchListData(List<SelectWholeGoodsEnitity> sourceList)
    {
        // Mutates and returns the same list, and a null list comes back as null. For example,
        // svIds "17" and "18" give unique "1718", and a market price of 100 with discount 0.8
        // gives every color and the modify price 80.
        if(sourceList != null)
        {
            for(int i = 0; i < sourceList.size(); i ++)
            {
                SelectWholeGoodsEnitity goodsEnitity = sourceList.get(i);
                List<SelectWholeGoodsColorEnitity> colors = goodsEnitity.getColors();
                String unique = "";
                for(int k = 0; k < colors.size(); k ++)
                {
                    SelectWholeGoodsColorEnitity colorEnitity = colors.get(k);
                    // Overwrites any price already on the color; setAdapter puts entered prices
                    // back from mPriceMap.
                    colorEnitity.setPriceNumber(goodsEnitity.getMarketPrice() * goodsEnitity.getGoodsDiscount());
                    unique += colorEnitity.getSvId();

                    colors.set(k, colorEnitity);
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
    public void adapterClick(int id, int position)
    {
        // Toggles the whole goods; setAdapter then re-applies its defaults and refreshes the
        // total.
        SelectWholeGoodsEnitity enitity = mDataList.get(position);
        enitity.setSelect(!enitity.isSelect());
        mDataList.set(position, enitity);
        setAdapter();
        initNumber();
    }

    @Override
    public void numberChange(String colorId, int number, int position)
    {
        // The total is refreshed, but the list is not redrawn here.
        SelectWholeGoodsEnitity enitity = mDataList.get(position);
        for(int i = 0; i < enitity.getColors().size(); i ++)
        {
            List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
            // colorId为颜色的svId，找到对应颜色后修改其selectNumber
            SelectWholeGoodsColorEnitity colorEnitity = colors.get(i);
            if(colorEnitity.getSvId().equals(colorId))
            {
                colorEnitity.setSelectNumber(number);
                colors.set(i, colorEnitity);
                enitity.setColors(colors);
                mDataList.set(position, enitity);
                break;
            }
        }
        initNumber();
    }

    @Override
    public void priceChange(String colorId, double price, int position)
    {
        mPriceMap.put(mDataList.get(position).getGoId() + "=" + colorId, price);
        // A colorId equal to the goods' unique value means the price was entered for the whole
        // goods. It is then applied to every color and the discount is recomputed. A single-color
        // price is applied to that color and also kept in mPriceMap.
        if(colorId.equals(mDataList.get(position).getUnique()))
        {
            mDataList.get(position).setModifyPrice(price);
            // For example, 160 on a market price of 200 gives a discount of 0.8.
            mDataList.get(position).setGoodsDiscount(price / mDataList.get(position).getMarketPrice());

            SelectWholeGoodsEnitity enitity = mDataList.get(position);

            List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
            for(int i = 0; i < colors.size(); i ++)
            {
                mDataList.get(position).getColors().get(i).setPriceNumber(price);
            }
        }
        else
        {
            List<SelectWholeGoodsColorEnitity> colors = mDataList.get(position).getColors();
            for(int i = 0; i < colors.size(); i ++)
            {
                if(colors.get(i).getSvId().equals(colorId))
                    colors.get(i).setPriceNumber(price);
            }
        }
    }

    @Override
    public void childClick(String colorId, int id, int position)
    {// 此处id 未用
        SelectWholeGoodsEnitity enitity = mDataList.get(position);
        List<SelectWholeGoodsColorEnitity> colors = enitity.getColors();
        for(int i = 0; i < colors.size(); i ++)
        {
            SelectWholeGoodsColorEnitity colorEnitity = enitity.getColors().get(i);
            if(colorEnitity.getSvId().equals(colorId))
            {// colorId为颜色的svId，切换该颜色的选中状态
                colorEnitity.setSelect(!colorEnitity.isSelect());
                colors.set(i, colorEnitity);
                enitity.setColors(colors);

                // A newly selected color with no quantity starts at the number of sizes, e.g. 5
                // sizes gives 5; setAdapter leaves this non-zero value alone.
                if (colorEnitity.isSelect() && colorEnitity.getSelectNumber() == 0)
                {
                    colorEnitity.setSelectNumber(enitity.getSizes().size());
                }

                break;
            }
        }
        mDataList.set(position, enitity);
        setAdapter();
        initNumber();
    }

    /**
     * Whether a selected goods in the current list has a selected color.
     */
    private boolean hasSelectedColor()
    {
        // Used by the PDA search to tell a failed commit with something selected apart from one
        // with nothing selected.
        for (int i = 0; i < mDataList.size(); i++)
        {
            if (mDataList.get(i).isSelect())
            {
                List<SelectWholeGoodsColorEnitity> colors = mDataList.get(i).getColors();
                for (int k = 0; k < colors.size(); k++)
                {
                    if (colors.get(k).isSelect())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Sums the quantities of selected colors in selected goods and adds the committed total, e.g.
     * 12 committed plus colors of 6 and 6 shows 24 on the save button; the sum is kept in
     * iAddAmount for the next commit.
     */
    private void initNumber() {
        int selectNumber = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isSelect())
            {
                for (int k = 0; k < mDataList.get(i).getColors().size(); k++)
                {
                    SelectWholeGoodsColorEnitity color = mDataList.get(i).getColors().get(k);
                    if (color.isSelect())
                    {
                        selectNumber += color.getSelectNumber();
                    }
                }
            }
        }

        btnSave.setText(String.format(getString(R.string.common_text_sale_save_number), iCurAmount + selectNumber));
        iAddAmount = iCurAmount + selectNumber;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scan launched from the add icon; an empty code is ignored.
        if (resultCode == RESULT_OK && requestCode == 1)
        {
            String code = data.getStringExtra("code");
            if(!StringUtil.isEmpty(code))
            {
                mEtSearch.setText(code);
                mSearchName = code;
                mCurPageIndex = 1;
                mIsCodeScan = true;

                // Same reset as a typed search: rows moved aside, list emptied and the first page
                // requested.
                mOriginList.addAll(mDataList);
                mDataList.clear();
                mTlLoading.show(1);
                sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                SelectWholeSaleGoodsActivity.super.hideSoftInput(this);
            }
        }
    }

}
