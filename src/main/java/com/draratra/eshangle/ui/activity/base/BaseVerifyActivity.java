/*
 * Provides the shared base for review screens. initView looks up the views, fills the review-type
 * picker from two parallel string arrays, reads the "id" extra and queues MSG_BACK_GET_DETAIL. The
 * background handler runs getDetail or verify, and each one posts to Config.HTTP_URL and turns its
 * callback into a UI message. handleUiMessage then either passes the detail body to the subclass's
 * onParseDetailResult or closes the dialog and shows a toast. Subclasses supply the title, both
 * request codes and the parsing, and must call initView after setting a layout that holds these
 * ids, because every lookup depends on it.
 */
package com.draratra.eshangle.ui.activity.base;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleGoodsEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 审核界面的基本类
 * 
 */
public abstract class BaseVerifyActivity extends BaseSwipeWorkerFragmentActivity implements ISelectItemListener{
    /**
     * Background codes (0x0101, 0x0102) are dispatched in handleBackgroundMessage and the UI codes
     * below in handleUiMessage, so a value only has to be unique within its own dispatcher.
     */
    protected static final int MSG_BACK_GET_DETAIL = 0x0101;
    protected static final int MSG_BACK_VERIFY = 0x0102;
	protected static final int MSG_UI_GET_DETAIL_FAILED = 0x0103;
	protected static final int MSG_UI_GET_DETAIL_SUCCESS = 0x0104;
	protected static final int MSG_UI_VERIFY_FAILED = 0x0105;
	protected static final int MSG_UI_VERIFY_SUCCESS = 0x0106;

	protected LoadingDialog mLoadingDialog;
	
	/**
	 * Maps each verify_key entry to the verify_value entry at the same index and feeds the
	 * review-type picker. It is created only when null, so a subclass can fill it before initView;
	 * array entries then overwrite any equal keys.
	 */
	protected HashMap<String, String> mSourceMap;
	/**
	 * 图片加载组件
	 */
	protected ImageLoader mImageLoader;
	/**
	 * 显示图片设置组件
	 */
	protected DisplayImageOptions mOptions;
	
	// ui组件
	protected RemarkEditItem mReiRemark;
	protected SelectItem mSiVerifyType;
	protected ImageView mIvBack;
	protected TextView mTvTitle;
	protected TipsLayout mTlLoading;
	protected TextView mTvRemark;
	protected LinearLayout mLlGoodsList;
	protected TextView mTvGoodsList;
	protected Button mBtnVerify;
	/**
	 * The "" default is replaced in initView by getStringExtra("id"), which yields null when the
	 * intent has no such extra; getDetail and verify both send this value.
	 */
	protected String mId = "";

