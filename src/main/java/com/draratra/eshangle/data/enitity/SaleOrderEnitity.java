/*
 * Sales order data: buyer, employee, pay type, source, time, status, audit data, totals, remark
 * and two line lists. sellDetails holds SaleGoodsEnitity lines and is the only settable field, so
 * a caller can replace those lines, while details holds TerSaleOrderDetailEnitity lines and is
 * read-only.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：销售单（列表行与详情）
 */
public class SaleOrderEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1735041866070088568L;

	/**
	 * The setter stores the given list reference, so later edits through either reference show in
	 * both places.
	 */
	private List<SaleGoodsEnitity> sellDetails;	//销售商品列表

	private String pkId;			//主键ID

	private int orderType;			//订单类型

	private String billId;			//单据编号

	private String buyerName;		//客户名称

	private String empName;			//业务员

	/**
	 * percent is a double and discount a String; both sit side by side, and this class does not
	 * derive one from the other.
	 */
	private double percent;			//折扣

	private String payTypeName;		//支付方式名称

	private String dataFrom;		//单据来源

	private String orderTime;		//下单时间

	/**
	 * orderStatus and checkstate are ints that read 0 when unset, unlike the string statuses of
	 * the purchase classes.
	 */
	private int orderStatus;		//订单状态

	private int checkstate;			//审核状态

	private String opinion;			//审核意见

	private String auditName;		//审核人

	private String auditTime;		//审核时间

	private String cliplace;		//提货方式

	private String totalNum;		//总数量

	private String discountTotalMoney;	//优惠后总金额

	private String remark;			//备注

	private List<TerSaleOrderDetailEnitity> details;	//商品明细

	private String payType;			//支付方式

	private String buyerId;			//客户编号

	private String discount;		//折扣

	public List<SaleGoodsEnitity> getSellDetails() {
		return sellDetails;
	}

	public void setSellDetails(List<SaleGoodsEnitity> sellDetails) {
		this.sellDetails = sellDetails;
	}

	public String getPkId() {
		return pkId;
	}

	public int getOrderType() {
		return orderType;
	}

	public String getBillId() {
		return billId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getEmpName() {
		return empName;
	}

	public double getPercent() {
		return percent;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public String getDataFrom() {
		return dataFrom;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public int getCheckstate() {
		return checkstate;
	}

	public String getOpinion() {
		return opinion;
	}

	public String getAuditName() {
		return auditName;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public String getCliplace() {
		return cliplace;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getDiscountTotalMoney() {
		return discountTotalMoney;
	}

	public String getRemark() {
		return remark;
	}

	public List<TerSaleOrderDetailEnitity> getDetails() {
		return details;
	}

	public String getPayType() {
		return payType;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public String getDiscount() {
		return discount;
	}

}
