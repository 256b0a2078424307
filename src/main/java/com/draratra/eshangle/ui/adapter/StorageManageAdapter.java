/*
 * Renders warehouse rows with name, address and a status button, and passes taps back to whoever
 * registered an IStorageManageListener. getView recycles rows through a ViewHold kept in the view
 * tag, colours and labels the button by the entity's use flag, and attaches fresh click and
 * long-click handlers that report the tapped view's id plus the row position. The listener is
 * optional: with none set, taps do nothing. A null data list shows as empty.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.listener.IStorageManageListener;

import java.util.List;

public class StorageManageAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<StorageEnitity> mDataList;
    private IStorageManageListener mIStorageManageListener;

    /**
     * Handlers read this field at tap time, so the latest listener set receives the event and null
     * turns taps off.
     */
    public void setIStorageManageListener(IStorageManageListener listener){
        mIStorageManageListener = listener;
    }

    /**
     * The list is stored as given rather than copied here.
     */
    public StorageManageAdapter(List<StorageEnitity> data) {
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
            convertView = mLayoutInflater.inflate(R.layout.item_storage_manage, null);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        StorageEnitity bean = mDataList.get(position);
        //仓库名称
        viewHold.tvName.setText(bean.getEnName());
        //地址
        viewHold.tvAddress.setText(bean.getEnAddress());
        /** 1 显示为正常，其他显示为锁定*/
        if(bean.getEnIsUse() == 1){
            viewHold.btnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.common_blue));
            viewHold.btnStatus.setTextColor(mContext.getResources().getColor(R.color.common_white));
            viewHold.btnStatus.setText(mContext.getString(R.string.common_text_normal));
        }else{
            viewHold.btnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.common_background));
            viewHold.btnStatus.setTextColor(mContext.getResources().getColor(R.color.light_black));
            viewHold.btnStatus.setText(mContext.getString(R.string.common_text_lock));

        }
        // Handlers are replaced on every bind because each captures this call's position; a
        // recycled row keeping its old handler would report the row it showed before. The view id
        // tells the receiver whether the status button or the detail area was tapped.
        viewHold.btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mIStorageManageListener){
                    mIStorageManageListener.adapterClick(v.getId(),position);
                }
            }
        });
        viewHold.llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mIStorageManageListener){
                    mIStorageManageListener.adapterClick(v.getId(),position);
                }
            }
        });
        // Returning true consumes the long press, so the detail area's click handler does not also
        // fire when the finger lifts; it returns true even with no listener set.
        viewHold.llDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null != mIStorageManageListener){
                    mIStorageManageListener.adapterLongClick(v.getId(),position);
                }
                return true;
            }
        });
        return convertView;
    }


    /**
     * Child views found once per inflated item_storage_manage row.
     */
    class ViewHold {

        public TextView tvName;
        public TextView tvTime;
        public TextView tvAddress;
        public Button btnStatus;
        public LinearLayout llDetail;

        public ViewHold(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            btnStatus = (Button) view.findViewById(R.id.btn_status);
            llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        }

    }
}
