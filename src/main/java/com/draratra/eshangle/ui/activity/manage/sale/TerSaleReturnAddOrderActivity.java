/*
 * Builds a sales-return order from a sales order the user picks. Tapping the order field opens
 * TerSelPurchaseOrderListActivity, and the id it returns is fetched through a background message
 * and an HTTP post. The reply comes back as a UI message and is parsed into one row per goods line
 * that still has a returnable quantity; each row gets a TerSaleReturnSaveEnitity in saveGoods that
 * its NumberInput edits in place. Submitting checks that the quantities sum above zero, posts pkId
 * with saveGoods in the background, then broadcasts "action.sale.order.refresh" and closes on
 * success.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.data.enitity.SelectTerGoodsEnitity;
import com.draratra.eshangle.data.enitity.TerSaleOrderDetailEnitity;
import com.draratra.eshangle.data.enitity.TerSaleReturnSaveEnitity;
import com.draratra.eshangle.listener.IGoodsClickListener;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.eshangle.ui.widget.UnEditItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.TimePopupWindow;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务员销售退货单-新增
 */
public class TerSaleReturnAddOrderActivity extends BaseSwipeWorkerFragmentActivity implements IGoodsClickListener{
	/**
	 * 选中的销售订单id
	 */
	private String pkId="";
	
	/**
	 * 用户选择的销售订单详情
	 */
	private SaleOrderEnitity mDetailEnitity;
	
	private ArrayList<SelectTerGoodsEnitity> mSelectGoods;
	/**
	 * One entry per row drawn by initDetailGoods, in the same order; this is the list sent by
	 * save(), and onActivityResult empties it only when a different order id comes back.
	 */
	private ArrayList<TerSaleReturnSaveEnitity> saveGoods;
	
	/**
	 * uePurchaseOrder shows the chosen order's bill id and opens the order picker; mUeiNumber and
	 * mUeiSumPrice show the totals written by amountUpdate.
	 */
	private UnEditItem uePurchaseOrder,mUeiSumPrice,mUeiNumber;
	/**
	 * Return date field, preset to the current time and replaced by the value picked in
	 * timePopWindow.
	 */
	private DisplayItem dspDate;
	
	protected ImageView mIvBack;
	protected TextView mTvTitle;
	private Button mBtnSubmit;
	
	/**
	 * 商品列表子项的容器
	 */
	protected LinearLayout mLlGoodsList;
	
	/**
	 * 后台保存的消息
	 */
	protected static final int MSG_BACK_SAVE = 257;
	
	/**
	 * 保存失败的消息
	 */
	protected static final int MSG_UI_SAVE_FAILED = 258;
	
	/**
	 * 保存成功的消息
	 */
	protected static final int MSG_UI_SAVE_SUCCESS = 259;
	
	/**
	 * 订单详情消息码
	 */
	protected static final int MSG_BACK_GET_DETAIL = 260;
	/**
	 * 失败的消息
	 */
	protected static final int MSG_UI_GET_DETAIL_FAILED = 261;
	/**
	 * 成功的消息
	 */
	protected static final int MSG_UI_GET_DETAIL_SUCCESS = 262;
	
	
	/**
	 * 点击删除时选中的数据的下标
	 */
	protected int mDeletePos;
	protected int mUpdatePos;
	
	/**
	 * 选择订单请求码
	 */
	protected static final int REQUEST_CODE_SELECT_PURCHASE_ORDER = 260;
	
	/**
	 * 提示框Dialog
	 */
	protected TipDialog mTipDialog;
	
	/**
	 * 加载中
	 */
	protected LoadingDialog mLoadingDialog;
	/**
	 * 离开提示Dialog
	 */
	protected ExitDialog mExitDialog;
	
	/**
	 * Built with this activity as its click listener, so its cancel and confirm buttons arrive in
	 * onClick as btnTimeCancer and btnTimeEnter.
	 */
	private TimePopupWindow timePopWindow;
	
