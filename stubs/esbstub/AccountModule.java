/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): accounts and
 * sessions. Codes 010001 log in, 010002 log out, 010012 version check, 010016/010017 shortcuts
 * (protocol.md §3.1, §5). Seeds the one company account and the cash pay way.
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
    public static final String SEED_USER = "admin";
    public static final String SEED_PASSWORD = "123456";

    /** Every permission code the app checks (protocol.md §5). */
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
        server.onOpen("010001", AccountModule::login);
        server.onOpen("010002", call -> {
            call.endSession();
            return null;
        });
        server.onOpen("010012", call -> {
            // The app's own version (manifest versionCode 1, versionName 1.0): no update prompt.
            JsonObject version = new JsonObject();
            version.addProperty("versionCode", 1);
            version.addProperty("versionName", "1.0");
            version.addProperty("downloadUrl", "");
            version.addProperty("description", "");
            version.addProperty("forceUpdate", false);
            return version;
        });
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

    /** What the app cannot create itself: the company account and the default pay way (§4.3). */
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
        JsonArray permissions = new JsonArray();
        for (String permission : PERMISSIONS) {
            permissions.add(permission);
        }
        account.add("permissions", permissions);
        store.save(KIND, account);

        JsonObject cash = new JsonObject();
        cash.addProperty("pkId", "1");
        cash.addProperty("typeName", "现金支付");
        store.save(PAY_WAY, cash);
    }

    /** 010001: the User of protocol.md §2.1 without the password, with a new session. */
    private static JsonElement login(EsbServer.Call call) throws EsbServer.Fail {
        for (JsonObject account : call.store.all(KIND)) {
            if (Store.str(account, "loginUser").equals(call.str("userName"))
                    && Store.str(account, "password").equals(call.str("password"))) {
                account.remove("password");
                account.addProperty("loginUserId", Store.str(account, "pkId"));
                account.addProperty("loginSessionId", call.startSession(Store.str(account, "pkId")));
                account.addProperty("loginTime", Store.now());
                return account;
            }
        }
        throw new EsbServer.Fail("用户名或密码错误");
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
