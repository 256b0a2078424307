/*
 * Lists sale outbound-stock detail lines, each with a picture, stock count, name, style code,
 * colour and size, and a number input for how many units go out this time. The remaining count
 * (sales minus units already out) caps the input. A change within the cap is written back into the
 * bean's this-out-stock field, so the data list itself holds the user's entries when the caller
 * reads it back. Context, inflater, image loader and display options all come from app-wide
 * singletons, so the constructor needs only the list.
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
import com.draratra.eshangle.data.enitity.SaleOutStockDetailEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 *
 * <br>类描述:  分销：创建分销单 --》出库
 * <br>功能详细描述: 
 *
 */
public class OutStockAdapter extends BaseAdapter {

	private List<SaleOutStockDetailEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public OutStockAdapter(List<SaleOutStockDetailEnitity> data) {
		mDataList = data;

		// The application context is used for inflation and toasts, so the adapter keeps no
		// reference to an activity.
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getView still reads mDataList directly, so it relies on
		// getCount returning 0 to avoid being called.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);//返回为bean
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row's
		// NumberInput and its listener are built fresh for this position.
		convertView = mLayoutInflater.inflate(R.layout.item_out_stock, null);//公用一个布局文件
		final ViewHold holder = new ViewHold(convertView);
		SaleOutStockDetailEnitity bean = mDataList.get(position);
		
		// Only the first image path is shown, appended to the picture base URL; a null or empty
		// list passes an empty URI, so the loader shows whatever its options use for an empty URI.
		if(bean.getImgSrc()!=null && !bean.getImgSrc().isEmpty()){//0-主头图
			mImageLoader.displayImage(Config.PICTURE_URL + bean.getImgSrc().get(0), holder.ivGoods);
		}else{//空图片
			mImageLoader.displayImage("", holder.ivGoods);
		}
		// Null strings count as "0", and a non-numeric string throws NumberFormatException. For
		// example, sales "10" and out "3" give 7; sales "2" and out "5" give -3.
		int remainNumber = Integer.parseInt(bean.getSales()==null ? "0" : bean.getSales())-
				Integer.parseInt(bean.getOutNumber()==null ? "0" : bean.getOutNumber());
		
		holder.tv_stock.setText("库存数:" + bean.getStock());
		holder.tv_name.setText(bean.getGoName());
		// The label clamps to zero, so the -3 case above reads as 0 remaining.
		holder.tv_left_number.setText("剩余未出库数："+ (remainNumber < 0 ? 0 : remainNumber));
		holder.tv_style_name.setText("款号：" + bean.getGoCode());
		holder.tv_standard.setText("规格：" + bean.getColor() + "  " + bean.getSize());
		holder.ni_number.setMinNumber(0);
		// The cap is the unclamped remainder, so for sales "10" and out "3" any entry up to 7 is
		// allowed.
		holder.ni_number.setMaxNumber(remainNumber);//上限值为剩余数
		// Restores this row's earlier entry from the bean, so a re-bound row shows the value the
		// user last typed.
		holder.ni_number.setNumber(Integer.parseInt(bean.getThisOutStock()==null ? "0" : bean.getThisOutStock()));
		holder.ni_number.setINumberChangeListener(new INumberChangeListener() {

			@Override
			public void onNumberChanged(int number, LinearLayout llInputNumber) {
				// An entry above the cap shows a toast and resets the input to the cap, and
				// nothing is written to the bean in that branch. An entry of 8 against a cap of 7
				// is reset to 7.
				if (number > ((NumberInput)llInputNumber).getMaxNumber()) {
					Toast.makeText(mContext, "出库数不能大于剩余未出库数！", 0).show();
					((NumberInput)llInputNumber).setNumber(((NumberInput)llInputNumber).getMaxNumber());
					
				} else {
					mDataList.get(position).setThisOutStock(number+"");//本次出库为num
				}
			}
		});

		return convertView;
	}

	class ViewHold{
		public ImageView ivGoods;// 商品图片
		public NumberInput ni_number;//数量
		public TextView tv_stock;// 库存数
		public TextView tv_name;//名称
		public TextView tv_left_number;//剩余未出库数
		public TextView tv_style_name;//款号
		public TextView tv_standard;//规格
		
		public ViewHold(View view){
			ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
			ni_number = (NumberInput) view.findViewById(R.id.ni_number);
			tv_stock = (TextView) view.findViewById(R.id.tv_stock);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_left_number = (TextView) view.findViewById(R.id.tv_left_number);
			tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			tv_standard = (TextView) view.findViewById(R.id.tv_standard);
		}
	}
	
}
