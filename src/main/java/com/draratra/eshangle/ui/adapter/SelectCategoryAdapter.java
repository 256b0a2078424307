package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * Goods category rows, one category name per row. SearchCategoryAdapter and ShopCategoryAdapter
 * show the same row; the shop one overrides getCategoryName for its own entity.
 */
public class SelectCategoryAdapter extends BaseAdapter {

	private List<? extends BaseEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public SelectCategoryAdapter(List<? extends BaseEnitity> data) {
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

	/**
	 * The name shown for the row's item.
	 */
	protected String getCategoryName(Object item) {
		return ((GoodsCategoryEnitity) item).getClassName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_select_category, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.tvName.setText(getCategoryName(mDataList.get(position)));
		return convertView;
	}

	class ViewHold {
		public TextView tvName;

		public ViewHold(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
		}
	}

}
