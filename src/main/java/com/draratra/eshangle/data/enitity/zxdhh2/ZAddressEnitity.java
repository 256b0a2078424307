/*
 * Holds a delivery address with region ids and names, receiver, phone, address text, remark, a
 * flag and an invite id. Most fields have both a getter and a setter, but flag can only be read
 * and inviteId can only be written through this class.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 收货地址
 */
public class ZAddressEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6425537017046244624L;

	/**
	 * Primitive int, so it reads 0 until filled, and it has no setter here.
	 */
	private int flag;
	/**
	 * Ids and names for province, city and area are set one by one, and nothing here links them,
	 * so setting an id leaves the old name in place.
	 */
	private String proId;
	private String cityId;
	private String areaId;
	private String proName;
	private String cityName;
	private String areaName;
	private String receiveName;
	private String phone;
	private String address;
	private String remark;
	private String inviteId;

	public int getFlag() {
		return flag;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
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

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}

}
