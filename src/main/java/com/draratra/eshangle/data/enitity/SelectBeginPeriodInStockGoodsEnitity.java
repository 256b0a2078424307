package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * Goods row used when picking opening-period stock. Colour and size options travel with it as
 * lists, and the entered rows are kept in details.
 */
public class SelectBeginPeriodInStockGoodsEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 8966838877547534003L;
	/**
	 * The list fields have no initialiser, so they are null until set. Check them before iterating
	 * or calling size().
	 */
	private List<GoodsColorEnitity> colors;
	private List<GoodsSizeEnitity> sizes;
	private String goId;
	private String goCode;
	private String goName;
	private String unit;
	private String goodsSpecStr;
	private List<String> imageIds;
	private String colorSvName;
	private String sizeSvName;
	private List<SaveBeginPeriodInStockDetailEnitity> details;
	/**
	 * Starts unselected. JavaBeans introspection sees the pair isSelect/setSelect as a property
	 * named select, while field-based mappers see isSelect.
	 */
	private boolean isSelect = false;
	/**
	 * Quantity and cost price are held as text, not as numbers like the prices in the retail and
	 * wholesale entities. Both are null until set and must be parsed before any arithmetic.
	 */
	private String inNumber;
	private String costPrice;
	
	
	/**
	 * @return the goId
	 */
	public String getGoId() {
		return goId;
	}
	/**
	 * @param goId the goId to set
	 */
	public void setGoId(String goId) {
		this.goId = goId;
	}
	/**
	 * @return the goCode
	 */
	public String getGoCode() {
		return goCode;
	}
	/**
	 * @param goCode the goCode to set
	 */
	public void setGoCode(String goCode) {
		this.goCode = goCode;
	}
	/**
	 * @return the goName
	 */
	public String getGoName() {
		return goName;
	}
	/**
	 * @param goName the goName to set
	 */
	public void setGoName(String goName) {
		this.goName = goName;
	}
	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}
	/**
	 * @param unit the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}
	/**
	 * @return the goodsSpecStr
	 */
	public String getGoodsSpecStr() {
		return goodsSpecStr;
	}
	/**
	 * @param goodsSpecStr the goodsSpecStr to set
	 */
	public void setGoodsSpecStr(String goodsSpecStr) {
		this.goodsSpecStr = goodsSpecStr;
	}
	/**
	 * @return the colorSvName
	 */
	public String getColorSvName() {
		return colorSvName;
	}
	/**
	 * @param colorSvName the colorSvName to set
	 */
	public void setColorSvName(String colorSvName) {
		this.colorSvName = colorSvName;
	}
	/**
	 * @return the sizeSvName
	 */
	public String getSizeSvName() {
		return sizeSvName;
	}
	/**
	 * @param sizeSvName the sizeSvName to set
	 */
	public void setSizeSvName(String sizeSvName) {
		this.sizeSvName = sizeSvName;
	}
	/**
	 * @return the costPrice
	 */
	public String getCostPrice() {
		return costPrice;
	}
	/**
	 * @param costPrice the costPrice to set
	 */
	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}
	/**
	 * @return the colors
	 */
	public List<GoodsColorEnitity> getColors() {
		return colors;
	}
	/**
	 * @param colors the colors to set
	 */
	public void setColors(List<GoodsColorEnitity> colors) {
		this.colors = colors;
	}
	/**
	 * @return the sizes
	 */
	public List<GoodsSizeEnitity> getSizes() {
		return sizes;
	}
	/**
	 * @param sizes the sizes to set
	 */
	public void setSizes(List<GoodsSizeEnitity> sizes) {
		this.sizes = sizes;
	}
	/**
	 * @return the imageIds
	 */
	public List<String> getImageIds() {
		return imageIds;
	}
	/**
	 * @param imageIds the imageIds to set
	 */
	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}
	/**
	 * @return the isSelect
	 */
	public boolean isSelect() {
		return isSelect;
	}
	/**
	 * @param isSelect the isSelect to set
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * @return the inNumber
	 */
	public String getInNumber() {
		return inNumber;
	}
	/**
	 * @param inNumber the inNumber to set
	 */
	public void setInNumber(String inNumber) {
		this.inNumber = inNumber;
	}
	/**
	 * @return the details
	 */
	public List<SaveBeginPeriodInStockDetailEnitity> getDetails() {
		return details;
	}
	/**
	 * @param details the details to set
	 */
	public void setDetails(List<SaveBeginPeriodInStockDetailEnitity> details) {
		this.details = details;
	}
}
