/*
 * Holds one spec row used when saving a purchase return, together with whether the user picked it
 * and how many pieces to return. The selection state starts at false and 0 through field
 * initializers. The other fields have plain accessors with no checks.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 采购退货保存时款规数据实体类
 */
public class PurchaseReturnSaveDetailEnitity extends BaseEnitity {

	/**
	 * This value is shared with PurchaseReturnGoodsListEnitity and SaleReturnGoodsListEnitity, but
	 * serialization checks it only per class, so the overlap has no effect.
	 */
	private static final long serialVersionUID = 2204565097700626168L;

	// 商品唯一标识
	private String goId;
	// 供应商商品id
	private String svId;
	// 商品款规唯一id
	private String gsId;
	// 款号
	private String specCode;
	// 尺码
	private String sizeSvName;
	// 颜色供应商名称
	private String colorSvName;
	// 折扣价
	private float discountPrice;
	// 采购数量
	private int svNumber;

	// 是否选择（默认不选择)
	private boolean isSelect = false;
	// 选择退货的件数
	private int selectNumber = 0;

	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
	}

	public String getSvId() {
		return svId;
	}

	public void setSvId(String svId) {
		this.svId = svId;
	}

	public String getGsId() {
		return gsId;
	}

	public void setGsId(String gsId) {
		this.gsId = gsId;
	}

	public String getSpecCode() {
		return specCode;
	}

	public void setSpecCode(String specCode) {
		this.specCode = specCode;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

	public void setSizeSvName(String sizeSvName) {
		this.sizeSvName = sizeSvName;
	}

	public String getColorSvName() {
		return colorSvName;
	}

	public void setColorSvName(String colorSvName) {
		this.colorSvName = colorSvName;
	}

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}

	public int getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(int svNumber) {
		this.svNumber = svNumber;
	}

	/**
	 * The accessor pair exposes a bean property named "select" while the field is named isSelect.
	 * Tools that map by field name therefore see isSelect, and tools that map by bean accessors
	 * see select.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getSelectNumber() {
		return selectNumber;
	}

	/**
	 * Nothing ties selectNumber to svNumber. A value above the purchase quantity, or below zero,
	 * is stored unchanged.
	 */
	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}
}
