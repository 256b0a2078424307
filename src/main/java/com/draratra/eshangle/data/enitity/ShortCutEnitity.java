/*
 * Holds two server-side string settings for a shortcut entry. Both start as empty strings, so the
 * getters return "" rather than null unless a setter is passed null.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

public class ShortCutEnitity extends BaseEnitity {

	private static final long serialVersionUID = 3364377742894301555L;

	private String personalizedValue = "";//服务端变量
	
	/**
	 * Separate from personalizedValue, and also defaults to an empty string.
	 */
	private String personalizedSort = "";//快捷键服务端变量
	
	public String getPersonalizedValue() {
		return personalizedValue;
	}

	public void setPersonalizedValue(String personalizedValue) {
		this.personalizedValue = personalizedValue;
	}

	public String getPersonalizedSort() {
		return personalizedSort;
	}

	public void setPersonalizedSort(String personalizedSort) {
		this.personalizedSort = personalizedSort;
	}
	
	
}
