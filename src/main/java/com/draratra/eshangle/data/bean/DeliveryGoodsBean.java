/*
 * Goods-row type that declares no fields of its own, only a serialization id.
 */
package com.draratra.eshangle.data.bean;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：占位的商品行
 */
public class DeliveryGoodsBean extends BaseEnitity {

	private static final long serialVersionUID = 9139085977375700474L;

}
