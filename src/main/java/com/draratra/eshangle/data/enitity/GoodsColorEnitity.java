/*
 * Holds one color option of a goods item: display and spec names, images, ids, a quantity and a
 * selection flag that a picker can toggle through setSelect. Only some fields have setters; pkId,
 * image, spId and sort can only be read through this class.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：商品颜色
 */
public class GoodsColorEnitity extends BaseEnitity {

	private static final long serialVersionUID = -259984864674466487L;

	private String name;			//颜色名称

	private String image;			//图片

	private String svImage;			//颜色图片

	private String pkId;			//主键ID

	/**
	 * Defaults to false until setSelect is called; the getter is isSelect(), not getIsSelect().
	 */
	private boolean isSelect;		//是否选中

	private String svName;			//颜色名称

	private String svId;			//商品详细ID

	/**
	 * The quantity is kept as text, so arithmetic on it needs parsing first.
	 */
	private String svNumber;		//数量

	private String spId;			//规格ID

	private String sort;			//排序

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public String getSvImage() {
		return svImage;
	}

	public void setSvImage(String svImage) {
		this.svImage = svImage;
	}

	public String getPkId() {
		return pkId;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		this.isSelect = select;
	}

	public String getSvName() {
		return svName;
	}

	public void setSvName(String svName) {
		this.svName = svName;
	}

	public String getSvId() {
		return svId;
	}

	public void setSvId(String svId) {
		this.svId = svId;
	}

	public String getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(String svNumber) {
		this.svNumber = svNumber;
	}

	public String getSpId() {
		return spId;
	}

	public String getSort() {
		return sort;
	}

}
