/*
 * Describes one size entry inside a stock search detail, pairing a spec code with its color, size
 * and stock text; all four values are read-only Strings.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 库存查询详情中的尺码规格
 */
public class StockSearchSizeEnitity extends BaseEnitity {

	private static final long serialVersionUID = 3339332894328475438L;

	private String speCode;
	private String color;
	private String size;
	private String storage;

	public String getSpeCode() {
		return speCode;
	}

	public String getColor() {
		return color;
	}

	public String getSize() {
		return size;
	}

	public String getStorage() {
		return storage;
	}

}
