/*
 * Keeps the user's menu shortcuts as a list of permission-code strings held in AppDataCache, and
 * turns that list into on/off flags, one per menu item. initShortCut seeds the list from
 * PermissionHelper's permission codes. addShortCut and removeShortCut edit the list and send the
 * "action.short.cut.refresh" broadcast when it changes. getMenuList reads the list back as a
 * Boolean list whose positions follow a fixed menu order. The single instance holds no fields of
 * its own, so all state lives in the cache and each method reads it afresh.
 */
package com.draratra.eshangle.logic;

import android.content.Context;
import android.content.Intent;

import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ShortcutHelper {

    //菜单中快捷方式对应的权限编码
    public static final String ANALYSE_BEST_SALE_RANK = "analyse.best.sale.rank";        //畅销排行榜
    public static final String ANALYSE_CLIENT_RANK = "phs:esl:analysis:customer";        //客户排行榜
    
    public static final String ANALYSE_DEAD_SALES = "phs:esl:analysis:drug";       //呆货滞销
    /**
     * Carries the same string as ANALYSE_DEAD_SALES, so a stored shortcut for either one matches
     * both in isExist.
     */
    public static final String ANALYSE_DEAD_STOCK = "phs:esl:analysis:drug";       //滞销库存提醒
    
    /**
     * Same string as STOCK_PURCHASE, so the two cannot be told apart once stored.
     */
    public static final String PURCHASE = "phs:esl:inventory:purchase";	//采购商品
    /**
     * Same string as PURCHASE_RETURN.
     */
    public static final String PURCHASE_RETURN_ORDER = "phs:esl:purchase:orderreturn";	//采购退货
    public static final String SALE_SALE_ORDER = "phs:esl:sales:order";        //销售管理 -> 单体零售
    public static final String SALE_CLIENT_ORDER = "phs:esl:sales:customer";        //销售管理 -> 客户订单
    public static final String SALE_TERMINALORDER_SALE = "phs:esl:sales:terminalorder";  //终端叫货
    
    public static final String GOODS_ENTER = "phs:esl:commodity:entry";
    public static final String GOODS_IN_SALE = "phs:esl:commodity:insale";
    public static final String GOODS_OUT_SALE = "phs:esl:commodity:outsale";
    
    public static final String STOCK_STOCKING = "phs:esl:inventory:taking";
    public static final String STOCK_IN_OUT_SEARCH = "phs:esl:inventory:inneroutterquery";

    public static final String VERIGY_SALE = "phs:esl:audit:salesorder";
    public static final String VERIFY_SALE_RETURN = "phs:esl:audit:orderreturn";
    public static final String VERIFY_PURCHASE = "phs:esl:audit:purchase";
    public static final String VERIFY_PURCHASE_RETURN_ORDER = "phs:esl:audit:purchasereturn";
    
    public static final String ZXDHH_ORDER_GOODS = "phs:esl:onlineordering:order";
    public static final String ZXDHH_ORDER_LIST = "phs:esl:onlineordering:orderlist";
    public static final String ZXDHH_STATISTIC_ANALYSIS = "phs:esl:onlineordering:statistic";
    
   

    public static final String STAFF = "phs:esl:employees";//员工管理
    public static final String CLIENT = "phs:esl:customer";//客户管理
    public static final String SUPPLIER = "phs:esl:supplier";//供应商管理
    public static final String BASE_DATA = "phs:esl:basic";//基础数据
    
    public static final String STOCK_STOCK_SEARCH = "phs:esl:inventory:query";//库存查询
    
    public static final String STOCK_SALE_OUT = "phs:esl:inventory:outbound";//库存出库
    
    public static final String STOCK_BEGIN_PERIOD = "phs:esl:inventory:init";//库存期初
    public static final String STOCK_PRODUCE = "phs:esl:inventory:storage";//生产入库
    public static final String STOCK_PURCHASE = "phs:esl:inventory:purchase";//采购入库
    public static final String STOCK_SALE_RETURN_INSTOCK = "phs:esl:inventory:orderreturn";//销售退货入库
    public static final String STOCK_PURCHASE_RETURN_OUTSTOCK = "phs:esl:inventory:purchasereturn";//采购退货出库
    public static final String SINGE_PURCHASE = "phs:esl:inventory:singepurchase";//单体采购
    public static final String MANAGE_VERIFY = "phs:esl:audit";//审核管理
    
    public static final String PURCHASE_ORDER = "phs:esl:purchase:order";//采购订单
    public static final String PURCHASE_RETURN = "phs:esl:purchase:orderreturn";//采购退货单
    public static final String MANAGE_PURCHASE = "phs:esl:purchase";//采购管理 
    public static final String MANAGE_SALE = "phs:esl:sales";//销售管理 
    public static final String MANAGE_GOODS = "phs:esl:commodity";//商品管理 
    public static final String MANAGE_STOCK = "phs:esl:inventory";//库存管理 
    public static final String BASE_PARAMETER = "phs:esl:basic:parameter";//基础参数设置
    public static final String BASE_TERMINAL = "phs:esl:basic:stores";//基础数据 -> 终端门店 
    public static final String BASE_BRAND = "phs:esl:basic:brand";//基础数据 -> 品牌管理
    public static final String BASE_STORAGE = "phs:esl:basic:warehouse";//基础数据 -> 仓库管理 
    public static final String BASE_CLIENT_LEVEL = "phs:esl:basic:level";//基础数据-> 客户等级 
    public static final String ANALYSE_FORM = "phs:esl:analysis:performance";//分析报表
    public static final String ANALYSE_SALES = "analyse.sale";//分析报表 -> 销售分析
    public static final String ANALYSE_SALE_RETURN_RANK = "phs:esl:analysis:returns";//分析报表 -> 退货排行榜 
    /**
     * Same string as ANALYSE_SALE_RETURN_RANK.
     */
    public static final String ANALYSE_RETURN = "phs:esl:analysis:returns";//分析报表 -> 退货分析
    public static final String ANALYSE_SALE = "phs:esl:analysis:sales";//分析报表 -> 销售分析 
    public static final String ANALYSE_BEST_SALE = "phs:esl:analysis:ranked";//分析报表 -> 畅销排行榜 
    public static final String FINANCE_MANAGE = "phs:esl:financial:expenditure";//财务管理 -> 应收应付款
    public static final String ANALYSE_ACHIEVEMENT_FORM="analyse.achievement.form";
    public static final String SALE_SALE_RETURN = "phs:esl:sales:orderreturn";//销售退货
    
    public static final String SALE_TERMINALORDER_SALE_RETURN = "phs:esl:sales:terminalorderreturn";//终端退货

    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static ShortcutHelper sShortcutHelper;

    public static synchronized ShortcutHelper getInstance() {
        if (sShortcutHelper == null) {
            sShortcutHelper = new ShortcutHelper();
        }
        return sShortcutHelper;
    }

    /**
     * 根据权限初始化默认快捷方式
     */
    public void initShortCut() {
        // Starts from a fresh list, so calling initShortCut replaces any shortcuts added earlier
        // rather than merging with them.
        ArrayList<String> shortCut = new ArrayList<>();

        // If this list is null or empty, isExist returns false for both codes and the cache ends
        // up with an empty shortcut list.
        List<String> mManagePermissions = PermissionHelper.getInstance().getPermission();

        // The order of these checks sets the order of the default shortcuts: single-store retail
        // first, then terminal ordering.
        if (isExist(mManagePermissions, SALE_SALE_ORDER)) {
        	shortCut.add(SALE_SALE_ORDER);
        }        		
        
        if (isExist(mManagePermissions, SALE_TERMINALORDER_SALE)) {
        	shortCut.add(SALE_TERMINALORDER_SALE);
        }        
        
        // Unlike addShortCut and removeShortCut, this sends no refresh broadcast.
        AppDataCache.getInstance().setShortCut(shortCut);;
    }

    public List<String> getShortCut() {
        // Returns whatever the cache holds. addShortCut and removeShortCut treat a null result as
        // an empty list.
        return AppDataCache.getInstance().getShortCut();
    }

    public void addShortCut(Context context, String code) {
        // An empty code is ignored, with no cache write and no broadcast.
        if (StringUtil.isEmpty(code)) {
            return;
        }
        ArrayList<String> shortCut = AppDataCache.getInstance().getShortCut();

        // When nothing is cached yet, the first add creates the list.
        if (shortCut == null) {
            shortCut = new ArrayList<String>();
        }

        // The duplicate scan keeps each code at most once, so adding a code that is already
        // present changes nothing and sends no broadcast.
        boolean isExist = false;
        for (int i = 0; i < shortCut.size(); i++) {
            if (code.equals(shortCut.get(i))) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            // The code is appended to the end, written back through setShortCut, and only then
            // broadcast, so listeners that reload on the broadcast see the new entry.
            shortCut.add(code);
            AppDataCache.getInstance().setShortCut(shortCut);
            Intent intent = new Intent("action.short.cut.refresh");
            context.sendBroadcast(intent);
        }       
    }

    public void removeShortCut(Context context, String code) {
        if (StringUtil.isEmpty(code)) {
            return;
        }

        ArrayList<String> shortCut = AppDataCache.getInstance().getShortCut();

        // With nothing cached, the scan below finds no match and the method returns without
        // writing to the cache or broadcasting.
        if (shortCut == null) {
            shortCut = new ArrayList<String>();
        }

        boolean isExist = false;
        for (int i = 0; i < shortCut.size(); i++) {
            if (code.equals(shortCut.get(i))) {
                isExist = true;
                break;
            }
        }

        if (isExist) {
            // remove(Object) drops the first equal entry. Because addShortCut keeps codes unique,
            // that is the only one.
            shortCut.remove(code);
            AppDataCache.getInstance().setShortCut(shortCut);
            Intent intent = new Intent("action.short.cut.refresh");
            context.sendBroadcast(intent);
        }
    }

    public ArrayList<Boolean> getMenuList() {
        // Fills 35 flags in the fixed order of the checks below: index 0 is SALE_CLIENT_ORDER, 1
        // is SALE_SALE_ORDER, and so on. Inserting or reordering a check shifts every later index
        // that callers read. The 34 is only the starting capacity, and the list grows past it.
        ArrayList<Boolean> menu = new ArrayList<Boolean>(34);

        // Read once here, so all flags reflect the same snapshot of the cache.
        List<String> shortCut = getShortCut();
        
        if (isExist(shortCut, SALE_CLIENT_ORDER)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        
        if (isExist(shortCut, SALE_SALE_ORDER)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        
        if (isExist(shortCut, SALE_SALE_RETURN)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        
        if (isExist(shortCut, PURCHASE_ORDER)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        
        // PURCHASE (index 4) and STOCK_PURCHASE (index 12) are the same string, so these two flags
        // always match.
        if (isExist(shortCut, PURCHASE)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        
        if (isExist(shortCut, PURCHASE_RETURN_ORDER)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        
        if (isExist(shortCut, SINGE_PURCHASE)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        
        if (isExist(shortCut, STOCK_STOCK_SEARCH)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        
        if (isExist(shortCut, STOCK_IN_OUT_SEARCH)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, STOCK_SALE_OUT)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, STOCK_BEGIN_PERIOD)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, STOCK_PRODUCE)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, STOCK_PURCHASE)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, STOCK_SALE_RETURN_INSTOCK)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, STOCK_PURCHASE_RETURN_OUTSTOCK)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, STOCK_STOCKING)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, ShortcutHelper.GOODS_ENTER)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, GOODS_IN_SALE)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, GOODS_OUT_SALE)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        // Index 19 is always false and checks no code; it keeps the verify flags at indexes 20 to
        // 23.
        menu.add(false);
       
        if (isExist(shortCut, ShortcutHelper.VERIGY_SALE)) {
        	menu.add(true);
        } else {
         	menu.add(false);
        }
        if (isExist(shortCut, ShortcutHelper.VERIFY_SALE_RETURN)) {
        	menu.add(true);
        } else {
         	menu.add(false);
        }
        if (isExist(shortCut, ShortcutHelper.VERIFY_PURCHASE)) {
        	menu.add(true);
        } else {
         	menu.add(false);
        }
        if (isExist(shortCut, ShortcutHelper.VERIFY_PURCHASE_RETURN_ORDER)) {
        	menu.add(true);
        } else {
         	menu.add(false);
        }
        
        // Indexes 24 to 26 are the online-ordering entries.
        if (isExist(shortCut, ShortcutHelper.ZXDHH_ORDER_GOODS)) {
        	menu.add(true);
        } else {
         	menu.add(false);
        }
        if (isExist(shortCut, ShortcutHelper.ZXDHH_ORDER_LIST)) {
        	menu.add(true);
        } else {
         	menu.add(false);
        }
        if (isExist(shortCut, ShortcutHelper.ZXDHH_STATISTIC_ANALYSIS)) {
        	menu.add(true);
        } else {
         	menu.add(false);
        }
        // Indexes 27 to 32 are the analysis reports (AnalyseFragment's long press adds them).
        menu.add(isExist(shortCut, ANALYSE_SALES));
        menu.add(isExist(shortCut, ANALYSE_BEST_SALE_RANK));
        // This code equals ANALYSE_DEAD_SALES, so a shortcut saved under either name sets this
        // flag.
        menu.add(isExist(shortCut, ANALYSE_DEAD_STOCK));
        menu.add(isExist(shortCut, ANALYSE_ACHIEVEMENT_FORM));
        menu.add(isExist(shortCut, ANALYSE_CLIENT_RANK));
        // Matches ANALYSE_SALE_RETURN_RANK as well, since both carry the same string.
        menu.add(isExist(shortCut, ANALYSE_RETURN));
        // Indexes 33 and 34, terminal ordering and terminal returns, come after the analysis
        // block.
        if (isExist(shortCut, SALE_TERMINALORDER_SALE)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        if (isExist(shortCut, SALE_TERMINALORDER_SALE_RETURN)) {
           	menu.add(true);
           } else {
        	menu.add(false);
           }
        return menu;
    }


    private boolean isExist(List<String> shortCut, String s) {
        // An empty code counts as present, so a slot checked with an empty code would read true.
        if (StringUtil.isEmpty(s)) { return true; }
        // A null or empty shortcut list gives false for every non-empty code.
        if (shortCut == null || shortCut.size() == 0) { return false; }
        boolean isExist = false;
        // Linear scan using String.equals, so matching is exact and case-sensitive.
        for (int i = 0; i < shortCut.size(); i++) {
            if (s.equals(shortCut.get(i))) {
                return true;
            }
        }
        return isExist;
    }



}
