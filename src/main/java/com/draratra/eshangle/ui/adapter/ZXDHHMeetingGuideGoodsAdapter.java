/*
 * Binds each goods category to a row with its name in large orange text, a line of total and
 * ordered counts, and the third text hidden.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SMeetingBandGoodsListItemEnitity;

import java.util.List;

/**
 * 款数
 */
public class ZXDHHMeetingGuideGoodsAdapter extends BaseCommonAdapter<SMeetingBandGoodsListItemEnitity> {

	private Context context;

	public ZXDHHMeetingGuideGoodsAdapter(Context context, List<SMeetingBandGoodsListItemEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, SMeetingBandGoodsListItemEnitity item) {
		
		TextView tvName = helper.getView(R.id.tvLeftFirst);
		// Size (35 dip) and color are applied in code on every bind rather than taken from the
		// layout.
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
		tvName.setTextColor(context.getResources().getColor(R.color.common_orange));
		tvName.setText(item.getGcName());
		
		TextView tvAmount = helper.getView(R.id.tvLeftTwo);
		// For example, totals of 20 and 5 read 总款数：20件  已订购5件.
		tvAmount.setText("总款数："+item.getGcTotal()+"件  已订购"+item.getGcOrderTotal()+"件");
		
		TextView tvOther = helper.getView(R.id.tvLeftThree);
		tvOther.setVisibility(View.GONE);
	}
}
