/*
 * Read-only row of the sales return inbound list: id, bill id, buyer name, order time and order
 * status, the last an int that reads 0 when unset.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 销售退货入库单列表行
 */
public class SaleReturnInStockListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -7349722909152404603L;

	private String pkId;
	private String billId;
	private String buyerName;
	private String orderTime;
	private int orderStatus;

	public String getPkId() {
		return pkId;
	}

	public String getBillId() {
		return billId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

}
