/*
 * One color inside a goods line of a stock bill, holding its quantity and the list of sizes below
 * it; all three fields are read-only here.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 出入库单商品中的颜色
 */
public class GoodsStockColorEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1013223521048209270L;

	private int number;
	private List<GoodsStockSizeEnitity> sizes;
	private String svName;

	public int getNumber() {
		return number;
	}

	public List<GoodsStockSizeEnitity> getSizes() {
		return sizes;
	}

	public String getSvName() {
		return svName;
	}

}
