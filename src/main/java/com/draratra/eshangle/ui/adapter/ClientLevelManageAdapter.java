/*
 * Binds client level entities into item_client_level_manage rows. ListRowAdapter inflates a row
 * only when there is no recycled view, calls createHolder once for that new view and keeps the
 * holder in its tag, then calls bind for every position. Discount and spend money are formatted
 * through string resources, with the value passed as the format argument.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientLevelEnitity;

import java.util.List;

/**
 * Client level rows: level name, discount and the spending that reaches the level.
 */
public class ClientLevelManageAdapter extends ListRowAdapter<ClientLevelEnitity, ClientLevelManageAdapter.ViewHold> {

	/**
	 * The list is kept by reference, not copied, so edits to it appear once the owner calls
	 * notifyDataSetChanged.
	 */
	public ClientLevelManageAdapter(List<ClientLevelEnitity> data) {
		super(data, R.layout.item_client_level_manage);
	}

	@Override
	protected ViewHold createHolder(View row) {
		return new ViewHold(row);
	}

	@Override
	protected void bind(ViewHold hold, ClientLevelEnitity bean) {
		hold.tvName.setText(bean.getLevelName());
		// The discount goes through String.valueOf before formatting, so it gets none of the
		// null-to-empty substitution that label() gives other fields.
		hold.tvDiscount.setText(mContext.getString(R.string.adapter_discount, String.valueOf(bean.getDiscount())));
		hold.tvMoney.setText(mContext.getString(R.string.adapter_spend_money, bean.getSpendMoney()));
	}

	/**
	 * Holds the three text views found once per inflated row, so bind never searches the view tree
	 * again for a recycled row.
	 */
	static class ViewHold {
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
