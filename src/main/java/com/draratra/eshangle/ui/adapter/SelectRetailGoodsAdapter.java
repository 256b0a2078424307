/*
 * Binds retail goods entities to selectable rows that have an expandable info area, a quantity
 * input and an editable price. getView fills each row from its entity and attaches fresh listeners
 * for that position. Menu clicks, quantity changes and price edits are all forwarded, with the row
 * position, to an optional ISelectRetailGoodsListener. The adapter never writes to the entities,
 * so the listener must update the list and refresh the view for changes to appear.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.listener.ISelectRetailGoodsListener;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.StringUtil;

import java.util.List;

public class SelectRetailGoodsAdapter extends BaseAdapter{

	private Context mContext;
	private List<SelectRetailGoodsEnitity> mDataList;
	private LayoutInflater mLayoutInflater;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Optional; every callback checks it for null first, so with no listener set the user's
	 * actions are simply dropped.
	 */
	private ISelectRetailGoodsListener mISelectRetailGoodsListener;

	public void setISelectRetailGoodsListener(ISelectRetailGoodsListener iSelectRetailGoodsListener) {
		mISelectRetailGoodsListener = iSelectRetailGoodsListener;
	}

	public SelectRetailGoodsAdapter(List<SelectRetailGoodsEnitity> data) {
		mDataList = data;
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
		ViewHold hold = null;
		// A new row gets a ViewHold as its tag; a recycled row reuses it, including the price
		// watcher left by its previous bind.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_select_retail_goods, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		SelectRetailGoodsEnitity bean = mDataList.get(position);
		if(bean.getImageIds() != null && bean.getImageIds().size() > 0){
			// ImageLoaderUtil builds a URL for a 100 by 100 image from the first image id; without
			// image ids the placeholder is set, so a recycled row never shows stale art.
			String url = ImageLoaderUtil.buildUrl(bean.getImageIds().get(0), 100, 100);
			mImageLoader.displayImage(url, hold.ivGoods, mDisplayImageOptions);
		}else{
			hold.ivGoods.setImageResource(R.drawable.ic_default_loading);
		}
		hold.tvGoodsName.setText(bean.getGoName());
		hold.tvStyleName.setText(mContext.getString(R.string.common_sale_style_name) + bean.getGoCode());
		hold.tvStandard.setText(mContext.getString(R.string.common_sale_standard) + bean.getColor()  + " " + bean.getSize());
		hold.tvStorageNum.setText(mContext.getString(R.string.common_sale_stock) + bean.getInNumber());
		// The stock text is built but then hidden, so inNumber never shows.
		hold.tvStorageNum.setVisibility(View.GONE);
		// A select number of 0 is displayed as 1, so an unselected goods item shows a quantity of
		// 1 rather than 0.
		hold.niNumber.setNumber(bean.getSelectNumber() == 0 ? 1 : bean.getSelectNumber());
		// The watcher from this row's previous bind must come off before setText below; otherwise
		// setting the new price would report a price change for the position the recycled row
		// showed before. It is null on the first bind of a new holder.
		if(hold.priceWatcher != null){
			hold.etPrice.removeTextChangedListener(hold.priceWatcher);
		}
		// An explicit discount price wins; otherwise the shown price is market price times
		// discount, e.g. 200 × 0.8 gives "160.00".
		if(bean.getDiscountPrice() != null){
			hold.etPrice.setText(String.format("%.2f", bean.getDiscountPrice()));
		}else{
			hold.etPrice.setText(String.format("%.2f", bean.getMarketPrice() * bean.getGoodsDiscount()));
		}
		hold.tvDiscount.setText(mContext.getString(R.string.common_select_goods_discount) + String.format("%.2f", bean.getGoodsDiscount()));
		
		// The info area with price and quantity inputs shows only for selected goods; the choose
		// marker's background mirrors the same state.
		if(bean.isSelect()){
			hold.rlInfo.setVisibility(View.VISIBLE);
			hold.viewChoose.setBackgroundResource(R.drawable.ic_select_goods_check);
		}else{
			hold.rlInfo.setVisibility(View.GONE);
			hold.viewChoose.setBackgroundResource(R.drawable.ic_select_goods_normal);
		}
		
		// Listeners are replaced on every bind, so each one captures the position this row now
		// shows, not the one it had before recycling.
		convertView.findViewById(R.id.rl_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mISelectRetailGoodsListener != null){
					mISelectRetailGoodsListener.adapterClick(v.getId(), position);
				}
			}
		});
		// Any number below the NumberInput's minimum is reported as 0 instead of itself; other
		// values pass through unchanged.
		hold.niNumber.setINumberChangeListener(new INumberChangeListener() {
			@Override
			public void onNumberChanged(int number, LinearLayout llInputNumber) {
				NumberInput ni = (NumberInput) llInputNumber;
				if(number < ni.getMinNumber()){
					number = 0;
				}
				if(mISelectRetailGoodsListener != null){
					mISelectRetailGoodsListener.numberChange(number, position);
				}
			}
		});
		// Kept in the holder so the next bind of this row can remove it before changing the text.
		hold.priceWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field reports a price of 0. Text that does not parse as a double is not
				// reported.
				String discount = s.toString();
				double dis = 0;
				if(StringUtil.isEmpty(discount)){
					dis = 0;
				}else{
					try {
						dis = Double.parseDouble(discount);
					} catch (NumberFormatException e) {
						return;
					}
				}
				if(mISelectRetailGoodsListener != null){
					mISelectRetailGoodsListener.priceChange(dis, position);
				}
			}
		};
		// Added only after the text is set above, so the programmatic fill does not fire a price
		// change; only later edits do.
		hold.etPrice.addTextChangedListener(hold.priceWatcher);

		return convertView;
	}

	/**
	 * Caches a row's child views; priceWatcher is not a view and is set in getView, starting null.
	 */
	class ViewHold {
		public ImageView ivGoods;
		public View viewChoose;
		public TextView tvDiscount;
		public TextView tvGoodsName;
		public TextView tvStyleName;
		public TextView tvStandard;
		public RelativeLayout rlInfo;
		public EditText etPrice;
		public TextView tvStorageNum;
		public NumberInput niNumber;
		public TextWatcher priceWatcher;

		public ViewHold(View view) {
			ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
			viewChoose = view.findViewById(R.id.view_choose);
			tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
			tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
			tvStyleName = (TextView) view.findViewById(R.id.tv_style_name);
			tvStandard = (TextView) view.findViewById(R.id.tv_standard);
			rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info);
			tvStorageNum = (TextView) view.findViewById(R.id.tv_storage_num);
			niNumber = (NumberInput) view.findViewById(R.id.ni_number);
			etPrice = (EditText) view.findViewById(R.id.et_price);
		}
	}
}
