/*
 * Edits an existing retail sale order passed in the intent extra "enitity". It rebuilds the pay
 * way, client and goods list from that order, then lets the user change the date, pay way, goods,
 * remark and amount received. itotalMoney holds the current goods total: displayView and
 * initGoodsInfo recompute it after each change to mSelectGoods, and both the received-amount
 * watcher and isInputFinish read it. Submit and draft both validate with isInputFinish and show
 * the loading dialog. Submit then posts MSG_BACK_SAVE to the base handler, while draft posts
 * MSG_BACK_SAVE_DRAFT, which saveDraft handles with the draft flag set to true. A successful save
 * broadcasts a refresh, opens the order detail and closes this screen.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.data.enitity.SaleGoodsEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageAddActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPayWayActivity;
import com.draratra.eshangle.ui.activity.manage.SelectRetailGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.UpdateGoodsActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.UnEditItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.TimePopupWindow;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class SaleOrderEditRetailActivity extends BaseManageAddActivity {
	/**
	 * Draft-save message codes: the background code runs saveDraft, and the two UI codes report
	 * its outcome to handleUiMessage.
	 */
	protected static final int MSG_BACK_SAVE_DRAFT = 513;
	protected static final int MSG_UI_SAVE_DRAFT_FAILED = 514;
	protected static final int MSG_UI_SAVE_DRAFT_SUCCESS = 515;

	/** 请求码 */
	private static final int REQUEST_CODE_UPDATE_GOODS = 121;
	/**
	 * Request codes matched in onActivityResult; REQUEST_CODE_SELECT_CLIENT and
	 * REQUEST_CODE_ADD_RETAIL_GOODS are not declared here and come from the base class.
	 */
	private static final int REQUEST_CODE_SELECT_PAY_WAY = 101;
	private static final int REQUEST_CODE_SCAN_CODE = 131;

	/** 自定义控件 */
	private DisplayItem dspDate;
	private UnEditItem mUeiPayWay;
	private UnEditItem mUeiNumber, mUeiSumPrice;
	private Button mBtnSaveDraft, mBtnSubmit;
	private TimePopupWindow timePopWindow;//时间选择器

	/**
	 * The order being edited; its pkId also picks the detail page opened after a save or after
	 * confirming exit.
	 */
	private SaleOrderEnitity mDetailEnitity;
	/** 支付方式 */
	private PayWayEnitity mPayWayEnitity;
	/** 选择的商品 */
	private ArrayList<SelectRetailGoodsEnitity> mSelectGoods;

	private RemarkEditItem reMark;//备注
	private UnEditItem uneFindRetail;//找零金额
	private EditItem ueActuallyReceive;//实收金额
	/**
	 * Unrounded goods total, the sum of marketPrice × selectNumber × goodsDiscount over
	 * mSelectGoods.
	 */
	private double itotalMoney=0;//商品总金额
	/**
	 * Stays empty when the intent carries no order; both save requests send it as the order id.
	 */
	private String mPkId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_order_edit_retail);
		// Must run after setContentView, because every findViewById in initView needs the inflated
		// layout.
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		mUeiPayWay = (UnEditItem) findViewById(R.id.uei_pay_way);
		mUeiSumPrice = (UnEditItem) findViewById(R.id.uei_sum_price);
		mUeiNumber = (UnEditItem) findViewById(R.id.uei_number);

		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSaveDraft = (Button) findViewById(R.id.btn_save_draft);

		mUeiPayWay.setHint(getString(R.string.manage_select_pay_way));

		uneFindRetail = (UnEditItem) findViewById(R.id.ueFindRetail);//找零金额
		reMark = (RemarkEditItem) findViewById(R.id.rei_remark);//备注
		ueActuallyReceive = (EditItem) findViewById(R.id.ueActuallyReceive);//实收金额
		ueActuallyReceive.setInputTypeDouble();
		ueActuallyReceive.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Recomputes the change on every edit. With a total of 37.40: typing 150 gives
				// 112.60 ≥ 100, so a toast appears and the field resets to StringUtil.ceil of the
				// total; typing 30 shows ¥ 0.00; a value from the total up to the ceil shows the
				// difference as change.
				if(!arg0.toString().equals("")){
				double actuallyReceive;
				try {
					// Input such as "." alone throws NumberFormatException here, and the change
					// falls back to 0.00.
					actuallyReceive = Double.valueOf(arg0.toString());
				} catch (NumberFormatException e) {
					uneFindRetail.setContent("￥ "+"0.00");
					return;
				}
				// The ≥ 100 test runs first, so large overpayments get a toast, while smaller
				// amounts above the ceiling are clamped silently.
				if(actuallyReceive-itotalMoney>=100){
					showToast("实收金额太大了");
					ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
				}else if (actuallyReceive>StringUtil.ceil(itotalMoney)) {
					ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
				}else if(actuallyReceive-itotalMoney<0){
					uneFindRetail.setContent("￥ "+"0.00");
				} else {
					uneFindRetail.setContent("￥ "+String.format("%.2f", actuallyReceive-itotalMoney));
				}
				}else{
					uneFindRetail.setContent("￥ "+"0.00");
				}
			}
		});

		//创建时间选择器
		timePopWindow = new TimePopupWindow(this, this);
		dspDate = (DisplayItem) findViewById(R.id.dspDate);
		dspDate.setArrVisibility(View.VISIBLE);
		// Starts at the current time; btnTimeEnter in onClick replaces it with the picker's value.
		dspDate.setValue(DateTimeUtil.getCurrentTimeInString());

		// onClick dispatches on view id, including the time picker's btnTimeCancer and
		// btnTimeEnter buttons.
		dspDate.setOnClickListener(this);
		mUeiPayWay.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnSaveDraft.setOnClickListener(this);

		displayView();
	}

	/***
	 * 显示页面
	 */
	private void displayView() {
		// Hides mBtnSend, which is inherited from the base header.
		mBtnSend.setVisibility(View.GONE);
		mTvTitle.setText(getString(R.string.manage_edit_retail_sale));

		mDetailEnitity = (SaleOrderEnitity) getIntent().getSerializableExtra("enitity");
		// Without an order extra, nothing is filled in: pay way and goods stay null, and
		// isInputFinish stops on the pay way first.
		if (mDetailEnitity != null) {
			mPkId = mDetailEnitity.getPkId();// 表单ID

			// 表头信息
			mPayWayEnitity = new PayWayEnitity();
			// Concatenating with "" turns the order's pay type into the string pkId of the rebuilt
			// pay way.
			mPayWayEnitity.setPkId(mDetailEnitity.getPayType() + "");
			mPayWayEnitity.setTypeName(mDetailEnitity.getPayTypeName());

			mClientEnitity = new ClientEnitity();
			mClientEnitity.setDiscount(mDetailEnitity.getPercent());
			mClientEnitity.setCusCode(mDetailEnitity.getBuyerId());
			mClientEnitity.setCusName(mDetailEnitity.getBuyerName());

			// 商品信息
			mSelectGoods = new ArrayList<>();
			for (int i = 0; i < mDetailEnitity.getSellDetails().size(); i++) {
				SelectRetailGoodsEnitity goodsEnitity = new SelectRetailGoodsEnitity();
				SaleGoodsEnitity enitity = mDetailEnitity.getSellDetails().get(i);

				goodsEnitity.setColor(enitity.getColor());
				goodsEnitity.setCostPrice(enitity.getCostPrice());
				goodsEnitity.setGoCode(enitity.getCode());
				goodsEnitity.setGoId(enitity.getGoId());
				goodsEnitity.setGoName(enitity.getMatname());
				// Discount is the sale price divided by the market price, e.g. 80 / 100 = 0.8. A
				// zero market price stores 0 instead of a division result that would be Infinity
				// or NaN.
				if (enitity.getMarketPrice() == 0) {
					goodsEnitity.setGoodsDiscount(0);
				} else {
					double discount = enitity.getGoodsPrice() / enitity.getMarketPrice();
					goodsEnitity.setGoodsDiscount(discount);
				}
				goodsEnitity.setGsId(enitity.getGsId());
				goodsEnitity.setSvId(enitity.getSvId());
				goodsEnitity.setImageIds(enitity.getImages());
				goodsEnitity.setInNumber(enitity.getInNumber());
				goodsEnitity.setMarketPrice(enitity.getMarketPrice());
				// Each loaded line is marked selected, with its sold quantity as the selected
				// number.
				goodsEnitity.setSelect(true);
				goodsEnitity.setSelectNumber(enitity.getSales());
				goodsEnitity.setSize(enitity.getSize());
				goodsEnitity.setUnit(enitity.getMatunit());

				mSelectGoods.add(goodsEnitity);
			}

			// Only cash payment shows the received and change fields. When they are hidden, the
			// received value preset below still goes into the request and still passes
			// isInputFinish.
			if (mPayWayEnitity.getTypeName().equals("现金支付")) {
				ueActuallyReceive.setVisibility(View.VISIBLE);
				uneFindRetail.setVisibility(View.VISIBLE);;
	    	} else {
	    		ueActuallyReceive.setVisibility(View.GONE);
	    		uneFindRetail.setVisibility(View.GONE);
	    	}
			mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
			// Discount is shown as a percentage, so 0.85 becomes "85.00%".
			mCiClient.setClient(mClientEnitity.getCusName() + "  " + getString(R.string.common_select_goods_discount)
					+ String.format("%.2f", mClientEnitity.getDiscount() * 100) + "%");

			initGoods(mSelectGoods);

			int sumNumber = 0;
			double sumPrice = 0;
			String unit = "";
			for (int i = 0; i < mSelectGoods.size(); i++) {
				SelectRetailGoodsEnitity enitity = mSelectGoods.get(i);
				// Unit is taken from the last line, so 3 + 2 items in "pcs" display as "5pcs" and
				// mixed units show only the last one.
				unit = enitity.getUnit();
				sumNumber += enitity.getSelectNumber();
				// Same total formula as initGoodsInfo. Here too the received field is preset to
				// StringUtil.ceil of the total.
				sumPrice += (enitity.getMarketPrice() * enitity.getSelectNumber() * enitity.getGoodsDiscount());
			}

			mUeiNumber.setContent(sumNumber + unit);
			mUeiSumPrice.setContent("¥" + String.format("%.2f", sumPrice));
			// itotalMoney is updated before the received field is set, so any watcher run compares
			// against the new total.
			itotalMoney =sumPrice;
			ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
		}
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// Same parameters as saveDraft except the final draft flag, which is false here.
		return HttpParamHelper.getInstance().getRetailOrderSaveRequestParm(
				mPkId,
				dspDate.getValue(),
				reMark.getRemark(),
				ueActuallyReceive.getContent(),
				mPayWayEnitity,
				mSelectGoods,
				mClientEnitity,false);
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		// The exit dialog is created once and reused; its buttons come back through
		// exit_btn_cancel and exit_btn_sure.
		case R.id.iv_back:
			if (mExitDialog == null) {
		        mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			break;
		case R.id.iv_scan:
			// A client is required first. PDA devices go straight to goods selection; other
			// devices scan first, and the code is forwarded in onActivityResult.
			if (mClientEnitity == null) {
				showToast("请先选择客户");
			} else if (EshangleApplication.isPDA) {
				Intent intent=new Intent(this, SelectRetailGoodsActivity.class);
				intent.putExtra("client", mClientEnitity);
				super.startAnimationActivityForResult(intent,REQUEST_CODE_ADD_RETAIL_GOODS);
			} else {
				Intent intent=new Intent(this, ScanActivity.class);
				super.startAnimationActivityForResult(intent,REQUEST_CODE_SCAN_CODE);
			}
			break;
		case R.id.rl_add_goods:
			if(mClientEnitity == null) {
				showToast("请先选择客户");
			} else {
				it = new Intent(this, SelectRetailGoodsActivity.class);
				it.putExtra("client", mClientEnitity);
				super.startAnimationActivityForResult(it, REQUEST_CODE_ADD_RETAIL_GOODS);
			}
			break;
		case R.id.btn_submit:
			// Validation must pass before the loading dialog is shown; the save itself runs on the
			// background message.
			if (isInputFinish()) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			}
			break;
		case R.id.dspDate:
			timePopWindow.show();
			break;
		case R.id.uei_pay_way:
			it = new Intent(this, SelectPayWayActivity.class);
			super.startAnimationActivityForResult(it, REQUEST_CODE_SELECT_PAY_WAY);
			break;
		case R.id.btn_save_draft:
			if (isInputFinish()) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_SAVE_DRAFT);
			}
			break;
		case R.id.btnTimeCancer:
			timePopWindow.dismiss();
			break;
		// Copies the picked time into the date field before closing the picker.
		case R.id.btnTimeEnter:
			dspDate.setValue(timePopWindow.getTime());
			timePopWindow.dismiss();
			break;
		case R.id.exit_btn_cancel:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			break;
		// Leaving without saving opens the detail page of the same order and finishes this screen.
		case R.id.exit_btn_sure:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			it = new Intent(this, SaleOrderDetailActivity.class);
			it.putExtra("id", mDetailEnitity.getPkId());
			startActivity(it);
			super.finishAnimationActivity();
			break;
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			showToast(R.string.common_text_delete_success);
			// The size check keeps a stale mDeletePos from removing out of range; after a removal
			// the totals and received amount are recomputed.
			if (mSelectGoods != null && mSelectGoods.size() > mDeletePos) {
				mSelectGoods.remove(mDeletePos);
				initGoodsInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is toasted. For example, received "."
	 * asks for an amount, and received 30 against a total of 37.40 reports it as too small. The
	 * client is checked last.
	 */
	private boolean isInputFinish() {
		boolean finish = false;
		String tip = "";

		if (mPayWayEnitity == null) {
			tip += mUeiPayWay.getTitle() + getString(R.string.common_toast_input_no_empty);
		} else if (mSelectGoods == null || mSelectGoods.size() <= 0) {
			tip += getString(R.string.manage_select_goods_first);
		} else if (ueActuallyReceive.getContent().equals("") || ueActuallyReceive.getContent().equals(".")){
			tip +="请输入实收金额";
		} else if (Double.valueOf(ueActuallyReceive.getContent())<itotalMoney){
			tip +="实收金额不能小于商品总金额";
		} else if (mClientEnitity == null) {
			tip += mCiClient.getTitle() + getString(R.string.common_toast_input_no_empty);
		} else {
			finish = true;
		}

		if(!finish) {
			showToast(tip);
		}
		return finish;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored for all request codes.
		if (resultCode != RESULT_OK) return;

		if (requestCode == REQUEST_CODE_SELECT_CLIENT) {
			if (data != null) {
				ClientEnitity temp = (ClientEnitity) data.getSerializableExtra("enitity");
				if (temp != null) {
					// The first client is accepted as is. A later client whose pkId differs (or a
					// current pkId that is null) replaces it and clears all goods and totals;
					// picking the same client changes nothing.
					if (mClientEnitity == null) {
						mClientEnitity = temp;
						mCiClient.setClient(mClientEnitity.getCusName() + "  " + getString(R.string.common_select_goods_discount)
								+ String.format("%.2f", mClientEnitity.getDiscount() * 100) + "%");
					} else if (mClientEnitity.getPkId() == null || !mClientEnitity.getPkId().equals(temp.getPkId())) {
						mClientEnitity = temp;
						mCiClient.setClient(mClientEnitity.getCusName() + "  " + getString(R.string.common_select_goods_discount)
								+ String.format("%.2f", mClientEnitity.getDiscount() * 100) + "%");
						if (mSelectGoods == null) {
							mSelectGoods = new ArrayList<SelectRetailGoodsEnitity>();
						}
						mSelectGoods.clear();
						initGoodsInfo();
					}
				}
			}
		} else if (requestCode == REQUEST_CODE_SELECT_PAY_WAY) { // 支付方式选择
			// Replaces the pay way and applies the same cash-only visibility rule as displayView.
			mPayWayEnitity = (PayWayEnitity) data.getSerializableExtra("enitity");
			if (mPayWayEnitity != null) {
				mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
				if (mPayWayEnitity.getTypeName().equals("现金支付")) {
					ueActuallyReceive.setVisibility(View.VISIBLE);
					uneFindRetail.setVisibility(View.VISIBLE);;
		    	} else {
		    		ueActuallyReceive.setVisibility(View.GONE);
		    		uneFindRetail.setVisibility(View.GONE);
		    	}
			}
		} else if (requestCode == REQUEST_CODE_ADD_RETAIL_GOODS) {
			// 选择商品
			ArrayList<SelectRetailGoodsEnitity> tempList = (ArrayList<SelectRetailGoodsEnitity>) data.getSerializableExtra("selects");
			// An empty or missing selection leaves the current goods untouched.
			if (tempList == null || tempList.size() == 0) {
				return;
			}

			// 在已选择列表中查找是否已存在
			if (mSelectGoods == null) {
				mSelectGoods = new ArrayList<SelectRetailGoodsEnitity>();
			}
			for (int i = 0; i < tempList.size(); i++) {
				SelectRetailGoodsEnitity enitity = tempList.get(i);
				boolean isExist = false;
				for (int k = 0; k < mSelectGoods.size(); k++) {
					SelectRetailGoodsEnitity select = mSelectGoods.get(k);
					// Goods are matched by gsId. A match adds the new quantity to the old one (2 +
					// 3 = 5) and takes the new discount and sale price. A gsId not yet in the list is
					// appended.
					if (select.getGsId().equals(enitity.getGsId())) {
						isExist = true;
						select.setGoodsDiscount(enitity.getGoodsDiscount());
						select.setDiscountPrice(enitity.getDiscountPrice());
						select.setSelectNumber(select.getSelectNumber() + enitity.getSelectNumber());
						mSelectGoods.set(k, select);
						break;
					}
				}
				if (!isExist) {
					mSelectGoods.add(enitity);
				}
			}
			if(mSelectGoods != null) {
				initGoodsInfo();
			}
		} else if(requestCode == REQUEST_CODE_UPDATE_GOODS) {
			// 编辑商品
			SelectRetailGoodsEnitity enitity = (SelectRetailGoodsEnitity) data.getSerializableExtra("enitity");
			if (enitity != null) {
				// mUpdatePos was stored by onGoodsClick when the edit screen was opened.
				mSelectGoods.set(mUpdatePos, enitity);
				initGoodsInfo();
			}
		} else if(requestCode == REQUEST_CODE_SCAN_CODE) {
			// The scanned code is passed with the client to goods selection, whose result returns
			// as REQUEST_CODE_ADD_RETAIL_GOODS and is merged by gsId.
			String code = data.getStringExtra("code");
			if(!StringUtil.isEmpty(code)) {
				Intent intent = new Intent(this, SelectRetailGoodsActivity.class);
				intent.putExtra("client", mClientEnitity);
				intent.putExtra("code", code);
				super.startAnimationActivityForResult(intent, REQUEST_CODE_ADD_RETAIL_GOODS);
			}
		}
	}

	/**
	 * Redraws the list and recomputes count and total. For example, 2 × 50.00 × 0.9 + 1 × 20.00 ×
	 * 1 = 110.00. Any received amount already typed is overwritten with the ceil of the new total.
	 */
	private void initGoodsInfo() {
		initGoods(mSelectGoods);
		int sumNumber = 0;
		double sumPrice = 0;
		String unit = "";
		for (int i = 0; i < mSelectGoods.size(); i++) {
			SelectRetailGoodsEnitity enitity = mSelectGoods.get(i);
			unit = enitity.getUnit();
			sumNumber += enitity.getSelectNumber();
			sumPrice += (enitity.getMarketPrice() * enitity.getSelectNumber() * enitity.getGoodsDiscount());
		}
		itotalMoney =sumPrice;
		ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
		mUeiNumber.setContent(sumNumber + unit);
		mUeiSumPrice.setContent("¥" + String.format("%.2f", sumPrice));
	}

	private void saveDraft() {
		// Builds the same request as getRequestParam but with the draft flag true; the outcome is
		// reported only through UI messages.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getRetailOrderSaveRequestParm(
				mPkId,dspDate.getValue(),reMark.getRemark(),
				ueActuallyReceive.getContent(),
				mPayWayEnitity, mSelectGoods, mClientEnitity, true),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// On failure, the readable reason goes in msg.obj, and handleUiMessage
						// toasts it.
						if(HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_SAVE_DRAFT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(SaleOrderEditRetailActivity.this, data, error);
							sendUiMessage(msg);
							return;
						}
						sendEmptyUiMessage(MSG_UI_SAVE_DRAFT_SUCCESS);
					};
		}, false, false,true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// super runs first, so codes this switch does not list, such as MSG_BACK_SAVE, are left to
		// the base handler.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_SAVE_DRAFT:
			saveDraft();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		Intent it = null;
		switch (msg.what) {
		// Failure closes the loading dialog but keeps the screen open, so the user can retry.
		case MSG_UI_SAVE_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_SAVE_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// The refresh broadcast goes out before the detail page opens; the draft branch below
			// follows the same steps.
			sendBroadcast(new Intent("action.sale.order.refresh"));
			showToast(getString(R.string.common_text_save_success));
			it = new Intent(this, SaleOrderDetailActivity.class);
			it.putExtra("id", mDetailEnitity.getPkId());
			startActivity(it);
			super.finishAnimationActivity();
			break;
		case MSG_UI_SAVE_DRAFT_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_SAVE_DRAFT_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			sendBroadcast(new Intent("action.sale.order.refresh"));
			showToast(getString(R.string.common_text_save_success));
			it = new Intent(this, SaleOrderDetailActivity.class);
			it.putExtra("id", mDetailEnitity.getPkId());
			startActivity(it);
			super.finishAnimationActivity();
			break;
		default:
			break;
		}

	}

	@Override
	public void onGoodsClick(int position) {
		// Out-of-range positions are ignored. The position is kept in mUpdatePos so the edited
		// line can replace it when the result returns.
		if (mSelectGoods == null || mSelectGoods.size() <= position) return;

		mUpdatePos = position;
		Intent it = new Intent(this, UpdateGoodsActivity.class);
		it.putExtra("retail", mSelectGoods.get(mUpdatePos));
		super.startActivityForResult(it, REQUEST_CODE_UPDATE_GOODS);
	}

	@Override
	public void onLongGoodsClick(int position) {
		// Only records the position and asks for confirmation; the line is removed in onClick
		// under dialog_btn_sure.
		mDeletePos = position;
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(this, this);
		}
		mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
		mTipDialog.show();
	}
	
}
