/*
 * One color under a goods row of an opening-stock document, with its per-size quantities in sizes.
 * It is read-only.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 期初入库单商品行中的颜色
 */
public class BeginPeriodInStockListDetailColorEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1420084101656020453L;

	private String svName;
	/**
	 * Null when the payload has no sizes, so check before iterating.
	 */
	private List<BeginPeriodInStockListDetailSizeEnitity> sizes;
	private String svId;

	public String getSvName() {
		return svName;
	}

	public List<BeginPeriodInStockListDetailSizeEnitity> getSizes() {
		return sizes;
	}

	public String getSvId() {
		return svId;
	}

}
