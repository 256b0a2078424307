/*
 * Represents one goods item in a purchase list. It combines product identity, brand, prices and
 * sizing with two nested lists: colour and size options, and per-SKU detail rows. A screen can
 * mark the item as chosen through the select flag and store a total for it, but the class computes
 * nothing. Totals, counts and prices are text that callers parse and keep in step with the nested
 * rows.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * 描述：采购表商品
 */
public class PurchaseGoodsListEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 2204565097700626168L;

	private String goId;				//商品ID

	private String gsId;				//颜色尺码ID

	private String goCode;				//商品编号

	private String speCode;				//商品sku编号

	private String goName;				//商品名称

	private String goodsSvName;			//型号名称

	private String brandId;				//品牌ID

	private String brandName;			//品牌名称
	
	/**
	 * Prices, hand size, quantity and total are all Strings, so arithmetic needs parsing first. A
	 * null or non-numeric value fails at that point, not when it is set here.
	 */
	private String marketPrice;			//市场价

	private String discountPrice;		//商品成本价

	private String handsize;			//商品手数

	private String sizeSvName;			//尺寸名称

	private String colorSvName;			//颜色名称

	private String svNumber;            //数量
	
	private List<String> imageIds;		//图片ID集合

	private List<GoodsColorEnitity> colors;		//颜色尺码ID集合
	
	/**
	 * Each entry is a PurchaseOrderSaveDetailEnitity, which carries its own select flag and
	 * selected count. This list is null until setDetails is called, and the getter returns the
	 * stored list directly.
	 */
	private List<PurchaseOrderSaveDetailEnitity> details; 	//商品详情
	
	/**
	 * Set from outside; nothing here sums it from the detail rows, so changing those rows does not
	 * update it.
	 */
	private String totalMoney;			//该商品总金额

	/**
	 * Starts false for every new item. Under JavaBeans naming, the accessor pair isSelect and
	 * setSelect exposes a property called select, not isSelect.
	 */
	private boolean isSelect = false;		// 多选：是否被选择
	
	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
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

	public String getSpeCode() {
		return speCode;
	}

	public void setSpeCode(String speCode) {
		this.speCode = speCode;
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

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getHandsize() {
		return handsize;
	}

	public void setHandsize(String handsize) {
		this.handsize = handsize;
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

	public List<String> getImageIds() {
		return imageIds;
	}

	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}

	public List<GoodsColorEnitity> getColors() {
		return colors;
	}

	public void setColors(List<GoodsColorEnitity> colors) {
		this.colors = colors;
	}

	public List<PurchaseOrderSaveDetailEnitity> getDetails() {
		return details;
	}

	public void setDetails(List<PurchaseOrderSaveDetailEnitity> details) {
		this.details = details;
	}

	public String getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(String svNumber) {
		this.svNumber = svNumber;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	
}
