package com.draratra.eshangle.broadcast;

/**
 *
 * 类名: BroadCastAction
 * 功能: 描述每个接收广播的具体Action，用以区别于各模块之间的广播发送与接收
 */
public class BroadCastAction {

    /**
     * 个人信息页面广播接收器Action
     */
    public static final String ACTION_MY_INFOR_REFRESH = "action.my.infor.refresh";
    /**
     * 设置-快捷操作页面广播接收器Action
     */
    public static final String ACTION_SHORT_CUT_REFRESH = "action.short.cut.refresh";
    /**
     * 经营人员页面广播接收器Action
     */
    public static final String ACTION_STAFF_REFRESH = "action.staff.refresh";
    /**
     * 品牌页面广播接收器Action
     */
    public static final String ACTION_BRAND_REFRESH = "action.brand.refresh";
    /**
     * 机台页面广播接收器Action
     */
    public static final String ACTION_TERMINAL_REFRESH = "action.terminal.refresh";
    /**
     * 仓库页面广播接收器Action
     */
    public static final String ACTION_STORAGE_REFRESH = "action.storage.refresh";
    /**
     * 供货商页面广播接收器Action
     */
    public static final String ACTION_SUPPLIER_REFRESH = "action.supplier.refresh";
    /**
     * 客户级别页面广播接收器Action
     */
    public static final String ACTION_CLIENT_LEVEL_REFRESH = "action.client.level.refresh";
    /**
     * 客户页面广播接收器Action
     */
    public static final String ACTION_CLIENT_REFRESH = "action.client.refresh";
    /**
     * 管理列表广播接收器Action
     */
    public static final String ACTION_MANAGE_LIST_REFRESH = "action.manage.list.refresh";
    /**
     * 参与列表广播接收器Action
     */
    public static final String ACTION_JOIN_LIST_REFRESH = "action.join.list.refresh";
    /**
     * 销售单刷新Action
     */
    public static final String ACTION_SALE_ORDER_REFRESH = "action.sale.order.refresh";
    /**
     * 期初入库刷新Action
     */
    public static final String ACTION_BEGIN_PERIOD_INSTOCK_REFRESH = "action.begin.period_instock.refresh";
    /**
     * 生产入库刷新Action
     */
    public static final String ACTION_PRODUCE_INSTOCK_REFRESH = "action.produce.instock.refresh";
}
