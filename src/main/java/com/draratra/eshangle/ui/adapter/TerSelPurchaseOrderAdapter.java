package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;

import java.util.List;

/**
 * Terminal order rows to pick from: bill number, client, amount after discount, order time and
 * quantity.
 */
public class TerSelPurchaseOrderAdapter extends BaseAdapter {

	private List<SaleOrderEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public TerSelPurchaseOrderAdapter(List<SaleOrderEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_purchase_order, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		SaleOrderEnitity bean = mDataList.get(position);
		hold.tvOrderCode.setText(label(R.string.adapter_order_code, bean.getBillId()));
		hold.tvClientName.setText(label(R.string.adapter_order_client, bean.getBuyerName()));
		hold.tvSumPrice.setText(label(R.string.adapter_order_money, bean.getDiscountTotalMoney()));
		hold.tvDate.setText(bean.getOrderTime());
		hold.tvAmount.setText(label(R.string.adapter_order_amount, bean.getTotalNum()));
		return convertView;
	}

	/**
	 * The label with its value; a missing value leaves just the label.
	 */
	private String label(int resId, String value) {
		return mContext.getString(resId, value == null ? "" : value);
	}

	class ViewHold {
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
