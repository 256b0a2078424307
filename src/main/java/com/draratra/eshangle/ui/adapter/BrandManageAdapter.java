/*
 * Binds each BrandEnitity to a row with a name line and a code line; one ViewHold per inflated row
 * caches the two TextViews.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BrandEnitity;

import java.util.List;

/**
 * Brand rows: brand name and brand code.
 */
public class BrandManageAdapter extends ListRowAdapter<BrandEnitity, BrandManageAdapter.ViewHold> {

	public BrandManageAdapter(List<BrandEnitity> data) {
		super(data, R.layout.item_brand_manage);
	}

	@Override
	protected ViewHold createHolder(View row) {
		return new ViewHold(row);
	}

	@Override
	protected void bind(ViewHold hold, BrandEnitity bean) {
		hold.tvName.setText(bean.getBrandName());
		// The code is shown through the adapter_brand_code string via label, not as the bare code.
		hold.tvCode.setText(label(R.string.adapter_brand_code, bean.getBrandCode()));
	}

	static class ViewHold {
		public TextView tvName;
		public TextView tvCode;

		/**
		 * Both views are looked up once, when the holder is created for a newly inflated row.
		 */
		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
		}
	}

}
