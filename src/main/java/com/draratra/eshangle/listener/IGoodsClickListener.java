package com.draratra.eshangle.listener;

/**
 * Tap and long-press callbacks, both keyed only by list position.
 */
public interface IGoodsClickListener {
	/**
	 * 商品点击事件
	 * @param position
	 */
	public void onGoodsClick(int position);

	/**
	 * 商品长按事件
	 * @param position
	 */
	public void onLongGoodsClick(int position);
}
