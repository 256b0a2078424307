/*
 * Goods shopping-cart adapter built on BaseCommonAdapter, which receives the context, data and row
 * layout id. For each row, convert writes the item's pkId into the tvLeftFirst view.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

/*****************************************************************
 * @Task :订货会购物车Adapter 
 *****************************************************************/
public class CopyOfZXDHHShoppingCartAdapter extends BaseCommonAdapter<GoodsEnitity> {

	public CopyOfZXDHHShoppingCartAdapter(Context context, List<GoodsEnitity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	/**
	 * Called by the base adapter with the row helper and its item; only the pkId field is bound.
	 */
	@Override
	public void convert(
			com.draratra.eshangle.ui.adapter.BaseCommonAdapter.ViewHolder helper,
			GoodsEnitity item) {
		TextView tvName = helper.getView(R.id.tvLeftFirst);
		tvName.setText(item.getPkId());
	}



}
