/*
 * Mutable pair of a brand id and a brand name, both plain strings with getters and setters;
 * nothing is validated, and either value is null until set.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会商品品牌
 */
public class ZGoodsBrandListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -8775899042360140795L;

	private String brandId;
	private String brandName;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

}
