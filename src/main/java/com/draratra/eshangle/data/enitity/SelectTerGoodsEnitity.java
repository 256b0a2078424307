/*
 * Describes one goods variant offered for selection when placing a terminal order. Descriptive
 * fields such as ids, names, codes, unit and prices are read-only here, while discount, selected
 * quantity, discounted price and the selection flag have setters, so those four are the state a
 * caller may change while goods are picked.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：终端下单可选商品
 */
public class SelectTerGoodsEnitity extends BaseEnitity {

	private static final long serialVersionUID = 74449373880745716L;

	private List<String> imageIds;	//图片ID集合

	private String goCode;			//商品货号

	private String goodsSvName;		//型号名称

	private double marketPrice;		//市场价

	private String goName;			//商品名称

	private double discount;		//折扣

	private int selectNumber;		//已选择数量

	private double discountPrice;	//折扣价

	/**
	 * The getter is isSelect() and the setter is setSelect(), so bean-style tools see this as a
	 * property named select.
	 */
	private boolean isSelect;		//是否选中

	private String gsId;			//颜色尺码ID

	private String goId;			//商品ID

	private String unit;			//计量单位

	private String svId;			//商品详细ID

	/**
	 * Held as a String while marketPrice and discountPrice are doubles, so comparing it with them
	 * needs parsing first.
	 */
	private String costPrice;		//进货价

	private String sizeSvName;		//尺码名称

	private String colorSvName;		//颜色名称

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getGoCode() {
		return goCode;
	}

	public String getGoodsSvName() {
		return goodsSvName;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public String getGoName() {
		return goName;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getSelectNumber() {
		return selectNumber;
	}

	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		this.isSelect = select;
	}

	public String getGsId() {
		return gsId;
	}

	public String getGoId() {
		return goId;
	}

	public String getUnit() {
		return unit;
	}

	public String getSvId() {
		return svId;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

	public String getColorSvName() {
		return colorSvName;
	}

}
