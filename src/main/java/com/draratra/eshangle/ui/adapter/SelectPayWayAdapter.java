package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PayWayEnitity;

import java.util.List;

/**
 * Pay way rows, one name per row.
 */
public class SelectPayWayAdapter extends BaseAdapter {

	private List<PayWayEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public SelectPayWayAdapter(List<PayWayEnitity> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_select_payway, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.tvName.setText(mDataList.get(position).getTypeName());
		return convertView;
	}

	class ViewHold {
		public TextView tvName;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
		}
	}

}
