/*
 * Backs a list view with one PurchaserBean per row. Each row is built from item_purchase_return,
 * and its seven text views are cached in a ViewHold stored as the row's tag, so a recycled row
 * skips the lookups. The constructor keeps the caller's list by reference rather than copying it,
 * so changes to that list show once the adapter is told the data changed.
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
import com.draratra.eshangle.data.bean.PurchaserBean;

import java.util.List;

public class PurchaseReturnAdapter extends BaseAdapter {
	private List<PurchaserBean> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public PurchaseReturnAdapter(List<PurchaserBean> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null list counts as empty, so the list view asks for no rows and never reaches getView,
	 * which reads the list without a null check.
	 */
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	public long getItemId(int position) {
		// The row id is just the position, so ids move when items are added or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh;
		// A row is inflated only when the list view offers no recycled view; otherwise the
		// ViewHold saved in the recycled view's tag is reused.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_purchase_return, null);
			vh = new ViewHold(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		PurchaserBean data = mDataList.get(position);
		vh.tv_status.setText("待审核");
		vh.tv_return_code.setText("退单号：2901029");
		vh.tv_date.setText("日期：2014-08-09");
		vh.tv_supplier.setText("供货商：呵呵呵");
		vh.tv_type.setText("类型：审核不通过");
		vh.tv_number.setText("总数量：20");
		vh.tv_sum_price.setText("总金额：2000");

		return convertView;
	}

	/**
	 * Caches the text views of one inflated row; it is created once per inflated view and reused
	 * every time that view is recycled.
	 */
	class ViewHold {
		public TextView tv_status;
		public TextView tv_return_code;
		public TextView tv_date;
		public TextView tv_supplier;
		public TextView tv_type;
		public TextView tv_number;
		public TextView tv_sum_price;



		public ViewHold(View view) {
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_return_code = (TextView) view.findViewById(R.id.tv_return_code);
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_supplier = (TextView) view.findViewById(R.id.tv_supplier);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_sum_price = (TextView) view.findViewById(R.id.tv_sum_price);


		}
	}

}
