/*
 * Lists sale orders with one SaleOrderEnitity per row, on the same item_sale_order layout the
 * purchase return order list uses. getView writes the total money with two decimals and a ¥
 * prefix, the order time, the bill id, the buyer name and the total count. It then picks a status
 * icon from the numeric order status. Rows are recycled through a ViewHold kept in each view's
 * tag, so each row view is inflated and searched only once.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;

import java.util.List;

public class SaleOrderAdapter extends BaseAdapter {
	private List<SaleOrderEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public SaleOrderAdapter(List<SaleOrderEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// A null list counts as empty, so getView, which reads the list without a null check, is
		// never reached.
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh;
		// A row is inflated only when there is no recycled view; a recycled view already carries
		// its ViewHold.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_order, null);
			vh = new ViewHold(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		SaleOrderEnitity data = mDataList.get(position);
		// Double.valueOf followed by %.2f rounds to two decimals, so 1234.5 shows as ¥1234.50 and
		// 9.999 as ¥10.00. The format uses the device's default locale, so the decimal mark can be
		// a comma.
		vh.tvSumPrice.setText("¥" + String.format("%.2f", Double.valueOf(data.getDiscountTotalMoney())));
		vh.tvDate.setText(data.getOrderTime());
		vh.tvOrderCode.setText(data.getBillId());
		vh.tvClientName.setText(data.getBuyerName());

		vh.tvAmount.setText("数量：" + data.getTotalNum());
		// Every path sets the icon, so a recycled row never keeps the previous row's icon. Status
		// 1 and any value without its own case, such as 7, 8 or 15, all show ic_sale_status_1.
		switch (data.getOrderStatus()) {
			case 1:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_1);
				break;
			case 2:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_2);
				break;
			case 3:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_3);
				break;
			case 4:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_4);
				break;
			case 5:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_5);
				break;
			case 6:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_6);
				break;
			case 35:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_35);
				break;
			default:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_1);
				break;
		}
		return convertView;
	}

	/**
	 * Caches the status image and the five text views of one row; it is built once per inflated
	 * view and reused on each recycle.
	 */
	class ViewHold {
		public ImageView ivStatus;
		public TextView tvOrderCode;
		public TextView tvClientName;
		public TextView tvSumPrice;
		public TextView tvDate;
		public TextView tvAmount;

		public ViewHold(View view) {
			ivStatus = (ImageView) view.findViewById(R.id.iv_status);
			tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
			tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
			tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
			tvDate = (TextView) view.findViewById(R.id.tv_date);
			tvAmount = (TextView) view.findViewById(R.id.tv_amount);
		}
	}

}
