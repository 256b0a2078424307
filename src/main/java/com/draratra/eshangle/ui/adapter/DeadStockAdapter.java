/*
 * Binds a list of DeadGoodsListEnitity records to rows of R.layout.item_dead_stock, one row per
 * record. The constructor fetches the application context, inflater, shared ImageLoader and
 * display options once, and getView reuses them for every row. getView recycles row views through
 * a ViewHold kept in the view's tag. It shows the record's first image id through ImageLoaderUtil
 * and writes name, code, number, storage and brand as labelled text. The list is held by
 * reference, so its owner changes it and then notifies the adapter.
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
import com.draratra.eshangle.data.enitity.DeadGoodsListEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

import java.util.List;

public class DeadStockAdapter extends BaseAdapter{
    private LayoutInflater mLayoutInflater;
    private List<DeadGoodsListEnitity> mDataList;
    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;   

    public DeadStockAdapter(List<DeadGoodsListEnitity> mDataList) {
        this.mDataList = mDataList;
        // Uses the application context instead of an activity, so the adapter can be built without
        // one.
        this.mContext = EshangleApplication.getInstance();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mImageLoader = ImageLoader.getInstance();
        this.mOptions = DisplayImageOptionsFactory.getInstance();
    }


    @Override
    public int getCount() {
        
        // A null list counts as empty, so the list view never calls getView, which indexes the
        // list without a null check.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        
        // Positions double as ids, so an id no longer matches the same record once the list is
        // reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // On first use a row is inflated and its child views are cached in a ViewHold set as the
        // tag. A recycled row gets its holder back from the tag, so findViewById runs once per row
        // view, not once per bind.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_dead_stock, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold) convertView.getTag();
        }
        DeadGoodsListEnitity deadGoodsListEnitity = mDataList.get(position);
        // Only the first entry of getImageIds is shown. A null or empty list takes the else
        // branch, which still hands the view to the loader with the same options, so the image
        // view is bound again on every pass.
        if (deadGoodsListEnitity .getImageIds() != null && deadGoodsListEnitity.getImageIds().size() > 0) {
            ImageLoaderUtil.displayImage(mImageLoader, deadGoodsListEnitity.getImageIds().get(0),
                    viewHold.iv_goods, mOptions);

        } else {
            mImageLoader.displayImage("",
                    viewHold.iv_goods, mOptions);
        }
        // The brand line is hidden, though its text is still filled in below.
        viewHold.tv_brand.setVisibility(View.GONE);
        viewHold.tv_name.setText("名称："+ deadGoodsListEnitity.getGoName());
        viewHold.tv_style_name.setText("款号："+deadGoodsListEnitity.getGoCode());
        viewHold.tv_sale_number.setText("销售数量："+deadGoodsListEnitity.getNumber());
        viewHold.tv_storage.setText("库存："+deadGoodsListEnitity.getStorage());
        viewHold.tv_brand.setText("品牌："+deadGoodsListEnitity.getBrandName());
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once by id when the row is inflated.
     */
    class ViewHold {

        public ImageView iv_goods;
        public TextView tv_name;
        public TextView tv_style_name;
        public TextView tv_sale_number;
        public TextView tv_brand;
        public TextView tv_storage;

        public ViewHold(View view) {
            this.iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
            this.tv_sale_number = (TextView) view.findViewById(R.id.tv_sale_number);
            this.tv_brand = (TextView) view.findViewById(R.id.tv_brand);
            this.tv_storage = (TextView) view.findViewById(R.id.tv_storage);
        }

    }

}
