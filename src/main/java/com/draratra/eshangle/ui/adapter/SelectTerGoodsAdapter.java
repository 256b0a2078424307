/*
 * Binds a list of retail goods to selectable rows, each showing a preview image, name, style code,
 * spec, a quantity input and an editable price. getView recycles row views through a ViewHold
 * stored in the view tag. It rewires every callback on each bind so that row clicks, quantity
 * changes and price edits reach the single ISelectRetailGoodsListener with the row's current
 * position. The adapter only reports edits; it never writes them back into the entities, so the
 * list owner must update the data and refresh the adapter.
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
import com.draratra.eshangle.data.enitity.SelectTerGoodsEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.listener.ISelectRetailGoodsListener;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.StringUtil;

import java.util.List;

public class SelectTerGoodsAdapter extends BaseAdapter {

    private List<SelectTerGoodsEnitity> mDataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * May stay null; every callback checks it before calling, so rows still render and accept
     * input with no listener set.
     */
    private ISelectRetailGoodsListener mISelectRetailGoodsListener;

    public void setISelectRetailGoodsListener(ISelectRetailGoodsListener iSelectRetailGoodsListener) {
        mISelectRetailGoodsListener = iSelectRetailGoodsListener;
    }

    /**
     * The list is kept by reference rather than copied, so changes the caller makes show up after
     * notifyDataSetChanged; views are inflated from the application context.
     */
    public SelectTerGoodsAdapter(List<SelectTerGoodsEnitity> list) {
        this.mDataList = list;
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position and can index
        // mDataList without its own null check.
        return mDataList == null ? 0 :mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHold hold;

        // Inflate and look up child views only for a new row; a recycled row reuses the ViewHold
        // cached in its tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_select_retail_goods, null);
            hold = new ViewHold(view);
            view.setTag(hold);
        } else {

            hold = (ViewHold) view.getTag();
        }

        final SelectTerGoodsEnitity bean = mDataList.get(position);

        // 预览图片
        if(bean.getImageIds() != null && bean.getImageIds().size() > 0){
            // Only the first image id is shown, requested at 100x100; with no images the default
            // drawable is set explicitly so a recycled row doesn't keep the previous item's
            // picture.
            mImageLoader.displayImage(ImageLoaderUtil.buildUrl(bean.getImageIds().get(0), 100, 100), hold.ivGoods, mDisplayImageOptions);
        }else{
            hold.ivGoods.setImageResource(R.drawable.ic_default_loading);
        }
        hold.tvGoodsName.setText(bean.getGoName());
        hold.tvStyleName.setText(mContext.getString(R.string.common_sale_style_name) + bean.getGoCode());
        hold.tvStandard.setText(mContext.getString(R.string.common_sale_standard) + bean.getGoodsSvName());
        hold.tvStorageNum.setVisibility(View.GONE);
        // A stored count of 0 is shown as 1, so an item that has not been counted yet starts at
        // one piece.
        hold.niNumber.setNumber(bean.getSelectNumber() == 0 ? 1 : bean.getSelectNumber());
        // a recycled row still carries the watcher bound to its previous position
        if (hold.priceWatcher != null) {
            hold.etPrice.removeTextChangedListener(hold.priceWatcher);
        }
        // A stored discount price wins; otherwise the price is computed, for example discount 0.8
        // and market price 100 give "80.00".
        if(bean.getDiscountPrice() != 0){
            hold.etPrice.setText(String.format("%.2f", bean.getDiscountPrice()));
        }else{
            hold.etPrice.setText(String.format("%.2f", bean.getDiscount() * bean.getMarketPrice()));
        }
        hold.tvDiscount.setText(mContext.getString(R.string.common_select_goods_discount) + String.format("%.2f", bean.getDiscount()));
        if(bean.isSelect()){
            hold.rlInfo.setVisibility(View.VISIBLE);
            hold.viewChoose.setBackgroundResource(R.drawable.ic_select_goods_check);
        }else{
            hold.rlInfo.setVisibility(View.GONE);
            hold.viewChoose.setBackgroundResource(R.drawable.ic_select_goods_normal);
        }

        // Listeners are replaced on every bind and capture the final position, so a recycled row
        // reports the item it now shows rather than the one it was built for.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mISelectRetailGoodsListener != null) {
                    mISelectRetailGoodsListener.adapterClick(v.getId(), position);
                }
            }
        });
        hold.niNumber.setINumberChangeListener(new INumberChangeListener() {

            @Override
            public void onNumberChanged(int number, LinearLayout llInputNumber) {
                NumberInput ni = (NumberInput)llInputNumber;
                // Values below the input's minimum are reported as 0 instead of being passed on.
                number = number < ni.getMinNumber() ? 0 : number;
                if(mISelectRetailGoodsListener != null){
                    mISelectRetailGoodsListener.numberChange(number, position);
                }
            }
        });
        hold.priceWatcher = new TextWatcher() {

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
                // Clearing the field reports a price of 0.
                if(StringUtil.isEmpty(dis)){
                   discount = 0;
                }else{
                    try {
                        discount = Double.parseDouble(dis);
                    } catch (NumberFormatException e) {
                        // Text that is not yet a number, such as "." or "-", is not reported.
                        return;
                    }
                }
                if(mISelectRetailGoodsListener != null){
                    mISelectRetailGoodsListener.priceChange(discount, position);
                }
            }
        };
        // The watcher is attached only after the text is filled in above, so filling the row's own
        // value never fires priceChange.
        hold.etPrice.addTextChangedListener(hold.priceWatcher);

        return view;
    }

    /**
     * Caches child view lookups for one row; it is stored as the row view's tag.
     */
    class ViewHold {
        public ImageView ivGoods;
        public View viewChoose;
        public TextView tvDiscount;
        public TextView tvGoodsName;
        public TextView tvStyleName;
        public TextView tvStandard;
        public RelativeLayout rlInfo;
        public TextView tvStorageNum;
        public NumberInput niNumber;
        public EditText etPrice;
        /**
         * Kept so the next bind of this recycled row can detach it before setting new text.
         */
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
