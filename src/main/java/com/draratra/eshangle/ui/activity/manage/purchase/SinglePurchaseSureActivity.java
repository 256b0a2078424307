/*
 * Shows a purchase confirmation screen built on the shared add/edit base screen. onCreate sets the
 * layout and then calls initView and initData in that order, because initData writes to views that
 * initView looks up. initData takes the order from the "enitity" extra and gives it a goods detail
 * list, and initGoods turns each detail into a row plus a divider inside mLlGoodsList. The
 * inherited send button is relabelled for editing, and onClick opens SinglePurchaseEditActivity
 * from it instead of submitting.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleGoodsEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SinglePurchaseSureActivity extends BaseAddEditActivity {

	private EditItem mEiDeliverAddress;
	private EditItem mEiPurchaseStyle;
	private EditItem mEiSupplier;
	private EditItem mEiDiscount;
	private LinearLayout mLlGoodsList;
	private RemarkEditItem mReiRemark;
	private TextView mTvSubmit;
	private TextView mTvSum;

	private TipDialog mTipDialog;

	/**
	 * The order read from the intent, or a new one when the extra is absent; the size of its sell
	 * detail list sets how many rows initGoods builds.
	 */
	private SaleOrderEnitity mEnitity;
	private SaleOrderEnitity mTargetEnitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_sure);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mEiDeliverAddress = (EditItem) findViewById(R.id.ei_deliver_address);
		mEiPurchaseStyle = (EditItem) findViewById(R.id.ei_purchase_style);
		mEiSupplier = (EditItem) findViewById(R.id.ei_supplier);
		mEiDiscount = (EditItem) findViewById(R.id.ei_discount);
		mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		mTvSum = (TextView) findViewById(R.id.tv_sum);
		// The inherited send button now shows the common edit text, and onClick sends its clicks
		// to the edit screen.
		mBtnSend.setText(getString(R.string.common_text_edit));
	}

	private void initData() {
		mEnitity = (SaleOrderEnitity) getIntent().getSerializableExtra(
				"enitity");
		if (mTargetEnitity == null) {
			mTargetEnitity = new SaleOrderEnitity();
		}
		mEiDiscount.setInputTypeDouble();
		mTvTitle.setText(getString(R.string.manage_purchase_sure));
		// A missing extra yields null, so a fresh order is created here and the setSellDetails
		// call below cannot hit a null order.
		if (mEnitity == null) {
			mEnitity = new SaleOrderEnitity();
		}
		// Any detail list that came with the intent is replaced by three new goods entries, so
		// initGoods builds three rows.
		List<SaleGoodsEnitity> goods = new ArrayList<SaleGoodsEnitity>();
		for (int i = 0; i < 3; i++) {
			SaleGoodsEnitity bean = new SaleGoodsEnitity();
			goods.add(bean);
		}
		mEnitity.setSellDetails(goods);
		initGoods();
		mTvSum.setText("总价：12910");
	}

	private void initGoods() {
		// A null or empty detail list builds no rows and leaves mLlGoodsList unchanged.
		if (mEnitity.getSellDetails() == null
				|| mEnitity.getSellDetails().size() <= 0) {
			return;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Built once outside the loop and reused for every divider: full width and 1 pixel high.
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < mEnitity.getSellDetails().size(); i++) {
			// Inflating with a null parent drops the root's XML layout params, so addView below
			// gives the row the container's default params.
			View view = layoutInflater.inflate(
					R.layout.layout_common_purchase_goods, null);
			SaleGoodsEnitity enitity = mEnitity.getSellDetails().get(i);
			ImageView ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
			TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
			TextView tv_color = (TextView) view.findViewById(R.id.tv_color);
			TextView tv_sum_price = (TextView) view.findViewById(R.id.tv_sum_price);
			tv_number.setText("数量：20");
			tv_style_name.setText("款号：2015001");
			tv_goods_name.setText("名称：女装");
			tv_size.setText("尺码：120");
			tv_color.setText("颜色：红");
			tv_sum_price.setText("总价：1290");
			mLlGoodsList.addView(view);
			// A divider follows every goods row, including the last one, so three details give
			// mLlGoodsList six children.
			View split = new View(this);
			split.setBackgroundColor(getResources().getColor(
					R.color.common_splitline));
			mLlGoodsList.addView(split, splitParam);
		}
	}

	@Override
	protected void setContactName(String name) {

	}

	@Override
	protected void setContactPhone(String phone) {

	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		return null;
	}

	@Override
	protected void sendRefreshBroadcast(String result) {
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for shared clicks, and the switch below adds only the send
		// button case. That case starts the edit screen with an empty intent through the base
		// class's startAnimationActivity.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			Intent it = new Intent(this, SinglePurchaseEditActivity.class);
			super.startAnimationActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed only when it exists and is showing, then cleared so the
		// destroyed activity keeps no reference to it.
		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
	}
}
