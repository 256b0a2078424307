/*
 * Carries one spec row shown in a purchase-return order's detail list: product identity, brand,
 * prices, size and colour names, images, colour options and the return quantity. It has only
 * private fields with plain accessors. Nothing is validated or derived, so each value is exactly
 * what the last setter stored.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.ArrayList;

/**
 * @描述 采购退货订单详情-列表中的款规数据实体类
 */
public class PurchaseReturnOrderDetailDetailEnitity extends BaseEnitity {

	/**
	 * This number is the same as in SaleReturnOrderSaveDetailEnitity, which is harmless because
	 * serialization checks it only against this class's own serialized form.
	 */
	private static final long serialVersionUID = -2338858132259249326L;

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
	private String handsize;
	// 尺码
	private String sizeSvName;
	// 颜色供应商名称
	private String colorSvName;
	// 图片ids
	private ArrayList<String> imageIds;
	// 颜色
	private ArrayList<GoodsColorEnitity> colors;
	// 退货数量
	private String svNumber;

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

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * Prices are primitive floats that default to 0.0f, so a missing price and a real zero look
	 * the same to callers.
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
	 * Hand size is a String here but an int in PurchaseReturnGoodsListEnitity, so moving values
	 * between the two needs parsing or formatting.
	 */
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

	public ArrayList<String> getImageIds() {
		return imageIds;
	}

	/**
	 * The setter keeps the given list reference rather than a copy, so the caller and this object
	 * share one list.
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

	/**
	 * This static accessor only exposes the serialization constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	/**
	 * The return quantity is held as text and is null until set, so any arithmetic needs a parse
	 * first. For example, Integer.parseInt throws NumberFormatException for null or non-numeric
	 * text.
	 */
	public String getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(String svNumber) {
		this.svNumber = svNumber;
	}

}
