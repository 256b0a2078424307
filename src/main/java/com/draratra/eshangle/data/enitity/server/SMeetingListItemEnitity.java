/*
 * Carries one meeting list row with sponsor name, id, theme and begin and end times; all are
 * read-only Strings, so comparing times requires parsing them first.
 */
package com.draratra.eshangle.data.enitity.server;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会列表行（服务端返回）
 */
public class SMeetingListItemEnitity extends BaseEnitity {

	private static final long serialVersionUID = 752620930169716328L;

	private String sponsorName;
	private String pkId;
	private String theme;
	private String beginTime;
	private String endTime;

	public String getSponsorName() {
		return sponsorName;
	}

	public String getPkId() {
		return pkId;
	}

	public String getTheme() {
		return theme;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

}
