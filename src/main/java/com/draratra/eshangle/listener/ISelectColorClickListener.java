package com.draratra.eshangle.listener;

/**
 * All four callbacks use adapterPosition for the row and viewPosition for the control.
 * onColorNameChange also carries the edited text.
 */
public interface ISelectColorClickListener {
	/**
	 * 颜色点击
	 * @param adapterPosition
	 * @param viewPosition 控件位置
	 */
	public void onColorClick(int adapterPosition, int viewPosition);

	/**
	 * 颜色点击图片
	 * @param adapterPosition
	 * @param viewPosition 控件位置
	 */
	public void onColorClickIcon(int adapterPosition, int viewPosition);

	/**
	 * 颜色改名称
	 * @param adapterPosition
	 * @param viewPosition 控件位置
	 * @param newname 新名称
	 */
	public void onColorNameChange(int adapterPosition, int viewPosition, String newname);

	/**
	 * 颜色长按
	 * @param adapterPosition
	 * @param viewPosition 控件位置
	 */
	public void onColorLongClick(int adapterPosition,int viewPosition);
}
