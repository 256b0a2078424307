/*
 * One goods line of a sales return detail: goods id and name, code, color-size id, detail id,
 * color and size names, quantity, images, hand-size ratio and cost, market and discount prices.
 * All fields are read-only, and unlike the sales goods line, every price and the ratio are strings
 * rather than numbers.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：销售退货单商品明细
 */
public class SaleReturnOrderDetailDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = -722604903173423425L;

	private String costPrice;		//进货价

	private String colorSvName;		//颜色名称

	private String discountPrice;	//折扣价

	private String marketPrice;		//市场价

	private String goId;			//商品ID

	private String gsId;			//颜色尺码ID

	private String svId;			//商品详细ID

	private String sizeSvName;		//尺码名称

	private String svNumber;		//数量

	private List<String> images;	//图片集合

	private String goName;			//商品名称

	private String goCode;			//商品货号

	/**
	 * Text here, while the sales goods line keeps it as an Integer, so moving values between the
	 * two needs parsing.
	 */
	private String handsize;		//手码比例

	public String getCostPrice() {
		return costPrice;
	}

	public String getColorSvName() {
		return colorSvName;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getGoId() {
		return goId;
	}

	public String getGsId() {
		return gsId;
	}

	public String getSvId() {
		return svId;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

	public String getSvNumber() {
		return svNumber;
	}

	public List<String> getImages() {
		return images;
	}

	public String getGoName() {
		return goName;
	}

	public String getGoCode() {
		return goCode;
	}

	public String getHandsize() {
		return handsize;
	}

}
