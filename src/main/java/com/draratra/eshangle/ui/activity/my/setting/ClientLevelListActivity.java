/*
 * Lists client levels with the same paged, pull-to-refresh hooks as the brand list, using request
 * code "030001" for loading and "030004" for deleting. A receiver registered in onCreate and
 * unregistered in onDestroy handles the "action.client.level.refresh" broadcast that
 * ClientLevelAddEditActivity sends after a save. When launched with the "addClient" extra, the
 * screen acts as a picker: tapping a row returns that level's code and name as the result and
 * finishes. Otherwise a tap opens ClientLevelDetailActivity with the level's primary key.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientLevelEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.ClientLevelManageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ClientLevelListActivity extends BaseListActivity
{
    private List<ClientLevelEnitity> mDataList;
    
    private RefreshBroadCastReceiver mReceiver;
    /**
     * Set from the "addClient" extra in onCreate; it decides what a row tap does.
     */
    private boolean isAddClient = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Created before super.onCreate so it exists if base-class setup reaches the hooks below,
        // most of which read it without a null check.
        if(mDataList == null)
        {
            mDataList = new ArrayList<ClientLevelEnitity>();
        }
        super.onCreate(savedInstanceState);
        registerBroadcast();
        isAddClient = getIntent().getBooleanExtra("addClient", false);
    }

    private void registerBroadcast()
    {
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.client.level.refresh");
        registerReceiver(mReceiver, filter);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	// In picker mode the result intent carries "levelCode" and "levelName" back to the caller
    	// through setResult, and this screen finishes without starting the detail activity.
    	if(isAddClient){
    		Intent it = new Intent(this, ClientLevelDetailActivity.class);
	        it.putExtra("levelCode", mDataList.get(position - mListView.getHeaderViewsCount()).getLevelCode());
	        it.putExtra("levelName", mDataList.get(position - mListView.getHeaderViewsCount()).getLevelName());
	        ClientLevelListActivity.this.setResult(Activity.RESULT_OK, it);
	        super.finishAnimationActivity();
    	}else{
    		Intent it = new Intent(this, ClientLevelDetailActivity.class);
	        // Subtracting the header count maps list positions to mDataList; with one header,
	        // position 1 is the first level.
	        it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
	        super.startAnimationActivity(it);
    	}
    }

    @Override
    protected Class getAddEditClass()
    {
        return ClientLevelAddEditActivity.class;
    }

    @Override
    protected String getListTitle()
    {
        return getString(R.string.client_level_list_title);
    }

    @Override
    protected String getDeleteDialogTip()
    {
        return getString(R.string.client_level_sure_delete);
    }

    @Override
    protected String getDeleteId()
    {
        // mDeletePos indexes mDataList directly, without the header offset used on tap.
        return mDataList.get(mDeletePos).getPkId();
    }

    @Override
    protected String getDeleteRequestCode()
    {
        return "030004";
    }
    
    @Override
    protected void setAdapter()
    {
        // The adapter wraps mDataList itself, so it is built once and later changes need only
        // notifyDataSetChanged.
        if(mAdapter == null)
        {
            mAdapter = new ClientLevelManageAdapter(mDataList);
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
        String lastId = "";
        // lastId is empty before the first load and otherwise the last level's primary key, sent
        // with the page index.
        if(mDataList != null && mDataList.size() > 0)
        {
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }
        return HttpParamHelper.getInstance().getCommonListRequestParm("030001", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
    }

    @Override
    protected void parseRequestListResult(String result)
    {
        List<ClientLevelEnitity> tempList = HttpParseHelper.getInstance().parseClientLevelListRequestResult(result);
        // Each page is appended to the list.
        mDataList.addAll(tempList);
    }

    @Override
    protected Hashtable getRefreshRequestParam()
    {
        // Refresh asks for page one with size 10 when empty, else one more than the loaded count;
        // for example, 5 loaded levels gives a size of 6.
        int i = (mDataList.size() == 0 ? 10 : mDataList.size() + 1);
        return HttpParamHelper.getInstance().getCommonListRequestParm("030001", mSearchName, 1, "", i);
    }

    @Override
    protected void parseRefreshRequestListResult(String result)
    {
        List<ClientLevelEnitity> tempList = HttpParseHelper.getInstance().parseClientLevelListRequestResult(result);
        // A null parse keeps the current list instead of clearing it.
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
        // The receiver is unregistered only if one was registered in onCreate.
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
            if(intent.getAction().equals("action.client.level.refresh"))
            {
                // setRefreshing is called only when both the adapter and the pull-to-refresh view
                // exist.
                if(mAdapter != null && mPullRefreshListView != null)
                {
                    mPullRefreshListView.setRefreshing(false);
                }
            }
        }
    }
}
