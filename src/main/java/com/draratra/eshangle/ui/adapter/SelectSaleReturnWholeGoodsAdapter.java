/*
 * Shows the sale-return goods as list rows; a selected row expands into one sub-row per colour,
 * each with a group-count input. getView binds each row from a SaleReturnGoodsListEnitity and
 * attaches listeners that pass price edits, count changes and taps to the
 * ISelectWholeGoodsListener. updateColorView builds the colour sub-rows. A price edit recomputes
 * the row's discount from the market price and writes it back into the same entity. It then
 * rebuilds the sub-rows so their discount labels match. Red frames mark a price that is zero or
 * above market price, and a count that is not a multiple of the handsize.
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
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.listener.ISelectWholeGoodsListener;
import com.draratra.eshangle.ui.widget.DoubleNumberInput;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.StringUtil;

import java.util.List;

/**
 *		批发退货选择商品
 */
public class SelectSaleReturnWholeGoodsAdapter extends BaseAdapter
{
	/**
	 * The list is used in place, not copied; the row price watcher writes the new discount back
	 * into these entities through setDiscount.
	 */
	private List<SaleReturnGoodsListEnitity> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * May stay null; then no callbacks fire and a price edit only recolours the frame, without
	 * recomputing the discount or rebuilding the colour rows.
	 */
	private ISelectWholeGoodsListener mISelectWholeGoodsListener;

	// 适配器点击事件接口暴露
	public void setISelectWholeGoodsListener(
			ISelectWholeGoodsListener iSelectWholeGoodsListener)
	{
		mISelectWholeGoodsListener = iSelectWholeGoodsListener;
	}

	/**
	 * Inflation and string lookups use the application context. Images go through the ImageLoader
	 * singleton with the shared options from DisplayImageOptionsFactory.
	 */
	public SelectSaleReturnWholeGoodsAdapter(List<SaleReturnGoodsListEnitity> data)
	{
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
	}

	@Override
	public int getCount()
	{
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
		return position;
	}

