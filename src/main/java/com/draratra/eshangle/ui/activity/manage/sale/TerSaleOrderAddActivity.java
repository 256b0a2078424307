/*
 * Screen for entering a new terminal sale order: the user picks a client, adds goods by scanning
 * or from a selection screen, enters the amount received, and submits. Goods come back through
 * onActivityResult and are merged into mSelectGoods. Each change to that list goes through
 * initGoodsInfo(), which redraws the rows, recomputes itotalMoney and resets the received amount.
 * The text watcher and isInputFinish check the received amount against that total. Submit and
 * save-draft both build the request from the same form fields, and the result comes back as UI
 * messages that close the dialog and finish the screen on success.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.data.enitity.SelectTerGoodsEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageAddActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPayWayActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.UnEditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.TimePopupWindow;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 功能描述：终端销售新增订单
 */
public class TerSaleOrderAddActivity extends BaseManageAddActivity {
	/**
	 * Message ids for the draft save; handleBackgroundMessage and handleUiMessage match against
	 * them.
	 */
	protected static final int MSG_BACK_SAVE_DRAFT = 513;
	protected static final int MSG_UI_SAVE_DRAFT_FAILED = 514;
	protected static final int MSG_UI_SAVE_DRAFT_SUCCESS = 515;
	/**
	 * Request codes that onActivityResult tells apart; REQUEST_CODE_SELECT_CLIENT and
	 * REQUEST_CODE_ADD_RETAIL_GOODS come from the base class.
	 */
	private static final int REQUEST_CODE_SELECT_PAY_WAY = 101;
	private static final int REQUEST_CODE_UPDATE_GOODS = 121;
	private static final int REQUEST_CODE_SCAN_CODE = 131;
	private EditItem ueActuallyReceive;

	private Button mBtnSaveDraft;
	private ImageView mIvScan;
	private UnEditItem mUeiPayWay, mUeiNumber, mUeiSumPrice;
	// 已选择的商品列表
	private ArrayList<SelectTerGoodsEnitity> mSelectGoods;
	private Button mBtnSubmit;
	/**
	 * Chosen payment method, set to a default in initView and replaced by the SelectPayWayActivity
	 * result.
	 */
	private PayWayEnitity mPayWayEnitity;

