package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.AddressEnitity;

import java.util.List;

/**
 * Province, city or district rows from the local address table, one name per row.
 */
public class SelectAreaAdapter extends TextRowAdapter<AddressEnitity> {

	public SelectAreaAdapter(List<AddressEnitity> data) {
		super(data, R.layout.item_select_area, R.id.tv_name);
	}

	@Override
	protected String getText(AddressEnitity bean) {
		return bean.getAreaName();
	}

}
