/*
 * Binds goods records to rows of an inbound/outbound query, showing the first image, name, style
 * code, color and size, and the outbound and inbound quantities. queryType, given at construction
 * and changeable through setQueryType, decides at bind time which quantity fields a row shows: 1
 * keeps only outbound, 2 only inbound, and any other value both. Child views are cached in a
 * ViewHold kept as the row tag, so recycled rows skip the lookups.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsStockEnitity;
import com.draratra.eshangle.data.enitity.StockSearchSizeEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 出入库查询
 */
public class GoodsStockSearchModifyAdapter extends BaseAdapter
{

	private List<GoodsStockEnitity> mDataList;
	
	/**
	 * Starts at 0, which falls into the default branch and shows both quantity fields.
	 */
	private int queryType = 0;

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mDisplayImageOptions;

	public GoodsStockSearchModifyAdapter(List<GoodsStockEnitity> data, int queryType)
	{
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
		this.queryType = queryType;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so no rows are requested.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position is the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHold viewHold = null;
		// Only new rows are inflated; recycled ones reuse the ViewHold from their tag.
		if (convertView == null)
		{
			convertView = mLayoutInflater.inflate(R.layout.item_goods_outin_stock_search_modify,
					null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		}
		else
		{
			viewHold = (ViewHold) convertView.getTag();
		}
		GoodsStockEnitity bean = mDataList.get(position);

		// Only the first image id is shown, appended to Config.PICTURE_URL. Otherwise the
		// placeholder is set so a recycled row does not keep an old picture.
		if (bean.getImageIds() != null && bean.getImageIds().size() > 0)
		{
			mImageLoader.displayImage(Config.PICTURE_URL + bean.getImageIds().get(0),
					viewHold.ivGoods, mDisplayImageOptions);
		}
		else
		{
			viewHold.ivGoods.setImageResource(R.drawable.ic_default_loading);
		}

		viewHold.tv_name.setText("名称：" + bean.getGoName());// 商品名称

		viewHold.tv_code.setText("款号：" + bean.getGoCode());// 编号

		// Color and size are joined by one space, e.g. color Red and size L give "Red L" after the
		// label.
		viewHold.tv_standard.setText("规格：" + bean.getColorSvName() + " " + bean.getSizeSvName());// 规格
		// Every branch sets both visibilities, because a recycled row may still hold the state of
		// an earlier bind; e.g. after a switch from type 1 to type 2, tvInAmount must be shown
		// again.
		switch (queryType)
		{
		case 1:
			viewHold.tvInAmount.setVisibility(View.GONE);
			viewHold.tvOutAmount.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewHold.tvOutAmount.setVisibility(View.GONE);
			viewHold.tvInAmount.setVisibility(View.VISIBLE);
			break;
		default:
			viewHold.tvOutAmount.setVisibility(View.VISIBLE);
			viewHold.tvInAmount.setVisibility(View.VISIBLE);
			break;
		}
		// Both texts are filled even when one view is hidden, so rows are complete whichever
		// fields queryType leaves visible.
		viewHold.tvOutAmount.setText("出库数量：" + bean.getOutNumber());
		viewHold.tvInAmount.setText("入库数量：" + bean.getInNumber());

		return convertView;
	}
	
	/**
	 * Only updates the field; rows already on screen keep their current layout until getView binds
	 * them again.
	 */
	public void setQueryType(int queryType){
		this.queryType = queryType;
	}

	/**
	 * Holds a row's views; tv_code is the view with id tv_style, which receives the style code.
	 */
	class ViewHold
	{
		public ImageView ivGoods;

		public TextView tv_name;

		public TextView tv_code;

		public TextView tv_standard;

		public TextView tvOutAmount;

		public TextView tvInAmount;

		public TextView tvTime;

		// 商品列表容器
		LinearLayout mLlGoodsList;

		public ViewHold(View view)
		{
			ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_code = (TextView) view.findViewById(R.id.tv_style);
			tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			tvOutAmount = (TextView) view.findViewById(R.id.tv_out_num);
			tvInAmount = (TextView) view.findViewById(R.id.tv_in_num);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			mLlGoodsList = (LinearLayout) view.findViewById(R.id.ll_goods_list);
		}

		// 添加子项
		private void addChildItem(StockSearchSizeEnitity enitity)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);

			View view = layoutInflater.inflate(
					R.layout.item_goods_outin_stock_search_detail_child_item, null);

			TextView tv1 = (TextView) view.findViewById(R.id.tv_out_sum);

			TextView tv2 = (TextView) view.findViewById(R.id.tv_in_sum);

			TextView tv3 = (TextView) view.findViewById(R.id.tv_outinstock_time);

			TextView tv4 = (TextView) view.findViewById(R.id.tv_order_num);

			mLlGoodsList.addView(view);

			View split = new View(mContext);
			split.setBackgroundColor(mContext.getResources().getColor(R.color.common_splitline));
			mLlGoodsList.addView(split, splitParam);
		}

		// 添加底部
		private void addBottomItem(StockSearchSizeEnitity enitity)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);

			View view = layoutInflater.inflate(
					R.layout.item_goods_outin_stock_search_detail_child_bottom, null);

			TextView tv1 = (TextView) view.findViewById(R.id.tv_out_title);
			TextView tv2 = (TextView) view.findViewById(R.id.tv_out_value);
			TextView tv3 = (TextView) view.findViewById(R.id.tv_in_title);
			TextView tv4 = (TextView) view.findViewById(R.id.tv_in_value);

			mLlGoodsList.addView(view);

			View split = new View(mContext);
			split.setBackgroundColor(mContext.getResources().getColor(R.color.common_splitline));
			mLlGoodsList.addView(split, splitParam);
		}
	}
}
