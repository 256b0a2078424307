/*
 * Shows the goods under a category as image, name and discount price. Images are loaded with
 * Universal Image Loader using shared display options, and image clicks go to one listener
 * supplied by the caller.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsListEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 项目名称：AndroidTradePlatformGM　
 * 类名称：　货品类别下的商品展示的adapter
 */
public class ZXDHH2GoodsCategoryListAdapter extends BaseCommonAdapter<ZGoodsListEnitity>{

	private View.OnClickListener listener;
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions disOptions;
	
	public ZXDHH2GoodsCategoryListAdapter(Context context,View.OnClickListener listener, List<ZGoodsListEnitity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.listener = listener;
		mImageLoader = ImageLoader.getInstance();
		disOptions = DisplayImageOptionsFactory.getInstance();
	}

	@Override
	public void convert(ViewHolder helper, ZGoodsListEnitity item) {
		//初始化view
		ImageView imvShopGoods = (ImageView)helper.getView(R.id.imvShopGoods);//商品图片
		TextView tvName = (TextView)helper.getView(R.id.tvName);//商品名称
		TextView tvPrice = (TextView)helper.getView(R.id.tvPrice);//售价

		// An item with no main image gets the default loading drawable instead of a load request.
		if(item.getMainImage() != null){
			//设置商品图片
			mImageLoader.displayImage(item.getMainImage(), imvShopGoods, disOptions);
		} else {
			imvShopGoods.setImageResource(R.drawable.ic_default_loading);
		}
		
		//设置商品名称
		tvName.setText(item.getGoName());
		//设置售价
		tvPrice.setText("￥"+item.getDiscountPrice());
		// Tag and listener are set on every bind, so the shared listener reads the currently bound
		// goods from the image view's tag.
		imvShopGoods.setTag(item);
		imvShopGoods.setOnClickListener(listener);
		
	}
	
}
