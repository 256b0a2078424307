/*
 * Shows purchase return orders in a list, reusing the sale order row layout and its view ids.
 * getView fills each recycled row from a PurchaseReturnListEnitity: the total money with a ¥
 * prefix, the order time, the bill id, the supplier name in the client name slot, the total count,
 * and a status icon chosen from the numeric order status. Rows keep their views in a ViewHold
 * stored as the view's tag, so inflation and lookups happen once per row view.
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
import com.draratra.eshangle.data.enitity.PurchaseReturnListEnitity;

import java.util.List;

public class PurchaseReturnOrderAdapter extends BaseAdapter {
	private List<PurchaseReturnListEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public PurchaseReturnOrderAdapter(List<PurchaseReturnListEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null list counts as empty, so getView, which does not check for null, is never asked for a
	 * row.
	 */
	public int getCount() {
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
		// its ViewHold in the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_order, null);
			vh = new ViewHold(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		PurchaseReturnListEnitity data = mDataList.get(position);
		// The money value is appended as it is, with no rounding, so 12.5 shows as ¥12.5, unlike
		// the two-decimal form in the sale order list.
		vh.tvSumPrice.setText("¥" + data.getDiscountTotalMoney());
		vh.tvDate.setText(data.getOrderTime());
		vh.tvOrderCode.setText(data.getBillId());
		vh.tvClientName.setText(data.getSupplierName());

		vh.tvAmount.setText("数量：" + data.getTotalNum());
		// Integer.valueOf gives the switch a number. Every path sets the icon, because a recycled
		// row would otherwise keep the previous row's icon. Status 1 and any value without its own
		// case share ic_sale_status_1, and status 7 maps to the ic_sale_status_18 drawable.
		switch (Integer.valueOf(data.getOrderStatus())) {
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
			case 7:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_18);
				break;
			case 8:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_8);
				break;
			case 15:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_bhdd);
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
	 * Caches the status image and text views of one row; it is built once per inflated view and
	 * reused on each recycle.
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
