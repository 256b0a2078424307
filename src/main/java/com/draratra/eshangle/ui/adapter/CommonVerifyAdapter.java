/*
 * Shows SaleOrderEnitity entries as review rows of the item_common_verify layout, each with order
 * text fields and verify, reject and detail buttons. getView recycles rows through a ViewHold tag
 * and rebinds all three buttons on every call. Each button passes its own view id and the row
 * position to the IAdapterClickListener set through setIAdapterClickListener, so one callback
 * handles every action and branches on the id.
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
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

/*****************************************************************
 * @Task :通用审核Adapter
 *****************************************************************/
public class CommonVerifyAdapter extends BaseAdapter {
	/**
	 * Null until the setter runs; while null, the button listeners skip the callback instead of
	 * failing.
	 */
	private IAdapterClickListener mIAdapterClickListener;

	public void setIAdapterClickListener(
			IAdapterClickListener iAdapterClickListener) {
		this.mIAdapterClickListener = iAdapterClickListener;
	}

	private List<SaleOrderEnitity> mDataList;

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	public CommonVerifyAdapter(List<SaleOrderEnitity> data) {
		this.mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never calls getView with a null list.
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
		ViewHold holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_common_verify,
					null);
			holder = new ViewHold(convertView);
			convertView.setTag(holder);
		} else {
			// Recycled rows come back with their holder in the tag, set only when a row is first
			// inflated.
			holder = (ViewHold) convertView.getTag();
		}

		SaleOrderEnitity enitity = mDataList.get(position);
		holder.tvNumber.setText("总数量：20");
		holder.tvSumPrice.setText("总金额：100");
		holder.tvOrderCode.setText("订单号：890021");
		holder.tvClientName.setText("客户名：网易");
		holder.tvSaleName.setText("销售员：呵呵");
		holder.tvStatus.setText("待审核");
		// All three listeners are replaced on each bind because a recycled row still holds the
		// previous row's listeners. The captured position makes a click report the row currently
		// shown.
		holder.btnVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					// Passes R.id.btn_verify as the id.
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});

		holder.btnReject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					// Passes R.id.btn_reject, so the callback can separate rejection from approval
					// on the same row.
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});

		holder.btnDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					// Passes R.id.btn_detail together with the row position.
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Looks up the nine child views once per inflated row.
	 */
	class ViewHold {

		public TextView tvStatus;
		public TextView tvOrderCode;
		public TextView tvClientName;
		public TextView tvSaleName;
		public TextView tvNumber;
		public TextView tvSumPrice;
		public Button btnVerify;
		public Button btnReject;
		public Button btnDetail;

		public ViewHold(View view) {
			tvStatus = (TextView) view.findViewById(R.id.tv_status);
			tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
			tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
			tvSaleName = (TextView) view.findViewById(R.id.tv_sale_name);
			tvNumber = (TextView) view.findViewById(R.id.tv_number);
			tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
			btnVerify = (Button) view.findViewById(R.id.btn_verify);
			btnReject = (Button) view.findViewById(R.id.btn_reject);
			btnDetail = (Button) view.findViewById(R.id.btn_detail);
		}

	}
}
