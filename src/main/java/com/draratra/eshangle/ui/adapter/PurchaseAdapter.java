/*
 * Lists purchasers as rows with a name, code, phone, contact and email, plus a purchase button and
 * a detail button. Rows are recycled through a holder kept in the view's tag, and each bind sets
 * fixed texts that are the same for every position. Both buttons send their view id and the row
 * position to one optional click listener, which tells them apart by id.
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
import com.draratra.eshangle.data.bean.PurchaserBean;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

/**
 *
 * <br>类描述: 分销：采购商
 * <br>功能详细描述: 
 *
 */
public class PurchaseAdapter extends BaseAdapter {
	/**
	 * May stay null; clicks then do nothing. The handlers read it when clicked, so it can be set
	 * after the adapter is attached.
	 */
	private IAdapterClickListener mIAdapterClickListener;

	private List<PurchaserBean> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public void setIAdapterClickListener(IAdapterClickListener iAdapterClickListener) {
		mIAdapterClickListener = iAdapterClickListener;
	}

	public PurchaseAdapter(List<PurchaserBean> data) {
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
		// New rows are inflated and given a holder through the tag; recycled rows reuse it, so the
		// lookups run once per view.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_purchase, null);//公用一个布局文件
			holder = new ViewHold(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHold) convertView.getTag();
		}
		PurchaserBean bean = mDataList.get(position);
		// These texts do not read the bean, so every row shows the same values whatever the data
		// list holds; only the row count comes from the list.
		holder.tvPurchaseName.setText("示例服饰公司");
		holder.tvCode.setText("编码：0892102");
		holder.tvTellphone.setText("手机：10000000000");
		holder.tvContactMan.setText("联系人：张三");
		holder.tvEmail.setText("Email:buyer@mail.example");
		// Handlers are set again on every bind so a recycled row reports its current position, not
		// one from an earlier bind.
		holder.btnPurchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIAdapterClickListener != null) {
					// The button's view id goes with the position so the listener can tell a
					// purchase click from a detail click.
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
		public TextView tvPurchaseName;// 采购商名称
		public TextView tvCode ;//编码
		public TextView tvTellphone ;
		public TextView tvContactMan ;//联系人
		public TextView tvEmail ;
		/**
		 * These two fields are private, unlike the text fields, but the outer adapter can still
		 * reach them because an inner class's private members are visible to its enclosing class.
		 */
		private Button btnPurchase ;//采购
		private Button btnDetail ;//详情
		
		public ViewHold(View view){
			tvPurchaseName = (TextView) view.findViewById(R.id.tv_purchase_name);
			tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvTellphone = (TextView) view.findViewById(R.id.tv_tellphone);
			tvContactMan = (TextView) view.findViewById(R.id.tv_contact_man);
			tvEmail = (TextView) view.findViewById(R.id.tv_email);
			btnPurchase = (Button) view.findViewById(R.id.btn_purchase);
			btnDetail = (Button) view.findViewById(R.id.btn_detail);
		}
	}
	
}
