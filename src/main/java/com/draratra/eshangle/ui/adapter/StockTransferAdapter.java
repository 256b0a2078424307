/*
 * Lists stock transfer orders. It reuses each item_stock_transfer row through a ViewHold kept in
 * the view's tag and fills the time, order code, client and status views with fixed literal text.
 * Its transfer, edit and detail buttons report the pressed view id and the row position to one
 * IAdapterClickListener, so the receiver tells the buttons apart by id. The listener is read at
 * click time, and clicks are ignored while it is unset.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

public class StockTransferAdapter extends BaseAdapter {

	private List<SaleOrderEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * Shared by all rows and all three buttons, and it may be set before or after the adapter is
	 * attached.
	 */
	private IAdapterClickListener mIAdapterClickListener;

	public void setIAdapterClickListener(
			IAdapterClickListener mIAdapterClickListener) {
		this.mIAdapterClickListener = mIAdapterClickListener;
	}

	public StockTransferAdapter(List<SaleOrderEnitity> data) {
		this.mDataList = data;
		this.mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, and getItem then returns null for any position.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			// With a null parent, layout_ attributes on the item root in the XML are not applied.
			convertView = mLayoutInflater.inflate(
					R.layout.item_stock_transfer, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		SaleOrderEnitity enitity = mDataList.get(position);
		hold.tvTime.setText("下单时间：2015-02-09");
		hold.tvOrderCode.setText("订单号：890021");
		hold.tvClientName.setText("客户名：网易");
		hold.tvStatus.setText("待审核");
		// Handlers are recreated on each bind so that the captured position matches the row a
		// recycled view now shows.
		hold.btnTransfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		hold.btnEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		hold.btnDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		return convertView;
	}

	class ViewHold {
		public TextView tvStatus, tvOrderCode, tvTime, tvClientName;
		public Button btnTransfer, btnEdit, btnDetail;

		public ViewHold(View view) {
			this.tvStatus = (TextView) view.findViewById(R.id.tv_status);
			this.tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
			this.tvTime = (TextView) view.findViewById(R.id.tv_time);
			this.tvClientName = (TextView) view
					.findViewById(R.id.tv_client_name);
			this.btnTransfer = (Button) view.findViewById(R.id.btn_transfer);
			this.btnEdit = (Button) view.findViewById(R.id.btn_edit);
			this.btnDetail = (Button) view.findViewById(R.id.btn_detail);
		}
	}
}
