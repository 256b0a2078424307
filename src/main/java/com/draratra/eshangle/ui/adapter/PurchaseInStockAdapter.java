/*
 * Shows purchase in-stock orders, one item_purchase_in_stock row per PurchaseInStockEnitity, and
 * forwards taps on each row's two buttons to an IAdapterClickListener. The caller supplies the
 * list and may supply the listener. getView reads the list on every call, and the listener field
 * is read only when a button is tapped, so it can be set after the adapter is attached. Row views
 * are reused through a ViewHold kept in the view tag.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseInStockEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

public class PurchaseInStockAdapter extends BaseAdapter {
	private IAdapterClickListener mIAdapterClickListener;
	private List<PurchaseInStockEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * The listener may be set or replaced at any time; a tap that arrives while it is null is
	 * ignored.
	 */
	public void setIAdapterClickListener(IAdapterClickListener listener) {
		mIAdapterClickListener = listener;
	}

	public PurchaseInStockAdapter(List<PurchaseInStockEnitity> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_purchase_in_stock, null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		PurchaseInStockEnitity bean = mDataList.get(position);
		// Each text is a localized label from string resources followed by the raw field value,
		// for example the purchase order label followed by getBillNo().
		viewHold.tvTime.setText(new StringBuilder(mContext.getString(R.string.common_sale_order_time))
				.append(bean.getCreateTime()).toString());
		viewHold.tvCode.setText(new StringBuilder(mContext.getString(R.string.common_purchase_order)).append(
				bean.getBillNo()).toString());
		viewHold.tvSupplier.setText(new StringBuilder(mContext.getString(R.string.common_purchase_supplier)).append(
				bean.getSupplierMName()).toString());
		// Check states -1, 0 and 1 each map to their own status string resource: -1 uses type_3, 0
		// uses type_1 and 1 uses type_2.
		switch (bean.getCheckState()) {
		case -1:
			viewHold.tvStatus.setText(mContext.getString(R.string.common_purchase_in_stock_type_3));
			break;
		case 0:
			viewHold.tvStatus.setText(mContext.getString(R.string.common_purchase_in_stock_type_1));
			break;
		case 1:
			viewHold.tvStatus.setText(mContext.getString(R.string.common_purchase_in_stock_type_2));
			break;
		}
		// Listeners are replaced on every call, so a recycled row reports the position it shows
		// now rather than the one it was first bound to. The position parameter is final so the
		// anonymous classes can capture it.
		viewHold.btnReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					// Both buttons call the same method, and the receiver tells them apart by the
					// view id passed as the first argument.
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		viewHold.btnDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		return convertView;
	}

	class ViewHold {
		public TextView tvStatus;
		public TextView tvCode;
		public TextView tvTime;
		public TextView tvSupplier;
		public Button btnReject;
		public Button btnDetail;

		public ViewHold(View view) {
			tvStatus = (TextView) view.findViewById(R.id.tv_status);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvSupplier = (TextView) view.findViewById(R.id.tv_supplier);
			btnReject = (Button) view.findViewById(R.id.btn_reject);
			btnDetail = (Button) view.findViewById(R.id.btn_detail);
		}
	}
}
