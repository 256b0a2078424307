/*
 * One goods line of a sales outbound bill: sold quantity, quantity already out, quantity for this
 * outbound, stock, color-size id, color and size names, images, and goods name and code.
 * outNumber, thisOutStock and stock have setters so a caller can update them; the others are
 * read-only.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 销售出库单中的商品行
 */
public class SaleOutStockDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = -8464463359505336165L;

	/**
	 * All quantities are strings, so comparing this outbound against stock needs parsing; as text,
	 * "10" sorts before "9".
	 */
	private String sales;
	private String outNumber;
	private String thisOutStock;
	private String gsId;
	private String stock;
	private List<String> imgSrc;
	private String goName;
	private String goCode;
	private String color;
	private String size;

	public String getSales() {
		return sales;
	}

	public String getOutNumber() {
		return outNumber;
	}

	public void setOutNumber(String outNumber) {
		this.outNumber = outNumber;
	}

	public String getThisOutStock() {
		return thisOutStock;
	}

	public void setThisOutStock(String thisOutStock) {
		this.thisOutStock = thisOutStock;
	}

	public String getGsId() {
		return gsId;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public List<String> getImgSrc() {
		return imgSrc;
	}

	public String getGoName() {
		return goName;
	}

	public String getGoCode() {
		return goCode;
	}

	public String getColor() {
		return color;
	}

	public String getSize() {
		return size;
	}

}
