/*
 * Turns each stock-count history entry into a list row. getView inflates item_stocking_history
 * only when no recycled row is offered, caches the child views in a ViewHold stored as the row's
 * tag, then fills the goods image and six labelled text fields from the entity at that position.
 * The list is kept by reference as passed, and getCount reports zero for a null list, so getView
 * is not asked for a row then. Images go through the shared ImageLoader with the options from
 * DisplayImageOptionsFactory.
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
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StockingHistoryListEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * Description:盘点明细适配器
 */
public class StockingHistoryAdapter extends BaseAdapter{


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<StockingHistoryListEnitity> mDataList;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Inflater and context come from the application instance rather than an activity, and the
     * list may be null.
     */
    public StockingHistoryAdapter(List<StockingHistoryListEnitity> data) {
        mDataList = data;
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
   }

    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps the list view from calling getView and
        // reaching mDataList.get on null.
        return (null == mDataList ? 0 : mDataList.size());
    }

    @Override
    public Object getItem(int position) {
        return (null == mDataList ? null : mDataList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an entity's id shifts when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Only a freshly inflated row builds a ViewHold; a recycled row gets back the one stored
        // in its tag, avoiding findViewById on every scroll.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_stocking_history, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        final StockingHistoryListEnitity enitity = mDataList.get(position);
        //图片地址
        if(null != enitity.getImageIds() && enitity.getImageIds().size()>0){
            mImageLoader.displayImage(Config.PICTURE_URL+enitity.getImageIds().get(0),viewHold.ivGoods,mDisplayImageOptions);
        }else{
            viewHold.ivGoods.setImageResource(R.drawable.ic_default_loading);
        }
        //名称
        viewHold.tv_name.setText("名称："+enitity.getGoName());
        //款号
        viewHold.tv_code.setText("款号："+enitity.getGoCode());
        //规格
        viewHold.tv_standard.setText("规格："+enitity.getGoodsSvName());
        //仓库
        viewHold.tvStorage.setText("仓库："+enitity.getEnName());
        //库存
        viewHold.tvOutAmount.setText("库存："+enitity.getStock());
        //盘点日期
        viewHold.tvTime.setText("盘点日期："+enitity.getInventoryDate());

        return convertView;
    }


    /**
     * Holds the row's child views so getView can bind without looking them up again.
     */
    class ViewHold {
        public ImageView ivGoods;
        public TextView tv_name;
        public TextView tv_code;
        public TextView tv_standard;
        public TextView tvStorage;
        public TextView tvOutAmount;
        public TextView tvInAmount;
        public TextView tvTime;
        LinearLayout mLlGoodsList;

        public ViewHold(View view) {
            ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_code = (TextView) view.findViewById(R.id.tv_style);
            tv_standard = (TextView) view.findViewById(R.id.tv_standard);
            tvStorage = (TextView) view.findViewById(R.id.tvStorage);
            tvOutAmount = (TextView) view.findViewById(R.id.tv_out_num);
            tvInAmount = (TextView) view.findViewById(R.id.tv_in_num);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            mLlGoodsList = (LinearLayout) view.findViewById(R.id.ll_goods_list);
            // Storage and date views are made visible once per inflated row; nothing in this
            // adapter hides them again, so recycled rows keep them shown.
            tvStorage.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
        }

    }
}
