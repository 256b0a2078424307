/*
 * Holds one row of a goods list: ids and codes, name, brand, prices, size and color names, a style
 * flag, image ids and color options. Equality and hashing use only goId, gsId, goCode and goName,
 * so two rows that match on those four are treated as the same item in sets and maps, even if
 * their prices, colors or other fields differ.
 */
package com.draratra.eshangle.data.enitity.server;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

public class SGoodsListItemEnitity extends BaseEnitity{
	private static final long serialVersionUID = 1L;
	
	private String goId;
	private String gsId;
	private String goCode;
	private String speCode;
	
	private String goName;
	private String goodsSvName;
	private String bandName;
	/**
	 * Prices are Float wrappers and stay null until set, so code that unboxes them must check for
	 * null first.
	 */
	private Float marketPrice;
	private Float discountPrice;
	private Integer handsize;
	private String sizeSvName;
	private String sizeSvAllName;
	private String colorSvName;
	private Integer flagStyle;
	
	
	/**
	 * 商品颜色图片ID
	 **/
	private List<String> imageIds;
	
	/**
	 * 颜色
	 **/
	private List<SGoodsColorEnitity> colors;
	
	
	
	/**
	 * Matches on the four identity fields only, comparing each one null-safely through eq; any
	 * object that is not an SGoodsListItemEnitity, including null, gives false.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof SGoodsListItemEnitity)) {
			return false;
		}
		SGoodsListItemEnitity enitity = (SGoodsListItemEnitity) o;
		return eq(this.goId, enitity.goId) 
				&& eq(this.gsId, enitity.gsId)
				&& eq(this.goCode, enitity.goCode)
				&& eq(this.goName, enitity.goName);
	}
	
	/**
	 * Combines the same four fields as equals, so rows that are equal always get the same hash.
	 * Each step multiplies by 31 and adds the next field's hash, with null counted as 0 and int
	 * overflow wrapping. For example, if only goId is set and its hash is 2, the result is
	 * 2*31*31*31 = 59582. Changing any of these four fields while the object sits in a HashSet or
	 * is a HashMap key leaves it stored under its old hash, so lookups then fail to find it.
	 */
	public int hashCode() {
		return ((hash(goId) * 31 + hash(gsId)) * 31 + hash(goCode)) * 31 + hash(goName);
	}
	
	/**
	 * Two nulls count as equal; a null and a non-null never do.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
	
	private static int hash(String s) {
		return s == null ? 0 : s.hashCode();
	}
	
	
	public String getGoId() {
		return goId;
	}
	public void setGoId(String goId) {
		this.goId = goId;;
	}
	
	public String getGsId() {
		return gsId;
	}
	public void setGsId(String gsId) {
		this.gsId = gsId;;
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
	
	/**
	 * The accessor pair is named brandName but reads and writes the field bandName, so code going
	 * through the accessors sees the property as brandName.
	 */
	public String getBrandName() {
		return bandName;
	}
	public void setBrandName(String brandName) {
		this.bandName = brandName;
	}
	
	public Float getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(Float marketPrice) {
		this.marketPrice = marketPrice;
	}
	
	public Float getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(Float discountPrice) {
		this.discountPrice = discountPrice;
	}
	
	public Integer getHandsize() {
		return handsize;
	}
	public void setHandsize(Integer handsize) {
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
	
	public List<SGoodsColorEnitity> getColors() {
		return colors;
	}
	public void setColors(List<SGoodsColorEnitity> colors) {
		this.colors = colors;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Integer getFlagStyle() {
		return flagStyle;
	}
	public void setFlagStyle(Integer flagStyle) {
		this.flagStyle = flagStyle;
	}


	public String getSizeSvAllName() {
		return sizeSvAllName;
	}


	public void setSizeSvAllName(String sizeSvAllName) {
		this.sizeSvAllName = sizeSvAllName;
	}
}
