/*
 * Read-only row of the home-page business feed: type, record id, status, count, employee, amount
 * and creation time.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 首页业务动态列表行
 */
public class BusinessEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1555054327235430753L;

	private String type;
	private String pkId;
	/**
	 * Primitive ints read as 0 when absent.
	 */
	private int status;
	private int number;
	private String empName;
	/**
	 * A binary double: 0.1 + 0.2 gives 0.30000000000000004, so round when formatting for display.
	 */
	private double amount;
	private String createTime;

	public String getType() {
		return type;
	}

	public String getPkId() {
		return pkId;
	}

	public int getStatus() {
		return status;
	}

	public int getNumber() {
		return number;
	}

	public String getEmpName() {
		return empName;
	}

	public double getAmount() {
		return amount;
	}

	public String getCreateTime() {
		return createTime;
	}

}
