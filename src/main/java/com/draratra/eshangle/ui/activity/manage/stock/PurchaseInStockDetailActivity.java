/*
 * Shows the details of one purchase-in-stock order and lets the user either send it on to stock
 * entry or reject it. onParseDetailResult turns the detail response into mDetailEnitity and uses
 * the sell and order status to pick a deal type and the visible action button. It then calls
 * displayView, which fills the summary rows and, through initDetailGoods, one goods row per
 * colour. Rejecting goes through a confirmation TipDialog, then a background message that posts
 * the request, then a UI message that closes the loading dialog. A successful reject or stock
 * entry returns RESULT_OK with "refresh" set to the caller and finishes.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderDetaiDetaillEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderDetailEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class PurchaseInStockDetailActivity extends BaseManageDetailActivity {
	private ImageView mIvAdd; // 修改
	private Button mBtnDelivery; // 入库   
	private Button mBtnReject; //驳回
	private DisplayItem dspPurchaseType; // 采购类型
	private DisplayItem dspOrderNo; // 订货号
	private DisplayItem dspPurchaseMan; // 采购人
	private DisplayItem dspSupplier; // 供货商
	private DisplayItem dspAmount; // 总数
	private DisplayItem dspDiscount; // 优惠价
	
	private TipDialog mTipDialog; //提示框
	private LoadingDialog mLoadingDialog; //加载框
	private PurchaseOrderDetailEnitity mDetailEnitity; // 详细信息实体类
	/**
	 * Codes passed through sendEmptyBackgroundMessage/sendUiMessage: the background code starts
	 * the reject request, and the UI codes carry its outcome back to handleUiMessage.
	 */
	private static final int MSG_BACK_REJECT = 0x0103;
	private static final int MSG_UI_REJECT_FAILED = 0x0109;
	
	private static final int MSG_BACK_PICKING = 0x0111; // 配货
	private static final int MSG_UI_PICKING_FAILED = 0x0112;
	private static final int MSG_UI_PICKING_SUCCESS = 0x0113;
	
	private static final int MSG_UI_REJECT_SUCCESS = 0x0110;
	/**
	 * Read from the launching intent in initView and forwarded unchanged to
	 * PurchaseInStockActivity when the delivery button is pressed.
	 */
	private String cliplace ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view by id.
		setContentView(R.layout.activity_purchase_instock_detail);
		
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		
		// mImageLoader and mOptions are inherited fields; initDetailGoods uses them to load each
		// colour's picture.
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mBtnDelivery = (Button) findViewById(R.id.btn_delivery);
		mBtnReject = (Button) findViewById(R.id.btn_reject);
		
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		mBtnDelivery.setOnClickListener(this);
		mBtnReject.setOnClickListener(this);


		dspPurchaseType = (DisplayItem) findViewById(R.id.dspPurchaseType);
		dspOrderNo = (DisplayItem) findViewById(R.id.dspOrderNo);
		dspPurchaseMan = (DisplayItem) findViewById(R.id.dspPurchaseMan);
		dspSupplier = (DisplayItem) findViewById(R.id.dspSupplier);
		dspAmount = (DisplayItem) findViewById(R.id.dspAmount);
		dspDiscount = (DisplayItem) findViewById(R.id.dspDiscount);
		
		mIvAdd.setVisibility(View.GONE); 
		// Null if the launching intent carries no "cliplace" extra; it is passed on as is.
		cliplace=getIntent().getStringExtra("cliplace");
	}

	@Override
	protected String getDetailTitle() {
		return "采购入库详情";
	}

	@Override
	protected String getDetailRequestCode() {
		return "100002";
	}

	@Override
	protected void onParseDetailResult(String result) {
		try {
			mDetailEnitity = HttpParseHelper.getInstance()
					.parseBaseDataDetailRequestResult(result, PurchaseOrderDetailEnitity.class);
			// Sell status 5 with order status 3 or 4 gives deal type 1 and shows only the delivery
			// button, labelled 入库. Any other sell status with order status 3 gives deal type 2 and
			// shows only the reject button. Every other pair gives deal type 3 with both buttons
			// INVISIBLE, so they keep their space. Example: sell status "2" and order status "3"
			// take the outer default and inner case 3, so only reject shows. A non-numeric status
			// makes Integer.valueOf throw, which the catch below absorbs, and the buttons keep
			// their layout state.
			switch (Integer.valueOf(mDetailEnitity.getSellStatus())) {
			case 5:
				switch (Integer.valueOf(mDetailEnitity.getOrderStatus())) {
				case 3:
				case 4:
					mDetailEnitity.setDealType(1);
					mBtnDelivery.setVisibility(View.VISIBLE);
					mBtnReject.setVisibility(View.GONE); 
					mBtnDelivery.setText("入库");
					break;
				default:
					mDetailEnitity.setDealType(3);
					mBtnDelivery.setVisibility(View.INVISIBLE);
					mBtnReject.setVisibility(View.INVISIBLE);
					break;
				}
				break;
			default:
				switch (Integer.valueOf(mDetailEnitity.getOrderStatus())) {
				case 3:
					mDetailEnitity.setDealType(2);
					mBtnDelivery.setVisibility(View.GONE);
					mBtnReject.setVisibility(View.VISIBLE);
					mBtnReject.setText("驳回");
					break;
				default:
					mDetailEnitity.setDealType(3);
					mBtnDelivery.setVisibility(View.INVISIBLE);
					mBtnReject.setVisibility(View.INVISIBLE);
					break;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs even after an exception; if parsing itself threw, mDetailEnitity keeps its earlier
		// value, and displayView skips everything when that is null.
		displayView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.iv_add: //修改
			if (mDetailEnitity == null) {
			}
			break;
		// Opens stock entry for this order with request code 300; onActivityResult below closes
		// this screen when that returns RESULT_OK.
		case R.id.btn_delivery:
			Intent it = new Intent(this, PurchaseInStockActivity.class);
			it.putExtra("id", mDetailEnitity.getPkId());
			it.putExtra("cliplace", cliplace);
			super.startAnimationActivityForResult(it, 300);
			
			break;
		case R.id.btn_reject:
			// Created once with this activity as its click listener, so its sure and cancel
			// buttons arrive back in this method under the dialog ids handled below.
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
			mTipDialog.show();
			break;
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		// The confirm button only queues MSG_BACK_REJECT; the loading dialog shown here is
		// dismissed in handleUiMessage when either reject result arrives.
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_reject));
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			break;
		}
	}

	/**
	 * 初始化详情资料
	 */
	private void displayView() {
		if (mDetailEnitity != null) {
			String dealType = "";
			// Deal type 1 maps to 已发货, 2 to 待发货 and 3 to 已处理; any other value leaves the label
			// empty, giving "()" after the type name.
			switch (mDetailEnitity.getDealType()) {
			case 1:
				dealType = "已发货";
				break;
			case 2:
				dealType = "待发货";
				break;
			case 3:
				dealType = "已处理";
				break;
			}
			
			// Order type "00" selects common_purchase_type_1, and every other type selects
			// manage_single_purchase; the status label follows in brackets.
			if (mDetailEnitity.getOrderType().equals("00")) {
				dspPurchaseType.setValue(getString(R.string.common_purchase_type_1) + "(" + dealType + ")");
			} else {
				dspPurchaseType.setValue(getString(R.string.manage_single_purchase) + "(" + dealType + ")");
			}
			dspOrderNo.setValue(mDetailEnitity.getBillId());
			dspPurchaseMan.setValue(mDetailEnitity.getEmpName());
			dspSupplier.setValue(mDetailEnitity.getSupplierName());
			// The number and unit are joined with no space, e.g. 12 and 件 give "12件".
			dspAmount.setValue(String.valueOf(mDetailEnitity.getTotalNum()) + mDetailEnitity.getUnit());
			dspDiscount.setValue("¥" + mDetailEnitity.getDiscountTotalMoney());
			initDetailGoods(mDetailEnitity.getDetails());
		}
	}
	
	/**
	 * 配货
	 */
	protected void picking() {
		// Posts the picking request for this order's pkId; the callback only converts the outcome
		// into a picking UI message, carrying the error reason or the raw response.
		AsyncHttpTask.post(Config.HTTP_URL, 
				HttpParamHelper.getInstance().getSaleOutStockPickingRequestParm(mDetailEnitity.getPkId()),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_PICKING_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseInStockDetailActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_PICKING_SUCCESS;
							sendUiMessage(msg);
						}
					}
		}, false, false, true);
	}
	
	/**
	 * 驳回
	 */
	protected void reject() {
		// Posts the reject request for this order's pkId. The callback never touches views itself
		// and forwards the result through sendUiMessage so handleUiMessage does the UI work.
		AsyncHttpTask.post(Config.HTTP_URL, 
				HttpParamHelper.getInstance().getRejectRequestParm(mDetailEnitity.getPkId(), "070006"),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REJECT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseInStockDetailActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_REJECT_SUCCESS;
							sendUiMessage(msg);
						}
					}
		}, false, false, true);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// The network calls are started from here, not from onClick, so the click handler only
		// shows dialogs and queues messages.
		switch(msg.what) {
		case MSG_BACK_REJECT:
			reject();
			break;
		case MSG_BACK_PICKING:
			picking();
			break;	
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch(msg.what) {
		case MSG_UI_REJECT_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			
			// msg.obj holds the reason text built by HttpErrorHelper in reject's callback.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_REJECT_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			
			showToast(R.string.common_text_reject_success);
			// The "refresh" flag tells the calling list to reload after this screen closes.
			Intent it = new Intent();
			it.putExtra("refresh", true);
			setResult(Activity.RESULT_OK, it);
			
			super.finishAnimationActivity();
			break;
		case MSG_UI_PICKING_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			
			// Unlike a reject failure, a picking failure shows a fixed string and ignores the
			// reason in msg.obj.
			showToast(R.string.manage_picking_faild);
			break;
		case MSG_UI_PICKING_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			
			showToast(R.string.manage_picking_success);
			
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			setResult(Activity.RESULT_OK, intent);
			
			super.finishAnimationActivity();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 300 is the stock entry screen opened by the delivery button; its success is passed
			// upward as a refresh result and this screen closes too.
			if(requestCode == 300) {
				Intent it = new Intent();
				it.putExtra("refresh", true);
				setResult(Activity.RESULT_OK, it);
				super.finishAnimationActivity();
			}
		}
	}
	
	
	
	/**
	 * 填充商品详情
	 * @param goodsList
	 */
	protected void initDetailGoods(List<PurchaseOrderDetaiDetaillEnitity> goodsList) {
		// Null or empty goods lists add nothing to mLlGoodsList.
		if (goodsList == null || goodsList.size() == 0) {
			return;
		}
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// Each colour of each goods item gets its own row, followed by a 1-pixel divider. For
		// example, two goods with 3 and 1 colours add 4 rows and 4 dividers. All dividers share
		// the same splitParam.
		for (int i = 0; i < goodsList.size(); i++) {
			final PurchaseOrderDetaiDetaillEnitity enitity = goodsList.get(i);
			
			for (int j = 0; j < enitity.getColors().size(); j++) {
				View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
				
				GoodsColorEnitity color = enitity.getColors().get(j);
				
				RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
				ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
				TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
				TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
				TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
				
				/** 进入详情 */
				rl_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// All colour rows of one goods item open the same detail page, passing the
						// first image id or null when there are none.
						String goId = enitity.getGoId();
						String imageUrl = null;
						if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
							imageUrl = enitity.getImageIds().get(0);
						}
						
						CommonGoodsDetailActivity.gotoGoodsDetailPage(
								goId, 
								imageUrl);
					}
				});
				
				// The picture URL is Config.PICTURE_URL followed by the colour's svImage; with no
				// svImage the view keeps its layout image.
				if (color.getSvImage() != null) {
					mImageLoader.displayImage(Config.PICTURE_URL + color.getSvImage(), iv_goods, mOptions);
				}
				
				tv_name.setText(enitity.getGoName());
				tv_style_name.setText(getString(R.string.common_sale_style_name) + enitity.getGoCode());
				tv_sale_price.setText("销售价：" + enitity.getMarketPrice());
				// The quantity is svNumber × handsize in brackets, and the total is price ×
				// quantity to two decimals. Example: svNumber "3", handsize "10" and price "25.5"
				// give "[30] x 25.5=¥765.00". A non-integer svNumber or handsize throws
				// NumberFormatException, which nothing in this method catches.
				tv_money.setText("[" + Integer.valueOf(color.getSvNumber()) * Integer.valueOf(enitity.getHandsize()) + "]" + " x " 
				+ enitity.getMarketPrice() + "=¥" + String.format("%.2f", 
						Float.valueOf(enitity.getMarketPrice()) * Float.valueOf(color.getSvNumber()) 
						* Float.valueOf(enitity.getHandsize())));
				
				tv_standard.setText(getString(R.string.common_sale_standard) 
						+ color.getSvName() + " " + enitity.getSizeSvName());
				
				mLlGoodsList.addView(view);
				
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				mLlGoodsList.addView(split, splitParam);
			}
			
		}
	}
	
}
