/*
 * Read-only row of per-employee results: employee id and name, sale amount, sold quantity and
 * order count. All are strings that can be filled only by reflection.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 业绩报表列表行
 */
public class AchievementFormEnitity extends BaseEnitity {

	private static final long serialVersionUID = -8712141250178212399L;

	private String empId;

	private String empName;

	/**
	 * Money and counts are text, so parse them before summing; for example, "12.5" plus "3" as
	 * strings gives "12.53".
	 */
	private String saleMoney;

	private String saleNumber;

	private String orderNumber;

	public String getEmpId() {
		return empId;
	}

	public String getEmpName() {
		return empName;
	}

	public String getSaleMoney() {
		return saleMoney;
	}

	public String getSaleNumber() {
		return saleNumber;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

}
