/*
 * Mutable description of one management menu entry: the page classes to open for its list and add
 * views, a shortcut code, whether adding is allowed, a title, a message count and an icon.
 */
package com.draratra.eshangle.data.bean;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：管理菜单项
 */
public class MenuItem extends BaseEnitity {

	private static final long serialVersionUID = 6572467710987591774L;

	/**
	 * Stores the Class object itself, not an instance. It is null until setListClass is called.
	 */
	private Class<?> listClass;		//列表页面

	private Class<?> addClass;		//新增页面

	private String shortCut;		//快捷方式编码

	/**
	 * A primitive flag, so it is false until setAdd(true) is called, whatever addClass holds.
	 */
	private boolean add;			//是否可新增

	private String menuTitle;		//菜单名称

	/**
	 * Zero until set, so zero messages and a count never assigned look the same.
	 */
	private int menuMessageNumber;	//菜单消息数

	/**
	 * A plain int that is 0 until set.
	 */
	private int menuIcon;			//菜单图标

	public Class<?> getListClass() {
		return listClass;
	}

	public void setListClass(Class<?> listClass) {
		this.listClass = listClass;
	}

	public Class<?> getAddClass() {
		return addClass;
	}

	public void setAddClass(Class<?> addClass) {
		this.addClass = addClass;
	}

	public String getShortCut() {
		return shortCut;
	}

	public void setShortCut(String shortCut) {
		this.shortCut = shortCut;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}

	public int getMenuMessageNumber() {
		return menuMessageNumber;
	}

	public void setMenuMessageNumber(int menuMessageNumber) {
		this.menuMessageNumber = menuMessageNumber;
	}

	public int getMenuIcon() {
		return menuIcon;
	}

	public void setMenuIcon(int menuIcon) {
		this.menuIcon = menuIcon;
	}

}
