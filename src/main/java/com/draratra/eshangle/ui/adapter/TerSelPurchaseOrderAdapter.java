/*
 * Binds sale order entities into item_purchase_order rows for picking an order. Bill id, buyer,
 * discounted total and total count each go through label(), which leaves only the label for a null
 * value. The order time is set bare. Holders are created once per inflated row and reused.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;

import java.util.List;

/**
 * Terminal order rows to pick from: bill number, client, amount after discount, order time and
 * quantity.
 */
public class TerSelPurchaseOrderAdapter extends ListRowAdapter<SaleOrderEnitity, TerSelPurchaseOrderAdapter.ViewHold> {

	public TerSelPurchaseOrderAdapter(List<SaleOrderEnitity> data) {
		super(data, R.layout.item_purchase_order);
	}

	@Override
	protected ViewHold createHolder(View row) {
		return new ViewHold(row);
	}

	@Override
	protected void bind(ViewHold hold, SaleOrderEnitity bean) {
		// All four labelled fields are Strings passed as format arguments to their resources.
		hold.tvOrderCode.setText(label(R.string.adapter_order_code, bean.getBillId()));
		hold.tvClientName.setText(label(R.string.adapter_order_client, bean.getBuyerName()));
		hold.tvSumPrice.setText(label(R.string.adapter_order_money, bean.getDiscountTotalMoney()));
		// Set without label(), so a null time simply leaves the view empty.
		hold.tvDate.setText(bean.getOrderTime());
		hold.tvAmount.setText(label(R.string.adapter_order_amount, bean.getTotalNum()));
	}

	/**
	 * Five text views looked up once per inflated row.
	 */
	static class ViewHold {
		public TextView tvOrderCode;
		public TextView tvClientName;
		public TextView tvSumPrice;
		public TextView tvDate;
		public TextView tvAmount;

		public ViewHold(View view) {
			tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
			tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
			tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
			tvDate = (TextView) view.findViewById(R.id.tv_date);
			tvAmount = (TextView) view.findViewById(R.id.tv_amount);
		}
	}

}
