/*
 * Binds one row of a price analysis table: price, quantity, order count, money and percentage,
 * each copied from the item into its own TextView with no calculation.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZPriceAnalyisisEnitity;

import java.util.List;

public class ZXDHH2PriceAnalysisAdapter extends BaseCommonAdapter<ZPriceAnalyisisEnitity.AnalysisData>{

	public ZXDHH2PriceAnalysisAdapter(Context context,
			List<ZPriceAnalyisisEnitity.AnalysisData> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, ZPriceAnalyisisEnitity.AnalysisData item) {
		TextView tvPrice = helper.getView(R.id.tvPrice);
		// Prefixing "" makes a String, so setText(CharSequence) is used. A bare int would instead
		// select setText(int), which treats the value as a resource id.
		tvPrice.setText(""+item.getPrice());
		TextView tvAmount = helper.getView(R.id.tvAmount);
		tvAmount.setText(""+item.getNumber());
		TextView tvOrderAmount = helper.getView(R.id.tvOrderAmount);
		// Passed through unchanged, unlike the other columns, so the getter's value reaches
		// setText as it is.
		tvOrderAmount.setText(item.getOrderNum());
		TextView tvOrderMoney = helper.getView(R.id.tvOrderMoney);
		tvOrderMoney.setText(""+item.getMoney());
		TextView tvPercent = helper.getView(R.id.tvPercent);
		tvPercent.setText(""+item.getPercent());	
	}

}
