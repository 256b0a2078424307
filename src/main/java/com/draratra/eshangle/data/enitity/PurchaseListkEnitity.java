/*
 * Read-only row of the purchase order list: id, status, discounted total, order time, bill number,
 * supplier and total count, all as strings. The purchase return list row extends this class and
 * adds nothing, so changing a field here changes both rows.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：采购单列表项
 */
public class PurchaseListkEnitity extends BaseEnitity {

	private static final long serialVersionUID = 995045118030904294L;

	private String pkId;			//主键ID

	private String orderStatus;		//订单状态

	private String discountTotalMoney;	//优惠后总金额

	private String orderTime;		//下单时间

	private String billId;			//单据编号

	private String supplierName;	//供应商名称

	private String totalNum;		//总数量

	public String getPkId() {
		return pkId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getDiscountTotalMoney() {
		return discountTotalMoney;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getBillId() {
		return billId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public String getTotalNum() {
		return totalNum;
	}

}
