/*
 * Shared body of a saved purchase order or purchase return, generic in the detail line type D so
 * each subclass gets a typed details list. Callers fill it through the setters: supplier code,
 * name and type, bill id, time, pickup, discount, status, settlement type and details. remark has
 * a getter but no setter, so code using this class's methods cannot fill it.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：保存的采购单和采购退货单的共同部分, D为商品明细的类型
 */
public class PurchaseSaveEnitity<D> extends BaseEnitity {

	/**
	 * Version id for this class's serialized form; each subclass declares its own.
	 */
	private static final long serialVersionUID = 1L;

	private String cliplace;		//提货方式

	private String discount;		//折扣

	private String orderStatus;		//订单状态

	private String paType;			//结算方式

	private List<D> details;	//商品明细

	private String pkId;			//主键ID

	private String billId;			//单据编号

	private String orderTime;		//下单时间

	private String supplierCode;	//供应商编号

	private String supplierName;	//供应商名称

	private String supplierType;	//供应商类型

	private String remark;			//备注

	public String getCliplace() {
		return cliplace;
	}

	public void setCliplace(String cliplace) {
		this.cliplace = cliplace;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPaType() {
		return paType;
	}

	public void setPaType(String paType) {
		this.paType = paType;
	}

	public List<D> getDetails() {
		return details;
	}

	/**
	 * Stores the given list reference, not a copy, so later changes to that list show here, and a
	 * null list is kept as null.
	 */
	public void setDetails(List<D> details) {
		this.details = details;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplierType() {
		return supplierType;
	}

	public void setSupplierType(String supplierType) {
		this.supplierType = supplierType;
	}

	public String getRemark() {
		return remark;
	}

}
