/*
 * Holds a staff member's profile, login details and permission codes, each with a plain getter and
 * setter that store values unchanged and do no checking.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.ArrayList;

/**
 * 描述：员工
 */
public class StaffEnitity extends BaseEnitity {

	private static final long serialVersionUID = 364232734984776952L;

	private String name;			//姓名

	private String tel;				//电话

	private String address;			//地址

	private String loginName;		//登录名

	/**
	 * An int flag, so an unset record reads 0.
	 */
	private int isValid;			//是否可用

	/**
	 * Stored as a primitive int although its accessors take and return Integer.
	 */
	private int sex;			//性别

	private String companyName;		//公司名称

	private String idCard;			//身份证号

	private String deptName;		//部门

	private String remark;			//备注

	/**
	 * Typed as ArrayList rather than List, so the setter accepts only that concrete class.
	 */
	private ArrayList<String> permissions;	//权限编码列表

	private String pkId;			//主键ID

	private String password;		//密码

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getIsValid() {
		return isValid;
	}

	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}

	/**
	 * Autoboxes the int field, so this never returns null; an unset value comes back as 0.
	 */
	public Integer getSex() {
		return sex;
	}

	/**
	 * Unboxes into the int field, so passing null throws NullPointerException.
	 */
	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ArrayList<String> getPermissions() {
		return permissions;
	}

	/**
	 * Keeps the caller's ArrayList itself, so changes made to it afterwards show up here.
	 */
	public void setPermissions(ArrayList<String> permissions) {
		this.permissions = permissions;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
