/*
 * Holds one spec line of a purchase-return stock-out: the spec's identity and display fields, the
 * ordered, already shipped and in-stock counts, and the quantity entered for this stock-out. Only
 * plain accessors are present, with no checks between the counts.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.ArrayList;

/**
 * @描述 采购退货出库-每件商品的款规实体类
 */
public class PurchaseReturnOutStockGoodsDetailEnitity extends BaseEnitity {

	/**
	 * Serialization checks this value only against earlier versions of this class, so changing it
	 * breaks reading data stored under the old value.
	 */
	private static final long serialVersionUID = -6910309096555521147L;

	// 商品款规唯一id
	private String gsId;
	// 货号
	private String goCode;
	// 商品名称
	private String goName;
	// 供应商货号
	private String goodsSvName;
	// 图片ids
	private ArrayList<String> imageIds;

	// 订货数量
	private int svNumber;
	// 出库数量
	private int outNumber;
	// 库存数量
	private int stock;
	// 本次出库数量
	private String thisInStockNumber;

	public String getGsId() {
		return gsId;
	}

	public void setGsId(String gsId) {
		this.gsId = gsId;
	}

	public String getGoCode() {
		return goCode;
	}

	public void setGoCode(String goCode) {
		this.goCode = goCode;
	}

	public String getGoName() {
		return goName;
	}

	public void setGoName(String goName) {
		this.goName = goName;
	}

	public String getGoodsSvName() {
		return goodsSvName;
	}

	public void setGoodsSvName(String goodsSvName) {
		this.goodsSvName = goodsSvName;
	}

	public ArrayList<String> getImageIds() {
		return imageIds;
	}

	public void setImageIds(ArrayList<String> imageIds) {
		this.imageIds = imageIds;
	}

	public int getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(int svNumber) {
		this.svNumber = svNumber;
	}

	/**
	 * The ordered, shipped and stock counts are ints that default to 0. The quantity for this
	 * stock-out is a String that stays null until set, so comparing it with the counts needs
	 * parsing first.
	 */
	public int getOutNumber() {
		return outNumber;
	}

	public void setOutNumber(int outNumber) {
		this.outNumber = outNumber;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	/**
	 * The name says "InStock", but this accessor backs the field described as this stock-out's
	 * quantity. It is stored as the given text with no bound against stock or against the ordered
	 * minus shipped amount.
	 */
	public String getThisInStockNumber() {
		return thisInStockNumber;
	}

	public void setThisInStockNumber(String thisInStockNumber) {
		this.thisInStockNumber = thisInStockNumber;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
