package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.DeliveryGoodsBean;

import java.util.List;

/**
 * Colour/size stock rows under a goods item on the stock alarm detail. The bean holds no
 * fields yet, so the rows show only their labels.
 */
public class StockAlarmDetailAdapter extends BaseAdapter {

	private List<DeliveryGoodsBean> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public StockAlarmDetailAdapter(List<DeliveryGoodsBean> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_stock_alarm_detail, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.tvColor.setText(R.string.adapter_color);
		hold.tvSize.setText(R.string.adapter_size);
		hold.tvStorage.setText(R.string.adapter_storage);
		return convertView;
	}

	class ViewHold {
		public TextView tvColor;
		public TextView tvSize;
		public TextView tvStorage;

		public ViewHold(View view) {
			tvColor = (TextView) view.findViewById(R.id.tv_color);
			tvSize = (TextView) view.findViewById(R.id.tv_size);
			tvStorage = (TextView) view.findViewById(R.id.tv_storage);
		}
	}

}
