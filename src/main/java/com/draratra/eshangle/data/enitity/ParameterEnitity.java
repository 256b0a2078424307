/*
 * Holds eight int switches for sales and purchase document handling plus a currency label. It is a
 * plain holder: each field is set and read on its own, and no setter validates a value or links
 * one field to another.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：员工权限
 */
public class ParameterEnitity extends BaseEnitity {

	private static final long serialVersionUID = -627861006639905555L;
	
	/**
	 * Every switch is a primitive int, so one that is never set reads 0. The class accepts any int
	 * and gives no meaning to particular values.
	 */
	private int reviewSalesOrder;  					//销售订单审核
	
	private int salesDirectlyOutbound; 				//销售直接出库
	
	private int reviewSalesReturn;  				//销售退货审核
	
	private int salesReturnDirectlyInbound; 		//销售退货直接入库
	
	private int reviewPurchaseOrder;  				//采购订单审核
	
	private int purchaseOrderDirectlyInbound; 		//采购订单直接入库
	
	private int reviewPurchaseReturnOrder;  		//采购退货审核
	
	private int purchasePurchaseReturnDirectlyOutbound;  		//采购退货直接出库
	
	/**
	 * Starts as an empty string rather than null, so a freshly built object can be displayed or
	 * concatenated without a null check, unless setCurrency is later given null.
	 */
	private String currency = "";					//币种

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getReviewSalesOrder() {
		return reviewSalesOrder;
	}

	public void setReviewSalesOrder(int reviewSalesOrder) {
		this.reviewSalesOrder = reviewSalesOrder;
	}

	public int getSalesDirectlyOutbound() {
		return salesDirectlyOutbound;
	}

	public void setSalesDirectlyOutbound(int salesDirectlyOutbound) {
		this.salesDirectlyOutbound = salesDirectlyOutbound;
	}

	public int getReviewSalesReturn() {
		return reviewSalesReturn;
	}

	public void setReviewSalesReturn(int reviewSalesReturn) {
		this.reviewSalesReturn = reviewSalesReturn;
	}

	public int getSalesReturnDirectlyInbound() {
		return salesReturnDirectlyInbound;
	}

	public void setSalesReturnDirectlyInbound(int salesReturnDirectlyInbound) {
		this.salesReturnDirectlyInbound = salesReturnDirectlyInbound;
	}

	public int getReviewPurchaseOrder() {
		return reviewPurchaseOrder;
	}

	public void setReviewPurchaseOrder(int reviewPurchaseOrder) {
		this.reviewPurchaseOrder = reviewPurchaseOrder;
	}

	public int getPurchaseOrderDirectlyInbound() {
		return purchaseOrderDirectlyInbound;
	}

	public void setPurchaseOrderDirectlyInbound(int purchaseOrderDirectlyInbound) {
		this.purchaseOrderDirectlyInbound = purchaseOrderDirectlyInbound;
	}

	public int getReviewPurchaseReturnOrder() {
		return reviewPurchaseReturnOrder;
	}

	public void setReviewPurchaseReturnOrder(int reviewPurchaseReturnOrder) {
		this.reviewPurchaseReturnOrder = reviewPurchaseReturnOrder;
	}

	public int getPurchasePurchaseReturnDirectlyOutbound() {
		return purchasePurchaseReturnDirectlyOutbound;
	}

	public void setPurchasePurchaseReturnDirectlyOutbound(
			int purchasePurchaseReturnDirectlyOutbound) {
		this.purchasePurchaseReturnDirectlyOutbound = purchasePurchaseReturnDirectlyOutbound;
	}

}
