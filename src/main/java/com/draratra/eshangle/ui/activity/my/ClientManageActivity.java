/*
 * Paged client list built on BaseListActivity. List requests use code 030009 with the search text,
 * page index and the pkId of the last loaded item, and each page is appended to mDataList. A
 * refresh re-requests page 1, sized to cover every loaded row, and replaces the list. Tapping an
 * item opens ClientDetailActivity with its pkId, and deletion sends code 030012 with the pkId at
 * mDeletePos. A receiver for "action.client.refresh" is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseListActivity;
import com.draratra.eshangle.ui.adapter.ClientManageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 客户管理列表
 */
public class ClientManageActivity extends BaseListActivity
{
    private List<ClientEnitity> mDataList;

    private RefreshBroadCastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Created before super.onCreate, so the list is non-null for any of this class's callbacks
        // that the base onCreate triggers.
        if (mDataList == null)
            mDataList = new ArrayList<ClientEnitity>();

        super.onCreate(savedInstanceState);

        registerBroadcast();
    }

    private void registerBroadcast()
    {
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.client.refresh");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected Class getAddEditClass()
    {
        return ClientAddEditActivity.class;
    }

    @Override
    protected String getListTitle()
    {
        return getString(R.string.client_manage_title);
    }

    @Override
    protected String getDeleteDialogTip()
    {
        return getString(R.string.client_manage_sure_delete);
    }

    @Override
    protected String getDeleteId()
    {
        // mDeletePos is an index into mDataList, set outside this class.
        return mDataList.get(mDeletePos).getPkId();
    }

    @Override
    protected String getDeleteRequestCode()
    {
        return "030012";
    }

    @Override
    protected List getDataList()
    {
        return mDataList;
    }

    @Override
    protected void setAdapter()
    {
        if (mAdapter == null)
        {
            mAdapter = new ClientManageAdapter(mDataList);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();

        // Once data arrives, the loader is hidden. An empty list puts the no-data text in the
        // footer; otherwise the footer is set to status 3.
        mTlLoading.hide();

        if (mDataList.size() == 0)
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
    protected Hashtable<String, Object> getRequestParam()
    {
        // Empty on the first load; after that it is the pkId of the last loaded item. For example,
        // with 20 items loaded it is the pkId at index 19.
        String lastId = "";
        if (mDataList != null && mDataList.size() > 0)
            lastId = mDataList.get(mDataList.size() - 1).getPkId();

        return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName,
                mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent it = new Intent(this, ClientDetailActivity.class);
        // ListView positions count header views, so the header count is subtracted. For example,
        // with one header, position 1 maps to mDataList index 0.
        it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
        super.startAnimationActivity(it);
    }

    @Override
    protected void parseRequestListResult(String result)
    {
        List<ClientEnitity> tempList = HttpParseHelper.getInstance().parseClientListRequestResult(result);
        // Appends rather than replaces, so successive pages accumulate.
        mDataList.addAll(tempList);
    }

    @Override
    protected Hashtable getRefreshRequestParam()
    {
        // Sizes one page-1 request to refetch everything shown. An empty list asks for 10 rows;
        // with 25 loaded it asks for 26, with an empty lastId.
        int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
        return HttpParamHelper.getInstance().getCommonListRequestParm("030009", mSearchName, 1, "",
                i);
    }

    @Override
    protected void parseRefreshRequestListResult(String result)
    {
        List<ClientEnitity> tempList = HttpParseHelper.getInstance().parseClientListRequestResult(result);
        // A null parse result leaves the current list untouched; a non-null result replaces it
        // entirely.
        if (tempList != null)
        {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }

    private class RefreshBroadCastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("action.client.refresh"))
            {
                // Ignored until the adapter exists, so a broadcast that arrives before the first
                // load has no effect.
                if (mAdapter != null && mPullRefreshListView != null)
                    mPullRefreshListView.setRefreshing(false);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Guarded because the receiver is only assigned in registerBroadcast.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }
}
