package com.draratra.eshangle.ui.adapter;

import java.util.List;

/**
 * Generic string picker (client levels, supplier addresses, SelectValueActivity). The row is the
 * same single text as the unit picker.
 */
public class SelectValueAdapter extends SelectUnitAdapter {

	public SelectValueAdapter(List<String> data) {
		super(data);
	}

}
