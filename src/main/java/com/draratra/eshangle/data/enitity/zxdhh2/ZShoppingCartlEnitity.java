/*
 * Groups shopping-cart lines under one brand: a brand id and name plus a list of
 * ShoppingCartlGoods. Each line keeps two linked quantities, goNum and goodsNum, tied together by
 * the line's sizeNum. Setting either quantity recomputes the other, while setSizeNum alone
 * recomputes neither. So sizeNum must be set first, and the two counts stay consistent only
 * through their setters.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

import java.util.ArrayList;

public class ZShoppingCartlEnitity extends BaseEnitity {
    private static final long serialVersionUID = 1L;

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
     * Returns the list held by this object, not a copy; it is null until setShopcarts runs.
     */
    public ArrayList<ShoppingCartlGoods> getShopcarts() {
        return shopcarts;
    }

    public void setShopcarts(ArrayList<ShoppingCartlGoods> shopcarts) {
        this.shopcarts = shopcarts;
    }


    /**
     * Each cart line is a static nested class that also extends BaseEnitity, so it can be built
     * without an outer brand-group instance.
     */
    public static class ShoppingCartlGoods extends BaseEnitity {
        //购物车ID
        private String cartId;

        public String getCartId() {
            return cartId;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

        public String getGoId() {
            return goId;
        }

        public void setGoId(String goId) {
            this.goId = goId;
        }

        public String getGoName() {
            return goName;
        }

        public void setGoName(String goName) {
            this.goName = goName;
        }

        public String getGoCode() {
            return goCode;
        }

        public void setGoCode(String goCode) {
            this.goCode = goCode;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getGoSize() {
            return goSize;
        }

        public void setGoSize(String goSize) {
            this.goSize = goSize;
        }

        public String getSvColorId() {
            return svColorId;
        }

        public void setSvColorId(String svColorId) {
            this.svColorId = svColorId;
        }

        public String getSvColorName() {
            return svColorName;
        }

        public void setSvColorName(String svColorName) {
            this.svColorName = svColorName;
        }

        public int getGoNum() {
            return goNum;
        }

        /**
         * Derives goodsNum by integer division, so any remainder is dropped: with sizeNum 6,
         * setGoNum(20) stores goNum 20 and goodsNum 3. A sizeNum of 0, which is the default before
         * setSizeNum runs, throws ArithmeticException.
         */
        public void setGoNum(int goNum) {
            this.goNum = goNum;
            this.goodsNum = goNum / sizeNum;
        }

        public int getSizeNum() {
            return sizeNum;
        }

        /**
         * Changing sizeNum later leaves goNum and goodsNum untouched, so they may stop matching
         * until one of their setters is called again.
         */
        public void setSizeNum(int sizeNum) {
            this.sizeNum = sizeNum;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        /**
         * The field is a primitive boolean that defaults to true, so a new line counts as
         * selected. The getter boxes it, and passing null to the setter throws
         * NullPointerException on unboxing.
         */
        public Boolean getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(Boolean isSelect) {
            this.isSelect = isSelect;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        /**
         * Recomputes goNum as sizeNum times goodsNum: with sizeNum 6, setGoodsNum(3) gives goNum
         * 18. Calling setGoodsNum(getGoodsNum()) after setGoNum(20) therefore turns goNum 20 into
         * 18. Before setSizeNum runs, goNum becomes 0. The int product can overflow for large
         * values.
         */
        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
            this.goNum = this.sizeNum * this.goodsNum;
        }

        public String getGoodsSpecStr() {
            return goodsSpecStr;
        }

        public void setGoodsSpecStr(String goodsSpecStr) {
            this.goodsSpecStr = goodsSpecStr;
        }

        //货例ID
        private String goId;
        //货例名称
        private String goName;
        //货例编号
        private String goCode;
        /**
         * string //商品图片地址
         */
        private String goodsImage;
        /**
         * string //规格型号
         */
        private String goSize;
        /**
         * string //颜色Id
         */
        private String svColorId;
        /**
         * string //颜色名称
         */
        private String svColorName;
        /**
         * 数量 折算后的数量
         */
        private int goNum;
        /**
         * 比例
         */
        private int sizeNum;
        /**
         * 市场价
         */
        private double marketPrice;
        /**
         * 折扣价
         */
        private double discountPrice;
        /**
         * //是否选中
         */
        private boolean isSelect = true;
        /**
         * 商品数量，总数
         */
        private int goodsNum;
        /**
         * 货例属性串（颜色 尺碼）
         */
        private String goodsSpecStr;


    }

    //商品品牌ID
    private String brandId;
    //商品品牌名称
    private String brandName;


    private ArrayList<ShoppingCartlGoods> shopcarts;
}
