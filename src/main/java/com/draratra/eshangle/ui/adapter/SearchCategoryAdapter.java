package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;

import java.util.List;

/**
 * Goods category search results; the row is the same as in the category list.
 */
public class SearchCategoryAdapter extends SelectCategoryAdapter {

	public SearchCategoryAdapter(List<GoodsCategoryEnitity> data) {
		super(data);
	}

}
