/*
 * Read-only row of the production inbound bill list: bill number, employee name, order time and a
 * numeric status.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 生产入库单列表行
 */
public class ProduceInStockEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1143384138250541233L;

	private String billNo;
	private String empName;
	private String orderTime;
	/**
	 * An int, so a missing status reads as 0.
	 */
	private int status;

	public String getBillNo() {
		return billNo;
	}

	public String getEmpName() {
		return empName;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public int getStatus() {
		return status;
	}

}
