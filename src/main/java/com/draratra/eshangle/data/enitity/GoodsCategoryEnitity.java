/*
 * Holds one goods category as five plain string fields with getters and setters;
 * SelectCategoryAdapter and SearchCategoryAdapter show its className on each row.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：商品分类
 */
public class GoodsCategoryEnitity extends BaseEnitity {

	private static final long serialVersionUID = -3610534686976528257L;

	private String pkId;			//主键ID

	private String gtId;			//商品类型ID

	private String name;			//类型名称

	private String className;		//分类名称

	private String parentId;		//上级分类ID

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getGtId() {
		return gtId;
	}

	public void setGtId(String gtId) {
		this.gtId = gtId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * SelectCategoryAdapter shows this value, not getName, as the row text, so a null className
	 * leaves that row blank.
	 */
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
