/*
 * Base screen for creating a managed record from a client, an address, a list of goods and a
 * remark, then saving it to the server. Subclasses provide the request fields through
 * getRequestParam. Sending MSG_BACK_SAVE to the background handler runs save, whose result comes
 * back as a UI message that dismisses the loading dialog, shows a toast and, on success, closes
 * the screen. Retail or wholesale goods are drawn as rows in mLlGoodsList, and a tap or long press
 * on a row calls onGoodsClick or onLongGoodsClick with that row's index. onCreate must run before
 * initView, and initView before initGoods or initWholeGoods, because the rows need the image
 * loader and the list container.
 */
package com.draratra.eshangle.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsSizeEnitity;
import com.draratra.eshangle.listener.IGoodsClickListener;
import com.draratra.eshangle.listener.OnClientItemClickListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.ui.activity.manage.SelectClientActivity;
import com.draratra.eshangle.ui.widget.ClientItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

import java.util.Hashtable;
import java.util.List;

/**
 * Subclasses supply getRequestParam and receive row taps through the IGoodsClickListener methods,
 * which this class calls with the index of the tapped item.
 */
public abstract class BaseManageAddActivity extends BaseSwipeWorkerFragmentActivity implements IGoodsClickListener{

    /**
     * MSG_BACK_SAVE is handled in handleBackgroundMessage; the two UI codes are handled in
     * handleUiMessage.
     */
    protected static final int MSG_BACK_SAVE = 257;
    protected static final int MSG_UI_SAVE_FAILED = 258;
    protected static final int MSG_UI_SAVE_SUCCESS = 259;

    /**
     * Of these codes, only REQUEST_CODE_SELECT_CLIENT is acted on by onActivityResult here.
     */
    protected static final int REQUEST_CODE_SELECT_CLIENT = 1001;
    protected static final int REQUEST_CODE_ADD_RETAIL_GOODS = 1003;
    protected static final int REQUEST_CODE_ADD_WHOLESALE_GOODS = 1004;

    protected LinearLayout mLlGoodsList;

    protected ExitDialog mExitDialog;
    /**
     * Only dismissed in this class, on save results and in onDestroy; the null checks cover the
     * case where it was never created.
     */
    protected LoadingDialog mLoadingDialog;
    protected TipDialog mTipDialog;

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected Button mBtnSend;

    protected EditItem mEiDetailAddress;
    protected ClientItem mCiClient;
    protected RelativeLayout mRlAddGoods;
    protected ImageView mIvScan;
    protected RemarkEditItem mReiRemark;

    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mOptions;

    /**
     * Null until SelectClientActivity returns a client with RESULT_OK.
     */
    protected ClientEnitity mClientEnitity;

