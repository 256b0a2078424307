package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/***
 * 
 * <br>标题: 采购单校验实体
 * <br>详细描述: VerifyPurchaseEnitity
 */
public class VerifyPurchaseEnitity extends BaseEnitity {

	private static final long serialVersionUID = 4680344279857776504L;
	
	private String pkId = "";//主键
	private String billNo = "";//单据号
	private String supplierMName = "";//供应商
	private String salesName = "";//业务员
	/**
	 * The count is an int and the amount a double, both starting at 0 until set from a bill.
	 */
	private int goodsNumber;//总数量
	private double goodsAmount;//总金额
	/**
	 * Per the getter, -1 means not enough quantity checked and 0 means passed. The int default of
	 * 0 therefore makes a fresh, unset instance read as passed.
	 */
	private int checkState;//校验状态
	/**
	 * 
	 * <br>说明:获取主键
	 * <br>输入参数:
	 * <br>返回类型:String
	 */
	public String getPkId() {
		return pkId;
	}
	/**
	 * 
	 * <br>说明:设置主键
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	/**
	 * 
	 * <br>说明:获取单据号
	 * <br>输入参数:
	 * <br>返回类型:String
	 */
	public String getBillNo() {
		return billNo;
	}
	/**
	 * 
	 * <br>说明:设置单据号
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	/**
	 * 
	 * <br>说明:获取供应商
	 * <br>输入参数:
	 * <br>返回类型:String
	 */
	public String getSupplierMName() {
		return supplierMName;
	}
	/**
	 * 
	 * <br>说明:设置供应商
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public void setSupplierMName(String supplierMName) {
		this.supplierMName = supplierMName;
	}
	/**
	 * 
	 * <br>说明:获取业务员
	 * <br>输入参数:
	 * <br>返回类型:String
	 */
	public String getSalesName() {
		return salesName;
	}
	/**
	 * 
	 * <br>说明:设置业务员
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}
	/**
	 * 
	 * <br>说明:获取总数量
	 * <br>输入参数:
	 * <br>返回类型:int
	 */
	public int getGoodsNumber() {
		return goodsNumber;
	}
	/**
	 * 
	 * <br>说明:设置总数量
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public void setGoodsNumber(int goodsNumber) {
		this.goodsNumber = goodsNumber;
	}
	/**
	 * 
	 * <br>说明:获取总金额
	 * <br>输入参数:
	 * <br>返回类型:double
	 */
	public double getGoodsAmount() {
		return goodsAmount;
	}
	/**
	 * 
	 * <br>说明:设置总金额
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public void setGoodsAmount(double goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	/**
	 * 
	 * <br>说明:获取校验状态  checkState=-1(校验数量不足)    checkState=0(校验通过)
	 * <br>输入参数:
	 * <br>返回类型:int
	 */
	public int getCheckState() {
		return checkState;
	}
	/**
	 * 
	 * <br>说明:设置校验状态
	 * <br>输入参数: 校验状态  checkState=-1(校验数量不足)    checkState=0(校验通过)
	 * <br>返回类型:
	 */
	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}
}
