/*
 * Binds meeting list items into a shared row layout through BaseCommonAdapter, filling the theme,
 * sponsor and time range and hiding the parts of that layout this list does not use.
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
 * 项目名称：AndroidTradePlatformGM　
 * 类名称：　新单导航2 我参加的会议列表　属于　全部会议
 */
public class ZXDHH2AttendMeetingAdapter extends BaseCommonAdapter<SMeetingListItemEnitity>{
	
	private IAdapterClickListener mIAdapterClickListener;
	private Context context;
	
	public ZXDHH2AttendMeetingAdapter(
			Context context, 
			List<SMeetingListItemEnitity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}
	
	@Override
	public void convert(ViewHolder helper, SMeetingListItemEnitity item) {
		//会议主题
		TextView tvTitle=helper.getView(R.id.tvLeftFirst);
		tvTitle.setText(item.getTheme());
		//举办方
		TextView tvHolder=helper.getView(R.id.tvLeftTwo);
		tvHolder.setText("举办方:"+item.getSponsorName());
		//会议时间
		TextView tvTime=helper.getView(R.id.tvLeftFour);
		// Begin and end times are joined with 至 and drawn in common_gray, looked up through the
		// context kept by the constructor.
		tvTime.setText(item.getBeginTime()+"至"+item.getEndTime());
		tvTime.setTextColor(context.getResources().getColor(R.color.common_gray));
		
		// INVISIBLE rather than GONE keeps this slot's space, so the other texts stay where the
		// shared layout places them.
		helper.getView(R.id.tvLeftThree).setVisibility(View.INVISIBLE);
		
		//底部按钮不显示
		Button btnOrderGoods =  helper.getView(R.id.btnOrderGoods);
		// GONE removes the order button and also the space it would take in the row.
		btnOrderGoods.setVisibility(View.GONE);
		
	}
	
	public void setIAdapterClickListener(IAdapterClickListener listener) {
		this.mIAdapterClickListener = listener;
	}
}
