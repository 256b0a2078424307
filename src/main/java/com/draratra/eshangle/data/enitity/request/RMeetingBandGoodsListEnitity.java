package com.draratra.eshangle.data.enitity.request;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会品牌商品列表请求
 */
public class RMeetingBandGoodsListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -8488155453141425594L;

	private String keyword;
	private int last;
	private int page;
	private int pageSize;
	private String bandId;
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

	public void setBandId(String bandId) {
		this.bandId = bandId;
	}

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}

}
