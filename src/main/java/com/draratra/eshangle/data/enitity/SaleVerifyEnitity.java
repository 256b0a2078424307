/*
 * Holds one row of the sale verification list: the bill ids, buyer, verification state, discounted
 * total, remaining balance and handler name. It has only plain accessors. The id, buyer and
 * handler fields start as empty strings.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 外卖核销列表实体类
 */
public class SaleVerifyEnitity extends BaseEnitity {

	/**
	 * Serialization checks this value only against earlier versions of this class.
	 */
	private static final long serialVersionUID = -3374463162554026573L;

	// 售出单号id
	private String pkId = "";
	// 售出编号
	private String billId = "";
	// 购货单位
	private String buyerName = "";
	// 状态 0未核销 1 部分核销 2 核销完成
	private int checkstate;
	// 优惠后金额
	private double discountTotalMoney;
	// 剩余待核销金额
	private double balance;
	// 经办人
	private String empName = "";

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

	/**
	 * checkstate defaults to 0, which the field comment gives as the unverified state, so a row
	 * never given a state reads as unverified.
	 */
	public int getCheckstate() {
		return checkstate;
	}

	public void setCheckstate(int checkstate) {
		this.checkstate = checkstate;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	/**
	 * The amounts are doubles, so values such as 0.1 are stored as the nearest binary fraction.
	 * Nothing here keeps balance at or below discountTotalMoney.
	 */
	public double getDiscountTotalMoney() {
		return discountTotalMoney;
	}

	public void setDiscountTotalMoney(double discountTotalMoney) {
		this.discountTotalMoney = discountTotalMoney;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

}
