/*
 * Mutable customer record: identity and contact fields, opening points and balance, credit limit,
 * level code and name, discount, and a nested list of shipping addresses. Four fields (short name,
 * level name, creation date and second phone) have only getters, so they can be filled only by
 * reflection.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：客户
 */
public class ClientEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1630699534668047981L;

	private String pkId;			//主键ID

	/**
	 * The setter keeps the caller's list reference, so later edits to that list show here. The
	 * list is null until set.
	 */
	private List<ClientAddressEnitity> clientAddresses;	//收货地址列表

	private String remark;			//备注

	private String email;			//邮箱

	private String cusFax;			//传真

	private String company;			//公司名称

	private String linkMan;			//联系人

	private String cusPhone1;		//手机号

	/**
	 * Declared as Integer, not int, so it can be null to mean "not set". Unboxing a null value in
	 * arithmetic throws NullPointerException.
	 */
	private Integer pointer;		//期初积分

	/**
	 * A primitive double, 0.0 when unset, so a missing balance cannot be told apart from zero.
	 */
	private double balance;			//期初余额

	/**
	 * Likewise 0.0 when unset.
	 */
	private double warrantyLimit;	//信用额度

	private String cusCode;			//客户编号

	/**
	 * Changing the code through setLevelCode leaves levelCodeName as it was, since the name has no
	 * setter.
	 */
	private String levelCode;		//等级编号

	private String cusName;			//客户名称

	private String cusAbbName;		//客户简称

	private String levelCodeName;	//等级名称

	/**
	 * The date is kept as a string in whatever form it arrives; parse it before comparing dates.
	 */
	private String cusDate;			//建档日期

	private String cusPhone2;		//电话

	/**
	 * A double that is 0.0 until set.
	 */
	private double discount;		//折扣

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public List<ClientAddressEnitity> getClientAddresses() {
		return clientAddresses;
	}

	public void setClientAddresses(List<ClientAddressEnitity> clientAddresses) {
		this.clientAddresses = clientAddresses;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCusFax() {
		return cusFax;
	}

	public void setCusFax(String cusFax) {
		this.cusFax = cusFax;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getCusPhone1() {
		return cusPhone1;
	}

	public void setCusPhone1(String cusPhone1) {
		this.cusPhone1 = cusPhone1;
	}

	public Integer getPointer() {
		return pointer;
	}

	public void setPointer(Integer pointer) {
		this.pointer = pointer;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getWarrantyLimit() {
		return warrantyLimit;
	}

	public void setWarrantyLimit(double warrantyLimit) {
		this.warrantyLimit = warrantyLimit;
	}

	public String getCusCode() {
		return cusCode;
	}

	public void setCusCode(String cusCode) {
		this.cusCode = cusCode;
	}

	public String getLevelCode() {
		return levelCode;
	}

	public void setLevelCode(String levelCode) {
		this.levelCode = levelCode;
	}

	public String getCusName() {
		return cusName;
	}

	public void setCusName(String cusName) {
		this.cusName = cusName;
	}

	public String getCusAbbName() {
		return cusAbbName;
	}

	public String getLevelCodeName() {
		return levelCodeName;
	}

	public String getCusDate() {
		return cusDate;
	}

	public String getCusPhone2() {
		return cusPhone2;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

}
