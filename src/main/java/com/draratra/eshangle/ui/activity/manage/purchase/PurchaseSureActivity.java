/*
 * Purchase order confirmation screen on BaseAddEditActivity, which reuses the base send button as
 * an edit action. initData reads the order entity from the "enitity" intent extra, or creates one,
 * and sets its sell details to three new goods entries. initGoods builds one clickable row plus a
 * divider for each entry, then the total label is set. Tapping a row opens UpdateGoodsInfoActivity
 * with that row's goods entity, and the edit button opens PurchaseEditActivity. Every click goes
 * to the base class before this class checks for the edit button.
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

/**
 * 采购单确认
 */
public class PurchaseSureActivity extends BaseAddEditActivity {

	private EditItem mEiDeliverAddress; // 交货地址
	private EditItem mEiPurchaseStyle; // 采购方式
	private EditItem mEiSupplier; // 供应商
	private EditItem mEiDiscount; // 总折扣
	private LinearLayout mLlGoodsList; // 添加货品列表

	private RemarkEditItem mReiRemark; // 备注
	private TextView mTvSubmit, mTvSum;

	/** 提示对话框 */
	private TipDialog mTipDialog;
	
	/** 订单实体 */
	private SaleOrderEnitity mEnitity;

	/** 目标订单实体 */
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
		// The base class's send button is relabelled as edit; its click is handled in onClick
		// below.
		mBtnSend.setText(getString(R.string.common_text_edit));
		mEiDeliverAddress = (EditItem) findViewById(R.id.ei_deliver_address);
		mEiPurchaseStyle = (EditItem) findViewById(R.id.ei_purchase_style);
		mEiSupplier = (EditItem) findViewById(R.id.ei_supplier);
		mEiDiscount = (EditItem) findViewById(R.id.ei_discount);
		mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		mTvSum = (TextView) findViewById(R.id.tv_sum);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取传入的订单实体
		mEnitity = (SaleOrderEnitity) getIntent().getSerializableExtra("enitity");
		// Created only if absent, so a target entity that already exists is not replaced.
		if (mTargetEnitity == null) {
			mTargetEnitity = new SaleOrderEnitity();
		}
		// 只能输入数字
		mEiDiscount.setInputTypeDouble();
		// 文案
		mTvTitle.setText(getString(R.string.manage_purchase_sure));
		// 新增或者编辑
		if (mEnitity == null) {
			mEnitity = new SaleOrderEnitity();
		}
		
		List<SaleGoodsEnitity> goods = new ArrayList<>();
		
		for (int i = 0; i < 3; i++) {
			SaleGoodsEnitity bean = new SaleGoodsEnitity();
			goods.add(bean);
		}
		
		// Replaces any sell details that came with the intent entity, so initGoods always sees
		// three entries.
		mEnitity.setSellDetails(goods);
		
		initGoods();
		
		mTvSum.setText("总价：12910");
	}
	
	/**
	 * 生成货品列表视图
	 */
	private void initGoods() {
		// Null or empty details return early and add no rows.
		if (mEnitity.getSellDetails() == null || mEnitity.getSellDetails().size() <= 0) {
			return;
		}
		// layoutinflate
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// 参数
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// 遍历货品，添加
		for (int i = 0; i < mEnitity.getSellDetails().size(); i++) {
			// Inflated without a parent, so the row root's XML layout params are not applied;
			// addView supplies the defaults.
			View view = layoutInflater.inflate(R.layout.layout_common_purchase_goods, null);
			// 数据
			final SaleGoodsEnitity enitity = mEnitity.getSellDetails().get(i);
			// 组件
			ImageView view1 = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
			TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
			TextView tv_color = (TextView) view.findViewById(R.id.tv_color);
			TextView tv_sum_price = (TextView) view.findViewById(R.id.tv_sum_price);
			// 改变内容
			tv_number.setText("数量：20");
			tv_style_name.setText("款号：2015001");
			tv_goods_name.setText("名称：女装");
			tv_size.setText("尺码：120");
			tv_color.setText("颜色：红");
			tv_sum_price.setText("总价：1290");
			
			// Each listener captures that iteration's final enitity, so a tap on row 2 sends entry
			// 2, not the last one.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(PurchaseSureActivity.this, UpdateGoodsInfoActivity.class);
					// Sent under the same "enitity" key this screen reads from its own intent.
					it.putExtra("enitity", enitity);
					startAnimationActivity(it);
					
				}
			});
			// 添加视图
			mLlGoodsList.addView(view);
			// 分割线
			View split = new View(this);
			// One 1-pixel, full-width divider after each row, so three entries give six children
			// in the container.
			split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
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
		// The base class handles every click first; only btn_send is handled here in addition.
		super.onClick(v);
		switch (v.getId()) {
		// 编辑
		case R.id.btn_send:
			// Opens the edit screen with no extras, so it gets nothing from this order.
			Intent it = new Intent(this, PurchaseEditActivity.class);
			startAnimationActivity(it);
			break;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed during destroy to avoid Android's leaked-window
		// error.
		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
	}

}
