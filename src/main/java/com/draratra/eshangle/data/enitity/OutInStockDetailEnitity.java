/*
 * Read-only detail row of a goods stock movement: its id, out and in quantities, move date and
 * outer bill number, all strings, so numeric use needs parsing first.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 商品出入库明细行
 */
public class OutInStockDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = -2323871452601507519L;

	private String pkId;
	private String outNumber;
	private String inNumber;
	private String imiMoveDate;
	private String imiOuterBillNo;

	public String getPkId() {
		return pkId;
	}

	public String getOutNumber() {
		return outNumber;
	}

	public String getInNumber() {
		return inNumber;
	}

	public String getImiMoveDate() {
		return imiMoveDate;
	}

	public String getImiOuterBillNo() {
		return imiOuterBillNo;
	}

}
