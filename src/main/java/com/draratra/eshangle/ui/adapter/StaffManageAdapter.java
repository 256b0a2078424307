package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StaffEnitity;

import java.util.List;

/**
 * Staff rows: name, phone, department and whether the account is enabled (isValid 0 = enabled).
 */
public class StaffManageAdapter extends BaseAdapter {

	private List<StaffEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public StaffManageAdapter(List<StaffEnitity> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_staff_manage, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		StaffEnitity bean = mDataList.get(position);
		hold.tvName.setText(bean.getName());
		hold.tvPhone.setText(label(R.string.adapter_phone, bean.getTel()));
		hold.tvDepartment.setText(label(R.string.adapter_department, bean.getDeptName()));
		hold.tvStatus.setText(bean.getIsValid() == 0 ? R.string.adapter_status_open : R.string.adapter_status_close);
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
		public TextView tvPhone;
		public TextView tvDepartment;
		public TextView tvStatus;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvPhone = (TextView) view.findViewById(R.id.tv_phone);
			tvDepartment = (TextView) view.findViewById(R.id.tv_department);
			tvStatus = (TextView) view.findViewById(R.id.tv_status);
		}
	}

}
