/*
 * Holds an order detail with a flat list of line items plus status, bill id, sponsor, invite id,
 * address, receiver, phone, remark and primary key. Every value is read-only through a getter;
 * unlike ROrderEnitity it keeps the address as one String with no region ids.
 */
package com.draratra.eshangle.data.enitity.server;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会订单详情（服务端返回）
 */
public class SOrderEnitity extends BaseEnitity {

	private static final long serialVersionUID = 9156267507656041202L;

	private List<SOrderDetailEnitity> details;
	private String orderStatus;
	private String billId;
	private String sponsorName;
	private String inviteId;
	private String address;
	private String receiveName;
	private String phone;
	private String remark;
	private String pkId;

	public List<SOrderDetailEnitity> getDetails() {
		return details;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getBillId() {
		return billId;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public String getInviteId() {
		return inviteId;
	}

	public String getAddress() {
		return address;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public String getPkId() {
		return pkId;
	}

}
