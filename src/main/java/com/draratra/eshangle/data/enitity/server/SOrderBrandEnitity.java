/*
 * Groups order details under one brand: the brand id and name plus the list of SOrderDetailEnitity
 * entries that belong to it.
 */
package com.draratra.eshangle.data.enitity.server;

import com.draratra.framework.base.BaseEnitity;

import java.util.ArrayList;

public class SOrderBrandEnitity extends BaseEnitity{
	private static final long serialVersionUID = 1L;

	private String brandId;
	/** 品牌名称**/
	private String brandName;
	
	/** 商品详情信息 **/
	private ArrayList<SOrderDetailEnitity> brandgoods;

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public ArrayList<SOrderDetailEnitity> getBrandgoods() {
		return brandgoods;
	}

	public void setBrandgoods(ArrayList<SOrderDetailEnitity> brandgoods) {
		this.brandgoods = brandgoods;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	
}
