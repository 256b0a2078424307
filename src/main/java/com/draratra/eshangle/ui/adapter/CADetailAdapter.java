package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

/**
 * Goods rows of a current account (往来账) detail: name, goods code and market price. The
 * screen fills blank entities, so every field may be null.
 */
public class CADetailAdapter extends GoodsRowAdapter {

	public CADetailAdapter(List<GoodsEnitity> data) {
		super(data, R.layout.item_ca_detail, false);
	}

}
