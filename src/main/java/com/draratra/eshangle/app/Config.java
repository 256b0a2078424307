/*
 * Supplies the app's server addresses, page URL templates and default page size as static fields.
 * Most addresses come from JVM system properties with built-in fallbacks, read once when the class
 * is first initialized, so an override must be set before Config is first touched.
 */
package com.draratra.eshangle.app;

/**
 * <Pre>
 *
 *  服务器url
 * </pre>
 */
public class Config {

    public static final String ESB_SERVER = System.getProperty("esb.server", (BuildConfig.DEBUG) ? "http://erp.service.example/esb/esb.json" : "http://erp.service.example/esb/esb.json");

    /**
     * PORTAL_SERVER reads this same esb.web.server property, so setting it changes both; only
     * their fallbacks differ.
     */
    public static final String WEB_SERVER = System.getProperty("esb.web.server", (BuildConfig.DEBUG) ?
            "http://erp.service.example/esb/" : "http://erp.service.example/esb/");

    public static final String FILE_DOWNLOAD_SERVER = System.getProperty("esb.file.server", (BuildConfig.DEBUG) ? "" : "");

    //图片上传地址(如 http://host:port/upload)，为空时由上传SDK按区域选择
    public static final String UPLOAD_URL = System.getProperty("esb.upload.url", "");

    //商品详情页面
    public static final String GOODS_DETAIL_URL = "https://mall.service.example/goods_detail.html?inviteId=%s&goId=%s&discountPrice=%s&token=%s";

    /**
     * Holds three %s placeholders that are filled in order; GOODS_DETAIL_URL above takes four.
     */
    public static final String GOODS_SHARE_URL = "http://erp.service.example/goods/share_%s_%s_%s.sc";

    /**
     * Non-final copy of ESB_SERVER taken at class initialization, so reassigning it does not
     * change ESB_SERVER; PICTURE_URL relates to FILE_DOWNLOAD_SERVER the same way.
     */
    public static String HTTP_URL = ESB_SERVER;

    public static String PICTURE_URL = FILE_DOWNLOAD_SERVER;

    public static String AGREEMENT_URL = System.getProperty("esb.agreement.url", "http://erp.service.example/esb/agreement.ftl");

    //简介、公告、隐私条款页面所在的网站（与 WEB_SERVER 同一设置）
    public static final String PORTAL_SERVER = System.getProperty("esb.web.server", "http://erp.portal.example/esb/");

    //公司网站
    public static final String COMPANY_URL = System.getProperty("esb.company.url", "http://www.storefront.example/");

    //找回密码的帮助页面
    public static final String APP_URL = System.getProperty("esb.app.url", "http://www.app.example/");

    //修改密码的帮助页面、通用里的隐私政策页面
    public static final String SHOP_APP_URL = System.getProperty("esb.shop.app.url", "http://www.shop-app.example/");


    /**
     * 默认分页条数
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

}
