/*
 * Leaf of the stock bill tree: one size under a color, carrying only its display name.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 出入库单颜色下的尺码
 */
public class GoodsStockSizeEnitity extends BaseEnitity {

	private static final long serialVersionUID = -537174008863691623L;

	private String svName;

	public String getSvName() {
		return svName;
	}

}
