/*
 * Confirmation screen for a purchase return, built on BaseAddEditActivity with the send button
 * hidden. initData reads an order entity from the "enitity" intent extra, or creates an empty one,
 * and sets its sell details to three new goods entries. initGoods then inflates one row and a
 * one-pixel divider per entry into the goods container. The return text view opens a tip dialog.
 * The contact and broadcast hooks do nothing, and getRequestParam returns null.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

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
 * 采购退货单确认
 */
public class PurchaseReturnSureActivity extends BaseAddEditActivity {

	private EditItem mEiDate; // 退货填写日期
	private LinearLayout mLlGoodsList; // 添加货品列表
	private RemarkEditItem mReiRemark; // 备注
	/** 退货 */
	private TextView mTvReturn;

	/** 提示对话框 */
	private TipDialog mTipDialog;
	
	/** 订单实体 */
	private SaleOrderEnitity mEnitity;

	/** 目标订单实体 */
	private SaleOrderEnitity mTargetEnitity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById only finds views in
		// inflated content.
		setContentView(R.layout.activity_purchase_return_sure);
		initView();
		initData();
		// 隐藏发送按钮
		mBtnSend.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		super.initView();
		mEiDate = (EditItem) findViewById(R.id.ei_date);
		mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
		mTvReturn = (TextView) findViewById(R.id.tv_return);
		mTvReturn.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取传入的订单实体
		mEnitity = (SaleOrderEnitity) getIntent().getSerializableExtra("enitity");
		// Created only when null, so an existing target entity is kept.
		if (mTargetEnitity == null) {
			mTargetEnitity = new SaleOrderEnitity();
		}
		// 文案
		mTvTitle.setText(getString(R.string.manage_purchase_return_sure));
		// 新增或者编辑
		if (mEnitity == null) {
			mEnitity = new SaleOrderEnitity();
		}
		
		List<SaleGoodsEnitity> goods = new ArrayList<>();
		
		for (int i = 0; i < 3; i++) {
			SaleGoodsEnitity bean = new SaleGoodsEnitity();
			goods.add(bean);
		}
		
		// This replaces whatever sell details the passed entity carried, so the list always holds
		// exactly three entries here.
		mEnitity.setSellDetails(goods);
		
		initGoods();
	}
	
	/**
	 * 生成货品列表视图
	 */
	private void initGoods() {
		// With null or empty details, no rows are added and the container stays empty.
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
			// Inflated with a null parent, so the row root's XML layout params are dropped and
			// addView gives it default params.
			View view = layoutInflater.inflate(R.layout.layout_purchase_return_sure, null);
			// 数据
			final SaleGoodsEnitity enitity = mEnitity.getSellDetails().get(i);
			// 组件
			ImageView view1 = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_color = (TextView) view.findViewById(R.id.tv_color);
			TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			// 改变内容
			tv_number.setText("数量：20");
			tv_name.setText("名称：女装");
			tv_size.setText("尺码：120");
			tv_color.setText("颜色：红");
			// 添加视图
			mLlGoodsList.addView(view);
			// 分割线
			View split = new View(this);
			// A full-width, 1-pixel divider follows every row, the last one included, so three
			// entries add six child views.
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
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		// 退货
		case R.id.tv_return:
			if (mTipDialog == null) {
				// Built once with this activity as listener; the title is set again on every show.
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle("确认退货？");
			mTipDialog.show();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing before the activity goes avoids Android's
		// leaked-window error.
		if (mTipDialog != null && mTipDialog.isShowing()) {
			mTipDialog.dismiss();
			mTipDialog = null;
		}
	}

}
