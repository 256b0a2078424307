package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * Location record. Every text field starts as "", and only enIsUse is numeric.
 */
public class StorageEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6410783941355320418L;

	private String pkId = "";//主键
	
	private String enName = "";//店名
	
	private String enCode = "";//编码
	
	/**
	 * The type is a text code, so compare it with equals, for example "13". Codes 2 and 3 combine
	 * a role with a warehouse, so a warehouse test must accept 1, 2 and 3.
	 */
	private String enType = "";//0：零售；11：采购；12：供应商；13：批发；1：仓库；2：零售+仓库；3：批发+仓库；15：佣金商；
	
	private String enProvinceCode = "";//省份代码

	private String enCityCode = "";//城市代码
	
	private String enAreaCode = "";//区县代码
	
	private String enAddress = "";//地址
	
	private String enAdmin = "";//管理员
	
	private String enAdminTel = "";//管理员电话
	
	/**
	 * This primitive int defaults to 0. Under the new meaning 0 reads as naturally terminated, not
	 * as in service, so an unset record is not active.
	 */
	private int   enIsUse;//旧：是否可用  新：1 服务中 0 自然终止 2 到期终止
	
	/**
	 * 
	 * <br>说明:获取地址
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getEnAddress() {
		return enAddress;
	}

	/**
	 * 
	 * <br>说明:设置地址
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnAddress(String enAddress) {
		this.enAddress = enAddress;
	}

	/**
	 * 
	 * <br>说明:获取管理员
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getEnAdmin() {
		return enAdmin;
	}

	/**
	 * 
	 * <br>说明:设置管理员
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnAdmin(String enAdmin) {
		this.enAdmin = enAdmin;
	}

	/**
	 * 
	 * <br>说明:获取电话
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getEnAdminTel() {
		return enAdminTel;
	}

	/**
	 * 
	 * <br>说明:设置电话
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnAdminTel(String enAdminTel) {
		this.enAdminTel = enAdminTel;
	}

	/**
	 * 
	 * <br>说明:获取城市代码
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getEnCityCode() {
		return enCityCode;
	}

	/**
	 * 
	 * <br>说明:设置城市代码
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnCityCode(String enCityCode) {
		this.enCityCode = enCityCode;
	}

	/**
	 * 
	 * <br>说明:获取企业代码
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getEnCode() {
		return enCode;
	}

	/**
	 * 
	 * <br>说明:设置企业代码
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	/**
	 * 
	 * <br>说明:获取是否可用
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public int getEnIsUse() {
		return enIsUse;
	}

	/**
	 * 
	 * <br>说明:设置是否可用
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnIsUse(int enIsUse) {
		this.enIsUse = enIsUse;
	}

	/**
	 * 
	 * <br>说明:获取名称
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getEnName() {
		return enName;
	}

	/**
	 * 
	 * <br>说明:设置名称
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnName(String enName) {
		this.enName = enName;
	}

	/**
	 * 
	 * <br>说明:获取企业省份代码
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getEnProvinceCode() {
		return enProvinceCode;
	}

	/**
	 * 
	 * <br>说明:设置省份代码
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnProvinceCode(String enProvinceCode) {
		this.enProvinceCode = enProvinceCode;
	}
	
	/**
	 * 
	 * <br>说明:获取仓库ID
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getPkId() {
		return pkId;
	}

	/**
	 * 
	 * <br>说明:仓库ID
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	/**
	 * 
	 * <br>说明:获取企业类型
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getEnType() {
		return enType;
	}

	/**
	 * 
	 * <br>说明:设置企业类型
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnType(String enType) {
		this.enType = enType;
	}

	/**
	 * 
	 * <br>说明:获取地区代码
	 * <br>输入参数:
	 * <br>返回类型:String
	 */
	public String getEnAreaCode() {
		return enAreaCode;
	}

	/**
	 * 
	 * <br>说明:设置 地区代码
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setEnAreaCode(String enAreaCode) {
		this.enAreaCode = enAreaCode;
	}

}
