/*
 * Read-only row of slow-moving stock: code, images, name, quantity, stock level and brand, with
 * the counts as text.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 滞销库存列表行
 */
public class DeadGoodsListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -7089875800462396587L;

	private String goCode;
	/**
	 * May be null or empty.
	 */
	private List<String> imageIds;
	private String goName;
	/**
	 * Counts are text, so parse them before comparing.
	 */
	private String number;
	private String storage;
	private String brandName;

	public String getGoCode() {
		return goCode;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getGoName() {
		return goName;
	}

	public String getNumber() {
		return number;
	}

	public String getStorage() {
		return storage;
	}

	public String getBrandName() {
		return brandName;
	}

}
