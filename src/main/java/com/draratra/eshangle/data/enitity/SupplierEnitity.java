/*
 * Holds a supplier's profile: names, code, contact details, region codes, address, business scope,
 * type, discount and a list of client addresses. Apart from the address list, each field has a
 * plain getter and setter that store the value unchanged with no validation.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：供应商
 */
public class SupplierEnitity extends BaseEnitity {

	private static final long serialVersionUID = -3151875793607642657L;

	private String corpName;		//供应商名称

	private String corpCode;		//供应商编号

	private String telPhone;		//电话

	/**
	 * The province, city and area codes are three separate Strings, and nothing here checks that
	 * they belong together.
	 */
	private String provId;			//省份代码

	private String cityId;			//城市代码

	private String areaId;			//区县代码

	private String detailAddress;	//详细地址

	private String abbName;			//简称

	private String businessScope;	//经营范围

	private String web;				//网址

	private String contactPerson;	//联系人

	private String touchQQ;			//QQ

	private String email;			//邮箱

	private String remark;			//备注

	private String pkId;			//主键ID

	/**
	 * Boxed Integer, so it stays null until set, and unboxing it while unset throws
	 * NullPointerException.
	 */
	private Integer cusType;		//类型

	/**
	 * Has a getter but no setter, so this class offers no way to replace the address list.
	 */
	private List<SupplierClientAddressEnitity> clientAddresses;	//收货地址列表

	/**
	 * Kept as text, so any arithmetic on the discount needs parsing first.
	 */
	private String discount;		//折扣

	/**
	 * Separate from detailAddress; the class keeps both and ties neither to the other.
	 */
	private String addressName;		//地址名称

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getProvId() {
		return provId;
	}

	public void setProvId(String provId) {
		this.provId = provId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getAbbName() {
		return abbName;
	}

	public void setAbbName(String abbName) {
		this.abbName = abbName;
	}

	public String getBusinessScope() {
		return businessScope;
	}

	public void setBusinessScope(String businessScope) {
		this.businessScope = businessScope;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getTouchQQ() {
		return touchQQ;
	}

	public void setTouchQQ(String touchQQ) {
		this.touchQQ = touchQQ;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public Integer getCusType() {
		return cusType;
	}

	public void setCusType(Integer cusType) {
		this.cusType = cusType;
	}

	/**
	 * Returns the stored list itself, so callers that modify it change this supplier's addresses.
	 */
	public List<SupplierClientAddressEnitity> getClientAddresses() {
		return clientAddresses;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

}
