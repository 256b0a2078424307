package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.data.enitity.ShopCategoryEnitity;

import java.util.List;

/**
 * Shop category rows (list and search results), shown like goods category rows.
 */
public class ShopCategoryAdapter extends SelectCategoryAdapter {

	public ShopCategoryAdapter(List<ShopCategoryEnitity> data) {
		super(data);
	}

	@Override
	protected String getCategoryName(Object item) {
		return ((ShopCategoryEnitity) item).getClassName();
	}

}
