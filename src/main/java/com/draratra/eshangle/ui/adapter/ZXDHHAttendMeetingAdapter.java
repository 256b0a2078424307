/*
 * Binds each meeting to a row showing theme, sponsor and time span, with the third text hidden,
 * and reports taps on the row's order button to a listener set through setIAdapterClickListener.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SMeetingListItemEnitity;
import com.draratra.eshangle.listener.IAdapterClickListener;

import java.util.List;

/**
 * 赴会列表
 */
public class ZXDHHAttendMeetingAdapter extends BaseCommonAdapter<SMeetingListItemEnitity> {

	private IAdapterClickListener mIAdapterClickListener;

	public ZXDHHAttendMeetingAdapter(Context context, List<SMeetingListItemEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SMeetingListItemEnitity item) {
		TextView tvTitle = helper.getView(R.id.tvLeftFirst);
		tvTitle.setText(item.getTheme());
		
		TextView tvHolder = helper.getView(R.id.tvLeftTwo);
		tvHolder.setText(item.getSponsorName());
		
		// INVISIBLE keeps the hidden line's space in the layout, unlike GONE.
		helper.getView(R.id.tvLeftThree).setVisibility(View.INVISIBLE);

		TextView tvTime = helper.getView(R.id.tvLeftFour);
		tvTime.setText(item.getBeginTime()+"-"+item.getEndTime());
		
		Button btnOrderGoods = helper.getView(R.id.btnOrderGoods);
		// The row position is stored on the button at each bind, so a click reports the item last
		// bound to that button.
		btnOrderGoods.setTag(helper.getPosition());
		btnOrderGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// setIAdapterClickListener must be called before any button is tapped, because
				// this handler uses the listener without a null check.
				mIAdapterClickListener.adapterClick(arg0.getId(), (Integer) arg0.getTag());
			}
		});
	}
	
	public void setIAdapterClickListener(IAdapterClickListener listener) {
		mIAdapterClickListener = listener;
	}
}
