/*
 * Lists purchase goods for picking by reusing the sale order row layout and filling its fields
 * with goods data. Each row shows the goods name, a specification line, a style code line, the
 * first picture or a default image, and an orange "selected" label that is visible only when the
 * goods are selected. The adapter only reads the selection flag; nothing in it changes the
 * selection.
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
import com.draratra.eshangle.data.enitity.PurchaseGoodsListEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class SelectPurchaseGoodsAdapter extends BaseAdapter {

	private List<PurchaseGoodsListEnitity> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;

	public SelectPurchaseGoodsAdapter(List<PurchaseGoodsListEnitity> data) {
		this.mDataList = data;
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
		return mDataList == null ? null 
				: mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_order, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		final PurchaseGoodsListEnitity bean = mDataList.get(position);
		// The sale order price field has no counterpart here, so it is always hidden.
		hold.tvSumPrice.setVisibility(View.GONE);
		// The date field carries the specification and the order code field carries the style
		// code, each behind a Chinese label.
		hold.tvDate.setText("规格："+bean.getGoodsSvName());
		hold.tvOrderCode.setText("款号："+bean.getGoCode());
		hold.tvClientName.setText(bean.getGoName());
		// The label text and color are the same for every row; only its visibility follows the
		// selection, and INVISIBLE keeps its space in the row.
		hold.tvAmount.setText("已选择");
		hold.tvAmount.setTextColor(mContext.getResources().getColor(R.color.common_orange));
		if (bean.isSelect()) {
			hold.tvAmount.setVisibility(View.VISIBLE);
		} else {
			hold.tvAmount.setVisibility(View.INVISIBLE);
		}
		// Only the first image id is used, appended to the picture base URL. With no ids or a null
		// list, the default drawable is set, which also replaces a picture left in a recycled
		// view.
		if (bean.getImageIds() != null && bean.getImageIds().size() > 0) {
			mImageLoader.displayImage(Config.PICTURE_URL+bean.getImageIds().get(0), hold.ivStatus,mDisplayImageOptions);
		} else {
			hold.ivStatus.setImageResource(R.drawable.ic_default_loading);
		}
		return convertView;
	}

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
