/*
 * Leaf of the stock tree: one size under a color, identified by svId, with its in-stock quantity
 * as text.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 期初入库单颜色下的尺码及入库数量
 */
public class BeginPeriodInStockListDetailSizeEnitity extends BaseEnitity {

	private static final long serialVersionUID = -2848132333382549377L;

	private String svName;
	private String inNumber;
	private String svId;

	public String getSvName() {
		return svName;
	}

	public String getInNumber() {
		return inNumber;
	}

	public String getSvId() {
		return svId;
	}

}
