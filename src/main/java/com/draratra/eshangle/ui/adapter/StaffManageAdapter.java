/*
 * Binds staff entities into item_staff_manage rows. Name goes in as is, phone and department
 * through label(), and the status text is picked from the isValid code. Holders are created once
 * per inflated row and reused on every rebind.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StaffEnitity;

import java.util.List;

/**
 * Staff rows: name, phone, department and whether the account is enabled (isValid 0 = enabled).
 */
public class StaffManageAdapter extends ListRowAdapter<StaffEnitity, StaffManageAdapter.ViewHold> {

	public StaffManageAdapter(List<StaffEnitity> data) {
		super(data, R.layout.item_staff_manage);
	}

	@Override
	protected ViewHold createHolder(View row) {
		return new ViewHold(row);
	}

	@Override
	protected void bind(ViewHold hold, StaffEnitity bean) {
		hold.tvName.setText(bean.getName());
		// label() turns a null phone or department into an empty value, leaving just the label.
		hold.tvPhone.setText(label(R.string.adapter_phone, bean.getTel()));
		hold.tvDepartment.setText(label(R.string.adapter_department, bean.getDeptName()));
		// Only isValid 0 picks the open text; 1 or any other value shows the closed text. setText
		// with a resource id loads that string.
		hold.tvStatus.setText(bean.getIsValid() == 0 ? R.string.adapter_status_open : R.string.adapter_status_close);
	}

	/**
	 * Four text views looked up once per inflated row.
	 */
	static class ViewHold {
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
