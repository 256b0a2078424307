package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * One retail selection row. gsId identifies the goods down to a single colour and size, while goId
 * identifies the goods as a whole.
 */
public class SelectRetailGoodsEnitity extends BaseEnitity{
	private static final long serialVersionUID = 8966838877547534003L;
	
	/**
	 * String fields start as empty text, so they read as non-null unless a setter passes null.
	 */
	private String unit="";//计量单位

	/**
	 * Primitive doubles default to 0.0, so an unset price looks the same as a price of zero.
	 */
	private double costPrice;//进货价
	
	private double marketPrice;//市场价格
	
	private String goCode="";//商品货号
	
	private String color="";//颜色
	
	private String goName="";//商品名称
	
	/**
	 * Primitive like the prices, so it also defaults to 0.0 rather than null.
	 */
	private double goodsDiscount;// 商品折扣
	
	/**
	 * This is a boxed Double, unlike the other prices. It stays null until set, and unboxing it
	 * into a double before then throws NullPointerException.
	 */
	private Double discountPrice;//折扣总价
	
	private String goId="";//商品ID
	
	private String gsId="";//商品-尺码-颜色ID
	
	private String size="";//尺码
	
	private String svId="";//码
	
	/**
	 * JavaBeans tools see this as property select through isSelect/setSelect, while field-based
	 * mappers see isSelect.
	 */
	private boolean isSelect;//是否选中
	
	/**
	 * Starts at 0 and is not checked against inNumber here.
	 */
	private int selectNumber;//选中数量
	
	/**
	 * This is a boxed Integer, null until set. Compare it with selectNumber only after a null
	 * check, because unboxing null throws.
	 */
	private Integer inNumber;//最大库存
	
	private List<String> imageIds;//图片
	
	/**
	 * 
	 * <br>说明:获取Unit
	 * <br>输入参数:
	 * <br>返回类型:String
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * 
	 * <br>说明:   设置unit
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * 
	 * <br>说明:获取成本价格
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public double getCostPrice() {
		return costPrice;
	}

	/**
	 * 
	 * <br>说明:   设置成本价格
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}

	/**
	 * 
	 * <br>说明:获取市场价格
	 * <br>输入参数:
	 * <br>返回类型:double
	 */
	public double getMarketPrice() {
		return marketPrice;
	}

	/**
	 * 
	 * <br>说明:   设置市场价格
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	/**
	 * 
	 * <br>说明:获取货号
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getGoCode() {
		return goCode;
	}

	/**
	 * 
	 * <br>说明:   设置货号
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGoCode(String goCode) {
		this.goCode = goCode;
	}

	/**
	 * 
	 * <br>说明:获取颜色
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getColor() {
		return color;
	}

	/**
	 * 
	 * <br>说明:   设置颜色
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * 
	 * <br>说明:获取名称
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getGoName() {
		return goName;
	}

	/**
	 * 
	 * <br>说明:   设置名称
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGoName(String goName) {
		this.goName = goName;
	}
	
	
	/**
	 * 
	 * <br>说明:获取最大库存
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public Integer getInNumber() {
		return inNumber;
	}

	/**
	 * 
	 * <br>说明:设置最大库存
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setInNumber(Integer inNumber) {
		this.inNumber = inNumber;
	}

	
	/**
	 * 
	 * <br>说明:获取商品折扣
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public double getGoodsDiscount() {
		return goodsDiscount;
	}

	/**
	 * 
	 * <br>说明:   设置商品折扣
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGoodsDiscount(double goodsDiscount) {
		this.goodsDiscount = goodsDiscount;
	}

	/**
	 * 
	 * <br>说明:获取商品ID
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getGoId() {
		return goId;
	}

	/**
	 * 
	 * <br>说明:设置 商品ID
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGoId(String goId) {
		this.goId = goId;
	}

	/**
	 * 
	 * <br>说明:获取商品-尺码-颜色id
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getGsId() {
		return gsId;
	}

	/**
	 * 
	 * <br>说明:   设置尺码-颜色-商品ID
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGsId(String gsId) {
		this.gsId = gsId;
	}

	/**
	 * 
	 * <br>说明:获取图片集合
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public List<String> getImageIds() {
		return imageIds;
	}

	/**
	 * 
	 * <br>说明:设置 图片类集合
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}

	/**
	 * 
	 * <br>说明:获取尺码
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getSize() {
		return size;
	}

	/**
	 * 
	 * <br>说明:设置尺码
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * 
	 * <br>说明:获取是否选中
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * 
	 * <br>说明:设置是否选中
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * 
	 * <br>说明:获取选中数量
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public int getSelectNumber() {
		return selectNumber;
	}

	/**
	 * 
	 * <br>说明:设置 选中数量
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}

	/**
	 * 
	 * <br>说明:获取码ID
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getSvId() {
		return svId;
	}

	/**
	 * 
	 * <br>说明: 设置码ID
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSvId(String svId) {
		this.svId = svId;
	}
	
	/**
	  * <br>说明:获取折扣
	  * <br>输入参数:
	  * <br>返回类型:
	 */
	public Double getDiscountPrice() {
		return discountPrice;
	}

	/**
	 * 
	 * <br>说明: 设置折扣
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setDiscountPrice(Double discountPrice) {
		this.discountPrice = discountPrice;
	}
}
