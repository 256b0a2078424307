/*
 * Mutable pair of a classId and a className, both plain strings with getters and setters; no
 * checks are made, and either is null until set.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会商品分类
 */
public class ZGoodsCategoryListEnitity extends BaseEnitity {

	private static final long serialVersionUID = 8123593455434790551L;

	private String classId;
	private String className;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

}
