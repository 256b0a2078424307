/*
 * Carries one client's ranking row: code, name, contact person, phone and a trading amount. It is
 * filled and read through plain getters and setters and has no logic of its own.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

public class ClientRankEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6405249698896841286L;

	private String pkId;				//主键ID

	private String cusCode;				//客户编号

	private String cusName;				//客户名称

	/**
	 * Kept as a primitive double, so a row whose amount was never set reads 0.0 and cannot be told
	 * apart from a real zero. Summing binary floating-point values can also show small rounding
	 * noise.
	 */
	private double trading;				//交易额

	private String linkMan;				//联系人
	
	private String cusPhone1;			//手机号
	
	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getCusCode() {
		return cusCode;
	}

	public void setCusCode(String cusCode) {
		this.cusCode = cusCode;
	}

	public String getCusName() {
		return cusName;
	}

	public void setCusName(String cusName) {
		this.cusName = cusName;
	}

	public double getTrading() {
		return trading;
	}

	public void setTrading(double trading) {
		this.trading = trading;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getCusPhone1() {
		return cusPhone1;
	}

	public void setCusPhone1(String cusPhone1) {
		this.cusPhone1 = cusPhone1;
	}

}
