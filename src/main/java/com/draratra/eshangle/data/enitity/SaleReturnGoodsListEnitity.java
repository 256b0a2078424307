/*
 * Holds one goods row in the sales-return goods picker: identity, brand, several prices, size and
 * colour names, images, colour options, quantity, per-spec detail rows, selection, a total, a
 * pre-edit amount, a unique key and a discount. The market, goods and cost prices are boxed Float
 * and can be null. modifyPrice and discount are primitive doubles that read 0.0 when unset. Every
 * member is a plain accessor. No total or discount is computed here.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 退货单-选择商品 list 实体类
 */
public class SaleReturnGoodsListEnitity extends BaseEnitity {

	/**
	 * This number is shared with two purchase-return entities, but serialization checks it only
	 * per class.
	 */
	private static final long serialVersionUID = 2204565097700626168L;

	// 商品唯一标识
	private String goId;
	// 商品款规唯一id
	private String gsId;
	// 货号
	private String goCode;
	// 款号
	private String speCode;
	// 商品名称
	private String goName;
	// 供应商货号
	private String goodsSvName;
	// 品牌编号
	private String brandId;
	// 品牌名称
	private String brandName;
	// 吊牌价(成本价)
	private Float marketPrice;
	// 折扣价（零售价）
	private Float goodsPrice;
	// 手寸
	private String handsize;
	// 尺码
	private String sizeSvName;
	// 颜色供应商名称
	private String colorSvName;

	// 图片ids
	private List<String> imageIds;
	// 颜色
	private List<SelectWholeGoodsColorEnitity> colors;
	// 采购数量
	private int svNumber;

	// 用于列表显示的款规数据
	private ArrayList<SaleReturnOrderSaveDetailEnitity> details;
	// 选择
	private boolean isSelect = false;
	// 总金额
	private String totalMoney;
	// 供应商商品id
	private String svId;
	// 进货价
	private Float costPrice;
	//修改前的金额
	private double modifyPrice;
	//唯一标识
	private String unique;
	//折扣
	private double discount;
	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
	}

	public String getGsId() {
		return gsId;
	}

	public void setGsId(String gsId) {
		this.gsId = gsId;
	}

	public String getGoCode() {
		return goCode;
	}

	public void setGoCode(String goCode) {
		this.goCode = goCode;
	}

	public String getSpeCode() {
		return speCode;
	}

	public void setSpeCode(String speCode) {
		this.speCode = speCode;
	}

	public String getGoName() {
		return goName;
	}

	public void setGoName(String goName) {
		this.goName = goName;
	}

	public String getGoodsSvName() {
		return goodsSvName;
	}

	public void setGoodsSvName(String goodsSvName) {
		this.goodsSvName = goodsSvName;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * This returns the boxed Float, which may be null. Assigning it to a primitive float unboxes
	 * it and throws NullPointerException when it is null. The same holds for getGoodsPrice and
	 * getCostPrice.
	 */
	public Float getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(Float marketPrice) {
		this.marketPrice = marketPrice;
	}

	public Float getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(Float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	/**
	 * Hand size is text here, unlike the int in PurchaseReturnGoodsListEnitity.
	 */
	public String getHandsize() {
		return handsize;
	}

	public void setHandsize(String handsize) {
		this.handsize = handsize;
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

	public List<String> getImageIds() {
		return imageIds;
	}

	/**
	 * These setters take the List interface, so any List implementation can be stored, unlike the
	 * ArrayList-typed lists in the purchase entities. Either way the reference is kept, not
	 * copied.
	 */
	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}

	public List<SelectWholeGoodsColorEnitity> getColors() {
		return colors;
	}

	public void setColors(List<SelectWholeGoodsColorEnitity> colors) {
		this.colors = colors;
	}

	public ArrayList<SaleReturnOrderSaveDetailEnitity> getDetails() {
		return details;
	}

	/**
	 * The detail rows are SaleReturnOrderSaveDetailEnitity objects held by reference, so edits to
	 * them through the list show up here.
	 */
	public void setDetails(ArrayList<SaleReturnOrderSaveDetailEnitity> details) {
		this.details = details;
	}

	public int getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(int svNumber) {
		this.svNumber = svNumber;
	}

	/**
	 * The field is named isSelect while the bean property is "select". It starts false through its
	 * initializer.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * The total is a String that nothing here links to the prices or svNumber. Changing a price or
	 * the quantity leaves it as it was until setTotalMoney is called.
	 */
	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getSvId() {
		return svId;
	}

	public void setSvId(String svId) {
		this.svId = svId;
	}

	public Float getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(Float costPrice) {
		this.costPrice = costPrice;
	}

	public double getModifyPrice() {
		return modifyPrice;
	}

	/**
	 * modifyPrice defaults to 0.0, so an amount that was never recorded cannot be told apart from
	 * a real zero.
	 */
	public void setModifyPrice(double modifyPrice) {
		this.modifyPrice = modifyPrice;
	}

	public String getUnique() {
		return unique;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}

	public double getDiscount() {
		return discount;
	}

	/**
	 * The discount is stored as given, with no range check or scaling.
	 */
	public void setDiscount(double discount) {
		this.discount = discount;
	}
}
