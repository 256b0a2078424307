/*
 * Defines the permission codes the app checks, grouped by screen or module, as colon-separated
 * strings that begin with phs:esl. A module's own code, such as MANAGE_STOCK (phs:esl:inventory),
 * is the exact prefix of its item codes, which add one more segment, as in
 * phs:esl:inventory:outbound. The class holds only these strings and has no methods or state.
 */
package com.draratra.eshangle.app;

/**
 * The last segment alone is ambiguous, so the whole code is needed to tell entries apart:
 * orderreturn ends phs:esl:inventory:orderreturn, phs:esl:audit:orderreturn,
 * phs:esl:purchase:orderreturn and phs:esl:sales:orderreturn.
 */
public class PermissionConfig {

    /*******************************************************************************************
     ***************************************首页***********************************************
     ******************************************************************************************/
    /**
     * 联系员工
     */
    public static final String STAFF = "phs:esl:employees";
    /**
     * 联系供应商
     */
    public static final String SUPPLIER = "phs:esl:supplier";
    /**
     * 联系客户
     */
    public static final String CLIENT = "phs:esl:customer";

    /*
    商品接货
     */
    public static final String GOODS_ENTER = "phs:esl:commodity:entry";
    /*
    库存查询
     */
    public static final String STOCK_SEARCH = "phs:esl:inventory:query";


    /*******************************************************************************************
     *****************************************管理库存*********************************************
     ******************************************************************************************/
    /**
     * 管理库存
     */
    public static final String MANAGE_STOCK = "phs:esl:inventory";
    /**
     * 销售出库
     */
    public static final String STOCK_SALE_OUT = "phs:esl:inventory:outbound";
    /**
     * 销售退货入库
     */
    public static final String STOCK_SALE_RETURN_INSTOCK = "phs:esl:inventory:orderreturn";
    /**
     * 采购入库
     */
    public static final String STOCK_PURCHASE = "phs:esl:inventory:purchase";
    /**
     * 采购退货出库
     */
    public static final String STOCK_PURCHASE_RETURN_OUTSTOCK = "phs:esl:inventory:purchasereturn";
    /**
     * 入库登记,院内制剂入库
     */
    public static final String STOCK_PRODUCE = "phs:esl:inventory:storage";
    /**
     * 期初盘点
     */
    public static final String STOCK_BEGIN_PERIOD = "phs:esl:inventory:init";
    /**
     * 盘点
     */
    public static final String STOCK_STOCKING = "phs:esl:inventory:taking";
    /**
     * 出入库查询
     */
    public static final String STOCK_INOUT_SEARCH = "phs:esl:inventory:inneroutterquery";

    /*******************************************************************************************
     ********************************************审核*********************************************
     ******************************************************************************************/
    public static final String MANAGE_VERIFY = "phs:esl:audit";
    /**
     * Audit codes add one segment to MANAGE_VERIFY; the sales-order audit uses the single segment
     * salesorder, while SALE_SALE writes the same idea as sales:order under the sales module.
     */
    public static final String VERIFY_SALE = "phs:esl:audit:salesorder";
    /**
     * Sales-return audit; it differs from SALE_SALE_RETURN only in its audit module segment.
     */
    public static final String VERIFY_SALE_RETURN = "phs:esl:audit:orderreturn";
    /**
     * Purchase audit, a separate code from PURCHASE_ORDER, which sits under the purchase module.
     */
    public static final String VERIFY_PURCHASE = "phs:esl:audit:purchase";
    /**
     * Purchase-return audit; it pairs with PURCHASE_RETURN_ORDER, which ends in orderreturn
     * instead of purchasereturn.
     */
    public static final String VERIFY_PURCHASE_RETURN_ORDER = "phs:esl:audit:purchasereturn";

