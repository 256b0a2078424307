/*
 * Contract for an activity hosting a swipe-back layout: expose it, toggle it, finish.
 */
package com.draratra.framework.swipeCore;

public interface SwipeBackActivityBase {

	public abstract SwipeBackLayout getSwipeBackLayout();

	public abstract void setSwipeBackEnable(boolean enable);

	public abstract void scrollToFinishActivity();

}
