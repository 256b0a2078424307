/*
 * Reports a number change for an adapter row, passing its LinearLayout.
 */
package com.draratra.eshangle.listener;

import android.widget.LinearLayout;

public interface INumberChangeListener {
	public void onNumberChanged(int adapterPosition, LinearLayout view);
}
