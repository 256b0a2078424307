/*
 * Describes one SKU line on a purchase inbound receipt. It holds goods, detail and colour-size
 * ids, display names, images, and three quantities: a number, the amount already received and the
 * amount for the current receipt. All quantities are Strings, and nothing here compares the
 * current amount with the other two.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

import java.util.List;

/**
 * 描述：采购入库单商品详情
 */
public class PurchaseInStockGoodsDetailEnitity extends BaseEnitity {

    /**
     * The same value appears in other classes of this package. That has no effect, since it is
     * only matched against serialised data of this one class.
     */
    private static final long serialVersionUID = -6910309096555521147L;

    private String goId;                            //商品ID

    private String svId;                            //商品详情ID

    private String gsId;                            //颜色尺码ID

    private String goCode;                          //商品编号

    private String goName;                          //商品名称

    private String goUnit;                          //商品单位
    
    private List<String> imageIds;                  //图片ID集合

    private String number;                          //货号

    private String inNumber;                        //已入库数量

    private String colorSvName;                     //颜色名称

    private String sizeSvName;                      //尺寸名称

    /**
     * Kept apart from inNumber, which records what earlier receipts already brought in. Adding the
     * two after parsing is left to the caller.
     */
    private String thisInStockNumber;               //本次入库数量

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

    public String getGoCode() {
        return goCode;
    }

    public void setGoCode(String goCode) {
        this.goCode = goCode;
    }

    public String getGoName() {
        return goName;
    }

    public void setGoName(String goName) {
        this.goName = goName;
    }

    public String getGoUnit() {
        return goUnit;
    }

    public void setGoUnit(String goUnit) {
        this.goUnit = goUnit;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getInNumber() {
        return inNumber;
    }

    public void setInNumber(String inNumber) {
        this.inNumber = inNumber;
    }

    public String getColorSvName() {
        return colorSvName;
    }

    public void setColorSvName(String colorSvName) {
        this.colorSvName = colorSvName;
    }

    public String getSizeSvName() {
        return sizeSvName;
    }

    public void setSizeSvName(String sizeSvName) {
        this.sizeSvName = sizeSvName;
    }

    public String getThisInStockNumber() {
        return thisInStockNumber;
    }

    public void setThisInStockNumber(String thisInStockNumber) {
        this.thisInStockNumber = thisInStockNumber;
    }

	/**
	 * Null until set; the getter returns the stored list itself rather than a copy.
	 */
	public List<String> getImageIds() {
		return imageIds;
	}

	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}

}
