/*
 * Lists the goods for one stock-alarm tab, loading them from the server with request code "030009"
 * and the current search name. The base list activity runs the flow. It asks for request
 * parameters, hands the raw response to the matching parse method, which fills mDataList, and then
 * calls setAdapter to redraw. Load-more appends the next page after the last item's id, while
 * pull-to-refresh replaces the whole list. Tapping a row opens StockAlarmDetailActivity with that
 * goods entry.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseStockSearchListActivity;
import com.draratra.eshangle.ui.adapter.StockAlarmAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class StockAlarm2Activity extends BaseStockSearchListActivity {

/*****************
 * 业务变量
 ******************/

    /** 数据集合 */
    protected List<GoodsEnitity> mDataList;

/****************
 * 核心业务区域
 ****************/
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is created before super.onCreate so that it is non-null for any base-class code
        // that runs during that call.
        if (mDataList == null) {
            mDataList = new ArrayList<GoodsEnitity>();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, StockAlarmDetailActivity.class);
        // List positions count header views, so the header count is subtracted. With one header,
        // tapping position 3 opens item 2.
        it.putExtra("enitity", mDataList.get(position - mListView.getHeaderViewsCount()));
        super.startActivity(it);
    }
    
    /**
     * 设置适配器
     */
    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            // The adapter is built once over mDataList itself, so later additions to the list show
            // after notifyDataSetChanged.
            mAdapter = new StockAlarmAdapter(mDataList);
            mListView.setAdapter(mAdapter);
        }
        
        mAdapter.notifyDataSetChanged();
        // 停止加载提示
        mTlLoading.hide();
        if (mDataList.size() == 0) {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        } else {
            mFootview.setStatus(3);
        }
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    // -------------------加载更多网络请求--------------------

    @Override
    protected Hashtable getRequestParam() {
        String lastId = "";
        if (mDataList != null && mDataList.size() > 0) {
            // The pkId of the last loaded item tells the server where the next page starts. An
            // empty list sends an empty id.
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }

        return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, mCurPageIndex, lastId,
                Config.DEFAULT_PAGE_SIZE);
    }

    @Override
    protected void parseRequestListResult(String result) {
        List<GoodsEnitity> tempList = HttpParseHelper.getInstance().parseGoodsListRequestResult(result);
        mDataList.addAll(tempList);
    }

    // -------------------顶部刷新网络请求--------------------

    @Override
    protected Hashtable getRefreshRequestParam() {
        // Refresh fetches page 1 with a page size that covers every row already shown plus one.
        // For example, 25 rows give a size of 26, and an empty list asks for 10.
        int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;

        return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, 1, "", i);
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        List<GoodsEnitity> tempList = HttpParseHelper.getInstance().parseGoodsListRequestResult(result);

        // A null parse result keeps the old rows instead of clearing the list.
        if (tempList != null) {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }

}
