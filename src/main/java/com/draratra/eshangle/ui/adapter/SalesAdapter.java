/*
 * Fills one item_sales row per month by writing six strings into six text views in column order;
 * the row view itself serves as the holder.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SalesAnalyseEnitity;

import java.util.List;

/**
 * Sales analysis table rows, one month per row: date, sale money, cost, profit, pieces, orders.
 */
public class SalesAdapter extends ListRowAdapter<SalesAnalyseEnitity, View> {

	/**
	 * The order here must match the getter order in bind: columns() pairs ids[i] with texts[i], so
	 * tv_date gets getDate, tv_sale_money gets getSaleMoney, and so on.
	 */
	private static final int[] COLUMNS = {R.id.tv_date, R.id.tv_sale_money, R.id.tv_cost, R.id.tv_profit, R.id.tv_sale_number, R.id.tv_order_number};

	public SalesAdapter(List<SalesAnalyseEnitity> data) {
		super(data, R.layout.item_sales);
	}

	@Override
	protected View createHolder(View row) {
		// No holder object; columns() finds each text view on the row at every bind.
		return row;
	}

	@Override
	protected void bind(View row, SalesAnalyseEnitity bean) {
		columns(row, COLUMNS, bean.getDate(), bean.getSaleMoney(), bean.getCost(), bean.getProfit(), bean.getSaleNumber(), bean.getOrderNumber());
	}

}
