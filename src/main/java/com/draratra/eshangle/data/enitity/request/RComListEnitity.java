/*
 * Builds a paged list request from a keyword, last, page and pageSize; it has setters only, so
 * code can fill it but cannot read the values back through this class.
 */
package com.draratra.eshangle.data.enitity.request;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 通用分页列表请求
 */
public class RComListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6120897575745175052L;

	private String keyword;
	private int last;
	private int page;
	private int pageSize;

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

}
