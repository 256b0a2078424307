package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * 
 * <br>标题: 选择批发的实体
 */
public class SelectWholeGoodsEnitity extends BaseEnitity{
	

	/**
	 * Wholesale goods row. It holds per-colour lines in colors, and each colour line keeps its own
	 * count, amount and flags.
	 */
	private static final long serialVersionUID = 943648054372495685L;
	/**
	 * String fields start as "", except unique, which stays null until set.
	 */
	private String unit = "";//计量单位
	/**
	 * Prices default to 0.0, so an unset price looks the same as a zero price.
	 */
	private double costPrice;//进货价
	private double marketPrice;//市场价
	private String goCode = "";//货号
	private String goName = "";//名称
	/**
	 * Gift count defaults to 0.
	 */
	private int present;//赠送
	private double goodsDiscount;//折扣
	private String goId = "";//商品ID
	/**
	 * colors, sizes and imageIds start null, not empty, so check them before iterating.
	 */
	private List<SelectWholeGoodsColorEnitity> colors;//颜色
	private List<SelectWholeGoodsSizeEnitity> sizes;
	private List<String> imageIds;
	private boolean isSelect;//是否被选中
	/**
	 * Starts at 1, the same default as the colour line's handsize. The two fields are separate, so
	 * changing one does not change the other.
	 */
	private Integer handsize = 1;//手码比例
	/**
	 * Defaults to "" here, while the same field in the colour entity starts null.
	 */
	private String colorSvName = "";//预留字段  列表中显示用（真实颜色字段名称在颜色类中）
	private String sizeSvName = "";//预留字段  列表中显示用（真实尺码字段名称在尺码类中）
	/**
	 * Boxed Integer, null until set, so unboxing it before then throws.
	 */
	private Integer inNumber;
	/**
	 * Defaults to 0.0, so an unmodified price looks the same as a price changed to zero.
	 */
	private double modifyPrice;//修改后的单价
	private String unique;//服务端区别单品单款用
	/**
	 * String flag independent of the boolean isSelect.
	 */
	private String checked = "";//是否已勾选
	/**
	 * Starts false. JavaBeans tools expose it as property amountError.
	 */
	private boolean isAmountError = false;//验证金额是否错误
	
	public String getUnit() {
		return unit;
	}
	/**
	 * 
	 * <br>说明:       设置计量单位
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	/**
	 * 
	 * <br>说明:获取赠送
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public int getPresent() {
		return present;
	}
	
	/**
	 * 
	 * <br>说明:设置 赠送
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setPresent(int present) {
		this.present = present;
	}
	
	/**
	 * 
	 * <br>说明:获取进货价
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public double getCostPrice() {
		return costPrice;
	}
	
	/**
	 * 
	 * <br>说明:设置进货价
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}
	
	/**
	 * 
	 * <br>说明:获取市场价
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public double getMarketPrice() {
		return marketPrice;
	}
	
	/**
	 * 
	 * <br>说明:设置市场价
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}
	
	/**
	 * 
	 * <br>说明:获取货号
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getGoCode() {
		return goCode;
	}
	
	/**
	 * 
	 * <br>说明:设置货号
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGoCode(String goCode) {
		this.goCode = goCode;
	}
	
	/**
	 * 
	 * <br>说明:获取名称
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getGoName() {
		return goName;
	}
	
	/**
	 * 
	 * <br>说明:设置商品名称
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGoName(String goName) {
		this.goName = goName;
	}
	
	/**
	 * 
	 * <br>说明:获取折扣
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public double getGoodsDiscount() {
		return goodsDiscount;
	}
	
	/**
	 * 
	 * <br>说明:设置折扣
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGoodsDiscount(double goodsDiscount) {
		this.goodsDiscount = goodsDiscount;
	}
	
	/**
	 * 
	 * <br>说明:获取商品ID
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getGoId() {
		return goId;
	}
	
	/**
	 * 
	 * <br>说明:设置商品ID
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setGoId(String goId) {
		this.goId = goId;
	}
	
	/**
	 * 
	 * <br>说明:获取颜色
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public List<SelectWholeGoodsColorEnitity> getColors() {
		return colors;
	}
	
	/**
	 * 
	 * <br>说明:设置颜色
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setColors(List<SelectWholeGoodsColorEnitity> colors) {
		this.colors = colors;
	}
	
	/**
	 * 
	 * <br>说明:获取尺码
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public List<SelectWholeGoodsSizeEnitity> getSizes() {
		return sizes;
	}
	
	/**
	 * 
	 * <br>说明:设置 尺码
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSizes(List<SelectWholeGoodsSizeEnitity> sizes) {
		this.sizes = sizes;
	}
	
	/**
	 * 
	 * <br>说明:获取图片集合
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public List<String> getImageIds() {
		return imageIds;
	}
	
	/**
	 * 
	 * <br>说明:设置图片集合
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}
	
	/**
	 * 
	 * <br>说明:获取是否选中
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public boolean isSelect() {
		return isSelect;
	}
	
	/**
	 * 
	 * <br>说明:设置是否选中
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	
	/**
	 * 
	 * <br>说明:获取手码比
	 * <br>输入参数:
	 * <br>返回类型:Integer
	 */
	public Integer getHandsize() {
		return handsize;
	}
	
	/**
	 * 
	 * <br>说明:设置手码比
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setHandsize(Integer handsize) {
		this.handsize = handsize;
	}
	
	/**
	 * 
	 * <br>说明:获取ColorSvName
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getColorSvName() {
		return colorSvName;
	}
	
	/**
	 * 
	 * <br>说明:设置ColorSvName
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setColorSvName(String colorSvName) {
		this.colorSvName = colorSvName;
	}
	
	/**
	 * 
	 * <br>说明:获取 SizeSvName
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getSizeSvName() {
		return sizeSvName;
	}
	
	/**
	 * 
	 * <br>说明:设置SizeSvName
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSizeSvName(String sizeSvName) {
		this.sizeSvName = sizeSvName;
	}
	
	/**
	 * 
	 * <br>说明:获取库存
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public Integer getInNumber() {
		return inNumber;
	}
	
	/**
	 * 
	 * <br>说明:设置库存
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setInNumber(Integer inNumber) {
		this.inNumber = inNumber;
	}
	
	/**
	  * <br>说明:获取modifyPrice(修改后单价)
	  * <br>输入参数:
	  * <br>返回类型: double
	 */
	public double getModifyPrice() {
		return modifyPrice;
	}

	/**
	 * 
	 * <br>说明:设置modifyPrice
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setModifyPrice(double modifyPrice) {
		this.modifyPrice = modifyPrice;
	}
	
	/**      
	 * <br>说明: 获取unique
	 * <br>返回类型: String     
	 */
	public String getUnique() {
		return unique;
	}
	/**      
	 *<br>说明: 设置unique
	 * <br>输入参数:
	 * <br>返回值:
	 */
	public void setUnique(String unique) {
		this.unique = unique;
	}
	
	/**
	  * <br>说明:获取isAmountError(验证金额是否错误)
	  * <br>输入参数:
	  * <br>返回类型: boolean
	 */
	public boolean isAmountError() {
		return isAmountError;
	}
	
	/**
	 * 
	 * <br>说明:设置isAmountError
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setAmountError(boolean isAmountError) {
		this.isAmountError = isAmountError;
	}

	/**      
	 * <br>说明: 获取checked
	 * <br>返回类型: String     
	 */
	public String getChecked() {
		return checked;
	}
	/**      
	 *<br>说明: 设置checked
	 * <br>输入参数:
	 * <br>返回值:
	 */
	public void setChecked(String checked) {
		this.checked = checked;
	}

}
