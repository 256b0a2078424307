package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * Goods category rows, one category name per row. SearchCategoryAdapter and ShopCategoryAdapter
 * show the same row; the shop one overrides getCategoryName for its own entity.
 */
public class SelectCategoryAdapter extends TextRowAdapter<BaseEnitity> {

	public SelectCategoryAdapter(List<? extends BaseEnitity> data) {
		super(data, R.layout.item_select_category, R.id.tv_name);
	}

	/**
	 * The name shown for the row's item.
	 */
	protected String getCategoryName(Object item) {
		return ((GoodsCategoryEnitity) item).getClassName();
	}

	@Override
	protected String getText(BaseEnitity bean) {
		return getCategoryName(bean);
	}

}
