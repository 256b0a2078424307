/*
 * Shows each pay way's type name as the one text of an item_select_payway row; TextRowAdapter
 * finds tv_name once per row and sets it from getText.
 */
package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PayWayEnitity;

import java.util.List;

/**
 * Pay way rows, one name per row.
 */
public class SelectPayWayAdapter extends TextRowAdapter<PayWayEnitity> {

	public SelectPayWayAdapter(List<PayWayEnitity> data) {
		super(data, R.layout.item_select_payway, R.id.tv_name);
	}

	@Override
	protected String getText(PayWayEnitity bean) {
		return bean.getTypeName();
	}

}
