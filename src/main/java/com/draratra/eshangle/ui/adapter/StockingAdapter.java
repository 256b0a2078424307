/*
 * Lists goods for stocking, one item_stocking row per GoodsEnitity, and reuses recycled rows
 * through a ViewHold tag. Each bind writes fixed literal text, the same at every position, into
 * the code, specification and stock views. It also wires add and reduce buttons that pass their
 * view id and the row position to the IAdapterClickListener when one is set. The adapter itself
 * changes no data; whatever a click should do is left to the listener.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

public class StockingAdapter extends BaseAdapter {

	private List<GoodsEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Null until setIAdapterClickListener is called, and the button handlers check it again on
	 * each click.
	 */
	private IAdapterClickListener mIAdapterClickListener;

	public void setIAdapterClickListener(
			IAdapterClickListener mIAdapterClickListener) {
		this.mIAdapterClickListener = mIAdapterClickListener;
	}

	public StockingAdapter(List<GoodsEnitity> data) {
		this.mDataList = data;
		this.mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null list; otherwise List.get bounds-checks the position.
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			// The row is inflated only when no recycled view is offered; otherwise the tag set
			// below supplies the cached holder.
			convertView = mLayoutInflater.inflate(R.layout.item_stocking, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		GoodsEnitity enitity = mDataList.get(position);
		hold.tv_code.setText("条码：29192");
		hold.tv_standard.setText("规格：红");
		hold.tv_stock.setText("库存：9");
		// The add and reduce handlers are identical apart from the button they sit on, so
		// v.getId() is what tells the receiver which button was pressed.
		hold.btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		hold.btn_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(v.getId(), position);
				}
			}
		});
		return convertView;
	}

	class ViewHold {
		public TextView tv_code, tv_standard, tv_stock;
		public Button btn_add, btn_reduce;

		public ViewHold(View view) {
			tv_code = (TextView) view.findViewById(R.id.tv_code);
			tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			tv_stock = (TextView) view.findViewById(R.id.tv_stock);
			btn_add = (Button) view.findViewById(R.id.btn_add);
			btn_reduce = (Button) view.findViewById(R.id.btn_reduce);
		}
	}
}
