/*
 * Supplies rows for a stock-count goods list. getView inflates item_stocking_list when no recycled
 * row is offered, reuses a ViewHold kept in the row's tag otherwise, and writes label-and-value
 * strings into four text views. A null list is treated as empty by getCount, so getView only runs
 * for positions inside the list.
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

/**
 * Description:盘点列表适配器
 */
public class StockingListAdapter extends BaseAdapter{


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<GoodsEnitity> mDataList;

    /**
     * The list is kept by reference and the inflater comes from the application context.
     */
    public StockingListAdapter(List<GoodsEnitity> data) {
        mDataList = data;
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
   }

    @Override
    public int getCount() {
        return (null == mDataList ? 0 : mDataList.size());
    }

    @Override
    public Object getItem(int position) {
        return (null == mDataList ? null : mDataList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // A new row gets its ViewHold created and stored as the tag; later calls with that
        // recycled row read it back instead of searching the view tree again.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_stocking_list, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        final GoodsEnitity enitity = mDataList.get(position);
        //品名
        viewHold.tv_name.setText("名称：女装");
        //款型名称
        viewHold.tv_style_name.setText("款号：202019");
        //商品品牌
        viewHold.tv_brand.setText("牌子:劲霸");
        //库存数量
        viewHold.tv_storage.setText("库存：190");

        return convertView;
    }


    /**
     * Looks up the image and the four text views once per inflated row.
     */
    class ViewHold {
        public ImageView ivGoods;
        public TextView tv_storage;
        public TextView tv_name;
        public TextView tv_brand;
        public TextView tv_style_name;

        public ViewHold(View view) {
            ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_storage = (TextView) view.findViewById(R.id.tv_storage);
            tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
            tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        }

    }
}
