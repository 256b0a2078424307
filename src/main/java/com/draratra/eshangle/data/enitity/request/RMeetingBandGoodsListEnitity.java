/*
 * Adds bandId to the inherited inviteId, keyword and paging fields, again through a setter only.
 */
package com.draratra.eshangle.data.enitity.request;

/**
 * @描述 订货会品牌商品列表请求
 */
public class RMeetingBandGoodsListEnitity extends RMeetingBandListEnitity {

	private static final long serialVersionUID = -8488155453141425594L;

	private String bandId;

	public void setBandId(String bandId) {
		this.bandId = bandId;
	}
}
