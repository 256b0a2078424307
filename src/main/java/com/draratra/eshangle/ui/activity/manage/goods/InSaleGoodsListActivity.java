/*
 * Shows the goods list for request code "050007" on top of BaseManageListActivity, which this
 * class feeds with a title, paging and refresh parameters, the parsed rows in mDataList and an
 * InOutSaleGoodsAdapter in mode 1. Row buttons arrive in adapterClick, which records iCurPosition
 * and then either opens an edit screen or sets isSoldOut and shows a shared TipDialog. Confirming
 * in onClick shows a LoadingDialog and sends a background message; handleBackgroundMessage posts
 * the status-change or delete request for the row at iCurPosition. The reply comes back as a UI
 * message that handleUiMessage turns into a toast and, on success, removal of that row.
 */
package com.draratra.eshangle.ui.activity.manage.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageListActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.adapter.InOutSaleGoodsAdapter;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 在售商品列表
 */
public class InSaleGoodsListActivity extends BaseManageListActivity
        implements AdapterView.OnItemClickListener, IAdapterClickListener {

    /**
     * 下架成功
     */
    private static final int MSG_UI_SUBMIT_SUCCESS = 0x03;
    /**
     * 下架异常
     */
    private static final int MSG_UI_SUBMIT_FAILED = 0x04;
    /**
     * 删除商品成功
     */
    private static final int MSG_UI_DELETE_SUCCESS = 0x05;
    /**
     * 删除商品失败
     */
    private static final int MSG_UI_DELETE_FAILED = 0x06;
    /**
     * 下架操作
     */
    private static final int MSG_BACK_SUBMIT = 0x01;
    /**
     * 删除操作
     */
    private static final int MSG_BACK_DELETE = 0x02;

    /**
     * 列表数据
     */
    private List<GoodsEnitity> mDataList;
    /**
     * 当前选择 item
     */
    private int iCurPosition = -1;

    /**
     * 标识下架还是删除
     */
    private boolean isSoldOut = false;

    /**
     * Sets up the list and takes an optional "code" extra as the search name before super.onCreate
     * runs, so both are already in place while the base class initialises; the search box text and
     * the item click listener are set after super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mDataList == null) {
            mDataList = new ArrayList<GoodsEnitity>();
        }

        String code = getIntent().getStringExtra("code");
        if (code != null) {
            mSearchName = code;
        }

        super.onCreate(savedInstanceState);
        // code is null when the intent carried no "code" extra, and the search box is given that
        // same value.
        mEtSearch.setText(code);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.manage_goods_in_sale);
    }

    /**
     * Returns the live list rather than a copy, so the remove calls in handleUiMessage change the
     * rows the adapter shows.
     */
    @Override
    protected List getDataList() {
        return mDataList;
    }

    /**
     * Builds the adapter only once, bound to mDataList in mode 1 with this class as its button
     * listener; every later call just notifies it. It then hides the loading layout and sets the
     * footer: an empty list shows the no-data text, otherwise status 3 is set.
     */
    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new InOutSaleGoodsAdapter(mDataList, 1);
            ((InOutSaleGoodsAdapter) mAdapter).setIAdapterClickListener(this);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();

        mTlLoading.hide();
        if (mDataList.size() == 0) {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        } else {
            mFootview.setStatus(3);
        }
    }

    /**
     * Paging request: page mCurPageIndex with Config.DEFAULT_PAGE_SIZE items, plus the pkId of the
     * last loaded item as lastId, or an empty string when nothing is loaded yet.
     */
    @Override
    protected Hashtable<String, Object> getRequestParam() {
        String lastId = "";
        if (mDataList != null && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }

        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "050007", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
    }

    /**
     * Appends each parsed page to the end of mDataList, so the last item's pkId becomes lastId for
     * the next getRequestParam call.
     */
    @Override
    protected void parseRequestListResult(String result) {
        List<GoodsEnitity> tempList = HttpParseHelper.getInstance()
                .parseGoodsListRequestResult(result);
        mDataList.addAll(tempList);
    }

    /**
     * Opens the detail page for the row whose adapter id, cast to int, indexes mDataList, passing
     * its pkId and its first image id, or null when the item has no image ids.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String goId = mDataList.get((int) id).getPkId();

        String imageUrl = null;
        if (mDataList.get((int) id).getImageIds() != null &&
                mDataList.get((int) id).getImageIds().size() > 0) {
            imageUrl = mDataList.get((int) id).getImageIds().get(0);
        }

        CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageUrl);
    }

    /**
     * No reject request is built for this list; null is returned.
     */
    @Override
    protected Hashtable getRejectRequestParam() {
        return null;
    }

    /**
     * Refresh reloads everything already shown in one request from page 1 with an empty lastId.
     * The size is 10 for an empty list, otherwise one more than the loaded count: with 25 rows
     * loaded, 26 are requested.
     */
    @Override
    protected Hashtable getRefreshRequestParam() {
        int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "050007", mSearchName, 1, "", i);
    }

    /**
     * Replaces the whole list with the refreshed rows; a null parse result leaves the current rows
     * as they were.
     */
    @Override
    protected void parseRefreshRequestListResult(String result) {
        List<GoodsEnitity> tempList = HttpParseHelper.getInstance()
                .parseGoodsListRequestResult(result);
        if (tempList != null) {
            mDataList.clear();
            mDataList.addAll(tempList);
        }
    }

    /**
     * Only a RESULT_OK reply for request code 1 whose "refresh" extra is true, with both the
     * adapter and the pull-to-refresh view present, calls setRefreshing(false); every other result
     * is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    boolean refresh = data.getBooleanExtra("refresh", false);
                    if (refresh && mAdapter != null && mPullRefreshListView != null) {
                        mPullRefreshListView.setRefreshing(false);
                    }
                    break;
            }
        }
    }

    /**
     * Stores the row position first, because the confirm handler and the response handlers later
     * reach the chosen row only through iCurPosition.
     */
    @Override
    public void adapterClick(int id, int position) {
        iCurPosition = position;

        switch (id) {
            case R.id.tv_edit_goods:
                //编辑商品
                Intent intent;
                // Items whose own value equals "1" open EditGoodsPriceActivity; all others,
                // including a null own, open EnteringGoodsActivity. Both receive the item's pkId
                // as "id".
                if (mDataList.get(position).getOwn() != null && mDataList.get(position).getOwn().equals("1")) {
                    intent = new Intent(this, EditGoodsPriceActivity.class);
                } else {
                    intent = new Intent(this, EnteringGoodsActivity.class);
                }

                intent.putExtra("id", mDataList.get(position).getPkId());
                startActivity(intent);
                break;
            case R.id.tv_sold_out:
                //弹出确认弹框
                if (mTipDialog == null) {
                    // The TipDialog is created on first use and reused for both the sold-out and
                    // the delete prompt; passing this as its listener routes its confirm button to
                    // onClick.
                    mTipDialog = new TipDialog(this, this);
                }

                // Marks the pending action as the status change; onClick reads this flag only
                // after the user confirms.
                isSoldOut = true;
                mTipDialog.setTitle(getString(R.string.manage_goods_out_tip));
                mTipDialog.show();
                break;
            case R.id.tv_del_goods:
                //弹出确认弹框
                if (mTipDialog == null) {
                    mTipDialog = new TipDialog(this, this);
                }

                // Marks the pending action as a delete, overwriting any earlier sold-out choice.
                isSoldOut = false;
                mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
                mTipDialog.show();

                break;
        }
    }

    /**
     * Calls the base handler first, then reacts only to the TipDialog's confirm button: it closes
     * the prompt, creates the LoadingDialog on first use and sends MSG_BACK_SUBMIT when isSoldOut
     * is true, MSG_BACK_DELETE otherwise.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_btn_sure:
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }

                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }

                if (isSoldOut) {
                    //下架商品
                    mLoadingDialog.setMessage("正在下架商品...");
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_SUBMIT);
                } else {
                    //删除商品
                    mLoadingDialog.setMessage("正在删除商品...");
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_DELETE);
                }

                break;
        }
    }

    /**
     * 提交商品下架
     */
    private void submit(String pkId) {
        // Posts the status-change parameters for pkId with the flag true. The callback turns the
        // outcome into a UI message: on error obj holds the reason text from HttpErrorHelper, on
        // success the raw response string.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getEditGoodsStatusRequestParm(pkId, true), new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_SUBMIT_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    InSaleGoodsListActivity.this, data, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = MSG_UI_SUBMIT_SUCCESS;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    /**
     * 提交删除商品
     */
    private void delGoods(String pkId) {
        // Deletes the goods with request code "050012" and reports through MSG_UI_DELETE_SUCCESS
        // or MSG_UI_DELETE_FAILED in the same way as submit.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getBaseDataCommonRequestParm(
                        "050012", pkId), new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_DELETE_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    InSaleGoodsListActivity.this, data, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = MSG_UI_DELETE_SUCCESS;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    /**
     * Reads the pkId at iCurPosition only when the message is handled, so the position must still
     * point at the chosen row by then.
     */
    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_SUBMIT:
                submit(mDataList.get(iCurPosition).getPkId());
                break;
            case MSG_BACK_DELETE:
                delGoods(mDataList.get(iCurPosition).getPkId());
                break;
        }
    }

    /**
     * Each reply closes the loading dialog if it is still showing and toasts the outcome; the
     * failure cases leave the list and iCurPosition unchanged.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_SUBMIT_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Next the row at iCurPosition is removed; because it is an int, remove deletes by
                // index. If it was the only row, the list becomes empty and setAdapter shows the
                // no-data footer.
                showToast("下架商品成功");

                //批量删除  现在删除一个 cur
                getDataList().remove(iCurPosition);
                setAdapter();
                break;
            case MSG_UI_SUBMIT_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("下架商品失败");
                break;
            case MSG_UI_DELETE_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // As with the status change, the deleted row is dropped by index and setAdapter
                // redraws the list and resets the footer.
                showToast(R.string.common_text_delete_success);

                //批量删除  现在删除一个 cur
                getDataList().remove(iCurPosition);
                setAdapter();
                break;
            case MSG_UI_DELETE_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("删除商品失败");
                break;
        }
    }
}
