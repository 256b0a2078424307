/*
 * Backs a list of PurchaserBean rows, turning each into an item_purchase_add row view for an
 * AdapterView. The constructor keeps the caller's list by reference and gets its inflater from the
 * application context. getCount, getItem and getView all read that same list, so changes to it
 * appear after the hosting view refreshes. Row views are recycled through a ViewHold stored as the
 * view's tag.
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
import com.draratra.eshangle.data.bean.PurchaserBean;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

public class PurchaseAddAdapter extends BaseAdapter {
	private IAdapterClickListener mIAdapterClickListener;
	private List<PurchaserBean> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public void setIAdapterClickListener(IAdapterClickListener listener) {
		mIAdapterClickListener = listener;
	}

	public PurchaseAddAdapter(List<PurchaserBean> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the hosting view asks getView for no rows.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// A new row is inflated and its child views cached in the tag; a recycled row reuses the
		// cached holder and skips the findViewById lookups.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_purchase_add, null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		PurchaserBean bean = mDataList.get(position);
		// Every label is set on each call, for new and recycled rows alike, so no text from a
		// row's earlier item remains.
		viewHold.tvName.setText("名称：儿童服装");
		viewHold.tvColor.setText("颜色：红");
		viewHold.tvSize.setText("尺码：120");
		viewHold.tvPrePrice.setText("原单价：290");
		viewHold.tvSalePrice.setText("销售价：190");

		return convertView;
	}

	class ViewHold {
		private ImageView ivGoods;
		public TextView tvName;
		public TextView tvColor;
		public TextView tvSize;
		public TextView tvPrePrice;
		public TextView tvSalePrice;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvColor = (TextView) view.findViewById(R.id.tv_color);
			tvSize = (TextView) view.findViewById(R.id.tv_size);
			tvPrePrice = (TextView) view.findViewById(R.id.tv_pre_price);
			tvSalePrice = (TextView) view.findViewById(R.id.tv_sale_price);
			ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
		}
	}
}
