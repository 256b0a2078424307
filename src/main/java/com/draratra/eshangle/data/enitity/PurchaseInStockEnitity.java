/*
 * Read-only row of the purchase inbound bill list: creation time, bill number, supplier name and
 * check state.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 采购入库单列表行
 */
public class PurchaseInStockEnitity extends BaseEnitity {

	private static final long serialVersionUID = -8230276386780112062L;

	private String createTime;
	private String billNo;
	private String supplierMName;
	/**
	 * The check state is an int and reads 0 when never set.
	 */
	private int checkState;

	public String getCreateTime() {
		return createTime;
	}

	public String getBillNo() {
		return billNo;
	}

	public String getSupplierMName() {
		return supplierMName;
	}

	public int getCheckState() {
		return checkState;
	}

}
