/*
 * Adds inviteId to the keyword and paging fields inherited from RComListEnitity, settable but not
 * readable here.
 */
package com.draratra.eshangle.data.enitity.request;

/**
 * @描述 订货会品牌列表请求
 */
public class RMeetingBandListEnitity extends RComListEnitity {

	private static final long serialVersionUID = 7056510838368580573L;

	private String inviteId;

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}
}
