/*
 * One size option of a goods item: names, ids, sort and a selection flag. name, svId, svName and
 * the flag have setters; pkId, spId and sort can only be read.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：商品尺码
 */
public class GoodsSizeEnitity extends BaseEnitity {

	private static final long serialVersionUID = 2061783907457272154L;

	private String name;			//尺码名称

	private String pkId;			//主键ID

	/**
	 * Starts false; setSelect(true) marks this size as chosen.
	 */
	private boolean isSelect;		//是否选中

	private String svId;			//商品详细ID

	private String svName;			//尺码名称

	private String spId;			//规格ID

	/**
	 * The sort value is a string, so comparing two values compares text: "10" sorts before "9".
	 */
	private String sort;			//排序

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getSvId() {
		return svId;
	}

	public void setSvId(String svId) {
		this.svId = svId;
	}

	public String getSvName() {
		return svName;
	}

	public void setSvName(String svName) {
		this.svName = svName;
	}

	public String getSpId() {
		return spId;
	}

	public String getSort() {
		return sort;
	}

}
