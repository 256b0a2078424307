/*
 * Shows purchase orders from PurchaseListkEnitity as item_sale_order rows, each with a total
 * price, order time, bill id, supplier name, item count and status image. The list is held by
 * reference and read on every getView call. Rows are recycled through a ViewHold stored in the
 * view tag. This adapter handles no clicks.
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
import com.draratra.eshangle.data.enitity.PurchaseListkEnitity;

import java.util.List;

/**
 * 采购列表Adapter
 *
 */
public class PurchaseOrderAdapter extends BaseAdapter {
	private List<PurchaseListkEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public PurchaseOrderAdapter(List<PurchaseListkEnitity> data) {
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
		// The position serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_order, null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		PurchaseListkEnitity bean = mDataList.get(position);
		// The discounted total is shown after a yuan sign, and the count after a localized
		// quantity label.
		viewHold.tvSumPrice.setText("¥" + bean.getDiscountTotalMoney());
		viewHold.tvDate.setText(bean.getOrderTime());
		viewHold.tvOrderCode.setText(bean.getBillId());
		viewHold.tvClientName.setText(bean.getSupplierName());
		viewHold.tvAmount.setText("数量：" + bean.getTotalNum());

		// The status goes through Integer.valueOf before the switch. Codes 1 to 6, 8 and 35 use
		// the drawable with the matching number, 7 uses ic_sale_status_18 and 15 uses
		// ic_sale_status_bhdd. Any other code falls back to the image for status 1. Every path
		// sets the image, so a recycled row never shows a stale status.
		switch (Integer.valueOf(bean.getOrderStatus())) {
		case 1:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_1);
			break;
		case 2:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_2);
			break;
		case 3:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_3);
			break;
		case 4:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_4);
			break;
		case 5:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_5);
			break;
		case 6:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_6);
			break;
		case 7:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_18);
			break;
		case 8:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_8);
			break;
		case 15:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_bhdd);
			break;
		case 35:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_35);
			break;
		default:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_1);
			break;
		}
		return convertView;
	}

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
