/*
 * Holds a single detail address string for a supplier or client, readable through its getter only.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：供应商地址
 */
public class SupplierClientAddressEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1294704718821278985L;

	private String detailAddress;	//详细地址

	public String getDetailAddress() {
		return detailAddress;
	}

}
