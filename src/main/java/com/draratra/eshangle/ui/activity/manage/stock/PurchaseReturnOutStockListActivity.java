/*
 * Lists purchase-return out-stock records in a paged list built on BaseManageListActivity, which
 * calls back into these overrides for the title, data list, adapter, request parameters and result
 * parsing. Paged loads append parsed rows to mDataList. Refresh loads replace it with page 1,
 * sized to cover every row already shown. Row buttons reported by the adapter open the out-stock
 * screen, open the detail screen, or show a reject prompt. Confirming that prompt sends a
 * background message, and the reject parameters come from the row stored in mRejectPos.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseReturnOutStockListEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnDetailActivity;
import com.draratra.eshangle.ui.adapter.PurchaseReturnOutStockAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PurchaseReturnOutStockListActivity extends BaseManageListActivity implements IAdapterClickListener
{
    /**
     * Shared by the adapter, the request builders and the click handlers; it is the same list
     * object for the activity's life, filled only through addAll and clear.
     */
    protected List<PurchaseReturnOutStockListEnitity> mDataList;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Created before super.onCreate, so any callback the base class makes during its own
        // creation already sees a non-null list.
        if(mDataList == null)
        {
            mDataList = new ArrayList<PurchaseReturnOutStockListEnitity>();
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected String getListTitle()
    {
        return getString(R.string.manage_purchase_out_stock);
    }
    
    @Override
    protected List getDataList()
    {
        return mDataList;
    }
    
    @Override
    protected void setAdapter()
    {
        if(mAdapter == null)
        {
            // The adapter is built once around mDataList itself, so later addAll or clear calls
            // show up after notifyDataSetChanged without making a new adapter.
            mAdapter = new PurchaseReturnOutStockAdapter(mDataList);
            ((PurchaseReturnOutStockAdapter)mAdapter).setIAdapterClickListener(this);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        mTlLoading.hide();
        // An empty list shows the footer with the no-data text; otherwise the footer is given
        // status 3.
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
    protected Hashtable<String, Object> getRequestParam()
    {
        // lastId is the pkId of the last loaded row, or an empty string before anything is loaded;
        // it goes out with the current page index and the default page size.
        String lastId = "";
        if(mDataList != null && mDataList.size() > 0)
        {
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }
        return HttpParamHelper.getInstance().getCommonListRequestParm("060039",
                mSearchName,
                mCurPageIndex,
                lastId,
                Config.DEFAULT_PAGE_SIZE);
    }
    
    @Override
    protected void parseRequestListResult(String result)
    {
        List<PurchaseReturnOutStockListEnitity> tempList = HttpParseHelper.getInstance()
                .parsePurchaseReturnOutStockListRequestResult(result);
        // Appends the parsed rows to the rows already shown.
        mDataList.addAll(tempList);
    }
    
    @Override
    public void adapterClick(int id, int position)
    {
        switch (id)
        {
            // The row's pkId goes to the out-stock screen under "id"; this class's
            // onActivityResult only reacts to request code 299, not 300.
            case R.id.btn_delivery :
                Intent it = new Intent(this, PurchaseReturnOutStockActivity.class);
                it.putExtra("id", mDataList.get(position).getPkId());
                super.startAnimationActivityForResult(it, 300);
                break;
            case R.id.btn_reject :
                // The row is remembered for getRejectRequestParam, and isPicking is cleared so the
                // confirm button takes the reject branch in onClick.
                mRejectPos = position;
                isPicking = false;
                if(mTipDialog == null)
                {
                    // Built once and reused, with this activity as its listener, so the dialog's
                    // sure button reaches onClick below.
                    mTipDialog = new TipDialog(this, this);
                }
                mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
                mTipDialog.show();
                break;
            case R.id.rl_detail :
                Intent it1 = new Intent(this, PurchaseReturnDetailActivity.class);
                it1.putExtra("id", mDataList.get(position).getPkId());
                super.startAnimationActivityForResult(it1, 299);
                break;
            default :
                break;
        }
    }
    
    @Override
    protected Hashtable getRejectRequestParam()
    {
        // Reads the row saved by the last reject click, so the reject request targets the row
        // whose button opened the prompt.
        return HttpParamHelper.getInstance().getRejectRequestParm(mDataList.get(mRejectPos).getPkId(), "060042");
    }
    
    @Override
    protected Hashtable getRefreshRequestParam()
    {
        // The refresh size covers everything already loaded in one page-1 request: 10 when empty,
        // else size + 1, e.g. 25 rows loaded gives 26.
        int i = 0;
        if(mDataList.size() == 0)
        {
            i = 10;
        }
        else
        {
            i = mDataList.size() + 1;
        }
        return HttpParamHelper.getInstance().getCommonListRequestParm("060039",
                mSearchName,
                1,
                "",
                i);
    }
    
    @Override
    protected void parseRefreshRequestListResult(String result)
    {
        List<PurchaseReturnOutStockListEnitity> tempList = HttpParseHelper.getInstance()
                .parsePurchaseReturnOutStockListRequestResult(result);
        // A null parse result leaves the current rows as they are; otherwise the list is replaced
        // in place so the adapter keeps the same list.
        if(tempList != null)
        {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode)
        {
            case Activity.RESULT_OK :
                switch (requestCode)
                {
                    // The detail screen signals a change with the "refresh" extra; when it is set
                    // and the list is ready, setRefreshing is called on the pull-to-refresh list.
                    case 299 :// 当从详情页返回刷新
                        boolean refresh = data.getBooleanExtra("refresh", false);
                        if(refresh && mAdapter != null && mPullRefreshListView != null)
                        {
                            mPullRefreshListView.setRefreshing(false);
                        }
                        break;
                }
                break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.dialog_btn_sure :
                // The prompt is closed before the loading dialog takes its place.
                if(mTipDialog != null && mTipDialog.isShowing())
                {
                    mTipDialog.dismiss();
                }
                if(mLoadingDialog == null)
                {
                    mLoadingDialog = new LoadingDialog(this);
                }
                // isPicking decides which background job the confirm button starts: MSG_BACK_PICKING, otherwise
                // MSG_BACK_REJECT.
                if(isPicking)
                {
                    mLoadingDialog.setMessage("正在配货中...");
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_PICKING);
                }
                else
                {
                    mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_reject));
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_REJECT);
                }
                break;
            default :
                break;
        }
    }
    
}
