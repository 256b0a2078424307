package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

/**
 * Goods authorised to a related company: name, goods code and market price. Rows may be blank
 * entities, so every field may be null.
 */
public class AuthorizeGoodsAdapter extends GoodsRowAdapter {

	public AuthorizeGoodsAdapter(List<GoodsEnitity> data) {
		super(data, R.layout.item_authorize_goods, false);
	}

}
