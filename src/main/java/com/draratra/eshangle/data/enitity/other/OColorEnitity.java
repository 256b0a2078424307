/*
 * Declares a BaseEnitity subtype with no members except its serialization id.
 */
package com.draratra.eshangle.data.enitity.other;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 商品颜色
 */
public class OColorEnitity extends BaseEnitity {

	private static final long serialVersionUID = 3829698526073883018L;

}
