/*
 * Shows one purchase return order and, depending on its status and the "isVerify" intent extra,
 * lets the user verify it, reject it, send it to stock-out or edit it. The base detail activity
 * fetches the order; onParseDetailResult parses the JSON into mDetailEnitity, and displayView
 * fills the fields, picks which buttons show, sets the iVerify mode and builds the goods rows.
 * Verify and reject go out as background messages that show a loading dialog and fire an async
 * POST. Each POST callback posts a UI message that dismisses the dialog, shows a toast and, on
 * success, finishes with RESULT_OK and a "refresh" extra. The edit and stock-out screens are
 * started with request code 0, and a RESULT_OK from either closes this screen too.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnOrderDetailDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnOrderDetailEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseReturnOutStockActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 采购退单详情界面
 */
public class PurchaseReturnDetailActivity extends BaseManageDetailActivity implements ISelectItemListener {
	
	/** 退单单号 **/
	private DisplayItem dspReturnOrderNo;
	/** 退单状态 **/
	private DisplayItem dspReturnOrderNoStatus;
	/** 供应商名称 **/
	private DisplayItem dspClientName;
	/** 下单时间 **/
	private DisplayItem dspPlaceOrderTime;
	/** 详细地址 **/
	private DisplayItem dspRecieverAddress;
	/** 支付方式 **/
	private DisplayItem dspReturnType;
	/** 退货总数 **/
	private DisplayItem dspAmount;
	/** 折扣 **/
	private DisplayItem dspDiscount;
	/** 审核类型 **/
	private SelectItem selVerifyType;
	/** 审核意见 **/
	private RemarkEditItem remOpinion;
	/** 退货商品列表 **/
	private LinearLayout mLlGoodsList;
	/** 退货备注 **/
	private TextView mTvRemark;
	/** 审核和出库 **/
	private Button btnDelivery;
	/** 驳回 **/
	private Button btnReject;
	/** 底部审核区 **/
	private LinearLayout llBottom;
	/** 审核信息 **/
	private LinearLayout llVerifyInfo;
	// 标识是审核还是发货(0:查看， 1:审核， 2:发货)
	private int iVerify = 0;
	/** 选择审核类型的 回调id **/
	private static final int REQUEST_CODE_SELECT_VERIFY_TYPE = 101;
	/** 审核类型数据源 **/
	protected HashMap<String, String> mSourceMap;
	
	/**
	 * Parsed order, null until onParseDetailResult runs; displayView, the click handlers and
	 * reject() all read it.
	 */
	private PurchaseReturnOrderDetailEnitity mDetailEnitity;
	
	/** 等待框 **/
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Background message codes are dispatched in handleBackgroundMessage, and the UI codes below
	 * in handleUiMessage.
	 */
	private static final int MSG_BACK_REJECT = 0x0103;
	protected static final int MSG_BACK_VERIFY = 0x0102;
	/** 更新UI操作失败的消息 **/
	protected static final int MSG_UI_VERIFY_FAILED = 0x0105;
	/** 更新UI操作成功的消息 **/
	protected static final int MSG_UI_VERIFY_SUCCESS = 0x0106;
	/** 更新UI操作失败的消息 **/
	private static final int MSG_UI_REJECT_FAILED = 0x0109;
	/** 更新UI操作成功的消息 **/
	private static final int MSG_UI_REJECT_SUCCESS = 0x0110;
	
