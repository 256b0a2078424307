/*
 * Holds a sales return order being saved: a header with status, primary key, buyer and discount,
 * plus a list of line items of the detail type. Every field has a plain getter and setter with no
 * checks, so any field may be null.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：保存的销售退货单
 */
public class SaleReturnOrderSaveEnitity extends BaseEnitity {

	private static final long serialVersionUID = -585997514894370971L;

	private String orderStatus;		//订单状态

	private List<SaleReturnOrderSaveDetailEnitity> details;	//商品明细

	private String pkId;			//主键ID

	private String buyerId;			//客户编号

	private String buyerName;		//客户名称

	private String discount;		//折扣

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public List<SaleReturnOrderSaveDetailEnitity> getDetails() {
		return details;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later edits to that list change this order's
	 * details.
	 */
	public void setDetails(List<SaleReturnOrderSaveDetailEnitity> details) {
		this.details = details;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

}
