package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SalesAnalyseEnitity;

import java.util.List;

/**
 * Sales analysis table rows, one month per row.
 */
public class SalesAdapter extends BaseAdapter {

	private List<SalesAnalyseEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public SalesAdapter(List<SalesAnalyseEnitity> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_sales, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		SalesAnalyseEnitity bean = mDataList.get(position);
		hold.tvDate.setText(bean.getDate());
		return convertView;
	}

	class ViewHold {
		public TextView tvDate;

		public ViewHold(View view) {
			tvDate = (TextView) view.findViewById(R.id.tv_date);
		}
	}

}
