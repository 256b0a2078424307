package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

/**
 * Goods with their own price: name, goods code and market price.
 */
public class CustomGoodsAdapter extends GoodsRowAdapter {

	public CustomGoodsAdapter(List<GoodsEnitity> data) {
		super(data, R.layout.item_custom_goods, false);
	}

}
