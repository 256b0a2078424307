/*
 * Binds staff performance rows by passing each entity's four values to columns together with the
 * view ids in COLUMNS.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.AchievementFormEnitity;

import java.util.List;

/**
 * Staff performance table rows, one employee per row: name, sale money, pieces, orders.
 */
public class AchievementFormAdapter extends ListRowAdapter<AchievementFormEnitity, View> {

	/**
	 * The order must match the values passed in bind: the first id gets the employee name and the
	 * last gets the order count.
	 */
	private static final int[] COLUMNS = {R.id.tv_name, R.id.tv_sale_money, R.id.tv_sale_number, R.id.tv_order_number};

	public AchievementFormAdapter(List<AchievementFormEnitity> data) {
		super(data, R.layout.item_achievement_form);
	}

	@Override
	protected View createHolder(View row) {
		// No separate holder is kept; the row itself is handed to columns along with the id array.
		return row;
	}

	@Override
	protected void bind(View row, AchievementFormEnitity bean) {
		columns(row, COLUMNS, bean.getEmpName(), bean.getSaleMoney(), bean.getSaleNumber(), bean.getOrderNumber());
	}

}
