package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.AchievementFormEnitity;

import java.util.List;

/**
 * Staff performance table rows, one employee per row.
 */
public class AchievementFormAdapter extends BaseAdapter {

	private List<AchievementFormEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public AchievementFormAdapter(List<AchievementFormEnitity> data) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_achievement_form, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		AchievementFormEnitity bean = mDataList.get(position);
		hold.tvName.setText(bean.getEmpId());
		return convertView;
	}

	class ViewHold {
		public TextView tvName;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
		}
	}

}
