package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientLevelEnitity;

import java.util.List;

/**
 * Client level rows: level name, discount and the spending that reaches the level.
 */
public class ClientLevelManageAdapter extends BaseAdapter {

	private List<ClientLevelEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public ClientLevelManageAdapter(List<ClientLevelEnitity> data) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_client_level_manage, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		ClientLevelEnitity bean = mDataList.get(position);
		hold.tvName.setText(bean.getLevelName());
		hold.tvDiscount.setText(mContext.getString(R.string.adapter_discount, String.valueOf(bean.getDiscount())));
		hold.tvMoney.setText(mContext.getString(R.string.adapter_spend_money, bean.getSpendMoney()));
		return convertView;
	}

	class ViewHold {
		public TextView tvName;
		public TextView tvDiscount;
		public TextView tvMoney;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
			tvMoney = (TextView) view.findViewById(R.id.tv_money);
		}
	}

}
