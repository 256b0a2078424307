/*
 * Shows the goods lines of a purchase return for stock-out and lets the user enter how many of
 * each to send out this time. getView fills each recycled row from a
 * PurchaseReturnOutStockGoodsDetailEnitity and works out the remaining count from the line's
 * numbers. It then binds a NumberInput whose change listener writes accepted values back into the
 * same list item. The constructor keeps the caller's list rather than a copy, so the caller reads
 * the entered counts from its own list afterwards.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseReturnOutStockGoodsDetailEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class PurchaseReturnOutStockDetailAdapter extends BaseAdapter {
	private List<PurchaseReturnOutStockGoodsDetailEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public PurchaseReturnOutStockDetailAdapter(List<PurchaseReturnOutStockGoodsDetailEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		// The image loader is the library's process-wide singleton and must be initialised before
		// the first row is shown.
		mOptions = DisplayImageOptionsFactory.getInstance();
	}

	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold vh;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_out_stock, null);
			vh = new ViewHold(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		final PurchaseReturnOutStockGoodsDetailEnitity data = mDataList.get(position);
		// When the line has images, the first image id is appended to Config.PICTURE_URL and
		// loaded. Without images the default drawable is set, so a recycled row never keeps an
		// earlier item's picture.
		if (data.getImageIds() != null && data.getImageIds().size() > 0) {
			mImageLoader.displayImage(Config.PICTURE_URL + data.getImageIds().get(0), vh.ivGoods);
		} else {
			vh.ivGoods.setImageResource(R.drawable.ic_default_loading);
		}
		// The remaining count is svNumber minus outNumber, e.g. 10 - 3 = 7. The label clamps a
		// negative result to 0, so 5 - 8 shows 0, while the listener below compares against the
		// unclamped value.
		final int outStock = data.getSvNumber() - data.getOutNumber();
		vh.tv_stock.setText("库存:" + data.getStock());
		vh.tv_name.setText(data.getGoName());
		vh.tv_left_number.setText("剩余未出库数：" + (outStock < 0 ? 0 : outStock));
		vh.tv_style_name.setText("款号：" + data.getGoCode());
		vh.tv_standard.setText("规格：" + data.getGoodsSvName());
		// A null ThisInStockNumber starts the input at 0; a non-numeric string makes
		// Integer.parseInt throw NumberFormatException.
		vh.ni_number.setNumber(Integer.parseInt(data.getThisInStockNumber() == null ? "0" : data.getThisInStockNumber()));
		vh.ni_number.setMinNumber(0);
		vh.tvInputTitle.setText("本次出库：");
		// A fresh listener is set on each bind so it captures this row's position and remaining
		// count. An entry above the remaining count, e.g. 9 when 7 remain, shows a toast and sets
		// the input back to 7. Any other value is stored as a string on the list item, so 4
		// becomes "4". The cast relies on the layout passed to the callback being the NumberInput
		// itself.
		vh.ni_number.setINumberChangeListener(new INumberChangeListener() {
			@Override
			public void onNumberChanged(int number , LinearLayout llInputNumber) {
				if (number > outStock) {
					Toast.makeText(mContext, "出库数不能大于剩余未出库数！", Toast.LENGTH_SHORT).show();
					((NumberInput) llInputNumber).setNumber(outStock);
				} else {
					mDataList.get(position).setThisInStockNumber(String.valueOf(number));
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's goods image, number input and text views, including the title label beside
	 * the input.
	 */
	class ViewHold {
		public ImageView ivGoods;
		public NumberInput ni_number;
		public TextView tv_stock;
		public TextView tv_name;
		public TextView tv_left_number;
		public TextView tv_style_name;
		public TextView tv_standard;
		public TextView tvInputTitle;


		public ViewHold(View view) {
			ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
			ni_number = (NumberInput) view.findViewById(R.id.ni_number);
			tv_stock = (TextView) view.findViewById(R.id.tv_stock);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_left_number = (TextView) view.findViewById(R.id.tv_left_number);
			tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			tvInputTitle = (TextView) view.findViewById(R.id.tvInputTitle);
		}
	}

}
