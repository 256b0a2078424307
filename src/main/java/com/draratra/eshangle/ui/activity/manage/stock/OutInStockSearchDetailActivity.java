/*
 * Shows one goods item's in and out stock totals above a pull-to-refresh list of its stock
 * movements, and opens a movement's detail page on tap. onCreate reads the goods entity and query
 * filters from the intent, initView builds the list with its header and footer, and initData fills
 * the goods summary. getDetail posts the query and turns the reply into a UI message;
 * handleUiMessage parses it through onParseDetailResult into mDetailEnitity and refreshes the list
 * via setAdapter. page is never changed, so every getDetail call asks for the first page at the
 * current pageSize and the result replaces the list.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsStockEnitity;
import com.draratra.eshangle.data.enitity.OutInStockDetailEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.adapter.GoodsOutInStockDetailAdapter;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 出入库查询-商品详情
 */
public class OutInStockSearchDetailActivity extends BaseManageDetailActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private final static int MSG_BACK_GET_OUTINSTOCK_DETAIL = 0x1001;

    /**
     * Message ids sent from getDetail to handleUiMessage.
     */
    private final static int MSG_UI_GET_OUTINSTOCK_DETAIL_SUCCES = 0x1001;
    private final static int MSG_UI_GET_OUTINSTOCK_DETAIL_FAILD = 0x1002;
    private GoodsStockEnitity goodsEnitity;
    private String requestCode, keyword, last, queryType, queryDateBegin, queryDateEnd,goId;
    private int page = 1;
    /**
     * Grows by 10 on each refresh or load-more, for example 10, 20, 30, because page stays at 1
     * and a larger first page is requested instead of the next one.
     */
    private int pageSize = 10;
    /**
     * Created by the first parse and afterwards refilled in place, so the list given to the
     * adapter stays the same object.
     */
    private List<OutInStockDetailEnitity> mDetailEnitity;
    protected LoadMoreFtView mFootview;
    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mListView;
    protected BaseAdapter mAdapter;
    private DisplayImageOptions mDisplayImageOptions;

    private ImageView imvGoods;
    private TextView tvName, tvStyle, tvStandard, tvOutTotal, tvInTotal;

    /**
     * 商品详情
     */
    protected View mHeadView;

    /**
     * 我的仓库编码
     */
    private DisplayItem mMyStockCode;
    /**
     * 销售单号编码
     */
    private DisplayItem mMySaleCode;
    /**
     * 库存操作时间
     */
    private DisplayItem mMyStockTime;
    /**
     * 仓库
     */
    private DisplayItem mMyStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All extras are read before super.onCreate, so the fields are already set when the base
        // class's onCreate runs.
        Intent it = getIntent();
        goId = it.getStringExtra("id");
        queryDateBegin = it.getStringExtra("queryDateBegin");
        queryDateEnd = it.getStringExtra("queryDateEnd");
        queryType = it.getStringExtra("queryType");
        goodsEnitity = (GoodsStockEnitity) it.getSerializableExtra("enitity");
        // The goods entity extra is required, since getGoId on a missing extra throws a
        // NullPointerException; its id replaces the id extra read above.
        goId = goodsEnitity.getGoId();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_outin_stock_detail);
        initView();
        // initData must follow initView, since it writes into the views that initView binds.
        initData();

    }

    /**
     * 显示商品数据
     */
    private void initData() {
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
        // Removes the search header that initView added, so the list starts with movement rows;
        // onItemClick still offsets positions by getHeaderViewsCount.
        mListView.removeHeaderView(mHeadView);
        //设置商品图片
        if (goodsEnitity.getImageIds() != null && goodsEnitity.getImageIds().size() > 0)
            mImageLoader.displayImage(Config.PICTURE_URL + goodsEnitity.getImageIds().get(0), imvGoods, mDisplayImageOptions);
        else
            imvGoods.setImageResource(R.drawable.ic_default_loading);

        tvName.setText("名称：" + goodsEnitity.getGoName());
        tvStyle.setText("款号：" + goodsEnitity.getGoCode());
        tvStandard.setText("规格：" + goodsEnitity.getColorSvName() + " " + goodsEnitity.getSizeSvName());
        tvOutTotal.setText("出库合计：" + goodsEnitity.getOutNumber());
        tvInTotal.setText("入库合计：" + goodsEnitity.getInNumber());
    }

    @Override
    protected void initView() {
        super.initView();

        imvGoods = (ImageView) findViewById(R.id.iv_goods);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvStyle = (TextView) findViewById(R.id.tv_style);
        tvStandard = (TextView) findViewById(R.id.tv_standard);
        tvOutTotal = (TextView) findViewById(R.id.tv_out_total);
        tvInTotal = (TextView) findViewById(R.id.tv_in_total);
        imvGoods.setOnClickListener(this);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;


        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setSelector(R.drawable.common_transparent);

        // Header and footer are added here, before setAdapter assigns the adapter on the first
        // successful load.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
        mListView.addHeaderView(mHeadView);

        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        // Tapping the footer to retry widens the page by ten and posts background message 257,
        // which handleBackgroundMessage passes on to the base class.
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {

            @Override
            public void loadDataAgain() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                pageSize = pageSize + 10;
                sendEmptyBackgroundMessage(257);
            }
        });
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
        // Pull-to-refresh and reaching the middle of the list both take the same step: widen
        // pageSize by ten and post message 257.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageSize = pageSize + 10;
                sendEmptyBackgroundMessage(257);
            }

        });
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                pageSize = pageSize + 10;
                sendEmptyBackgroundMessage(257);
            }

        });

    }

    @Override
    protected String getDetailTitle() {
        return getString(R.string.manage_stock_inout_search_detail);
    }

    @Override
    protected String getDetailRequestCode() {
        return "060022";
    }

    @Override
    protected void onParseDetailResult(String result) {
        List<OutInStockDetailEnitity> tmpList = HttpParseHelper.getInstance().parseOutInStockDetailRequestResult(
                result, OutInStockDetailEnitity.class);
        // Refill the existing list rather than replace it, because setAdapter builds the adapter
        // only once, from the first list object.
        if (mDetailEnitity != null) {
            mDetailEnitity.clear();
            mDetailEnitity.addAll(tmpList);
        } else {
            mDetailEnitity = tmpList;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent it = new Intent(this, GoodsStockSearchDetailActivity.class);
        // Positions count header rows, so with one header a tap at position 3 is row 2; taps on
        // headers or the footer give an index outside the list and are ignored.
        int index = arg2 - mListView.getHeaderViewsCount();
        if (mDetailEnitity == null || index < 0 || index >= mDetailEnitity.size()) {
            return;
        }
        String value = String.valueOf(mDetailEnitity.get(index).getPkId());
        it.putExtra("id", value);
        super.startActivity(it);
    }

    @Override
    protected void getDetail() {
        // Sends the query with page fixed at 1 and the current pageSize; onFinish wraps either the
        // error reason or the raw reply in a message for handleUiMessage.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getOutInStockDetailRequestParm(requestCode, keyword,
                        page, last, pageSize, queryType, goId, queryDateBegin, queryDateEnd), new HttpHandler<String>(
                        "", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_OUTINSTOCK_DETAIL_FAILD;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    OutInStockSearchDetailActivity.this, data, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = MSG_UI_GET_OUTINSTOCK_DETAIL_SUCCES;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);

    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // Success parses into mDetailEnitity before setAdapter runs, since setAdapter reads
            // the list size.
            case MSG_UI_GET_OUTINSTOCK_DETAIL_SUCCES:
                onParseDetailResult(msg.obj.toString());
                mTlLoading.hide();
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                mFootview.setStatus(3);
                break;
            // Failure leaves the existing rows untouched, ends the refresh and shows the error
            // reason as a toast.
            case MSG_UI_GET_OUTINSTOCK_DETAIL_FAILD:
                mTlLoading.show(2);
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(3);
                showToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    protected void setAdapter() {
        // The adapter is created only on the first call; later calls just notify it that the
        // shared list changed.
        if (mAdapter == null) {
            mAdapter = new GoodsOutInStockDetailAdapter(mDetailEnitity);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        mTlLoading.hide();
        // An empty result shows the footer with the no-data text; otherwise the footer is set to
        // status 3 as after every load.
        if (mDetailEnitity.size() == 0) {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        } else {
            mFootview.setStatus(3);
        }

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still handles its own views; the goods image
        // opens the goods detail page with the goods id and the first image id, or null when there
        // is none.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_goods:
                String goId = goodsEnitity.getGoId();
                String imageId = null;
                if (goodsEnitity.getImageIds() != null && goodsEnitity.getImageIds().size() > 0)
                    imageId = goodsEnitity.getImageIds().get(0);
                CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageId);
                break;
        }
    }

}
