/*
 * Flat, read-only statistics row for one item: batId, a price string, a number and money string, a
 * market price and preMoney string, the item name, colour, size and image strings. Every value is
 * a string with a getter only, left null unless filled from outside this class, and nothing here
 * converts or checks the numbers.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会商品统计
 */
public class ZGoodsStatisticEnitity extends BaseEnitity {

	private static final long serialVersionUID = 7591807563006799404L;

	private String batId;
	private String discountPrice;
	private String number;
	private String money;
	private String marketPrice;
	private String preMoney;
	private String goName;
	private String color;
	private String size;
	private String goodsImage;

	public String getBatId() {
		return batId;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getNumber() {
		return number;
	}

	public String getMoney() {
		return money;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getPreMoney() {
		return preMoney;
	}

	public String getGoName() {
		return goName;
	}

	public String getColor() {
		return color;
	}

	public String getSize() {
		return size;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

}