    protected int mDeletePos;
    protected int mUpdatePos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both must be set before initGoods or initWholeGoods runs, since every row image is
        // loaded with them.
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptionsFactory.getInstance();
    }

    /**
     * Reads all views from the current layout, so setContentView must already have been called.
     */
    protected void initView(){
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnSend = (Button) findViewById(R.id.btn_send);

        // The back and send views are optional, so they are null-checked; the scan, add-goods and
        // client views below are used directly and must exist in the layout.
        if(mIvBack != null){
            mIvBack.setOnClickListener(this);
        }
        if(mBtnSend != null){
            mBtnSend.setOnClickListener(this);
            // The send button becomes a Save button, but onClick here drops its clicks (and scan
            // and add-goods clicks) into the default case, so a subclass's onClick must handle
            // them.
            mBtnSend.setVisibility(View.VISIBLE);
            mBtnSend.setText(getString(R.string.common_text_save));
        }
        mEiDetailAddress = (EditItem) findViewById(R.id.ei_detail_address);
        mCiClient = (ClientItem) findViewById(R.id.ci_client_name);
        mRlAddGoods = (RelativeLayout) findViewById(R.id.rl_add_goods);
        mIvScan = (ImageView) findViewById(R.id.iv_scan);
        mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
        mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
        mIvScan.setOnClickListener(this);
        mRlAddGoods.setOnClickListener(this);
        mCiClient.setOnClientItemClickListener(new OnClientItemClickListener() {

            @Override
            public void onClientItemClick(ViewGroup parentView, View view) {
                Intent it = new Intent(BaseManageAddActivity.this, SelectClientActivity.class);
                // The chosen client comes back in onActivityResult under
                // REQUEST_CODE_SELECT_CLIENT.
                BaseManageAddActivity.super.startAnimationActivityForResult(it, REQUEST_CODE_SELECT_CLIENT);

            }
        });
        mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
    }

    /**
     * Rebuilds the whole list on each call; a null or empty list clears the rows and hides the
     * container.
     */
    protected void initGoods(List<SelectRetailGoodsEnitity> goodsList){
        mLlGoodsList.removeAllViews();

        if(goodsList == null || goodsList.size() == 0){
            mLlGoodsList.setVisibility(View.GONE);
            return;
        }

        mLlGoodsList.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Divider is full width and one pixel high; every item row is followed by one, so n items
        // give 2n children.
        LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < goodsList.size(); i++) {
            // Captured copy of the loop index, so each row reports its own position into
            // goodsList; callers must keep that list in the same order as the rows.
            final int position = i;
            View view = layoutInflater.inflate(R.layout.layout_select_sale_goods, null);

            SelectRetailGoodsEnitity enitity = goodsList.get(i);
            ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
            TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
            TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
            TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);

            // Only the first image id is shown; with no ids the image view keeps its layout
            // default.
            if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
                ImageLoaderUtil.displayImage(mImageLoader, enitity.getImageIds().get(0), iv_goods, mOptions);
            }

            tv_name.setText(enitity.getGoName());
            tv_style_name.setText(new StringBuilder(getString(R.string.common_sale_style_name)).append(enitity.getGoCode()).toString());
            // Unit price is market price times discount, two decimals: 100 × 0.85 gives "85.00".
            tv_sale_price.setText(new StringBuilder(getString(R.string.common_sale_sale_price)).append(String.format("%.2f", enitity.getMarketPrice() * enitity.getGoodsDiscount())).toString());
            // Shows quantity, unit price and line total, e.g. 3 items at 85.00 give "[3] x
            // 85.00=¥255.00".
            tv_money.setText(new StringBuilder("[").append(enitity.getSelectNumber()).append("] x ").append(
                    String.format("%.2f", enitity.getMarketPrice() * enitity.getGoodsDiscount())).append("=¥").append(String.format("%.2f", enitity.getMarketPrice() * enitity.getGoodsDiscount() * enitity.getSelectNumber()))
                    .toString());
            // Size and color are separated by two spaces.
            tv_standard.setText(new StringBuilder(getString(R.string.common_sale_standard)).append(enitity.getSize()).append("  ").append(enitity.getColor()).toString());

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onGoodsClick(position);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    onLongGoodsClick(position);
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
            mLlGoodsList.addView(view);

            View split = new View(this);
            split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
            mLlGoodsList.addView(split, splitParam);
        }
    }

    /**
     * Wholesale variant of initGoods with the same row layout and dividers; the quantity and the
     * size/color text are derived from the item's color and size lists.
     */
    protected void initWholeGoods(List<SelectWholeGoodsEnitity> goodsList){
        mLlGoodsList.removeAllViews();

        if(goodsList == null || goodsList.size() == 0){
            mLlGoodsList.setVisibility(View.GONE);
            return;
        }

        mLlGoodsList.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < goodsList.size(); i++) {
            final int position = i;
            View view = layoutInflater.inflate(R.layout.layout_select_sale_goods, null);

            SelectWholeGoodsEnitity enitity = goodsList.get(i);
            ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
            TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
            TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
            TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);

            if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
                ImageLoaderUtil.displayImage(mImageLoader, enitity.getImageIds().get(0), iv_goods, mOptions);
            }

            // Quantity is the sum over all colors, so getColors() must not be null; colors with 2
            // and 3 at a unit price of 50 give "[5] x 50.00=¥250.00".
            int selectNumber = 0;
            for (int k = 0; k < enitity.getColors().size(); k++) {
                selectNumber += enitity.getColors().get(k).getSelectNumber();
            }

            tv_name.setText(enitity.getGoName());
            tv_style_name.setText(new StringBuilder(getString(R.string.common_sale_style_name)).append(enitity.getGoCode()).toString());
            tv_sale_price.setText(new StringBuilder(getString(R.string.common_sale_sale_price)).append(String.format("%.2f", enitity.getMarketPrice() * enitity.getGoodsDiscount())).toString());
            tv_money.setText(new StringBuilder("[").append(selectNumber).append("] x ").append(
                    String.format("%.2f", enitity.getMarketPrice() * enitity.getGoodsDiscount())).append("=¥").append(String.format("%.2f", enitity.getMarketPrice() * enitity.getGoodsDiscount() * selectNumber))
                    .toString());

            // Prefers the first selected color's name plus the item's size name; String.valueOf
            // turns a null color name into "null", so this path always yields a non-null string.
            String standard = null;
            for (SelectWholeGoodsColorEnitity colorEnitity : enitity.getColors()) {
                if (colorEnitity.isSelect()) {
                    standard = new StringBuilder(String.valueOf(colorEnitity.getSvName())).append(" ").append(enitity.getSizeSvName()).toString();
                    break;
                }
            }
            // Fallback when no color is selected: the first color's name, a space, then the first
            // size's name; with no colors the text starts with "null ", and with no sizes nothing
            // is appended after the space.
            if(standard == null || "".equals(standard)){
                for (SelectWholeGoodsColorEnitity colorEnitity : enitity.getColors()) {
                    standard = colorEnitity.getSvName();
                    break;
                }
                standard = new StringBuilder(String.valueOf(standard)).append(" ").toString();
                for (SelectWholeGoodsSizeEnitity sizeEnitity : enitity.getSizes()) {
                    standard = new StringBuilder(String.valueOf(standard)).append(sizeEnitity.getSvName()).toString();
                    break;
                }
            }

            tv_standard.setText(new StringBuilder(getString(R.string.common_sale_standard)).append(standard).toString());

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onGoodsClick(position);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    onLongGoodsClick(position);
                    return true;
                }
            });
            mLlGoodsList.addView(view);

            View split = new View(this);
            split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
            mLlGoodsList.addView(split, splitParam);
        }
    }

    /**
     * Called on each save to build the POST fields.
     */
    protected abstract Hashtable<String,Object> getRequestParam();

    protected void save(){
        // Posts to Config.HTTP_URL with the subclass's fields; the callback only turns the outcome
        // into UI messages, so dialogs and toasts are touched only in handleUiMessage.
        AsyncHttpTask.post(Config.HTTP_URL, getRequestParam(), new HttpHandler<String>("",String.class){

            @Override
            public void onFinish(String data, HttpError error) {
                // On failure the readable reason from HttpErrorHelper is carried in msg.obj for
                // the toast.
                if(HttpErrorHelper.isRequestError(data, error)){
                    Message msg = new Message();
                    msg.what = MSG_UI_SAVE_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(BaseManageAddActivity.this, data, error);
                    sendUiMessage(msg);
                    return;
                }
                sendEmptyUiMessage(MSG_UI_SAVE_SUCCESS);
            }

        }, false, false, true);
    }

    /**
     * Only back navigation and the exit dialog's buttons are handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if(mExitDialog == null){
                    // Created once with this activity as its click listener, so its buttons come
                    // back into this method as exit_btn_cancel and exit_btn_sure.
                    mExitDialog = new ExitDialog(BaseManageAddActivity.this, BaseManageAddActivity.this);
                }
                mExitDialog.show();
                break;
            case R.id.exit_btn_cancel:
                if (mExitDialog != null && mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }
                break;
            case R.id.exit_btn_sure:
                if (mExitDialog != null && mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }
                // The screen closes only after the user confirms in the exit dialog; cancel just
                // hides it.
                BaseManageAddActivity.super.finishAnimationActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_SAVE:
                // Runs save() from the background handler, so getRequestParam is also called from
                // there.
                save();
                break;
            default:
                break;
        }
    };

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_SAVE_FAILED:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                // msg.obj is the reason string set in save's failure branch.
                showToast(msg.obj.toString());
                break;
            case MSG_UI_SAVE_SUCCESS:
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                showToast(getString(R.string.common_text_save_success));
                // Closes the screen after a successful save without setting a result.
                BaseManageAddActivity.super.finishAnimationActivity();
                break;
            default:
                break;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful client pick is handled; any other code or a cancelled pick leaves
        // mClientEnitity unchanged.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_CLIENT){
            if(data != null){
                // The extra key "enitity" must match the key SelectClientActivity uses when it
                // returns the client.
                mClientEnitity = (ClientEnitity) data.getSerializableExtra("enitity");
                if(mClientEnitity != null){
                    // Shows the name, two spaces, a label and the discount as a percent: 0.85
                    // becomes "85.00%"; a null name shows as "null".
                    mCiClient.setClient(new StringBuilder(String.valueOf(mClientEnitity.getCusName()))
                    .append("  ").append(getString(R.string.common_select_goods_discount)).append(String.format("%.2f", mClientEnitity.getDiscount()*100.0)).append("%")
                    .toString());
                }
            }
        }
    }

    /**
     * Dismissing the loading dialog here keeps it from outliving the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
