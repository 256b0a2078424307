/*
 * Carries one goods row for a purchase return: product identity, brand and prices, size and colour
 * names, image ids and colour options, the quantity, the per-spec detail rows and a selection
 * flag. Every member is a private field with a plain getter and setter. The class computes nothing
 * and checks nothing, so whatever fills it decides which fields are set and whether they agree
 * with each other.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.ArrayList;

/**
 * @描述 采购退货商品列表实体类
 */
public class PurchaseReturnGoodsListEnitity extends BaseEnitity {

	/**
	 * Java serialization compares this value only with other versions of this same class, so
	 * sharing the number with other entity classes is harmless. Changing it makes instances
	 * serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 2204565097700626168L;

	// 商品唯一标识
	private String goId;
	// 商品款规唯一id
	private String gsId;
	// 货号
	private String goCode;
	// 款号
	private String speCode;
	// 商品名称
	private String goName;
	// 供应商货号
	private String goodsSvName;
	// 品牌编号
	private String brandId;
	// 品牌名称
	private String brandName;
	// 吊牌价
	private float marketPrice;
	// 折扣价
	private float discountPrice;
	// 手寸
	private int handsize;
	// 尺码
	private String sizeSvName;
	// 颜色供应商名称
	private String colorSvName;
	
	// 图片ids
	private ArrayList<String> imageIds;
	// 颜色
	private ArrayList<GoodsColorEnitity> colors;
	// 采购数量
	private int svNumber;
	
	// 用于列表显示的款规数据
	private ArrayList<PurchaseReturnSaveDetailEnitity> details;
	// 选择
	private boolean select;
	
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

	/**
	 * The prices are primitive floats that default to 0.0f, so a price that was never set reads as
	 * zero and looks the same as a real zero price.
	 */
	public float getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(float marketPrice) {
		this.marketPrice = marketPrice;
	}

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
	 * Hand size is an int here, while PurchaseReturnOrderDetailDetailEnitity and
	 * SaleReturnGoodsListEnitity keep the same attribute as a String, so copying between them
	 * needs a conversion.
	 */
	public int getHandsize() {
		return handsize;
	}

	public void setHandsize(int handsize) {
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

	public ArrayList<String> getImageIds() {
		return imageIds;
	}

	/**
	 * The setter stores the caller's list reference without copying it, so later edits to that
	 * list show through this object. A null list is stored as is.
	 */
	public void setImageIds(ArrayList<String> imageIds) {
		this.imageIds = imageIds;
	}

	public ArrayList<GoodsColorEnitity> getColors() {
		return colors;
	}

	public void setColors(ArrayList<GoodsColorEnitity> colors) {
		this.colors = colors;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(int svNumber) {
		this.svNumber = svNumber;
	}

	public ArrayList<PurchaseReturnSaveDetailEnitity> getDetails() {
		return details;
	}

	/**
	 * The detail rows are held by reference in the same way, so changing the isSelect or
	 * selectNumber of a PurchaseReturnSaveDetailEnitity in this list changes the row seen here.
	 */
	public void setDetails(ArrayList<PurchaseReturnSaveDetailEnitity> details) {
		this.details = details;
	}

	/**
	 * A primitive boolean starts false, so a newly built row is unselected until setSelect(true)
	 * is called.
	 */
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
