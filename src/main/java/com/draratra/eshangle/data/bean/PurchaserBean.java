/*
 * Read-only purchaser record. It has no setters and no constructor, so its private fields can be
 * filled only by reflection, for example by a JSON mapper; otherwise every field stays null.
 */
package com.draratra.eshangle.data.bean;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：采购商
 */
public class PurchaserBean extends BaseEnitity {

	private static final long serialVersionUID = -5086139460390226059L;

	/**
	 * The key is kept as a string.
	 */
	private String id;				//主键ID

	private String code;			//编号

	private String name;			//名称

	private String brief;			//简称

	private String business;		//经营范围

	private String website;			//网址

	private String address;			//地址

	private String username;		//联系人

	/**
	 * The field name is spelled as it stands. A mapper that matches by name would stop filling it
	 * if the field were renamed.
	 */
	private String tellphone;		//电话

	private String qq;				//QQ

	private String email;			//邮箱

	private String remark;			//备注

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	public String getBusiness() {
		return business;
	}

	public String getWebsite() {
		return website;
	}

	public String getAddress() {
		return address;
	}

	public String getUsername() {
		return username;
	}

	public String getTellphone() {
		return tellphone;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}

	public String getRemark() {
		return remark;
	}

}
