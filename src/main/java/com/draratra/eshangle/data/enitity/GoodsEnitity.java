/*
 * Read-only row of a goods list: identity, name and code, status, image ids, color and size lists
 * and two prices. The class offers no setters, and the getters hand back the stored lists
 * themselves, so a caller that changes a returned list changes this entity.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：商品列表项
 */
public class GoodsEnitity extends BaseEnitity {

	private static final long serialVersionUID = 6346177147304286126L;

	private String pkId;			//主键ID

	private List<String> imageIds;	//图片ID集合

	private String own;				//是否自有商品

	private String name;			//商品名称

	/**
	 * Prices are doubles and read as 0.0 when never set.
	 */
	private double marketPrice;		//市场价

	private String code;			//商品货号

	private String status;			//商品状态

	private List<String> colors;	//颜色列表

	private List<String> sizes;		//尺码列表

	private String colorSvName;		//颜色名称

	private String sizeSvName;		//尺码名称

	private double costPrice;		//进货价

	public String getPkId() {
		return pkId;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getOwn() {
		return own;
	}

	public String getName() {
		return name;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public String getCode() {
		return code;
	}

	public String getStatus() {
		return status;
	}

	public List<String> getColors() {
		return colors;
	}

	public List<String> getSizes() {
		return sizes;
	}

	public String getColorSvName() {
		return colorSvName;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

	public double getCostPrice() {
		return costPrice;
	}

}
