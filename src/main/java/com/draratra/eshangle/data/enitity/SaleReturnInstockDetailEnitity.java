/*
 * Holds one spec line of a sales-return stock-in: identity, name, supplier code, images, the
 * ordered and already received quantities, and the quantity entered for this stock-in. It has only
 * plain accessors, and every quantity is text.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.ArrayList;

/**
 * @描述 销售退货入库-每件商品的款规
 */
public class SaleReturnInstockDetailEnitity extends BaseEnitity {

	/**
	 * Serialization checks this value only against earlier versions of this class.
	 */
	private static final long serialVersionUID = -3607452431916812183L;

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
	private String svNumber;
	// 入库数量
	private String inNumber;
	// 本次入库数量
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

	/**
	 * The given list reference is stored, not copied.
	 */
	public void setImageIds(ArrayList<String> imageIds) {
		this.imageIds = imageIds;
	}

	/**
	 * All three quantities are Strings that stay null until set, unlike the int counts in
	 * PurchaseReturnOutStockGoodsDetailEnitity. For example, an ordered "5" and a received "2"
	 * leave 3 to receive only after both are parsed to numbers.
	 */
	public String getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(String svNumber) {
		this.svNumber = svNumber;
	}

	public String getInNumber() {
		return inNumber;
	}

	public void setInNumber(String inNumber) {
		this.inNumber = inNumber;
	}

	public String getThisInStockNumber() {
		return thisInStockNumber;
	}

	public void setThisInStockNumber(String thisInStockNumber) {
		this.thisInStockNumber = thisInStockNumber;
	}

}
