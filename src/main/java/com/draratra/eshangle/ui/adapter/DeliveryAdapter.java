/*
 * Feeds DeliveryGoodsBean items to a list view as R.layout.item_delivery rows, inflating each row
 * view once and reusing it through a ViewHold tag. The row count follows the list passed to the
 * constructor. getView fetches the bean for the position but fills every row with the same fixed
 * labelled text, so all rows look alike. The quantity field is an EditText that is emptied each
 * time a row is bound.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.DeliveryGoodsBean;

import java.util.List;

public class DeliveryAdapter extends BaseAdapter{
    private LayoutInflater mLayoutInflater;
    private List<DeliveryGoodsBean> mDataList;
    private Context mContext;

    public DeliveryAdapter(List<DeliveryGoodsBean> mDataList) {
        this.mDataList = mDataList;
        this.mContext = EshangleApplication.getInstance();
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        
        // A null list yields zero rows, which keeps getView from running, since it indexes the
        // list without a check.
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
        // A new row is inflated and its holder stored as the tag; a recycled row returns its
        // holder from the tag, so the view lookups happen once per row view.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_delivery, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold) convertView.getTag();
        }
        DeliveryGoodsBean deliveryGoodsBean = mDataList.get(position);
        // Clearing the EditText on every bind keeps a recycled row from showing a number typed
        // into its earlier row. Nothing typed here is written back to the bean.
        viewHold.etNumber.setText("");
        viewHold.tvStockNumber.setText("库存数:"+28);
        viewHold.tvOrderNumber.setText("订单数："+9);
        viewHold.tvSize.setText("尺寸：120");
        viewHold.tvColor.setText("颜色："+"黄");
        viewHold.tvNotDeliveryNumber.setText("未出库数：9");
        viewHold.tvHaveSendNumber.setText("已发货数：9");
        viewHold.tvStyleName.setText("款号：1829192");
        viewHold.tvName.setText("名称：女童装");
        return convertView;
    }

    /**
     * Caches the ten child views of a delivery row, found once by id.
     */
    class ViewHold {

        public ImageView ivGoods;
        public EditText etNumber;
        public TextView tvStockNumber;
        public TextView tvOrderNumber;
        public TextView tvSize;
        public TextView tvColor;
        public TextView tvNotDeliveryNumber;
        public TextView tvHaveSendNumber;
        public TextView tvStyleName;
        public TextView tvName;

        public ViewHold(View view) {
            this.ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
            this.etNumber = (EditText) view.findViewById(R.id.et_number);
            this.tvStockNumber = (TextView) view.findViewById(R.id.tv_stock_number);
            this.tvOrderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            this.tvSize = (TextView) view.findViewById(R.id.tv_size);
            this.tvColor = (TextView) view.findViewById(R.id.tv_color);
            this.tvNotDeliveryNumber = (TextView) view.findViewById(R.id.tv_not_delivery_number);
            this.tvHaveSendNumber = (TextView) view.findViewById(R.id.tv_have_send_number);
            this.tvStyleName = (TextView) view.findViewById(R.id.tv_style_name);
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
        }

    }

}
