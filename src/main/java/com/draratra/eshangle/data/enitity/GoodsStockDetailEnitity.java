/*
 * Holds one stock-adjustment bill for viewing: bill number, enterprise, reason, type, status, date
 * and the list of goods lines. Values pass in and out through setters and getters only, and
 * nothing is checked or derived.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * 描述：商品库存调整查看详情
 */
public class GoodsStockDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = -5878547644695486550L;
	
	private String pkId;				//主键ID
	
	private String enId;			  	//企业ID
	
	private String enName;				//企业名称
	
	private String imiOuterBillNo;      //单据编号
	
	private String remark;				//备注，调整事由
	
	/**
	 * The type is an int while the status below is a String, so code comparing them uses == here
	 * but equals on the text for the status.
	 */
	private int imiType;				//单据类型：0为盘点单，1为调整单
	
	private String imiStatus;			//单据状态：1表示待审核，2表示已审核
	
	private String imiMoveDate;			//调整日期

	/**
	 * Null until setDetails is called; the getter hands back the stored list itself, so edits
	 * through it change this bill's lines.
	 */
	private List<GoodsStockGoodEnitity> details;   //商品明细

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}


	public String getEnId() {
		return enId;
	}

	public void setEnId(String enId) {
		this.enId = enId;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getImiOuterBillNo() {
		return imiOuterBillNo;
	}

	public void setImiOuterBillNo(String imiOuterBillNo) {
		this.imiOuterBillNo = imiOuterBillNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getImiType() {
		return imiType;
	}

	public void setImiType(int imiType) {
		this.imiType = imiType;
	}

	public String getImiStatus() {
		return imiStatus;
	}

	public void setImiStatus(String imiStatus) {
		this.imiStatus = imiStatus;
	}

	public String getImiMoveDate() {
		return imiMoveDate;
	}

	public void setImiMoveDate(String imiMoveDate) {
		this.imiMoveDate = imiMoveDate;
	}

	public List<GoodsStockGoodEnitity> getDetails() {
		return details;
	}

	public void setDetails(List<GoodsStockGoodEnitity> details) {
		this.details = details;
	}

}
