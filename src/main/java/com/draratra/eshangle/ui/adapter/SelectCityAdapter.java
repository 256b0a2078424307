/*
 * Feeds a list of area entries to a wheel picker, one row per entry, each labelled with its area
 * name.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.AddressEnitity;
import com.draratra.eshangle.ui.widget.wheelcity.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class SelectCityAdapter extends AbstractWheelTextAdapter {
	private List<AddressEnitity> mProvList;

	public SelectCityAdapter(Context context, List<AddressEnitity> provList) {
		// The base adapter gets the row layout with text id 0, and the next call names
		// tv_country_name as the view that receives getItemText.
		super(context, R.layout.item_select_city, 0);
		mProvList = provList;
		setItemTextResource(R.id.tv_country_name);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		return view;
	}

	@Override
	public int getItemsCount() {
		return mProvList == null ? 0 : mProvList.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// A null list yields an empty label, matching the item count of 0.
		return mProvList == null ? "" : mProvList.get(index).getAreaName();
	}
}
