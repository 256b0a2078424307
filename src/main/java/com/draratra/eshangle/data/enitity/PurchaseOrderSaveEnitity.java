/*
 * Saved purchase order, reusing the shared save fields with details typed as
 * PurchaseOrderSaveDetailEnitity.
 */
package com.draratra.eshangle.data.enitity;

/**
 * 描述：保存的采购单
 */
public class PurchaseOrderSaveEnitity extends PurchaseSaveEnitity<PurchaseOrderSaveDetailEnitity> {

	private static final long serialVersionUID = -984381817246677427L;
}
