/*
 * Holds the header of an opening-period stock-in save (id, entering unit id and name, date and
 * status) and its detail lines as a list of SaveBeginPeriodInStockDetailEnitity.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * 
 * @描述 期初入库单-保存信息
 */
public class SaveBeginPeriodInStockGoodsEnitity extends BaseEnitity {

	private static final long serialVersionUID = -7927757954166480799L;
	//主键唯一id
	private String pkId;
	//进货单位
	private String enId;
	//期初入库日期
	private String orderTime;
//	进货单位
	private String enName;
	//订单状态
	private String orderStatus;
	//商品点码数据
	private List<SaveBeginPeriodInStockDetailEnitity> details;
}
