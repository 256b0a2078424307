/*
 * Lists brands in a paged, pull-to-refresh list by filling in the BaseListActivity hooks: request
 * parameters, parsing, adapter binding, the delete id, and the add/edit and detail targets. Each
 * paged load appends to mDataList and is keyed by the current page index and the last loaded
 * primary key. A refresh instead asks again for page one, sized to cover everything already shown,
 * and replaces the list. A receiver registered in onCreate and unregistered in onDestroy listens
 * for the brand refresh action. Tapping a row opens BrandDetailActivity with that brand's primary
 * key.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BrandEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.BrandManageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BrandManageActivity extends BaseListActivity
{
    private List<BrandEnitity> mDataList;
    
    private RefreshBroadCastReceiver mReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The list is created before super.onCreate so it already exists if base-class setup
        // reaches the hooks below, most of which read it without a null check.
        if(mDataList == null)
        {
            mDataList = new ArrayList<BrandEnitity>();
        }
        super.onCreate(savedInstanceState);
        registerBroadcast();
        mEtSearch.setHint(getString(R.string.brand_name));
    }

    private void registerBroadcast()
    {
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.brand.refresh");
        registerReceiver(mReceiver, filter);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent it = new Intent(this, BrandDetailActivity.class);
        // ListView positions count header rows, so the header count is subtracted to index
        // mDataList; with one header, position 1 maps to the first brand.
        it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
        super.startAnimationActivity(it);
    }

    @Override
    protected Class getAddEditClass()
    {
        return BrandAddEditActivity.class;
    }

    @Override
    protected String getListTitle()
    {
        return getString(R.string.setting_brand);
    }

    @Override
    protected String getDeleteDialogTip()
    {
        return getString(R.string.brand_manage_sure_delete);
    }

    @Override
    protected String getDeleteId()
    {
        // mDeletePos indexes mDataList directly, with no header offset applied.
        return mDataList.get(mDeletePos).getPkId();
    }

    @Override
    protected String getDeleteRequestCode()
    {
        return "020012";
    }
    
    @Override
    protected void setAdapter()
    {
        // The adapter wraps mDataList itself, so it is built once, and later loads need only
        // notifyDataSetChanged.
        if(mAdapter == null)
        {
            mAdapter = new BrandManageAdapter(mDataList);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        
        mTlLoading.hide();
        // An empty list shows the no-data text in the footer; otherwise the footer gets status 3.
        if(mDataList.size() == 0)
        {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        }
        else
        {
            mFootview.setStatus(3);
        }
    }

    @Override
    protected List getDataList()
    {
        return mDataList;
    }

    @Override
    protected Hashtable<String, Object> getRequestParam()
    {
        // lastId stays empty when nothing is loaded. Otherwise it is the primary key of the last
        // brand in the list, sent together with the page index.
        String lastId = "";
        if(mDataList != null && mDataList.size() > 0)
        {
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }
        return HttpParamHelper.getInstance().getCommonListRequestParm("020009", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
    }

    @Override
    protected void parseRequestListResult(String result)
    {
        List<BrandEnitity> tempList = HttpParseHelper.getInstance().parseBrandListRequestResult(result);
        // Appends rather than replaces, so each page adds to what is already shown.
        mDataList.addAll(tempList);
    }

    @Override
    protected Hashtable getRefreshRequestParam()
    {
        // Refresh requests page one with a size of 10 when the list is empty, else one more than
        // the loaded count; for example, 25 loaded brands gives a size of 26.
        int i = (mDataList.size() == 0 ? 10 : mDataList.size() + 1);
        return HttpParamHelper.getInstance().getCommonListRequestParm("020009", mSearchName, 1, "", i);
    }

    @Override
    protected void parseRefreshRequestListResult(String result)
    {
        List<BrandEnitity> tempList = HttpParseHelper.getInstance().parseBrandListRequestResult(result);
        // A null parse keeps the old list instead of clearing it.
        if(tempList != null)
        {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mReceiver != null)
        {
            unregisterReceiver(mReceiver);
        }
    }
    
    private class RefreshBroadCastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The receiver is registered only for this action. On it, setRefreshing is called only
            // when both the adapter and the pull-to-refresh view exist.
            if(intent.getAction().equals("action.brand.refresh"))
            {
                if(mAdapter != null && mPullRefreshListView != null)
                {
                    mPullRefreshListView.setRefreshing(false);
                }
            }
        }
    }
}
