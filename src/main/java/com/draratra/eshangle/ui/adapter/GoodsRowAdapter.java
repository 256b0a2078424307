package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

/**
 * A goods row: name, goods code and either the market price or the purchase (cost) price. Rows
 * may be blank entities, so every field may be null.
 */
public abstract class GoodsRowAdapter extends ListRowAdapter<GoodsEnitity, GoodsRowAdapter.ViewHold> {

	private final boolean mCostPrice;

	protected GoodsRowAdapter(List<GoodsEnitity> data, int layoutId, boolean costPrice) {
		super(data, layoutId);
		mCostPrice = costPrice;
	}

	@Override
	protected ViewHold createHolder(View row) {
		return new ViewHold(row);
	}

	@Override
	protected void bind(ViewHold hold, GoodsEnitity bean) {
		hold.tvName.setText(bean.getName());
		hold.tvCode.setText(label(R.string.adapter_goods_code, bean.getCode()));
		hold.tvPrice.setText(mCostPrice ? mContext.getString(R.string.adapter_cost_price, bean.getCostPrice())
				: mContext.getString(R.string.adapter_market_price, bean.getMarketPrice()));
	}

	static class ViewHold {
		public TextView tvName;
		public TextView tvCode;
		public TextView tvPrice;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvPrice = (TextView) view.findViewById(R.id.tv_price);
		}
	}

}
