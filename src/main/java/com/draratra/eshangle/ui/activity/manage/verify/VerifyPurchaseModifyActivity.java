/*
 * Shows one purchase order for verification and sends the verify or reject decision to the server.
 * The base class loads the detail using getDetailRequestCode and hands the response to
 * onParseDetailResult, which shows or hides the action buttons and then fills the fields through
 * displayView and initDetailGoods. Button clicks post background messages, and
 * handleBackgroundMessage then runs verify() or reject(). Their HTTP callbacks post UI messages
 * back. handleUiMessage closes the loading dialog and shows a toast. On success it returns
 * RESULT_OK with "refresh" set to true and finishes. The pay way and verify type come back from
 * picker activities through onActivityResult.
 */
package com.draratra.eshangle.ui.activity.manage.verify;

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
 * 采购订单审核详情
 *
 */
public class VerifyPurchaseModifyActivity extends BaseManageDetailActivity implements ISelectItemListener {

	/**
	 * Request codes that onActivityResult uses to tell the verify-type picker and the pay-way
	 * picker apart.
	 */
	private static final int REQUEST_CODE_SELECT_VERIFY_TYPE = 104;
	private static final int REQUEST_CODE_SELECT_PAY_WAY = 101;
	/**
	 * Background message codes start a network call. UI message codes carry its outcome back to
	 * handleUiMessage.
	 */
	protected static final int MSG_BACK_VERIFY = 258;
	private static final int MSG_BACK_REJECT = 259;
	protected static final int MSG_UI_VERIFY_FAILED = 261;
	protected static final int MSG_UI_VERIFY_SUCCESS = 262;
	private static final int MSG_UI_REJECT_FAILED = 265;
	private static final int MSG_UI_REJECT_SUCCESS = 272;
	/**
	 * Verify-type options built in initView by pairing the verify_sale_key and verify_sale_value
	 * resource arrays, then handed to selVerifyType.
	 */
	protected HashMap<String, String> mSourceMap;
	private String cliplace;
	private DisplayItem dspPurchaseType;
	private DisplayItem dspOrderNo;
	private DisplayItem dspPurchaseMan;
	private DisplayItem dspSupplier;
	private DisplayItem dspAmount;
	private DisplayItem dspDiscount;
	private DisplayItem dspDiscountCoefficient;
	private DisplayItem dspDate;
	private UnEditItem unePayWay;
	private SelectItem selVerifyType;
	private RemarkEditItem remOpinion;
	private PurchaseOrderDetailEnitity mDetailEnitity;
	/**
	 * Pay way sent with a verify request. It defaults to id "1" (cash) and is replaced by the
	 * pay-way picker's result.
	 */
	private PayWayEnitity mPayWayEnitity;
	private LoadingDialog mLoadingDialog;
	private TipDialog mTipDialog;
	private Button mBtnDelivery;
	private Button mBtnReject;
	private ImageView mIvAdd;
	private LinearLayout llVerifyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_purchase_instock_detail);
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

		// The activity itself is the click listener, so every click goes through onClick below and
		// is dispatched by view id.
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
		llVerifyInfo = (LinearLayout) findViewById(R.id.llVerifyInfo);
		unePayWay = (UnEditItem) findViewById(R.id.si_pay_way);
		selVerifyType = (SelectItem) findViewById(R.id.si_verify_type);
		remOpinion = (RemarkEditItem) findViewById(R.id.rei_remark);

		unePayWay.setOnClickListener(this);

		dspDiscountCoefficient.setVisibility(View.VISIBLE);
		dspDate.setVisibility(View.VISIBLE);
		llVerifyInfo.setVisibility(View.VISIBLE);
		mIvAdd.setVisibility(View.GONE);
		// 初始化下拉框
		if (mSourceMap == null) {
			mSourceMap = new HashMap<String, String>();
		}
		String[] keys = this.getResources().getStringArray(R.array.verify_sale_key);
		String[] values = this.getResources().getStringArray(
				R.array.verify_sale_value);
		// Pairs key i with value i, so the value array must be at least as long as the key array
		// or this throws.
		for (int i = 0; i < keys.length; i++) {
			mSourceMap.put(keys[i], values[i]);
		}

		selVerifyType.setISelectItemListener(this);
		selVerifyType.setSourceData(mSourceMap);
		// Starts with option index 1 preselected. The picker result later changes it through
		// select().
		selVerifyType.select(1);

		// The cash default is set only when no pay way has been chosen yet, so an earlier choice
		// is kept.
		if (mPayWayEnitity == null) {
			mPayWayEnitity = new PayWayEnitity();
			mPayWayEnitity.setPkId("1");
			mPayWayEnitity
					.setTypeName("现金支付");
			unePayWay.setContent(mPayWayEnitity.getTypeName());
		}

		cliplace = this.getIntent().getStringExtra("cliplace");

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
		try {
			// If parsing or the state switch throws, the detail is cleared and displayView is
			// still called, but it then fills nothing.
			mDetailEnitity = HttpParseHelper
					.getInstance().parseBaseDataDetailRequestResult(result,
							PurchaseOrderDetailEnitity.class);
			// checkstate must parse as an integer, or this throws and the catch below handles it.
			// Only 0 (pending) keeps the verify button and the verify inputs; every other state
			// sets deal type 3 and hides all actions, the discount coefficient, the date and the
			// verify block.
			switch (Integer.valueOf(mDetailEnitity.getCheckstate())) {
			case 0:
				mDetailEnitity.setDealType(1);
				mBtnDelivery.setVisibility(View.VISIBLE);
				mBtnReject.setVisibility(View.GONE);
				mBtnDelivery.setText("审核");
				break;
			default:
				mDetailEnitity.setDealType(3);
				mBtnDelivery.setVisibility(View.GONE);
				mBtnReject.setVisibility(View.GONE);

				dspDiscountCoefficient.setVisibility(View.GONE);
				dspDate.setVisibility(View.GONE);
				llVerifyInfo.setVisibility(View.GONE);
				break;
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			mDetailEnitity = null;
			showToast("数据解析失败");
		}
		displayView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// With no parsed detail the click is ignored. Otherwise this case does nothing further.
		case R.id.iv_add:
			if (mDetailEnitity == null) {
				return;
			}
			break;
		case R.id.si_pay_way:
			// The chosen pay way comes back in onActivityResult under REQUEST_CODE_SELECT_PAY_WAY.
			super.startAnimationActivityForResult(new Intent(this,
					SelectPayWayActivity.class), REQUEST_CODE_SELECT_PAY_WAY);
			break;
		case R.id.btn_delivery:
			sendEmptyBackgroundMessage(MSG_BACK_VERIFY);
			break;
		case R.id.btn_reject:
			sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			break;
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			// Confirming the tip dialog only creates and shows the loading dialog, and sends the
			// reject message, while mLoadingDialog is still null. Later confirms only dismiss the
			// tip.
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}

			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_reject));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			}
			break;
		}
	}

	/**
	 * Fills the header fields from the parsed detail. It does nothing when parsing failed and left
	 * the detail null.
	 */
	private void displayView() {
		if (mDetailEnitity != null) {
			String dealType = "";
			// Maps checkstate -1/0/1 to a label. Any other state leaves the label empty, so the
			// type reads as the name followed by "()".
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
			// Order type "00" gets the common purchase label and any other type the single-item
			// label. For example, type "00" with checkstate 1 shows the common label followed by
			// "(通过)".
			if (mDetailEnitity.getOrderType().equals("00")) {
				// 普通订单
				dspPurchaseType
						.setValue(getString(R.string.common_purchase_type_1)
								+ "(" + dealType + ")");
			} else {
				// 单品订单
				dspPurchaseType
						.setValue(getString(R.string.manage_single_purchase)
								+ "(" + dealType + ")");
			}

			dspOrderNo.setValue(mDetailEnitity.getBillId());
			dspPurchaseMan.setValue(mDetailEnitity.getEmpName());
			dspSupplier.setValue(mDetailEnitity.getSupplierName());
			// The total count and its unit are joined as plain strings, for example "12" and the
			// unit text give "12" followed directly by the unit.
			dspAmount.setValue(mDetailEnitity.getTotalNum()
					+ mDetailEnitity.getUnit());
			dspDiscount.setValue("¥" + mDetailEnitity.getDiscountTotalMoney());
			dspDiscountCoefficient.setValue(mDetailEnitity.getDiscount());
			dspDate.setValue(mDetailEnitity.getOrderTime());

			initDetailGoods(mDetailEnitity.getDetails());
		}
	}

	/**
	 * Posts the order id mId from the base class, the chosen pay way id, the selected verify code
	 * and the remark. The verify code must be numeric, because Integer.parseInt throws on anything
	 * else.
	 */
	protected void verify() {

		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getPurchaseVerifyRequestParm(mId, mPayWayEnitity.getPkId(),
						Integer.parseInt(selVerifyType.getSelectCode()),
						remOpinion.getRemark()),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// Failure passes a readable reason in msg.obj and success passes the raw
						// response. Both go through sendUiMessage so handleUiMessage deals with
						// them.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_VERIFY_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									VerifyPurchaseModifyActivity.this, data,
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

	/**
	 * Needs a parsed detail, because the order's pkId is read straight from mDetailEnitity.
	 */
	protected void reject() {

		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getRejectRequestParm(mDetailEnitity.getPkId(), "070006"),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REJECT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									VerifyPurchaseModifyActivity.this, data,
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

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// Runs the network call for the message posted by a click.
		switch (msg.what) {
		case MSG_BACK_VERIFY:
			verify();
			break;
		case MSG_BACK_REJECT:
			reject();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// A failed verify shows a fixed string, while a failed reject below shows the server's
		// reason from msg.obj.
		case MSG_UI_VERIFY_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.verify_faild);
			break;
		case MSG_UI_VERIFY_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_verify_success);
			// The "refresh" flag tells the calling list that the order's state changed, so it can
			// reload.
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			setResult(Activity.RESULT_OK, intent);
			super.finishAnimationActivity();
			break;
		case MSG_UI_REJECT_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_REJECT_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_reject_success);
			Intent it = new Intent();
			it.putExtra("refresh", true);
			setResult(Activity.RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A RESULT_OK coming back for request code 300 is passed on to this screen's caller as
			// a refresh result, and this screen then finishes.
			if (requestCode == 300) {
				Intent it = new Intent();
				it.putExtra("refresh", true);
				setResult(Activity.RESULT_OK, it);
				super.finishAnimationActivity();
			} else if (requestCode == REQUEST_CODE_SELECT_PAY_WAY) {
				// Replaces the pay way with the picked one. If the extra is absent, the field
				// becomes null and the label keeps its old text.
				mPayWayEnitity = (PayWayEnitity) data
						.getSerializableExtra("enitity");
				if (mPayWayEnitity != null) {
					unePayWay.setContent(mPayWayEnitity.getTypeName());
				}
			} else if (requestCode == REQUEST_CODE_SELECT_VERIFY_TYPE) {
				// Index 2 shows only the reject button labelled 驳回. Any other index shows only the
				// verify button.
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
			}
		}
	}

	protected void initDetailGoods(List<PurchaseOrderDetaiDetaillEnitity> goodsList) {
		// Null or empty lists add nothing to mLlGoodsList.
		if(goodsList == null || goodsList.size() == 0){
			return;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < goodsList.size(); i++) {
			final PurchaseOrderDetaiDetaillEnitity enitity = goodsList.get(i);
			// Adds one row per colour of each goods item, and each row is followed by a 1-pixel
			// divider using splitParam.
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
				TextView tv_sale_price = (TextView) view
						.findViewById(R.id.tv_sale_price);

				rl_container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the goods detail with the colour's image path when that colour has
						// one, otherwise with a null image.
						String goId = enitity.getGoId();
						String imageUrl = null;
						if (color.getSvImage() != null) {
							imageUrl = color.getSvImage();
						}
						CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageUrl);
					}
				});

				// The image URL is Config.PICTURE_URL with the colour's relative image path
				// appended. Colours with no image keep the layout's default.
				if (color.getSvImage() != null) {
					mImageLoader.displayImage(Config.PICTURE_URL
							+ color.getSvImage(), iv_goods, mOptions);
				}

				tv_name.setText(enitity.getGoName());
				tv_style_name.setText(getString(R.string.common_sale_style_name)
						+ enitity.getGoCode());
				tv_sale_price.setText("销售价：" + enitity.getMarketPrice());
				// The bracketed quantity is svNumber times handsize as integers, and the total is
				// price times both as floats with two decimals. For example, svNumber "3",
				// handsize "4" and price "12.5" give "[12] x 12.5=¥150.00". Any non-numeric value
				// throws NumberFormatException.
				tv_money.setText("["
						+ Integer.valueOf(color.getSvNumber())
						* Integer.valueOf(enitity.getHandsize()) + "] x "
						+ enitity.getMarketPrice() + "=¥"
						+ String.format("%.2f",Float.valueOf(enitity.getMarketPrice()) * Float.valueOf(color.getSvNumber()) * Float.valueOf(enitity.getHandsize())));
				tv_standard.setText(getString(R.string.common_sale_standard)
						+ color.getSvName() + " " + enitity.getSizeSvName());

				mLlGoodsList.addView(view);

				View split = new View(this);
				split.setBackgroundColor(this.getResources().getColor(
						R.color.common_splitline));
				mLlGoodsList.addView(split, splitParam);
			}
		}
	}

	@Override
	public void selectClick(int id) {
		// The picked index returns in onActivityResult under REQUEST_CODE_SELECT_VERIFY_TYPE.
		Intent intent = new Intent(this, SelectValueActivity.class);
		intent.putExtra("values", selVerifyType.getSelectList());
		super.startAnimationActivityForResult(intent, REQUEST_CODE_SELECT_VERIFY_TYPE);
	}

}
