package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 
 * <br>标题: 选择库存实体
 * <br>详细描述: 选择库存实体
 */
public class SelectStockEnitity extends BaseEnitity {

	private static final long serialVersionUID = -7927757954166480799L;
	
	/**
	 * All three values are text starting as "". Stock and outNumber must be parsed before
	 * comparing them numerically, and the initial "" does not parse as a number.
	 */
	private String gsId = "";//商品ID
	
	private String stock = "";//库存
	
	private String outNumber = "";//出库数量
	
	/**
	 * 
	 * <br>说明:获取商品ID
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getGsId() {
		return gsId;
	}
	
	/**
	 * 
	 * <br>说明:设置商品ID
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGsId(String gsId) {
		this.gsId = gsId;
	}
	
	/**
	 * 
	 * <br>说明:获取库存数量
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getStock() {
		return stock;
	}
	
	/**
	 * 
	 * <br>说明:设置 库存数量
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setStock(String stock) {
		this.stock = stock;
	}
	
	/**
	 * 
	 * <br>说明:获取出库数量
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getOutNumber() {
		return outNumber;
	}
	
	/**
	 * 
	 * <br>说明:设置出库数量
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setOutNumber(String outNumber) {
		this.outNumber = outNumber;
	}

}
