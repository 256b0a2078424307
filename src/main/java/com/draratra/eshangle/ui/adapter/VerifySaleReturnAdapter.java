/*
 * Backs a list of sale return orders awaiting verification, using the same item_verify_sale row
 * and view ids as the sale list but reading SaleReturnVerifyListkEnitity items. A null list counts
 * as empty in getCount and getItem. getView inflates a row only when no recycled view is offered,
 * keeps its child views in a ViewHold tag, and then fills the amount, bill id, buyer name and
 * status icon for the position.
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
import com.draratra.eshangle.data.enitity.SaleReturnVerifyListkEnitity;

import java.util.List;

public class VerifySaleReturnAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<SaleReturnVerifyListkEnitity> mDataList;

    public VerifySaleReturnAdapter(List<SaleReturnVerifyListkEnitity> data) {
        this.mDataList = data;
        // Inflation uses the application context from EshangleApplication, so the constructor
        // needs only the list.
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
            convertView = mLayoutInflater.inflate(R.layout.item_verify_sale, null);
            hold = new ViewHold(convertView);
            convertView.setTag(hold);
        } else {
            // A recycled view is expected to carry the ViewHold that was attached when it was
            // first inflated here.
            hold = (ViewHold) convertView.getTag();
        }
        SaleReturnVerifyListkEnitity bean = mDataList.get(position);
        // Unlike the sale list, the amount is appended to ¥ as returned, with no rounding or fixed
        // decimals.
        hold.tvSumPrice.setText("¥" + bean.getDiscountTotalMoney());
        hold.tvOrderCode.setText(bean.getBillId());
        hold.tvClientName.setText(bean.getBuyerName());
        // The getter here is getCheckState; -1 and 1 have dedicated icons, and any other state,
        // including 0, gets the default icon.
        switch (bean.getCheckState()) {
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
