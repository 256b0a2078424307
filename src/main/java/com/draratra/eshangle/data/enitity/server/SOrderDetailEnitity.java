/*
 * Holds one goods line as shown in an order. It joins goods data (ids, name, prices, style flag,
 * size and color names, images, color options) with the band it belongs to and the quantities
 * ordered. Every field is set and read through plain accessors, and the class defines no equals or
 * hashCode of its own.
 */
package com.draratra.eshangle.data.enitity.server;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

public class SOrderDetailEnitity extends BaseEnitity{
	private static final long serialVersionUID = 1L;

	private String goId;
	private String goCode;
	private String goName;
	private String goodsSvName;
	/**
	 * brandName and bandName are separate fields with their own accessors; setting one leaves the
	 * other unchanged.
	 */
	private String brandName;
	/**
	 * A String here, whereas SGoodsListItemEnitity stores its flagStyle as an Integer, so copying
	 * between the two needs a conversion.
	 */
	private String flagStyle;
	/**
	 * Float wrappers that stay null until set, so check for null before unboxing them.
	 */
	private Float marketPrice;
	private Float discountPrice;
	private Integer handsize;
	private String sizeSvName;
	private String colorSvName;
	private String bandId;
	private String bandName;
	private String goodsSpecStr;
	/**
	 * svNumber is an Integer that stays null until set, while goNum is an int that starts at 0; an
	 * unset goNum cannot be told apart from zero.
	 */
	private Integer svNumber;
	private String sizeSvAllName;
	private int goNum;
	/**
	 * Holds a single image string, separate from the imageIds list below.
	 */
	private String goodsImage;
	
	/**
	 * 商品颜色图片ID
	 **/
	private List<String> imageIds;
	
	
	/**
	 * 颜色
	 **/
	private List<SGoodsColorEnitity> colors;
	
	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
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
	
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	public String getFlagStyle() {
		return flagStyle;
	}
	public void setFlagStyle(String flagStyle) {
		this.flagStyle = flagStyle;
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

	public String getBandId() {
		return bandId;
	}

	public void setBandId(String bandId) {
		this.bandId = bandId;
	}

	public String getBandName() {
		return bandName;
	}

	public void setBandName(String bandName) {
		this.bandName = bandName;
	}
	
	
	public List<SGoodsColorEnitity> getColors() {
		return colors;
	}
	public void setColors(List<SGoodsColorEnitity> colors) {
		this.colors = colors;
	}

	public Integer getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(Integer svNumber) {
		this.svNumber = svNumber;
	}

	
	public String getSizeSvAllName() {
		return sizeSvAllName;
	}

	public void setSizeSvAllName(String sizeSvAllName) {
		this.sizeSvAllName = sizeSvAllName;
	}

	public String getGoodsSpecStr() {
		return goodsSpecStr;
	}

	public void setGoodsSpecStr(String goodsSpecStr) {
		this.goodsSpecStr = goodsSpecStr;
	}

	public int getGoNum() {
		return goNum;
	}

	public void setGoNum(int goNum) {
		this.goNum = goNum;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	
}
