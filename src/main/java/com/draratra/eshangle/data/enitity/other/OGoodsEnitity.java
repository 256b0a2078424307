/*
 * Holds one goods record: an id, a market price and the list of colors it comes in, each as an
 * OColorEnitity.
 */
package com.draratra.eshangle.data.enitity.other;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * 商品信息 实体类
 * 
 *
 */
public class OGoodsEnitity extends BaseEnitity {
	
	/**
	 * Starts as an empty string rather than null, so reading the id before it is set returns "".
	 */
	private String pkId = "";
	private double marketPrice;	//市场价
	/**
	 * Null until setColors is called; the setter stores the caller's list as given.
	 */
	private List<OColorEnitity> colors; // 商品所有的颜色列表

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public List<OColorEnitity> getColors() {
		return colors;
	}

	public void setColors(List<OColorEnitity> colors) {
		this.colors = colors;
	}
	
}
