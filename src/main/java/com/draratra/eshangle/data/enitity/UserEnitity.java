/*
 * Holds the signed-in user's profile, region codes, account type, credentials, session id, login
 * time and permission codes. Every field except the permission list has a plain getter and setter
 * with no checks; the permission list has only a getter.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：登录用户信息
 */
public class UserEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1762488883141666945L;

	private String address;			//地址

	private String companyName;		//公司名称

	private String email;			//邮箱

	private String qq;				//QQ

	private String telephone;		//电话

	private String name;			//姓名

	/**
	 * Province, city and area codes are three separate Strings set one by one, with no check that
	 * they form a valid combination.
	 */
	private String provId;			//省份代码

	private String cityId;			//城市代码

	private String areaId;			//区县代码

	private String loginUser;		//登录账号

	/**
	 * Primitive int, so an unset user reads as type 0.
	 */
	private int userType;			//用户类型

	private String password;		//密码

	private String loginUserId;		//登录用户ID

	/**
	 * Set independently of loginUserId; nothing here ties the session id to a particular user id.
	 */
	private String loginSessionId;	//登录会话ID

	/**
	 * A String rather than a date type, so ordering or comparing login times needs parsing by the
	 * caller.
	 */
	private String loginTime;		//登录时间

	/**
	 * No setter exists for this list, so through this class its contents change only by modifying
	 * the list returned from getPermissions.
	 */
	private List<String> permissions;	//权限编码列表

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvId() {
		return provId;
	}

	public void setProvId(String provId) {
		this.provId = provId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getLoginSessionId() {
		return loginSessionId;
	}

	public void setLoginSessionId(String loginSessionId) {
		this.loginSessionId = loginSessionId;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	/**
	 * Returns the internal list itself, so additions or removals by the caller change this user's
	 * permissions.
	 */
	public List<String> getPermissions() {
		return permissions;
	}

}
