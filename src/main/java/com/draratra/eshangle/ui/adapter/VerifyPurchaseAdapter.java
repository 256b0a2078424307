/*
 * Lists purchase orders awaiting review, each row showing status text, supplier, bill number,
 * total, buyer and order number, with verify, reject and detail buttons. getView reuses rows
 * through a ViewHold stored in the view tag, maps the check state to a status string, prefixes
 * each value with its string-resource label, and wires the buttons to a shared
 * IAdapterClickListener. All three buttons report through the same adapterClick call, told apart
 * by the tapped view's id together with the row position. A null list shows as empty.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.VerifyPurchaseEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

public class VerifyPurchaseAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<VerifyPurchaseEnitity> mDataList;
    private IAdapterClickListener mIAdapterClickListener;

    /**
     * Optional; taps are dropped while it is null and go to whichever listener is set at tap time.
     */
    public void setIAdapterClickListener(IAdapterClickListener listener){
        mIAdapterClickListener = listener;
    }

    public VerifyPurchaseAdapter(List<VerifyPurchaseEnitity> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_verify_purchase, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        VerifyPurchaseEnitity bean = mDataList.get(position);
        /** 状态  0未审核，1已审核  -1审核未通过*/
        switch (bean.getCheckState()){
            case 0:
                viewHold.tvStatus.setText(mContext.getString(R.string.common_purchase_in_stock_type_1));
                break;
            case 1:
                viewHold.tvStatus.setText(mContext.getString(R.string.common_purchase_in_stock_type_2));
                break;
            case -1:
                viewHold.tvStatus.setText(mContext.getString(R.string.common_purchase_in_stock_type_3));
                break;
                default:
                    break;
        }
        //供应商名称
        viewHold.tvSupplier.setText(mContext.getString(R.string.common_purchase_supplier)+bean.getSupplierMName());
        //单据编号：
        viewHold.tvNumber.setText(mContext.getString(R.string.common_purchase_number)+bean.getBillNo());
        //采购总额：
        viewHold.tvSumPrice.setText(mContext.getString(R.string.common_purchase_order_money)+ String.format("%.2f", bean.getGoodsAmount()));
        //采购员：
        viewHold.tvClerk.setText(mContext.getString(R.string.common_purchase_purchaser)+bean.getSalesName());
        //订单号
        viewHold.tvOrderCode.setText(mContext.getString(R.string.common_sale_order_number)+bean.getGoodsNumber());

        // All three handlers are rebuilt per bind so the captured position matches the row now
        // shown; their bodies are identical, so the receiver must switch on the view id,
        // btn_verify, btn_reject or btn_detail, to know the action.
        viewHold.btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mIAdapterClickListener){
                    mIAdapterClickListener.adapterClick(v.getId(),position);
                }
            }
        });
        viewHold.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mIAdapterClickListener){
                    mIAdapterClickListener.adapterClick(v.getId(),position);
                }
            }
        });
        viewHold.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mIAdapterClickListener){
                    mIAdapterClickListener.adapterClick(v.getId(),position);
                }
            }
        });
        return convertView;
    }


    /**
     * Holds the six text views and three buttons of item_verify_purchase, found once per inflated
     * row.
     */
    class ViewHold {

        public TextView tvStatus;
        public TextView tvOrderCode;
        public TextView tvSupplier;
        public TextView tvClerk;
        public TextView tvNumber;
        public TextView tvSumPrice;
        public Button btnVerify;
        public Button btnReject;
        public Button btnDetail;

        public ViewHold(View view) {
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
            tvSupplier = (TextView) view.findViewById(R.id.tv_supplier);
            tvClerk = (TextView) view.findViewById(R.id.tv_clerk);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tvSumPrice = (TextView) view.findViewById(R.id.tv_sum_price);
            btnVerify = (Button) view.findViewById(R.id.btn_verify);
            btnReject = (Button) view.findViewById(R.id.btn_reject);
            btnDetail = (Button) view.findViewById(R.id.btn_detail);
        }

    }
}
