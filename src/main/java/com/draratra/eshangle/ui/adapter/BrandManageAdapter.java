package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BrandEnitity;

import java.util.List;

/**
 * Brand rows: brand name and brand code.
 */
public class BrandManageAdapter extends BaseAdapter {

	private List<BrandEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public BrandManageAdapter(List<BrandEnitity> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_brand_manage, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		BrandEnitity bean = mDataList.get(position);
		hold.tvName.setText(bean.getBrandName());
		hold.tvCode.setText(label(R.string.adapter_brand_code, bean.getBrandCode()));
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

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
		}
	}

}
