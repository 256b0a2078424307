/*
 * Lists sale returns that await verification, supplying request parameters, parsing and the
 * adapter to the base list activity. Paging appends results and sends the last item's pkId with
 * the page index and page size. A refresh asks page 1 for enough rows to cover what is already
 * shown, then replaces the list. Tapping a row opens VerifySaleReturnActivity with request code 1.
 * A RESULT_OK result carrying the refresh flag reloads the list, and the dialog's confirm button
 * starts either picking or a reject through background messages.
 */
package com.draratra.eshangle.ui.activity.manage.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnVerifyListkEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.adapter.VerifySaleReturnAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class VerifySaleReturnListActivity extends BaseManageListActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter; paging appends to it and refresh replaces its
     * contents.
     */
    protected List<SaleReturnVerifyListkEnitity> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it is non-null when the base setup runs; the listener
        // is set afterwards because mListView comes from the base class.
        if (mDataList == null) {
            mDataList = new ArrayList<SaleReturnVerifyListkEnitity>();
        }
        super.onCreate(savedInstanceState);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.manage_sale_return_verify_list);
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected void setAdapter() {
        // The adapter is created once over the same list instance; later calls only notify it of
        // changes.
        if (mAdapter == null) {
            mAdapter = new VerifySaleReturnAdapter(mDataList);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        mTlLoading.hide();
        // An empty list shows the no-data text in the footer; otherwise the footer gets status 3.
        if (mDataList.size() == 0) {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        } else {
            mFootview.setStatus(3);
        }
    }

    @Override
    protected Hashtable<String, Object> getRequestParam() {
        // The first page sends an empty lastId; later pages send the pkId of the last loaded item.
        String lastId = "";
        if (mDataList != null && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }
        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "070007",
                mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
    }

    @Override
    protected void parseRequestListResult(String result) {
        List<SaleReturnVerifyListkEnitity> tempList = HttpParseHelper
                .getInstance().parseSaleReturnVerifyListRequestResult(result);
        // Appends the new page; the refresh path clears the list instead.
        mDataList.addAll(tempList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent it = new Intent(this, VerifySaleReturnActivity.class);
        // The position counts header views, so the header count is subtracted. With one header,
        // tapping position 1 opens item 0.
        it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
        super.startAnimationActivityForResult(it, 1);
    }

    /**
     * Reject remembers the row in mRejectPos and asks for confirmation; verify and detail open
     * their screens with that row's pkId.
     */
    @Deprecated
    private void adapterClick(int id, int position) {
        switch (id) {
            case R.id.btn_reject:
                if (mTipDialog == null) {
                    mTipDialog = new TipDialog(this, this);
                }
                mRejectPos = position;
                mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
                mTipDialog.show();
                break;
            case R.id.btn_verify:
                Intent it = new Intent(this, VerifySaleActivity.class);
                it.putExtra("id", mDataList.get(position).getPkId());
                super.startAnimationActivityForResult(it, 1);
                break;
            case R.id.btn_detail:
                it = new Intent(this, SaleOrderDetailActivity.class);
                it.putExtra("id", mDataList.get(position).getPkId());
                super.startAnimationActivity(it);
                break;
        }
    }

    /**
     * Uses the row saved in mRejectPos when the confirm dialog was opened.
     */
    @Override
    protected Hashtable getRejectRequestParam() {
        return HttpParamHelper.getInstance().getRejectRequestParm(
                "060038",
                mDataList.get(mRejectPos).getPkId());
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        // An empty list asks for 10 rows; otherwise it asks for size + 1. For example, with 25
        // loaded it asks page 1 for 26, so the reload covers every shown row.
        int i = 0;
        if (mDataList.size() == 0) {
            i = 10;
        } else {
            i = mDataList.size() + 1;
        }
        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "070007",
                mSearchName, 1, "", i);
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        List<SaleReturnVerifyListkEnitity> tempList = HttpParseHelper
                .getInstance().parseSaleReturnVerifyListRequestResult(result);
        // A null parse result keeps the current rows; otherwise the list is replaced as a whole.
        if (tempList != null) {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1 is the detail screen, which sets "refresh" only after a successful
            // verify or reject.
            if (requestCode == 1) {
                boolean refresh = data.getBooleanExtra("refresh",
                        false);
                if (refresh && mAdapter != null
                        && mPullRefreshListView != null) {
                    mPullRefreshListView.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Confirm on the tip dialog: isPicking chooses between the picking flow and the reject
            // flow, both sharing one lazily created loading dialog.
            case R.id.dialog_btn_sure:
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                if (isPicking) {
                    mLoadingDialog.setMessage("正在配货中...");
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_PICKING);
                } else {
                    mLoadingDialog.setMessage(getResources().getString(
                            R.string.dialog_tip_reject));
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_REJECT);
                }
                break;
        }
    }
}
