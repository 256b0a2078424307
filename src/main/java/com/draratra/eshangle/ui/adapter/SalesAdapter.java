package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SalesAnalyseEnitity;

import java.util.List;

/**
 * Sales analysis table rows, one month per row.
 */
public class SalesAdapter extends TextRowAdapter<SalesAnalyseEnitity> {

	public SalesAdapter(List<SalesAnalyseEnitity> data) {
		super(data, R.layout.item_sales, R.id.tv_date);
	}

	@Override
	protected String getText(SalesAnalyseEnitity bean) {
		return bean.getDate();
	}

}
