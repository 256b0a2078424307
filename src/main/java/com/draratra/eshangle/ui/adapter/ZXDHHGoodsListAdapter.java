/*
 * Binds each goods item to a row showing its first image, name, tag and order prices, spec, style
 * code, a label chosen by flag style, and the brand name on a rotated tip. The image options and
 * the tip animation are created once in the constructor and shared by every row.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SGoodsListItemEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 商品列表
 */
public class ZXDHHGoodsListAdapter extends BaseCommonAdapter<SGoodsListItemEnitity> {

	private ImageLoader mImageLoader;
	private DisplayImageOptions disOptions;

	private Animation animRight;

	public ZXDHHGoodsListAdapter(Context context, List<SGoodsListItemEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		
		mImageLoader = ImageLoader.getInstance();
		disOptions = DisplayImageOptionsFactory.getInstance();
		
		animRight = AnimationUtils.loadAnimation(context, R.anim.zxdhh_goods_band_tip_rotate_bg);
		// setFillAfter keeps the tip in its final rotated state once the animation ends.
		animRight.setFillAfter(true);
	}

	@Override
	public void convert(ViewHolder helper, SGoodsListItemEnitity item) {
		ImageView imvDefault = helper.getView(R.id.imvDefault);
		if ((item.getImageIds() != null) && (item.getImageIds().size() > 0)) {
			mImageLoader.displayImage(item.getImageIds().get(0), imvDefault, disOptions);
		} else {
			// With no image ids, the default drawable is shown instead of calling the loader.
			imvDefault.setImageResource(R.drawable.ic_default_loading);
		}
		
		TextView tvName = helper.getView(R.id.tvLeftFirst);
		tvName.setText(item.getGoName());
		
		TextView tvLeftPrice = helper.getView(R.id.tvLeftTwo);
		tvLeftPrice.setText("￥"+item.getMarketPrice());

		TextView tvRightPrice = helper.getView(R.id.tvLeftTwoRight);
		tvRightPrice.setText(" 订货价￥"+item.getDiscountPrice());

		TextView tvStandard = helper.getView(R.id.tvLeftThree);
		tvStandard.setText("规格："+item.getGoodsSvName());
		
		TextView tvStyle = helper.getView(R.id.tvLeftFour);
		tvStyle.setText("款号："+item.getGoCode());
		
		TextView tvGoodsTip = helper.getView(R.id.tvGoodsTip);
		// Flag style 0 shows 必订款 and 1 shows 主推款, while any other value hides the label.
		// Visibility is set in every branch, so no earlier state carries over.
		if (item.getFlagStyle() == 0) {
			tvGoodsTip.setVisibility(View.VISIBLE);
			tvGoodsTip.setText("必订款");
		} else if (item.getFlagStyle() == 1) {
			tvGoodsTip.setVisibility(View.VISIBLE);
			tvGoodsTip.setText("主推款");

		} else {
			tvGoodsTip.setVisibility(View.GONE);
		}

		TextView tvBandTip = helper.getView(R.id.tvBandTip);
		tvBandTip.setText(item.getBrandName());

		// The same Animation object is attached to every row's tip.
		tvBandTip.setAnimation(animRight);
	}
}
