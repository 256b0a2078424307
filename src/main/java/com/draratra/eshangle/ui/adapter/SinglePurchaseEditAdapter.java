package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

/**
 * Goods of a single-item purchase being edited: name, goods code and purchase (cost) price. The
 * screen fills blank entities, so every field may be null.
 */
public class SinglePurchaseEditAdapter extends GoodsRowAdapter {

	public SinglePurchaseEditAdapter(List<GoodsEnitity> data) {
		super(data, R.layout.item_single_purchase_edit, true);
	}

}
