/*
 * Binds terminal entities into item_terminal_manage rows, showing the branch name as is and the
 * address through label(). Holders are created once per inflated row and reused on rebind.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.TerminalEnitity;

import java.util.List;

/**
 * Store (terminal) rows: store name and address.
 */
public class TerminalManageAdapter extends ListRowAdapter<TerminalEnitity, TerminalManageAdapter.ViewHold> {

	public TerminalManageAdapter(List<TerminalEnitity> data) {
		super(data, R.layout.item_terminal_manage);
	}

	@Override
	protected ViewHold createHolder(View row) {
		return new ViewHold(row);
	}

	@Override
	protected void bind(ViewHold hold, TerminalEnitity bean) {
		hold.tvName.setText(bean.getBranchName());
		// A null address leaves the address label with an empty value.
		hold.tvAddress.setText(label(R.string.adapter_address, bean.getBranchAddress()));
	}

	/**
	 * Two text views looked up once per inflated row.
	 */
	static class ViewHold {
		public TextView tvName;
		public TextView tvAddress;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvAddress = (TextView) view.findViewById(R.id.tv_address);
		}
	}

}
