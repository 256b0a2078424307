/*
 * Holds process-wide constants: six mutable guide flags, a scan-type code and permission strings
 * of the form esl:base:user:<action>.
 */
package com.draratra.eshangle.app;

/**
 * <Pre>
 *
 *  常量
 * </pre>
 */
public class Constant {
    /**
     * Public non-final statics that start true on each class load; any code can change them, and
     * the change is seen everywhere in the process.
     */
    public static boolean isGuided1 = true;
    public static boolean isGuided2 = true;
    public static boolean isGuided3 = true;
    public static boolean isGuided4 = true;
    public static boolean isGuided5 = true;
    public static boolean isGuided6 = true;

    //扫描类型 - 获取联系人
    public static final int SCAN_TYPE_GET_CONTACT = 10001;

    /*
    *基础数据添加,
    */
    public static final String PERMISSION_ADD = "esl:base:user:add";
    /**
     * 基础数据保存
     */
    public static final String PERMISSION_SAVE = "esl:base:user:save";
    /**
     * 基础数据列表
     */
    public static final String PERMISSION_LIST = "esl:base:user:list";
    /**
     * 基础数据详情
     */
    public static final String PERMISSION_DETAIL = "esl:base:user:detail";
    /**
     * 基础数据删除
     */
    public static final String PERMISSION_DELETE = "esl:base:user:delete";
}
