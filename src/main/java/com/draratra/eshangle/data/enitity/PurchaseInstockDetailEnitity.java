/*
 * Carries one goods line of a purchase inbound order. It holds goods, detail and colour-size ids,
 * code, name, unit, colour and size text, images, and two counts. It only stores these values;
 * nothing in it compares or combines them.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * 描述：采购入库单商品列表
 */
public class PurchaseInstockDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = -3607452431916812183L;

	private String goId;						//商品ID
	
	/**
	 * Three separate ids identify the goods, its detail record and its colour-size entry. The
	 * class does not check that they belong together.
	 */
	private String svId;						//商品详情ID
	
	private String gsId;						//商品颜色尺码ID
	
	private String goCode;						//商品编号（货号）
	
	private String goName;						//商品名称
	
	private String goUnit;						//商品单位
	
	private String colorSvName;					//颜色描述
	
	private String sizeSvName;					//尺码描述
	
	/**
	 * Both counts are Strings, so any remaining amount has to be worked out by the caller after
	 * parsing. For example, 10 ordered with 4 already in leaves 6. A null or non-numeric value
	 * fails at that parsing step.
	 */
	private String number;                      //订单数量
	
	private String inNumber;                    //已入库数量
	
	/**
	 * Null until set; the getter returns the stored list, not a copy.
	 */
	private List<String> imageIds;				//图片ID
	
	public String getGoId() {
		return goId;
	}
	
	public void setGoId(String goId) {
		this.goId = goId;
	}
	
	public String getSvId() {
		return svId;
	}
	
	public void setSvId(String svId) {
		this.svId = svId;
	}
	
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
	
	public String getGoUnit() {
		return goUnit;
	}
	
	public void setGoUnit(String goUnit) {
		this.goUnit = goUnit;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}

	public String getColorSvName() {
		return colorSvName;
	}

	public void setColorSvName(String colorSvName) {
		this.colorSvName = colorSvName;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

	public void setSizeSvName(String sizeSvName) {
		this.sizeSvName = sizeSvName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getInNumber() {
		return inNumber;
	}


	public void setInNumber(String inNumber) {
		this.inNumber = inNumber;
	}
}
