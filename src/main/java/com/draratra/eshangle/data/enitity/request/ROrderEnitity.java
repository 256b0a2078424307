/*
 * Builds an order request for placement: invite id, status, line items, delivery address with
 * region ids, receiver name and phone, remark and primary key. It offers setters only, so callers
 * fill it but cannot read values back through this class.
 */
package com.draratra.eshangle.data.enitity.request;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会下单请求
 */
public class ROrderEnitity extends BaseEnitity {

	private static final long serialVersionUID = -3738784675422907523L;

	private String inviteId;
	private String orderStatus;
	private List<ROrderDetailEnitity> details;
	private String address;
	private String areaId;
	private String cityId;
	private String proId;
	private String pkId;
	private String phone;
	private String receiveName;
	private String remark;

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Stores the caller's list itself, so changes to that list after this call still show up in
	 * the request.
	 */
	public void setDetails(List<ROrderDetailEnitity> details) {
		this.details = details;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
