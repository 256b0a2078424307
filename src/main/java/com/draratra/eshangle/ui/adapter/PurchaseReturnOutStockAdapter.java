/*
 * Lists purchase return orders that are waiting for stock-out, and lets the screen act on them
 * through an IAdapterClickListener. getView fills each recycled row from a
 * PurchaseReturnOutStockListEnitity, then sets the status icon and the two action buttons from the
 * order status. Taps on the delivery button, the reject button and the detail area all reach the
 * listener as the tapped view's id plus the row position, so the receiver tells them apart by id.
 * The listener is read only when a tap happens, so it can be set before or after the rows are
 * shown.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseReturnOutStockListEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

public class PurchaseReturnOutStockAdapter extends BaseAdapter {
	private List<PurchaseReturnOutStockListEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private IAdapterClickListener mIAdapterClickListener;

	/**
	 * Replaces any earlier listener; passing null silences click forwarding while the click
	 * handlers stay attached.
	 */
	public void setIAdapterClickListener(IAdapterClickListener iAdapterClickListener) {
		this.mIAdapterClickListener = iAdapterClickListener;
	}

	public PurchaseReturnOutStockAdapter(List<PurchaseReturnOutStockListEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold vh;
		// A row is inflated only when there is no recycled view; a recycled view brings its
		// ViewHold in the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_out_stock, null);
			vh = new ViewHold(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		PurchaseReturnOutStockListEnitity data = mDataList.get(position);
		vh.tvCode.setText(data.getBuyerName());
		vh.tvName.setText(data.getBillId());
		vh.tvTime.setText(data.getOrderTime());
		// Each branch sets the visibility of both buttons, since a recycled row keeps whatever the
		// previous row set. Status 3 shows both buttons, labelled for stock-out and reject. Status
		// 4 shows only the stock-out button and hides reject with GONE, so it takes no space. Any
		// other status hides both with INVISIBLE, which keeps their space in the layout.
		switch (data.getOrderStatus()) {
			case 3:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_3);
				vh.btnDelivery.setVisibility(View.VISIBLE);
				vh.btnReject.setVisibility(View.VISIBLE);
				vh.btnDelivery.setText("出库");
				vh.btnReject.setText("驳回");
				break;
			case 4:
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_4);
				vh.btnDelivery.setVisibility(View.VISIBLE);
				vh.btnReject.setVisibility(View.GONE);
				vh.btnDelivery.setText("出库");
				break;
			default:
				vh.btnDelivery.setVisibility(View.INVISIBLE);
				vh.btnReject.setVisibility(View.INVISIBLE);
				vh.ivStatus.setImageResource(R.drawable.ic_sale_status_8);
				break;
		}

		// The handlers are attached again on every bind, so the captured position always matches
		// the item now shown in this recycled row. Each new handler replaces the one from the
		// earlier bind.
		vh.btnDelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		vh.btnReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		// The detail area reports its own id, rl_detail, so the receiver can tell a detail tap
		// from a tap on either button.
		vh.rlDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's status image, three text views, two action buttons and detail area, so each
	 * recycled row skips the lookups.
	 */
	class ViewHold {
		public ImageView ivStatus;
		public TextView tvCode;
		public TextView tvName;
		public TextView tvTime;
		public Button btnDelivery;
		public Button btnReject;
		public RelativeLayout rlDetail;

		public ViewHold(View view) {
			ivStatus = (ImageView) view.findViewById(R.id.iv_status);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			btnDelivery = (Button) view.findViewById(R.id.btn_delivery);
			btnReject = (Button) view.findViewById(R.id.btn_reject);
			rlDetail = (RelativeLayout) view.findViewById(R.id.rl_detail);
		}
	}

}
