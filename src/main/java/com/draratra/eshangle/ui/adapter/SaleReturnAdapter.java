/*
 * List adapter for sale return orders that inflates item_sale_return rows and reuses them through
 * a holder kept in the row's tag. getView fetches the entity at the given position, then sets each
 * of the seven text fields to a fixed string.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;

import java.util.List;

public class SaleReturnAdapter extends BaseAdapter {

	private List<SaleOrderEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public SaleReturnAdapter(List<SaleOrderEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows, so getView, which indexes mDataList directly, is never
		// reached without data.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null list; an out-of-range position on a non-null list throws
		// from List.get.
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold hold=null;
		// Only a new row is inflated and tagged with a holder; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_return, null);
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
		hold.tvType.setText("类型：批发");
		hold.tvStatus.setText("待审核");
		
		
		
		return convertView;
	}

	/**
	 * Holds the seven order text views, found once per inflated row.
	 */
	class ViewHold {
		public TextView tvStatus;
		public TextView tvOrderCode;
		public TextView tvClientName;
		public TextView tvSaleName;
		public TextView tvType;
		public TextView tvNumber;
		public TextView tvSumPrice;

		public ViewHold(View view) {
			tvStatus = (TextView) view.findViewById(R.id.tv_status);
			tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
			tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
			tvSaleName = (TextView) view.findViewById(R.id.tv_sale_name);
			tvType = (TextView) view.findViewById(R.id.tv_type);
			tvNumber = (TextView) view.findViewById(R.id.tv_number);
			tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
		}
	}

}
