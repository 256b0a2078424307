/*
 * Lists the goods lines of one purchase in-stock document and lets the user enter how many of each
 * to receive now. Each row shows the goods image, name, style code, colour and size, the count
 * already received and the count still outstanding. It also holds a NumberInput whose value is
 * written back into the shared list's thisInStockNumber field. Because getView reads that field
 * when it draws a row, an entry survives scrolling, and the caller can read the entered quantities
 * from the list it passed in.
 */
package com.draratra.eshangle.ui.adapter;

import android.annotation.SuppressLint;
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
import com.draratra.eshangle.data.enitity.PurchaseInStockGoodsDetailEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 入库详情
 */
public class PurchaseInStockDetailAdapter extends BaseAdapter {
	private List<PurchaseInStockGoodsDetailEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public PurchaseInStockDetailAdapter(List<PurchaseInStockGoodsDetailEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		// Images load through the shared Universal Image Loader instance, using the display
		// options from DisplayImageOptionsFactory.
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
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
	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and the convertView passed in is not reused; the
		// ViewHolder lint warning for this pattern is suppressed above.
		convertView = mLayoutInflater.inflate(R.layout.item_out_stock, null);
		ViewHold viewHold = new ViewHold(convertView);
		PurchaseInStockGoodsDetailEnitity bean = mDataList.get(position);
		// Only the first image id is shown, appended to Config.PICTURE_URL; a null or empty id
		// list shows the default drawable.
		if (bean.getImageIds() != null && bean.getImageIds().size() > 0) {
			mImageLoader.displayImage(new StringBuilder(Config.PICTURE_URL).append(bean.getImageIds().get(0))
					.toString(), viewHold.ivGoods);
		} else {
			viewHold.ivGoods.setImageResource(R.drawable.ic_default_loading);
		}
		// The remaining count is the ordered number minus the number already received, with a null
		// field counted as 0. For example, number "10" and inNumber "4" give 6. A non-numeric
		// string makes Integer.parseInt throw NumberFormatException.
		final int outStock = Integer.parseInt(bean.getNumber() == null ? "0" : bean.getNumber())
				- Integer.parseInt(bean.getInNumber() == null ? "0" : bean.getInNumber());
		viewHold.tv_stock.setText("已入库数:" + bean.getInNumber());
		viewHold.tv_name.setText(bean.getGoName());
		// A negative remainder, which occurs when more was received than ordered, is shown as 0.
		viewHold.tv_left_number.setText(new StringBuilder("剩余未入库数：").append(outStock < 0 ? 0 : outStock)
				.toString());
		viewHold.tv_style_name.setText("款号：" + bean.getGoCode());
		viewHold.tv_standard.setText("规格：" + bean.getColorSvName() + "  " + bean.getSizeSvName());
		// The input starts from the quantity stored earlier for this line, or from 0 if none is
		// stored.
		viewHold.ni_number.setNumber(Integer.parseInt(bean.getThisInStockNumber() == null ? "0" : bean
				.getThisInStockNumber()));
		viewHold.ni_number.setMinNumber(0);
		viewHold.tvInputTitle.setText("本次入库：");
		viewHold.ni_number.setINumberChangeListener(new INumberChangeListener() {
			@Override
			public void onNumberChanged(int number, LinearLayout llInputNumber) {
				// An entry above the remaining count (outStock, read as 0 when negative) is reset to
				// that count and the list is not
				// updated. With 6 remaining, typing 8 shows the toast and puts 6 back in the
				// input.
				if (number > Math.max(outStock, 0)) {
					Toast.makeText(mContext, "入库数不能大于剩余未入库数！", Toast.LENGTH_SHORT).show();
					((NumberInput) llInputNumber).setNumber(Math.max(outStock, 0));
				} else {
					// The value is stored as a string in the list entry, and the next getView for
					// this position reads it back into the input.
					mDataList.get(position).setThisInStockNumber(new StringBuilder(String.valueOf(number)).toString());
				}
			}
		});
		return convertView;
	}

	class ViewHold {
		public TextView tv_stock;
		public TextView tv_name;
		public TextView tv_left_number;
		public TextView tv_style_name;
		public TextView tv_standard;
		public NumberInput ni_number;
		public TextView tvInputTitle;
		public ImageView ivGoods;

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
