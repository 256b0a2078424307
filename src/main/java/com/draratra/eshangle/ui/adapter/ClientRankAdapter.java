/*
 * Lists customer ranking entries (ClientRankEnitity) as numbered rows showing customer name,
 * contact person, phone and trading amount. getView recycles rows through a ViewHold tag. The rank
 * shown is the position plus one, so the data must arrive already sorted.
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
import com.draratra.eshangle.data.enitity.ClientRankEnitity;

import java.util.List;

/*****************************************************************
 * @Task :客户排行adapter
 *****************************************************************/
public class ClientRankAdapter extends BaseAdapter {

    private List<ClientRankEnitity> mDataList;

    private Context                 mContext;

    private LayoutInflater          mLayoutInflater;

    public ClientRankAdapter(List<ClientRankEnitity> data) {
        this.mDataList = data;
        mContext = EshangleApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Null data means zero rows, so getView is never asked to read a null list.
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
            convertView = mLayoutInflater.inflate(R.layout.item_client_rank, null);
            holder = new ViewHold(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        ClientRankEnitity bean = mDataList.get(position);

        // Position 0 shows 1, position 4 shows 5.
        holder.tv_sort.setText( (position + 1) + "");
        holder.tv_client.setText(bean.getCusName());
        holder.tv_contact_man.setText(bean.getLinkMan());
        holder.tv_phone.setText(bean.getCusPhone1());
        // The trading value goes through Double.valueOf and is printed with two decimals, so
        // 1234.5 becomes 1234.50. String.format uses the default locale, so the decimal mark can
        // differ by device.
        holder.tv_money.setText(String.format("%.2f", Double.valueOf(bean.getTrading())));

        return convertView;
    }

    /**
     * Caches a row's five text views so that recycled rows are rebound without lookups.
     */
    class ViewHold {

        public TextView tv_sort;
        public TextView tv_client;
        public TextView tv_contact_man;
        public TextView tv_phone;
        public TextView tv_money;

        public ViewHold(View view) {
            tv_sort = (TextView) view.findViewById(R.id.tv_sort);
            tv_client = (TextView) view.findViewById(R.id.tv_client);
            tv_contact_man = (TextView) view.findViewById(R.id.tv_contact_man);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
