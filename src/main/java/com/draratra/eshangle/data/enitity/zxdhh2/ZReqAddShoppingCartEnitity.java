/*
 * Builds the request body for adding goods to a shopping cart: the goods id, name, code and size,
 * an invite id, a count held as a String, and a list of per-color entries. The caller fills it
 * through setters after the no-argument constructor, and every field starts null until set. Each
 * ColorInfo in specList pairs a color id and name with an int quantity.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

import java.util.ArrayList;

public class ZReqAddShoppingCartEnitity extends BaseEnitity {
    private static final long serialVersionUID = 1L;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    /**
     * sizeNum is text, not a number; nothing here checks that it parses as an integer.
     */
    public String getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(String sizeNum) {
        this.sizeNum = sizeNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoCode() {
        return goCode;
    }

    public void setGoCode(String goCode) {
        this.goCode = goCode;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * request's specList; it is null until setSpecList is called.
     */
    public ArrayList<ColorInfo> getSpecList() {
        return specList;
    }

    public void setSpecList(ArrayList<ColorInfo> specList) {
        this.specList = specList;
    }

    /**
     * ColorInfo is a static nested class, so it can be created without an outer instance; quantity
     * defaults to 0 when never set.
     */
    public static class ColorInfo {
        private String colorId;
        private String colorName;
        private int quantity;

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getColorId() {
            return colorId;
        }

        public void setColorId(String colorId) {
            this.colorId = colorId;
        }

        public String getColorName() {
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

    }


    public ZReqAddShoppingCartEnitity() {
    }

    /**
     * string //商品id（货款Id）
     */
    private String goodsId;
    /**
     * string //经销商id
     */
    private String inviteId;
    /**
     * string //数量
     */
    private String sizeNum;

    /**
     * string //商品名称
     */
    private String goodsName;

    /**
     * string //商品code编码
     */
    private String goCode;
    /**
     * string //规格型号
     */
    private String goodsSize;

    /**
     * specList
     */
    private ArrayList<ColorInfo> specList;

}
