package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;

import java.util.List;

/**
 * One text per row, for picking a unit from the unit_type array. SelectValueAdapter shows the same
 * row for other string pickers.
 */
public class SelectUnitAdapter extends TextRowAdapter<String> {

	public SelectUnitAdapter(List<String> data) {
		super(data, R.layout.item_select_unit, R.id.tv_name);
	}

	@Override
	protected String getText(String bean) {
		return bean;
	}

}
