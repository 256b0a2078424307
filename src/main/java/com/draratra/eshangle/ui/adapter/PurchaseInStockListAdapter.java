/*
 * Lists purchase stock-in entries from PurchaseInStockListEnitity as item_sale_out_stock rows,
 * each showing the bill id, supplier and order time, a status image and at most one visible action
 * button. The pair of sell status and order status decides which button shows and which image is
 * used. Taps on either button or on the detail area go to an IAdapterClickListener with the view
 * id and position. Rows are recycled through a ViewHold kept in the view tag.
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
import com.draratra.eshangle.data.enitity.PurchaseInStockListEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

/**
 * 入库列表
 * 
 */
public class PurchaseInStockListAdapter extends BaseAdapter {
	private IAdapterClickListener mIAdapterClickListener;
	private List<PurchaseInStockListEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public void setIAdapterClickListener(IAdapterClickListener listener) {
		mIAdapterClickListener = listener;
	}

	public PurchaseInStockListAdapter(List<PurchaseInStockListEnitity> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_sale_out_stock, null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		PurchaseInStockListEnitity bean = mDataList.get(position);
		viewHold.tvCode.setText(bean.getBillId());
		viewHold.tvName.setText(bean.getSupplierName());
		viewHold.tvTime.setText(bean.getOrderTime());
		// Every branch sets the image and the visibility of both buttons, so a recycled row never
		// keeps the buttons of its earlier item. Example: sell status 5 with order status 4 gives
		// ic_sale_status_4 and shows only the delivery button; sell status 2 with order status 3
		// gives ic_sale_status_7 and shows only the reject button; sell status 5 with order status
		// 1 hides both buttons.
		switch (bean.getSellStatus()) {
		case 5:
			switch (bean.getOrderStatus()) {
			case 3:
			case 4:
				viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_4);
				viewHold.btnDelivery.setVisibility(View.VISIBLE);
				// GONE removes the reject button from the layout, while the INVISIBLE branches
				// hide the buttons but keep their space.
				viewHold.btnReject.setVisibility(View.GONE);
				viewHold.btnDelivery.setText("入库");
				break;
			default:
				viewHold.btnDelivery.setVisibility(View.INVISIBLE);
				viewHold.btnReject.setVisibility(View.INVISIBLE);
				viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_8);
				break;
			}
			break;
		default:
			switch (bean.getOrderStatus()) {
			case 3:
				viewHold.btnDelivery.setVisibility(View.GONE);
				viewHold.btnReject.setVisibility(View.VISIBLE);
				viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_7);
				// The button labels are set only in the branches that show a button, since a
				// hidden button's text is never seen.
				viewHold.btnReject.setText("驳回");
				break;
			default:
				viewHold.btnDelivery.setVisibility(View.INVISIBLE);
				viewHold.btnReject.setVisibility(View.INVISIBLE);
				viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_8);
				break;
			}
			break;
		}
		// All three click targets are rebound on each call so that the captured position matches
		// the item now shown. The receiver tells them apart by v.getId().
		viewHold.btnDelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		viewHold.btnReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		viewHold.rlDetail.setOnClickListener(new View.OnClickListener() {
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
