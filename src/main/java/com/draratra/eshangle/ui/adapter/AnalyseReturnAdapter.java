package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnAnalyzeListEnitity;

import java.util.List;

/**
 * Return analysis table rows, one month per row.
 */
public class AnalyseReturnAdapter extends TextRowAdapter<SaleReturnAnalyzeListEnitity> {

	public AnalyseReturnAdapter(List<SaleReturnAnalyzeListEnitity> data) {
		super(data, R.layout.item_analyse_return, R.id.tv_date);
	}

	@Override
	protected String getText(SaleReturnAnalyzeListEnitity bean) {
		return bean.getDate();
	}

}