	private DisplayItem dspDate;
	private TimePopupWindow timePopWindow;
	private UnEditItem uneFindRetail;
	private RemarkEditItem reMark;
	/**
	 * Discounted goods total, set only by initGoodsInfo(); it stays 0 until goods are added, and
	 * the received-amount watcher and isInputFinish compare against it.
	 */
	private double itotalMoney=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ter_sale_order_add);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		mUeiPayWay = (UnEditItem) findViewById(R.id.uei_pay_way);
		mUeiSumPrice = (UnEditItem) findViewById(R.id.uei_sum_price);
		mUeiNumber = (UnEditItem) findViewById(R.id.uei_number);
		mIvScan = (ImageView) findViewById(R.id.iv_scan);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSaveDraft = (Button) findViewById(R.id.btn_save_draft);

		mUeiPayWay.setHint(getString(R.string.manage_select_pay_way));

		uneFindRetail=(UnEditItem) findViewById(R.id.ueFindRetail);
		reMark=(RemarkEditItem) findViewById(R.id.rei_remark);
		ueActuallyReceive = (EditItem) findViewById(R.id.ueActuallyReceive);
		ueActuallyReceive.setInputTypeDouble();
		ueActuallyReceive.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the change owed (received minus total) while keeping the entry within
				// limits; an empty field shows zero change.
				if (!s.toString().equals("")) {
					// Text that does not parse as a double, such as a lone decimal point, shows
					// no change.
					double actuallyReceive;
					try {
						actuallyReceive = Double.valueOf(s.toString());
					} catch (NumberFormatException e) {
						uneFindRetail.setContent("￥ 0.00");
						return;
					}
					// Checked before the ceiling rule, so an entry 100 or more above the total
					// also gets a warning toast before being reset; e.g. total 45.30 and entry 200
					// gives 154.70, which is at least 100.
					if (actuallyReceive - itotalMoney >= 100) {
						showToast("实收金额太大了");
						ueActuallyReceive.setContent(String.format(
								"%.2f", StringUtil.ceil(itotalMoney)));
						return;
					}
					// Any entry above the value StringUtil.ceil returns for the total is replaced
					// by that value, formatted to two decimals.
					if (actuallyReceive > StringUtil.ceil(itotalMoney)) {
						ueActuallyReceive.setContent(String.format(
								"%.2f", StringUtil.ceil(itotalMoney)));
						return;
					} else if (actuallyReceive - itotalMoney < 0) {
						uneFindRetail.setContent("￥ 0.00");
						return;
					}

					uneFindRetail.setContent(String.format("￥ %.2f",
							actuallyReceive - itotalMoney));
				} else {
					uneFindRetail.setContent("￥ 0.00");
				}
			}
		});
		timePopWindow = new TimePopupWindow(this, this);
		dspDate = (DisplayItem) findViewById(R.id.dspDate);
		dspDate.setArrVisibility(View.VISIBLE);
		// The sale date starts as the current time; the popup's confirm button in onClick replaces
		// it.
		dspDate.setValue(DateTimeUtil
				.getCurrentTimeInString());
		dspDate.setOnClickListener(this);
		dspDate.setTitle("销售日期");
		mTvTitle.setText("新增销售订单");
		// The send button, base-info header, pay-way row and draft button are hidden, but click
		// listeners are still attached below.
		mBtnSend.setVisibility(View.GONE);
		findViewById(R.id.tvBaseInfo).setVisibility(View.GONE);
		mUeiPayWay.setVisibility(View.GONE);
		mBtnSaveDraft.setVisibility(View.GONE);
		mIvScan.setOnClickListener(this);
		mUeiPayWay.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnSaveDraft.setOnClickListener(this);

		// Without a chosen payment method, a default with pkId "1" is set and shown.
		if (mPayWayEnitity == null) {
			mPayWayEnitity = new PayWayEnitity();
			mPayWayEnitity.setPkId("1");
			mPayWayEnitity.setTypeName("现金支付");
			mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
		}

	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// The final false is also passed by saveDraft, so both requests carry the same parameters.
		return HttpParamHelper.getInstance()
				.getTerOrderSaveRequestParm(mSelectGoods, dspDate.getValue(),
						reMark.getRemark(), ueActuallyReceive.getContent(),
						mClientEnitity, false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Goods cannot be added before a client is chosen. Scanned codes are sent on to the goods
		// selection screen in onActivityResult.
		case R.id.iv_scan:
			if (mClientEnitity == null) {
				showToast("请先选择客户");
			} else {
				// PDA 设备直接进入商品选择，否则打开摄像头扫码
				if (EshangleApplication.isPDA) {
					Intent intent = new Intent(this,
							TerSelectGoodsActivity.class);
					super.startAnimationActivityForResult(intent, REQUEST_CODE_ADD_RETAIL_GOODS);
					return;
				}
				Intent it = new Intent(this, ScanActivity.class);
				super.startAnimationActivityForResult(it, REQUEST_CODE_SCAN_CODE);
			}
			break;
		case R.id.rl_add_goods:
			Intent intent = new Intent(this, TerSelectGoodsActivity.class);
			super.startAnimationActivityForResult(intent, REQUEST_CODE_ADD_RETAIL_GOODS);
			break;
		case R.id.btn_submit:
			if (isInputFinish()) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_add));
				mLoadingDialog.show();

				// MSG_BACK_SAVE is not handled here; handleBackgroundMessage passes it to the
				// superclass handler first.
				sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			}
			break;
		case R.id.dspDate:
			timePopWindow.show();
			break;
		case R.id.uei_pay_way:
			super.startAnimationActivityForResult(new Intent(this,
					SelectPayWayActivity.class), REQUEST_CODE_SELECT_PAY_WAY);
			break;
		case R.id.btn_save_draft:
			if (isInputFinish()) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(getResources().getString(
						R.string.dialog_tip_add));
				mLoadingDialog.show();

				sendEmptyBackgroundMessage(MSG_BACK_SAVE_DRAFT);
			}
			break;
			// Cancel and confirm buttons of the date popup, which was created with this activity
			// as its click listener.
			case R.id.btnTimeCancer:
				timePopWindow.dismiss();
				break;
			case R.id.btnTimeEnter:
				dspDate.setValue(timePopWindow.getTime());
				timePopWindow.dismiss();
				break;
			case R.id.dialog_btn_cancel:
				// 取消删除
				if (mTipDialog != null && mTipDialog.isShowing()) {
					mTipDialog.dismiss();
				}
				break;
			// Confirms the delete set up by onLongGoodsClick; the row at mDeletePos is removed
			// only if it still exists, then the list and totals are rebuilt.
			case R.id.dialog_btn_sure:
				// 确认删除商品
				if (mTipDialog != null && mTipDialog.isShowing()) {
					mTipDialog.dismiss();
				}
