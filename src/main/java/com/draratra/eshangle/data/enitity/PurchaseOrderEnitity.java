/*
 * Gathers the header of a purchase order to be saved. It holds the order id, buyer and department
 * names, pick-up method code and name, totals, date, address, discount, remark, bill number,
 * level, status and the goods lines. Values are only stored and returned, and the totals are
 * separate fields, not sums taken from the line list.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * 描述：保存采购表数据
 */
public class PurchaseOrderEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6910309096555521147L;

	/**
	 * These three start as empty strings, so they are non-null on a new object; the other String
	 * fields start null.
	 */
	private String	pkId = "";				//订单详情ID
	
	private String  sellUserName = "";      //员工名
	
	private String	salesName = "";         //部门
	
	/**
	 * The pick-up style is kept twice, as an int code here and as billStyleName text, and nothing
	 * links the two.
	 */
	private int paBillStyleId;              //提货方式

	/**
	 * Count and amount are doubles set by the caller, not summed from details here, so the caller
	 * keeps them in step with the lines. Double arithmetic can also leave small rounding errors on
	 * money.
	 */
	private double goodsNumber;             //商品数量

	private double goodsAmount;             //商品金额

	private String	billDate;				//采购时间
	
	private String	shappingAddress;		//收货地址
	
	private String	sellUserId;				//采购员
	
	/**
	 * Stored as a String, so it must be parsed before use in any price calculation.
	 */
	private String	discount;				//价格折扣
	
	private String	paBillCause;			//采购单备注

	private String	billNo;					//采购订单号
	
	private String	cusType;				//所属等级  
	
	private String	billStyleName;			//提货方式名称 
	
	private int paStatusId;					//订单状态
	
	/**
	 * Lines are typed as SaleGoodsEnitity. The field is null until setDetails is called, and the
	 * getter returns the stored list itself.
	 */
	private List<SaleGoodsEnitity> details;	//销售商品列表

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public int getPaBillStyleId() {
		return paBillStyleId;
	}

	public void setPaBillStyleId(int paBillStyleId) {
		this.paBillStyleId = paBillStyleId;
	}

	public String getSellUserName() {
		return sellUserName;
	}

	public void setSellUserName(String sellUserName) {
		this.sellUserName = sellUserName;
	}

	public String getSalesName() {
		return salesName;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	public double getGoodsNumber() {
		return goodsNumber;
	}

	public void setGoodsNumber(double goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public double getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(double goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public int getPaStatusId() {
		return paStatusId;
	}

	public void setPaStatusId(int paStatusId) {
		this.paStatusId = paStatusId;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBillStyleName() {
		return billStyleName;
	}

	public void setBillStyleName(String billStyleName) {
		this.billStyleName = billStyleName;
	}

	public String getCusType() {
		return cusType;
	}

	public void setCusType(String cusType) {
		this.cusType = cusType;
	}
	
	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPaBillCause() {
		return paBillCause;
	}

	public void setPaBillCause(String paBillCause) {
		this.paBillCause = paBillCause;
	}

	public String getSellUserId() {
		return sellUserId;
	}

	public void setSellUserId(String sellUserId) {
		this.sellUserId = sellUserId;
	}

	public String getShappingAddress() {
		return shappingAddress;
	}

	public void setShappingAddress(String shappingAddress) {
		this.shappingAddress = shappingAddress;
	}

	public List<SaleGoodsEnitity> getDetails() {
		return details;
	}

	public void setDetails(List<SaleGoodsEnitity> details) {
		this.details = details;
	}

}
