package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 销售分析列表行
 */
public class SalesAnalyseEnitity extends BaseEnitity {

	private static final long serialVersionUID = -556266877846244943L;

	private String date;

	public String getDate() {
		return date;
	}

}
