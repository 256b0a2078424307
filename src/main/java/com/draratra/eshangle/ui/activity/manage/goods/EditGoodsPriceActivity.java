/*
 * Lets a manager edit a goods item's cost price, tag price, discount rate and remark once the base
 * detail screen has delivered the item's detail result. onParseDetailResult parses that result
 * into mEnitity, and displayView copies it into mTargetEnitity, fills the fields and adds watchers
 * that keep the discount and sale price in step with the tag price. Submitting checks the inputs,
 * writes them into mTargetEnitity and asks for confirmation. Confirming posts MSG_BACK_SAVE, whose
 * handler sends the save request. The outcome comes back as a UI message that either reports
 * success, sets a refresh result and closes, or shows the error and stays open.
 */
package com.draratra.eshangle.ui.activity.manage.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.EnterGoodsEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.adapter.FragmentImageAdapter;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.ParentViewPager;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.util.Hashtable;

/**
 * 编辑商品价格
 * 
 */
public class EditGoodsPriceActivity extends BaseManageDetailActivity {

	/**
	 * Codes 1 and 2 are background codes dispatched by handleBackgroundMessage; codes 3 to 6 carry
	 * request outcomes back to handleUiMessage.
	 */
	private static final int MSG_BACK_SUBMIT = 1;
	private static final int MSG_BACK_SAVE = 2;
	private static final int MSG_UI_SUBMIT_SUCCESS = 3;
	private static final int MSG_UI_SUBMIT_FAILED = 4;
	private static final int MSG_UI_SAVE_SUCCESS = 5;
	private static final int MSG_UI_SAVE_FAILED = 6;
	/** 商品实体 */
	private EnterGoodsEnitity mEnitity;
	/** 图片适配器 */
	private FragmentImageAdapter mImageAdapter;
	/** loading框 */
	private LoadingDialog mLoadingDialog;
	private ExitDialog mExitDialog;
	// 是否在售
	private boolean mIsInSale = false;
	/**
	 * Confirmation dialog shown after the submit checks pass; its sure button starts the save.
	 */
	private TipDialog mTipDialog;
	/** 商品折扣 */
	private double mDiscount = 0.0;
	/** 商品市场价 */
	private double mMarket = 0.0;
	/** 商品成本价 */
	private double mCost = 0.0;

	/**
	 * Editable copy built in displayView from mEnitity; onClick writes the checked prices into it
	 * and the save request sends it, while mEnitity keeps the loaded values that the text watchers
	 * fall back to.
	 */
	private EnterGoodsEnitity mTargetEnitity;

