/*
 * Binds wholesale goods to expandable rows: each row shows the item's summary and an editable
 * price, and when the item is selected it expands into one sub-row per color with a quantity
 * input. The price field drives the item's discount, which is stored back into the entity and
 * shown again in every color sub-row; quantities must be multiples of the number of sizes, and
 * rows that break either rule get a red frame. Row clicks, color clicks, price edits and quantity
 * changes all go to one ISelectWholeGoodsListener together with the row position. updateColorView
 * builds the color sub-rows both on bind and after each price edit.
 */
package com.draratra.eshangle.ui.adapter;

import android.annotation.SuppressLint;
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
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.listener.ISelectWholeGoodsListener;
import com.draratra.eshangle.ui.widget.DoubleNumberInput;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.StringUtil;

import java.util.List;

@SuppressWarnings("deprecation")
public class SelectWholeSaleGoodsAdapter extends BaseAdapter {

    private List<SelectWholeGoodsEnitity> mDataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    private ISelectWholeGoodsListener mISelectWholeGoodsListener;

    public void setISelectWholeGoodsListener(ISelectWholeGoodsListener iSelectWholeGoodsListener) {
        mISelectWholeGoodsListener = iSelectWholeGoodsListener;
    }

    /**
     * The list is kept by reference, so the caller's changes show after notifyDataSetChanged.
     */
    public SelectWholeSaleGoodsAdapter(List<SelectWholeGoodsEnitity> list) {
        this.mDataList = list;
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView never runs against a null list.
        return mDataList == null ? 0 :mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
       
        // A fresh row is inflated on every call and the recycled view is ignored, so each row gets
        // its own new watcher and listeners and none has to be detached; the cost is one inflation
        // per bind.
        view = mLayoutInflater.inflate(R.layout.item_select_whole_sale_goods_modify, null);
        final ViewHold hold = new ViewHold(view);

        final SelectWholeGoodsEnitity bean = mDataList.get(position);

        // 预览图片
        if(bean.getImageIds() != null && bean.getImageIds().size() > 0){
            mImageLoader.displayImage(ImageLoaderUtil.buildUrl(bean.getImageIds().get(0), 100, 100), hold.ivGoods, mDisplayImageOptions);
        }else{
            hold.ivGoods.setImageResource(R.drawable.ic_default_loading);
        }
        hold.tvGoodsName.setText(bean.getGoName());
        hold.tvStyleName.setText(mContext.getString(R.string.common_sale_style_name) + bean.getGoCode());
        // The market price is shown with a yuan sign and two decimals.
        hold.tvPrice.setText(mContext.getString(R.string.common_sale_price) + "¥" + String.format("%.2f",bean.getMarketPrice()));
        hold.tvStandard.setText(mContext.getString(R.string.common_sale_standard)
                + bean.getColorSvName() + " " + bean.getSizeSvName());
        hold.tvDiscount.setText(mContext.getString(R.string.common_select_goods_discount) + String.format("%.2f", bean.getGoodsDiscount()));
        // The editable field starts from the stored modified price, not from the discount or
        // market price.
        hold.edtDiscountPrice.setText(String.format("%.2f", bean.getModifyPrice()));
        
        // A price within 1e-6 of zero, or above market price, is framed in red; for example, with
        // market price 100, both 0 and 120 are red while 80 is not.
        if((bean.getModifyPrice() > -1e-6 && bean.getModifyPrice() < 1e-6) 
                || bean.getModifyPrice() > bean.getMarketPrice()){
            hold.edtDiscountPrice.setBackgroundResource(R.drawable.bg_red_frame);
        }else{
            hold.edtDiscountPrice.setBackgroundResource(R.color.common_background);
        }
        
        // Attached after the initial setText, so filling in the stored price does not fire it.
        hold.edtDiscountPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String dis = s.toString();
                double edtPrice;
                if (StringUtil.isEmpty(dis)) {
                    edtPrice = 0;
                } else {
                    try {
                        edtPrice = Double.parseDouble(dis);
                    } catch (NumberFormatException e) {
                        // Text that does not parse, such as "." alone, counts as 0 here and is
                        // still reported, so the frame turns red.
                        edtPrice = 0;
                    }
                }
                
                // Same rule as at bind time, applied to each new value as it is typed.
                if((edtPrice > -1e-6 && edtPrice < 1e-6) 
                        || edtPrice > bean.getMarketPrice()){
                    hold.edtDiscountPrice.setBackgroundResource(R.drawable.bg_red_frame);
                }else{
                    hold.edtDiscountPrice.setBackgroundResource(R.color.common_background);
                }
                
                // The discount is recomputed and stored only when a listener is set; without one,
                // typing only changes the frame.
                if (mISelectWholeGoodsListener != null) {
                    hold.tvDiscount.setText(mContext.getString(R.string.common_select_goods_discount)
                            + String.format("%.2f", edtPrice / bean.getMarketPrice()));
                    // Stored discount is price over market price, for example 80 / 100 = 0.80; a
                    // market price of 0 gives Infinity or NaN rather than an exception, since this
                    // is double division.
                    bean.setGoodsDiscount(edtPrice / bean.getMarketPrice());
                    // The color sub-rows are rebuilt so their discount labels pick up the new
                    // value; they are rebuilt even when the row is collapsed, inside the hidden
                    // container.
                    hold.llDetail.removeAllViews();
                    // 展开颜色尺码选择列表
                    updateColorView(bean, position, hold.llDetail);
                    // The item-level edit is keyed by the item's unique value, while color sub-row
                    // edits use the color's svId.
                    mISelectWholeGoodsListener.priceChange(bean.getUnique(), edtPrice, position);
                }
            }
        });
        
        // Start from an empty container so sub-rows are never added twice.
        hold.llDetail.removeAllViews();
        // Only selected items expand into color sub-rows; collapsed ones get the other indicator
        // image.
        if (bean.isSelect()) {
            hold.llDetail.setVisibility(View.VISIBLE);
            hold.ivIndicator.setImageResource(R.drawable.ic_group_indicator_normal);
            // 展开颜色尺码选择列表
            updateColorView(bean, position, hold.llDetail);
        } else {
            hold.llDetail.setVisibility(View.GONE);
            hold.ivIndicator.setImageResource(R.drawable.ic_group_indicator_press);
        }

        // Only the header area forwards clicks, passing the clicked view's id and the row
        // position.
        hold.rl_menu.setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
                if (mISelectWholeGoodsListener != null) {
                    mISelectWholeGoodsListener.adapterClick(v.getId(), position);
                }
            }
        });

        return view;
    }

    /**
     * Appends to llDetail one inflated sub-row per color of the item, in list order, and wires its
     * click, price, quantity and focus handlers; the caller must empty llDetail first, because
     * this method only adds.
     */
    private void updateColorView(final SelectWholeGoodsEnitity bean, final int position, LinearLayout llDetail) {
        for(int i=0; i<bean.getColors().size(); i++){
            final View color = mLayoutInflater.inflate(R.layout.layout_select_whole_color, null);
            final SelectWholeGoodsColorEnitity colorEnitity = bean.getColors().get(i);
            final ImageView iv_goods = (ImageView) color.findViewById(R.id.iv_goods);
            TextView tv_standard = (TextView) color.findViewById(R.id.tv_standard);
            TextView tv_stock = (TextView) color.findViewById(R.id.tv_stock);
            TextView tv_discount = (TextView) color.findViewById(R.id.tv_discount);
            final DoubleNumberInput dni_number = (DoubleNumberInput) color.findViewById(R.id.dni_number);
            final EditText et_price = (EditText) color.findViewById(R.id.et_price);
            // The per-color price field and its money label are hidden with INVISIBLE, so they
            // keep their layout space.
            et_price.setVisibility(View.INVISIBLE);
            color.findViewById(R.id.tv_money).setVisibility(View.INVISIBLE);
            final View view_choose = color.findViewById(R.id.view_choose);
            final RelativeLayout rl_menu = (RelativeLayout) color.findViewById(R.id.rl_menu);
            // A selected color shows its quantity area and the checked marker.
            if(colorEnitity.isSelect()){
            	rl_menu.setVisibility(View.VISIBLE);
                view_choose.setBackgroundResource(R.drawable.ic_select_goods_check);
            }else{
                rl_menu.setVisibility(View.GONE);
                view_choose.setBackgroundResource(R.drawable.ic_select_goods_normal);
            }
            // Every color shows the item-level discount, which is why a price edit triggers a
            // rebuild.
            tv_discount.setText(mContext.getString(R.string.common_select_goods_discount) + String.format("%.2f", bean.getGoodsDiscount()));
            // Clicking a color's detail area reports its svId along with the clicked view id and
            // the row position.
            color.findViewById(R.id.rl_detail).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mISelectWholeGoodsListener != null) {
						mISelectWholeGoodsListener.childClick(colorEnitity.getSvId(), v.getId(), position);
					}
				}
			});
            // Each color has its own image, unlike the header, which uses the item's first image
            // id.
            mImageLoader.displayImage(ImageLoaderUtil.buildUrl(colorEnitity.getSvImage(), 100, 100), iv_goods, mDisplayImageOptions);
            tv_standard.setText(mContext.getString(R.string.common_sale_standard) + colorEnitity.getSvName()+ " " + bean.getSizeSvName());
            tv_stock.setText("可用组数：" + colorEnitity.getInNumber());
            // The stock text is filled in but then hidden.
            tv_stock.setVisibility(View.GONE);
            // The quantity step is the number of sizes, so a color is ordered in whole sets of
            // sizes.
            dni_number.setDoubleFactor(bean.getSizes().size());
            dni_number.setNumber(colorEnitity.getSelectNumber());
            et_price.setText(String.format("%.2f", colorEnitity.getPriceNumber()));
            et_price.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String dis = s.toString();
                    double discount;
                    if (StringUtil.isEmpty(dis)) {
                        discount = 0;
                    } else {
                        try {
                            discount = Double.parseDouble(dis);
                        } catch (NumberFormatException e) {
                            discount = 0;
                        }
                    }
                    // Empty or unparsable text is reported as 0, keyed by the color's svId.
                    if (mISelectWholeGoodsListener != null) {
                        mISelectWholeGoodsListener.priceChange(colorEnitity.getSvId(), discount, position);
                    }
                }
            });
            // For example, with 3 sizes, a stored count of 7 leaves remainder 1 and gets the red
            // frame, while 6 clears the background.
            if(colorEnitity.getSelectNumber() % dni_number.getDoubleFactor() != 0){
                color.setBackgroundResource(R.drawable.bg_red_frame);
            }else{
                color.setBackgroundDrawable(null);
            }
            // Re-checks the multiple rule on each change so the frame tracks the value, then
            // reports the count for this color.
            dni_number.setINumberChangeListener(new INumberChangeListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onNumberChanged(int number, LinearLayout llInputNumber) {
				    if(number % dni_number.getDoubleFactor() != 0){
				        color.setBackgroundResource(R.drawable.bg_red_frame);
				    }else{
				        color.setBackgroundDrawable(null);
				    }
					if (mISelectWholeGoodsListener != null) {
						mISelectWholeGoodsListener.numberChange(colorEnitity.getSvId(), number, position);
					}
				}
			});
            // When the input loses focus with a count that is not a multiple, a short toast names
            // the required factor; the value itself is left unchanged.
            dni_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean isFocus) {
                    if(!isFocus){
                        if(dni_number.getNumber() % dni_number.getDoubleFactor() != 0){
                            Toast.makeText(mContext, "输入应为" + dni_number.getDoubleFactor() + "的倍数", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Sub-rows are appended in the same order as bean.getColors().
            llDetail.addView(color);
        }
    }

    /**
     * Holds the header row's child views; it is never stored in a tag because rows are not
     * recycled.
     */
    class ViewHold {
    	public RelativeLayout rl_menu;
        public ImageView ivGoods;
        public ImageView ivIndicator;
        public TextView tvGoodsName;
        public TextView tvStyleName;
        public TextView tvStandard;
        public TextView tvPrice;
        public TextView tvDiscount;
        public LinearLayout llDetail;
        public EditText edtDiscountPrice;

        public ViewHold(View view) {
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
