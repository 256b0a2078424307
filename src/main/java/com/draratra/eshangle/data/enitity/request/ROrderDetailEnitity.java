/*
 * Describes one line of an order request: which goods and which size-color entry, and how many.
 */
package com.draratra.eshangle.data.enitity.request;

import com.draratra.framework.base.BaseEnitity;

public class ROrderDetailEnitity extends BaseEnitity{
	private static final long serialVersionUID = 1L;

	private String goId; // 商品 ID

	private String svId; // 商品 Size Color ID

	/**
	 * An Integer, so it stays null until set, unlike goNum below, which as an int starts at 0.
	 */
	private Integer svNumber; // 订购数量

	private int goNum;
	/**
	 * Public with no getter or setter, so other code reads and writes it directly.
	 */
	public String svName;
	
	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
	}

	public String getSvId() {
		return svId;
	}

	public void setSvId(String svId) {
		this.svId = svId;
	}

	public Integer getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(Integer svNumber) {
		this.svNumber = svNumber;
	}

	public int getGoNum() {
		return goNum;
	}

	public void setGoNum(int goNum) {
		this.goNum = goNum;
	}

}
