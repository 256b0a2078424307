/*
 * Carries one size option, a display name and an id, that SelectWholeGoodsEnitity keeps in its
 * sizes list.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

public class SelectWholeGoodsSizeEnitity extends BaseEnitity {

	private static final long serialVersionUID = 5874108755878360870L;
	//尺码
	private String svName;
	
	//尺码ID
	private String svId;

	public String getSvName() {
		return svName;
	}

	public void setSvName(String svName) {
		this.svName = svName;
	}

	/**
	 * Returns null until set, because svId has no default value.
	 */
	public String getSvId() {
		return svId;
	}

	public void setSvId(String svId) {
		this.svId = svId;
	}
}
