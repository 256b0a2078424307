/*
 * Adapts purchase orders under review into item_verify_sale rows showing amount, bill id,
 * supplier, total quantity and a status icon. getView reuses rows through a ViewHold kept in the
 * view tag and picks the icon from the check state, with every state other than 1 and -1 shown as
 * not yet reviewed. A null list counts as empty, so getView only sees valid positions.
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
import com.draratra.eshangle.data.enitity.PurchaseVerifyListEnitity;

import java.util.List;

/**
 * Description:采购订单审核list适配器
 */
public class VerifyPurchaseModifyAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<PurchaseVerifyListEnitity> mDataList;

    public VerifyPurchaseModifyAdapter(List<PurchaseVerifyListEnitity> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_verify_sale, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        PurchaseVerifyListEnitity bean = mDataList.get(position);
        //订单金额
        viewHold.tvSumPrice.setText("¥"+bean.getDiscountTotalMoney());
        //订单编号
        viewHold.tvOrderCode.setText(bean.getBillId());
        //供应商名称
        viewHold.tvClientName.setText(bean.getSupplierName());
        //商品总数
        viewHold.tvTotal.setText("商品总数量："+bean.getTotalNum());
        /** 订单完成状态 0未审核，1已审核  -1审核未通过，其他按未审核显示*/
        switch (bean.getCheckState()){
            case 1:
                viewHold.ivStatus.setImageResource(R.drawable.ic_verify_pass);
                break;
            case -1:
                viewHold.ivStatus.setImageResource(R.drawable.ic_verify_reject);
                break;
            default:
                viewHold.ivStatus.setImageResource(R.drawable.ic_verify_undo);
                break;
        }
        return convertView;
    }


    class ViewHold {

        public ImageView ivStatus;
        public TextView tvOrderCode;
        public TextView tvClientName;
        public TextView tvSumPrice;
        public TextView tvTotal;

        public ViewHold(View view) {
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
            tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
            tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
            tvTotal = (TextView) view.findViewById(R.id.tvTotal);
            // The shared item_verify_sale layout needs tvTotal made visible for this list; it is
            // set once per inflated row and never hidden again here.
            tvTotal.setVisibility(View.VISIBLE);
        }
    }
}
