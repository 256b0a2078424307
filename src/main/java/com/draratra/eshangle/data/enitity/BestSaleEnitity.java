/*
 * Read-only row of the best-seller ranking: goods id, image ids, name, code, quantity and a
 * trading figure, mostly as text.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 畅销排行列表行
 */
public class BestSaleEnitity extends BaseEnitity {

	private static final long serialVersionUID = 6842970712887763285L;

	private String goId;
	/**
	 * May be null or empty, so check before taking an image.
	 */
	private List<String> imageIds;
	private String name;
	private String code;
	private String number;
	private String trading;

	public String getGoId() {
		return goId;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getNumber() {
		return number;
	}

	public String getTrading() {
		return trading;
	}

}
