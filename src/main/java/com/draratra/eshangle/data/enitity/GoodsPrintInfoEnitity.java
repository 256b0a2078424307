/*
 * One printable goods line with name, color, size, amount and money, all strings with matching
 * getters and setters, so a caller fills it field by field.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：打印的商品行
 */
public class GoodsPrintInfoEnitity extends BaseEnitity {

	private static final long serialVersionUID = 671794556868722926L;

	private String name;			//商品名称

	private String color;			//颜色

	private String size;			//尺码

	/**
	 * Amount and money are stored as given text, so this class applies no number formatting.
	 */
	private String amount;			//数量

	private String money;			//金额

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
