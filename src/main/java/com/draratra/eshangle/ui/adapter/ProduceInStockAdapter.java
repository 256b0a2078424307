/*
 * Lists production in-stock orders, showing order number, salesperson, order time and a draft or
 * submitted status, with return, edit and detail buttons on each row. Rows are recycled through a
 * holder kept in the view's tag. Every bind re-binds all three buttons to the same listener call,
 * which gets the clicked button's view id and the row position, so the listener tells the actions
 * apart by id.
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
import com.draratra.eshangle.data.enitity.ProduceInStockEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

/**
 *
 * <br>类描述: 生产：内销单
 * <br>功能详细描述: 
 *
 */
public class ProduceInStockAdapter extends BaseAdapter {
	/**
	 * May be null, in which case button clicks do nothing; it can be set after construction,
	 * because the click handlers read it when the button is pressed.
	 */
	private IAdapterClickListener mIAdapterClickListener;

	private List<ProduceInStockEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public void setIAdapterClickListener(IAdapterClickListener iAdapterClickListener) {
		mIAdapterClickListener = iAdapterClickListener;
	}

	public ProduceInStockAdapter(List<ProduceInStockEnitity> data) {
		mDataList = data;

		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not reached for it.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);//返回为bean
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold holder ;
		// The holder is created once per inflated row and found again through the tag, so
		// findViewById runs only for new rows.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_produce_in_stock, null);//公用一个布局文件
			holder = new ViewHold(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHold) convertView.getTag();
		}
		ProduceInStockEnitity bean = mDataList.get(position);
		holder.tvOrderCode.setText("订单号：" + bean.getBillNo());
		holder.tvClientName.setText("销售员：" + bean.getEmpName());
		holder.tvTime.setText("下单时间：" + bean.getOrderTime());
		// Only status 1 shows as draft; every other value, including 0 and unknown codes, shows as
		// submitted.
		if(bean.getStatus()==1){
			holder.tvStatus.setText("草稿");
		}else{
			holder.tvStatus.setText("已提交");
		}
		// Handlers are replaced on every bind so a recycled row reports the position it now shows;
		// position is final so the inner classes can capture it.
		holder.btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					// Passing v.getId() lets one listener method serve all three buttons, for
					// example telling the return button from the edit button.
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		holder.btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		holder.btnDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});

		return convertView;
	}

	class ViewHold{
		public TextView tvStatus;// 状态
		public TextView tvOrderCode ;//订单号
		public TextView tvTime ;
		public TextView tvClientName ;//客户名称
		public Button btnReturn ;//退回
		public Button btnEdit ;//编辑
		public Button btnDetail ;//详情
		
		public ViewHold(View view){
			tvStatus = (TextView) view.findViewById(R.id.tv_status);
			tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
			btnReturn = (Button) view.findViewById(R.id.btn_return);
			btnEdit = (Button) view.findViewById(R.id.btn_edit);
			btnDetail = (Button) view.findViewById(R.id.btn_detail);
		}
	}
	
}
