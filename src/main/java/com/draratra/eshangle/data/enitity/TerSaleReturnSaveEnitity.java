/*
 * Carries one line of a sale return to be saved: the gsId item key, an int count and a discount
 * price.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

public class TerSaleReturnSaveEnitity extends BaseEnitity {
	private static final long serialVersionUID = -3263468051619105577L;

	private String gsId;
	
	/**
	 * Defaults to 0 when never set, so an unset line reads as a zero count.
	 */
	private int svNumber;
	
	/**
	 * Stored as a String, unlike the double prices in the select entities, and null until set.
	 */
	private String discountPrice;

	/**
	 * 
	 * <br>说明:获取gsId
	 * <br>输入参数:
	 * <br>返回类型:String
	 */
	public String getGsId() {
		return gsId;
	}

	/**
	 * 
	 * <br>说明:设置gsId
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGsId(String gsId) {
		this.gsId = gsId;
	}

	/**
	 * 
	 * <br>说明:获取svNumber
	 * <br>输入参数:
	 * <br>返回类型:int
	 */
	public int getSvNumber() {
		return svNumber;
	}

	/**
	 * 
	 * <br>说明:设置svNumber
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSvNumber(int svNumber) {
		this.svNumber = svNumber;
	}
	
	/** 
	 * 获取--折扣
	 */
	public String getDiscountPrice() {
		return discountPrice;
	}
	/** 
	 * 设置--折扣
	 */
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
}
