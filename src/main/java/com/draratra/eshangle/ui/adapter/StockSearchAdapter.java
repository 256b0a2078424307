/*
 * Renders stock search results. Each StockSearchEnitity row gets a product thumbnail loaded
 * through Universal Image Loader and text lines for code, name, colours, size range, two prices
 * and storage. The constructor takes the shared ImageLoader and the options from
 * DisplayImageOptionsFactory. getView reuses recycled rows through a ViewHold tag. It then either
 * starts a load from Config.PICTURE_URL plus the first image id, or cancels any pending load and
 * shows a default drawable. This adapter has no click listener.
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
import com.draratra.eshangle.data.enitity.StockSearchEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class StockSearchAdapter extends BaseAdapter {

	private List<StockSearchEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public StockSearchAdapter(List<StockSearchEnitity> data) {
		this.mDataList = data;
		this.mContext = EshangleApplication.getInstance();
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mImageLoader = ImageLoader.getInstance();
		// One options object is shared by every displayImage call this adapter makes.
		this.mOptions = DisplayImageOptionsFactory.getInstance();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_stock_search,
					null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		StockSearchEnitity bean = mDataList.get(position);
		// Only the first image id is shown, and a null or empty id list takes the else branch.
		if (bean.getImageIds() != null && bean.getImageIds().size() > 0) {
			mImageLoader.displayImage(Config.PICTURE_URL
					+ bean.getImageIds().get(0), hold.ivGoods, mOptions);
		} else {
			// Cancelling matters for recycled rows: a load started for an earlier item could
			// otherwise finish later and put that item's picture into this row.
			mImageLoader.cancelDisplayTask(hold.ivGoods);
			// Clearing the drawable lets the background resource show, since an image set earlier
			// would cover it.
			hold.ivGoods.setImageDrawable(null);
			hold.ivGoods.setBackgroundResource(R.drawable.ic_default_loading);
		}
		StringBuilder colors = new StringBuilder();
		StringBuilder sizes = new StringBuilder();
		// Colour names are joined with "/" and no trailing separator, so A, B, C becomes A/B/C,
		// and an empty list leaves the text empty.
		for (int i = 0; i < bean.getColors().size(); i++) {
			if (i == bean.getColors().size() - 1) {
				colors.append(bean.getColors().get(i).getSvName());
			} else {
				colors.append(bean.getColors().get(i).getSvName() + "/");
			}
		}
		// Sizes show only the first and last entries as a range. One size S gives S, sizes S, M, L
		// give S-L, and no sizes give an empty string.
		if (bean.getSizes().size() > 0) {
			sizes.append(bean.getSizes().get(0).getSvName());
		}
		if (bean.getSizes().size() > 1) {
			sizes.append("-" + bean.getSizes().get(bean.getSizes().size() - 1).getSvName());
		}
		hold.tv_style_name.setText("款号：" + bean.getCode());
		hold.tv_name.setText("名称：" + bean.getName());
		hold.tv_color.setText("颜色：" + colors);
		hold.tv_size.setText("尺码：" + sizes);
		// String.format uses the default locale, so the decimal separator in both prices follows
		// the device setting.
		hold.tv_price.setText("单价：" + String.format("%.2f", bean.getMarketPrice()));
		hold.tv_stock_num.setText("库存：" + bean.getStorage());
		hold.tv_present.setText("成本：" + String.format("%.2f", bean.getCostPrice()));
		return convertView;
	}

	class ViewHold {
		public TextView tv_color, tv_size, tv_name, tv_price, tv_present,
				tv_style_name, tv_stock_num;
		public ImageView ivGoods;

		public ViewHold(View view) {
			ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
			this.tv_name = (TextView) view.findViewById(R.id.tv_name);
			this.tv_color = (TextView) view.findViewById(R.id.tv_color);
			this.tv_size = (TextView) view.findViewById(R.id.tv_size);
			this.tv_price = (TextView) view.findViewById(R.id.tv_price);
			this.tv_present = (TextView) view.findViewById(R.id.tv_present);
			this.tv_style_name = (TextView) view
					.findViewById(R.id.tv_style_name);
			this.tv_stock_num = (TextView) view.findViewById(R.id.tv_stock_num);
		}
	}
}
