package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;

import java.util.List;

/**
 * One text per row, for picking a unit from the unit_type array. SelectValueAdapter shows the same
 * row for other string pickers.
 */
public class SelectUnitAdapter extends BaseAdapter {

	private List<String> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public SelectUnitAdapter(List<String> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_select_unit, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.tvName.setText(mDataList.get(position));
		return convertView;
	}

	class ViewHold {
		public TextView tvName;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
		}
	}

}
