/*
 * Holds receiving information with both the province, city and area ids and their names, plus
 * address, phone and receiver name. All values are read-only Strings, and nothing here checks that
 * each id and name agree.
 */
package com.draratra.eshangle.data.enitity.server;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 收货信息（服务端返回）
 */
public class SReceiveInfoEnitity extends BaseEnitity {

	private static final long serialVersionUID = -5777735531609682344L;

	private String address;
	private String areaId;
	private String cityId;
	private String proId;
	private String phone;
	private String receiveName;
	private String proName;
	private String cityName;
	private String areaName;

	public String getAddress() {
		return address;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getProId() {
		return proId;
	}

	public String getPhone() {
		return phone;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public String getProName() {
		return proName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAreaName() {
		return areaName;
	}

}
