/*
 * Lists purchase orders for verification and opens one for editing when it is tapped, on top of
 * BaseManageListActivity. Paging requests send the page index and the pkId of the last loaded row,
 * and each page is appended to mDataList. A refresh asks for page 1 with a size large enough to
 * cover every row already shown, then replaces the list. Tapping a row starts
 * VerifyPurchaseModifyActivity with request code 1, and a result that carries the refresh flag
 * restarts pulling. Confirming the tip dialog starts either picking or rejecting in the
 * background, depending on isPicking.
 */
package com.draratra.eshangle.ui.activity.manage.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseVerifyListEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.adapter.VerifyPurchaseModifyAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 点击进去修改采购单类
 */
public class VerifyPurchaseListModifyActivity extends BaseManageListActivity implements
        AdapterView.OnItemClickListener {

    /**
     * The adapter wraps this same list instance, so the list is only changed through addAll and
     * clear, never reassigned; otherwise the adapter would keep showing stale rows.
     */
    protected List<PurchaseVerifyListEnitity> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is created before super.onCreate, so getDataList and setAdapter never see null
        // if they are called during base setup.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        super.onCreate(savedInstanceState);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.manage_verify_purchase_list);
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected void setAdapter() {
        // The adapter is built only once; later calls just notify it about changes made to the
        // shared list.
        if (mAdapter == null) {
            mAdapter = new VerifyPurchaseModifyAdapter(mDataList);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        mTlLoading.hide();
        // An empty list shows the no-data text in the footer; otherwise the footer is set to
        // status 3.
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
        // On the first page lastId stays empty; with 20 rows loaded, it becomes the pkId at index
        // 19.
        if (mDataList != null && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }
        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "070004",
                mSearchName, mCurPageIndex, lastId,
                Config.DEFAULT_PAGE_SIZE);
    }

    @Override
    protected void parseRequestListResult(String result) {
        List<PurchaseVerifyListEnitity> tempList = HttpParseHelper.getInstance()
                .parsePurchaseVerifyListRequestResult(result);
        // Each new page goes at the end, so rows stay in the order they were loaded.
        mDataList.addAll(tempList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, VerifyPurchaseModifyActivity.class);
        // The list view counts header rows in its positions, so with one header, position 3 maps
        // to data index 2.
        it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
        super.startAnimationActivityForResult(it, 1);
    }

    @Deprecated
    private void adapterClick(int id, int position) {
        switch (id) {
            case R.id.btn_reject: {
                if (mTipDialog == null) {
                    mTipDialog = new TipDialog(this, this);
                }
                // getRejectRequestParam later reads this index, so it has to be set before the
                // dialog is confirmed.
                mRejectPos = position;
                mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
                mTipDialog.show();
                break;
            }
            case R.id.btn_verify: {
                Intent it = new Intent(this, VerifySaleActivity.class);
                it.putExtra("id", mDataList.get(position).getPkId());
                super.startAnimationActivityForResult(it, 1);
                break;
            }
            case R.id.btn_detail: {
                Intent it = new Intent(this, SaleOrderDetailActivity.class);
                it.putExtra("id", mDataList.get(position).getPkId());
                super.startAnimationActivity(it);
                break;
            }
        }
    }

    @Override
    protected Hashtable getRejectRequestParam() {
        // The reject request uses the row picked earlier through mRejectPos.
        return HttpParamHelper.getInstance().getRejectRequestParm(
                mDataList.get(mRejectPos).getPkId(), "070003");
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        // The refresh loads every row in a single page-1 request, so 25 loaded rows ask for 26 and
        // an empty list asks for 10.
        int i = mDataList.size() == 0
                ? 10 : mDataList.size() + 1;
        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "070004",
                mSearchName, 1, "", i);
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        List<PurchaseVerifyListEnitity> tempList = HttpParseHelper.getInstance()
                .parsePurchaseVerifyListRequestResult(result);
        // The rows are replaced only when the parse returns a list; a null result keeps the
        // current rows.
        if (tempList != null) {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is handled, so a cancelled edit leaves the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    boolean refresh = data.getBooleanExtra("refresh", false);
                    // 修改结束后需要刷新时重新加载列表
                    if (refresh && mAdapter != null && mPullRefreshListView != null) {
                        mPullRefreshListView.setRefreshing(false);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This is the tip dialog's confirm button: it closes the dialog, creates the loading
            // dialog on first use, and then queues the background work.
            case R.id.dialog_btn_sure: {
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                // isPicking decides whether the confirm starts picking or sends the reject for
                // mRejectPos.
                if (isPicking) {
                    mLoadingDialog.setMessage("正在配货中...");
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_PICKING);
                } else {
                    mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_reject));
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_REJECT);
                }
                break;
            }
        }

    }
}
