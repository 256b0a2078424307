/*
 * Holds one image folder's name, the path of its first image and its image count, all as mutable
 * strings.
 */
package com.draratra.eshangle.data.bean;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：图片文件夹
 */
public class ImageFloder extends BaseEnitity {

	/**
	 * Java serialization compares this id, so changing it makes earlier serialized copies
	 * unreadable.
	 */
	private static final long serialVersionUID = -7391649460105144311L;

	private String firstImagePath;	//第一张图片路径

	/**
	 * The count is stored as text: parse it before doing arithmetic, and format a number before
	 * setting it.
	 */
	private String count;			//图片数量

	private String name;			//文件夹名称

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public String getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

}