	/**
	 * Every call inflates a new row view and a new ViewHold. Watchers and click listeners from an
	 * earlier binding are therefore never carried over to this row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		convertView = mLayoutInflater.inflate(
				R.layout.item_select_whole_sale_goods_modify, null);
		final ViewHold hold = new ViewHold(convertView);

		final SaleReturnGoodsListEnitity bean = mDataList.get(position);
		// 图片显示
		if (bean.getImageIds() != null && bean.getImageIds().size() > 0)
		{
			// Only the first image id is shown, requested at 100 by 100 through
			// ImageLoaderUtil.buildUrl.
			mImageLoader.displayImage(
					ImageLoaderUtil.buildUrl(bean.getImageIds().get(0), 100,
							100), hold.ivGoods, mDisplayImageOptions);
		}
		else
		{
			hold.ivGoods.setImageResource(R.drawable.ic_default_loading);
		}

		// 文字显示
		hold.tvGoodsName.setText(bean.getGoName());
		hold.tvStyleName.setText(mContext.getString(R.string.common_sale_style_name) + bean.getGoCode());
		hold.tvPrice.setText(mContext.getString(R.string.common_sale_price)+ "¥" + String.format("%.2f", bean.getMarketPrice()));
		hold.tvStandard.setText(mContext.getString(R.string.common_sale_standard) + bean.getColorSvName()+ " " + bean.getSizeSvName());
		hold.tvDiscount.setText(mContext.getString(R.string.common_select_goods_discount) + String.format("%.2f", bean.getDiscount()));
		// This text is set before the watcher is attached below, so filling the field here does
		// not report a price change.
		hold.edtDiscountPrice.setText(String.format("%.2f", bean.getModifyPrice()));
		
		// A price within 0.000001 of zero, or above the market price, gets the red frame. With a
		// market price of 100, a price of 0 or 120 is framed and 80 is not.
		if((bean.getModifyPrice() > -0.000001 && bean.getModifyPrice() < 0.000001) 
				|| (bean.getModifyPrice() > bean.getMarketPrice().floatValue())) {
			hold.edtDiscountPrice.setBackgroundResource(R.drawable.bg_red_frame);
		} else {
			hold.edtDiscountPrice.setBackgroundResource(R.color.common_background);
		}
		
		// Runs on every edit of the row price and applies the same frame rule to the typed value.
		hold.edtDiscountPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				String price = s.toString();
				
				// Empty or unparsable input counts as 0, which then gets the red frame.
				double dis = 0;
				if(StringUtil.isEmpty(price)) {
					dis = 0;
				} else {
					try {
						dis = Double.parseDouble(price);
					} catch (NumberFormatException e) {
						dis = 0;
					}
				}
				
				if((dis > -0.000001 && dis < 0.000001) || (dis > bean.getMarketPrice().floatValue())) {
					hold.edtDiscountPrice.setBackgroundResource(R.drawable.bg_red_frame);
				} else {
					hold.edtDiscountPrice.setBackgroundResource(R.color.common_background);
				}
				
				// The listener null check also gates the discount update and the rebuild, not only
				// the callback.
				if (mISelectWholeGoodsListener != null)
				{
					hold.tvDiscount.setText(mContext
							.getString(R.string.common_select_goods_discount)
							+ String.format("%.2f",
									(dis / bean.getMarketPrice().floatValue())));
					
					// The discount is the typed price over the market price. Typing 80 with a
					// market price of 100 stores 0.8 and shows "0.80".
					bean.setDiscount(dis / bean.getMarketPrice().floatValue());
					
					// 显示细节 
					hold.llDetail.removeAllViews();
					// The colour sub-rows show the parent's discount, so they are cleared and
					// rebuilt to pick up the new value. This happens whether or not the row is
					// expanded.
					updateColorView(bean, position, hold.llDetail);
					
					// The row is reported by its unique id, while colour rows report their svId,
					// both with the list position.
					mISelectWholeGoodsListener.priceChange(bean.getUnique(), dis, position);
				}
			}
		});

		// 显示细节 
		hold.llDetail.removeAllViews();
		// The selection flag sets both the expansion and the indicator icon. Sub-rows are built
		// only when the row is expanded.
		if (bean.isSelect())
		{
			hold.llDetail.setVisibility(View.VISIBLE);
			hold.ivIndicator.setImageResource(R.drawable.ic_group_indicator_normal);
			updateColorView(bean, position, hold.llDetail);
		}
		else
		{
			hold.llDetail.setVisibility(View.GONE);
			hold.ivIndicator.setImageResource(R.drawable.ic_group_indicator_press);
		}

		// 商品点击事件监听
		hold.rl_menu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mISelectWholeGoodsListener != null)
				{
					// The view id lets the listener tell which clickable view was tapped.
					mISelectWholeGoodsListener.adapterClick(view.getId(), position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Appends one inflated view per entry of bean.getColors() to llDetail. Callers clear llDetail
	 * first, otherwise the sub-rows would be added twice.
	 */
	private void updateColorView(SaleReturnGoodsListEnitity bean,final int position, LinearLayout llDetail)
	{
		for (int i = 0; i < bean.getColors().size(); i++)
		{
			final View color = mLayoutInflater.inflate(R.layout.layout_select_whole_color, null);
			final SelectWholeGoodsColorEnitity colorEnitity = bean.getColors().get(i);

			final ImageView iv_goods = (ImageView) color.findViewById(R.id.iv_goods);
			final TextView tv_standard = (TextView) color.findViewById(R.id.tv_standard);
			final TextView tv_stock = (TextView) color.findViewById(R.id.tv_stock);
			final TextView tv_discount = (TextView) color.findViewById(R.id.tv_discount);
			final DoubleNumberInput dni_number = (DoubleNumberInput) color.findViewById(R.id.dni_number);
			final EditText et_price = (EditText) color.findViewById(R.id.et_price);
			// The price input and money label are made INVISIBLE rather than GONE, so they keep
			// their layout space. The price watcher below is still attached.
			et_price.setVisibility(View.INVISIBLE);
			color.findViewById(R.id.tv_money).setVisibility(View.INVISIBLE);
			View view_choose = color.findViewById(R.id.view_choose);
			final RelativeLayout rl_menu = (RelativeLayout) color.findViewById(R.id.rl_menu);
			
			// Only selected colours show the count menu; the check mark reflects the same flag.
			if(colorEnitity.isSelect()) {
				rl_menu.setVisibility(View.VISIBLE);
				view_choose.setBackgroundResource(R.drawable.ic_select_goods_check);
			} else {
				rl_menu.setVisibility(View.GONE);
				view_choose.setBackgroundResource(R.drawable.ic_select_goods_normal);
			}
			
			// Each colour shows the parent row's discount, not a value of its own.
			tv_discount.setText(mContext.getString(R.string.common_select_goods_discount) + String.format("%.2f",bean.getDiscount()));
			// 规格点击事件监听 
			color.findViewById(R.id.rl_detail).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (mISelectWholeGoodsListener != null)
					{
						mISelectWholeGoodsListener.childClick(colorEnitity.getSvId(), view.getId(),position);
					}
				}
			});
			// 图片显示
			mImageLoader.displayImage(ImageLoaderUtil.buildUrl(colorEnitity.getSvImage(), 100,100),iv_goods, mDisplayImageOptions);

			// 文字显示
			tv_standard.setText(mContext.getString(R.string.common_sale_standard) + colorEnitity.getSvName() + " " + bean.getSizeSvName());
			tv_stock.setText("可用组数：" + colorEnitity.getInNumber());
			tv_stock.setVisibility(View.GONE);
			// The handsize becomes the multiple that the count must follow.
			dni_number.setDoubleFactor(Integer.valueOf(bean.getHandsize()));
			dni_number.setNumber(colorEnitity.getSelectNumber());
			
			// Set before its watcher is added, so this initial text raises no price change.
			et_price.setText(String.format("%.2f", colorEnitity.getPriceNumber()));
			
			et_price.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					String price = s.toString();
					double dis = 0;
					if(StringUtil.isEmpty(price)) {
						dis = 0;
					} else {
						try {
							dis = Double.parseDouble(price);
						} catch (NumberFormatException e) {
							dis = 0;
						}
					}
					if (mISelectWholeGoodsListener != null)
					{
						mISelectWholeGoodsListener.priceChange(colorEnitity.getSvId(), dis, position);
					}
				}
			});
			
			// The red frame marks a count that is not a whole number of hands. With a handsize of
			// 6, a count of 8 leaves 2 and is framed, while 12 is not.
			if (colorEnitity.getSelectNumber() % dni_number.getDoubleFactor() != 0)
			{
				color.setBackgroundResource(R.drawable.bg_red_frame);
			}
			else
			{
				color.setBackgroundDrawable(null);
			}
			
			// 选择组变动事件监听
			dni_number.setINumberChangeListener(new INumberChangeListener()
			{
				@Override
				public void onNumberChanged(int number, LinearLayout llInputNumber)
				{
					// Applies the same multiple check to each new count before reporting it with
					// the colour's svId.
					if (number % dni_number.getDoubleFactor() != 0)
					{
						color.setBackgroundResource(R.drawable.bg_red_frame);
					}
					else
					{
						color.setBackgroundDrawable(null);
					}
					if (mISelectWholeGoodsListener != null)
					{
						mISelectWholeGoodsListener.numberChange(colorEnitity.getSvId(), number, position);
					}
				}
			});
			
			dni_number.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					// The toast appears only when the input loses focus, so the user is not warned
					// on every keystroke.
					if (!hasFocus)
					{
						if (dni_number.getNumber()
								% dni_number.getDoubleFactor() != 0)
						{
							Toast.makeText(
									mContext,
									"输入应为" + dni_number.getDoubleFactor() + "的倍数",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			// The sub-row is added only after all its listeners are set.
			llDetail.addView(color);
		}
	}

	/**
	 * Holds the views of one row. It is built anew in each getView call and never stored as a tag.
	 */
	class ViewHold
	{
		public ImageView ivGoods;
		public ImageView ivIndicator;
		public TextView tvGoodsName;
		public TextView tvStyleName;
		public TextView tvStandard;	
		public EditText edtDiscountPrice;
		public TextView tvPrice;
		public TextView tvDiscount;
		public LinearLayout llDetail;
		// 菜单点击事件
		public RelativeLayout rl_menu;
	
		public ViewHold(View view)
		{
			// 菜单点击事件
			rl_menu = (RelativeLayout) view.findViewById(R.id.rl_menu);
			ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
			ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
			tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
			tvStyleName = (TextView) view.findViewById(R.id.tv_style_name);
			tvStandard = (TextView) view.findViewById(R.id.tv_standard);
			edtDiscountPrice = (EditText) view.findViewById(R.id.edtDiscountPrice);
			tvPrice = (TextView) view.findViewById(R.id.tv_price);
			tvDiscount = (TextView) view.findViewById(R.id.tvDiscount);
			llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
		}
	}
}
