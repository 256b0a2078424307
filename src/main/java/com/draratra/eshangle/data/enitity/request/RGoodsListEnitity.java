/*
 * Carries the query parameters for a goods-list request: a search keyword, paging values and
 * several optional filter and sort strings. Each field is a nullable wrapper or String with a
 * plain getter and setter and no checks, so any field left unset stays null.
 */
package com.draratra.eshangle.data.enitity.request;

import com.draratra.framework.base.BaseEnitity;

public class RGoodsListEnitity extends BaseEnitity{
	private static final long serialVersionUID = 1L;

	
	private String  keyword;//关键字
	/**
	 * Page and size are Integer rather than int, so an unset value is null rather than 0 and
	 * callers can tell the two apart.
	 */
	private Integer page;// 分页码
	private Integer pageSize; // 分页大小
	/**
	 * Also an Integer, null when not set, and set on its own apart from page and pageSize.
	 */
	private Integer last; // 最小ID
	private String  bandId;
	private String  inviteId;
	private String  gcId;
	/**
	 * Sort and flagStyle are free-form strings; this class does no checks on them, so any value a
	 * caller sets is kept as is.
	 */
	private String  sort;
	private String  flagStyle;
	private String  state;
	
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public Integer getPage() {
		return page;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public Integer getLast() {
		return last;
	}
	public void setLast(Integer last) {
		this.last = last;
	}
	public String getBandId() {
		return bandId;
	}
	public void setBandId(String bandId) {
		this.bandId = bandId;
	}
	public String getInviteId() {
		return inviteId;
	}
	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}
	public String getGcId() {
		return gcId;
	}
	public void setGcId(String gcId) {
		this.gcId = gcId;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getFlagStyle() {
		return flagStyle;
	}
	public void setFlagStyle(String flagStyle) {
		this.flagStyle = flagStyle;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	

	
}
