package com.draratra.eshangle.listener;

/**
 * groupPosition and childPosition locate the row, and position names the control inside it.
 */
public interface IManageExpandListener {
	/**
	 * 展开处理一项
	 * @param groupPosition 主菜单
	 * @param childPosition 子菜单
	 * @param position 控件位置
	 */
	public void onChildClick(int groupPosition,int childPosition,int position);
	/**
	 * 展开处理一项长按
	 * @param groupPosition
	 * @param childPosition
	 * @param position
	 */
	public void onChildLongClick(int groupPosition,int childPosition,int position);
}
