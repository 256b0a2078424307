/*
 * Holds one category row of ordering statistics: a category code and name, counts of ordered and
 * reserved styles, and totals and percentages. Every value, including the numeric-looking ones, is
 * kept as a String, so no parsing, rounding or arithmetic happens here. Whatever text the caller
 * sets is returned unchanged by the matching getter.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

public class ZGoodsCategoryDetail2Enitity  extends BaseEnitity {
    private static final long serialVersionUID = 1L;

    /**
     * Accessor names keep the lowercase p of the field, as in getpGcId, rather than capitalizing
     * it.
     */
    public String getpGcId() {
        return pGcId;
    }

    public void setpGcId(String pGcId) {
        this.pGcId = pGcId;
    }

    public String getpGcName() {
        return pGcName;
    }

    public void setpGcName(String pGcName) {
        this.pGcName = pGcName;
    }

    public String getOrderSkuNum() {
        return orderSkuNum;
    }

    public void setOrderSkuNum(String orderSkuNum) {
        this.orderSkuNum = orderSkuNum;
    }

    public String getPreSkuNum() {
        return preSkuNum;
    }

    public void setPreSkuNum(String preSkuNum) {
        this.preSkuNum = preSkuNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getNumPercentage() {
        return numPercentage;
    }

    public void setNumPercentage(String numPercentage) {
        this.numPercentage = numPercentage;
    }

    public String getMoneyPercentage() {
        return moneyPercentage;
    }

    public void setMoneyPercentage(String moneyPercentage) {
        this.moneyPercentage = moneyPercentage;
    }

    /**品类编码*/
    private String pGcId;
    /**品类名称*/
    private String pGcName;
    /**订货款数*/
    private String orderSkuNum;
    /**预订、预约款数*/
    private String preSkuNum;
    /**
     * Totals and percentages are plain text with no default value; each stays null until its
     * setter runs.
     */
    private String totalNum;
    private String totalMoney;
    private String numPercentage;
    private String moneyPercentage;

}
