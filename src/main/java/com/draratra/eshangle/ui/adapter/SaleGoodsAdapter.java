/*
 * Backs a goods list for sales with one GoodsEnitity per row. Each row is built from
 * item_sale_goods, and its text views and goods image are cached in a ViewHold kept as the row's
 * tag. Every bind loads the goods picture through the shared ImageLoader and then sets the four
 * text lines.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class SaleGoodsAdapter extends BaseAdapter {
	private List<GoodsEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public SaleGoodsAdapter(List<GoodsEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		// The image loader is the library's process-wide singleton and has to be initialised
		// before displayImage is first called, or that call fails.
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
	}

	public int getCount() {
		// A null list counts as empty, so the list view never calls getView for it.
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh;
		// A row is inflated only when there is no recycled view; a recycled view brings its
		// ViewHold in the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_goods, null);
			vh = new ViewHold(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		GoodsEnitity data = mDataList.get(position);
		// When the item has images, the first image id is appended to Config.PICTURE_URL and
		// loaded. With none, an empty address is passed, so the loader cancels any load still
		// pending for this recycled view and replaces the picture it was showing.
		if (data.getImageIds() != null && data.getImageIds().size() > 0) {
			mImageLoader.displayImage(Config.PICTURE_URL + data.getImageIds().get(0), vh.mIvGoods);
		} else {
			mImageLoader.displayImage("",vh.mIvGoods);
		}

		vh.tv_style_name.setText("款号：291929");
		vh.tv_standard.setText("规格：110");
		vh.tv_present.setText("成本：800");
		vh.tv_price.setText("售价：982");

		return convertView;
	}

	/**
	 * Caches one row's four text views and goods image, so each recycled row skips the lookups.
	 */
	class ViewHold {
		public TextView tv_style_name;
		public TextView tv_standard;
		public TextView tv_present;
		public TextView tv_price;
		public ImageView mIvGoods;

		public ViewHold(View view) {
			tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			tv_present = (TextView) view.findViewById(R.id.tv_present);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			mIvGoods = (ImageView) view.findViewById(R.id.iv_goods);
		}
	}

}
