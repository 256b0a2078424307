/*
 * Pairs a local image path with a selection flag, so that each item in a picker list can be
 * toggled on its own.
 */
package com.draratra.eshangle.data.bean;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：可选择的本地图片
 */
public class SelectPhotoBean extends BaseEnitity {

	private static final long serialVersionUID = -5565912271998129381L;

	private String imagePath;		//图片路径

	/**
	 * Starts false. The accessors are isSelect and setSelect.
	 */
	private boolean isSelect;		//是否选中

	public String getImagePath() {
		return imagePath;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
