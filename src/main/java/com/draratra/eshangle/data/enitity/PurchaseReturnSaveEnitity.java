/*
 * Saved purchase return, the shared save fields with details typed as
 * PurchaseReturnSaveDetailEnitity.
 */
package com.draratra.eshangle.data.enitity;

/**
 * 描述：保存的采购退货单
 */
public class PurchaseReturnSaveEnitity extends PurchaseSaveEnitity<PurchaseReturnSaveDetailEnitity> {

	private static final long serialVersionUID = -6419372079969791179L;
}
