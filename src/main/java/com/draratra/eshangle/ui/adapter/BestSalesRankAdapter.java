/*
 * Binds best-seller entities to ranked list rows that carry a product image. getView recycles rows
 * through a ViewHold tag. It loads the entity's first image id with the shared Universal Image
 * Loader instance and the options from DisplayImageOptionsFactory, then writes the name, code,
 * sales count, sales amount and a rank number. The rank comes from the row position, so the list
 * must already be in ranking order.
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
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BestSaleEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

import java.util.List;

/*****************************************************************
 * @Task :畅销排行适配器
 *****************************************************************/
public class BestSalesRankAdapter extends BaseAdapter {

    private List<BestSaleEnitity> mDataList;

    private Context              mContext;

    private LayoutInflater       mLayoutInflater;
    
    private DisplayImageOptions mOptions;

    private ImageLoader         mImageLoader;

    public BestSalesRankAdapter(List<BestSaleEnitity> data) {
        this.mDataList = data;
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
        
        // The loader and the options are fetched once here and reused for every row's image
        // request.
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptionsFactory.getInstance();
    }

    @Override
    public int getCount() {
        // Null data reports zero rows, so getView, which reads the list directly, is not reached
        // with a null list.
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
        ViewHold holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_best_sales_rank, null);
            holder = new ViewHold(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        
        BestSaleEnitity bean = mDataList.get(position);
        //加载图片
        if(bean.getImageIds() != null && bean.getImageIds().size() > 0){
            ImageLoaderUtil.displayImage(mImageLoader, bean.getImageIds().get(0), holder.iv_goods, mOptions);
        }else{
            holder.iv_goods.setImageResource(R.drawable.ic_default_loading);
        }
        
        holder.tv_name.setText("名称：" + bean.getName());
        holder.tv_style_name.setText("款号：" + bean.getCode());
        holder.tv_sale_number.setText("销售数量：" + bean.getNumber());
        holder.tv_sale_money.setText("销售金额：" + bean.getTrading());
        // Rank is position plus one, so the first row (position 0) shows 1 and the tenth row
        // (position 9) shows 10.
        holder.tv_sort.setText( (position + 1) + "");
        
        return convertView;
    }

    /**
     * Holds one row's child views so that recycled rows skip findViewById.
     */
    class ViewHold {

        public ImageView iv_goods;

        public TextView  tv_name;

        public TextView  tv_style_name;

        public TextView  tv_sale_number;

        public TextView  tv_sale_money;

        public TextView  tv_sort;

        public ViewHold(View view) {
            iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
            tv_sale_number = (TextView) view.findViewById(R.id.tv_sale_number);
            tv_sale_money = (TextView) view.findViewById(R.id.tv_sale_money);
            tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        }
    }
}
