/*
 * Read-only sales return detail: bill number, status with its name, buyer id and name, order time,
 * pickup, totals, discount, type with its name, and two line lists. sellDetails holds
 * SaleGoodsEnitity lines and details holds SaleReturnOrderDetailDetailEnitity lines; this class
 * keeps them as separate lists and does not relate one to the other.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;
import java.util.List;

/**
 * 描述：销售退货单详情
 */
public class SaleReturnOrderDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = 8629205047647022904L;

	private String billId;			//单据编号

	private String orderStatusName;	//订单状态名称

	private String buyerName;		//客户名称

	private String orderTime;		//下单时间

	private String cliplace;		//提货方式

	private String totalNum;		//总数量

	private String discountTotalMoney;	//优惠后总金额

	/**
	 * orderStatus is a string here, while the sales order keeps it as an int.
	 */
	private String orderStatus;		//订单状态

	/**
	 * Both list getters return the stored lists themselves, so a caller's edits change this
	 * object.
	 */
	private List<SaleGoodsEnitity> sellDetails;	//销售商品列表

	private String orderType;		//订单类型

	private String pkId;			//主键ID

	private String orderTypeName;	//订单类型名称

	private String buyerId;			//客户编号

	private String discount;		//折扣

	private List<SaleReturnOrderDetailDetailEnitity> details;	//商品明细

	public String getBillId() {
		return billId;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getOrderTime() {
		return orderTime;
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

	public String getOrderStatus() {
		return orderStatus;
	}

	public List<SaleGoodsEnitity> getSellDetails() {
		return sellDetails;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPkId() {
		return pkId;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public String getDiscount() {
		return discount;
	}

	public List<SaleReturnOrderDetailDetailEnitity> getDetails() {
		return details;
	}

}
