/*
 * Binds sale outbound orders to list rows, reusing each row's views through a holder kept in the
 * row's tag. Each row shows the order id, buyer, creation time, quantity and discounted total. The
 * order status picks the status icon and decides which of the delivery and reject buttons appear.
 * Clicks on the delivery button, the reject button and the detail area all go to one listener set
 * through setIAdapterClickListener, which must tell them apart by the view id it receives along
 * with the row position.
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
import com.draratra.eshangle.data.enitity.SaleOutStockEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

/**
 * 销售出库
 * 
 */
public class SaleOutStockAdapter extends BaseAdapter {

	private List<SaleOutStockEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Optional; while it is null, clicks are dropped. Each handler reads the current value at
	 * click time, so it may be set before or after rows are bound.
	 */
	private IAdapterClickListener mIAdapterClickListener;
	
	
	public void setIAdapterClickListener(IAdapterClickListener mIAdapterClickListener) {
		this.mIAdapterClickListener = mIAdapterClickListener;
	}

	public SaleOutStockAdapter(List<SaleOutStockEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView for a row, and getView can
		// index mDataList without a null check.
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
		// Only a new row is inflated and given a holder; a recycled convertView takes its holder
		// back from the tag and skips the findViewById lookups.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_sale_out_stock_list, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		//绑定控件数据
		SaleOutStockEnitity bean = mDataList.get(position);
		hold.tvCode.setText(bean.getBillId());
		hold.tvName.setText(bean.getBuyerName());
		hold.tvTime.setText(bean.getCreateTime());
		// For totalNum 5 and discountTotalMoney 120.5 this reads "数量：5    ￥120.5元".
		hold.tvAmountMoney.setText("数量："+bean.getTotalNum()+"    ￥"+bean.getDiscountTotalMoney()+"元");
		// Status codes other than 1 to 6 and 35 fall back to the new-order icon, so a recycled row
		// never keeps a stale icon.
		switch (bean.getOrderStatus()) {
		case 1://新建
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_1);
			break;
		case 2://已提交
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_2);
			break;
		case 3://已审核
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_3);
			break;
		case 4://已配货
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_4);
			break;
		case 5://已发货
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_5);
			break;
		case 6://已完成
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_6);
			break;
		case 35://部分
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_35);
			break;
		default:
			hold.ivStatus.setImageResource(R.drawable.ic_sale_status_1);
			break;
		}
		
		//显示出库、驳回按钮
		switch (bean.getOrderStatus()) {
		// Every branch sets both buttons, so a recycled row never shows the previous order's
		// buttons. INVISIBLE keeps their space so rows stay the same shape. Status 3 offers reject
		// and delivery; 4 and 35 offer delivery only.
		case 3:
			hold.btnReject.setVisibility(View.VISIBLE);
			hold.btnDelivery.setVisibility(View.VISIBLE);
			break;
		case 4:
		case 35:
			hold.btnReject.setVisibility(View.INVISIBLE);
			hold.btnDelivery.setVisibility(View.VISIBLE);
			break;
		default:
			hold.btnReject.setVisibility(View.INVISIBLE);
			hold.btnDelivery.setVisibility(View.INVISIBLE);
			break;
		}
		
		// The delivery button also serves as the allocate action: status 3 labels it 配货 and every
		// other status 出库. It is only visible for 3, 4 and 35.
		if(bean.getOrderStatus()==3){
			hold.btnDelivery.setText("配货");
		}else{
			hold.btnDelivery.setText("出库");
		}
		
		// Listeners are replaced on each bind, so a recycled row reports its current position
		// rather than the one it was first built for.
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
	 * Caches the row's child views, looked up once per inflated item_sale_out_stock_list row.
	 */
	class ViewHold {
		public ImageView ivStatus;
		public TextView tvCode;
		public TextView tvName;
		public TextView tvTime;
		public TextView tvAmountMoney;
		
		public Button btnDelivery;
		public Button btnReject;
		
		public RelativeLayout rlDetail;

		public ViewHold(View view) {
			ivStatus = (ImageView) view.findViewById(R.id.iv_status);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvAmountMoney = (TextView) view.findViewById(R.id.tvAmountMoney);
			btnDelivery = (Button) view.findViewById(R.id.btn_delivery);
			btnReject = (Button) view.findViewById(R.id.btn_reject);
			
			rlDetail = (RelativeLayout) view.findViewById(R.id.rl_detail);
		}
	}

}
