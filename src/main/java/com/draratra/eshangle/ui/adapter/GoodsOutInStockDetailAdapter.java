/*
 * Lists OutInStockDetailEnitity records, one
 * R.layout.item_goods_outin_stock_search_detail_child_item row each. Each row shows out and in
 * amounts, the move date and the outer bill number, taken straight from the entity's getters. Row
 * views are recycled through a ViewHold kept in the view's tag. The list passed to the constructor
 * is used as given.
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
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.OutInStockDetailEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class GoodsOutInStockDetailAdapter extends BaseAdapter{
    private LayoutInflater mLayoutInflater;
    private List<OutInStockDetailEnitity> mDataList;
    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    public GoodsOutInStockDetailAdapter(List<OutInStockDetailEnitity> mDataList) {
        this.mDataList = mDataList;
        this.mContext = EshangleApplication.getInstance();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mImageLoader = ImageLoader.getInstance();
        this.mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
    }

    @Override
    public int getCount() {

        // A null list gives zero rows, which keeps getView from indexing a null list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // First use inflates the row and stores its holder as the tag. A recycled row reuses the
        // holder, so the view lookups happen once per row view.
        if (convertView == null) {
            convertView  = mLayoutInflater.inflate(R.layout.item_goods_outin_stock_search_detail_child_item, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold) convertView.getTag();
        }
        OutInStockDetailEnitity enitity = mDataList.get(position);
        // Each getter's value goes to setText directly, with no label prefix like the ones the
        // other adapters add.
        viewHold.tvOutAmount.setText(enitity.getOutNumber());
        viewHold.tvInAmount.setText(enitity.getInNumber());
        viewHold.tvTime.setText(enitity.getImiMoveDate());
        viewHold.tvOrderNum.setText(enitity.getImiOuterBillNo());
        return convertView;
    }

    /**
     * The constructor looks up the four text views that getView fills.
     */
    class ViewHold {
        public TextView tvOutAmount;
        public TextView tvInAmount;
        public TextView tvTime;
        LinearLayout mLlGoodsList;
        public TextView tvOrderNum;
        public ImageView ivGoods;

        public ViewHold(View view) {
            this.tvOutAmount = (TextView) view.findViewById(R.id.tv_out_sum);
            this.tvInAmount = (TextView) view.findViewById(R.id.tv_in_sum);
            this.tvTime = (TextView) view.findViewById(R.id.tv_outinstock_time);
            this.tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
        }

    }

}
