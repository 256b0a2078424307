/*
 * Lists brands with name and begin time, hiding the third text. The row at the position set
 * through setSelectPosition is painted white, and all others get the common background.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SMeetingBandListItemEnitity;

import java.util.List;

/**
 * 指南品牌
 */
public class ZXDHHMeetingGuideBandAdapter extends BaseCommonAdapter<SMeetingBandListItemEnitity> {

	/**
	 * Starts at -1, so no row is highlighted until setSelectPosition is called.
	 */
	private int position = -1;

	public ZXDHHMeetingGuideBandAdapter(Context context, List<SMeetingBandListItemEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SMeetingBandListItemEnitity item) {

		if (helper.getPosition() == position) {
			helper.getView(R.id.llRoot).setBackgroundResource(R.color.common_white);
		} else {
			helper.getView(R.id.llRoot).setBackgroundResource(R.color.common_background);
		}
		
		TextView tvName = helper.getView(R.id.tvLeftFirst);
		tvName.setText(item.getBandName());

		TextView tvTime = helper.getView(R.id.tvLeftTwo);
		tvTime.setText(item.getBandBeginTime());

		TextView tvDouble = helper.getView(R.id.tvLeftThree);
		tvDouble.setVisibility(View.GONE);
	}

	/**
	 * Only stores the position; the highlight changes when rows are next bound through convert.
	 */
	public void setSelectPosition(int position) {
		this.position = position;
	}
}
