/*
 * Callback for a picture item click, given the parent and image view.
 */
package com.draratra.eshangle.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnPicItemClickListener {

	public void onPicItemClick(ViewGroup parent, View imgViewPic);
}
