package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

/**
 * Goods of a whole purchase being edited: name, goods code and purchase (cost) price. The screen
 * fills blank entities, so every field may be null.
 */
public class PurchaseEditAdapter extends GoodsRowAdapter {

	public PurchaseEditAdapter(List<GoodsEnitity> data) {
		super(data, R.layout.item_purchase_edit, true);
	}

}
