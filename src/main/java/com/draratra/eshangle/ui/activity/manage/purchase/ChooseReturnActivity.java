/*
 * Shows a paged list of purchase entries for the user to pick one to return, built on
 * BaseListActivity, which drives loading, paging, refresh and deletion through the overrides here.
 * Page loads send request code "030009" with the last loaded id as cursor and append the parsed
 * results to mDataList. A refresh asks again for the whole shown range from page 1 and replaces
 * the list. Rows are not clickable themselves; ChooseReturnAdapter reports button taps back
 * through adapterClick, which opens the return or the detail screen.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.PurchaserBean;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.ChooseReturnAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChooseReturnActivity extends BaseListActivity implements
        IAdapterClickListener {
    
    /**
     * Backing list shared with ChooseReturnAdapter. Pages are appended to it and a refresh
     * replaces its contents in place, so the adapter keeps seeing the same list object.
     */
    protected List<PurchaserBean> mDataList;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that overrides such as getDataList and setAdapter find
        // a list if the base class calls them during its own onCreate.
        if (mDataList == null) {
            mDataList = new ArrayList<PurchaserBean>();
        }
        super.onCreate(savedInstanceState);
        // Cleared after super.onCreate, where the list view becomes available, so plain row taps
        // and long presses do nothing on this screen.
        mListView.setOnItemLongClickListener(null);
        mListView.setOnItemClickListener(null);
        mIvAdd.setVisibility(View.GONE);
    }
    
    
    
    @Override
    protected Class<?> getAddEditClass() {
        return PurchaseReturnSureActivity.class;
    }


    
    @Override
    protected String getListTitle() {
        return getString(R.string.manage_purchase_choose_return);
    }
    
    
    
    @Override
    protected String getDeleteDialogTip() {
        
        return "";
    }
    
    @Override
    protected String getDeleteId() {
        // mDeletePos is the position the base class keeps for the pending delete.
        return mDataList.get(mDeletePos).getId();
    }
    
    @Override
    protected String getDeleteRequestCode() {
        return "030012";
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    protected List getDataList() {
        return mDataList;
    }
    
    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            // Built once around mDataList; later calls only notify it that the contents changed.
            mAdapter = new ChooseReturnAdapter(mDataList);
            ((ChooseReturnAdapter) mAdapter).setIAdapterClickListener(this);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        mTlLoading.hide();
        // An empty list shows the no-data text in the footer. Otherwise the footer goes to status
        // 3, the same status INeedPurchaseActivity sets after a successful load-more.
        if (mDataList.size() == 0) {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        } else {
            mFootview.setStatus(3);
        }
    }
    
    @Override
    protected Hashtable<String, Object> getRequestParam() {
        String lastId = "";
        // The id of the last loaded entry is the paging cursor; with nothing loaded yet it stays
        // "".
        if (mDataList != null && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getId();
        }
        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "030009", mSearchName,
                mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
    }
    
    @Override
    protected void parseRequestListResult(String result) {
        List<PurchaserBean> tempList = HttpParseHelper.getInstance()
                .parsePurchaseListRequestResult(result);
        mDataList.addAll(tempList);
    }
    
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
    }
    
    @Override
    public void adapterClick(int id, int position) {
        // Only the id of the tapped button picks the screen to open.
        switch (id) {
            case R.id.btn_return:
                Intent it = new Intent(this, PurchaseReturnSureActivity.class);
                super.startAnimationActivity(it);
                break;
            // 详细
            case R.id.btn_detail:
                Intent is = new Intent(this, NewReturnDetailActivity.class);
                super.startAnimationActivity(is);
                break;
        
            default:
                break;
        }
    }
    
    @Override
    protected Hashtable getRefreshRequestParam() {
        // Asks page 1 for one more entry than is shown, or 10 when nothing is shown, so the whole
        // visible range comes back in one request. With 25 entries loaded it asks for 26.
        int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "030009", mSearchName, 1,
                "", i);
    }



    
    @Override
    protected void parseRefreshRequestListResult(String result) {
        List<PurchaserBean> tempList = HttpParseHelper.getInstance()
                .parsePurchaseListRequestResult(result);
        // A null parse result keeps the current list instead of clearing it.
        if (tempList != null) {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }
    
}
