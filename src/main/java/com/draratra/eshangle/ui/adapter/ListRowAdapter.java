package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;

import java.util.List;

/**
 * The list part that the row adapters share: it holds the caller's list (no copy), inflates the
 * row layout once per row and keeps the row's holder in its tag. Subclasses find their views in
 * createHolder and fill them in bind.
 */
public abstract class ListRowAdapter<T, H> extends BaseAdapter {

	protected List<? extends T> mDataList;
	protected Context mContext;
	private LayoutInflater mLayoutInflater;
	private final int mLayoutId;

	protected ListRowAdapter(List<? extends T> data, int layoutId) {
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mLayoutId = layoutId;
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
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		H hold;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(mLayoutId, null);
			hold = createHolder(convertView);
			convertView.setTag(hold);
		} else {
			hold = (H) convertView.getTag();
		}
		bind(hold, mDataList.get(position));
		return convertView;
	}

	protected abstract H createHolder(View row);

	protected abstract void bind(H hold, T bean);

	/**
	 * The label with its value; a missing value leaves just the label.
	 */
	protected String label(int resId, String value) {
		return mContext.getString(resId, value == null ? "" : value);
	}

	/**
	 * Table rows: the row's text views ids show the texts, column by column.
	 */
	protected static void columns(View row, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((TextView) row.findViewById(ids[i])).setText(texts[i]);
		}
	}

}
