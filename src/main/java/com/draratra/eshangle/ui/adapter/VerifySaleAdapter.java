/*
 * Backs a list of sale orders awaiting verification, drawing each row from a SaleVerifyEnitity in
 * the list given to the constructor. getCount and getItem treat a null list as empty. getView
 * inflates item_verify_sale only when no recycled view is offered, and keeps the row's four child
 * views in a ViewHold stored as its tag. It then fills the amount, bill id, buyer name and a
 * status icon chosen from the check state.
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
import com.draratra.eshangle.data.enitity.SaleVerifyEnitity;

import java.util.List;

public class VerifySaleAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<SaleVerifyEnitity> mDataList;

    public VerifySaleAdapter(List<SaleVerifyEnitity> data) {
        this.mDataList = data;
        // The application instance supplies the inflation context, so callers pass only the data
        // list.
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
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
        ViewHold hold;
        if (convertView == null) {
            // With a null parent the layout_ attributes on the row's root are ignored; the
            // ViewHold tag set next is what later rebinds read back.
            convertView = mLayoutInflater.inflate(R.layout.item_verify_sale, null);
            hold = new ViewHold(convertView);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        SaleVerifyEnitity bean = mDataList.get(position);
        // The amount goes through Double.valueOf and two-decimal formatting, so a value of 12.5
        // shows as ¥12.50.
        hold.tvSumPrice.setText("¥" + String.format("%.2f", Double.valueOf(bean.getDiscountTotalMoney())));
        hold.tvOrderCode.setText(bean.getBillId());
        hold.tvClientName.setText(bean.getBuyerName());
        // Check states -1 and 1 get their own icons; every other value, such as 0, falls to the
        // default icon.
        switch (bean.getCheckstate()) {
            case -1: // 已驳回
                hold.ivStatus.setImageResource(R.drawable.ic_verify_reject);
                break;
            case 1: // 已通过
                hold.ivStatus.setImageResource(R.drawable.ic_verify_pass);
                break;
            default: // 待审核
                hold.ivStatus.setImageResource(R.drawable.ic_verify_undo);
                break;
        }
        return convertView;
    }

    class ViewHold {
        public TextView tvOrderCode;
        public TextView tvClientName;
        public TextView tvSumPrice;
        public ImageView ivStatus;

        public ViewHold(View view) {
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
            tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
            tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
        }
    }
}
