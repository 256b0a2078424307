/*
 * Runs a stocktake for one goods item: shows its book stock, takes the counted amount and shows
 * profit or loss live as the user types. The item comes from the "enitity" intent extra; without
 * it, a "speCode" plus "endId" lookup (service "060044") fetches it. Confirming posts the count
 * (service "060045"). Clicks queue background messages, which start the HTTP calls; each reply is
 * turned into a success or failure UI message for handleUiMessage, which closes the dialog and
 * updates or closes the screen.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StockingHistoryListEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;

public class StockingActivity extends BaseTitleActivity {
	/**
	 * Background and UI message codes come in pairs: 0 to 2 for submitting the count, and 3 to 5
	 * for looking up the item details.
	 */
	private static final int MSG_BACK_STOCKING = 0;
	private static final int MSG_UI_STOCKING_FAILED = 1; // 盘点失败
	private static final int MSG_UI_STOCKING_SUCCESS = 2; // 盘点成功

	private static final int MSG_BACK_STOCKING_GOODS = 3; // 获取盘点详情
	private static final int MSG_UI_STOCKING_GOODS_FAILED = 4; // 获取盘点详情失败
	private static final int MSG_UI_STOCKING_GOODS_SUCCESS = 5; // 获取盘点详情成功

	private TextView tvName, tvStyle, tvStandard, tvCode, tvStockingDate,
			tvStock, tvProfitLoss;
	private EditText edtRealStockAmount;
	private Button btnEnter;
	private ImageView imvGoods;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	protected LoadingDialog mLoadingDialog;
	/**
	 * The item being counted; a successful lookup replaces it.
	 */
	private StockingHistoryListEnitity enitity;
	private String speCode;
	private String endId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stocking);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		tvName = (TextView) findViewById(R.id.tvName);
		tvStyle = (TextView) findViewById(R.id.tvStyle);
		tvStandard = (TextView) findViewById(R.id.tvStandard);
		tvCode = (TextView) findViewById(R.id.tvCode);
		tvStockingDate = (TextView) findViewById(R.id.tvStockingDate);
		tvStock = (TextView) findViewById(R.id.tvStock);
		tvProfitLoss = (TextView) findViewById(R.id.tvProfitLoss);
		edtRealStockAmount = (EditText) findViewById(R.id.edtRealStockAmount);
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnEnter.setOnClickListener(this);
		imvGoods = (ImageView) findViewById(R.id.imvGoods);

		enitity = (StockingHistoryListEnitity) getIntent().getSerializableExtra(
				"enitity");

		speCode = getIntent().getStringExtra("speCode");

		endId = getIntent().getStringExtra("endId");

		// A lookup starts only when no entity was passed and a speCode was. With neither, the
		// views stay empty.
		if (enitity == null) {
			if (speCode != null) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("加载中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_STOCKING_GOODS);
			}
		}

	}

	private void initData() {
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();

		// Runs in onCreate and again after a successful lookup, so every view is filled from the
		// current entity.
		if (enitity != null) {
			tvName.setText(enitity.getGoName());
			tvStyle.setText("款号：" + enitity.getGoCode());
			tvStandard.setText("规格：" + enitity.getGoodsSvName());
			tvCode.setText("条码：" + enitity.getSpeCode());
			tvStockingDate.setText("盘点日期：" + enitity.getInventoryDate());
			tvStock.setText("库存：" + enitity.getStock());
			// The counted amount starts at the book stock, with the cursor placed at the end of
			// the text.
			edtRealStockAmount.setText(enitity.getStock() + "");
			edtRealStockAmount.setSelection(edtRealStockAmount.length());
			tvProfitLoss.setText("盘点盈亏：" + enitity.getProfitLoss());
			// Only the first image id is shown, appended to the picture base URL; with no ids, the
			// default drawable is used.
			if (enitity.getImageIds() != null
					&& enitity.getImageIds().size() > 0)
				mImageLoader.displayImage(Config.PICTURE_URL
						+ enitity.getImageIds().get(0),

				imvGoods, mDisplayImageOptions);
			else {
				imvGoods.setImageResource(R.drawable.ic_default_loading);
			}
		}

		edtRealStockAmount.addTextChangedListener(new TextWatcher() {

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
				// An empty field or a lone "-" cannot be parsed, so the stock value itself is
				// shown as the profit or loss.
				if (arg0.toString().equals("")||arg0.toString().equals("-")) {
					tvProfitLoss.setText("盘点盈亏：" + enitity.getStock());
				} else {
					try {
						// Profit or loss is the counted amount minus the book stock: with a stock
						// of 12, typing 15 shows 3 and typing 9 shows -3.
						tvProfitLoss.setText("盘点盈亏："
								+ (Integer.valueOf(arg0.toString()) - Integer
										.valueOf(enitity.getStock())));
					} catch (Exception e) {
						// Text that does not parse as an int, such as one past the int range,
						// shows 0 and puts the book stock back. Setting that text fires this
						// watcher again, and the stock parses to 0.
						showToast("输入有误!");
						tvProfitLoss.setText("盘点盈亏：" + 0);
						edtRealStockAmount.setText(enitity.getStock() + "");
					}

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles back and confirm itself, without calling the base onClick.
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btnEnter:
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("盘点中...");
			mLoadingDialog.show();
			// The amount is sent exactly as typed, and stocking() reads it from the field on the
			// background side.
			sendEmptyBackgroundMessage(MSG_BACK_STOCKING);
			break;
		}
	}

	@Override
	protected String getDetailTitle() {
		return "库存盘点";
	}

	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		// The base handler runs first. The two codes start the submit and lookup requests, whose
		// handlers answer through sendUiMessage.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_STOCKING:
			stocking();
			break;
		case MSG_BACK_STOCKING_GOODS:
			getCodeDetail();
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_STOCKING_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast("盘点失败");
			break;
		case MSG_UI_STOCKING_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast("盘点成功");
			// Any receiver registered for this action is told to reload before the screen closes.
			sendBroadcast(new Intent("action.manage.list.refresh"));
			super.finishAnimationActivity();
			break;
		case MSG_UI_STOCKING_GOODS_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// A failed lookup leaves nothing to count, so the reason is shown and the screen
			// closes.
			showToast(msg.obj.toString());
			super.finishAnimationActivity();
			break;
		case MSG_UI_STOCKING_GOODS_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// The success reply is parsed here, and parseRequestListResult either refills the
			// views or closes the screen.
			parseRequestListResult(msg.obj.toString());
			break;
		}
	}

	private void stocking() {
		// Posts the entity's pkId with the typed amount under service code "060045". Both outcomes
		// become UI messages, with the error reason or the raw reply in obj.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getStockingRequestParm(enitity.getPkId(),
						edtRealStockAmount.getText().toString(),
						"060045"),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_STOCKING_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									StockingActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_STOCKING_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	private void getCodeDetail() {
		// Looks up the item by endId and speCode under service code "060044"; it runs only when
		// initView found a speCode.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getStockingCodeGoodsRequestParm(endId, speCode.toString(),
						"060044"),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_STOCKING_GOODS_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									StockingActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_STOCKING_GOODS_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * A parsed detail replaces the held entity and refills the views; a null result closes the
	 * screen, as a failed lookup does.
	 */
	protected void parseRequestListResult(String result) {
		// This local shadows the field, and the field is set only after the null check passes.
		StockingHistoryListEnitity enitity = HttpParseHelper
				.getInstance().parseBaseDataDetailRequestResult(result,
						StockingHistoryListEnitity.class);
		if (enitity != null) {
			this.enitity = enitity;
			initData();
		} else {
			showToast("获取盘点详情失败");
			super.finishAnimationActivity();
		}
	}
}
