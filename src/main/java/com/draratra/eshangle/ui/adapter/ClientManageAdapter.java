package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;

import java.util.List;

/**
 * Client rows: name, client code, mobile, level and balance.
 */
public class ClientManageAdapter extends BaseAdapter {

	private List<ClientEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public ClientManageAdapter(List<ClientEnitity> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_client_manage, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		ClientEnitity bean = mDataList.get(position);
		hold.tvName.setText(bean.getCusName());
		hold.tvCode.setText(label(R.string.adapter_client_code, bean.getCusCode()));
		hold.tvPhone.setText(label(R.string.adapter_mobile, bean.getCusPhone1()));
		hold.tvLevel.setText(label(R.string.adapter_client_level, bean.getLevelCodeName()));
		hold.tvBalance.setText(mContext.getString(R.string.adapter_balance, bean.getBalance()));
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
		public TextView tvPhone;
		public TextView tvLevel;
		public TextView tvBalance;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvPhone = (TextView) view.findViewById(R.id.tv_phone);
			tvLevel = (TextView) view.findViewById(R.id.tv_level);
			tvBalance = (TextView) view.findViewById(R.id.tv_balance);
		}
	}

}
