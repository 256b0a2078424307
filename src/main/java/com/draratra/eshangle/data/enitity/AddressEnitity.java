/*
 * One region in the local province, city and district table. Each row names its parent through
 * parentCode, which forms the hierarchy.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：省市区地区（本地地区库）
 */
public class AddressEnitity extends BaseEnitity {

	private static final long serialVersionUID = 901918630133707164L;

	private String areaCode;		//地区代码

	private String areaName;		//地区名称

	/**
	 * Holds the areaCode of the enclosing region.
	 */
	private String parentCode;		//上级地区代码

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

}
