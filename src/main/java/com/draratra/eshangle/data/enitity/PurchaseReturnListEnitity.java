/*
 * Purchase return list row; every field and getter comes from the purchase list row.
 */
package com.draratra.eshangle.data.enitity;

/**
 * 描述：采购退货单列表项，字段与采购单列表项相同
 */
public class PurchaseReturnListEnitity extends PurchaseListkEnitity {

	private static final long serialVersionUID = -4398212286436914931L;

}
