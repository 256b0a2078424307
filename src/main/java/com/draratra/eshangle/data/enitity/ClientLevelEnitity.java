/*
 * Mutable customer level: key, name, code, and discount, spending and points figures stored as
 * doubles.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：客户等级
 */
public class ClientLevelEnitity extends BaseEnitity {

	private static final long serialVersionUID = -5270020157008749927L;

	private String pkId;			//主键ID

	private String levelName;		//等级名称

	/**
	 * A string code. It is the same field name as the customer record's levelCode.
	 */
	private String levelCode;		//等级编号

	/**
	 * All three doubles start at 0.0, so an unset value cannot be told apart from zero.
	 */
	private double discount;		//折扣

	private double spendMoney;		//消费金额

	private double integral;		//积分

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelCode() {
		return levelCode;
	}

	public void setLevelCode(String levelCode) {
		this.levelCode = levelCode;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public double getSpendMoney() {
		return spendMoney;
	}

	public void setSpendMoney(double spendMoney) {
		this.spendMoney = spendMoney;
	}

	public double getIntegral() {
		return integral;
	}

	public void setIntegral(double integral) {
		this.integral = integral;
	}

}
