/*
 * Holds one shop category node with its id, name and parent id through plain getters and setters,
 * so any tree shape exists only in the parentId links between instances.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：店铺分类
 */
public class ShopCategoryEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1823933470149361235L;

	private String pkId;			//主键ID

	private String className;		//分类名称

	private String parentId;		//上级分类ID

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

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
