/*
 * Read-only row of the purchase return verification list: id, discounted total, bill id, supplier
 * name and check state. It has the same fields as the purchase verification row minus totalNum.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 采购退货单核销列表行
 */
public class PurchaseReturnVerifyListEnitity extends BaseEnitity {

	private static final long serialVersionUID = 2819342755809655894L;

	private String pkId;
	private String discountTotalMoney;
	private String billId;
	private String supplierName;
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

	public String getSupplierName() {
		return supplierName;
	}

	public int getCheckState() {
		return checkState;
	}

}
