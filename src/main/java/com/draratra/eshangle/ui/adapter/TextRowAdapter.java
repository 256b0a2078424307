package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of one text: the row layout's text view textId shows getText of the row's item.
 */
public abstract class TextRowAdapter<T> extends ListRowAdapter<T, TextView> {

	private final int mTextId;

	protected TextRowAdapter(List<? extends T> data, int layoutId, int textId) {
		super(data, layoutId);
		mTextId = textId;
	}

	protected abstract String getText(T bean);

	@Override
	protected TextView createHolder(View row) {
		return (TextView) row.findViewById(mTextId);
	}

	@Override
	protected void bind(TextView hold, T bean) {
		hold.setText(getText(bean));
	}

}
