/*
 * Defines the six-digit request codes, held as string constants, that name each server operation
 * the app can call, grouped by module under Chinese section comments. The first two digits follow
 * those groups: 02 for staff, brand, terminal, storage and pay way, 03 for client, 04 for
 * supplier, 05 for goods, and so on. Within a group, the list, detail and delete codes are not
 * declared in numeric order. Some values belong to two names, such as 050009 for both goods detail
 * and goods edit, so code that maps a received value back to a name cannot tell those names apart.
 */
package com.draratra.eshangle.app;

/**
 * Every member is a public static final String compile-time constant, so its value is copied into
 * calling classes when they compile, and a changed code only takes effect once those callers are
 * rebuilt. The codes stay strings because the leading zero is part of the code: parsed as an int,
 * 010003 would become 10003.
 */
public class ServerConfig {

    /**
     * 010003 shares the 01 prefix with the shortcut codes below, although it is declared outside
     * their section.
     */
    public static final String REQUEST_CODE_INFOR_DETAIL = "010003";

    // 快捷菜单
    public static final String REQUEST_CODE_SAVE_SHORTCUT = "010016";
    /**
     * Here delete directly follows save (010016, then 010017), while the staff, brand, terminal,
     * storage, supplier and client groups put delete two above detail.
     */
    public static final String REQUEST_CODE_DELETE_SHORTCUT = "010017";

    // 经营人员
    public static final String REQUEST_CODE_STAFF_DETAIL = "020002";
    /**
     * The list code 020001 is one below the detail code declared above it, so declaration order
     * does not follow code order and constants should be looked up by value, not by position.
     */
    public static final String REQUEST_CODE_GET_STAFF_LIST = "020001";
    /**
     * Delete is detail plus two: 020002 + 2 = 020004. No constant in this class holds 020003.
     */
    public static final String REQUEST_CODE_DELETE_STAFF = "020004";

    // 品牌
    public static final String REQUEST_CODE_GET_BRAND_LIST = "020009";
    /**
     * Brand repeats the staff pattern shifted by eight: 020001 + 8 = 020009 for the list and
     * 020002 + 8 = 020010 for detail.
     */
    public static final String REQUEST_CODE_BRAND_DETAIL = "020010";
    /**
     * Delete again skips one value: 020010 + 2 = 020012.
     */
    public static final String REQUEST_CODE_DELETE_BRAND = "020012";

    // 机台
    public static final String REQUEST_CODE_GET_TERMINAL_LIST = "020013";
    /**
     * Terminal detail is brand detail plus four (020010 + 4 = 020014), keeping a four-wide block
     * per entity in the 02 group.
     */
    public static final String REQUEST_CODE_TERMINAL_DETAIL = "020014";
    /**
     * 020014 + 2 = 020016, and 020015 is not declared here.
     */
    public static final String REQUEST_CODE_DELETE_TERMINAL = "020016";

    // 仓库
    public static final String REQUEST_CODE_GET_STORAGE_LIST = "020017";
    /**
     * Storage is the last list, detail and delete block in the 02 group (020017 to 020020). Pay
     * way follows at 020021 with only a list code.
     */
    public static final String REQUEST_CODE_STORAGE_DETAIL = "020018";
    /**
     * 020018 + 2 = 020020.
     */
    public static final String REQUEST_CODE_DELETE_STORAGE = "020020";

    // 支付方式
    public static final String REQUEST_CODE_GET_PAY_WAY_LIST = "020021";

    // 供货商
    public static final String REQUEST_CODE_GET_SUPPLIER_LIST = "040001";
    /**
     * Supplier codes use the 04 prefix even though they are declared before the 03 client codes
     * below.
     */
    public static final String REQUEST_CODE_SUPPLIER_DETAIL = "040002";
    /**
     * 040002 + 2 = 040004, the same delete offset as the 02 entities.
     */
    public static final String REQUEST_CODE_DELETE_SUPPLIER = "040004";

