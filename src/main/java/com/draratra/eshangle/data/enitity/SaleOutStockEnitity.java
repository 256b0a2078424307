/*
 * Holds one row of the sale stock-out list: the sale bill's ids, buyer, creation time, status,
 * relocation place and date, total count and discounted total. It has only plain accessors. The id
 * and buyer fields start as empty strings, and the other reference fields start as null.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 外卖出库列表实体类
 */
public class SaleOutStockEnitity extends BaseEnitity {

	/**
	 * Serialization checks this value only against earlier versions of this class.
	 */
	private static final long serialVersionUID = -3932366205908023800L;

	// 售出单号id
	private String pkId = "";
	// 售出编号
	private String billId = "";
	// 购货单位
	private String buyerName = "";
	// 创建日期
	private String createTime;
	// 订单状态
	private int orderStatus;
    // 移库
	private String cliplace;
	// 移动日期
	private String moveDate;
	private String totalNum; // 销售总数
	private String discountTotalMoney; // 优惠后总金额

	/**
	 * The total count and the discounted total are text, so summing rows needs parsing.
	 * SaleVerifyEnitity keeps its discounted total as a double, so copying between the two needs a
	 * conversion.
	 */
	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getDiscountTotalMoney() {
		return discountTotalMoney;
	}

	public void setDiscountTotalMoney(String discountTotalMoney) {
		this.discountTotalMoney = discountTotalMoney;
	}

	/**
	 * pkId, billId and buyerName start as "", so a fresh instance returns an empty string rather
	 * than null here. createTime, cliplace, moveDate and the totals return null until set.
	 */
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	/**
	 * An int status reads 0 when it was never set. The meaning of each code is not defined in this
	 * class.
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCliplace() {
		return cliplace;
	}

	public void setCliplace(String cliplace) {
		this.cliplace = cliplace;
	}

	public String getMoveDate() {
		return moveDate;
	}

	public void setMoveDate(String moveDate) {
		this.moveDate = moveDate;
	}

}
