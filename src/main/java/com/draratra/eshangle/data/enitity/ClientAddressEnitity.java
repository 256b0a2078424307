/*
 * Mutable customer shipping address: the owning customer's code, a key, the receiver, landline and
 * mobile numbers, separate province, city and district codes, and the street address. Every field
 * is a string that is null until set.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：客户收货地址
 */
public class ClientAddressEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1481885133916558909L;

	/**
	 * Has the same name as the customer record's cusCode field.
	 */
	private String cusCode;			//客户编号

	private String pkId;			//主键ID

	private String deliveryMenName;	//收货人

	private String telNum;			//电话

	private String phoneNum;		//手机号

	/**
	 * The three region codes are independent strings. Nothing here checks that the city lies in
	 * the province or the district in the city.
	 */
	private String provId;			//省份代码

	private String cityId;			//城市代码

	private String areaId;			//区县代码

	/**
	 * Holds only the street part; the region levels live in the three code fields.
	 */
	private String address;			//地址

	public String getCusCode() {
		return cusCode;
	}

	public void setCusCode(String cusCode) {
		this.cusCode = cusCode;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getDeliveryMenName() {
		return deliveryMenName;
	}

	public void setDeliveryMenName(String deliveryMenName) {
		this.deliveryMenName = deliveryMenName;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
