/*
 * Describes one goods line on a terminal sales order: ids, names, codes, image ids, market and
 * discounted prices, handsize, ordered quantity and already-returned quantity. Only svNumber and
 * handsize have setters; the rest are read-only here.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：终端销售单商品明细
 */
public class TerSaleOrderDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1720832594462818499L;

	private int svNumber;			//数量

	/**
	 * Read-only int, while svNumber has a setter, so changing the quantity never adjusts this
	 * value.
	 */
	private int returnNumber;		//已退货数量

	private String gsId;			//颜色尺码ID

	/**
	 * Prices are doubles, unlike the String amounts in several other row types, so they can be
	 * used in arithmetic without parsing.
	 */
	private double discountPrice;	//折扣价

	private String goId;			//商品ID

	private List<String> imageIds;	//图片ID集合

	private String goName;			//商品名称

	private String goodsSvName;		//型号名称

	private String goCode;			//商品货号

	private int handsize;			//手码比例

	private double marketPrice;		//市场价

	private String colorSvName;		//颜色名称

	private String sizeSvName;		//尺码名称

	public int getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(int svNumber) {
		this.svNumber = svNumber;
	}

	public int getReturnNumber() {
		return returnNumber;
	}

	public String getGsId() {
		return gsId;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public String getGoId() {
		return goId;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getGoName() {
		return goName;
	}

	public String getGoodsSvName() {
		return goodsSvName;
	}

	public String getGoCode() {
		return goCode;
	}

	public int getHandsize() {
		return handsize;
	}

	public void setHandsize(int handsize) {
		this.handsize = handsize;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public String getColorSvName() {
		return colorSvName;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

}
