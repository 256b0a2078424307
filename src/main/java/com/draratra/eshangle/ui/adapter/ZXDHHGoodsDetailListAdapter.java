/*
 * Fills one order-detail row per item: the first image or a placeholder, name, style number, spec,
 * tag and order prices, and a line multiplying the count by the order price.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SOrderDetailEnitity;

import java.util.List;

/**
 * 订单商品明细
 */
public class ZXDHHGoodsDetailListAdapter extends BaseCommonAdapter<SOrderDetailEnitity> {

	public ZXDHHGoodsDetailListAdapter(Context context, List<SOrderDetailEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SOrderDetailEnitity item) {
		ImageView imvDefault = helper.getView(R.id.imvDefault);
		if ((item.getImageIds() != null) && (item.getImageIds().size() > 0)) {
			ImageLoader.getInstance().displayImage(item.getImageIds().get(0), imvDefault);
		} else {
			// Cancelling keeps any earlier load still running for this ImageView from replacing
			// the placeholder later.
			ImageLoader.getInstance().cancelDisplayTask(imvDefault);
			// The image is cleared and the placeholder set as background, since a leftover image
			// drawable would cover the background.
			imvDefault.setImageDrawable(null);
			imvDefault.setBackgroundResource(R.drawable.ic_default_loading);
		}
		
		TextView tvName = helper.getView(R.id.tvLeftFirst);
		tvName.setText(item.getGoName());
		
		TextView tvStyle = helper.getView(R.id.tvLeftTwo);
		tvStyle.setText("款号："+item.getSizeSvName());
		
		TextView tvStandard = helper.getView(R.id.tvLeftThree);
		tvStandard.setText("规格："+item.getGoodsSvName());
		
		TextView tvPrice = helper.getView(R.id.tvLeftFour);
		tvPrice.setText("吊牌价:￥"+item.getMarketPrice()+" 订货价:￥"+item.getDiscountPrice());
		
		TextView tvAmount=helper.getView(R.id.tvLeftFive);
		tvAmount.setVisibility(View.VISIBLE);
		// The total is computed here, not read from the item: a count of 3 at an order price of 20
		// gives a total of 60.
		tvAmount.setText("数量：["+item.getSvNumber()+" ]*"+item.getDiscountPrice()+"=￥"+item.getSvNumber()*item.getDiscountPrice());
	}
}
