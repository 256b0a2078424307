/*
 * Describes one color option of a goods item: its id, name, image, the stock count for that
 * color's sizes, and a selection flag stored as a two-character code.
 */
package com.draratra.eshangle.data.enitity.server;

import com.draratra.framework.base.BaseEnitity;

public class SGoodsColorEnitity extends BaseEnitity{
	private static final long serialVersionUID = 1L;
	
	/** 商品颜色ID **/
	private String svId;
	
	/** 商品颜色名称  **/
	private String svName;
	
	/** 商品颜色对应图片  **/
	private String svImage;
	
	/** 颜色对应尺码库存数量  **/
	private Integer svNumber;
	
	/** 是否选中  01:否 02:是**/
	private String checked = "01";
	
	
	
	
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
	
	public String getSvImage() {
		return svImage;
	}
	public void setSvImage(String svImage) {
		this.svImage = svImage;
	}
	/**
	 * A static accessor for the serialization id, so it is called on the class rather than on an
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Integer getSvNumber() {
		return svNumber;
	}
	public void setSvNumber(Integer svNumber) {
		this.svNumber = svNumber;
	}
	public String getChecked() {
		return checked;
	}
	public void setChecked(String checked) {
		this.checked = checked;
	}
	
}
