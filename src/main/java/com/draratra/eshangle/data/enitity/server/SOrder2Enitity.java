/*
 * Holds an order detail with receiver, phone, address name, bill id, sponsor, order time, remark,
 * status, total count and discounted total, plus a list of brand entries. All are read-only
 * through getters, and the totals are Strings, so arithmetic needs parsing.
 */
package com.draratra.eshangle.data.enitity.server;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会订单详情（服务端返回，第二版）
 */
public class SOrder2Enitity extends BaseEnitity {

	private static final long serialVersionUID = -796701703480069048L;

	private String receiveName;
	private String phone;
	private String addressName;
	private String billId;
	private String sponsorName;
	private String orderTime;
	private String remark;
	private String orderStatus;
	private String totalNum;
	private String discountTotalMoney;
	private List<SOrderBrandEnitity> brands;

	public String getReceiveName() {
		return receiveName;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddressName() {
		return addressName;
	}

	public String getBillId() {
		return billId;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getRemark() {
		return remark;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getDiscountTotalMoney() {
		return discountTotalMoney;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this object's brand
	 * entries.
	 */
	public List<SOrderBrandEnitity> getBrands() {
		return brands;
	}

}