    // 客户
    public static final String REQUEST_CODE_GET_CLIENT_LEVEL_LIST = "030001";
    /**
     * Client level takes 030001 to 030004 and the client itself takes 030009 to 030012, so the 03
     * group holds two list, detail and delete blocks.
     */
    public static final String REQUEST_CODE_CLIENT_LEVEL_DETAIL = "030002";
    /**
     * 030002 + 2 = 030004.
     */
    public static final String REQUEST_CODE_DELETE_CLIENT_LEVEL = "030004";
    /**
     * Address delete takes 030008, between the level block and the client block; this class
     * declares no address list or detail code.
     */
    public static final String REQUEST_CODE_DELETE_CLIENT_ADDRESS = "030008";
    /**
     * The client list starts the second block at 030009, eight above the level list at 030001.
     */
    public static final String REQUEST_CODE_GET_CLIENT_LIST = "030009";
    /**
     * Detail for a single client, distinct from the level detail at 030002.
     */
    public static final String REQUEST_CODE_CLIENT_DETAIL = "030010";
    /**
     * 030010 + 2 = 030012, the last code declared in the client group.
     */
    public static final String REQUEST_CODE_DELETE_CLIENT = "030012";

    // 商品-零售
    public static final String REQUEST_CODE_GET_RETAIL_GOODS_LIST = "050001";
    // 商品-批发
    public static final String REQUEST_CODE_GET_WHOLESALE_GOODS_LIST = "050002";
    // 商品详情
    public static final String REQUEST_CODE_COMMON_GOODS_DETAIL = "050009";
    // 选择规格
    public static final String REQUEST_CODE_SELECT_STANDARD = "050006";
    // 商品-入库
    public static final String REQUEST_CODE_GET_IN_SALE_LIST = "050007";
    // 商品-出库
    public static final String REQUEST_CODE_GET_OUT_SALE_LIST = "050008";
    // 商品-编辑
    public static final String REQUEST_CODE_EDIT_GOODS_DETAIL = "050009";
    // 商品-采购-单品
    public static final String REQUEST_CODE_PRUCHASE_SINGE_GOODS_LIST = "050003";
    // 商品-采购-整单
    public static final String REQUEST_CODE_PRUCHASE_WHOLE_GOODS_LIST = "050004";
    // 商品-退货-单品
    public static final String REQUEST_CODE_PRUCHASE_RETURN_SINGE_GOODS_LIST = "050019";
    // 商品-退货-整单
    public static final String REQUEST_CODE_PRUCHASE_RETURN_WHOLE_GOODS_LIST = "050020";
    // 商品-销售退货-零售
    public static final String REQUEST_CODE_GET_SALE_RETURN_RETAIL_GOODS_LIST = "050017";
    // 商品-销售退货-批发
    public static final String REQUEST_CODE_GET_SALE_RETURN_WHOLE_GOODS_LIST = "050018";
    // 商品-生产入库
    public static final String REQUEST_CODE_PRODUCE_IN_STOCK_GOODS_LIST = "050013";

    // 销售订单
    public static final String REQUEST_CODE_GET_SALE_ORDER_LIST = "090001";
    // 销售订单-详情
    public static final String REQUEST_CODE_SALE_ORDER_DETAIL = "090002";
    // 删除销售订单
    public static final String REQUEST_CODE_DELETE_SALE_ORDER = "090005";
    // 销售业务类型
    public static final String REQUEST_CODE_GET_BUSINESS_LIST = "090007";
    // 客户订单
    public static final String REQUEST_CODE_GET_CLIENT_ORDER_LIST = "090008";
    // 删除销售退货
    public static final String REQUEST_CODE_DELETE_SALE_RETURN_ORDER = "090013";
    // 销售退货-详情
    public static final String REQUEST_CODE_SALE_RETURN_DETAIL = "090010";
    // 获取销售退货列表
    public static final String REQUEST_CODE_GET_SALE_RETURN_ORDER_LIST = "090009";
    /************************* 订单模块-销售单结束 *************************/


    // 销售分析表
    public static final String REQUEST_CODE_GET_ANALYZE_SAVE_LIST = "080002";
    // 客户排行榜
    public static final String REQUEST_CODE_GET_CLIENT_RANK_LIST = "080003";
    // 员工业绩表
    public static final String REQUEST_CODE_GET_ACHIEVEMENT_FORM_LIST = "080004";
    // 爆品排行榜
    public static final String REQUEST_CODE_GET_BEST_SALE_LIST = "080005";
    // 滞销商品
    public static final String REQUEST_CODE_DEAD_GOODS_LIST = "080006";
    // 售后统计-商品
    public static final String REQUEST_CODE_SALE_RETURN_GOODS_LIST = "080007";
    // 售后统计-列表
    public static final String REQUEST_CODE_SALE_RETURN_ANALYZE_DETAIL_LIST = "080008";
    // 销售统计表
    public static final String REQUEST_CODE_GET_SALE_LIST = "080001";



