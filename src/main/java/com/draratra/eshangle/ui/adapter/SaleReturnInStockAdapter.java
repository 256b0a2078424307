/*
 * Binds sale-return inbound orders to list rows built from item_sale_out_stock, reusing views
 * through a tagged holder. Each row shows the bill id, buyer and order time. The order status
 * picks both the icon and which action buttons appear. The inbound button, the reject button and
 * the detail area each forward their view id and the row position to one optional click listener,
 * which tells the three apart by id.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnInStockListEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

/**
 * 销售退货入库
 * 
 */
public class SaleReturnInStockAdapter extends BaseAdapter {

	private List<SaleReturnInStockListEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Stays null until set. Clicks before that are ignored, because each handler checks it at
	 * click time.
	 */
	private IAdapterClickListener mIAdapterClickListener;
	
	public void setIAdapterClickListener(IAdapterClickListener mIAdapterClickListener) {
		this.mIAdapterClickListener = mIAdapterClickListener;
	}

	public SaleReturnInStockAdapter(List<SaleReturnInStockListEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which keeps getView from indexing a null mDataList.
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

		//初始化控件
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_out_stock, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		//绑定控件数据
		SaleReturnInStockListEnitity bean = mDataList.get(position);
		hold.tvCode.setText(bean.getBillId());
		hold.tvName.setText(bean.getBuyerName());
		hold.tvTime.setText(bean.getOrderTime());
		// Each branch sets the visibility of both buttons, so a recycled row never shows the
		// previous order's buttons.
		switch (bean.getOrderStatus()) {
		case 3://已审核
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_3);
			hold.btnDelivery.setVisibility(View.VISIBLE);
			hold.btnDelivery.setText("入库");
			hold.btnReject.setVisibility(View.VISIBLE);
			hold.btnReject.setText("驳回");
			break;
		// For status 4, reject uses GONE, which frees its space in the layout. The default branch
		// uses INVISIBLE, which keeps the space.
		case 4:
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_80);
			hold.btnDelivery.setVisibility(View.VISIBLE);
			hold.btnReject.setVisibility(View.GONE);
			hold.btnDelivery.setText("入库");
			break;
		// Every other status, including any unknown code, hides both buttons and shows the
		// ic_sale_status_8 icon. Button labels are left as they were, since neither button is
		// visible.
		default:
			hold.btnDelivery.setVisibility(View.INVISIBLE);
			hold.btnReject.setVisibility(View.INVISIBLE);
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_8);
			break;
		}
		
		// Rebinding the listeners on every call keeps the captured position matched to the row's
		// current data after recycling.
		hold.btnDelivery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIAdapterClickListener!=null){
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		
		hold.btnReject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIAdapterClickListener!=null){
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		
		hold.rlDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIAdapterClickListener!=null){
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Child view lookups run once per inflated row and are reused on every rebind.
	 */
	class ViewHold {
		public ImageView ivStatus;
		public TextView tvCode;
		public TextView tvName;
		public TextView tvTime;

		public Button btnDelivery;
		public Button btnReject;
		public RelativeLayout rlDetail;

		public ViewHold(View view) {
			ivStatus = (ImageView) view.findViewById(R.id.iv_status);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			
			btnDelivery = (Button) view.findViewById(R.id.btn_delivery);
			btnReject = (Button) view.findViewById(R.id.btn_reject);
			rlDetail = (RelativeLayout) view.findViewById(R.id.rl_detail);
		}
	}

}
