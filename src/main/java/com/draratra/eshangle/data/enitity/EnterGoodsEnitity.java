/*
 * Mutable goods record used while entering or editing an item. It holds enterprise, name and code;
 * cost, market and discount prices plus a discount; status and unit; image ids, colors, sizes and
 * the per-color-and-size rows; category, type, brand and supplier references; and description and
 * remark. Four display names (category, brand, supplier and model) have only getters, so changing
 * an id through setGcId, setBrId or setSupplierCode leaves the matching name as it was.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.ArrayList;

/**
 * 描述：录入/编辑的商品
 */
public class EnterGoodsEnitity extends BaseEnitity {

	private static final long serialVersionUID = 146718447656860428L;

	private String enId;			//企业ID

	private String name;			//商品名称

	private String code;			//商品货号

	/**
	 * The prices are doubles that are 0.0 when unset.
	 */
	private double costPrice;		//进货价

	private double marketPrice;		//市场价

	/**
	 * discountPrice and discount are stored independently and no code here derives one from the
	 * other, so setting one never updates the other.
	 */
	private double discountPrice;	//折扣价

	private double discount;		//折扣

	/**
	 * Status is a string, not a number.
	 */
	private String status;			//商品状态

	private String unit;			//计量单位

	/**
	 * The setters keep the caller's list and the getters return the same list, so edits through
	 * either reference change this record. It is null until set.
	 */
	private ArrayList<String> imageIds;	//图片ID集合

	/**
	 * colors and sizes are separate lists, and nothing here keeps goodsSpecs in step when either
	 * of them changes.
	 */
	private ArrayList<GoodsColorEnitity> colors;	//颜色列表

	private ArrayList<GoodsSizeEnitity> sizes;	//尺码列表

	/**
	 * Holds one row per color-and-size combination, so, for example, 2 colors by 3 sizes need 6
	 * rows.
	 */
	private ArrayList<GoodsCodeEnitity> goodsSpecs;	//商品SKU列表

	private String content;			//商品描述

	private String gcId;			//商品分类ID

	private String gtId;			//商品类型ID

	private String gcName;			//商品分类名称

	private String brId;			//品牌ID

	private String brName;			//品牌名称

	/**
	 * Null for a new item until setPkId is called.
	 */
	private String pkId;			//主键ID

	private String supplierCode;	//供应商编号

	private String supplierName;	//供应商名称

	private String supplierType;	//供应商类型

	private String goodsSvName;		//型号名称

	private String remark;			//备注

	public String getEnId() {
		return enId;
	}

	public void setEnId(String enId) {
		this.enId = enId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public ArrayList<String> getImageIds() {
		return imageIds;
	}

	public void setImageIds(ArrayList<String> imageIds) {
		this.imageIds = imageIds;
	}

	public ArrayList<GoodsColorEnitity> getColors() {
		return colors;
	}

	public void setColors(ArrayList<GoodsColorEnitity> colors) {
		this.colors = colors;
	}

	public ArrayList<GoodsSizeEnitity> getSizes() {
		return sizes;
	}

	public void setSizes(ArrayList<GoodsSizeEnitity> sizes) {
		this.sizes = sizes;
	}

	public ArrayList<GoodsCodeEnitity> getGoodsSpecs() {
		return goodsSpecs;
	}

	public void setGoodsSpecs(ArrayList<GoodsCodeEnitity> goodsSpecs) {
		this.goodsSpecs = goodsSpecs;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGcId() {
		return gcId;
	}

	public void setGcId(String gcId) {
		this.gcId = gcId;
	}

	public String getGtId() {
		return gtId;
	}

	public void setGtId(String gtId) {
		this.gtId = gtId;
	}

	public String getGcName() {
		return gcName;
	}

	public String getBrId() {
		return brId;
	}

	public void setBrId(String brId) {
		this.brId = brId;
	}

	public String getBrName() {
		return brName;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public String getSupplierType() {
		return supplierType;
	}

	public void setSupplierType(String supplierType) {
		this.supplierType = supplierType;
	}

	public String getGoodsSvName() {
		return goodsSvName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
