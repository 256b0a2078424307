package com.draratra.eshangle.data.enitity.request;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会品牌列表请求
 */
public class RMeetingBandListEnitity extends BaseEnitity {

	private static final long serialVersionUID = 7056510838368580573L;

	private String keyword;
	private int last;
	private int page;
	private int pageSize;
	private String inviteId;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLast(int last) {
		this.last = last;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}

}
