/*
 * Shows sale orders awaiting delivery in a list. getView inflates item_stock_sale_delivery only
 * when no recycled row is offered, caches the row's children in a ViewHold kept as the view's tag,
 * and fills six text views with fixed literal strings that are the same at every position. The
 * delivery, reject and detail buttons all forward to one IAdapterClickListener with the pressed
 * button's view id and the row position. The listener field is read at click time, so setting it
 * after the list is shown still takes effect, and clicks are dropped while it is null.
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

public class StockSaleDeliveryAdapter extends BaseAdapter {

	private Context mContext;
	private List<SaleOrderEnitity> mDataList;
	private LayoutInflater mLayoutInflater;
	private IAdapterClickListener mIAdapterClickListener;

	public void setIAdapterClickListener(
			IAdapterClickListener mIAdapterClickListener) {
		this.mIAdapterClickListener = mIAdapterClickListener;
	}

	public StockSaleDeliveryAdapter(List<SaleOrderEnitity> data) {
		this.mDataList = data;
		// The application instance serves as the context, so the adapter holds no reference to an
		// Activity.
		this.mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows rather than failing.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			// Because the parent is null, layout_ attributes on the item root in the XML are not
			// applied.
			convertView = mLayoutInflater.inflate(
					R.layout.item_stock_sale_delivery, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		SaleOrderEnitity enitity = mDataList.get(position);
		hold.tvNumber.setText("总数量：20");
		hold.tvSumPrice.setText("总金额：100");
		hold.tvOrderCode.setText("订单号：890021");
		hold.tvClientName.setText("客户名：网易");
		hold.tvSaleName.setText("销售员：呵呵");
		hold.tvStatus.setText("待审核");
		// Listeners are set again on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		hold.btnDelivery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		hold.btnReject.setOnClickListener(new OnClickListener() {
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
		public TextView tvStatus, tvOrderCode, tvClientName, tvSaleName,
				tvNumber, tvSumPrice;
		public Button btnDelivery, btnReject, btnDetail;

		public ViewHold(View view) {
			this.tvStatus = (TextView) view.findViewById(R.id.tv_status);
			this.tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
			this.tvClientName = (TextView) view
					.findViewById(R.id.tv_client_name);
			this.tvSaleName = (TextView) view.findViewById(R.id.tv_sale_name);
			this.tvNumber = (TextView) view.findViewById(R.id.tv_number);
			this.tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
			this.btnDelivery = (Button) view.findViewById(R.id.btn_delivery);
			this.btnReject = (Button) view.findViewById(R.id.btn_reject);
			this.btnDetail = (Button) view.findViewById(R.id.btn_detail);
		}
	}
}
