/*
 * Shows one stock search result. The header fields come from the StockSearchEnitity passed in the
 * launching intent, and the rows come from a detail request (code 060019) whose parsed result
 * arrives through onParseDetailResult. Tapping a row marks it selected and posts MSG_BACK_GET_SIZE
 * with the row's svId; getSize then runs request 060020 and reports back through
 * MSG_UI_GET_SIZE_SUCCESS or MSG_UI_GET_SIZE_FAILD. The shared position field links a tap to its
 * reply, and each expand or collapse clears mLlGoodsList and redraws it through displayView.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StockSearchEnitity;
import com.draratra.eshangle.data.enitity.StockSearchSizeEnitity;
import com.draratra.eshangle.data.enitity.StockSearchStandardEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.ScreenUtil;

import java.util.List;

public class StockSearchDetailActivity extends BaseManageDetailActivity
{
    /**
     * Detail rows, null until onParseDetailResult runs. Each element also carries its own expanded
     * flag (isSelect) and, once loaded, its size list (getTempList), so this list is the whole
     * state that each redraw reads.
     */
    private List<StockSearchStandardEnitity> mDetailEnitity;


    private TextView mTvName;
    private TextView mTvColor;
    private TextView mTvSize;
    private TextView mTvStyle;
    private TextView mTvPresent;
    private TextView mTvPrice;
    private TextView mTvStockNum;
    /**
     * Summary passed in under the extra "enitity"; initView dereferences it straight away, so the
     * activity needs it to be present.
     */
    private StockSearchEnitity mStockSearchEnitity;
    protected LoadingDialog mLoadingDialog;


    /**
     * Codes for this class's own messages: 530 goes to the background handler, 531 and 532 to the
     * UI handler. They differ from 258 and 259, which getDetail sends.
     */
    protected static final int MSG_BACK_GET_SIZE = 530;
    protected static final int MSG_UI_GET_SIZE_SUCCESS = 531;
    protected static final int MSG_UI_GET_SIZE_FAILD = 532;
    
    /**
     * Index of the row tapped last. The click listener sets it and the size reply reads it, so if
     * a second row is tapped before the first reply arrives, the reply is stored on the second
     * row.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_search_detail);

        initView();
    }

    @Override
    protected void initView()
    {
        super.initView();
        // The header below needs getColors() and getSizes() to be non-null, and getSizes() to hold
        // at least one entry.
        mStockSearchEnitity = (StockSearchEnitity) getIntent().getSerializableExtra("enitity");
        
        mTvStyle = (TextView)findViewById(R.id.tv_style);
        mTvSize = (TextView)findViewById(R.id.tv_size);
        mTvPresent = (TextView)findViewById(R.id.tv_present);
        mTvName = (TextView)findViewById(R.id.tv_name);
        mTvColor = (TextView)findViewById(R.id.tv_color);
        mTvPrice = (TextView)findViewById(R.id.tv_price);
        mTvStockNum = (TextView)findViewById(R.id.tv_stock_num);
        // Colors A and B build " A/B/", and the substring drops the trailing slash to give " A/B".
        // With no colors only the leading space is left, and the substring turns that into an
        // empty string.
        String strColors = " ";
        for(int i = 0; i < mStockSearchEnitity.getColors().size(); i++){
        	strColors = strColors + mStockSearchEnitity.getColors().get(i).getSvName() + "/";
        }
        strColors = strColors.substring(0,strColors.length()-1);
        // The size range shows only the first and last entries: sizes S, M, L give "S-L", and a
        // single size S gives "S".
        String strStandard = mStockSearchEnitity.getSizes().get(0).getSvName();
		if(mStockSearchEnitity.getSizes().size()>1){
			strStandard = strStandard + "-" + mStockSearchEnitity.getSizes().get(mStockSearchEnitity.getSizes().size() - 1).getSvName();
		}
		mTvName.setText("名称："+mStockSearchEnitity.getName());
        mTvColor.setText("颜色："+strColors);
        mTvSize.setText("尺码:"+strStandard);
        mTvPrice.setText("单价："+mStockSearchEnitity.getMarketPrice());
        mTvStyle.setText("款号:"+mStockSearchEnitity.getCode());
        mTvPresent.setText("成本:"+mStockSearchEnitity.getCostPrice());
        mTvStockNum.setText("库存量:"+mStockSearchEnitity.getStorage());

        // Created once and reused for every size request. The row click listener shows it;
        // parseRequestSizetResult or the failure branch of handleUiMessage dismisses it.
        if (mLoadingDialog == null)
        {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(getResources().getString(
                R.string.pull_to_refresh_from_bottom_refreshing_label));
        
    }

    @Override
    protected String getDetailTitle()
    {
        return getString(R.string.manage_stock_search_detail);
    }

    @Override
    protected String getDetailRequestCode()
    {
        return "060019";
    }

    @Override
    protected void onParseDetailResult(String result)
    {
        // Replaces the whole row list, so expanded flags and loaded sizes from an earlier result
        // are not kept.
        mDetailEnitity = HttpParseHelper.getInstance().parseStockSearchDetailRequestResult(
                result, StockSearchStandardEnitity.class);
        displayView();
    }

    /**
     * Guard shared by the first load and every redraw. Callers that redraw clear mLlGoodsList
     * first, because initStockSearchGoods only appends.
     */
    private void displayView()
    {
        if (mDetailEnitity != null && mDetailEnitity.size() != 0)
        {
            initStockSearchGoods();
        }
    }

    @Override
    protected void getDetail()
    {
        // Posts the detail request with mId and turns the outcome into a UI message: what 258 with
        // a readable error reason, or what 259 with the raw response body. This class's
        // handleUiMessage switch has no case for these codes, so they are left to
        // super.handleUiMessage.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
                .getStorageStockDetailRequestParm(getDetailRequestCode(), mId),
                new HttpHandler<String>("", String.class)
                {
                    @Override
                    public void onFinish(String data, HttpError error)
                    {
                        if (HttpErrorHelper.isRequestError(data, error))
                        {
                            Message msg = new Message();
                            msg.what = 258;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    StockSearchDetailActivity.this, data, error);
                            sendUiMessage(msg);
                        }
                        else
                        {
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = 259;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    /**
     * For each row it appends the row view and a split line, then, if the row is expanded, one
     * view per loaded size entry. One extra split line goes before the first row. Two rows, the
     * first expanded with three sizes, give: split, row, split, three size views each followed by
     * a split, row, split.
     */
    protected void initStockSearchGoods()
    {
        if (mDetailEnitity == null || mDetailEnitity.size() == 0)
            return;

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // One params object serves every split line: full width, 1 px high.
        LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < mDetailEnitity.size(); i++)
        {
            if (i == 0)
            {
                View split = new View(this);
                split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
                mLlGoodsList.addView(split, splitParam);
            }

            View view = layoutInflater.inflate(R.layout.layout_stock_search_detail_main_goods,
                    null);

            final StockSearchStandardEnitity enitity = mDetailEnitity.get(i);

            RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);

            ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
            TextView tv_able_num = (TextView) view.findViewById(R.id.tv_able_num);
            TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
            TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);

            ImageView imvArrow = (ImageView) view.findViewById(R.id.iv_arrow);
			// Expanded rows show the down arrow at 14 dp wide and collapsed rows the forward arrow
			// at 8.5 dp, so width and image are set together.
			if (enitity.isSelect()) {
				ViewGroup.LayoutParams lp = imvArrow.getLayoutParams();
				lp.width = ScreenUtil.dip2px(14);
				imvArrow.setLayoutParams(lp);
				imvArrow.setImageResource(R.drawable.common_ic_go_down);
			} else {
				ViewGroup.LayoutParams lp = imvArrow.getLayoutParams();
				lp.width = ScreenUtil.dip2px(8.5f);
				imvArrow.setLayoutParams(lp);
				imvArrow.setImageResource(R.drawable.common_ic_go);
			}
            
            // The tag holds the row index for the listener. It stays correct because every change
            // redraws all rows with fresh tags.
            rl_container.setTag(i);
            rl_container.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v) {
					// Collapsing needs no request: clear the flag and redraw. Expanding always
					// requests sizes again, even if the row already holds a list. The flag is set
					// before the reply, so the redraw after success draws this row as expanded.
					position = (Integer) v.getTag();
					if (mDetailEnitity.get(position).isSelect()) {
						mDetailEnitity.get(position).setSelect(false);
						mLlGoodsList.removeAllViews();
						displayView();
					} else {
						mDetailEnitity.get(position).setSelect(true);
						Message msg = new Message();
						// svId becomes the colorId passed to getSize.
						msg.obj = enitity.getSvId();
						msg.what = MSG_BACK_GET_SIZE;
						sendBackgroundMessage(msg);
						mLoadingDialog.show();
					}

				}
            });

            // Only the first image id is shown, prefixed with Config.PICTURE_URL; rows with no ids
            // keep the layout's default image.
            if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0)
            {
                mImageLoader.displayImage(
                        Config.PICTURE_URL + enitity.getImageIds().get(0), iv_goods, mOptions);
            }
            tv_able_num.setText(getString(R.string.common_able_num) + enitity.getBath());
            tv_style_name.setText(getString(R.string.common_sale_stock) + enitity.getStorage());
            tv_standard.setText(getString(R.string.common_sale_color) + enitity.getSvName());

            mLlGoodsList.addView(view);

            View split = new View(this);
            split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
            mLlGoodsList.addView(split, splitParam);
            
            // Size entries are drawn only for expanded rows, right after this row's split line.
            for(int j=0;enitity.isSelect()&&j<enitity.getTempList().size();j++){
            	addListView(enitity.getTempList().get(j));
            }
        }
    }
    
    
    @Override
    public void handleBackgroundMessage(Message msg)
    {
        super.handleBackgroundMessage(msg);
        // The svId from the click listener is turned back into a string with toString and passed
        // to getSize.
        switch (msg.what)
        {
            case MSG_BACK_GET_SIZE:

                getSize(msg.obj.toString());
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg)
    {
        super.handleUiMessage(msg);
        switch (msg.what)
        {
            // parseRequestSizetResult stores the sizes, redraws the list and closes the loading
            // dialog.
            case MSG_UI_GET_SIZE_SUCCESS:
                parseRequestSizetResult(msg.obj.toString());
                break;

            // On failure the dialog is closed, the reason is shown and the row's expanded flag is
            // cleared. The list is not rebuilt.
            case MSG_UI_GET_SIZE_FAILD:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                if (mDetailEnitity != null && position < mDetailEnitity.size())
                {
                    mDetailEnitity.get(position).setSelect(false);
                }
                showToast(String.valueOf(msg.obj));
                break;
        }
    }

    /**
     * Posts request 060020 with mId and the tapped row's colorId. It forwards either the error
     * reason (MSG_UI_GET_SIZE_FAILD) or the raw body (MSG_UI_GET_SIZE_SUCCESS) to the UI handler.
     */
    private void getSize(final String colorId)
    {
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
                .getStockDetailSizeRequestParm("060020", mId, colorId),
                new HttpHandler<String>("", String.class)
                {
                    @Override
                    public void onFinish(String data, HttpError error)
                    {
                        if (HttpErrorHelper.isRequestError(data, error))
                        {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_SIZE_FAILD;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    StockSearchDetailActivity.this, data, error);
                            sendUiMessage(msg);
                        }
                        else
                        {
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = MSG_UI_GET_SIZE_SUCCESS;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }
    
    /**
     * Stores the parsed sizes on the row at position, then clears and redraws the whole list so
     * that row appears expanded with its sizes. Clearing must come first, or every row would be
     * appended a second time. The dialog is dismissed last.
     */
    protected void parseRequestSizetResult(String result)
    {
    	List<StockSearchSizeEnitity> tempList = HttpParseHelper.getInstance().parseStockSearchSizeRequestResult(result);
    	mLlGoodsList.removeAllViews();
    	mDetailEnitity.get(position).setTempList(tempList);
    	displayView();
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
        }
    }
    
    /**
     * Adds one size entry showing its bar code, its color and size, and its stock, followed by its
     * own 1 px split line. It appends to mLlGoodsList, so it only lands in the right place when
     * called in order from initStockSearchGoods.
     */
    private void addListView(StockSearchSizeEnitity enitity)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
            View view = layoutInflater.inflate(R.layout.layout_stock_search_detail_goods, null);

            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
            TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);

            tv_name.setText("条码："+enitity.getSpeCode());
            tv_style_name.setText(getString(R.string.common_sale_standard) + enitity.getColor()
                    + "  " + enitity.getSize());
            tv_standard.setText(getString(R.string.common_sale_stock)
                    + enitity.getStorage());

            mLlGoodsList.addView(view);

            View split = new View(this);
            split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
            mLlGoodsList.addView(split, splitParam);
    }
}
