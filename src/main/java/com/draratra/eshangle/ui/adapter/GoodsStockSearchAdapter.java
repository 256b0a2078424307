/*
 * Binds stock movement records to list rows, each showing the first goods image, name, related
 * bill number, style code, a quantity labelled outbound or inbound, and the movement date. getView
 * inflates a row only when no recycled view is offered and caches its child views in a ViewHold
 * stored as the row tag, so later binds skip the lookups. The adapter keeps the given list as is
 * and reads it on every call.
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
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsStockEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 库存查询
 */
public class GoodsStockSearchAdapter extends BaseAdapter
{

    private List<GoodsStockEnitity> mDataList;

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mDisplayImageOptions;

    public GoodsStockSearchAdapter(List<GoodsStockEnitity> data)
    {
        mDataList = data;
        // Uses the application context, so building rows needs no activity reference.
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view shows no rows instead of failing.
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHold viewHold = null;
        // A recycled row already carries its ViewHold as the tag; only new rows are inflated and
        // looked up.
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.item_goods_stock_search, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        }
        else
        {
            viewHold = (ViewHold) convertView.getTag();
        }
        GoodsStockEnitity bean = mDataList.get(position);

        // Only the first image id is shown, appended to Config.PICTURE_URL. With no images the
        // placeholder is set explicitly, because a recycled row would otherwise keep the previous
        // row's picture.
        if (bean.getImageIds() != null && bean.getImageIds().size() > 0)
        {
            mImageLoader.displayImage(Config.PICTURE_URL + bean.getImageIds().get(0),
                    viewHold.ivGoods, mDisplayImageOptions);
        }
        else
        {
            viewHold.ivGoods.setImageResource(R.drawable.ic_default_loading);
        }

        viewHold.tv_name.setText("名称：" + bean.getName());// 商品名称

        viewHold.tv_code.setText("关联单号：" + bean.getImiOuterBillNo());

        viewHold.tv_style.setText("款号：" + bean.getCode());

        // The label depends on whether the movement type name contains the outbound term; every
        // other name is labelled inbound.
        if (bean.getImiTypeName().contains("出库"))
        {
            viewHold.tv_num.setText("出库数量：" + bean.getNumber());
        }
        else
        {
            viewHold.tv_num.setText("入库数量：" + bean.getNumber());
        }
        viewHold.tv_time.setText(bean.getImiMoveDate());

        return convertView;
    }

    /**
     * Caches the six child views of one row, found once when the row is inflated.
     */
    class ViewHold
    {
        public ImageView ivGoods;

        public TextView tv_name;

        public TextView tv_code;

        public TextView tv_style;

        public TextView tv_num;

        public TextView tv_time;

        public ViewHold(View view)
        {
            ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_code = (TextView) view.findViewById(R.id.tv_code);
            tv_style = (TextView) view.findViewById(R.id.tv_style);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
