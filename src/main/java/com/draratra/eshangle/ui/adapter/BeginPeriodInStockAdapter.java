/*
 * Feeds opening-stock inbound orders (BeginPeriodInStockListEnitity) into an Android list view.
 * getCount and getItem read the list passed to the constructor. getView inflates or recycles a
 * row, caches its child views in a ViewHold stored as the view tag, then fills the text and status
 * icon from the entity at that position. The adapter keeps the caller's list reference as given,
 * so edits to that list appear once the list view is told the data changed.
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
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListEnitity;

import java.util.List;

/*****************************************************************
 * @Task :期初入库单列表适配器
 *****************************************************************/
public class BeginPeriodInStockAdapter extends BaseAdapter {

    private List<BeginPeriodInStockListEnitity> mDataList;

    private Context                             mContext;

    private LayoutInflater                      mLayoutInflater;

    /**
     * The context comes from EshangleApplication.getInstance() rather than a parameter, so callers
     * pass only the data; the inflater is built from it once and reused for every row.
     */
    public BeginPeriodInStockAdapter(List<BeginPeriodInStockListEnitity> data) {
        this.mDataList = data;
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps the list view from calling getView, where
        // the list is read with no null check.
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
            // Rows reuse the item_sale_order layout, so the ids looked up in ViewHold must exist
            // in that layout.
            convertView = mLayoutInflater.inflate(R.layout.item_sale_order, null);
            holder = new ViewHold(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHold in the tag, so the findViewById lookups
            // run once per inflated row, not on every bind.
            holder = (ViewHold) convertView.getTag();
        }

        BeginPeriodInStockListEnitity bean = mDataList.get(position);

        // Appending the empty string turns the count into text; for example, an inNumber of 12
        // shows as 总数：12.
        holder.tvSumPrice.setText("总数：" + bean.getInNumber() + "");
        holder.tvDate.setText(bean.getOrderTime());
        holder.tvOrderCode.setText(bean.getBillNo());
        holder.tvClientName.setText(bean.getEmpName());
        holder.tvAmount.setText(bean.getEnName());

        // Colour and arrow visibility are set on every bind rather than at inflation, so a
        // recycled row always ends up in the same state.
        holder.tvSumPrice.setTextColor(mContext.getResources().getColor(R.color.common_orange));
        holder.imvRightArr.setVisibility(View.INVISIBLE);

        // Status 1 gets ic_sale_status_1; status 2 and any other value get ic_sale_status_15.
        switch (bean.getOrderStatus()) {
            case 1:
                holder.ivStatus.setImageResource(R.drawable.ic_sale_status_1);
                break;
            case 2:
                holder.ivStatus.setImageResource(R.drawable.ic_sale_status_15);
                break;
            default:
                holder.ivStatus.setImageResource(R.drawable.ic_sale_status_15);
                break;
        }
        return convertView;
    }

    class ViewHold {

        public ImageView ivStatus;
        public TextView tvOrderCode;
        public TextView tvClientName;
        public TextView tvSumPrice;
        public TextView tvDate;
        public TextView tvAmount;
        public ImageView imvRightArr;

        public ViewHold(View view) {
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
            tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
            tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            imvRightArr = (ImageView) view.findViewById(R.id.iv_arr);
        }
    }
}