//			默认删除成功不请求服务器
				showToast(R.string.common_text_delete_success);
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
	 * Returns true only when goods are selected and the received amount is filled in and not below
	 * itotalMoney; otherwise it shows a toast for the first failed check. A lone "." counts as
	 * empty; e.g. total 45.30 and received 45 is rejected.
	 */
	private boolean isInputFinish() {

		if (mSelectGoods == null || mSelectGoods.size() <= 0) {
			// 未选择商品
			showToast(getString(R.string.manage_select_goods_first));
		} else if (ueActuallyReceive.getContent().equals("") || ueActuallyReceive.getContent().equals(".")) {
			showToast("请输入实收金额");
		} else if (Double.valueOf(ueActuallyReceive.getContent()) < itotalMoney) {
			showToast("实收金额不能小于商品总金额");
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Picking a client for the first time keeps the goods already chosen. Switching to a
			// client with a different pkId clears the goods, and the list and totals are rebuilt.
			// The header shows the discount as a percentage, so 0.85 displays as 85.00%.
			if (requestCode == REQUEST_CODE_SELECT_CLIENT) {
				if (data != null) {
					ClientEnitity temp = (ClientEnitity) data
							.getSerializableExtra("enitity");
					if (temp != null) {
						if (mClientEnitity == null) {
							mClientEnitity = temp;
							mCiClient.setClient(mClientEnitity.getCusName()
									+ "  "
									+ getString(R.string.common_select_goods_discount)
									+ String.format("%.2f", mClientEnitity
											.getDiscount() * 100) + "%");

						} else {
							if (!mClientEnitity.getPkId().equals(temp.getPkId())) {
								mClientEnitity = temp;
								mCiClient.setClient(mClientEnitity
										.getCusName()
										+ "  "
										+ getString(R.string.common_select_goods_discount)
										+ String.format("%.2f", mClientEnitity
												.getDiscount() * 100) + "%");

								if (mSelectGoods == null) {
									mSelectGoods = new ArrayList<SelectTerGoodsEnitity>();
								}
								mSelectGoods.clear();
								initGoodsInfo();
							}
						}
					}
				}
			} else if (requestCode == REQUEST_CODE_SELECT_PAY_WAY) {
				mPayWayEnitity = (PayWayEnitity) data
						.getSerializableExtra("enitity");
				if (mPayWayEnitity != null) {
					mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
				}
			} else if (requestCode == REQUEST_CODE_ADD_RETAIL_GOODS) {
				ArrayList<SelectTerGoodsEnitity> tempList = (ArrayList<SelectTerGoodsEnitity>) data
						.getSerializableExtra("selects");
				if (tempList == null || tempList.size() == 0) {
					return;
				}

				if (mSelectGoods == null) {
					mSelectGoods = new ArrayList<SelectTerGoodsEnitity>();
				}

				for (int i = 0; i < tempList.size(); i++) {
					SelectTerGoodsEnitity enitity = tempList.get(i);
					boolean isExist = false;
					// 判断列表中是否存在该商品，如果存在，则只修改对应商品的数量，如果不存在，则直接添加到列表中
					for (int k = 0; k < mSelectGoods.size(); k++) {
						SelectTerGoodsEnitity select = mSelectGoods.get(k);
						// Matching is by gsId. An existing row takes the incoming discount, and
						// its quantity is summed with the incoming one: a row with 2 that receives
						// 3 more becomes 5.
						if (select.getGsId().equals(enitity.getGsId())) {
							isExist = true;
							select.setDiscount(enitity.getDiscount());
							// 该商品已经存在于列表中，则更新折扣并累加数量
							select.setSelectNumber(select.getSelectNumber()
									+ enitity.getSelectNumber());
							mSelectGoods.set(k, select);
							break;
						}
					}
					if (!isExist) {
						// 该商品不存在列表中，则直接添加进入列表
						mSelectGoods.add(enitity);
					}
				}
				if (mSelectGoods != null) {
					initGoodsInfo();
				}
			} else if (requestCode == REQUEST_CODE_UPDATE_GOODS) {
				// Replaces the row at mUpdatePos, which onGoodsClick set before opening the edit
				// screen.
				SelectTerGoodsEnitity goods = (SelectTerGoodsEnitity) data
						.getSerializableExtra("enitity");
				if (goods != null) {
					mSelectGoods.set(mUpdatePos, goods);
					initGoodsInfo();
				}
			} else if (requestCode == REQUEST_CODE_SCAN_CODE) {
				// A non-empty scanned code opens goods selection filtered by that code, and its
				// result comes back through REQUEST_CODE_ADD_RETAIL_GOODS.
				String code = data.getStringExtra("code");
				if (!StringUtil.isEmpty(code)) {
					Intent intent = new Intent(this,
							TerSelectGoodsActivity.class);
					intent.putExtra("code", code);
					super.startAnimationActivityForResult(intent, REQUEST_CODE_ADD_RETAIL_GOODS);
				}
			}
		}
	}

	/**
	 * 初始化已选商品信息
	 */
	private void initGoodsInfo() {
		// Redraws the rows first, then sums the list. The unit shown is the one on the last item,
		// and mSelectGoods must be non-null.
		initGoodsInfo(mSelectGoods);
		int sumNumber = 0;
		double sumPrice = 0;
		String unit = "";

		for (int i = 0; i < mSelectGoods.size(); i++) {
			SelectTerGoodsEnitity enitity = mSelectGoods.get(i);

			unit = enitity.getUnit();
			sumNumber += enitity.getSelectNumber();
			// Each line adds price × quantity × discount; e.g. price 10, quantity 3, discount 0.9
			// adds 27.00.
			sumPrice += enitity.getMarketPrice() * enitity.getSelectNumber()
					* enitity.getDiscount();

		}
		itotalMoney = sumPrice;
		// Overwrites whatever the user typed with the value StringUtil.ceil returns for the new
		// total, so the received amount is reset after every goods change.
		ueActuallyReceive.setContent(String.format("%.2f",
				StringUtil.ceil(itotalMoney)));
		mUeiNumber.setContent(sumNumber + unit);
		mUeiSumPrice.setContent("¥" + String.format("%.2f", sumPrice));
	}

	protected void initGoodsInfo(List<SelectTerGoodsEnitity> goodsList) {
		// Clears all rows and dividers before rebuilding, and hides the container when the list is
		// null or empty.
		mLlGoodsList.removeAllViews();

		if (goodsList == null || goodsList.size() == 0) {
			mLlGoodsList.setVisibility(View.GONE);
			return;
		}

		mLlGoodsList.setVisibility(View.VISIBLE);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < goodsList.size(); i++) {
			View view = layoutInflater.inflate(
					R.layout.layout_select_sale_goods, null);
			// Captured as final so each row's listeners report their own index to onGoodsClick or
			// onLongGoodsClick.
			final int position = i;
			SelectTerGoodsEnitity enitity = goodsList.get(i);

			ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_style_name = (TextView) view
					.findViewById(R.id.tv_style_name);
			TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			TextView tv_sale_price = (TextView) view
					.findViewById(R.id.tv_sale_price);

			// Only the first image id is shown, and rows without images keep the layout's default.
			if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
				ImageLoaderUtil.displayImage(mImageLoader, enitity
						.getImageIds().get(0), iv_goods, mOptions);
			}
			tv_name.setText(enitity.getGoName());
			tv_style_name.setText(getString(R.string.common_sale_style_name)
					+ enitity.getGoCode());
			tv_sale_price.setText(getString(R.string.common_sale_sale_price)
					+ enitity.getMarketPrice() * enitity.getDiscount());
			tv_money.setText("[" + enitity.getSelectNumber() + "] x "
					+ String.format("%.2f", enitity.getMarketPrice() * enitity.getDiscount()) + "=¥"
					+ String.format("%.2f", enitity.getMarketPrice()
							* enitity.getDiscount() * enitity.getSelectNumber()));
			tv_standard.setText(getString(R.string.common_sale_standard)
					+ enitity.getGoodsSvName());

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

			// A divider one pixel high goes after each row, including the last.
			final View split = new View(this);
			split.setBackgroundColor(getResources().getColor(
					R.color.common_splitline));
			mLlGoodsList.addView(split, splitParam);
		}

	}

	/**
	 * 保存草稿
	 */
	private void saveDraft() {
		// Runs from handleBackgroundMessage. The outcome is not touched here but sent to
		// handleUiMessage as MSG_UI_SAVE_DRAFT_FAILED, with the error text in obj, or
		// MSG_UI_SAVE_DRAFT_SUCCESS.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getTerOrderSaveRequestParm(mSelectGoods, dspDate.getValue(),
						reMark.getRemark(), ueActuallyReceive.getContent(),
						mClientEnitity, false), new HttpHandler<String>("",
				String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_DRAFT_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							TerSaleOrderAddActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					sendEmptyUiMessage(MSG_UI_SAVE_DRAFT_SUCCESS);
				}
			}

		}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// The superclass runs first, so messages it handles, such as MSG_BACK_SAVE, are processed
		// before the draft case.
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
		// Success and failure for both submit and draft close the loading dialog. Failures show
		// the reason in msg.obj, and successes broadcast the refresh action, show a toast and
		// finish.
		switch (msg.what) {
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
			sendBroadcast(new Intent("action.sale.order.refresh"));
			showToast(getString(R.string.common_text_save_success));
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
			super.finishAnimationActivity();

			break;
		default:
			break;
		}
	}

	@Override
	public void onGoodsClick(int position) {
		// Ignores positions past the end of the list. The index is kept in mUpdatePos so the
		// REQUEST_CODE_UPDATE_GOODS result replaces the same row.
		if(mSelectGoods==null||mSelectGoods.size()<=position ){
			return;
		}
		mUpdatePos = position;

		Intent it = new Intent(this, UpdateTerGoodsActivity.class);
		it.putExtra("retail", mSelectGoods.get(mUpdatePos));
		super.startActivityForResult(it, REQUEST_CODE_UPDATE_GOODS);
	}

	@Override
	public void onLongGoodsClick(int position) {
		// Only records the index and opens the confirm dialog. The delete itself runs when
		// dialog_btn_sure reaches onClick, because the dialog uses this activity as its listener.
		mDeletePos = position;
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(this, this);
		}
		mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
		mTipDialog.show();
	}

}
