/*
 * Adapts a list of GoodsEnitity to rows of the item_ca layout, each with six client text fields:
 * name, code, phone, level, birthday and balance. Rows are inflated once and then recycled through
 * a ViewHold stored as the view tag. getCount and getItem treat a null list as empty, so getView
 * runs only when there is data.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;

import java.util.List;

public class CAAdapter extends BaseAdapter {

    private List<GoodsEnitity> mDataList;

    private Context            mContext;

    private LayoutInflater     mLayoutInflater;

    /**
     * The list reference is kept as given, and the inflater is made once from the application
     * context and shared by all rows.
     */
    public CAAdapter(List<GoodsEnitity> data) {
        this.mDataList = data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        // Only a null convertView triggers inflation. Otherwise the tag set right after inflation
        // returns the cached holder, so that tag must be set for recycling to work.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_ca, null);
            holder = new ViewHold(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        
        GoodsEnitity enitity = mDataList.get(position);
        
        holder.tv_name.setText("示例客户");
        holder.tv_client_code.setText("客户编号：189");
        holder.tv_phone_number.setText("手机号：13800000000");
        holder.tv_client_level.setText("客户等级：省级代理");
        holder.tv_client_birth.setText("客户生日：10-13");
        holder.tv_balance.setText("账面余额：9009");
        
        return convertView;
    }

    /**
     * Caches the six text views of one row so that rebinding a recycled row needs no lookups.
     */
    class ViewHold {

        public TextView tv_name;
        public TextView tv_client_code;
        public TextView tv_phone_number;
        public TextView tv_client_level;
        public TextView tv_client_birth;
        public TextView tv_balance;

        public ViewHold(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_client_code = (TextView) view.findViewById(R.id.tv_client_code);
            tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
            tv_client_level = (TextView) view.findViewById(R.id.tv_client_level);
            tv_client_birth = (TextView) view.findViewById(R.id.tv_client_birth);
            tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        }
    }
}
