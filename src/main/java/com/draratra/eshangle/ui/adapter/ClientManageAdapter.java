/*
 * Binds client entities into item_client_manage rows. The name goes in as is; code, mobile and
 * level go through label(); the balance is formatted straight into its string resource.
 * ListRowAdapter creates the holder once per inflated row and calls bind on every getView,
 * including recycled rows.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;

import java.util.List;

/**
 * Client rows: name, client code, mobile, level and balance.
 */
public class ClientManageAdapter extends ListRowAdapter<ClientEnitity, ClientManageAdapter.ViewHold> {

	public ClientManageAdapter(List<ClientEnitity> data) {
		super(data, R.layout.item_client_manage);
	}

	@Override
	protected ViewHold createHolder(View row) {
		return new ViewHold(row);
	}

	@Override
	protected void bind(ViewHold hold, ClientEnitity bean) {
		hold.tvName.setText(bean.getCusName());
		// label() substitutes an empty string for a null code, phone or level name, so the row
		// still shows the bare label text instead of failing or printing a null.
		hold.tvCode.setText(label(R.string.adapter_client_code, bean.getCusCode()));
		hold.tvPhone.setText(label(R.string.adapter_mobile, bean.getCusPhone1()));
		hold.tvLevel.setText(label(R.string.adapter_client_level, bean.getLevelCodeName()));
		// The balance skips label() and is passed to getString unchanged.
		hold.tvBalance.setText(mContext.getString(R.string.adapter_balance, bean.getBalance()));
	}

	/**
	 * Five text views looked up once per inflated row and reused each time the row is rebound.
	 */
	static class ViewHold {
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
