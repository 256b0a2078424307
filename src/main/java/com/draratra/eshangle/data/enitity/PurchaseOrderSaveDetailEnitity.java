/*
 * Holds one SKU option within a purchasable goods item: ids, cost price, colour and size text,
 * stock count, SKU code, a chosen flag and a chosen quantity. It is filled and read field by field
 * and checks nothing, so keeping the chosen quantity within stock is up to the caller.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：单个采购表商品
 */
public class PurchaseOrderSaveDetailEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 2204565097700626168L;

	private String goId;					//商品ID 
	
	private String svId;					//商品详细ID

	private String gsId;					//颜色尺码ID

	private String discountPrice;		//商品成本价
	
	private String sizeSvName;			//尺码编号

	private String colorSvName;			//颜色编码

	private String svNumber;            //当前商品（SKU）商品的库存数量

	private String speCode;				//商品SKU编号
	
	/**
	 * The two selection fields start at false and 0 on every new object, so a new row begins
	 * unselected with nothing chosen.
	 */
	private boolean isSelect = false;		// 多选：是否被选择
	
	/**
	 * An int, while the stock in svNumber is a String, so comparing them needs svNumber parsed
	 * first. For example, stock "5" parses to 5, and a selection of 6 would exceed it.
	 */
	private int selectNumber = 0;			//已选择数量
	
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

	public String getSpeCode() {
		return speCode;
	}

	public void setSpeCode(String speCode) {
		this.speCode = speCode;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

	public void setSizeSvName(String sizeSvName) {
		this.sizeSvName = sizeSvName;
	}

	public String getColorSvName() {
		return colorSvName;
	}

	public void setColorSvName(String colorSvName) {
		this.colorSvName = colorSvName;
	}

	public String getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(String svNumber) {
		this.svNumber = svNumber;
	}

	public String getGsId() {
		return gsId;
	}

	public void setGsId(String gsId) {
		this.gsId = gsId;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getSelectNumber() {
		return selectNumber;
	}

	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}
	
}
