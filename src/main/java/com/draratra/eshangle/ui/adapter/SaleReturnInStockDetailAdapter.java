/*
 * Lists the goods on a sale-return inbound order and lets the user enter how many of each to take
 * in this time. Each row shows the goods image, name, code, spec and quantity already received. It
 * also shows the remainder, computed as the returned number minus the received number. A
 * NumberInput holds this time's quantity, and its change listener writes accepted values back into
 * the row's entity as text, so the caller reads the entered quantities from the same list it
 * passed in. Entries above the remainder are refused with a toast and reset.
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
import com.draratra.eshangle.data.enitity.SaleReturnInstockDetailEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 销售退货入库商品
 * 
 */
public class SaleReturnInStockDetailAdapter extends BaseAdapter {
	private List<SaleReturnInstockDetailEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public SaleReturnInStockDetailAdapter(List<SaleReturnInstockDetailEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHold hold = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_out_stock, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		final SaleReturnInstockDetailEnitity bean = mDataList.get(position);
		
		//加载商品图片
		if(bean.getImageIds()!=null&&bean.getImageIds().size()>0){
			// Only the first image id is shown. A null or empty id list shows the default
			// placeholder, so a recycled row does not keep another item's picture.
			mImageLoader.displayImage(Config.PICTURE_URL+bean.getImageIds().get(0),
					hold.ivGoods);
		}else{
			hold.ivGoods.setImageResource(R.drawable.ic_default_loading);
		}
		
		
		//剩余未入库数量
		// 此单退货数-已入库数
		final int outStock = (bean.getSvNumber() == null ? 0 : Integer
				.parseInt(bean.getSvNumber()))
				- (bean.getInNumber() == null ? 0 : Integer.parseInt(bean
						.getInNumber()));
		
		
		// The outStock value above works like this: for svNumber "10" and inNumber "4" it is 6,
		// and a null side counts as 0. Non-numeric text makes Integer.parseInt throw
		// NumberFormatException. With inNumber "12" it is -2, which is shown as 0 but kept
		// negative for the limit check.
		hold.tv_stock.setText("已入库数:" + bean.getInNumber());
		hold.tv_name.setText(bean.getGoName());
		hold.tv_left_number.setText("剩余未入库数："+(outStock<0?0:outStock));
		hold.tv_style_name.setText("款号："+bean.getGoCode());
		hold.tv_standard.setText("规格："+bean.getGoodsSvName());
		
		// A null thisInStockNumber starts the input at 0.
		hold.ni_number.setNumber(bean.getThisInStockNumber()==null?0:Integer
				.parseInt(bean.getThisInStockNumber()));
		hold.ni_number.setMinNumber(0);

		hold.tvInputTitle.setText("本次入库：");

		hold.ni_number.setMinNumber(0);
		// The listener is replaced on each bind, so outStock and position always belong to the row
		// now shown.
		hold.ni_number.setINumberChangeListener(new INumberChangeListener() {

			@Override
			public void onNumberChanged(int number,
					LinearLayout llInputNumber) {
				// 入库数大于剩余未入库数时
				if (number > outStock) {
					// The cast treats the passed layout as the NumberInput itself. Resetting it to
					// outStock leaves the entity's stored value untouched in this branch.
					Toast.makeText(mContext, "入库数不能大于剩余未入库数！",
							Toast.LENGTH_SHORT).show();
					((NumberInput) llInputNumber).setNumber(outStock);
				} else {
					
					// Written through mDataList rather than bean, but both name the same entry for
					// this position; 3 is stored as "3".
					mDataList.get(position).setThisInStockNumber(number+"");
				}
			}
		});

		return convertView;

	}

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
