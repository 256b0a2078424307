/*
 * Binds one ordered-goods row: the order price as a red coloured segment, the quantity, the money,
 * the market price decorated by addLine, the name, the colour and size spec, and the image. The
 * image loader singleton and the display options are fetched once in the constructor and shared by
 * all rows. The context is kept to resolve the red colour resource on each bind.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZOrderedGoodsDetailEnitity;
import com.draratra.eshangle.ui.widget.ColorTextView;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class ZXDHH2OrderedGoodsDetailAdapter extends
		BaseCommonAdapter<ZOrderedGoodsDetailEnitity.OrderedGoodsDetail> {
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions disOptions;

	public ZXDHH2OrderedGoodsDetailAdapter(Context context,
			List<ZOrderedGoodsDetailEnitity.OrderedGoodsDetail> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mImageLoader = ImageLoader.getInstance();
		disOptions = DisplayImageOptionsFactory.getInstance();
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, ZOrderedGoodsDetailEnitity.OrderedGoodsDetail item) {
		ColorTextView tvPrice = helper.getView(R.id.tvLeftFirst);
		TextView tvAmount = helper.getView(R.id.tvLeftTwo);
		TextView tvMoney = helper.getView(R.id.tvRightFirst);
		ColorTextView tvOriPrice = helper.getView(R.id.tvRightTwo);
		// The market price goes into its own ColorTextView and is decorated with addLine after
		// setText.
		tvOriPrice.setText("￥" + item.getMarketPrice());
		tvOriPrice.addLine();
		TextView tvGoodsName = helper.getView(R.id.tvGoodsName);
		TextView tvGoodsSpec = helper.getView(R.id.tvGoodsSpc);
		ImageView imvGoods = helper.getView(R.id.imvGoods);

		// The label must be set before addColorText so that the red price is appended after
		// "订货价:".
		tvPrice.setInitText("订货价:");
		tvPrice.addColorText("￥" + item.getDiscountPrice(), context.getResources().getColor(R.color.common_red));
		tvAmount.setText("数量:" + item.getNumber() + "件");
		tvMoney.setText("金额:￥" + item.getMoney());
		tvGoodsName.setText("名称:" + item.getGoName());
		tvGoodsSpec.setText("规格:" + item.getColor() + "  " + item.getSize());
		// A missing image URL shows the local placeholder instead of leaving a recycled row with
		// the image of other goods.
		if (item.getGoodsImage() != null) {
			mImageLoader.displayImage(item.getGoodsImage(), imvGoods,
					disOptions);
		} else {
			imvGoods.setImageResource(R.drawable.zxdhh2_ic_default_loading);
		}
	}

}
