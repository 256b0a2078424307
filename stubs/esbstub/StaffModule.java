/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): the staff of a
 * company. 020001 list (the caller's company), 020002 detail, 020003
 * add/edit, 020004 delete, 020006 permissions, 020022 password. A staff member's loginName/password is a login (010001 in
 * AccountModule) with the staff member's permissions; isValid 1 refuses that login.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class StaffModule {

    public static final String KIND = "staff";

    static void install(EsbServer server) {
        server.on("020001", call -> Store.page(Store.match(shown(call.store, companyOf(call)), call.str("keyword"), "name", "loginName", "tel", "deptName"), call.data));
        server.on("020002", call -> shown(EsbServer.found(call.store.get(KIND, call.str("pkId")))));
        server.on("020003", call -> {
            JsonObject staff = call.data.deepCopy();
            String pkId = call.str("pkId");
            JsonObject login = AccountModule.byLogin(call.store, call.str("loginName"));
            if (login != null && !Store.str(login, "pkId").equals(pkId)) {
                throw new EsbServer.Fail("登录名已存在");
            }
            if (pkId.isEmpty()) {
                if (call.str("loginName").isEmpty() || call.str("password").isEmpty()) {
                    throw new EsbServer.Fail("请输入登录名和密码");
                }
                staff.addProperty("companyId", companyOf(call));
                if (!staff.has("permissions")) {
                    staff.add("permissions", new JsonArray());
                }
            } else {
                EsbServer.found(call.store.get(KIND, pkId));
                if (call.str("password").isEmpty()) {
                    staff.remove("password");
                }
            }
            return shown(call.store.save(KIND, staff));
        });
        server.on("020004", call -> {
            if (!call.store.delete(KIND, call.str("pkId"))) {
                throw new EsbServer.Fail("记录不存在");
            }
            return null;
        });
        server.on("020006", call -> {
            JsonObject staff = EsbServer.found(call.store.get(KIND, call.str("pkId")));
            staff.add("permissions", call.data.has("permissions") ? call.data.get("permissions") : new JsonArray());
            return shown(call.store.save(KIND, staff));
        });
        server.on("020022", call -> AccountModule.setPassword(call.store,
                EsbServer.found(call.store.get(KIND, call.str("pkId"))), call.str("password")));
    }

    /** The company account the caller belongs to: itself, or the one that added the calling staff member. */
    private static String companyOf(EsbServer.Call call) {
        JsonObject staff = call.store.get(KIND, Store.str(call.user, "pkId"));
        return staff != null ? Store.str(staff, "companyId") : Store.str(call.user, "pkId");
    }

    /** The staff of one company, as the app reads them. */
    private static java.util.List<JsonObject> shown(Store store, String companyId) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (JsonObject row : store.all(KIND)) {
            if (Store.str(row, "companyId").equals(companyId)) {
                rows.add(shown(row));
            }
        }
        return rows;
    }

    /** A staff document as the app reads it: without the password. */
    private static JsonObject shown(JsonObject staff) {
        staff.remove("password");
        return staff;
    }
}
