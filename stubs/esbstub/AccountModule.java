/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): accounts and
 * sessions. Codes 010001 log in (company accounts and staff logins), 010002 log out, 010003/010009
 * my profile, 010005/010006 register by SMS code, 010007/010008 reset a password by SMS code, 010010
 * change my password, 010018/010019 bind and log in with a third-party (QQ) identity, 010012 version
 * check, 010016/010017 shortcuts. The "SMS" codes are kept per phone number
 * (kind SMS_CODE) and handed back in the answer, as the app compares them itself. Seeds the one
 * company account, the cash pay way and the published version.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountModule {

    public static final String KIND = "account";
    public static final String SHORTCUT = "shortcut";
    public static final String PAY_WAY = "payWay";
    /** The codes sent by "SMS": {tel, purpose ("register"/"reset"), identityingCode}. */
    public static final String SMS_CODE = "smsCode";
    /** The published version per platform (pkId = the "type" 010012 sends, "android"), as VersionBean reads it. */
    public static final String VERSION = "version";
    private static final java.util.Random RANDOM = new java.util.Random();
    public static final String SEED_USER = "admin";
    public static final String SEED_PASSWORD = "123456";

    /** Every permission code the app checks. */
    static final String[] PERMISSIONS = {
        "phs:esl:customer", "phs:esl:supplier", "phs:esl:employees", "phs:esl:relationship",
        "phs:esl:basic", "phs:esl:basic:parameter", "phs:esl:basic:brand", "phs:esl:basic:warehouse",
        "phs:esl:basic:stores", "phs:esl:basic:level", "phs:esl:sales", "phs:esl:sales:customer",
        "phs:esl:sales:order", "phs:esl:sales:orderreturn", "phs:esl:sales:terminalorder",
        "phs:esl:sales:terminalorderreturn", "phs:esl:purchase", "phs:esl:purchase:order",
        "phs:esl:purchase:orderreturn", "phs:esl:inventory", "phs:esl:inventory:query",
        "phs:esl:inventory:inneroutterquery", "phs:esl:inventory:outbound", "phs:esl:inventory:init",
        "phs:esl:inventory:storage", "phs:esl:inventory:purchase", "phs:esl:inventory:orderreturn",
        "phs:esl:inventory:purchasereturn", "phs:esl:inventory:taking", "phs:esl:inventory:singepurchase",
        "phs:esl:commodity", "phs:esl:commodity:entry", "phs:esl:commodity:insale",
        "phs:esl:commodity:outsale", "phs:esl:audit", "phs:esl:audit:salesorder",
        "phs:esl:audit:orderreturn", "phs:esl:audit:purchase", "phs:esl:audit:purchasereturn",
        "phs:esl:analysis:sales", "phs:esl:analysis:ranked", "phs:esl:analysis:performance",
        "phs:esl:analysis:customer", "phs:esl:analysis:drug", "phs:esl:analysis:returns",
        "phs:esl:financial:expenditure", "phs:esl:onlineordering:order",
        "phs:esl:onlineordering:orderlist", "phs:esl:onlineordering:statistic"
    };

    static void install(EsbServer server) {
        seed(server.getStore());
        server.onOpen("010001", call -> {
            JsonObject user = byLogin(call.store, call.str("userName"));
            if (user == null || !Store.str(user, "password").equals(call.str("password"))) {
                throw new EsbServer.Fail("用户名或密码错误");
            }
            return login(call, user);
        });
        server.on("010003", call -> withoutPassword(call.user));
        server.on("010009", call -> {
            JsonObject profile = call.data.deepCopy();
            for (String key : new String[] {"pkId", "loginUser", "password", "permissions"}) {
                profile.remove(key);
            }
            profile.addProperty("pkId", Store.str(call.user, "pkId"));
            call.store.save(call.store.kindOf(Store.str(call.user, "pkId")), profile);
            return withoutPassword(user(call.store, Store.str(call.user, "pkId")));
        });
        server.on("010010", call -> {
            JsonObject me = call.store.get(call.store.kindOf(Store.str(call.user, "pkId")), Store.str(call.user, "pkId"));
            if (!Store.str(me, "password").equals(call.str("oldPwd"))) {
                throw new EsbServer.Fail("原密码错误");
            }
            return setPassword(call.store, me, call.str("newPwd"));
        });
        server.onOpen("010005", call -> {
            if (byPhone(call.store, call.str("tel")) != null) {
                throw new EsbServer.Fail("该手机号已注册");
            }
            return sendCode(call, "register");
        });
        server.onOpen("010006", call -> {
            if (byPhone(call.store, call.str("tel")) != null) {
                throw new EsbServer.Fail("该手机号已注册");
            }
            useCode(call, "register");
            JsonObject account = new JsonObject();
            account.addProperty("loginUser", call.str("tel"));
            account.addProperty("telephone", call.str("tel"));
            account.addProperty("password", call.str("password"));
            account.addProperty("name", call.str("tel"));
            account.addProperty("userType", Store.integer(call.data, "userType", 2));
            account.addProperty("companyName", "");
            account.add("permissions", allPermissions());
            call.store.save(KIND, account);
            return null;
        });
        server.onOpen("010007", call -> {
            if (byPhone(call.store, call.str("tel")) == null) {
                throw new EsbServer.Fail("该手机号未注册");
            }
            return sendCode(call, "reset");
        });
        server.onOpen("010008", call -> {
            JsonObject account = byPhone(call.store, call.str("tel"));
            if (account == null) {
                throw new EsbServer.Fail("该手机号未注册");
            }
            useCode(call, "reset");
            return setPassword(call.store, account, call.str("password"));
        });
        server.onOpen("010019", call -> {
            for (JsonObject account : call.store.all(KIND)) {
                if (!call.str("extendOpenId").isEmpty()
                        && call.str("extendOpenId").equals(Store.str(account, "openId" + call.str("extendOpenIdType")))) {
                    return login(call, account);
                }
            }
            throw new EsbServer.Fail(201, "该第三方账号尚未绑定");
        });
        server.onOpen("010018", call -> {
            JsonObject account = byLogin(call.store, call.str("userName"));
            if (account == null || !KIND.equals(call.store.kindOf(Store.str(account, "pkId")))
                    || !Store.str(account, "password").equals(call.str("password"))) {
                throw new EsbServer.Fail("用户名或密码错误");
            }
            JsonObject bind = new JsonObject();
            bind.addProperty("pkId", Store.str(account, "pkId"));
            bind.addProperty("openId" + call.str("extendOpenIdType"), call.str("extendOpenId"));
            call.store.save(KIND, bind);
            return login(call, account);
        });
        server.onOpen("010002", call -> {
            call.endSession();
            return null;
        });
        server.onOpen("010012", call -> EsbServer.found(call.store.get(VERSION, call.str("type"))));
        server.on("010016", call -> {
            String value = call.str("personalizedValue");
            if (!value.isEmpty() && findShortcut(call, value) == null) {
                JsonObject shortcut = new JsonObject();
                shortcut.addProperty("userId", Store.str(call.user, "pkId"));
                shortcut.addProperty("personalizedValue", value);
                call.store.save(SHORTCUT, shortcut);
            }
            return shortcuts(call);
        });
        server.on("010017", call -> {
            JsonObject shortcut = findShortcut(call, call.str("personalizedValue"));
            if (shortcut != null) {
                call.store.delete(SHORTCUT, Store.str(shortcut, "pkId"));
            }
            return shortcuts(call);
        });
    }

    /**
     * What the app cannot create itself: the company account, the default pay way and the
     * published version, seeded as the app's own (manifest versionCode 1, versionName 1.0).
     */
    private static void seed(Store store) {
        JsonObject account = new JsonObject();
        account.addProperty("loginUser", SEED_USER);
        account.addProperty("password", SEED_PASSWORD);
        account.addProperty("name", "张经理");
        account.addProperty("userType", 2);
        account.addProperty("companyName", "华服商贸有限公司");
        account.addProperty("address", "长安路88号");
        account.addProperty("provId", "");
        account.addProperty("cityId", "");
        account.addProperty("areaId", "");
        account.addProperty("qq", "");
        account.addProperty("email", "");
        account.addProperty("telephone", "13800000000");
        account.add("permissions", allPermissions());
        store.save(KIND, account);

        JsonObject cash = new JsonObject();
        cash.addProperty("pkId", "1");
        cash.addProperty("typeName", "现金支付");
        store.save(PAY_WAY, cash);

        JsonObject version = new JsonObject();
        version.addProperty("pkId", "android");
        version.addProperty("versionCode", 1);
        version.addProperty("versionName", "1.0");
        version.addProperty("downloadUrl", "");
        version.addProperty("description", "");
        version.addProperty("forceUpdate", false);
        store.save(VERSION, version);
    }

    /** The web pages the app opens (company site, intro, announcements, privacy, agreement): a plain page naming its address. */
    static void page(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
                + path + "</h1><p>本页由本机的服务端替身提供。</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JsonArray allPermissions() {
        JsonArray permissions = new JsonArray();
        for (String permission : PERMISSIONS) {
            permissions.add(permission);
        }
        return permissions;
    }

    /**
     * The User for an account or a staff login (password kept), or null. A staff
     * member's type and company are those of the company account that added them.
     */
    public static JsonObject user(Store store, String pkId) {
        JsonObject user = store.get(KIND, pkId);
        JsonObject staff = user == null ? store.get(StaffModule.KIND, pkId) : null;
        if (staff != null) {
            JsonObject company = store.get(KIND, Store.str(staff, "companyId"));
            user = new JsonObject();
            user.addProperty("pkId", pkId);
            user.addProperty("loginUser", Store.str(staff, "loginName"));
            user.addProperty("password", Store.str(staff, "password"));
            user.addProperty("name", Store.str(staff, "name"));
            user.addProperty("telephone", Store.str(staff, "tel"));
            user.addProperty("address", Store.str(staff, "address"));
            user.addProperty("isValid", Store.integer(staff, "isValid", 0));
            user.addProperty("userType", company == null ? 5 : Store.integer(company, "userType", 5));
            user.addProperty("companyName", Store.str(company == null ? staff : company, "companyName"));
            user.add("permissions", staff.has("permissions") ? staff.get("permissions") : new JsonArray());
        }
        return user;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** The account or staff login with that login name, or null. */
    static JsonObject byLogin(Store store, String name) {
        for (JsonObject account : store.all(KIND)) {
            if (!name.isEmpty() && Store.str(account, "loginUser").equals(name)) {
                return account;
            }
        }
        for (JsonObject staff : store.all(StaffModule.KIND)) {
            if (!name.isEmpty() && Store.str(staff, "loginName").equals(name)) {
                return user(store, Store.str(staff, "pkId"));
            }
        }
        return null;
    }

    private static JsonObject byPhone(Store store, String tel) {
        for (JsonObject account : store.all(KIND)) {
            if (!tel.isEmpty() && (tel.equals(Store.str(account, "telephone")) || tel.equals(Store.str(account, "loginUser")))) {
                return account;
            }
        }
        return null;
    }

    /** Makes a new six-digit code for the phone and purpose, keeps it and answers it. */
    private static JsonObject sendCode(EsbServer.Call call, String purpose) {
        JsonObject sms = findCode(call, purpose);
        if (sms == null) {
            sms = new JsonObject();
            sms.addProperty("tel", call.str("tel"));
            sms.addProperty("purpose", purpose);
        }
        sms.addProperty("identityingCode", String.format("%06d", RANDOM.nextInt(1000000)));
        sms = call.store.save(SMS_CODE, sms);
        JsonObject data = new JsonObject();
        data.addProperty("identityingCode", Store.str(sms, "identityingCode"));
        return data;
    }

    /** Checks the code sent with the request against the one kept for the phone, and spends it. */
    private static void useCode(EsbServer.Call call, String purpose) throws EsbServer.Fail {
        JsonObject sms = findCode(call, purpose);
        if (sms == null || !Store.str(sms, "identityingCode").equals(call.str("identityingCode"))) {
            throw new EsbServer.Fail("验证码错误");
        }
        call.store.delete(SMS_CODE, Store.str(sms, "pkId"));
    }

    private static JsonObject findCode(EsbServer.Call call, String purpose) {
        for (JsonObject sms : call.store.all(SMS_CODE)) {
            if (Store.str(sms, "tel").equals(call.str("tel")) && Store.str(sms, "purpose").equals(purpose)) {
                return sms;
            }
        }
        return null;
    }

    static JsonObject setPassword(Store store, JsonObject user, String password) throws EsbServer.Fail {
        if (password.length() < 6 || password.length() > 18) {
            throw new EsbServer.Fail("密码长度为6-18位");
        }
        JsonObject change = new JsonObject();
        change.addProperty("pkId", Store.str(user, "pkId"));
        change.addProperty("password", password);
        store.save(store.kindOf(Store.str(user, "pkId")), change);
        return null;
    }

    /** The User without the password, with a new session; a disabled staff login is refused. */
    private static JsonElement login(EsbServer.Call call, JsonObject account) throws EsbServer.Fail {
        if (Store.integer(account, "isValid", 0) == 1) {
            throw new EsbServer.Fail("该账号已停用");
        }
        account = withoutPassword(account);
        account.addProperty("loginUserId", Store.str(account, "pkId"));
        account.addProperty("loginSessionId", call.startSession(Store.str(account, "pkId")));
        account.addProperty("loginTime", Store.now());
        return account;
    }

    private static JsonObject findShortcut(EsbServer.Call call, String value) {
        for (JsonObject shortcut : call.store.all(SHORTCUT)) {
            if (Store.str(shortcut, "userId").equals(Store.str(call.user, "pkId"))
                    && Store.str(shortcut, "personalizedValue").equals(value)) {
                return shortcut;
            }
        }
        return null;
    }

    /** The user's shortcuts, oldest first, numbered by personalizedSort. */
    private static JsonObject shortcuts(EsbServer.Call call) {
        List<JsonObject> all = call.store.all(SHORTCUT);
        Collections.reverse(all);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject shortcut : all) {
            if (Store.str(shortcut, "userId").equals(Store.str(call.user, "pkId"))) {
                shortcut.addProperty("personalizedSort", String.valueOf(rows.size() + 1));
                rows.add(shortcut);
            }
        }
        return Store.page(rows, new JsonObject());
    }
}