    // 商品入库
    // 选择仓库
    public static final String REQUEST_CODE_SELECT_STOCK = "060012";
    // 采购入库
    public static final String REQUEST_CODE_PURCHASE_INSTOCK = "060010";
    // 采购入库详情
    public static final String REQUEST_CODE_PURCHASE_INSTOCK_DETAIL = "060009";
    // 采购入库货品列表
    public static final String REQUEST_CODE_GET_PURCHASE_IN_STOCK_LIST = "060004";
    // 采购入库商品列表
    public static final String REQUEST_CODE_PRUCHASE_IN_STOCK_GOODS_LIST = "060004";
    // 生产入库列表
    public static final String REQUEST_CODE_GET_PRODUCE_IN_STOCK_LIST = "060028";
    // 生产入库详情
    public static final String REQUEST_CODE_PRODUCE_IN_STOCK_DETAIL = "060029";
    // 销售列表-出库
    public static final String REQUEST_CODE_GET_SALE_OUT_STOCK_LIST = "060001";
    // 销售订单出库
    public static final String REQUEST_CODE_SALE_OUTSTOCK = "060007";
    // 销售订单出库详情
    public static final String REQUEST_CODE_SALE_OUT_STOCK_DETAIL = "060006";
    // 入库单查询
    public static final String REQUEST_CODE_GET_GOODS_IN_STOCK_LIST = "060021";
    // 出库单查询
    public static final String REQUEST_CODE_GET_GOODS_OUT_STOCK_LIST = "060022";
    // 商品库存查询
    public static final String REQUEST_CODE_GOODS_STOCK_SEARCH_DETAIL = "060023";
    // 期初入库商品列表
    public static final String REQUEST_CODE_BEGIN_PERIOD_IN_STOCK_GOODS_LIST = "050014";
    // 期初入库详情
    public static final String REQUEST_CODE_BEGIN_PERIOD_IN_STOCK_DETAIL = "060025";
    // 期初入库记录列表
    public static final String REQUEST_CODE_BEGIN_PERIOD_IN_STOCK_LIST = "060024";
    // 期初入库记录删除
    public static final String REQUEST_CODE_DELETE_BEGIN_PERIOD_IN_STOCK_ORDER = "060027";
    // 生产入库记录删除
    public static final String REQUEST_CODE_DELETE_PRODUCE_IN_STOCK_ORDER = "060031";
    // 商品库存规格详情
    public static final String REQUEST_CODE_GOODS_STOCK_STANDARD_DETAIL = "060019";
    // 出入库单列表
    public static final String REQUEST_CODE_IN_OUT_STOCK_LIST = "060024";
    // 销售退货入库列表
    public static final String REQUEST_CODE_GET_SALE_RETURN_IN_STOCK_LIST = "060035";
    // 销售退货入库详情列表
    public static final String REQUEST_CODE_GET_SALE_RETURN_IN_STOCK_GOODS_LIST = "060036";
    /************************* 库存模块-结束 *************************/

    // 审核
    // 审核销售订单
    public static final String REQUEST_CODE_VERIFY_SALE = "070002";
    // 销售审核列表
    public static final String REQUEST_CODE_GET_VERIFY_SALE_LIST = "070001";
    // 拒绝销售审核
    public static final String REQUEST_CODE_REJECT_VERIFY_SALE = "070003";
    // 拒绝采购审核
    public static final String REQUEST_CODE_REJECT_VERIFY_PURCHASE = "070006";
    // 获得采购审核列表数据
    public static final String REQUEST_CODE_GET_VERIFY_PURCHASE_LIST = "070004";
    // 获得销售退货审核列表
    public static final String REQUEST_CODE_GET_VERIFY_SALE_RETURN_LIST = "070007";
    // 采购单
    // 采购单列表
    public static final String REQUEST_CODE_GET_PURCHASE_ORDER_LIST = "100001";
    // 删除采购单
    public static final String REQUEST_CODE_DELETE_PURCHASE_ORDER = "100005";

    // 采购退货单列表
    public static final String REQUEST_CODE_GET_PURCHASE_RETURN_ORDER_LIST = "100006";
    // 删除采购退货单
    public static final String REQUEST_CODE_DELETE_PURCHASE_RETURN_ORDER = "100010";
    // 采购退货详情
    public static final String REQUEST_CODE_PURCHASE_RETURN_DETAIL = "100007";
    // 采购单详情
    public static final String REQUEST_CODE_PURCHASE_ORDER_DETAIL = "100002";
    // 采购单详情—采购入库用
    public static final String REQUEST_CODE_PURCHASE_INSTOCK_GOODS_DETAIL = "100002";
}
