/*
 * Describes one goods-category row within a meeting band: category id and name, the invite and
 * band ids it belongs to, and two totals. Both totals are held as Strings, so any arithmetic needs
 * the caller to parse them first.
 */
package com.draratra.eshangle.data.enitity.server;

import com.draratra.framework.base.BaseEnitity;

public class SMeetingBandGoodsListItemEnitity extends BaseEnitity{
	private static final long serialVersionUID = 1L;

	private String gcId;
	private String gcName;
	private String gcOrderTotal;
	private String inviteId;
	private String bandId;
	private String gcTotal;
	
	public String getGcId() {
		return gcId;
	}
	public void setGcId(String gcId) {
		this.gcId = gcId;
	}
	
	public String getGcName() {
		return gcName;
	}
	public void setGcName(String gcName) {
		this.gcName = gcName;
	}
	
	public String getGcOrderTotal() {
		return gcOrderTotal;
	}
	public void setGcOrderTotal(String gcOrderTotal) {
		this.gcOrderTotal = gcOrderTotal;
	}

	public String getInviteId() {
		return inviteId;
	}
	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}
	
	public String getBandId() {
		return bandId;
	}
	public void setBandId(String bandId) {
		this.bandId = bandId;
	}
	/**
	 * A static accessor for the serialization id, called on the class rather than on an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getGcTotal() {
		return gcTotal;
	}
	public void setGcTotal(String gcTotal) {
		this.gcTotal = gcTotal;
	}
	
}
