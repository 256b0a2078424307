/*
 * Binds one order summary row: order number, sponsor, theme, quantity, discounted total, order
 * time, and a status label and icon. The status comes from the order status string.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SOrderListItemEnitity;

import java.util.List;

public class ZXDHH2OrderListAdapter extends BaseCommonAdapter<SOrderListItemEnitity> {

	public ZXDHH2OrderListAdapter(Context context, List<SOrderListItemEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SOrderListItemEnitity item) {
		ImageView imvDefault = helper.getView(R.id.imvDefault);
		// The status icon is made visible on every bind, whatever state the recycled view was left
		// in.
		imvDefault.setVisibility(View.VISIBLE);

		TextView tvOrderNo = helper.getView(R.id.tvLeftFirst);
		tvOrderNo.setText("订单号:"+item.getBillId());
		TextView tvHolder = helper.getView(R.id.tvLeftTwo);
		tvHolder.setText("举办方:" + item.getSponsorName());
		TextView tvMeetingId = helper.getView(R.id.tvLeftThree);
		tvMeetingId.setText(item.getTheme());
		TextView tvAmount = helper.getView(R.id.tvLeftFour);
		tvAmount.setText("订货数量:"+item.getTotalNum());
		TextView tvMoney = helper.getView(R.id.tvLeftFive);
		tvMoney.setText("订货金额:"+item.getDiscountTotalMoney());
		TextView tvTime = helper.getView(R.id.tvLeftSix);
		tvTime.setText(item.getOrderTime());

		TextView tvStete = helper.getView(R.id.tvState);
		// Calling equals on the literal is null-safe. Only status "1" shows as a draft (草稿), and
		// any other value, null included, shows as submitted (已提交) with the other icon.
		if("1".equals(item.getOrderStatus())){

			tvStete.setText("草稿");
			imvDefault.setImageResource(R.drawable.com_ic_wait_reject);

		}else{
			imvDefault.setImageResource(R.drawable.com_ic_reject);

			tvStete.setText("已提交");

		}
	}

}
