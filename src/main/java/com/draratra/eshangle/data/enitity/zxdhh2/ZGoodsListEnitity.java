/*
 * Read-only row for an item list: inviteId, goId, price string, main image string and goName, all
 * strings with getters only and null unless filled from outside this class.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会商品列表行
 */
public class ZGoodsListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -2008435039381588271L;

	private String inviteId;
	private String goId;
	private String discountPrice;
	private String mainImage;
	private String goName;

	public String getInviteId() {
		return inviteId;
	}

	public String getGoId() {
		return goId;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getMainImage() {
		return mainImage;
	}

	public String getGoName() {
		return goName;
	}

}
