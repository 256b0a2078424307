/*
 * Declares a BaseEnitity subtype that adds no fields or methods beyond its serialization id.
 */
package com.draratra.eshangle.data.enitity.display;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会列表行（显示用）
 */
public class DMeetingListItemEnitity extends BaseEnitity {

	private static final long serialVersionUID = 4483638142064117740L;

}
