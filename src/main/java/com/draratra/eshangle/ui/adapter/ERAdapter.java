/*
 * Shows GoodsEnitity items in a list view, one R.layout.item_er row each, with row views recycled
 * through a ViewHold tag. getCount follows the list given to the constructor. getView writes the
 * same fixed labelled strings into the seven text views of every row, whatever the position.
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

public class ERAdapter extends BaseAdapter{
    private LayoutInflater mLayoutInflater;
    private List<GoodsEnitity> mDataList;
    private Context mContext;

    public ERAdapter(List<GoodsEnitity> mDataList) {
        this.mDataList = mDataList;
        this.mContext = EshangleApplication.getInstance();
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        
        // A null list means zero rows, so getView is never asked to index it.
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
        // A fresh row is inflated and tagged with its holder. A recycled row gets the holder back
        // from its tag.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_er, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold) convertView.getTag();
        }
        GoodsEnitity goodsEnitity = mDataList.get(position);
        viewHold.tv_number.setText("凭证号：21901");
        viewHold.tv_money.setText("金额：2200");
        viewHold.tv_department.setText("部门：生产部");
        viewHold.tv_type.setText("类型：收入");
        viewHold.tv_subject.setText("科目：销售收入");
        viewHold.tv_operator_man.setText("操作员：李世民");
        viewHold.tv_date.setText("2014-09-20");
        return convertView;
    }

    /**
     * Holds the seven TextViews of a row, looked up once at inflation. The ids in R.layout.item_er
     * must match these lookups, or a field stays null and setText in getView throws.
     */
    class ViewHold {

        public TextView tv_number;
        public TextView tv_money;
        public TextView tv_department;
        public TextView tv_type;
        public TextView tv_subject;
        public TextView tv_operator_man;
        public TextView tv_date;

        public ViewHold(View view) {
            this.tv_number = (TextView) view.findViewById(R.id.tv_number);
            this.tv_money = (TextView) view.findViewById(R.id.tv_money);
            this.tv_department = (TextView) view
                    .findViewById(R.id.tv_department);
            this.tv_type = (TextView)view.findViewById(R.id.tv_type);
            this.tv_subject = (TextView) view.findViewById(R.id.tv_subject);
            this.tv_operator_man = (TextView) view
                    .findViewById(R.id.tv_operator_man);
            this.tv_date = (TextView) view.findViewById(R.id.tv_date);
        }

    }

}
