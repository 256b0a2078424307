/*
 * Turns the user's permission tags, kept in AppDataCache, into Boolean flags that decide which
 * menu entries and shortcuts the screens show. setPermission stores a copy of the tag list in the
 * cache, and every getter reads that list back through getPermission. Each getter then asks
 * isExist about fixed tag strings and appends one flag per entry, so callers find each entry by
 * its position in the returned list. Because the cache is read again on every call, the flags
 * follow whatever setPermission stored last, and until something is stored every flag is false.
 */
package com.draratra.eshangle.logic;

import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限相关的辅助类
 */
public class PermissionHelper {

    /**
     * Lazily created shared instance; it holds no permission state itself, since the tag list
     * lives in AppDataCache.
     */
    private static PermissionHelper sPermissionHelper;

    /**
     * Synchronized so that concurrent first calls run the null check and the creation as one step
     * and get the same instance.
     */
    public static synchronized PermissionHelper getInstance() {
        if (sPermissionHelper == null) {
            sPermissionHelper = new PermissionHelper();
        }
        return sPermissionHelper;
    }

    /**
     * 获取用户权限
     */
    public List<String> getPermission() {
        // Reads the cache again on every call and keeps no copy here, so each menu builder below
        // sees the list from the most recent setPermission.
        return AppDataCache.getInstance().getPermission();
    }

    /**
     * 设置用户权限
     * 
     * @param tempPermission
     */
    public void setPermission(List<String> tempPermission) {
        // 数据判空
        if (tempPermission == null || tempPermission.size() == 0) {
            // A null or empty input leaves the cached list untouched, so an empty list passed in
            // does not clear permissions stored earlier.
            return;
        }
        // Copies the tags into a new ArrayList, so later adds or removes on the caller's list do
        // not reach the cached list.
        ArrayList<String> permission = new ArrayList<String>();
        permission.addAll(tempPermission);
        AppDataCache.getInstance().setPermission(permission);
    }

