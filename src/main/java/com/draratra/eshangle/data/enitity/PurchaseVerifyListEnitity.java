/*
 * Read-only row of the purchase verification list: id, discounted total, bill id, supplier name,
 * total count and check state. Money and count are strings, while check state is an int that reads
 * 0 when missing.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 采购单核销列表行
 */
public class PurchaseVerifyListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6604212514404177893L;

	private String pkId;
	private String discountTotalMoney;
	private String billId;
	private String supplierName;
	private String totalNum;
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

	public String getTotalNum() {
		return totalNum;
	}

	public int getCheckState() {
		return checkState;
	}

}
