/*
 * Builds a two-level list for confirming a shopping-cart order: each outer row shows a brand name
 * over a nested ListView of that brand's cart goods. Every bind creates a new inner adapter over
 * item.getShopcarts(). The inner adapter is a non-static inner class and fills the outer
 * instance's mImageLoader and disOptions fields when it is constructed. Each goods line derives
 * its hand count from the total pieces and the pieces per hand.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZShoppingCartlEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class ZXDHH2OrderEnterAdapter extends BaseCommonAdapter<ZShoppingCartlEnitity> {
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions disOptions;

	public ZXDHH2OrderEnterAdapter(Context context, List<ZShoppingCartlEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, ZShoppingCartlEnitity item) {
		TextView tvBandName = helper.getView(R.id.tvBandName);
		ListView lvGoods = helper.getView(R.id.lvGoods);
		// The name is concatenated without a null check, so a null brand name shows as the text
		// "null".
		tvBandName.setText("品牌名:" + item.getBrandName());
		setAdapter(lvGoods, item);
	}
	/**
	 * A new adapter is made per bind, so recycled outer rows never keep the goods list of another
	 * brand.
	 */
	private void setAdapter(ListView lvGoods, ZShoppingCartlEnitity item){
		BaseAdapter baseAdapter = new OrderDetailGoodsAdapter(context, item.getShopcarts(), R.layout.zxdhh2_layout_item_goods);
		lvGoods.setAdapter(baseAdapter);
	}
	class OrderDetailGoodsAdapter extends BaseCommonAdapter<ZShoppingCartlEnitity.ShoppingCartlGoods> {
		public OrderDetailGoodsAdapter(Context context, List<ZShoppingCartlEnitity.ShoppingCartlGoods> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			mImageLoader = ImageLoader.getInstance();
			disOptions = DisplayImageOptionsFactory.getInstance();
		}

		@Override
		public void convert(ViewHolder helper, ZShoppingCartlEnitity.ShoppingCartlGoods item) {
			ImageView imvDefault = helper.getView(R.id.imvDefault);
			// A null image URL shows the local placeholder, which also clears any image left on a
			// recycled row.
			if(item.getGoodsImage() != null){
				mImageLoader.displayImage(item.getGoodsImage(), imvDefault, disOptions);
			}else{
				imvDefault.setImageResource(R.drawable.ic_default_loading);
			}
			TextView tvGoodsName = (TextView) helper.getView(R.id.tvLeftFirst);
			TextView tvPrice = helper.getView(R.id.tvLeftTwo);
			TextView tvColor = helper.getView(R.id.tvLeftThree);
			TextView tvAmount = helper.getView(R.id.tvLeftFour);
			tvGoodsName.setText(item.getGoName());
			tvPrice.setText("￥" + item.getDiscountPrice());
			tvColor.setText("规格:" + item.getGoodsSpecStr());
			// The hand count is derived and not read. goNum 30 with sizeNum 10 shows "3手*10=30件",
			// and the result depends on sizeNum being non-zero.
			tvAmount.setText((item.getGoNum()/item.getSizeNum()) + "手*" + item.getSizeNum() + "="
					+ item.getGoNum() + "件");
		}
	}
}