	/**
	 * Edit icon, made visible and clickable only when the order status is 1.
	 */
	private ImageView imvAdd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initView so that its findViewById lookups resolve
		// against this layout.
		super.onCreate(savedInstanceState);
		// Reuses the sale return detail layout; initView retitles the client row and reveals the
		// return type row for the purchase case.
		setContentView(R.layout.activity_sale_return_detail);
		initView();
	}
	
	@Override
	protected void initView() {
		// The base views are set up first, then this screen's own rows and buttons.
		super.initView();
		dspReturnOrderNo = (DisplayItem) findViewById(R.id.dspReturnOrderNo);
		dspReturnOrderNoStatus = (DisplayItem) findViewById(R.id.dspReturnOrderNoStatus);
		dspClientName = (DisplayItem) findViewById(R.id.dspClientName);
		dspPlaceOrderTime = (DisplayItem) findViewById(R.id.dspPlaceOrderTime);
		dspRecieverAddress = (DisplayItem) findViewById(R.id.dspRecieverAddress);
		dspAmount = (DisplayItem) findViewById(R.id.dspAmount);
		dspDiscount = (DisplayItem) findViewById(R.id.dspDiscount);
		llVerifyInfo = (LinearLayout) findViewById(R.id.llVerifyInfo);
		dspReturnType = (DisplayItem) findViewById(R.id.dspReturnType);
		// The shared layout's client row is relabelled to show the supplier instead.
		dspClientName.setTitle("供应商");
		dspReturnType.setVisibility(View.VISIBLE);

		btnReject = (Button) findViewById(R.id.btn_reject);
		btnDelivery = (Button) findViewById(R.id.btn_delivery);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
		mTvRemark = (TextView) findViewById(R.id.tv_remark);
		selVerifyType = (SelectItem) findViewById(R.id.si_verify_type);
		remOpinion = (RemarkEditItem) findViewById(R.id.rei_remark);
		imvAdd = (ImageView) findViewById(R.id.iv_add);
		
		// Both buttons route to onClick, where iVerify decides what the delivery button does.
		btnReject.setOnClickListener(this);
		btnDelivery.setOnClickListener(this);
	}
	
	@Override
	protected String getDetailTitle() {
		return getString(R.string.title_purchase_return_detail);
	}
	
	@Override
	protected String getDetailRequestCode() {
		// Handed to the base class as the request code for loading this order's detail.
		return "100007";
	}
	
	@Override
	protected void onParseDetailResult(String json) {
		// If parsing yields null, displayView binds nothing and the screen keeps its layout
		// defaults.
		mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(json, PurchaseReturnOrderDetailEnitity.class);
		displayView();
	}
	
	/**
	 * 绑定显示实体内容
	 */
	private void displayView() {
		if (mDetailEnitity != null) {
			dspReturnOrderNo.setValue(mDetailEnitity.getBillId());
			dspReturnOrderNoStatus.setValue(mDetailEnitity.getOrderStatusName());
			dspClientName.setValue(mDetailEnitity.getSupplierName());
			dspPlaceOrderTime.setValue(mDetailEnitity.getOrderTime());
			dspRecieverAddress.setValue(mDetailEnitity.getCliplace());
			// Count and unit are concatenated with no separator, e.g. a total of 12 with unit
			// "pcs" shows "12pcs".
			dspAmount.setValue(mDetailEnitity.getTotalNum() + mDetailEnitity.getUnit());
			dspDiscount.setValue("" + mDetailEnitity.getDiscountTotalMoney());
			// The bottom area starts hidden, and only the status branches below that set up
			// buttons make it visible again.
			llBottom.setVisibility(View.GONE);
			dspReturnType.setValue(mDetailEnitity.getPaTypeName());
			
			// The status arrives as a string and is parsed to an int here and in both switches
			// below.
			if (Integer.valueOf(mDetailEnitity.getOrderStatus()) == 1) {
				imvAdd.setImageResource(R.drawable.iv_parameter_edit);
				imvAdd.setVisibility(View.VISIBLE);
				imvAdd.setOnClickListener(this);
			}
			
			// The map is created once and reused; a repeated put on the same key overwrites, so
			// calling again adds no duplicates.
			if (null == mSourceMap) {
				mSourceMap = new HashMap<String, String>();
			}
			// 审核类型
			String[] keys = getResources().getStringArray(R.array.verify_sale_key);
			String[] values = getResources().getStringArray(R.array.verify_sale_value);
			// Keys and values are paired by index, so the values array must be at least as long as
			// the keys array.
			for (int j = 0; j < keys.length; j++) {
				mSourceMap.put(keys[j], values[j]);
			}
			selVerifyType.setISelectItemListener(this);
			selVerifyType.setSourceData(mSourceMap);
			// Preselects the option at index 1 as the default verify type.
			selVerifyType.select(1);
			// Without the extra, the screen runs in view/stock-out mode rather than verify mode.
			boolean isVerify = getIntent().getBooleanExtra("isVerify", false);
			if (isVerify) {
				switch (Integer.valueOf(mDetailEnitity.getOrderStatus())) {
				// In verify mode only status 2 gets a control: the delivery button, relabelled
				// "审核", plus the verify info block. iVerify = 1 makes a click send the verify
				// request.
				case 2:
					btnDelivery.setVisibility(View.VISIBLE);
					btnReject.setVisibility(View.GONE);
					llBottom.setVisibility(View.VISIBLE);
					llVerifyInfo.setVisibility(View.VISIBLE);
					iVerify = 1;
					btnDelivery.setText("审核");
					break;
				// 其他情况按钮都为消失
				default:
					btnDelivery.setVisibility(View.GONE);
					btnReject.setVisibility(View.GONE);
					llVerifyInfo.setVisibility(View.GONE);
					break;
				}
			} else {
				switch (Integer.valueOf(mDetailEnitity.getOrderStatus())) {
				// Status 2 outside verify mode changes nothing, so the bottom area stays hidden
				// from the earlier reset.
				case 2:
					break;
				// Status 3 offers both stock-out and reject. iVerify = 2 makes the delivery button
				// open the stock-out screen.
				case 3:
					btnDelivery.setVisibility(View.VISIBLE);
					btnReject.setVisibility(View.VISIBLE);
					llBottom.setVisibility(View.VISIBLE);
					llVerifyInfo.setVisibility(View.GONE);
					iVerify = 2;
					btnDelivery.setText("出库");
					btnReject.setText("驳回");
					break;
				// Status 4 offers stock-out only; the reject label is set, but that button stays
				// hidden.
				case 4:
					btnDelivery.setVisibility(View.VISIBLE);
					btnReject.setVisibility(View.GONE);
					llBottom.setVisibility(View.VISIBLE);
					llVerifyInfo.setVisibility(View.GONE);
					iVerify = 2;
					btnDelivery.setText("出库");
					btnReject.setText("驳回");
					break;
				// 其他情况按钮都为消失
				default:
					btnDelivery.setVisibility(View.GONE);
					btnReject.setVisibility(View.GONE);
					llVerifyInfo.setVisibility(View.GONE);
					break;
				}
			}
			// Order type "00" is listed as one row per detail entry; any other type gets one row
			// per color of each entry.
			if (mDetailEnitity.getOrderType().equals("00")) {
				initDetailGoods(mDetailEnitity.getDetails());
			} else {
				initDetailGoodsOld(mDetailEnitity.getDetails());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; the switch below only matches this screen's
		// view ids.
		super.onClick(v);
		switch (v.getId()) {
		// 编辑退单
		case R.id.iv_add:
			Intent addIntent;
			// The editor screen is chosen by the same order type rule used for the goods rows, and
			// it receives the whole parsed entity.
			if (mDetailEnitity.getOrderType().equals("00")) {
				addIntent = new Intent(this, PurchaseReturnAddWholeOrderActivity.class);
			} else {
				addIntent = new Intent(this, PurchaseReturnAddSingeOrderActivity.class);
			}
			addIntent.putExtra("enitity", mDetailEnitity);
			// Request code 0 is shared with the stock-out screen, so onActivityResult treats both
			// the same way.
			super.startActivityForResult(addIntent, 0);
			break;
		case R.id.btn_delivery:
			// Mode 1 sends the verify request; any other mode opens the stock-out screen for this
			// order's pkId.
			if (iVerify == 1) {
				sendEmptyBackgroundMessage(MSG_BACK_VERIFY);
			} else {
				Intent intent = new Intent(this, PurchaseReturnOutStockActivity.class);
				intent.putExtra("id", mDetailEnitity.getPkId());
				super.startActivityForResult(intent, 0);
			}
			break;
		case R.id.btn_reject:
			// Reject needs no confirmation here and goes straight to the background handler.
			sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancel, leave the screen unchanged.
		if (resultCode == Activity.RESULT_OK) {
			// 编辑或出库回调
			if (requestCode == 0) {
				// A successful edit or stock-out closes this screen; no result is set here for the
				// caller.
				super.finishAnimationActivity();
			} else if (requestCode == REQUEST_CODE_SELECT_VERIFY_TYPE) {
				// Index 2 swaps in a reject-only button, and any other index restores the verify
				// button. A missing extra falls back to index 0.
				int select = data.getIntExtra("select", 0);
				selVerifyType.select(select);
				if (select == 2) {
					btnDelivery.setVisibility(View.GONE);
					btnReject.setText("驳回");
					btnReject.setVisibility(View.VISIBLE);
				} else {
					btnDelivery.setVisibility(View.VISIBLE);
					btnDelivery.setText("审核");
					btnReject.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_VERIFY:
			// One dialog is created lazily and shared by verify and reject, with its message
			// swapped before each show.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_verify));
			mLoadingDialog.show();
			// verify() only starts the async request; the dialog is closed later in
			// handleUiMessage.
			verify();
			break;
		case MSG_BACK_REJECT:
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_reject));
			mLoadingDialog.show();
			reject();
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// On success the caller receives RESULT_OK with "refresh" = true, and then this screen
		// finishes.
		case MSG_UI_VERIFY_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_verify_success);
			// 回调前一个Activity
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			setResult(Activity.RESULT_OK, intent);
			super.finishAnimationActivity();
			break;
		case MSG_UI_VERIFY_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// Verify failure shows a fixed string, leaving the reason carried in msg.obj unused.
			showToast(R.string.verify_faild);
			break;
		case MSG_UI_REJECT_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_reject_success);
			Intent rejectIntent = new Intent();
			rejectIntent.putExtra("refresh", true);
			setResult(Activity.RESULT_OK, rejectIntent);
			super.finishAnimationActivity();
			break;
		case MSG_UI_REJECT_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// Reject failure shows the reason text that reject() put in msg.obj.
			showToast(msg.obj.toString());
			break;
		}
	}
	
	/**
	 * 审核请求
	 */
	protected void verify() {
		// Sends code "070011" with mId from the base class, the selected verify type's code parsed
		// to int, and the remark text.
		AsyncHttpTask.post(Config.HTTP_URL, //
				HttpParamHelper.getInstance().getVerifyCommonRequestParm("070011", mId, Integer.parseInt(selVerifyType.getSelectCode()), remOpinion.getRemark()), //
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String result, HttpError error) {
						// On error, msg.obj carries the readable reason; on success it carries the
						// raw response.
						if (HttpErrorHelper.isRequestError(result, error)) {
							Message message = new Message();
							message.what = MSG_UI_VERIFY_FAILED;
							message.obj = HttpErrorHelper.getRequestErrorReason(PurchaseReturnDetailActivity.this, result, error);
							PurchaseReturnDetailActivity.this.sendUiMessage(message);
						} else {
							Message message = new Message();
							message.obj = result;
							message.what = MSG_UI_VERIFY_SUCCESS;
							PurchaseReturnDetailActivity.this.sendUiMessage(message);
						}
					}
				}, false, false, true);
	}
	
	/**
	 * 驳回请求
	 */
	protected void reject() {
		// Sends this order's pkId with code "060042"; the callback has the same shape as in
		// verify().
		AsyncHttpTask.post(Config.HTTP_URL, //
				HttpParamHelper.getInstance().getRejectRequestParm(mDetailEnitity.getPkId(), "060042"), //
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String result, HttpError error) {
						if (HttpErrorHelper.isRequestError(result, error)) {
							Message message = new Message();
							message.what = MSG_UI_REJECT_FAILED;
							message.obj = HttpErrorHelper.getRequestErrorReason(PurchaseReturnDetailActivity.this, result, error);
							PurchaseReturnDetailActivity.this.sendUiMessage(message);
						} else {
							Message message = new Message();
							message.obj = result;
							message.what = MSG_UI_REJECT_SUCCESS;
							PurchaseReturnDetailActivity.this.sendUiMessage(message);
						}
					}
				}, false, false, true);
	}
	
	@Override
	public void selectClick(int id) {
		// The id argument is ignored; the picker gets the current option list and replies under
		// REQUEST_CODE_SELECT_VERIFY_TYPE.
		Intent intent = new Intent(this, SelectValueActivity.class);
		intent.putExtra("values", selVerifyType.getSelectList());
		super.startAnimationActivityForResult(intent, REQUEST_CODE_SELECT_VERIFY_TYPE);
	}
	
	/**
	 * 初始化商品信息
	 */
	private void initDetailGoodsOld(List<PurchaseReturnOrderDetailDetailEnitity> enitity) {
		// A null or empty list adds no rows.
		if (enitity == null || enitity.size() == 0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		LayoutParams splitParam = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < enitity.size(); i++) {// 循环大款
			// Each color of each detail entry becomes its own row, so a detail with 3 colors
			// yields 3 rows.
			for (int j = 0; j < enitity.get(i).getColors().size(); j++) {// 循环小款
				View view = inflater.inflate(R.layout.layout_sale_order_detail_goods, null);
				
				final PurchaseReturnOrderDetailDetailEnitity detailEntity = enitity.get(i);
				final GoodsColorEnitity goodEntity = enitity.get(i).getColors().get(j);
				// A missing or sub-1 handsize is rewritten to "1" on the entity itself, so later
				// reads, including the entity passed to the editor, see "1".
				if (detailEntity.getHandsize() == null || Integer.valueOf(detailEntity.getHandsize()) < 1) {
					detailEntity.setHandsize("1");
				}
				
				RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
				ImageView iv_goods_url = (ImageView) view.findViewById(R.id.iv_goods);
				TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_money_amount = (TextView) view.findViewById(R.id.tv_money);
				TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
				TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
				TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
				
				// Opens goods detail for the parent goods id, with the color's image path or null
				// if it has none.
				rl_container.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goodId = detailEntity.getGoId();
						String imgUrl = null;
						if (goodEntity.getSvImage() != null) {
							imgUrl = goodEntity.getSvImage();
						}
						CommonGoodsDetailActivity.gotoGoodsDetailPage(goodId, imgUrl);
					}
				});
				
				// 商品显示的图片
				if (goodEntity.getSvImage() != null) {
					// The stored image path is relative and is prefixed with the picture host.
					String mUrl = Config.PICTURE_URL + goodEntity.getSvImage();
					mImageLoader.displayImage(mUrl, iv_goods_url, mOptions);
				}
				
				tv_goods_name.setText(detailEntity.getGoName());
				tv_style_name.setText(getString(R.string.common_sale_style_name) + detailEntity.getGoCode());
				tv_sale_price.setText(getString(R.string.manage_goods_price) + "：" + String.format("%.2f", detailEntity.getMarketPrice()));
				// Quantity is svNumber times handsize, e.g. "3" × "5" = 15; a non-numeric value
				// leaves 0 because the exception is swallowed.
				int iAmount = 0;
				if (goodEntity.getSvNumber() != null && detailEntity.getHandsize() != null) {
					try {
						iAmount = Integer.valueOf(goodEntity.getSvNumber()) * Integer.valueOf(detailEntity.getHandsize());
					} catch (Exception e) {
					}
				}
				// With a quantity of 15 and a discount price of 20, this shows "[15] x
				// 20.00=¥300.00".
				tv_money_amount.setText("[" + iAmount + "] x " + String.format("%.2f", detailEntity.getDiscountPrice()) + "=¥" + String.format("%.2f", detailEntity.getDiscountPrice() * iAmount));
				// The spec text joins the color's name and the detail's size name with a space.
				tv_standard.setText(getString(R.string.common_sale_standard) + goodEntity.getSvName() + " " + detailEntity.getSizeSvName());
				
				mLlGoodsList.addView(view);
				
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				// Every row is followed by a full-width, 1-pixel divider, including the last one.
				mLlGoodsList.addView(split, splitParam);
			}
		}
	}
	
	/**
	 * 初始化商品信息
	 */
	private void initDetailGoods(List<PurchaseReturnOrderDetailDetailEnitity> enitity) {
		// A null or empty list adds no rows.
		if (enitity == null || enitity.size() == 0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		LayoutParams splitParam = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		// Unlike the per-color version, this adds one row per detail entry, using the entry's own
		// svNumber and spec name.
		for (int i = 0; i < enitity.size(); i++) {// 循环大款
			View view = inflater.inflate(R.layout.layout_sale_order_detail_goods, null);
			
			final PurchaseReturnOrderDetailDetailEnitity detailEntity = enitity.get(i);
			// Same normalisation as the per-color version: a missing or sub-1 handsize becomes "1"
			// on the entity.
			if (detailEntity.getHandsize() == null || Integer.valueOf(detailEntity.getHandsize()) < 1) {
				detailEntity.setHandsize("1");
			}
			
			RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
			ImageView iv_goods_url = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_money_amount = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
			
			rl_container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String goodId = detailEntity.getGoId();
					String imgUrl = null;
					// Only the first image id is used, both for the click target and for the
					// thumbnail.
					if (detailEntity.getImageIds() != null && detailEntity.getImageIds().size() > 0) {
						imgUrl = detailEntity.getImageIds().get(0);
					}
					CommonGoodsDetailActivity.gotoGoodsDetailPage(goodId, imgUrl);
				}
			});
			
			// 商品显示的图片
			if (detailEntity.getImageIds() != null && detailEntity.getImageIds().size() > 0) {
				String mUrl = Config.PICTURE_URL + detailEntity.getImageIds().get(0);
				mImageLoader.displayImage(mUrl, iv_goods_url, mOptions);
			}
			
			tv_goods_name.setText(detailEntity.getGoName());
			tv_style_name.setText(getString(R.string.common_sale_style_name) + detailEntity.getGoCode());
			tv_sale_price.setText(getString(R.string.manage_goods_price) + "：" + String.format("%.2f", detailEntity.getMarketPrice()));
			int iAmount = 0;
			if (detailEntity.getSvNumber() != null && detailEntity.getHandsize() != null) {
				try {
					// With svNumber "4" and handsize "2" the quantity is 8; a parse failure leaves
					// it at 0.
					iAmount = Integer.valueOf(detailEntity.getSvNumber()) * Integer.valueOf(detailEntity.getHandsize());
				} catch (Exception e) {
				}
			}
			tv_money_amount.setText("[" + iAmount + "] x " + String.format("%.2f", detailEntity.getDiscountPrice()) + "=¥" + String.format("%.2f", detailEntity.getDiscountPrice() * iAmount));
			// The spec comes from a single goods-level name rather than color plus size.
			tv_standard.setText(getString(R.string.common_sale_standard) + detailEntity.getGoodsSvName());
			
			mLlGoodsList.addView(view);
			
			View split = new View(this);
			split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
			// The divider shares one LayoutParams instance with every row's divider.
			mLlGoodsList.addView(split, splitParam);
		}
	}
	
}
