/*
 * Read-only row of the purchase return outbound list: id, buyer name, bill id, order time and
 * numeric order status.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 采购退货出库单列表行
 */
public class PurchaseReturnOutStockListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -617039495495116225L;

	private String pkId;
	private String buyerName;
	private String billId;
	private String orderTime;
	/**
	 * An int, so a missing status reads as 0.
	 */
	private int orderStatus;

	public String getPkId() {
		return pkId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getBillId() {
		return billId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

}
