package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

/**
 * Goods rows of a current account (往来账) detail: name, goods code and market price. The
 * screen fills blank entities, so every field may be null.
 */
public class CADetailAdapter extends BaseAdapter {

	private List<GoodsEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public CADetailAdapter(List<GoodsEnitity> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_ca_detail, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		GoodsEnitity bean = mDataList.get(position);
		hold.tvName.setText(bean.getName());
		hold.tvCode.setText(label(R.string.adapter_goods_code, bean.getCode()));
		hold.tvPrice.setText(mContext.getString(R.string.adapter_market_price, bean.getMarketPrice()));
		return convertView;
	}

	/**
	 * The label with its value; a missing value leaves just the label.
	 */
	private String label(int resId, String value) {
		return mContext.getString(resId, value == null ? "" : value);
	}

	class ViewHold {
		public TextView tvName;
		public TextView tvCode;
		public TextView tvPrice;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvPrice = (TextView) view.findViewById(R.id.tv_price);
		}
	}

}
