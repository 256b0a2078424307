/*
 * Carries one order-detail line: a goods id, spec value ids, spec value names and an Integer
 * ratio. All but svName are private with accessors; svName is a public field with no getter or
 * setter and is read and written directly.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

public class ZOrderDetailEnitity extends BaseEnitity {
    private static final long serialVersionUID = 1L;
    /**货款ID*/
    private String goId;
    /**规格值Ids*/
    private String svId;
    /**规格值名称Names*/
    public String svName;
    /**比例*/
    private Integer svNumber;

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

    /**
     * svNumber is a boxed Integer and may be null, so unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getSvNumber() {
        return svNumber;
    }

    public void setSvNumber(Integer svNumber) {
        this.svNumber = svNumber;
    }

}