    protected void initView() {
        //初始化显示图片组件
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptionsFactory.getInstance();
        
        mIvBack = (ImageView)super.findViewById(R.id.iv_back);
        mTvTitle  = (TextView)super.findViewById(R.id.tv_title);
        mTlLoading = (TipsLayout)super.findViewById(R.id.tl_loading);
        mTvRemark  = (TextView)super.findViewById(R.id.tv_remark);
        mLlGoodsList  = (LinearLayout)super.findViewById(R.id.ll_goods_list);
        mTvGoodsList  = (TextView)super.findViewById(R.id.tv_goods_list);
        
        mBtnVerify = (Button)super.findViewById(R.id.btn_verify);
        mBtnVerify.setOnClickListener(this);
        
        mReiRemark = (RemarkEditItem)super.findViewById(R.id.rei_remark);
        mSiVerifyType = (SelectItem)super.findViewById(R.id.si_verify_type);
        if(mSourceMap == null){
        	mSourceMap = new HashMap<String, String>();
        }
        // The loop runs over key.length, so verify_value must be at least as long as verify_key or
        // an ArrayIndexOutOfBoundsException is thrown; extra values are ignored, and a repeated
        // key keeps the value at its last index.
        String[] key = getResources().getStringArray(R.array.verify_key);
        String[] value = getResources().getStringArray(R.array.verify_value);
        for(int i = 0;i < key.length;i++){
        	mSourceMap.put(key[i],value[i]);
        }
        mSiVerifyType.setISelectItemListener(this);
        mSiVerifyType.setSourceData(mSourceMap);
        
        mIvBack.setOnClickListener(this);
        
        // The id must be read before the detail request is queued below, because getDetail sends
        // it.
        mId = this.getIntent().getStringExtra("id");
        mTvTitle.setText(this.getDetailTitle());
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
        	
        	@Override
        	public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				// A tap on the failure layout goes back to state 1, the same state used before the
				// first load, and queues the detail request again.
				case R.id.layout_load_faile:
					//点击重试
					mTlLoading.show(1);
					BaseVerifyActivity.super.sendEmptyBackgroundMessage(BaseVerifyActivity.MSG_BACK_GET_DETAIL);
					break;

				default:
					break;
				}
			}
		});
        // The initial load: the tips layer enters state 1 and the detail request runs through the
        // background handler.
        mTlLoading.show(1);
        super.sendEmptyBackgroundMessage(BaseVerifyActivity.MSG_BACK_GET_DETAIL);
        
	}
	
	protected abstract String getDetailTitle();

	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_verify:
			// The dialog is built on the first tap and reused afterwards; its message is set on
			// each tap.
			if(mLoadingDialog == null){
				mLoadingDialog  = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(getString(R.string.dialog_tip_verify));
			mLoadingDialog.show();
			super.sendEmptyBackgroundMessage(BaseVerifyActivity.MSG_BACK_VERIFY);
			break;
		}
	}
	
	/**
	 * 获取详情
	 */
	protected void getDetail(){
		// The request carries getDetailRequestCode() and mId. On error, the reason is placed in
		// msg.obj, but the failed branch of handleUiMessage only switches the tips layer to state
		// 2; on success, the raw response string is sent on.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getBaseDataCommonRequestParm(getDetailRequestCode(),mId), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String result, HttpError error) {
				if (HttpErrorHelper.isRequestError(result, error)) {
					Message msg = new Message();
					msg.what = BaseVerifyActivity.MSG_UI_GET_DETAIL_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(BaseVerifyActivity.this, result, error);
					BaseVerifyActivity.super.sendUiMessage(msg);
					return;
				} 
				Message msg = new Message();
				msg.obj = result;
				msg.what = BaseVerifyActivity.MSG_UI_GET_DETAIL_SUCCESS;
				BaseVerifyActivity.super.sendUiMessage(msg);
			}
		}, false, false, true);
	}
	
	/**
	 * 获取详情请求码
	 */
	protected abstract String getDetailRequestCode();
	
	/**
	 * 解析详情结果
	 */
	protected abstract void onParseDetailResult(String result);
	
	/**
	 * 审核操作
	 */
	protected void verify(){
		// Integer.parseInt throws NumberFormatException when the picker's select code is null or
		// not a decimal integer, so the picker must hold a numeric code before the verify button
		// is pressed.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getVerifyCommonRequestParm(getVerifyRequestCode(),mId,Integer.parseInt(mSiVerifyType.getSelectCode()),mReiRemark.getRemark()), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String result, HttpError error) {
				if (HttpErrorHelper.isRequestError(result, error)) {
					Message msg = new Message();
					msg.what = BaseVerifyActivity.MSG_UI_VERIFY_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(BaseVerifyActivity.this, result, error);
					BaseVerifyActivity.super.sendUiMessage(msg);
					return;
				} 
				Message msg = new Message();
				msg.obj = result;
				msg.what = BaseVerifyActivity.MSG_UI_VERIFY_SUCCESS;
				BaseVerifyActivity.super.sendUiMessage(msg);
			}
		}, false, false, true);
	}
	
	/**
	 * 获取审核接口的请求码
	 */
	protected abstract String getVerifyRequestCode();
	

	/**
	 * 初始化商品列表
	 */
	protected void initGoods(final List<SaleGoodsEnitity> goodsList){
		// A null or empty list hides both the heading and the container, and no rows are added.
		if(goodsList == null || goodsList.size() == 0){
			mTvGoodsList.setVisibility(View.GONE);
			mLlGoodsList.setVisibility(View.GONE);
			return;
		}
		
		LayoutInflater Inflater = LayoutInflater.from(this);
		// A single LayoutParams with a height of 1 px is shared by every divider added in the
		// loop.
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
		for(int i = 0;i < goodsList.size();i++){
			View view = Inflater.inflate(R.layout.layout_sale_order_detail_goods, null);
			
			final SaleGoodsEnitity enitity = goodsList.get(i);
			
			
			// A missing or sub-1 pack size is treated as 1 so that the quantity stays unchanged.
			// Example: sales 3 with pack size 6 becomes 18, while sales 3 with a null pack size
			// stays 3. The entity is changed in place, so passing the same list again multiplies
			// the quantity again.
			if(enitity.getHandsize() == null || enitity.getHandsize() < 1){
				enitity.setHandsize(1);
			}
			//订货商品数量=包装规格*商品下单数量
			enitity.setSales(enitity.getSales()*enitity.getHandsize());
			
			RelativeLayout rl_container = (RelativeLayout)view.findViewById(R.id.rl_container);
			ImageView iv_goods = (ImageView)view.findViewById(R.id.iv_goods);
			TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
			TextView tv_money = (TextView)view.findViewById(R.id.tv_money);
			TextView tv_style_name = (TextView)view.findViewById(R.id.tv_style_name);
			TextView tv_standard = (TextView)view.findViewById(R.id.tv_standard);
			TextView tv_sale_price = (TextView)view.findViewById(R.id.tv_sale_price);
			
			// A row tap opens the goods detail page with the first image URL, or with null when
			// the list of images is null or empty.
			rl_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String goId = enitity.getGoId();
					String imageUrl = null;
					if(enitity.getImages() != null && enitity.getImages().size() > 0){
						imageUrl = enitity.getImages().get(0);
					}
					CommonGoodsDetailActivity.gotoGoodsDetailPage(goId,imageUrl);
				}
			});
			
			if(enitity.getImages() != null && enitity.getImages().size() > 0){
				ImageLoaderUtil.displayImage(mImageLoader,enitity.getImages().get(0), iv_goods, mOptions);
			}
			tv_name.setText(enitity.getMatname());
			tv_style_name.setText(new StringBuilder().append(getString(R.string.common_sale_style_name)).append(enitity.getCode()).toString());
			tv_sale_price.setText(new StringBuilder().append(getString(R.string.common_sale_sale_price)).append(String.format("%.2f", enitity.getMarketPrice())).toString());
			// Builds "[quantity] x unit price=¥total" from the quantity already multiplied above.
			// Example: quantity 18 at 2.5 gives "[18] x 2.50=¥45.00".
			tv_money.setText(new StringBuilder().append("[").append(enitity.getSales()).append("] x ").append(String.format("%.2f", enitity.getGoodsPrice())).append("=¥").append(String.format("%.2f", enitity.getGoodsPrice() * enitity.getSales())).toString());
			tv_standard.setText(new StringBuilder().append(getString(R.string.common_sale_standard)).append(enitity.getSize()).append("  ").append(enitity.getColor()).toString());

			// Rows are appended without clearing the container, and each row, including the last,
			// is followed by a divider.
			mLlGoodsList.addView(view);
			//添加分隔线
			View split = new View(this);
			split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
			mLlGoodsList.addView(split,splitParam);
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		// Runs the network calls queued by initView, the retry listener and onClick.
		switch(msg.what){
		case BaseVerifyActivity.MSG_BACK_GET_DETAIL:
			getDetail();
			break;
		case BaseVerifyActivity.MSG_BACK_VERIFY:
			verify();
			break;
		}
		
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch(msg.what){
		case BaseVerifyActivity.MSG_UI_GET_DETAIL_FAILED:
        	mTlLoading.show(2);
			break;
		case BaseVerifyActivity.MSG_UI_GET_DETAIL_SUCCESS:
			// The subclass gets the raw response body, and the loading layer is hidden only after
			// parsing returns.
			onParseDetailResult(msg.obj.toString());
			mTlLoading.hide();
			break;
		case BaseVerifyActivity.MSG_UI_VERIFY_FAILED:
			// The null check is needed because the dialog exists only after the verify button has
			// been pressed once.
			if(mLoadingDialog != null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case BaseVerifyActivity.MSG_UI_VERIFY_SUCCESS:
			if(mLoadingDialog != null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			// Success only closes the dialog and shows a toast; the screen stays open.
			showToast(getString(R.string.common_text_verify_success));
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog reference is cleared only when the dialog was still showing.
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	@Override
	public void selectClick(int id) {
		// Request code 199 ties this launch to the matching case in onActivityResult.
		Intent intent = new Intent(this,SelectValueActivity.class);
		intent.putExtra("values", mSiVerifyType.getSelectList());
		super.startAnimationActivityForResult(intent, 199);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 199:
				// A result without the "select" extra selects position 0.
				int which = data.getIntExtra("select", 0);
				mSiVerifyType.select(which);
				break;
			}
		}
	}


	
}
