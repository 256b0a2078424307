/*
 * Lists printers by name, each with a Bluetooth icon that shows whether it is connected and a
 * button labelled with the printer's status. A tap on the button is passed to the listener with
 * the row index; the adapter itself changes no data on a tap.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PrinterListEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;

import java.util.List;

public class SelectPrinterAdapter extends BaseAdapter {

	private List<PrinterListEnitity> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	
	public static final int MESSAGE_CONNECT = 1;
	
	private ISelectItemListener listener;
	
	private Handler mHandler = null;
	
	/**
	 * The inflater is built from the application context, not from an activity, and the list is
	 * kept as given, so later changes to it show only after a redraw.
	 */
	public SelectPrinterAdapter(List<PrinterListEnitity> data,ISelectItemListener listener) {
		this.mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		this.listener = listener;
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
		final ViewHold hold;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_select_printer, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		
		final PrinterListEnitity enitity = mDataList.get(position);
		// The icon is set in both cases, so a recycled row does not keep the previous printer's
		// state.
		if (enitity.isConnected()) {
			hold.imvBlueTooth.setImageResource(R.drawable.ic_blue_tooth_connected);
		} else {
			hold.imvBlueTooth.setImageResource(R.drawable.ic_blue_tooth_disconnected);
		}
		
		// The printer's status string becomes the button label, so the button text follows the
		// status held in the data.
		hold.btnDafaut.setText(enitity.getStatus());
		hold.tvName.setText(enitity.getName());
		
		// A new listener is made on each bind to capture this row's position, replacing the one
		// left on a recycled button.
		hold.btnDafaut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.selectClick(position);
			}
		});
		
		return convertView;
	}
	
	class ViewHold {
		public TextView tvName;
		public ImageView imvBlueTooth;
		public Button btnDafaut;
		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.deviceName);
			btnDafaut = (Button) view.findViewById(R.id.btnDafaut);
			imvBlueTooth = (ImageView) view.findViewById(R.id.imvBlueTooth);
		}
	}

}
