/*
 * Shows goods available for an opening-stock inbound order, reusing the item_sale_order row layout
 * with its fields put to other uses. The order-code field shows the goods code, the client-name
 * field the goods name and the date field the spec. The amount field becomes an orange 已选择 marker
 * shown only for selected goods, and the price field is hidden. Images load through the shared
 * ImageLoader with options from DisplayImageOptionsFactory.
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
import com.draratra.eshangle.data.enitity.SelectBeginPeriodInStockGoodsEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 期初入库单商品列表
 * 
 */
public class SelectBeginPeriodInStockGoodsAdapter extends BaseAdapter {

	private List<SelectBeginPeriodInStockGoodsEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;

	public SelectBeginPeriodInStockGoodsAdapter(
			List<SelectBeginPeriodInStockGoodsEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);

		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();

	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so getView is never asked for a row of a null list.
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

		// 初始化控件
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_order,
					null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		SelectBeginPeriodInStockGoodsEnitity bean = mDataList.get(position);
		// Hidden on every bind, since this list has no price to show.
		hold.tvSumPrice.setVisibility(View.GONE);
		hold.tvDate.setText("规格：" + bean.getGoodsSpecStr());
		hold.tvOrderCode.setText("款号：" + bean.getGoCode());
		hold.tvClientName.setText(bean.getGoName());
		hold.tvAmount.setText("已选择");
		hold.tvAmount.setTextColor(mContext.getResources().getColor(
				R.color.common_orange));
		
		// Visibility is set on both paths, so a recycled row never keeps the marker of an item it
		// showed before. INVISIBLE keeps the row the same shape whether or not the item is
		// selected.
		if(bean.isSelect()){
			hold.tvAmount.setVisibility(View.VISIBLE);
			
		}else{
			hold.tvAmount.setVisibility(View.INVISIBLE);
		}

		// 加载商品图片
		if (bean.getImageIds() != null && bean.getImageIds().size() > 0) {
			// Only the first image id is loaded, prefixed with Config.PICTURE_URL. With no ids,
			// the default placeholder replaces whatever picture the recycled row held.
			mImageLoader.displayImage(Config.PICTURE_URL
					+ bean.getImageIds().get(0), hold.ivStatus,
					mDisplayImageOptions);
		} else {
			hold.ivStatus.setImageResource(R.drawable.ic_default_loading);
		}

		return convertView;
	}

	class ViewHold {
		public ImageView ivStatus;// 商品图片
		public TextView tvOrderCode;// 商品款号
		public TextView tvClientName;// 商品名称
		public TextView tvSumPrice;// 金额
		public TextView tvDate;// 商品规格
		public TextView tvAmount;// 已选择标记

		public ViewHold(View view) {
			ivStatus = (ImageView) view.findViewById(R.id.iv_status);
			tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
			tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
			tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
			tvDate = (TextView) view.findViewById(R.id.tv_date);
			tvAmount = (TextView) view.findViewById(R.id.tv_amount);

		}
	}

}
