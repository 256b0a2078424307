/*
 * Describes one color entry inside a stock search detail, with its id, name, images, stock and a
 * nested list of size entries. Only the selection flag and the size list have setters, so those
 * are what a caller may change after the object is filled.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 库存查询详情中的颜色规格
 */
public class StockSearchStandardEnitity extends BaseEnitity {

	private static final long serialVersionUID = -8063504341739539420L;

	private boolean isSelect;
	private String svId;
	private List<String> imageIds;
	private String bath;
	private String storage;
	private String svName;
	private List<StockSearchSizeEnitity> tempList;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getSvId() {
		return svId;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getBath() {
		return bath;
	}

	public String getStorage() {
		return storage;
	}

	public String getSvName() {
		return svName;
	}

	public List<StockSearchSizeEnitity> getTempList() {
		return tempList;
	}

	public void setTempList(List<StockSearchSizeEnitity> tempList) {
		this.tempList = tempList;
	}

}