    /**
     * 我的页面的快捷导航权限
     */
    public ArrayList<Boolean> getMyPermission() {
        // The constructor argument is only an initial capacity; the size comes from the four adds
        // below, in the order 0 customer, 1 supplier, 2 employees, 3 relationship. Example: with
        // only "phs:esl:supplier" cached, the result is [false, true, false, false].
        ArrayList<Boolean> menus = new ArrayList<Boolean>(3); // 固定4个
        // If the cache holds null or an empty list, isExist returns false for every tag, so every
        // slot is false.
        List<String> shortCut = getPermission(); // 权限数组
        // 顾客
        if (this.isExist(shortCut, "phs:esl:customer")) {// 顾客权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 供应商
        if (this.isExist(shortCut, "phs:esl:supplier")) {// 供应商权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 员工
        if (this.isExist(shortCut, "phs:esl:employees")) {// 员工权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        //单位关系
        if (this.isExist(shortCut, "phs:esl:relationship")) {// //单位关系
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        return menus;
    }

    /**
     * 基础数据页面权限
     */
    public ArrayList<Boolean> getBaseDataPermission() {
        // Five slots in the order 0 parameter, 1 brand, 2 warehouse, 3 stores, 4 level; callers
        // read by position, so inserting a check here shifts every later index.
        ArrayList<Boolean> menus = new ArrayList<Boolean>(5); // 固定5个
        List<String> shortCut = getPermission(); // 权限数组
        // 参数
        if (this.isExist(shortCut, "phs:esl:basic:parameter")) {// 参数权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 品牌
        if (this.isExist(shortCut, "phs:esl:basic:brand")) {// 品牌权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 仓库
        if (this.isExist(shortCut, "phs:esl:basic:warehouse")) {// 仓库权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 门店
        if (this.isExist(shortCut, "phs:esl:basic:stores")) {// 门店权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 等级
        if (this.isExist(shortCut, "phs:esl:basic:level")) {// 等级权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        return menus;
    }

    /**
     * 分析统计页面权限
     */
    public ArrayList<Boolean> getAnalysePermission() {
        // Six slots in the order 0 sales, 1 ranked, 2 performance, 3 customer, 4 drug, 5 returns.
        // Example: with only "phs:esl:analysis:drug" cached, the result is [false, false, false,
        // false, true, false].
        ArrayList<Boolean> menus = new ArrayList<Boolean>(6); // 固定6个
        List<String> shortCut = getPermission(); // 权限数组
        // 销售统计
        if (this.isExist(shortCut, "phs:esl:analysis:sales")) {// 销售统计权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 门店排行榜
        if (this.isExist(shortCut, "phs:esl:analysis:ranked")) {// 门店排行榜权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 绩效管理
        if (this.isExist(shortCut, "phs:esl:analysis:performance")) {// 绩效管理权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 顾客拉新
        if (this.isExist(shortCut, "phs:esl:analysis:customer")) {// 顾客拉新权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 药品流向
        if (this.isExist(shortCut, "phs:esl:analysis:drug")) {// 药品流向权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 退货原因
        if (this.isExist(shortCut, "phs:esl:analysis:returns")) {// 退货原因权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        return menus;
    }

    /**
     * 管理页面分组权限
     */
    public ArrayList<Boolean> getManageGroupPermission() {
        // Six group slots in the order 0 sales, 1 purchase, 2 inventory, 3 commodity, 4 audit, 5
        // online ordering; a group is true when the user holds either its root tag or any one of
        // its listed child tags.
        ArrayList<Boolean> menus = new ArrayList<Boolean>(6); // 固定6个
        List<String> shortCut = getPermission(); // 权限数组
        // 销售管理
        if (this.isExist(shortCut, "phs:esl:sales") || this.isExist(shortCut, "phs:esl:sales:customer")
                        || this.isExist(shortCut, "phs:esl:sales:order")
                        || this.isExist(shortCut, "phs:esl:sales:terminalorder")
                        || this.isExist(shortCut, "phs:esl:sales:orderreturn")
                        || this.isExist(shortCut, "phs:esl:sales:terminalorderreturn")) {// 销售管理
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 采购管理
        if (this.isExist(shortCut, "phs:esl:purchase") || this.isExist(shortCut, "phs:esl:purchase:order")
                        || this.isExist(shortCut, "phs:esl:purchase:orderreturn")) {// 采购管理
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 库存管理
        if (this.isExist(shortCut, "phs:esl:inventory") || this.isExist(shortCut, "phs:esl:inventory:query")
                        || this.isExist(shortCut, "phs:esl:inventory:inneroutterquery")
                        || this.isExist(shortCut, "phs:esl:inventory:outbound")
                        || this.isExist(shortCut, "phs:esl:inventory:init")
                        || this.isExist(shortCut, "phs:esl:inventory:storage")
                        || this.isExist(shortCut, "phs:esl:inventory:purchase")
                        || this.isExist(shortCut, "phs:esl:inventory:orderreturn")
                        || this.isExist(shortCut, "phs:esl:inventory:purchasereturn")
                        || this.isExist(shortCut, "phs:esl:inventory:taking")) {// 库存管理
            // Example: a user holding only "phs:esl:inventory:taking" gets true in slot 2 and
            // false in the other five slots.
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 品种引入
        if (this.isExist(shortCut, "phs:esl:commodity") || this.isExist(shortCut, "phs:esl:commodity:entry")
                        || this.isExist(shortCut, "phs:esl:commodity:insale")
                        || this.isExist(shortCut, "phs:esl:commodity:outsale")) {// 品种引入
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 审核管理
        if (this.isExist(shortCut, "phs:esl:audit") || this.isExist(shortCut, "phs:esl:audit:salesorder")
                        || this.isExist(shortCut, "phs:esl:audit:orderreturn")
                        || this.isExist(shortCut, "phs:esl:audit:purchase")
                        || this.isExist(shortCut, "phs:esl:audit:purchasereturn")) {// 审核管理
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 线上订货
        if (this.isExist(shortCut, "phs:esl:onlineordering:order")
                        || this.isExist(shortCut, "phs:esl:onlineordering:orderlist")) {// 线上订货
            // Online ordering has no root tag in its check; only the order or orderlist child tag
            // turns this slot on.
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        return menus;
    }

    /**
     * 基础数据权限
     */
    public Boolean getBasePermission() {
        // Checks the same five tags as getBaseDataPermission, so it is true exactly when that list
        // contains at least one true; the result is a boxed Boolean.
        List<String> shortCut = getPermission(); // 权限数组
        if (this.isExist(shortCut, "phs:esl:basic:parameter") || this.isExist(shortCut, "phs:esl:basic:brand")
                        || this.isExist(shortCut, "phs:esl:basic:warehouse")
                        || this.isExist(shortCut, "phs:esl:basic:stores")
                        || this.isExist(shortCut, "phs:esl:basic:level")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 管理页面的快捷导航权限
     */
    public ArrayList<Boolean> getManagePermission() {
        // Twenty-seven positional shortcut flags. Slots 0–4 cover sales (customer, order,
        // orderreturn, terminalorder, terminalorderreturn) and slots 5–6 cover purchase order and
        // purchase return.
        ArrayList<Boolean> menus = new ArrayList<Boolean>(27); // 固定27个
        List<String> shortCut = getPermission(); // 权限数组
        // 顾客
        if (this.isExist(shortCut, "phs:esl:sales:customer")) {// 顾客权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 销售订单
        if (this.isExist(shortCut, "phs:esl:sales:order")) {// 销售订单权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 销售退货单
        if (this.isExist(shortCut, "phs:esl:sales:orderreturn")) {// 销售退货单权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 终端订单
        if (this.isExist(shortCut, "phs:esl:sales:terminalorder")) {// 终端订单权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 终端退货单
        if (this.isExist(shortCut, "phs:esl:sales:terminalorderreturn")) {// 终端退货单权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 采购订单
        if (this.isExist(shortCut, "phs:esl:purchase:order")) {// 采购订单权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 采购退货单
        if (this.isExist(shortCut, "phs:esl:purchase:orderreturn")) {// 采购退货单权限
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 商品库存
        if (this.isExist(shortCut, "phs:esl:inventory:query")) {// //商品库存
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 内外库存查询单
        if (this.isExist(shortCut, "phs:esl:inventory:inneroutterquery")) {// 内外库存查询单
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 盘点出库
        if (this.isExist(shortCut, "phs:esl:inventory:outbound")) {// 盘点出库
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 库存初始化
        if (this.isExist(shortCut, "phs:esl:inventory:init")) {// 库存初始化
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 盘点入库
        if (this.isExist(shortCut, "phs:esl:inventory:storage")) {// 盘点入库
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 采购入库
        if (this.isExist(shortCut, "phs:esl:inventory:purchase")) {// 采购入库
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 销售出库
        if (this.isExist(shortCut, "phs:esl:inventory:orderreturn")) {// 销售出库
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 采购出库
        if (this.isExist(shortCut, "phs:esl:inventory:purchasereturn")) {// 采购出库
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 库存盘点
        if (this.isExist(shortCut, "phs:esl:inventory:taking")) {// 库存盘点
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 品种录入
        if (this.isExist(shortCut, "phs:esl:commodity:entry")) {// 品种录入
            // Slots 16–18 are commodity entry, insale and outsale.
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 品种引入
        if (this.isExist(shortCut, "phs:esl:commodity:insale")) {// 品种引入
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 品种引出
        if (this.isExist(shortCut, "phs:esl:commodity:outsale")) {// 品种引出
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 特价品种录入
        menus.add(false);
        // 审核销售订单
        if (this.isExist(shortCut, "phs:esl:audit:salesorder")) {// 审核销售订单
            // Slot 19, added just above with no check, is always false, so the audit slots start
            // at index 20: salesorder 20, orderreturn 21, purchase 22, purchasereturn 23.
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 审核销售退货单
        if (this.isExist(shortCut, "phs:esl:audit:orderreturn")) {// 审核销售退货单
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 审核采购订单
        if (this.isExist(shortCut, "phs:esl:audit:purchase")) {// 审核采购订单
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 审核采购退货单
        if (this.isExist(shortCut, "phs:esl:audit:purchasereturn")) {// 审核采购退货单
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 在线订货
        if (this.isExist(shortCut, "phs:esl:onlineordering:order")) {// 在线订货
            // Slot 24 depends only on the onlineordering order tag.
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 拒单订单
        if (this.isExist(shortCut, "phs:esl:onlineordering:orderlist")) {// 拒单订单
            // Slots 25 and 26 both test the same "phs:esl:onlineordering:orderlist" tag, so they
            // always hold the same value.
            menus.add(true);
        }
        else {
            menus.add(false);
        }
        // 在线订货订单
        if (this.isExist(shortCut, "phs:esl:onlineordering:orderlist")) {// 在线订货订单
            menus.add(true);
        }
        else {
            menus.add(false);
        }

        // Every branch above adds exactly one flag, so the returned size is always 27, whatever
        // tags are cached.
        return menus;
    }

    /**
     * 判断某一个权限标记对应的权限是否存在：权限数组为空时为false，标记为空时为true，否则判断该数组中是否有对应的权限，有为true，无为false
     * 
     * @param tag
     */
    private Boolean isExist(List<String> permissions, String tag) {
        // 数据判空
        if (permissions == null || permissions.isEmpty()) {
            // A null or empty permission list gives false for any tag, even an empty one, because
            // this check runs before the tag check.
            return false;
        }
        if (StringUtil.isEmpty(tag)) {
            // Once the list has entries, a tag that StringUtil.isEmpty reports as empty counts as
            // granted.
            return true;
        }
        // 遍历元素
        for (String per : permissions) {
            // Null entries are skipped, and the match is exact string equality, so "phs:esl:sales"
            // does not match "phs:esl:sales:order"; that is why the group checks name every child
            // tag separately.
            if (per != null) {
                if (tag.equals(per)) {
                    return true;
                }
            }
        }
        // Reached after a linear scan finds no equal entry.
        return false;
    }

}
