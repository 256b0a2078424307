package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * Branch list item. All three fields start as "", so display code gets empty text rather than null
 * unless a setter passes null.
 */
public class TerminalEnitity extends BaseEnitity {

	private static final long serialVersionUID = 779828132040260781L;
	
	private String branchAddress = "";//地址
	
	private String pkId = "";//门店主键ID
	
	private String branchName = "";//名称

	/**
	 * 
	 * <br>说明:获取地址
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getBranchAddress() {
		return branchAddress;
	}

	/**
	 * 
	 * <br>说明:设置地址
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setBranchAddress(String branchAddress) {
		this.branchAddress = branchAddress;
	}

	/**
	 * 
	 * <br>说明:获取门店主键ID
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getPkId() {
		return pkId;
	}

	/**
	 * 
	 * <br>说明:设置门店主键ID
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	/**
	 * 
	 * <br>说明:获取店名
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getBranchName() {
		return branchName;
	}

	/**
	 * 
	 * <br>说明:设置名称
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	
}
