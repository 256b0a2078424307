/*
 * Binds one row of per-goods order statistics: the wave number, the order price as a red segment,
 * the quantity, the money, the market price decorated by ColorTextView.addLine, the money share,
 * the name, the colour and size spec, and the goods image. Images are loaded through the Universal
 * Image Loader singleton with options from DisplayImageOptionsFactory, both fetched once in the
 * constructor and reused for every row.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsStatisticEnitity;
import com.draratra.eshangle.ui.widget.ColorTextView;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class ZXDHH2GoodsDetailStatictisAdapter extends BaseCommonAdapter<ZGoodsStatisticEnitity>{
	private Context context;
	private List<ZGoodsStatisticEnitity> mDatas;
	private ImageLoader mImageLoader;
	private DisplayImageOptions disOptions;

	public ZXDHH2GoodsDetailStatictisAdapter(Context context,
			List<ZGoodsStatisticEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mDatas = mDatas;
		// Universal Image Loader requires this singleton to be configured with init before
		// displayImage is called, and it throws otherwise.
		mImageLoader = ImageLoader.getInstance();
		disOptions = DisplayImageOptionsFactory.getInstance();

	}

	@Override
	public void convert(ViewHolder helper, ZGoodsStatisticEnitity item) {
		TextView view = helper.getView(R.id.tvLeftFirst);
		ColorTextView tvBoSection = helper.getView(R.id.tvLeftTwo);
		TextView tvAmount = helper.getView(R.id.tvLeftThree);
		TextView tvMoney = helper.getView(R.id.tvLeftFour);
		TextView tvBoName = helper.getView(R.id.tvBoName);
		ColorTextView tvOrderPrice = helper.getView(R.id.tvRightTwo);
		TextView tvAmountPercent = helper.getView(R.id.tvRightThree);
		TextView tvMoneyPercent = helper.getView(R.id.tvRightFour);
		TextView tvGoodsName = helper.getView(R.id.tvGoodsName);
		TextView tvGoodsSpec = helper.getView(R.id.tvGoodsSpec);
		ImageView imvGoods = helper.getView(R.id.imvGoods);
		tvBoName.setText("第"+ item.getBatId() + "波段");
		// setInitText comes first so that the coloured price is appended to the label rather than
		// replaced by it.
		tvBoSection.setInitText("订货价:");
		tvBoSection.addColorText("￥" + item.getDiscountPrice(), context.getResources().getColor(R.color.common_red));
		tvAmount.setText("数量:" + item.getNumber()+"件");
		tvMoney.setText("金额:￥" + item.getMoney());
		tvOrderPrice.setText("￥" + item.getMarketPrice());	
		tvOrderPrice.addLine();
		tvAmountPercent.setText("金额:￥" + item.getMoney());
		tvMoneyPercent.setText("金额占比:" + item.getPreMoney()+"%");
		tvGoodsName.setText("名称:" + item.getGoName());
		tvGoodsSpec.setText("规格:"+item.getColor() + "  "+item.getSize());
		// The placeholder is set explicitly because a recycled row would otherwise keep showing
		// the image of the goods bound to it before.
		if(item.getGoodsImage() != null){
			mImageLoader.displayImage(item.getGoodsImage(), imvGoods, disOptions);
		}else{
			imvGoods.setImageResource(R.drawable.zxdhh2_ic_default_loading);
		}
	}

}
