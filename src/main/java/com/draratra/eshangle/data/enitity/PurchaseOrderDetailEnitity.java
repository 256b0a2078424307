/*
 * Header of a purchase order detail: supplier data, bill number, time, pickup and settlement
 * fields, status, type and check state, totals and the goods line list. Every field is read-only
 * except dealType, which a caller sets to choose how the order goes into stock. Money, counts and
 * the discount are kept as text; dealType is the only numeric field.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：采购单详情（单头）
 */
public class PurchaseOrderDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1504625297533424803L;

	private String supplierCode;	//供应商编号

	private String supplierName;	//供应商名称

	private String supplierType;	//供应商类型

	private String pkId;			//主键ID

	private String billId;			//单据编号

	private String orderTime;		//下单时间

	private String cliplace;		//提货方式

	/**
	 * The getter returns the stored list itself, so changes a caller makes to it show in this
	 * header.
	 */
	private List<PurchaseOrderDetaiDetaillEnitity> details;	//商品明细

	private String discount;		//折扣

	private String paType;			//结算方式

	private String orderStatus;		//订单状态

	private String orderType;		//订单类型

	private String checkstate;		//审核状态

	/**
	 * paTypeName and payTypeName are separate fields with separate getters; this class does not
	 * keep them in step.
	 */
	private String paTypeName;		//结算方式名称

	private String empName;			//业务员

	private String totalNum;		//总数量

	private String unit;			//计量单位

	private String discountTotalMoney;	//优惠后总金额

	private String payTypeName;		//支付方式名称

	private String sellStatus;		//入库状态

	/**
	 * An int, so it reads 0, neither 1 nor 2, until setDealType runs; the setter stores whatever
	 * int it is given.
	 */
	private int dealType;			//处理方式：1表示直接入库，2表示审核后入库

	public String getSupplierCode() {
		return supplierCode;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public String getSupplierType() {
		return supplierType;
	}

	public String getPkId() {
		return pkId;
	}

	public String getBillId() {
		return billId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getCliplace() {
		return cliplace;
	}

	public List<PurchaseOrderDetaiDetaillEnitity> getDetails() {
		return details;
	}

	public String getDiscount() {
		return discount;
	}

	public String getPaType() {
		return paType;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getCheckstate() {
		return checkstate;
	}

	public String getPaTypeName() {
		return paTypeName;
	}

	public String getEmpName() {
		return empName;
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

	public String getPayTypeName() {
		return payTypeName;
	}

	public String getSellStatus() {
		return sellStatus;
	}

	public int getDealType() {
		return dealType;
	}

	public void setDealType(int dealType) {
		this.dealType = dealType;
	}

}
