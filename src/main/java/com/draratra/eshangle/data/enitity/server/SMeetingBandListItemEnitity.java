/*
 * Describes one band in a meeting list: its id, the invite id, its name, its start time and a
 * checked flag, all as Strings set through plain accessors.
 */
package com.draratra.eshangle.data.enitity.server;

import com.draratra.framework.base.BaseEnitity;

public class SMeetingBandListItemEnitity extends BaseEnitity{
	private static final long serialVersionUID = 1L;

	private String bandId;
	private String inviteId;
	private String bandName;
	/**
	 * Kept as a String; nothing here parses or checks its format.
	 */
	private String bandBeginTime;
	/**
	 * Has no default, so it is null until set.
	 */
	private String checked;
	
	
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
	
	public String getBandName() {
		return bandName;
	}
	public void setBandName(String bandName) {
		this.bandName = bandName;
	}
	
	public String getBandBeginTime() {
		return bandBeginTime;
	}
	public void setBandBeginTime(String bandBeginTime) {
		this.bandBeginTime = bandBeginTime;
	}
	
	public String getChecked() {
		return checked;
	}
	public void setChecked(String checked) {
		this.checked = checked;
	}
	
	
}
