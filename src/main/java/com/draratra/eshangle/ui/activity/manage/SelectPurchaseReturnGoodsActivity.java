/*
 * Lets the user pick goods for a purchase return: it searches and pages a server list filtered by
 * the supplier passed in, and returns the accumulated picks to the caller. List requests are
 * queued as background messages and run through getList. Its callback posts success or failure
 * messages to handleUiMessage, which fills mDataList, the one list the adapter is bound to.
 * Tapping a row opens an amount screen; its result is written onto that row, merged into selGoods
 * by goods id plus goodsSvName, and the footer total is rebuilt. Typed or scanned searches restart
 * at page 1 and park the current rows in mOriginList, which the clear button restores.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnAmountActivity;
import com.draratra.eshangle.ui.adapter.SelectPurchaseReturnGoodsAdapter;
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
 * @Description: 选择退货商品
 */
public class SelectPurchaseReturnGoodsActivity extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Background message codes; handleBackgroundMessage turns them into getList(1) for a fresh
     * first page and getList(2) for the next page.
     */
    private static final int MSG_BACK_GET_LIST = 1;
    private static final int MSG_BACK_LOAD_MORE_LIST = 2;

    /**
     * UI message codes posted from the getList callback; which pair is used depends on the type
     * passed to getList, and handleUiMessage consumes them.
     */
    private static final int MSG_UI_GET_LIST_FAILED = 4;
    private static final int MSG_UI_GET_LIST_SUCCESS = 5;
    private static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 6;
    private static final int MSG_UI_LOAD_MORE_LIST_FAILED = 7;

    /**
     * Request code for the amount screen opened from onItemClick; the scanner uses the literal 1
     * instead, and onActivityResult tells the two results apart by these values.
     */
    private final static int REQUEST_CODE_SELECT_AMOUNT_CODE = 7;

    /**
     * Goods picked so far, seeded from the caller's "selGoods" extra and returned under the same
     * key on save; entries are matched by goId together with goodsSvName, so one goods id can be
     * held once per goodsSvName.
     */
    private ArrayList<PurchaseReturnGoodsListEnitity> selGoods;  //已经选择的商品

    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private View mHeadView;
    private LoadMoreFtView mFootview;
    private TextView mTvSubmit;
    private ImageView mIvBack;
    private ImageView mIvSend;
    private Button btnSave;

    private BaseAdapter mAdapter;
    private TextView mTvTitle;
    private TipsLayout mTlLoading;

    private EditText mEtSearch;
    private ImageView mIvClear;

    /**
     * Page requested next; it starts at 1, is reset to 1 for every new search or scan, and is
     * raised after each successful response, first page or more.
     */
    private int mCurPageIndex = 1;
    private String mSearchName = "";

    private boolean mIsCodeScan = false;

    /**
     * The only list the adapter is built on, so it is always changed in place with clear and
     * addAll rather than replaced; a new list object would never reach the adapter.
     */
    private List<PurchaseReturnGoodsListEnitity> mDataList;

    /**
     * Rows parked here before a search or scan empties mDataList; the clear button copies them
     * back without a network call.
     */
    private List<PurchaseReturnGoodsListEnitity> mOriginList;

    /**
     * Index into mDataList of the row last opened for amount entry; onActivityResult writes the
     * amount result to this row, so it must be set before that screen returns.
     */
    private int iCurSelPosition = -1; // 当前选择的位置

    /**
     * Chosen from the "orderType" extra in initViewData and sent with every list request; inside
     * onActivityResult a parameter of the same name hides this field.
     */
    private String requestCode = ""; //接口请求码

    //选中的供应商
    private SupplierEnitity mSupplierEnitity;

    private HashMap<Integer, Double> mPriceMap;

    private int iTotalAmount = 0;  //商品总手数

    private int purchaseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);

        initViewData();
    }

    /**
     * Reads the launch extras, wires views and listeners, and queues the first list request. A
     * "supplier" extra is needed in practice, because getList reads its corp code and customer
     * type without a null check.
     */
    private void initViewData() {
        mSearchName = getIntent().getStringExtra("code");
        purchaseType = getIntent().getIntExtra("orderType", 0);
        mSupplierEnitity = (SupplierEnitity) getIntent().getSerializableExtra("supplier");
        if (!StringUtil.isEmpty(mSearchName)) {
            mIsCodeScan = true;
        }

        // An orderType of 2 selects one request code; any other value, including the default 0,
        // selects the other.
        if (purchaseType == 2) {
            requestCode = "050019";
        } else {
            requestCode = "050020";
        }

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvSend = (ImageView) findViewById(R.id.iv_add);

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
        mListView.setOnItemClickListener(this);

        //搜索组件初始化
        mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
        // The search box lives in a list header, so it scrolls with the rows and the list counts
        // it as a row when reporting positions.
        mListView.addHeaderView(mHeadView);
        mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
        mEtSearch.setHint("商品名称/编号/条形码");
        mEtSearch.setText(mSearchName);

        //脚部加载更多
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        // Retrying from the footer asks for the next page again with the same page index and last
        // id, since a failed load changes neither.
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {
            @Override
            public void loadDataAgain() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });

        //listview滚动到中间加载更多
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
        // When the list reports its middle item visible, the footer shows loading and the next
        // page is requested, so loading can begin before the bottom is reached.
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });


        mTvTitle.setText("选择采购退货商品");

        //网络加载布局单击事件
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
            @Override
            public void onTipLayoutClick(int mID) {
                switch (mID) {
                    // The failure layout doubles as a retry button that repeats the first-page
                    // request.
                    case R.id.layout_load_faile:
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;
                    default:
                        break;
                }
            }
        });

        if (mOriginList == null) {
            mOriginList = new ArrayList<PurchaseReturnGoodsListEnitity>();
        }

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the send action or an Enter key event; a blank query is ignored, and
                // returning false leaves the event to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String query = mEtSearch.getText().toString().trim();
                    if (!StringUtil.isEmpty(query)) {
                        mSearchName = query;
                        mCurPageIndex = 1;
                        mIsCodeScan = false;
                        // Current rows move to mOriginList before mDataList is cleared so the
                        // clear button can bring them back; the page index is reset so the search
                        // starts at page 1.
                        mOriginList.addAll(mDataList);
                        mDataList.clear();
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        hideSoftInput(SelectPurchaseReturnGoodsActivity.this);
                    }
                }
                return false;
            }
        });

        if (mPriceMap == null) {
            mPriceMap = new HashMap<Integer, Double>();
        }

        // mDataList and selGoods must exist before the first request is queued below, because the
        // success handler clears mDataList and walks selGoods with no null checks.
        if (mDataList == null) {
            mDataList = new ArrayList<PurchaseReturnGoodsListEnitity>();
        }

        selGoods = (ArrayList<PurchaseReturnGoodsListEnitity>) getIntent().getSerializableExtra("selGoods"); //获取上一个界面已选择的商品
        if (selGoods == null) {
            selGoods = new ArrayList<PurchaseReturnGoodsListEnitity>();
        }

        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

        final Button btnContinueAdd = (Button) findViewById(R.id.btnContinueAdd);
        // The continue button may be absent from this layout, hence the null check; when present
        // it clears the query and rows, and its footer prompt is set after setAdapter because
        // setAdapter writes the no-data text for an empty list.
        if (btnContinueAdd != null) {
            btnContinueAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataList != null) {
                        mSearchName = "";
                        mCurPageIndex = 1;
                        mEtSearch.setText(mSearchName);
                        mDataList.clear();
                        setAdapter();
                        mFootview.setText("请查询商品");
                    }
                }
            });
        }
    }

    /**
     * Binds the adapter to mDataList only once, hides the loading layout, and sets the footer to
     * the no-data text when the list is empty or to status 3 otherwise, then refreshes the rows.
     */
    private void setAdapter() {
        //listview数据处理
        if (mAdapter == null) {
            mAdapter = new SelectPurchaseReturnGoodsAdapter(mDataList);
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
                finishAnimationActivity();
                break;
            case R.id.iv_add:
                Intent is = new Intent(this, ScanActivity.class);
                // The scanner's result comes back to onActivityResult under request code 1.
                startAnimationActivityForResult(is, 1);
                break;
            // Clearing the query restores the parked rows locally; it does not reset mSearchName
            // or the page index, so a later load-more continues the last search.
            case R.id.iv_clear:
                mEtSearch.setText("");
                mDataList.clear();
                mDataList.addAll(mOriginList);
                setAdapter();
                break;
            // Save returns the whole selGoods list under "selGoods" with RESULT_OK; the back
            // button finishes without setting a result.
            case R.id.btnSave:
                Intent it = new Intent();
                it.putExtra("selGoods", selGoods);
                setResult(Activity.RESULT_OK, it);
                finishAnimationActivity();
                break;
            default:
                break;
        }
    }


    /**
     * 方法描述：请求列表数据
     *
     * @param type 1表示刷新加载，2表示加载更多
     * @return void
     * @Title: getList
     */
    protected void getList(final int type) {
        // Paging sends both the page index and the goId of the last row held; on a fresh search
        // mDataList has been emptied first, so lastId stays the empty string.
        String lastId = "";
        if (mDataList != null && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getGoId();
        }

        AsyncHttpTask.post(
                Config.HTTP_URL,
                HttpParamHelper.getInstance().getPurchaseListRequestParm(requestCode, mSearchName, mCurPageIndex,
                        lastId, Config.DEFAULT_PAGE_SIZE, mSupplierEnitity.getCorpCode(), mSupplierEnitity.getCusType()),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        // Either outcome is posted as a UI message, with the error reason or the
                        // raw response in obj; type 1 maps to the first-page codes and type 2 to
                        // the load-more codes.
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            if (type == 1) {
                                msg.what = MSG_UI_GET_LIST_FAILED;
                            } else if (type == 2) {
                                msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                            }

                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    SelectPurchaseReturnGoodsActivity.this, data, error);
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
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            // A first page replaces the rows; each row whose goId and goodsSvName match a picked
            // goods is then marked selected and given that goods's colors, so earlier picks show
            // as chosen.
            case MSG_UI_GET_LIST_SUCCESS:
                mCurPageIndex++;
                List<PurchaseReturnGoodsListEnitity> tempList = HttpParseHelper.getInstance()
                        .parseSelectPurchaseReturnGoodsListRequestResult(msg.obj.toString());

                mDataList.clear();
                mDataList.addAll(tempList);

                //进入界面后，默认已经选的商品
                int iTotalAmount = 0;
                for (int i = 0; i < selGoods.size(); i++) {
                    int intValue = Integer.valueOf(selGoods.get(i).getSvNumber());
                    iTotalAmount += (Integer.valueOf(selGoods.get(i).getHandsize()) * intValue);

                    for (int j = 0; j < mDataList.size(); j++) {
                        if (mDataList.get(j).getGoId().equals(selGoods.get(i).getGoId())
                                && mDataList.get(j).getGoodsSvName().equals(selGoods.get(i).getGoodsSvName())) {
                            mDataList.get(j).setSelect(true);
                            mDataList.get(j).setColors(selGoods.get(i).getColors());
                        }
                    }
                }
                // 更新底部的商品总手数
                mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), iTotalAmount));

                mTlLoading.hide();
                setAdapter();
                break;
            case MSG_UI_GET_LIST_FAILED:
                // Status 2 shows the failure layout, whose click retries the first page.
                mTlLoading.show(2);
                break;
            case MSG_UI_LOAD_MORE_LIST_SUCCESS:
                // The next page is appended to the held rows and the pull-to-refresh state is
                // ended; a failure instead leaves the page index unchanged and sets status 4, so a
                // footer retry asks for the same page.
                mCurPageIndex++;

                List<PurchaseReturnGoodsListEnitity> tempMoreList = HttpParseHelper.getInstance()
                        .parseSelectPurchaseReturnGoodsListRequestResult(msg.obj.toString());
                mDataList.addAll(tempMoreList);

                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                mFootview.setStatus(3);
                break;
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            // Scanner result: a non-empty code becomes the new query exactly as a typed search
            // does, parking the current rows and restarting at page 1.
            if (requestCode == 1) {
                String code = data.getStringExtra("code");

                if (!StringUtil.isEmpty(code)) {
                    mEtSearch.setText(code);
                    mSearchName = code;
                    mCurPageIndex = 1;
                    mIsCodeScan = true;
                    mOriginList.addAll(mDataList);
                    mDataList.clear();
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                    hideSoftInput(SelectPurchaseReturnGoodsActivity.this);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_AMOUNT_CODE) {
                ArrayList<PurchaseReturnSaveDetailEnitity> tempList = (ArrayList) data.getSerializableExtra("details");
                ArrayList<GoodsColorEnitity> colors = (ArrayList<GoodsColorEnitity>) data.getSerializableExtra("colors");

                //将购买信息分别存放在集合和实体类中并处理
                int iAmount = 0;
                for (PurchaseReturnSaveDetailEnitity detail : tempList) {
                    if (detail.getSvNumber() != 0) {
                        iAmount += Integer.valueOf(detail.getSvNumber());
                    }
                }

                boolean isExist = false;
                int iExistPos = -1;

                if (tempList != null) {
                    // Writes the result onto the row at iCurSelPosition, the one clicked in
                    // onItemClick.
                    mDataList.get(iCurSelPosition).setDetails(tempList);
                    mDataList.get(iCurSelPosition).setSelect(true);
                    mDataList.get(iCurSelPosition).setColors(colors);
                    mDataList.get(iCurSelPosition).setSvNumber(iAmount);
                }

                // iExistPos is raised before each comparison, so on a match it holds that entry's
                // index; with picks [A, B] and the row matching B it ends at 1 and B is replaced.
                // Without a match the row is appended instead.
                for (PurchaseReturnGoodsListEnitity goods : selGoods) {
                    iExistPos++;
                    if (goods.getGoId().equals(mDataList.get(iCurSelPosition).getGoId())
                            && goods.getGoodsSvName().equals(mDataList.get(iCurSelPosition).getGoodsSvName())) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    // 添加选择的商品
                    selGoods.add(mDataList.get(iCurSelPosition));
                } else if (iExistPos != -1) {
                    // 操作已包含的商品
                    selGoods.set(iExistPos, mDataList.get(iCurSelPosition));
                }

                // The total is rebuilt from every pick rather than adjusted by the change, so
                // replacing an existing entry is not counted twice.
                iTotalAmount = 0;
                for (PurchaseReturnGoodsListEnitity goods : selGoods) {
                    iTotalAmount += Integer.valueOf(goods.getSvNumber()) * Integer.valueOf(goods.getHandsize());
                }

                setAdapter();
                mTvSubmit.setText(String.format(getString(R.string.common_text_save_number), iTotalAmount));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id the list supplies, not the raw position, is kept as the index into mDataList;
        // the raw position would also count the search header row.
        iCurSelPosition = (int) id;

        Intent intent = new Intent(this, PurchaseReturnAmountActivity.class);
        // The row goes to the amount screen as "enitity"; its result comes back to
        // onActivityResult under REQUEST_CODE_SELECT_AMOUNT_CODE.
        intent.putExtra("enitity", mDataList.get(iCurSelPosition));
        startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
    }

}
