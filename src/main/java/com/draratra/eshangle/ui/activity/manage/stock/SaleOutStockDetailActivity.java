/*
 * Shows one sale order's details and lets the user edit it, start picking, open the outbound
 * screen, or reject it. The detail request uses code "090002". Its result goes to
 * onParseDetailResult, and displayView then fills the fields and picks the action buttons from the
 * order status. The confirm dialog's sure button sends a picking or reject background message,
 * depending on which prompt was shown. The matching request's callback posts a success or failure
 * UI message. Every successful action ends by returning RESULT_OK with refresh=true and finishing,
 * so the caller can reload its list.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleGoodsEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderEditRetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderEditWholeActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;

/**
 * 销售单详情界面
 */
public class SaleOutStockDetailActivity extends BaseManageDetailActivity {
	/** 待审核-》删除 */
	private static final int MSG_BACK_REJECT = 0x103;
	/** 待审核-》删除——》成功 */
	private static final int MSG_UI_REJECT_SUCCESS = 0x110;
	/** 待审核-》删除——》失败 */
	private static final int MSG_UI_REJECT_FAILED = 0x109;
	/** 配货-》准备 */
	private static final int MSG_BACK_PICKING = 0x111;
	/** 配货-》准备-》数据失败 */
	private static final int MSG_UI_PICKING_FAILED = 0x112;
	/** 配货-》准备-》数据成功 */
	private static final int MSG_UI_PICKING_SUCCESS = 0x113;

	/**
	 * Edit icon, visible only after a parsed order with status 1 arrives; tapping it opens the
	 * wholesale or retail editor.
	 */
	private ImageView mIvAdd;
	private Button mBtnDelivery, mBtnReject;

	private TipDialog mTipDialog;
	private LoadingDialog mLoadingDialog;

	private DisplayItem mMyType, mMyOrderCode, mMyClientName, mMyClerk,
			mMySum, mMyPayWay, mMyDiscountMoney, mMyOrderStatus, mMyOrderTime,
			mMyDeliveryAddress;

	/**
	 * Parsed order, null until a detail result parses; its pkId identifies the order in the
	 * picking, reject and outbound requests.
	 */
	private SaleOrderEnitity mDetailEnitity;

