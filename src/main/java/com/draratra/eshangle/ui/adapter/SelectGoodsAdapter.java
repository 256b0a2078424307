package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

/**
 * Goods to pick for authorisation: name, goods code and market price. The screen fills blank
 * entities, so every field may be null.
 */
public class SelectGoodsAdapter extends GoodsRowAdapter {

	public SelectGoodsAdapter(List<GoodsEnitity> data) {
		super(data, R.layout.item_select_goods, false);
	}

}