	// --------控件-------------
	private TextView mTvStyleName;
	private TextView mTvStandard;
	private ParentViewPager mParentViewPager;// 图像
	private TextView mTvImageNum;
	private ImageView mIvTemp;
	private EditItem mEiPresent;// 成本价
	private EditItem mEiPrice;// 吊牌价
	private EditItem mEiDiscount;// 折扣
	private EditItem mEiSalePrice;// 折扣价
	private RemarkEditItem mReiRemark;
	private Button mBtnSubmit;
	private Button mBtnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_goods_price);
		initView();
	}

	/** 初始化视图 */
	@Override
	protected void initView() {
		super.initView();
		mTvStyleName = (TextView) findViewById(R.id.tv_style_name);
		mTvStandard = (TextView) findViewById(R.id.tv_standard);
		mIvTemp = (ImageView) findViewById(R.id.iv_temp);
		mParentViewPager = (ParentViewPager) this.findViewById(R.id.vp_picture);
		mTvImageNum = (TextView) findViewById(R.id.tv_image_num);
		mEiPresent = (EditItem) findViewById(R.id.ei_present);
		mEiPrice = (EditItem) findViewById(R.id.ei_price);
		mEiDiscount = (EditItem) findViewById(R.id.ei_discount);
		mEiSalePrice = (EditItem) findViewById(R.id.ei_sale_price);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSend = (Button) findViewById(R.id.btn_send);

		mEiPresent.setInputTypeDouble();
		// The sale price field is read-only because the discount watcher derives it from discount
		// times tag price.
		mEiSalePrice.setEtEnable(false);
		mEiSalePrice.setInputTypeDouble();
		mEiPrice.setInputTypeDouble();
		mEiDiscount.setInputTypeDouble();
		mBtnSend.setVisibility(View.INVISIBLE);
		mBtnSend.setText(getString(R.string.common_text_save));
		mBtnSend.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		// The sale flag comes from the launching intent's "sale" extra and is false when absent;
		// only the status request in submit uses it.
		mIsInSale = getIntent().getBooleanExtra("sale", false);
		mBtnSubmit.setText(getString(R.string.goods_save_modify));
	}

	/** 显示视图 */
	private void displayView() {
		// Does nothing until onParseDetailResult has set mEnitity.
		if (mEnitity != null) {
			// An existing copy is reused, so a second call overwrites its fields instead of
			// replacing the object.
			if (mTargetEnitity == null) {
				mTargetEnitity = new EnterGoodsEnitity();
			}
			mTargetEnitity.setPkId(mEnitity.getPkId());
			mTargetEnitity.setCode(mEnitity.getCode());
			mTargetEnitity.setName(mEnitity.getName());
			mTargetEnitity.setMarketPrice(mEnitity.getMarketPrice());
			mTargetEnitity.setCostPrice(mEnitity.getCostPrice());
			mTargetEnitity.setSizes(mEnitity.getSizes());
			mTargetEnitity.setColors(mEnitity.getColors());
			mTargetEnitity.setImageIds(mEnitity.getImageIds());
			mTargetEnitity.setDiscountPrice(mEnitity.getDiscountPrice());
			// The pager and the placeholder image are both made square, as wide as the screen.
			int screenWidth = ScreenUtil.getScreenWidth();
			ViewGroup.LayoutParams ivLp = mParentViewPager.getLayoutParams();
			ivLp.height = screenWidth;
			ivLp.width = screenWidth;
			mParentViewPager.setLayoutParams(ivLp);

			ViewGroup.LayoutParams iv = mIvTemp.getLayoutParams();
			iv.height = screenWidth;
			iv.width = screenWidth;
			mIvTemp.setLayoutParams(iv);

			if (mImageAdapter == null) {
				mImageAdapter = new FragmentImageAdapter(getSupportFragmentManager(), mEnitity.getImageIds(), screenWidth);
			}
			mParentViewPager.setAdapter(mImageAdapter);
			// The counter shows 0/0 when there are no images, otherwise 1/number for the first
			// page.
			int number = mEnitity.getImageIds().size();
			if (number == 0) {
				mTvImageNum.setText("0" + "/" + number);
			}
			else {
				mTvImageNum.setText("1" + "/" + number);
			}

			mParentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					int number = mEnitity.getImageIds().size();
					// The position is wrapped into the range 1 to number, e.g. position 5 with 3
					// images shows 3/3.
					int index = (position) % number + 1;
					mTvImageNum.setText(index + "/" + number);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			mTvStyleName.setText(getString(R.string.common_sale_goods_name) + mEnitity.getName());
			mTvStandard.setText(getString(R.string.common_sale_standard) + mEnitity.getGoodsSvName());
			// Cost and tag price are shown to two decimals, while the sale price below is shown
			// unformatted.
			mEiPresent.setContent(String.format("%.2f", mEnitity.getCostPrice()));
			mEiPrice.setContent(String.format("%.2f", mEnitity.getMarketPrice()));
			mReiRemark.setRemark(mEnitity.getRemark());
			mEiSalePrice.setContent(String.valueOf(mEnitity.getDiscountPrice()));
			// The discount rate is sale price over tag price, e.g. 80 / 100 shows 0.80; it is
			// skipped when the tag price is 0, which leaves the field unset here.
			if (mEnitity.getMarketPrice() != 0) {
				mEiDiscount.setContent(String.format("%.2f", mEnitity.getDiscountPrice() / mEnitity.getMarketPrice()));
			}

			// Editing the tag price recomputes the shown discount from the current sale price
			// field, e.g. sale 80 and tag 200 give 0.40.
			mEiPrice.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						String strDiscount = "";
						// An emptied field falls back to the loaded entity's own ratio; with a
						// loaded tag price of 0 that division yields NaN or Infinity, which is
						// handled below.
						if (s.toString().equals("")) {
							showToast("不可以为空");
							strDiscount = String.format("%.2f", mEnitity.getDiscountPrice() / mEnitity.getMarketPrice());
						}
						else {
							strDiscount = String.format("%.2f",
									Double.parseDouble(mEiSalePrice.getContent()) / Double.parseDouble(s.toString()));
						}
						// Formatting a NaN or infinite quotient gives these words rather than
						// digits, so they are replaced by 0.00; a parse failure reaching the catch
						// does the same.
						if (strDiscount.equals("NaN") || strDiscount.equals("Infinity")) {
							mEiDiscount.setContent("0.00");
						}
						else {
							mEiDiscount.setContent(strDiscount);
						}
					} catch (Exception e) {
						mEiDiscount.setContent("0.00");
					}
				}
			});
			// Editing the discount recomputes the sale price as discount times the tag price
			// field, e.g. 0.8 and 150 give 120.00; an emptied field restores the loaded discount
			// price, and unparsable input gives 0.00.
			mEiDiscount.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						String strSalePrice = "";
						if (s.toString().equals("")) {
							showToast("不可以为空");
							strSalePrice = String.format("%.2f", mEnitity.getDiscountPrice());
						}
						else {
							strSalePrice = String.format("%.2f", Double.parseDouble(s.toString())
									* Double.parseDouble(mEiPrice.getContent()));
						}
						if (strSalePrice.equals("NaN")) {
							mEiSalePrice.setContent("0.00");
						}
						else {
							mEiSalePrice.setContent(strSalePrice);
						}
					} catch (Exception e) {
						mEiSalePrice.setContent("0.00");
					}
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				if (mExitDialog == null) {
					mExitDialog = new ExitDialog(this, this);
				}
				mExitDialog.show();
				break;
			case R.id.btn_submit:// 提交
				// Checks run in order and the first failure shows a toast and returns: cost must
				// parse and be above 0; tag price must parse, be above 0 and not be below cost;
				// discount must parse and lie above 0 and up to 1.
				String costPrice = mEiPresent.getContent().trim();
				if (StringUtil.isEmpty(costPrice)) {
					showToast("成本价不能为空");
					return;
				}
				try {
					mCost = Double.parseDouble(costPrice);
				} catch (NumberFormatException e) {
					showToast("请输入正确的成本价格");
					return;
				}
				if (mCost <= 0) {
					showToast("请输入正确的成本价格");
					return;
				}
				String marketPrice = mEiPrice.getContent().trim();
				if (StringUtil.isEmpty(marketPrice)) {
					showToast("吊牌价不能为空");
					return;
				}
				try {
					mMarket = Double.parseDouble(marketPrice);
				} catch (NumberFormatException e) {
					showToast("请录入正确的吊牌价格");
					return;
				}
				if (mMarket <= 0) {
					showToast("请录入正确的吊牌价格");
					return;
				}
				// An equal cost and tag price is allowed; only a tag price below cost is rejected.
				if (mMarket < mCost) {
					showToast("成本价不能大于吊牌价");
					return;
				}

				String discount = mEiDiscount.getContent().trim();
				if (StringUtil.isEmpty(discount)) {
					showToast(R.string.common_toast_input_discount);
					return;
				}
				try {
					mDiscount = Double.parseDouble(discount);
				} catch (NumberFormatException e) {
					showToast("商品折扣率在0-1之间");
					return;
				}
				if (mDiscount <= 0 || mDiscount > 1) {
					showToast("商品折扣率在0-1之间");
					return;
				}
				String remark = mReiRemark.getRemark();
				// Without a loaded detail there is no copy to fill, so the click is ignored
				// without a message.
				if (mTargetEnitity == null) {
					return;
				}
				mTargetEnitity.setRemark(remark);
				// The discount price is rebuilt from the two-decimal discount field rather than
				// taken from the sale price field, e.g. tag 300 with sale 100 shows 0.33 and saves
				// 99.0.
				mTargetEnitity.setDiscountPrice(mDiscount * mMarket);
				mTargetEnitity.setCostPrice(mCost);
				mTargetEnitity.setMarketPrice(mMarket);
				// Nothing is sent here; the request starts only when the confirmation's sure
				// button arrives as dialog_btn_sure.
				if (mTipDialog == null) {
					mTipDialog = new TipDialog(this, this);
				}
				mTipDialog.setTitle(getString(R.string.tip_ask_modify));
				mTipDialog.show();
				break;
			case R.id.exit_btn_cancel:
				if ((mExitDialog != null) && mExitDialog.isShowing()) {
					mExitDialog.dismiss();
				}
				break;
			case R.id.exit_btn_sure:
				if ((mExitDialog != null) && mExitDialog.isShowing()) {
					mExitDialog.dismiss();
				}
				super.finishAnimationActivity();
				break;
			case R.id.dialog_btn_cancel:
				if ((mTipDialog != null) && mTipDialog.isShowing()) {
					mTipDialog.dismiss();
				}
				break;
			case R.id.dialog_btn_sure:
				if ((mTipDialog != null) && mTipDialog.isShowing()) {
					mTipDialog.dismiss();
				}
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(getString(R.string.dialog_tip_change));
				mLoadingDialog.show();
				// The loading dialog stays up until handleUiMessage receives the save outcome and
				// dismisses it.
				sendEmptyBackgroundMessage(MSG_BACK_SAVE);
				break;
			default:
				break;
		}
	}

	/**
	 * Posts a status change for the loaded item's id and the sale flag; the outcome returns as
	 * MSG_UI_SUBMIT_SUCCESS with the response text or MSG_UI_SUBMIT_FAILED with a readable reason.
	 */
	private void submit() {
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance().getEditGoodsStatusRequestParm(mEnitity.getPkId(), mIsInSale),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_SUBMIT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(EditGoodsPriceActivity.this, data, error);
							sendUiMessage(msg);
						}
						else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_SUBMIT_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	private Hashtable<String, Object> getRequestParam() {
		// Builds the save parameters from mTargetEnitity and the last checked discount, so onClick
		// must have filled both first.
		return HttpParamHelper.getInstance().getGoodsPriceSaveRequestParm(mTargetEnitity, mDiscount);
	}

	/**
	 * Sends the save request and turns its result into MSG_UI_SAVE_SUCCESS with the response text
	 * or MSG_UI_SAVE_FAILED with a reason, for handleUiMessage to act on.
	 */
	protected void save() {
		AsyncHttpTask.post(Config.HTTP_URL, getRequestParam(), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(EditGoodsPriceActivity.this, data, error);

					sendUiMessage(msg);

				}
				else {
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * 子线程处理
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// Each background code starts one request; other codes are ignored here after the base
		// class has seen them.
		switch (msg.what) {
			case MSG_BACK_SUBMIT: {
				submit();
				break;
			}
			case MSG_BACK_SAVE: {
				save();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * UI线程处理
	 */
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
			// Both success cases close the loading dialog, return RESULT_OK with refresh set to
			// true, broadcast action.manage.list.refresh and finish the screen.
			case MSG_UI_SUBMIT_SUCCESS:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					this.mLoadingDialog.dismiss();
				}
				showToast(getString(R.string.common_text_save_success));
				Intent it = new Intent();
				it.putExtra("refresh", true);
				setResult(RESULT_OK, it);
				sendBroadcast(new Intent("action.manage.list.refresh"));
				super.finishAnimationActivity();
				break;
			// Failures keep the screen open with the entered values, so the user can confirm
			// again; msg.obj holds the reason text.
			case MSG_UI_SUBMIT_FAILED:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					this.mLoadingDialog.dismiss();
				}
				showToast(msg.obj.toString());
				break;
			case MSG_UI_SAVE_SUCCESS:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					this.mLoadingDialog.dismiss();
				}
				showToast(getString(R.string.common_text_save_success));
				Intent data = new Intent();
				data.putExtra("refresh", true);
				setResult(RESULT_OK, data);
				sendBroadcast(new Intent("action.manage.list.refresh"));
				super.finishAnimationActivity();
				break;
			case MSG_UI_SAVE_FAILED:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					this.mLoadingDialog.dismiss();
				}
				showToast(msg.obj.toString());
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each dialog is dismissed and released only while showing; a hidden one keeps its
		// reference.
		if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if ((mTipDialog != null) && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
		if ((mExitDialog != null) && mExitDialog.isShowing()) {
			mExitDialog.dismiss();
			mExitDialog = null;
		}
	}

	@Override
	protected String getDetailTitle() {
		return getString(R.string.manage_goods_edit);
	}

	@Override
	protected String getDetailRequestCode() {
		return "050009";
	}

	@Override
	protected void onParseDetailResult(String result) {
		// Parses the detail response into mEnitity and renders it; displayView is the only place
		// mTargetEnitity is created.
		mEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result,
				EnterGoodsEnitity.class);
		displayView();
	}
}
