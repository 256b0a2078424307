/*
 * Builds a two-level list for order details: each outer row shows a brand name and holds a nested
 * ListView of that brand's goods. Every bind creates a new inner adapter over item.getBrandgoods()
 * and attaches it to the row's ListView. The inner adapter is a non-static inner class and sets
 * the outer instance's mImageLoader and disOptions in its constructor. Those shared fields
 * therefore stay null until the first inner adapter has been constructed.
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
import com.draratra.eshangle.data.enitity.server.SOrderBrandEnitity;
import com.draratra.eshangle.data.enitity.server.SOrderDetailEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.ArrayList;
import java.util.List;

public class ZXDHH2OrderDetailAdapter extends BaseCommonAdapter<SOrderBrandEnitity> {
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions disOptions;

	public ZXDHH2OrderDetailAdapter(Context context, List<SOrderBrandEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, SOrderBrandEnitity item) {
		TextView tvBandName = helper.getView(R.id.tvBandName);
		ListView lvGoods = helper.getView(R.id.lvGoods);
		// Plain concatenation with a null name would print "品牌名:null", so a null name shows only
		// the bare label.
		if(item.getBrandName() == null){
			tvBandName.setText("品牌名:");
		}else{
			tvBandName.setText("品牌名:" + item.getBrandName());
		}
		
		// Called on every bind, so a recycled row always gets a fresh adapter for its current
		// brand instead of the goods of its last one.
		setAdapter(lvGoods, item);
	}
	private void setAdapter(ListView lvGoods, SOrderBrandEnitity item){
		List<String> mDatas = new ArrayList<String>();
		mDatas.add("1");
		mDatas.add("2");
		mDatas.add("3");
		BaseAdapter baseAdapter = new OrderDetailGoodsAdapter(context, item.getBrandgoods(), R.layout.zxdhh2_layout_item_goods);
		lvGoods.setAdapter(baseAdapter);
	}
	/**
	 * Binds one goods line inside a brand: image, name, discount price, spec, and the hands × hand
	 * size = pieces breakdown.
	 */
	class OrderDetailGoodsAdapter extends BaseCommonAdapter<SOrderDetailEnitity>{
		public OrderDetailGoodsAdapter(Context context, List<SOrderDetailEnitity> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			mImageLoader = ImageLoader.getInstance();
			disOptions = DisplayImageOptionsFactory.getInstance();
		}

		@Override
		public void convert(ViewHolder helper, SOrderDetailEnitity item) {
			ImageView imvDefault = helper.getView(R.id.imvDefault);
			// Whether to load is decided by the image id list being non-empty, while the URL
			// loaded comes from getGoodsImage. With no ids, the local placeholder is shown.
			if(item.getImageIds() != null && item.getImageIds().size() > 0){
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
			// All three numbers come straight from the item and are not computed here. For
			// example, svNumber 3, handsize 10 and goNum 30 give "3手x10=30件".
			tvAmount.setText(item.getSvNumber()+ "手x"+item.getHandsize()+ "="+item.getGoNum()+"件");
		}
		
	}
}
