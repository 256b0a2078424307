/*
 * Shows one purchase order, lets the user review it, reject it or confirm its receipt, and opens
 * an edit screen for orders in status 1. onParseDetailResult takes the detail reply, stores it in
 * mDetailEnitity and calls displayView, which fills the rows and the goods list. Clicks post
 * MSG_BACK_* messages, and handleBackgroundMessage runs the matching HTTP post. Each post's
 * callback sends a MSG_UI_* message, which handleUiMessage turns into a toast and, on success, a
 * finish. The pay way and the verify type are picked in child screens and come back through
 * onActivityResult.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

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
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderDetaiDetaillEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderDetailEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPayWayActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.UnEditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 采购订单详情界面
 */

public class PurchaseOrderDetailActivity extends BaseManageDetailActivity
		implements ISelectItemListener {

	/**
	 * Each action uses a triple: a MSG_BACK_ code passed to sendEmptyBackgroundMessage, then a
	 * failed and a success MSG_UI_ code that its HTTP callback sends back. The verify triple is
	 * protected, while the others are private.
	 */
	protected static final int MSG_BACK_VERIFY = 0X0102;
	protected static final int MSG_UI_VERIFY_FAILED = 0X0105;
	protected static final int MSG_UI_VERIFY_SUCCESS = 0X0106;

	private static final int MSG_BACK_REJECT = 0X0103;
	private static final int MSG_UI_REJECT_FAILED = 0X0109;
	private static final int MSG_UI_REJECT_SUCCESS = 0X0110;

	private static final int MSG_BACK_ENTER_RECEIVE = 0X0203;
	private static final int MSG_UI_ENTER_RECEIVE_FAILED = 0X0209;
	private static final int MSG_UI_ENTER_RECEIVE_SUCCESS = 0X0210;

	/**
	 * When the edit screen returns RESULT_OK under this code, this screen finishes without setting
	 * a result of its own.
	 */
	private static final int REQUEST_CODE_EDIT_ORDER = 0X0107;

	/**
	 * These two codes pair with the selection screens. onActivityResult reads the "enitity" extra
	 * under the first code and the "select" int under the second.
	 */
	private static final int REQUEST_CODE_SELECT_PAY_WAY = 0X65;
	private static final int REQUEST_CODE_SELECT_VERIFY_TYPE = 0X68;

	private DisplayItem dspPurchaseType;
	private DisplayItem dspOrderNo;
	private DisplayItem dspPurchaseMan;
	private DisplayItem dspSupplier;
	private DisplayItem dspAmount;
	private DisplayItem dspDiscount;
	private DisplayItem dspDiscountCoefficient;
	private DisplayItem dspDate;
	private DisplayItem dspPlaceOrderTime;
	private DisplayItem dspRecieverAddress;

	private RemarkEditItem remOpinion;
	private SelectItem selVerifyType;
	private UnEditItem unePayWay;

	private ImageView mIvAdd;
	private Button mBtnDelivery;
	private Button mBtnReject;

	private LoadingDialog mLoadingDialog;
	private TipDialog mTipDialog;
	/**
	 * This stays null until onParseDetailResult succeeds. The edit icon checks for null, but
	 * reject and enterReceive call getPkId on it directly.
	 */
	private PurchaseOrderDetailEnitity mDetailEnitity;
	private String cliplace;
	private LinearLayout llVerifyInfo;
	/**
	 * Its pkId is what verify sends as the pay way. It starts as the "1" cash default from
	 * initView and is replaced by whatever SelectPayWayActivity returns.
	 */
	private PayWayEnitity mPayWayEnitity;

	/**
	 * Maps verify-type keys to labels for selVerifyType. It is filled pairwise from two string
	 * arrays, so the values array must be at least as long as the keys array, or the loop throws.
	 */
	protected HashMap<String, String> mSourceMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view with
		// findViewById.
		setContentView(R.layout.activity_purchase_instock_detail);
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

		// mIvAdd is shown here and hidden again below. It only reappears when onParseDetailResult
		// sees order status 1.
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
		dspDiscountCoefficient = (DisplayItem) findViewById(R.id.dspDiscountCoefficient);
		dspDate = (DisplayItem) findViewById(R.id.dspDate);
		dspPlaceOrderTime = (DisplayItem) findViewById(R.id.dspPlaceOrderTime);
		dspRecieverAddress = (DisplayItem) findViewById(R.id.dspRecieverAddress);
		llVerifyInfo = (LinearLayout) findViewById(R.id.llVerifyInfo);
		unePayWay = (UnEditItem) findViewById(R.id.si_pay_way);
		selVerifyType = (SelectItem) findViewById(R.id.si_verify_type);
		remOpinion = (RemarkEditItem) findViewById(R.id.rei_remark);
		unePayWay.setOnClickListener(this);

		// Where a view is set twice, the later call wins. llVerifyInfo, mIvAdd and both action
		// buttons therefore end up hidden until later steps show them.
		dspDiscountCoefficient.setVisibility(View.VISIBLE);
		dspDate.setVisibility(View.VISIBLE);
		llVerifyInfo.setVisibility(View.VISIBLE);
		mIvAdd.setVisibility(View.GONE);
		dspRecieverAddress.setVisibility(View.VISIBLE);
		dspPlaceOrderTime.setVisibility(View.VISIBLE);
		mBtnDelivery.setVisibility(View.GONE);
		mBtnReject.setVisibility(View.GONE);
		llVerifyInfo.setVisibility(View.GONE);

		// dspDate is retitled to show the pay type. displayView writes the order time into it
		// first and then the pay type name, so the pay type name is what stays.
		dspDate.setTitle("付款方式");

		if (mSourceMap == null)
			mSourceMap = new HashMap<String, String>();
		String[] keys = getResources().getStringArray(R.array.verify_sale_key);
		String[] values = getResources().getStringArray(
				R.array.verify_sale_value);
		// Index i of the keys pairs with index i of the values. A repeated key keeps only its last
		// value.
		for (int i = 0; i < keys.length; i++) {
			mSourceMap.put(keys[i], values[i]);
		}
		selVerifyType.setISelectItemListener(this);
		selVerifyType.setSourceData(mSourceMap);
		selVerifyType.select(1);

		// The cash default is set only when no pay way exists yet. It is also written to the
		// label, so verify can run without the user ever opening the pay way picker.
		if (mPayWayEnitity == null) {
			mPayWayEnitity = new PayWayEnitity();
			mPayWayEnitity.setPkId("1");
			mPayWayEnitity.setTypeName("现金支付");
			unePayWay.setContent(mPayWayEnitity.getTypeName());
		}

		// 客户地点
		cliplace = getIntent().getStringExtra("cliplace");
	}

	@Override
	protected String getDetailTitle() {
		return "采购订单详情";
	}

	@Override
	protected String getDetailRequestCode() {
		return "100002";
	}

	@Override
	protected void onParseDetailResult(String result) {
		// Any exception here, such as a reply that fails to parse or a non-numeric order status,
		// is only printed. displayView still runs, and it does nothing while mDetailEnitity is
		// null.
		try {
			mDetailEnitity = HttpParseHelper.getInstance()
					.parseBaseDataDetailRequestResult(result,
							PurchaseOrderDetailEnitity.class);

			// 只有订单状态为1时可编辑
			switch (Integer.valueOf(mDetailEnitity.getOrderStatus())) {
			// INVISIBLE rather than GONE keeps the icon's space in the layout for statuses other
			// than 1.
			case 1:
				mIvAdd.setVisibility(View.VISIBLE);
				break;

			default:
				mIvAdd.setVisibility(View.INVISIBLE);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		displayView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add:
			if (mDetailEnitity != null) {
				Intent intent = null;
				// Order type "00" opens the whole-order edit screen, and any other type opens the
				// single one. The parsed entity is passed along under "enitity".
				if (mDetailEnitity.getOrderType().equals("00")) {
					// 批量
					intent = new Intent(this, PurchaseOrderAddWholeActivity.class);
				} else {
					// 搭配
					intent = new Intent(this, PurchaseOrderAddSingeActivity.class);
				}
				intent.putExtra("enitity", mDetailEnitity);
				startActivityForResult(intent, REQUEST_CODE_EDIT_ORDER);
			}
			break;
		case R.id.si_pay_way: {
			startAnimationActivityForResult(new Intent(this,
					SelectPayWayActivity.class), REQUEST_CODE_SELECT_PAY_WAY);
		}
			break;

		case R.id.btn_delivery:
			// The button's label decides the action. After displayView it reads "确认收货" and asks
			// for confirmation first. After a verify type other than 2 is picked, it reads "审核"
			// and posts the verify message at once, with no loading dialog.
			if (mBtnDelivery.getText().equals("确认收货")) {
				if (mTipDialog == null)
					mTipDialog = new TipDialog(this, this);
				mTipDialog.setTitle("确认收货吗？");
				mTipDialog.show();

			} else {
				sendEmptyBackgroundMessage(MSG_BACK_VERIFY);
			}
			break;
		case R.id.btn_reject:
			// The reject button posts its message directly, with no confirmation dialog and no
			// loading dialog.
			sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			break;
		// 以下是对话框的点击事件
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing())
				mTipDialog.dismiss();
			break;
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing())
				mTipDialog.dismiss();

			// The same label test sorts the dialog's confirm into receive or reject. The request
			// is sent only while mLoadingDialog is still null. Replies dismiss the dialog; a
			// failed receive or reject also clears the field, so it can be confirmed again after a
			// failure.
			if (mBtnDelivery.getText().equals("确认收货")) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
					mLoadingDialog.setMessage("提交中...");
					mLoadingDialog.show();
					sendEmptyBackgroundMessage(MSG_BACK_ENTER_RECEIVE);
				}
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
					mLoadingDialog.setMessage(getResources().getString(
							R.string.dialog_tip_reject));
					mLoadingDialog.show();
					sendEmptyBackgroundMessage(MSG_BACK_REJECT);
				}
			}

			break;
		}
	}

	private void displayView() {
		if (mDetailEnitity != null) {
			String dealType = "";
			// Check states -1, 0 and 1 map to labels. Any other value leaves dealType empty, so
			// the row shows e.g. "TypeName()".
			switch (Integer.valueOf(mDetailEnitity.getCheckstate())) {
			case -1:
				dealType = "未通过";
				break;
			case 0:
				dealType = "未审核";
				break;
			case 1:
				dealType = "通过";
				break;
			}
			dspPurchaseType.setValue(mDetailEnitity.getPaTypeName() + "("
					+ dealType + ")");
			dspOrderNo.setValue(mDetailEnitity.getBillId());

			dspPurchaseMan.setValue(mDetailEnitity.getEmpName());
			dspSupplier.setValue(mDetailEnitity.getSupplierName());
			// The total and the unit are joined as strings, e.g. "12" and "件" give "12件". The
			// discounted money gets a "¥" prefix.
			dspAmount.setValue(mDetailEnitity.getTotalNum()
					+ mDetailEnitity.getUnit());
			dspDiscount
					.setValue("¥" + mDetailEnitity.getDiscountTotalMoney());
			dspDiscountCoefficient.setValue(mDetailEnitity.getDiscount());
			dspDate.setValue(mDetailEnitity.getOrderTime());
			dspRecieverAddress.setValue(mDetailEnitity.getCliplace());
			dspPlaceOrderTime.setValue(mDetailEnitity.getOrderTime());
			dspDate.setValue(mDetailEnitity.getPayTypeName());

			// The goods list follows the same type split as the edit icon. "00" gets one row per
			// detail, and any other type gets one row per color inside each detail.
			if (mDetailEnitity.getOrderType().equals("00")) {
				// 批量
				initDetailGoods(mDetailEnitity.getDetails());
			} else {
				// 搭配
				initDetailGoodsOld(mDetailEnitity.getDetails());
			}

			// 订单状态为7且销售状态为5时显示确认收货
			if (Integer.valueOf(mDetailEnitity.getOrderStatus()) == 7) {

				// The receive button appears only when the order status is 7 and the sell status
				// is 5, both parsed as integers. A non-numeric value throws here, outside any try.
				if (Integer.valueOf(mDetailEnitity.getSellStatus()) == 5) {

					mBtnDelivery.setText("确认收货");
					mBtnDelivery.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Sends mId, the chosen pay way's pkId, the selected verify-type code parsed as an int, and
	 * the remark. parseInt throws if the selected code is not numeric.
	 */
	protected void verify() {

		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getPurchaseVerifyRequestParm(mId,
						mPayWayEnitity.getPkId(),
						Integer.parseInt(selVerifyType.getSelectCode()),
						remOpinion.getRemark()),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {

						// A request error, as judged by HttpErrorHelper from either the reply data
						// or the HttpError, sends the readable reason. Otherwise the raw reply
						// goes to handleUiMessage.
						if (HttpErrorHelper.isRequestError(data, error)) {

							Message msg = new Message();
							msg.what = MSG_UI_VERIFY_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									PurchaseOrderDetailActivity.this, data,
									error);
							sendUiMessage(msg);
						} else {

							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_VERIFY_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	protected void reject() {

		// Reject is keyed by the loaded order's pkId, so it needs mDetailEnitity to be set. It is
		// reached both from the reject button and from the dialog confirm when the label is not
		// "确认收货".
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getRejectRequestParm(mDetailEnitity.getPkId(),
						"070006"),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {

						if (HttpErrorHelper.isRequestError(data, error)) {

							Message msg = new Message();
							msg.what = MSG_UI_REJECT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									PurchaseOrderDetailActivity.this, data,
									error);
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

	protected void enterReceive() {

		// Confirms receipt for the loaded order's pkId. It is reached only through the dialog
		// confirm, while the delivery button reads "确认收货".
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getEnterReceiveRequestParm(mDetailEnitity.getPkId(),
						"100011"),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {

						if (HttpErrorHelper.isRequestError(data, error)) {

							Message msg = new Message();
							msg.what = MSG_UI_ENTER_RECEIVE_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									PurchaseOrderDetailActivity.this, data,
									error);
							sendUiMessage(msg);
						} else {

							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_ENTER_RECEIVE_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);

		// Each background code maps to exactly one post method. The UI result of that post comes
		// back through handleUiMessage.
		switch (msg.what) {
		case MSG_BACK_VERIFY:
			verify();
			break;
		case MSG_BACK_REJECT:
			reject();
			break;
		case MSG_BACK_ENTER_RECEIVE:
			enterReceive();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_VERIFY_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			// Verify failure shows a fixed string resource and ignores the reason in msg.obj. It
			// does not clear mLoadingDialog.
			showToast(R.string.verify_faild);
			break;
		case MSG_UI_VERIFY_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			// Verify success hands the caller a "refresh" flag through setResult before finishing.
			showToast(R.string.common_text_verify_success);
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			setResult(RESULT_OK, intent);
			super.finishAnimationActivity();
			break;

		case MSG_UI_REJECT_FAILED: {
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			// Clearing the field reopens the dialog-confirm path, whose guard only sends a request
			// while mLoadingDialog is null.
			mLoadingDialog = null;
			// Unlike the verify failure, this toast shows the server's reason from msg.obj.
			showToast(msg.obj.toString());
			break;
		}
		case MSG_UI_REJECT_SUCCESS: {
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			showToast(R.string.common_text_reject_success);
			Intent it = new Intent();
			it.putExtra("refresh", true);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		}

		case MSG_UI_ENTER_RECEIVE_FAILED: {
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			mLoadingDialog = null;
			showToast("确认失败！");
			break;
		}
		case MSG_UI_ENTER_RECEIVE_SUCCESS: {
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			// Receipt success tells list screens to reload through a broadcast, not through
			// setResult, and then finishes.
			sendBroadcast(new Intent("action.manage.list.refresh"));
			super.finishAnimationActivity();
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK is ignored for every request code.
		if (resultCode == RESULT_OK) {
			// RESULT_OK under code 300 is passed on to the caller as a "refresh" result, and this
			// screen finishes.
			if (requestCode == 300) {
				Intent it = new Intent();
				it.putExtra("refresh", true);
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			} else if (requestCode == REQUEST_CODE_SELECT_PAY_WAY) {
				// If the extra is absent, the field becomes null and the label keeps its earlier
				// text. A later verify would then fail on getPkId.
				mPayWayEnitity = (PayWayEnitity) data
						.getSerializableExtra("enitity");
				if (mPayWayEnitity != null) {
					unePayWay.setContent(mPayWayEnitity.getTypeName());
				}
			} else if (requestCode == REQUEST_CODE_SELECT_VERIFY_TYPE) {
				// The returned index selects the verify type and swaps the buttons. Choice 2 shows
				// only the "驳回" reject button, and any other choice shows the delivery button
				// relabeled "审核", which routes its click to verify.
				int select = data.getIntExtra("select", 0);
				selVerifyType.select(select);
				if (select == 2) {
					mBtnDelivery.setVisibility(View.GONE);
					mBtnReject.setText("驳回");
					mBtnReject.setVisibility(View.VISIBLE);
				} else {
					mBtnDelivery.setVisibility(View.VISIBLE);
					mBtnDelivery.setText("审核");
					mBtnReject.setVisibility(View.GONE);
				}
			} else if (requestCode == REQUEST_CODE_EDIT_ORDER) {
				super.finishAnimationActivity();
			}
		}
	}

	/**
	 * Adds one row per detail to mLlGoodsList from the base class, each followed by a 1-pixel
	 * divider. An empty or null list adds nothing.
	 */
	protected void initDetailGoods(List<PurchaseOrderDetaiDetaillEnitity> goodsList) {

		if (goodsList == null || goodsList.size() == 0)
			return;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View split;
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		for (int i = 0; i < goodsList.size(); i++) {
			final PurchaseOrderDetaiDetaillEnitity enitity = goodsList.get(i);
			View view = layoutInflater.inflate(
					R.layout.layout_sale_order_detail_goods, null);

			RelativeLayout rl_container = (RelativeLayout) view
					.findViewById(R.id.rl_container);
			ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			TextView tv_sale_price = (TextView)view.findViewById(R.id.tv_sale_price);

			rl_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String goId = enitity.getGoId();
					String imageUrl = null;
					// The first image id, if there is one, is passed to the goods detail page;
					// otherwise null is passed.
					if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0)
						imageUrl = enitity.getImageIds().get(0);

					CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageUrl);
				}
			});

			if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0)
				mImageLoader.displayImage(Config.PICTURE_URL
						+ enitity.getImageIds().get(0), iv_goods, mOptions);

			tv_name.setText(enitity.getGoName());
			tv_style_name.setText(getString(R.string.common_sale_style_name) + enitity.getGoCode());
			tv_sale_price.setText("销售价："+enitity.getMarketPrice());
			// The quantity is svNumber × handsize, and the total is the discount price × svNumber
			// × handsize to two decimals. For example, 3, 10 and "12.5" give "[30] x
			// 12.5=¥375.00". Non-numeric fields throw NumberFormatException.
			tv_money.setText("["+Integer.valueOf(enitity.getSvNumber())
					*Integer.valueOf(enitity.getHandsize())+"] x "+enitity.
					getDiscountPrice()+"=¥"+String.format("%.2f", 
							Float.valueOf(enitity.getDiscountPrice())*Float.valueOf(enitity.getSvNumber())*Float.valueOf(enitity.getHandsize())));
			tv_standard.setText(getString(R.string.common_sale_standard) + enitity.getGoodsSvName());
			
			mLlGoodsList.addView(view);
			// 分割线
			split = new View(this);
			// The divider is a plain View with a MATCH_PARENT × 1 layout, so it draws a 1-pixel
			// line.
			split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
			mLlGoodsList.addView(split, splitParam);
		}
	}

	/**
	 * Like initDetailGoods, but each detail is split by its colors: every color gets its own row,
	 * quantity and image. The size name is appended to the color name in the standard text.
	 */
	protected void initDetailGoodsOld(
			List<PurchaseOrderDetaiDetaillEnitity> goodsList) {

		if (goodsList == null || goodsList.size() == 0)
			return;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View split;
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		for (int i = 0; i < goodsList.size(); i++) {
			final PurchaseOrderDetaiDetaillEnitity enitity = goodsList.get(i);
			// getColors() is read without a null check, so every detail must carry a color list
			// here.
			for (int j = 0; j < enitity.getColors().size(); j++) {
				View view = layoutInflater.inflate(
						R.layout.layout_sale_order_detail_goods, null);
				final GoodsColorEnitity color = enitity.getColors().get(j);
				RelativeLayout rl_container = (RelativeLayout) view
						.findViewById(R.id.rl_container);
				ImageView iv_goods = (ImageView) view
						.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
				TextView tv_style_name = (TextView) view
						.findViewById(R.id.tv_style_name);
				TextView tv_standard = (TextView) view
						.findViewById(R.id.tv_standard);
				TextView tv_sale_price = (TextView)view.findViewById(R.id.tv_sale_price);

				rl_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String goId = enitity.getGoId();
						String imageUrl = null;
						if (color.getSvImage() != null)
							imageUrl = color.getSvImage();

						CommonGoodsDetailActivity.gotoGoodsDetailPage(goId,
								imageUrl);
					}
				});

				if (color.getSvImage() != null)
					mImageLoader.displayImage(Config.PICTURE_URL
							+ color.getSvImage(), iv_goods, mOptions);

				tv_name.setText(enitity.getGoName());
				tv_style_name.setText(getString(R.string.common_sale_style_name) + enitity.getGoCode());
				tv_sale_price.setText("销售价："+enitity.getMarketPrice());
				// This uses the color's svNumber with the detail's handsize and discount price.
				// For example, 2 × 6 at "8" gives "[12] x 8=¥96.00".
				tv_money.setText("["+Integer.valueOf(color.getSvNumber())
						*Integer.valueOf(enitity.getHandsize())+"] x "+enitity.
						getDiscountPrice()+"=¥"+String.format("%.2f", 
								Float.valueOf(enitity.getDiscountPrice())*Float.valueOf(color.getSvNumber())*Float.valueOf(enitity.getHandsize())));
				tv_standard.setText(getString(R.string.common_sale_standard) + 
						color.getSvName() + " " + enitity.getSizeSvName());
				
				mLlGoodsList.addView(view);
				// 分割线
				split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				mLlGoodsList.addView(split, splitParam);
			}
		}
	}

	@Override
	public void selectClick(int id) {
		Intent intent = new Intent(this, SelectValueActivity.class);
		intent.putExtra("values", selVerifyType.getSelectList());
		startAnimationActivityForResult(intent,
				REQUEST_CODE_SELECT_VERIFY_TYPE);
	}

}
