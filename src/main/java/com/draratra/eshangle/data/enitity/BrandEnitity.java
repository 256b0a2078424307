/*
 * Mutable brand record holding its key, image id, name, code and sort value.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：品牌
 */
public class BrandEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6361418277724929725L;

	private String pkId;			//主键ID

	private String imageId;			//图片ID

	private String brandName;		//品牌名称

	private String brandCode;		//品牌编号

	/**
	 * The sort value is text, so comparing it as a string puts "10" before "9"; parse it to order
	 * by number.
	 */
	private String sort;			//排序

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

}
