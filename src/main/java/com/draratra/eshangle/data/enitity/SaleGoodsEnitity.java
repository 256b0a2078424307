/*
 * One goods line of a sales order: goods identity, images, name, code and unit, color and size
 * with their ids, prices, discount, sold and received counts and a hand-size ratio. Only handsize,
 * sales and goodsPrice have setters, so a caller can edit the ratio, quantity and deal price while
 * the rest stays read-only.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：销售单商品
 */
public class SaleGoodsEnitity extends BaseEnitity {

	private static final long serialVersionUID = 8118835898166567648L;

	/**
	 * An Integer, not an int, so it can be null; unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer handsize;		//手码比例

	/**
	 * A plain int, so it reads 0 until set.
	 */
	private int sales;				//销售数量

	private String goId;			//商品ID

	private List<String> images;	//图片集合

	private String matname;			//商品名称

	private String code;			//商品货号

	private double goodsPrice;		//成交单价

	private double marketPrice;		//市场价

	private double discount;		//折扣

	private String color;			//颜色

	private String size;			//尺码

	private String matunit;			//计量单位

	private double costPrice;		//进货价

	private String gsId;			//颜色尺码ID

	private String svId;			//商品详细ID

	/**
	 * An Integer like handsize, so an absent value shows as null rather than 0.
	 */
	private Integer inNumber;		//已入库数量

	private String sizeSvId;		//尺码ID

	public Integer getHandsize() {
		return handsize;
	}

	public void setHandsize(Integer handsize) {
		this.handsize = handsize;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public String getGoId() {
		return goId;
	}

	public List<String> getImages() {
		return images;
	}

	public String getMatname() {
		return matname;
	}

	public String getCode() {
		return code;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public double getDiscount() {
		return discount;
	}

	public String getColor() {
		return color;
	}

	public String getSize() {
		return size;
	}

	public String getMatunit() {
		return matunit;
	}

	public double getCostPrice() {
		return costPrice;
	}

	public String getGsId() {
		return gsId;
	}

	public String getSvId() {
		return svId;
	}

	public Integer getInNumber() {
		return inNumber;
	}

	public String getSizeSvId() {
		return sizeSvId;
	}

}
