/*
 * Fills each row of a stock list with the item_stocking_list layout and recycles rows through a
 * ViewHold stored in the view tag. Every row gets the same fixed name, style, brand and stock
 * labels.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

public class StockAlarmAdapter extends BaseAdapter {

    private List<GoodsEnitity> mDataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public StockAlarmAdapter(List<GoodsEnitity> list) {
        this.mDataList = list;
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView never indexes a null list.
        return mDataList == null ? 0 :mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHold hold;
        // Inflate and look up child views only for new rows; recycled rows reuse their tagged
        // holder.
        if(view == null){
            view = mLayoutInflater.inflate(R.layout.item_stocking_list, null);
            hold = new ViewHold(view);
            view.setTag(hold);
        }else{
            hold = (ViewHold) view.getTag();
        }
        
        GoodsEnitity enitity = mDataList.get(position);
        // The labels are fixed strings set on every bind, so every row shows the same text
        // whatever item sits at the position.
        hold.tv_name.setText("名称：女装");
        hold.tv_style_name.setText("款号：202019");
        hold.tv_brand.setText("牌子:劲霸");
        hold.tv_storage.setText("库存：190");
        return view;
    }

    /**
     * Caches one row's child view lookups; it is attached as the row view's tag.
     */
    class ViewHold {
        public ImageView ivGoods;
        public TextView tv_name;
        public TextView tv_storage;
        public TextView tv_style_name;
        public TextView tv_brand;

        public ViewHold(View view) {
            ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_storage = (TextView) view.findViewById(R.id.tv_storage);
            tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
            tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        }
    }
}