    /*******************************************************************************************
     ********************************************分析*********************************************
     ******************************************************************************************/
    public static final String ANALYSE_RETURN = "phs:esl:analysis:returns";
    /**
     * Analysis codes add one segment to phs:esl:analysis, and that segment does not always echo
     * the constant name (here performance for ANALYSE_FORM), so look codes up by value.
     */
    public static final String ANALYSE_FORM = "phs:esl:analysis:performance";
    public static final String ANALYSE_SALE = "phs:esl:analysis:sales";
    /**
     * The best-sellers analysis is stored under the segment ranked.
     */
    public static final String ANALYSE_BEST_SALE = "phs:esl:analysis:ranked";
    /**
     * Ends in customer, like CLIENT (phs:esl:customer) and SALE_CLIENT (phs:esl:sales:customer),
     * which differ only in their module part.
     */
    public static final String ANALYSE_CLIENT_RANK = "phs:esl:analysis:customer";
    /**
     * The dead-stock analysis is keyed by the segment drug.
     */
    public static final String ANALYSE_DEAD_STOCK = "phs:esl:analysis:drug";

    /*******************************************************************************************
     ********************************************采购*********************************************
     ******************************************************************************************/
    public static final String MANAGE_PURCHASE = "phs:esl:purchase";
    /**
     * Item codes under MANAGE_PURCHASE, phs:esl:purchase.
     */
    public static final String PURCHASE_ORDER = "phs:esl:purchase:order";
    /**
     * Ends in orderreturn, as the sales and inventory return codes do; only the purchase segment
     * sets it apart.
     */
    public static final String PURCHASE_RETURN_ORDER = "phs:esl:purchase:orderreturn";
    /*******************************************************************************************
     ********************************************商品*********************************************
     ******************************************************************************************/
    public static final String MANAGE_GOODS = "phs:esl:commodity";
    /**
     * On-shelf and off-shelf goods codes under MANAGE_GOODS; phs:esl:commodity is also the prefix
     * of GOODS_ENTER on the home page.
     */
    public static final String GOODS_IN_SALE = "phs:esl:commodity:insale";
    public static final String GOODS_OUT_SALE = "phs:esl:commodity:outsale";


    /*******************************************************************************************
     ********************************************销售*********************************************
     ******************************************************************************************/
    public static final String MANAGE_SALE = "phs:esl:sales";
    /**
     * Sales item codes under MANAGE_SALE; SALE_TERMINALORDER_SALE and its return code below also
     * share the phs:esl:sales prefix.
     */
    public static final String SALE_SALE = "phs:esl:sales:order";
    public static final String SALE_SALE_RETURN = "phs:esl:sales:orderreturn";
    public static final String SALE_CLIENT = "phs:esl:sales:customer";
    /**
     * 订货采购-订货订单
     */
    public static final String ZXDHH_ORDER_GOODS = "phs:esl:onlineordering:order";
    /**
     * 订货采购-分销客户订单
     */
    public static final String ZXDHH_ORDER_LIST = "phs:esl:onlineordering:orderlist";
    /**
     * 急救箱订货订单，与订货采购一样
     */
    public static final String SALE_TERMINALORDER_SALE = "phs:esl:sales:terminalorder";
    /**
     * 急救箱退货订单，与订货采购一样
     */
    public static final String SALE_TERMINALORDER_SALE_RETURN = "phs:esl:sales:terminalorderreturn";
    /**
     * 统计分析
     */
    public static final String ZXDHH_STATISTIC_ANALYSIS = "phs:esl:onlineordering:orderlist";
    /*******************************************************************************************
     ********************************************基础资料*********************************************
     ******************************************************************************************/
    public static final String BASE_DATA = "phs:esl:basic";
    /**
     * 积分设置
     */
    public static final String BASE_PARAMETER = "phs:esl:basic:parameter";
    /**
     * 品牌设置
     */
    public static final String BASE_BRAND = "phs:esl:basic:brand";
    /**
     * 客户等级设置
     */
    public static final String BASE_CLIENT_LEVEL = "phs:esl:basic:level";
    /**
     * 门店信息
     */
    public static final String BASE_TERMINAL = "phs:esl:basic:stores";
    /**
     * 仓库信息
     */
    public static final String BASE_STORAGE = "phs:esl:basic:warehouse";
    /**
     * 联合经营
     */
    public static final String JOINMANAGE = "phs:esl:relationship";
    /**
     * 收支项目
     */
    public static final String FINANCE_MANAGE = "phs:esl:financial:expenditure";

}
