/*
 * Binds supplier entities into item_supplier_manage rows. The company name goes in as is, while
 * code, contact person and phone go through label(), which shows just the label when the value is
 * null. Holders are created once per inflated row and reused on rebind.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierEnitity;

import java.util.List;

/**
 * Supplier rows: name, supplier code, contact person and phone.
 */
public class SupplierManageAdapter extends ListRowAdapter<SupplierEnitity, SupplierManageAdapter.ViewHold> {

	public SupplierManageAdapter(List<SupplierEnitity> data) {
		super(data, R.layout.item_supplier_manage);
	}

	@Override
	protected ViewHold createHolder(View row) {
		return new ViewHold(row);
	}

	@Override
	protected void bind(ViewHold hold, SupplierEnitity bean) {
		hold.tvName.setText(bean.getCorpName());
		// Each labelled field is formatted into its own string resource, with an empty string
		// standing in for a null value.
		hold.tvCode.setText(label(R.string.adapter_supplier_code, bean.getCorpCode()));
		hold.tvContactMan.setText(label(R.string.adapter_contact_man, bean.getContactPerson()));
		hold.tvPhone.setText(label(R.string.adapter_phone, bean.getTelPhone()));
	}

	/**
	 * Four text views looked up once per inflated row so rebinding does no view search.
	 */
	static class ViewHold {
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
