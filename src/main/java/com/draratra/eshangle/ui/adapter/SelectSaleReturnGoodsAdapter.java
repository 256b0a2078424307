/*
 * Binds sale-return goods entities as expandable rows. A selected goods item shows one child row
 * per colour entity, each with a quantity input limited to multiples of the goods' handsize and an
 * editable price. getView rebuilds those child rows on every bind and wires their clicks, quantity
 * and price changes to an optional ISelectWholeGoodsListener, passing the colour's svId and the
 * parent position. Header clicks go to the same listener. The adapter never writes to the
 * entities, so the listener must update them and refresh the list for state such as selection or
 * quantity to show.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.listener.ISelectWholeGoodsListener;
import com.draratra.eshangle.ui.widget.DoubleNumberInput;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.StringUtil;

import java.util.List;

public class SelectSaleReturnGoodsAdapter extends BaseAdapter{

	private Context mContext;
	private List<SaleReturnGoodsListEnitity> mDataList;
	private LayoutInflater mLayoutInflater;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Optional; each callback checks it for null, so without one the user's actions are ignored.
	 */
	private ISelectWholeGoodsListener mISelectWholeGoodsListener;

	public void setISelectWholeGoodsListener(ISelectWholeGoodsListener iSelectWholeGoodsListener) {
		mISelectWholeGoodsListener = iSelectWholeGoodsListener;
	}

	public SelectSaleReturnGoodsAdapter(List<SaleReturnGoodsListEnitity> data) {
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
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_select_whole_sale_goods, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		// Final because the child row listeners created in the loop capture it.
		final SaleReturnGoodsListEnitity bean = mDataList.get(position);

		if(bean.getImageIds() != null && bean.getImageIds().size() > 0){
			String url = Config.PICTURE_URL + bean.getImageIds().get(0);
			mImageLoader.displayImage(url, hold.ivGoods, mDisplayImageOptions);
		}else{
			hold.ivGoods.setImageResource(R.drawable.ic_default_loading);
		}
		hold.tvGoodsName.setText(bean.getGoName());
		hold.tvStyleName.setText(mContext.getString(R.string.common_sale_style_name) + bean.getGoCode());
		// The market price is appended as is after the label and a ¥ sign, so its number
		// formatting is whatever its string form gives.
		hold.tvPrice.setText(mContext.getString(R.string.common_sale_price) + "¥" + bean.getMarketPrice());
		hold.tvStandard.setText(mContext.getString(R.string.common_sale_standard) + bean.getColorSvName() + " " + bean.getSizeSvName());

		// A recycled row still holds child rows from the goods it showed before; clearing them
		// first means the children always match this bind's entity.
		hold.llDetail.removeAllViews();
		// An expanded (selected) goods item gets the normal indicator and a collapsed one gets the
		// pressed one.
		if(bean.isSelect()){
			hold.llDetail.setVisibility(View.VISIBLE);
			hold.ivIndicator.setImageResource(R.drawable.ic_group_indicator_normal);
			// Child views are inflated fresh each time rather than recycled, so each one gets new
			// listeners and no watcher from an earlier bind can linger.
			for(int i = 0; i < bean.getColors().size(); i++){
				View color = mLayoutInflater.inflate(R.layout.layout_select_whole_color, null);
				final SelectWholeGoodsColorEnitity colorEnitity = bean.getColors().get(i);
				ImageView iv_goods = (ImageView) color.findViewById(R.id.iv_goods);
				TextView tv_standard = (TextView) color.findViewById(R.id.tv_standard);
				TextView tv_stock = (TextView) color.findViewById(R.id.tv_stock);
				TextView tv_discount = (TextView) color.findViewById(R.id.tv_discount);
				DoubleNumberInput dni_number = (DoubleNumberInput) color.findViewById(R.id.dni_number);
				EditText et_price = (EditText) color.findViewById(R.id.et_price);
				View view_choose = color.findViewById(R.id.view_choose);
				RelativeLayout rl_menu = (RelativeLayout) color.findViewById(R.id.rl_menu);
				// A child's menu area and check marker follow its own colour entity's selection,
				// independent of the other colours.
				if(colorEnitity.isSelect()){
					rl_menu.setVisibility(View.VISIBLE);
					view_choose.setBackgroundResource(R.drawable.ic_select_goods_check);
				}else{
					rl_menu.setVisibility(View.GONE);
					view_choose.setBackgroundResource(R.drawable.ic_select_goods_normal);
				}
				// The discount shown is goods price divided by market price, e.g. 80 / 100 shows
				// "0.80". It is the same for every colour of one goods item.
				tv_discount.setText(mContext.getString(R.string.common_select_goods_discount) + String.format("%.2f", bean.getGoodsPrice().floatValue() / bean.getMarketPrice().floatValue()));
				// Colour images are loaded from Config.PICTURE_URL plus the colour's svImage, with
				// no check for an empty image like the parent row has.
				mImageLoader.displayImage(Config.PICTURE_URL + colorEnitity.getSvImage(), iv_goods, mDisplayImageOptions);
				// The spec combines the colour's own name with the parent goods' size name.
				tv_standard.setText(mContext.getString(R.string.common_sale_standard) + colorEnitity.getSvName() + " " + bean.getSizeSvName());
				tv_stock.setText("可用组数：" + colorEnitity.getInNumber());
				// The available-count text is built but hidden, so it never shows.
				tv_stock.setVisibility(View.GONE);
				// Handsize is stored as a string and parsed here; it is both the step the quantity
				// must be a multiple of and the default quantity.
				dni_number.setDoubleFactor(Integer.valueOf(bean.getHandsize()));
				// A select number of 0 shows the handsize instead, e.g. handsize "6" shows 6.
				dni_number.setNumber(colorEnitity.getSelectNumber() == 0 ? Integer.valueOf(bean.getHandsize()) : colorEnitity.getSelectNumber());
				// Set before the watcher is attached below, so filling the initial price does not
				// report a price change.
				et_price.setText(String.format("%.2f", colorEnitity.getPriceNumber()));
				// Clicks in the child detail area report the colour svId together with the clicked
				// view's id and the parent position.
				color.findViewById(R.id.rl_detail).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mISelectWholeGoodsListener != null){
							mISelectWholeGoodsListener.childClick(colorEnitity.getSvId(), v.getId(), position);
						}
					}
				});
				et_price.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}

					@Override
					public void afterTextChanged(Editable s) {
						String price = s.toString();
						double dis = 0;
						// An empty field, or text that does not parse as a double, reports 0.
						if(StringUtil.isEmpty(price)){
							dis = 0;
						}else{
							try {
								dis = Double.parseDouble(price);
							} catch (NumberFormatException e) {
								dis = 0;
							}
						}
						if(mISelectWholeGoodsListener != null){
							mISelectWholeGoodsListener.priceChange(colorEnitity.getSvId(), dis, position);
						}
					}
				});
				dni_number.setINumberChangeListener(new INumberChangeListener() {
					@Override
					public void onNumberChanged(int number, LinearLayout llInputNumber) {
						DoubleNumberInput dni = (DoubleNumberInput) llInputNumber;
						// Only multiples of the factor are reported. For example, with a factor of
						// 6, an input of 8 leaves 2, so a message is shown and the input resets to
						// 6. Because 0 % 6 is 0, a quantity of 0 passes through.
						if(number % dni.getDoubleFactor() != 0){
							Toast.makeText(mContext, "输入应为" + dni.getDoubleFactor() + "的倍数", Toast.LENGTH_SHORT).show();
							dni.setNumber(dni.getDoubleFactor());
						}else{
							if(mISelectWholeGoodsListener != null){
								mISelectWholeGoodsListener.numberChange(colorEnitity.getSvId(), number, position);
							}
						}
					}
				});
				// Child rows are stacked in colour-list order inside the detail container.
				hold.llDetail.addView(color);
			}
		}else{
			hold.llDetail.setVisibility(View.GONE);
			hold.ivIndicator.setImageResource(R.drawable.ic_group_indicator_press);
		}

		// The header click listener is rebound on every bind so it reports the position this row
		// shows now.
		hold.rl_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mISelectWholeGoodsListener != null){
					mISelectWholeGoodsListener.adapterClick(v.getId(), position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the parent row's views; child rows are looked up by hand in getView because they are
	 * rebuilt on every bind.
	 */
	class ViewHold {
		public RelativeLayout rl_menu;
		public ImageView ivGoods;
		public TextView tvGoodsName;
		public TextView tvStyleName;
		public TextView tvStandard;
		public ImageView ivIndicator;
		public LinearLayout llDetail;
		public TextView tvPrice;

		public ViewHold(View view) {
			rl_menu = (RelativeLayout) view.findViewById(R.id.rl_menu);
			ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
			ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
			tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
			tvStyleName = (TextView) view.findViewById(R.id.tv_style_name);
			tvStandard = (TextView) view.findViewById(R.id.tv_standard);
			tvPrice = (TextView) view.findViewById(R.id.tv_price);
			llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
			// The layout's llPrice block is hidden once per inflated row, and because nothing
			// shows it again, it stays hidden when the row is recycled.
			view.findViewById(R.id.llPrice).setVisibility(View.GONE);
		}
	}
}
