/*
 * Shows a second stock-alarm tab with the same behaviour as StockAlarm2Activity: it pages goods
 * with request code "030009" and the search name. The base list activity asks for parameters,
 * passes each response to the matching parse method, which fills mDataList, and then calls
 * setAdapter. Load-more appends the next page after the last item's id, while refresh replaces the
 * list. A tapped row opens StockAlarmDetailActivity with that goods entry.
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

public class StockAlarm3Activity extends BaseStockSearchListActivity {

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
        // The list must exist before super.onCreate runs, so base-class code called from there
        // never sees null.
        if (mDataList == null) {
            mDataList = new ArrayList<GoodsEnitity>();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, StockAlarmDetailActivity.class);
        // Subtracting the header count maps a list position to a data index. With one header,
        // position 3 becomes item 2.
        it.putExtra("enitity", mDataList.get(position - mListView.getHeaderViewsCount()));
        super.startActivity(it);
    }
    
    /**
     * 设置适配器
     */
    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            // The adapter wraps mDataList directly and is created only once, so
            // notifyDataSetChanged is enough to show changes.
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
            // The last item's pkId marks where the next page begins. It stays empty when nothing
            // is loaded yet.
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
        // The refresh size covers the rows already loaded plus one: 40 rows request 41 from page
        // 1, and an empty list requests 10.
        int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;

        return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, 1, "", i);
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        List<GoodsEnitity> tempList = HttpParseHelper.getInstance().parseGoodsListRequestResult(result);

        // The current rows are replaced only when parsing returns a list, so a null result leaves
        // them on screen.
        if (tempList != null) {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }

}
