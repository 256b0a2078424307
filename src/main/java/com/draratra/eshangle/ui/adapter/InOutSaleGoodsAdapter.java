/*
 * Binds goods to rows of a goods management list, each row offering edit, shelve or unshelve, and
 * delete actions. getView fills the image, name, style code, spec and two prices, then adjusts the
 * actions: goods whose own value is "1" get a custom price action, a disabled grey delete and a
 * visible authorize icon. Each action click passes the clicked view's id and the row position to
 * the IAdapterClickListener set through setIAdapterClickListener, so the caller tells the actions
 * apart by view id. iGoodsType, fixed at construction, only chooses the wording of the shelve
 * button.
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
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

import java.util.List;

/**
 * 出售商品
 */
public class InOutSaleGoodsAdapter extends BaseAdapter {

	private List<GoodsEnitity> mDataList;

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;

	// 商品状态，为 1 时提供下架操作，否则提供上架操作
	private int iGoodsType;

	/**
	 * May stay null, in which case the action clicks do nothing.
	 */
	private IAdapterClickListener mIAdapterClickListener;

	public void setIAdapterClickListener(IAdapterClickListener aListener) {
		mIAdapterClickListener = aListener;
	}

	public InOutSaleGoodsAdapter(List<GoodsEnitity> data, int iGoodsType) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();

		this.iGoodsType = iGoodsType;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		ViewHold viewHold = null;
		// Inflates only when no recycled row is offered; otherwise the cached ViewHold is reused.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_in_sale_goods,
					null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		GoodsEnitity bean = mDataList.get(position);

		// Shows only the first image, with its address built by ImageLoaderUtil.buildUrl using the
		// arguments 100 and 100.
		if (bean.getImageIds() != null && bean.getImageIds().size() > 0) {
			mImageLoader
					.displayImage(
							ImageLoaderUtil.buildUrl(bean.getImageIds().get(0),
									100, 100), viewHold.mIvGoods, mOptions);
		} else {
			mImageLoader.displayImage("", viewHold.mIvGoods, mOptions);
		}

		// Each branch sets the text, enabled state, color and icon visibility, so a recycled row
		// never keeps the other branch's state. A null own falls into the else branch.
		if (bean.getOwn() != null && bean.getOwn().equals("1")) {
			// 自定价格
			viewHold.tv_edit_goods.setText("自定价格");
			viewHold.tv_delGoods.setEnabled(false);
			viewHold.tv_delGoods.setTextColor(mContext.getResources().getColor(R.color.light_gray));
			viewHold.imvAuthorize.setVisibility(View.VISIBLE);
		} else {
			viewHold.tv_edit_goods.setText("编辑商品");
			viewHold.tv_delGoods.setEnabled(true);
			viewHold.tv_delGoods.setTextColor(mContext.getResources().getColor(R.color.common_black));
			viewHold.imvAuthorize.setVisibility(View.INVISIBLE);
		}
		// A value of 1 gives the take-off-shelf wording and any other value the put-on-shelf
		// wording; the click is reported the same way in both cases.
		if (iGoodsType == 1) {
			viewHold.tv_soldout.setText("设为下架");
		} else {
			viewHold.tv_soldout.setText("设为上架");
		}

		viewHold.tv_goods_name.setText(bean.getName());// 商品名称

		viewHold.tv_style_name.setText("款　号：" + bean.getCode());// 编号

		viewHold.tv_standard.setText("规　格："+bean.getColorSvName()+" "+bean.getSizeSvName());// 规格
		
		// Two decimals, e.g. a cost of 12.5 shows as 12.50.
		viewHold.tv_present.setText("成本价：" + String.format("%.2f", bean.getCostPrice()));// 成本价

		viewHold.tv_price.setText("吊牌价：" + String.format("%.2f", bean.getMarketPrice()));// 价格
		// 编辑商品
		viewHold.tv_edit_goods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the view id and row position; the three actions differ only by the id of
				// the view clicked.
				if (null != mIAdapterClickListener)
					mIAdapterClickListener.adapterClick(arg0.getId(), position);

			}
		});
		// 上架/下架
		viewHold.tv_soldout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (null != mIAdapterClickListener)
					mIAdapterClickListener.adapterClick(arg0.getId(), position);

			}
		});
		// 删除商品
		viewHold.tv_delGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (null != mIAdapterClickListener)
					mIAdapterClickListener.adapterClick(arg0.getId(), position);

			}
		});
		return convertView;

	}

	/**
	 * Caches a row's views; tv_soldout is the view with id tv_sold_out and tv_delGoods the one
	 * with id tv_del_goods.
	 */
	class ViewHold {
		public ImageView mIvGoods;

		public TextView tv_edit_goods;

		public TextView tv_soldout;

		public TextView tv_delGoods;

		public TextView tv_goods_name;

		public TextView tv_style_name;

		public TextView tv_standard;

		public TextView tv_present;

		public TextView tv_price;
		
		public ImageView imvAuthorize;
	

		public ViewHold(View view) {
			tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
			tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			tv_present = (TextView) view.findViewById(R.id.tv_present);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			mIvGoods = (ImageView) view.findViewById(R.id.iv_goods);
			tv_edit_goods = (TextView) view.findViewById(R.id.tv_edit_goods);
			tv_soldout = (TextView) view.findViewById(R.id.tv_sold_out);
			tv_delGoods = (TextView) view.findViewById(R.id.tv_del_goods);
			imvAuthorize = (ImageView) view.findViewById(R.id.imvAuthorize);
		}
	}
}
