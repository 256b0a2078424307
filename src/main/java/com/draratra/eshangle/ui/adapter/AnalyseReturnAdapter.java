/*
 * Binds monthly return analysis rows by passing each entity's four values to columns together with
 * the view ids in COLUMNS.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnAnalyzeListEnitity;

import java.util.List;

/**
 * Return analysis table rows, one month per row: date, return money, pieces, returns.
 */
public class AnalyseReturnAdapter extends ListRowAdapter<SaleReturnAnalyzeListEnitity, View> {

	/**
	 * The order must match the values passed in bind: the first id gets the date and the last gets
	 * the number of returns.
	 */
	private static final int[] COLUMNS = {R.id.tv_date, R.id.tv_return_money, R.id.tv_return_number, R.id.tv_order_number};

	public AnalyseReturnAdapter(List<SaleReturnAnalyzeListEnitity> data) {
		super(data, R.layout.item_analyse_return);
	}

	@Override
	protected View createHolder(View row) {
		// No separate holder is kept; the row itself is handed to columns along with the id array.
		return row;
	}

	@Override
	protected void bind(View row, SaleReturnAnalyzeListEnitity bean) {
		columns(row, COLUMNS, bean.getDate(), bean.getReturnMoney(), bean.getReturnNumber(), bean.getOrderNumber());
	}

}
