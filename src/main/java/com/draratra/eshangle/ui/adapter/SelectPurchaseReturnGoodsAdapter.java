/*
 * Binds a list of purchase-return goods entities to rows built from the item_sale_order layout,
 * reusing that layout's order fields to show goods data. getView takes the row's entity, fills the
 * text fields, shows a selection marker only for selected entities and loads the first goods image
 * or a placeholder. The adapter only reads the list, so whoever changes selection must update the
 * entities and refresh the list view.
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
import com.draratra.eshangle.data.enitity.PurchaseReturnGoodsListEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class SelectPurchaseReturnGoodsAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Held by reference, not copied; getCount and getItem treat null as an empty list, while
	 * getView reads it directly and needs it to be non-null.
	 */
	private List<PurchaseReturnGoodsListEnitity> mDataList;
	private LayoutInflater mLayoutInflater;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;

	public SelectPurchaseReturnGoodsAdapter(List<PurchaseReturnGoodsListEnitity> data) {
		mDataList = data;
		// The application context supplies the inflater, colours and resources, so this adapter
		// holds no reference to an activity.
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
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
		// A new row caches its child views in a ViewHold stored as the tag, so a recycled row
		// skips the findViewById lookups.
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_order, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		PurchaseReturnGoodsListEnitity bean = mDataList.get(position);
		// The sale-order layout's total-price field has no counterpart here and is hidden on every
		// bind.
		hold.tvSumPrice.setVisibility(View.GONE);
		// The layout's date, order-code and client-name views are reused to show the spec name,
		// the style code and the goods name.
		hold.tvDate.setText("规格：" + bean.getGoodsSvName());
		hold.tvOrderCode.setText("款号：" + bean.getGoCode());
		hold.tvClientName.setText(bean.getGoName());
		// The amount view always holds the same fixed marker text in orange; only its visibility
		// changes. INVISIBLE keeps its space, so selected and unselected rows line up.
		hold.tvAmount.setText("已选择");
		hold.tvAmount.setTextColor(mContext.getResources().getColor(R.color.common_orange));

		if (bean.isSelect()) {
			hold.tvAmount.setVisibility(View.VISIBLE);
		} else {
			hold.tvAmount.setVisibility(View.INVISIBLE);
		}
		
		// The image URL is Config.PICTURE_URL followed by the first image id. Rows without images
		// get the placeholder set explicitly, so a recycled row never keeps the previous goods'
		// picture.
		if(bean.getImageIds() != null && bean.getImageIds().size() > 0){
			String url = Config.PICTURE_URL + bean.getImageIds().get(0);
			mImageLoader.displayImage(url, hold.ivStatus, mDisplayImageOptions);
		}else{
			hold.ivStatus.setImageResource(R.drawable.ic_default_loading);
		}

		return convertView;
	}

	/**
	 * Holds the six child views looked up once per inflated row.
	 */
	class ViewHold {
		public ImageView ivStatus;
		public TextView tvOrderCode;
		public TextView tvClientName;
		public TextView tvSumPrice;
		public TextView tvDate;
		public TextView tvAmount;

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
