/*
 * Read-only header of a purchase return detail: bill number, status and its name, supplier code,
 * name and type, order time, pickup, totals, unit, discount, settlement fields, order type and the
 * goods line list. Unlike the purchase order header it carries orderStatusName but no check state,
 * employee, payTypeName, sell status or dealType.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：采购退货单详情（单头）
 */
public class PurchaseReturnOrderDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = -816312739387376341L;

	private String billId;			//单据编号

	private String orderStatusName;	//订单状态名称

	private String supplierName;	//供应商名称

	private String orderTime;		//下单时间

	private String cliplace;		//提货方式

	private String totalNum;		//总数量

	private String unit;			//计量单位

	/**
	 * Totals and the discount are strings, so sums must parse them first.
	 */
	private String discountTotalMoney;	//优惠后总金额

	private String paTypeName;		//结算方式名称

	private String orderStatus;		//订单状态

	private String orderType;		//订单类型

	/**
	 * The list is returned as stored, not copied, so a caller's edits change this header.
	 */
	private List<PurchaseReturnOrderDetailDetailEnitity> details;	//商品明细

	private String pkId;			//主键ID

	private String supplierCode;	//供应商编号

	private String supplierType;	//供应商类型

	private String discount;		//折扣

	private String paType;			//结算方式

	public String getBillId() {
		return billId;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getCliplace() {
		return cliplace;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getUnit() {
		return unit;
	}

	public String getDiscountTotalMoney() {
		return discountTotalMoney;
	}

	public String getPaTypeName() {
		return paTypeName;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public List<PurchaseReturnOrderDetailDetailEnitity> getDetails() {
		return details;
	}

	public String getPkId() {
		return pkId;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public String getSupplierType() {
		return supplierType;
	}

	public String getDiscount() {
		return discount;
	}

	public String getPaType() {
		return paType;
	}

}
