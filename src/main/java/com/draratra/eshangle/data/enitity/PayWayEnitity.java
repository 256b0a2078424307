/*
 * A payment method as an id plus display name, both with setters, so callers can build entries as
 * well as read them.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：支付方式
 */
public class PayWayEnitity extends BaseEnitity {

	private static final long serialVersionUID = -867619702105644921L;

	private String pkId;			//支付方式

	private String typeName;		//支付方式名称

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
