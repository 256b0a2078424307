package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * Per-colour line in wholesale picking. It carries its own selected count, amount and check flags,
 * independent of the goods-level entity.
 */
public class SelectWholeGoodsColorEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 4076472678581727258L;
	private String svName;//颜色名称
	private String svImage;//颜色图片
	private String svId;//颜色id 服务端使用
	/**
	 * Count and amount start at zero. priceNumber is a double, so sums built from it can pick up
	 * binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private int selectNumber = 0;//单个颜色选中数量
	private double priceNumber = 0;//合计多少钱
	private boolean isSelect;//是否 选中
	/**
	 * This is a primitive int defaulting to 0, whereas the goods-level inNumber is a boxed Integer
	 * defaulting to null.
	 */
	private int inNumber;//入库数量
	/**
	 * Boxed and starting at 1. A caller can still set null, and unboxing that throws.
	 */
	private Integer handsize = 1;//手码比例 默认值1
	private String colorSvName;//列表显示用真实颜色名称
	private String sizeSvName;//列表显示用真实尺码名称
	/**
	 * String flag starting as "". It is not linked to the boolean isSelect, so setting one leaves
	 * the other unchanged.
	 */
	private String checked = "";//是否已勾选
	/**
	 * Starts false. JavaBeans tools see the pair isAmountError/setAmountError as property
	 * amountError.
	 */
	private boolean isAmountError = false;//验证金额是否错误
	
	/**
	 * 
	 * <br>说明:获取颜色名称
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getSvName() {
		return svName;
	}
	
	/**
	 * 
	 * <br>说明:设置颜色名称
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSvName(String svName) {
		this.svName = svName;
	}
	
	/**
	 * 
	 * <br>说明:获取颜色图片
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public String getSvImage() {
		return svImage;
	}
	
	/**
	 * 
	 * <br>说明:设置颜色图片
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSvImage(String svImage) {
		this.svImage = svImage;
	}
	
	/**
	 * 
	 * <br>说明:获取颜色id 服务端使用
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public String getSvId() {
		return svId;
	}
	
	/**
	 * 
	 * <br>说明:设置颜色id
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSvId(String svId) {
		this.svId = svId;
	}
	
	/**
	 * 
	 * <br>说明:获取单个颜色下的选中数量
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public int getSelectNumber() {
		return selectNumber;
	}
	
	/**
	 * 
	 * <br>说明:   设置单个颜色的选中数量
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}
	
	/**
	 * 
	 * <br>说明:价格
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public double getPriceNumber() {
		return priceNumber;
	}
	
	/**
	 * 
	 * <br>说明:   设置价格
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setPriceNumber(double priceNumber) {
		this.priceNumber = priceNumber;
	}

	/**
	 * 
	 * <br>说明:获取是否被选中
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * 
	 * <br>说明:设置是否被选中
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * 
	 * <br>说明:获取库存数量
	 * <br>输入参数:
	 * <br>返回类型:
	 */
	public int getInNumber() {
		return inNumber;
	}

	/**
	 * 
	 * <br>说明:设置库存数量
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setInNumber(int inNumber) {
		this.inNumber = inNumber;
	}

	/**
	 * 
	 * <br>说明:获取手码比例
	 * <br>输入参数:
	 * <br>返回类型:Integer
	 */
	public Integer getHandsize() {
		return handsize;
	}

	/**
	 * 
	 * <br>说明:设置手码比例
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setHandsize(Integer handsize) {
		this.handsize = handsize;
	}
	
	/**
	 * 
	 * <br>说明:获取colorSvName
	 * <br>输入参数:
	 * <br>返回类型:String
	 */
	public String getColorSvName() {
		return colorSvName;
	}

	/**
	 * 
	 * <br>说明:设置colorSvName
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setColorSvName(String colorSvName) {
		this.colorSvName = colorSvName;
	}
	
	/**
	 * 
	 * <br>说明:获取sizeSvName
	 * <br>输入参数:
	 * <br>返回类型:String
	 */
	public String getSizeSvName() {
		return sizeSvName;
	}

	/**
	 * 
	 * <br>说明:设置sizeSvName
	 * <br>输入参数:	
	 * <br>返回类型:
	 */
	public void setSizeSvName(String sizeSvName) {
		this.sizeSvName = sizeSvName;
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
