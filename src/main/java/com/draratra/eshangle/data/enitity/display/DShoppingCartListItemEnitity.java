/*
 * Holds one shopping cart row for display, wrapping an order detail request object together with
 * amount, hand size, prices, total money, name, standard, style and picture URL. Each field has a
 * plain getter and setter with no derived values; money is stored as given, not computed from
 * amount and price here.
 */
package com.draratra.eshangle.data.enitity.display;

import com.draratra.eshangle.data.enitity.request.ROrderDetailEnitity;
import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 购物车列表行（显示用）
 */
public class DShoppingCartListItemEnitity extends BaseEnitity {

	private static final long serialVersionUID = -521682490722821033L;

	private Integer amount;
	private ROrderDetailEnitity rOrderDetailEnitity;
	private Integer handSize;
	/**
	 * Boxed Float and Integer fields may be null, while money is a primitive float that reads 0
	 * when unset.
	 */
	private Float disPrice;
	private float money;
	private String name;
	private Float marketPrice;
	private String standard;
	private String style;
	private String picUrl;

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	/**
	 * The lowercase r after get follows the field name rOrderDetailEnitity; renaming either side
	 * changes the property name that bean-based tools see.
	 */
	public ROrderDetailEnitity getrOrderDetailEnitity() {
		return rOrderDetailEnitity;
	}

	public void setrOrderDetailEnitity(ROrderDetailEnitity rOrderDetailEnitity) {
		this.rOrderDetailEnitity = rOrderDetailEnitity;
	}

	public Integer getHandSize() {
		return handSize;
	}

	public void setHandSize(Integer handSize) {
		this.handSize = handSize;
	}

	public Float getDisPrice() {
		return disPrice;
	}

	public void setDisPrice(Float disPrice) {
		this.disPrice = disPrice;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Float getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(Float marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
