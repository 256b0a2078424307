/*
 * Shows PurchaserBean entries as rows of the item_choose_return layout, each with order text
 * fields and two buttons. getView recycles rows through a ViewHold tag. On each bind it attaches
 * click listeners to the return and detail buttons, and these pass the clicked view id and the row
 * position to the IAdapterClickListener given to setIAdapterClickListener. The receiving screen
 * tells the two actions apart by that id.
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
import com.draratra.eshangle.data.bean.PurchaserBean;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

/*****************************************************************
 * @Task :选择退货单Adapter
 *****************************************************************/
public class ChooseReturnAdapter extends BaseAdapter {
	/**
	 * May stay null, in which case button clicks do nothing; the setter can therefore be called
	 * before or after the list is shown.
	 */
	private IAdapterClickListener mIAdapterClickListener;

	public void setIAdapterClickListener(
			IAdapterClickListener iAdapterClickListener) {
		this.mIAdapterClickListener = iAdapterClickListener;
	}

	private List<PurchaserBean> mDataList;

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	public ChooseReturnAdapter(List<PurchaserBean> data) {
		this.mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView never reads a null list.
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
			convertView = mLayoutInflater.inflate(R.layout.item_choose_return,
					null);
			holder = new ViewHold(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		PurchaserBean bean = mDataList.get(position);
		holder.tvOrderNumber.setText("订单号：2819929");
		holder.tvPurchaseMan.setText("采购员：呵呵");
		holder.tvSupplier.setText("供应商：呵呵呵呵");
		holder.tvPurchaseNumber.setText("采购数量：20");
		holder.tvOrderPrice.setText("订单金额：20000");
		// Listeners are replaced on every bind because rows are recycled. Each new listener
		// captures the current position, so a click reports the row now on screen, not the one the
		// view was first built for.
		holder.btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					// v.getId() is R.id.btn_return here, which lets the callback know which button
					// fired.
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});

		holder.btnDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					// Same callback as the return button; only the id, R.id.btn_detail, differs.
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		return convertView;
	}

	class ViewHold {

		public TextView tvOrderNumber;
		public TextView tvPurchaseMan;
		public TextView tvSupplier;
		public TextView tvPurchaseNumber;
		public TextView tvOrderPrice;
		public Button btnReturn;
		public Button btnDetail;

		public ViewHold(View view) {
			tvOrderNumber = (TextView) view.findViewById(R.id.tv_order_number);
			tvPurchaseMan = (TextView) view.findViewById(R.id.tv_purchase_man);
			tvSupplier = (TextView) view.findViewById(R.id.tv_supplier);
			tvPurchaseNumber = (TextView) view
					.findViewById(R.id.tv_purchase_number);
			tvOrderPrice = (TextView) view.findViewById(R.id.tv_order_price);
			btnReturn = (Button) view.findViewById(R.id.btn_return);
			btnDetail = (Button) view.findViewById(R.id.btn_detail);

		}

	}
}
