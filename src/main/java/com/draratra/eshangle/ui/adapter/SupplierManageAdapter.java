package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierEnitity;

import java.util.List;

/**
 * Supplier rows: name, supplier code, contact person and phone.
 */
public class SupplierManageAdapter extends BaseAdapter {

	private List<SupplierEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public SupplierManageAdapter(List<SupplierEnitity> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_supplier_manage, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		SupplierEnitity bean = mDataList.get(position);
		hold.tvName.setText(bean.getCorpName());
		hold.tvCode.setText(label(R.string.adapter_supplier_code, bean.getCorpCode()));
		hold.tvContactMan.setText(label(R.string.adapter_contact_man, bean.getContactPerson()));
		hold.tvPhone.setText(label(R.string.adapter_phone, bean.getTelPhone()));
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
		public TextView tvContactMan;
		public TextView tvPhone;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvContactMan = (TextView) view.findViewById(R.id.tv_contact_man);
			tvPhone = (TextView) view.findViewById(R.id.tv_phone);
		}
	}

}