	protected DisplayImageOptions mOptions;
	protected ImageLoader mImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ter_return_sale_order_add);
		
		initView();
		 
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		
		// Must exist before onActivityResult can clear it or initDetailGoods can add rows to it.
		if(saveGoods==null)
			saveGoods = new ArrayList<TerSaleReturnSaveEnitity>();
		
	}


	/**
	 * 初始化控件
	 */
	protected void initView() {
		uePurchaseOrder=(UnEditItem) findViewById(R.id.uePurchaseOrder);
		mUeiSumPrice=(UnEditItem) findViewById(R.id.uei_sum_price);
		mUeiNumber=(UnEditItem) findViewById(R.id.uei_number);
		mBtnSubmit=(Button) findViewById(R.id.btn_submit);
		
		mLlGoodsList =(LinearLayout) findViewById(R.id.ll_goods_list);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		
		uePurchaseOrder.setHint("请选择销售订单");
		mTvTitle.setText("新增销售退货订单");
		mIvBack.setOnClickListener(this);
		uePurchaseOrder.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		
		// The second argument routes the popup's button clicks into this activity's onClick.
		timePopWindow=new TimePopupWindow(this, this);
		dspDate=(DisplayItem) findViewById(R.id.dspDate);
		dspDate.setArrVisibility(View.VISIBLE);
		dspDate.setValue(DateTimeUtil.getCurrentTimeInString());
		dspDate.setOnClickListener(this);
		dspDate.setTitle("退货日期");
	}


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_submit:
			//保存
			if(isInputFinish()){
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("提交中...");
			mLoadingDialog.show();

			sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			}
			break;
		case R.id.dspDate:
			//退货日期
			timePopWindow.show();
			break;
		case R.id.uePurchaseOrder:
			Intent it = new Intent(this, TerSelPurchaseOrderListActivity.class);
			// The chosen order comes back in onActivityResult under this request code.
			super.startActivityForResult(it, REQUEST_CODE_SELECT_PURCHASE_ORDER);
			break;
		case R.id.btnTimeCancer:
			//时间控件取消
			timePopWindow.dismiss();
			break;
		case R.id.btnTimeEnter:
			//时间控件完成
			dspDate.setValue(timePopWindow.getTime());
			timePopWindow.dismiss();
			break;
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		// Confirms the delete prompt opened by onLongGoodsClick; the size check keeps a stale
		// mDeletePos from indexing past the list.
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			showToast(R.string.common_text_delete_success);
			if (mSelectGoods != null && mSelectGoods.size() > mDeletePos) {
				//如果内容不为空，移除已选择的内容
				mSelectGoods.remove(mDeletePos);
			}

			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Returns true only when saveGoods has entries and their quantities sum above zero. For
	 * example, two rows both set to 0 give a total of 0, so the same toast as for an empty list is
	 * shown and false is returned.
	 */
	private boolean isInputFinish() {
		boolean result=false;
		if(saveGoods!=null&&saveGoods.size()>0)
		{
			int iTotal=0;
			for(TerSaleReturnSaveEnitity goods:saveGoods)
			{
				iTotal+=goods.getSvNumber();
			}
			if(iTotal<=0)
			{
				showToast("请选择商品!");
				return result;
			}
			else
				return true;
		}
		else
		{
			showToast("请选择商品!");
		}
		return result;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the order picker is handled; the picked id is read from
		// the "id" extra.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CODE_SELECT_PURCHASE_ORDER) {
			//选择销售订单后返回，请求订单详情
			String pkId = data.getStringExtra("id");
			// When a different order is chosen, the previous order's entity, rows, bill id and
			// save entries are dropped so that rows from two orders are not mixed. pkId starts as
			// "", so the first pick normally takes this branch.
			if(!this.pkId.equals(pkId)){
				this.mDetailEnitity=null;
				mLlGoodsList.removeAllViews();
				uePurchaseOrder.setContent("");
				saveGoods.clear();
			}
			this.pkId = pkId;
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();

			Message msg = new Message();
			msg.what = MSG_BACK_GET_DETAIL;
			// The id travels as the message object and is turned back into a string in
			// handleBackgroundMessage.
			msg.obj = pkId;
			sendBackgroundMessage(msg);

		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_SAVE:
			save();
			break;
			
		case MSG_BACK_GET_DETAIL:
			getDetail(msg.obj.toString());
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		// The loading dialog is dismissed for every UI message, including codes that have no case
		// below.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		switch (msg.what) {
		//保存失败
		case MSG_UI_SAVE_FAILED:
			showToast(msg.obj.toString());
			break;
		//保存成功
		case MSG_UI_SAVE_SUCCESS:
			// TerSaleReturnListActivity registers a receiver for this action and refreshes its
			// list when it arrives.
			Intent it = new Intent("action.sale.order.refresh");
			sendBroadcast(it);
			showToast(getString(R.string.common_text_save_success));
			super.finishAnimationActivity();
			break;
		case MSG_UI_GET_DETAIL_SUCCESS:
			onParseDetailResult(msg.obj.toString());
			break;
		}
	}
	
	
	/**
	 * Parses the detail reply. A parse exception is printed and passed over, and rows are built
	 * only if mDetailEnitity is non-null afterwards.
	 */
	protected void onParseDetailResult(String result) {
		try
		{
			mDetailEnitity = HttpParseHelper.getInstance()
					.parseBaseDataDetailRequestResult(result, SaleOrderEnitity.class);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		if (mDetailEnitity != null) {
			uePurchaseOrder.setContent(mDetailEnitity.getBillId());
			initDetailGoods(mDetailEnitity.getDetails());
		} 
		
	}
	
	/**
	 * 初始化商品列表，只显示还可退货的商品
	 * @param goodsList
	 */
	protected void initDetailGoods(List<TerSaleOrderDetailEnitity> goodsList) {
		
		// An empty or null list returns here, so neither the no-returnable toast nor amountUpdate
		// runs.
		if(goodsList==null||goodsList.size()==0)
			return;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		
		/**
		 * 商品分割线
		 */
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < goodsList.size(); i++) {
			
			final TerSaleOrderDetailEnitity enitity = goodsList.get(i);
			// Returnable quantity is the sold quantity minus what was already returned. For
			// example, 5 sold with 2 returned gives a row capped at 3, while 4 sold with 4
			// returned is skipped.
			int retAmount=enitity.getSvNumber()-enitity.getReturnNumber();
			if(retAmount<=0)
				continue;
			View view = layoutInflater.inflate(R.layout.item_out_stock, null);
			RelativeLayout rl_container =(RelativeLayout) view.findViewById(R.id.rl_container);
			ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			NumberInput ni_number = (NumberInput) view.findViewById(R.id.ni_number);
			TextView tv_stock = (TextView) view.findViewById(R.id.tv_stock);
			TextView tv_left_number = (TextView) view.findViewById(R.id.tv_left_number);
			TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			TextView tvInputTitle = (TextView) view.findViewById(R.id.tvInputTitle);
			tvInputTitle.setText("数量");
			
			// One save entity per shown row, captured by the listener below so that edits write
			// straight into the entry that save() sends; it starts at the full returnable
			// quantity.
			final TerSaleReturnSaveEnitity goods=new TerSaleReturnSaveEnitity();
			goods.setGsId(enitity.getGsId());
			// The price is kept as a string; amountUpdate parses it back with Double.valueOf.
			goods.setDiscountPrice(String.valueOf(enitity.getDiscountPrice()));
			goods.setSvNumber(retAmount);
			saveGoods.add(goods);
			
			// Limits input to 0 through the returnable quantity.
			ni_number.setMinNumber(0);
			ni_number.setNumber(retAmount);
			ni_number.setMaxNumber(retAmount);
			ni_number.setINumberChangeListener(new INumberChangeListener() {
				
				@Override
				public void onNumberChanged(int number, LinearLayout llInputNumber) {
					// A value above the cap is reset to the cap with a toast and is not stored;
					// any other value is stored in goods and the totals are recomputed.
					if(number>((NumberInput)llInputNumber).getMaxNumber())
					{
						showToast("数量不能大于"+((NumberInput)llInputNumber).getMaxNumber());
						((NumberInput)llInputNumber).setNumber(((NumberInput)llInputNumber).getMaxNumber());
					}
					else
					{
						goods.setSvNumber(number);
						amountUpdate();
					}
				}
			});
			
			// Tapping the row opens the goods detail page with the first image id, or null when
			// the line has none.
			rl_container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String goId=enitity.getGoId();
					String imageUrl=null;
					if(enitity.getImageIds()!=null&&enitity.getImageIds().size()>0)
						imageUrl=enitity.getImageIds().get(0);
					CommonGoodsDetailActivity
					.gotoGoodsDetailPage(goId, imageUrl);
				}
			});
			
			if(enitity.getImageIds()!=null&&enitity.getImageIds().size()>0)
				mImageLoader.displayImage(Config.PICTURE_URL+enitity.getImageIds().get(0), iv_goods, mOptions);
			tv_name.setText(enitity.getGoName());
			tv_style_name.setText(getString(R.string.common_sale_standard)+enitity.getGoodsSvName());
			tv_left_number.setTextColor(getResources().getColor(R.color.light_black));
			tv_left_number.setText(getString(R.string.common_sale_style_name)+enitity.getGoCode());
			tv_standard.setText("￥" + enitity.getDiscountPrice());
			tv_stock.setText("可退货数：" + retAmount);
			
			mLlGoodsList.addView(view);
			// Each row is followed by a one-pixel divider built from splitParam.
			View split = new View(this);
			split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
			mLlGoodsList.addView(split,splitParam);
		}
		// Checks the whole save list, so the toast appears when no row has been collected at all.
		if(saveGoods==null||saveGoods.size()<=0)
		{
			showToast("该订单不允许退货,请重新选择!");
		}
		
		// Shows totals for the default quantities just filled in.
		amountUpdate();
	}
	
	/**
	 * Sums quantity and price times quantity over saveGoods. For example, price "12.5" with 2 and
	 * price "3" with 1 give a number of 3 and a sum of 28.0, printed through double-to-string
	 * concatenation.
	 */
	private void amountUpdate() {
		if(saveGoods!=null)
		{
			int iTotalAmount=0;
			double iTotalMoney=0;
			for(TerSaleReturnSaveEnitity goods:saveGoods)
			{
				iTotalAmount+=goods.getSvNumber();
				iTotalMoney+=Double.valueOf(goods.getDiscountPrice())*goods.getSvNumber();
			}
			mUeiNumber.setContent(iTotalAmount+"");
			mUeiSumPrice.setContent(iTotalMoney+"");
		}
	}
	
	@Override
	public void onGoodsClick(int position) {
	}
	
	@Override
	public void onLongGoodsClick(int position) {
		mDeletePos=position;
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(this, this);
		}
		mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
		mTipDialog.show();
	}
	
	/**
	 * Request code for the order-detail call; it is protected, so a subclass can return another.
	 */
	protected String getDetailRequestCode() {
		return "090015";
	}

	/**
	 * 获取订单详情
	 */
	protected void getDetail(String pkId) {
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance()
						.getBaseDataCommonRequestParm(getDetailRequestCode(),
								pkId), new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {//出现异常，发送失败原因
							Message msg = new Message();
							msg.what = MSG_UI_GET_DETAIL_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									TerSaleReturnAddOrderActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_GET_DETAIL_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	
	/**
	 * 保存
	 */
	private void save() {
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance()
						.getSaveTerSaleReturnRequestParm(pkId,saveGoods), new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {//出现异常，发送失败原因
							Message msg = new Message();
							msg.what = MSG_UI_SAVE_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									TerSaleReturnAddOrderActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_SAVE_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
}