	/**
	 * Delivery place taken from the launching intent and forwarded unchanged to
	 * SaleOutStockActivity.
	 */
	private String cliplace;
	/** Whether the shown prompt is the reject prompt (the picking prompt otherwise). */
	private boolean mRejecting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_out_stock_detail);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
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

		mMyType = (DisplayItem) findViewById(R.id.my_type);
		mMyOrderCode = (DisplayItem) findViewById(R.id.my_order_code);
		mMyClientName = (DisplayItem) findViewById(R.id.my_client_name);
		mMyClerk = (DisplayItem) findViewById(R.id.my_clerk);
		mMySum = (DisplayItem) findViewById(R.id.my_sum);
		mMyPayWay = (DisplayItem) findViewById(R.id.my_pay_way);
		mMyDiscountMoney = (DisplayItem) findViewById(R.id.my_discount_money);
		mMyOrderTime = (DisplayItem) findViewById(R.id.my_order_time);
		mMyOrderStatus = (DisplayItem) findViewById(R.id.my_order_status);
		mMyDeliveryAddress = (DisplayItem) findViewById(R.id.my_delivery_address);

		// Hides the icon again, overriding the VISIBLE set above, until onParseDetailResult finds
		// status 1.
		mIvAdd.setVisibility(View.GONE);
		cliplace =  getIntent().getStringExtra("cliplace");
	}

	@Override
	protected String getDetailTitle() {
		return getString(R.string.manage_sale_order_detail_title);
	}

	@Override
	protected String getDetailRequestCode() {
		// Request code for the sale order detail request.
		return "090002";
	}

	@Override
	protected void onParseDetailResult(String result) {
		// If parsing throws, mDetailEnitity keeps its previous value (null on first load) and
		// displayView then skips all fields.
		try {
			mDetailEnitity = HttpParseHelper.getInstance()
					.parseBaseDataDetailRequestResult(result,
							SaleOrderEnitity.class);
			if (mDetailEnitity != null
					&& mDetailEnitity.getOrderStatus() == 1)
				mIvAdd.setVisibility(View.VISIBLE);
			else
				mIvAdd.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		displayView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add:// 编辑销售单
			if (mDetailEnitity != null) {
				// Order type 1 opens the wholesale editor and any other type opens the retail one;
				// this screen finishes after launching either.
				if (mDetailEnitity.getOrderType() == 1) {// 批单
					Intent it = new Intent(this,
							SaleOrderEditWholeActivity.class);
					it.putExtra("enitity", mDetailEnitity);
					startActivity(it);
					super.finishAnimationActivity();
				} else {// 零单
					Intent it = new Intent(this,
							SaleOrderEditRetailActivity.class);
					it.putExtra("enitity", mDetailEnitity);
					startActivity(it);
					super.finishAnimationActivity();
				}
			}
			break;
		case R.id.btn_delivery:
			// Status 3 asks for picking confirmation; statuses 4 and 35, the others that show this
			// button, go straight to the outbound screen.
			if (mDetailEnitity.getOrderStatus() == 3) {
				if (mTipDialog == null)
					mTipDialog = new TipDialog(this, this);
				mRejecting = false;
				mTipDialog.setTitle("确定要配货吗？");
				mTipDialog.show();
			} else {
				Intent it = new Intent(this, SaleOutStockActivity.class);
				it.putExtra("id", mDetailEnitity.getPkId());
				it.putExtra("cliplace", cliplace);
				// Request code 300 is checked in onActivityResult to pass a refresh back to this
				// screen's caller.
				super.startAnimationActivityForResult(it, 300);
			}
			break;
		case R.id.btn_reject:
			if (mTipDialog == null)
				mTipDialog = new TipDialog(this, this);
			// Set before showing so the shared sure button sends the reject request rather than
			// picking.
			mRejecting = true;
			mTipDialog.setTitle(getString(R.string.common_text_sure_to_reject));
			mTipDialog.show();
			break;
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing())
				mTipDialog.dismiss();
			break;
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing())
				mTipDialog.dismiss();
			if (mLoadingDialog == null)
				mLoadingDialog = new LoadingDialog(this);
			// The sure button is shared by the picking and reject prompts: the prompt shown chooses
			// the request.
			if (!mRejecting) {
				mLoadingDialog.setMessage(getResources().getString(
						R.string.common_sale_status_35));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_PICKING);
			} else {
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_reject));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			}
			break;
		default:
			break;
		}
	}

	private void displayView() {
		if (mDetailEnitity != null) {
			switch (mDetailEnitity.getOrderType()) {
			case 1:
				mMyType.setValue(getString(R.string.common_sale_type_1));
				break;
			case 2:
				mMyType.setValue(getString(R.string.common_sale_type_2));
				break;
			default:
				break;
			}
			mMyOrderCode.setValue(mDetailEnitity.getBillId());
			mMyClientName.setValue(mDetailEnitity.getBuyerName());
			mMyClerk.setValue(mDetailEnitity.getEmpName());
			mMyPayWay.setValue(mDetailEnitity.getPayTypeName());
			mMyOrderTime.setValue(mDetailEnitity.getOrderTime());
			// The unit comes from the first detail line and is empty when there are none, e.g.
			// total 12 with unit "box" shows "12box".
			String unit = "";
			if (mDetailEnitity.getSellDetails() != null
					&& mDetailEnitity.getSellDetails().size() > 0)
				unit = mDetailEnitity.getSellDetails().get(0).getMatunit();
			mMySum.setValue(mDetailEnitity.getTotalNum() + unit);
			mMyDiscountMoney.setValue("¥" + mDetailEnitity.getDiscountTotalMoney());
			// Both buttons start hidden; only statuses 3, 4 and 35 make any visible, so other
			// statuses show no action.
			mBtnDelivery.setVisibility(View.GONE);
			mBtnReject.setVisibility(View.GONE);
			switch (mDetailEnitity.getOrderStatus()) {
			case 1:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_1));
				break;
			case 2:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_2));
				break;
			case 3:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_3));
				mBtnDelivery.setVisibility(View.VISIBLE);
				mBtnReject.setVisibility(View.VISIBLE);
				// Status 3 shows both picking and reject; statuses 4 and 35 show only the outbound
				// action.
				mBtnDelivery.setText("配货");
				break;
			case 4:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_4));
				mBtnDelivery.setVisibility(View.VISIBLE);
				mBtnReject.setVisibility(View.GONE);
				mBtnDelivery.setText("出库");
				break;
			case 5:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_5));
				break;
			case 6:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_6));
				break;
			case 35:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_35));
				mBtnDelivery.setVisibility(View.VISIBLE);
				mBtnReject.setVisibility(View.GONE);
				mBtnDelivery.setText("出库");
				break;
			default:
				break;
			}
			// Goods lines are rendered by the base class's initGoods from the same detail list
			// used for the unit.
			mMyDeliveryAddress.setValue(mDetailEnitity.getCliplace());
			initGoods(mDetailEnitity.getSellDetails());
		}
	}

	/**
	 * 配货 准备
	 */
	protected void picking() {
		// Posts the picking request for this order's pkId; the callback only converts the outcome
		// into a UI message, so all dialog and navigation handling stays in handleUiMessage.
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance()
						.getSaleOutStockPickingRequestParm(
								mDetailEnitity.getPkId()),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_PICKING_FAILED;
							// The error reason is attached, but the picking failure branch in
							// handleUiMessage shows a fixed string instead.
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									SaleOutStockDetailActivity.this, data,
									error);
							SaleOutStockDetailActivity.this.sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_PICKING_SUCCESS;
							SaleOutStockDetailActivity.this.sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * 待审核->删除
	 */
	protected void reject() {
		// Same pattern as picking, using the reject parameters; on failure the server or network
		// reason is shown as a toast.
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance()
						.getSaleOutStockRejectRequestParm(
								mDetailEnitity.getPkId()),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REJECT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									SaleOutStockDetailActivity.this, data,
									error);
							SaleOutStockDetailActivity.this.sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_REJECT_SUCCESS;
							SaleOutStockDetailActivity.this.sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// Background messages queued by the sure button start the matching network call here.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_REJECT:
			reject();
			break;
		case MSG_BACK_PICKING:
			picking();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Success finishes with refresh=true so the list screen, which checks that extra, reloads.
		case MSG_UI_REJECT_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			showToast(R.string.common_text_reject_success);
			Intent it = new Intent();
			it.putExtra("refresh", true);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		case MSG_UI_REJECT_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			showToast(msg.obj.toString());
			break;
		case MSG_UI_PICKING_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			showToast(R.string.manage_picking_faild);
			break;
		case MSG_UI_PICKING_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			showToast(R.string.manage_picking_success);
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			setResult(RESULT_OK, intent);
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the outbound screen (request 300) is forwarded as a refresh result, and
		// this screen closes too.
		if (resultCode == RESULT_OK) {
			if (requestCode == 300) {
				Intent it = new Intent();
				it.putExtra("refresh", true);
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			}
		}
	}

}
