/*
 * Binds each order to a row showing order number, sponsor, meeting id, count, amount, time, and a
 * status label derived from the order status code.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SOrderListItemEnitity;

import java.util.List;

/**
 * 订单列表
 */
public class ZXDHHOrderListAdapter extends BaseCommonAdapter<SOrderListItemEnitity> {

	public ZXDHHOrderListAdapter(Context context, List<SOrderListItemEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SOrderListItemEnitity item) {
		TextView tvOrderNo = helper.getView(R.id.tvLeftFirst);
		// Each label prefix is joined with the raw getter value, so a null object value shows as
		// the text null.
		tvOrderNo.setText("订单号:"+item.getBillId());

		TextView tvHolder = helper.getView(R.id.tvLeftTwo);
		tvHolder.setText("举办方:"+item.getSponsorName());

		TextView tvMeetingId = helper.getView(R.id.tvLeftThree);
		tvMeetingId.setText("订货会ID:"+item.getPkId());

		TextView tvAmount = helper.getView(R.id.tvLeftFour);
		tvAmount.setText("订货数量:"+item.getTotalNum());

		TextView tvMoney = helper.getView(R.id.tvLeftFive);
		tvMoney.setText("订货金额:"+item.getDiscountTotalMoney());

		TextView tvTime = helper.getView(R.id.tvLeftSix);
		tvTime.setText(item.getOrderTime());

		TextView tvStete = helper.getView(R.id.tvState);
		// Status "1" shows 草稿 and "2" shows 已提交. Any other value shows 审核, including null, since
		// equals is called on the literal.
		if ("1".equals(item.getOrderStatus())) {
			tvStete.setText("草稿");
		} else if ("2".equals(item.getOrderStatus())) {
			tvStete.setText("已提交");
		}else{
			tvStete.setText("审核");
		}
	}
}
