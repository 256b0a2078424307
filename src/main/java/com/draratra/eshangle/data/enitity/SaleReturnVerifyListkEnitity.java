/*
 * Carries one row of a sales return verification list, exposing five values through getters only,
 * with no setters or logic in the class.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 销售退货单核销列表行
 */
public class SaleReturnVerifyListkEnitity extends BaseEnitity {

	private static final long serialVersionUID = 8249184117022044848L;

	private String pkId;
	private String discountTotalMoney;
	private String billId;
	private String buyerName;
	/**
	 * Primitive int, so it reads 0 when never assigned rather than null.
	 */
	private int checkState;

	public String getPkId() {
		return pkId;
	}

	public String getDiscountTotalMoney() {
		return discountTotalMoney;
	}

	public String getBillId() {
		return billId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public int getCheckState() {
		return checkState;
	}

}
