/*
 * Shows the goods list for request code "050008" on top of BaseManageListActivity, feeding it a
 * title, paging and refresh parameters, parsed rows in mDataList and an InOutSaleGoodsAdapter in
 * mode 2. Tapping a row opens EditGoodsPriceActivity for result, while row buttons go through
 * adapterClick, which records iCurPosition and then opens an editor or sets isSoldOut and shows a
 * shared TipDialog. Confirming in onClick shows a LoadingDialog and sends a background message;
 * handleBackgroundMessage posts the put-on-sale or delete request for the row at iCurPosition, and
 * handleUiMessage toasts the reply and, on success, drops that row.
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
 * 已下架商品列表
 */
public class OutSaleGoodsListActivity extends BaseManageListActivity
        implements AdapterView.OnItemClickListener,IAdapterClickListener {

    /**
     * 上架成功
     */
    private static final int MSG_UI_SUBMIT_SUCCESS = 0x03;
    /**
     * 上架异常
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
     * 上架操作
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
     * 标识上架还是删除
     */
    private boolean isSoldOut = false;

    /**
     * The list is created before super.onCreate runs so it already exists while the base class
     * initialises; no search extra is read here, and the item click listener is set once
     * super.onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mDataList == null) {
            mDataList = new ArrayList<GoodsEnitity>();
        }
        super.onCreate(savedInstanceState);

        mListView.setOnItemClickListener(this);
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.manage_goods_out_sale);
    }

    /**
     * Returns the live list rather than a copy, so removals through getDataList() in
     * handleUiMessage change what the adapter shows.
     */
    @Override
    protected List getDataList() {
        return mDataList;
    }

    /**
     * Builds the adapter only once, bound to mDataList in mode 2 with this class as its button
     * listener; every later call just notifies it. The footer then shows the no-data text for an
     * empty list and status 3 otherwise.
     */
    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new InOutSaleGoodsAdapter(mDataList, 2);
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
     * Paging request: page mCurPageIndex with Config.DEFAULT_PAGE_SIZE items and the pkId of the
     * last loaded item as lastId, or an empty string before anything is loaded.
     */
    @Override
    protected Hashtable<String, Object> getRequestParam() {
        String lastId = "";
        if (mDataList != null && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }

        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "050008", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE);
    }

    /**
     * Appends each parsed page to the end of mDataList, which makes its last pkId the lastId for
     * the next page.
     */
    @Override
    protected void parseRequestListResult(String result) {
        List<GoodsEnitity> tempList = HttpParseHelper.getInstance()
                .parseGoodsListRequestResult(result);
        mDataList.addAll(tempList);
    }

    /**
     * Opens EditGoodsPriceActivity with "sale" false and the tapped row's pkId. position counts
     * list header views, so subtracting getHeaderViewsCount() gives the mDataList index: with one
     * header, position 3 is item 2. Request code 1 ties the reply to onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, EditGoodsPriceActivity.class);
        it.putExtra("sale", false);
        it.putExtra("id",mDataList.get(position - mListView.getHeaderViewsCount()).getPkId());
        super.startAnimationActivityForResult(it,1);
    }

    /**
     * No reject request is built for this list; null is returned.
     */
    @Override
    protected Hashtable getRejectRequestParam() {
        return null;
    }

    /**
     * Refresh reloads every row already shown in one request from page 1 with an empty lastId: 10
     * items when the list is empty, otherwise one more than the loaded count, so 12 rows loaded
     * request 13.
     */
    @Override
    protected Hashtable getRefreshRequestParam() {
        int i = mDataList.size() == 0 ? 10 :  mDataList.size() + 1;
        return HttpParamHelper.getInstance().getCommonListRequestParm(
                "050008", mSearchName, 1, "" , i);
    }

    /**
     * Replaces the whole list with the refreshed rows; a null parse result keeps the current rows.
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
     * For the reply to the editor started in onItemClick: only RESULT_OK with request code 1, a
     * true "refresh" extra and both the adapter and the pull-to-refresh view present calls
     * setRefreshing(false).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    boolean refresh = data.getBooleanExtra("refresh",false);
                    if (refresh && mAdapter != null && mPullRefreshListView != null) {
                        mPullRefreshListView.setRefreshing(false);
                    }
                    break;
            }
        }
    }

    /**
     * Stores the row position first; the confirm and response handlers reach the chosen row only
     * through iCurPosition.
     */
    @Override
    public void adapterClick(int id, int position) {
        iCurPosition = position;

        switch (id) {
            case R.id.tv_edit_goods:
                //编辑商品
                Intent intent;
                // Items whose own value equals "1" open EditGoodsPriceActivity; all others,
                // including a null own, open EnteringGoodsActivity, and both get the pkId as "id".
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
                    // The TipDialog is created on first use and shared by both prompts; this as
                    // its listener sends its confirm button to onClick.
                    mTipDialog = new TipDialog(this, this);
                }

                // On this screen a true isSoldOut selects the put-on-sale request sent as
                // MSG_BACK_SUBMIT.
                isSoldOut = true;
                mTipDialog.setTitle(getString(R.string.manage_goods_in_tip));
                mTipDialog.show();
                break;
            case R.id.tv_del_goods:
                //弹出确认弹框
                if (mTipDialog == null) {
                    mTipDialog = new TipDialog(this, this);
                }

                // Marks the pending action as a delete, overwriting any earlier put-on-sale
                // choice.
                isSoldOut = false;
                mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
                mTipDialog.show();
                break;
        }
    }

    /**
     * Runs the base handler first, then acts only on the TipDialog's confirm button: it closes the
     * prompt, creates the LoadingDialog on first use and sends MSG_BACK_SUBMIT when isSoldOut is
     * true, MSG_BACK_DELETE otherwise.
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
                    //上架商品
                    mLoadingDialog.setMessage("正在上架商品...");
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
     * 提交商品上架
     */
    private void submit(String pkId) {
        // Posts the status-change parameters for pkId with the flag false. The callback posts a UI
        // message whose obj is the HttpErrorHelper reason text on error and the raw response
        // string on success.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getEditGoodsStatusRequestParm(pkId, false), new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_SUBMIT_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    OutSaleGoodsListActivity.this, data, error);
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
        // Deletes the goods with request code "050012", answering through MSG_UI_DELETE_SUCCESS or
        // MSG_UI_DELETE_FAILED like submit.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getBaseDataCommonRequestParm(
                        "050012", pkId), new HttpHandler<String>("",String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_DELETE_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    OutSaleGoodsListActivity.this, data, error);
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
     * Looks up the pkId at iCurPosition only when the message is handled, so the position must
     * still name the chosen row then.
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
     * Every reply closes the loading dialog if it is still showing and toasts the outcome; the
     * failure cases leave the list and iCurPosition as they are.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_SUBMIT_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Next the row at iCurPosition is removed by index, since it is an int; removing
                // the only row empties the list, so setAdapter shows the no-data footer.
                showToast("上架商品成功");

                //批量删除  现在删除一个 cur
                getDataList().remove(iCurPosition);
                setAdapter();
                break;
            case MSG_UI_SUBMIT_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("上架商品失败");
                break;
            case MSG_UI_DELETE_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // As with putting on sale, the deleted row is dropped by index and setAdapter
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
