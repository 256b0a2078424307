/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): base data:
 * business parameters, brands, stores (terminals), warehouses, pay
 * ways, client levels; and the feedback of 010015.
 */
package esbstub;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class BaseDataModule {

    static final String FEEDBACK = "feedback";
    /** The nine keys of Parameter; a key never saved reads 0. */
    static final String[] PARAMETERS = {
        "reviewSalesOrder", "salesDirectlyOutbound", "reviewSalesReturn", "salesReturnDirectlyInbound",
        "reviewPurchaseOrder", "purchaseOrderDirectlyInbound", "reviewPurchaseReturnOrder",
        "purchasePurchaseReturnDirectlyOutbound"
    };

    static void install(EsbServer server) {
        server.crud(Store.BRAND, "020009", "020010", null, "020012", "brandCode", "brandName");
        server.on("020011", call -> call.store.save(Store.BRAND, coded(call, Store.BRAND, "brandCode", "PP")));
        server.crud(Store.TERMINAL, "020013", "020014", "020015", "020016", "branchName", "branchAddress");
        server.crud(Store.STORAGE, null, "020018", null, "020020");
        server.on("020017", call -> {
            // In-service warehouses first: default-warehouse lookups take the first row.
            List<JsonObject> rows = Store.match(call.store.all(Store.STORAGE), call.str("keyword"), "enCode", "enName");
            rows.sort(Comparator.comparing(row -> Store.integer(row, "enIsUse", 0) != 1));
            return Store.page(rows, call.data);
        });
        server.on("020019", call -> {
            JsonObject storage = coded(call, Store.STORAGE, "enCode", "CK");
            if (call.store.get(Store.STORAGE, Store.str(storage, "pkId")) == null) {
                storage.addProperty("enIsUse", 1);
            }
            return call.store.save(Store.STORAGE, storage);
        });
        server.on("020023", call -> {
            JsonObject storage = EsbServer.found(call.store.get(Store.STORAGE, call.str("pkId")));
            storage.addProperty("enIsUse", Store.integer(call.data, "enIsUse", 1) == 1 ? 1 : -1);
            return call.store.save(Store.STORAGE, storage);
        });
        server.crud(AccountModule.PAY_WAY, "020021", null, null, null, "typeName");
        server.crud(Store.CLIENT_LEVEL, "030001", "030002", null, "030004", "levelCode", "levelName");
        server.on("030003", call -> call.store.save(Store.CLIENT_LEVEL, coded(call, Store.CLIENT_LEVEL, "levelCode", "DJ")));
        server.on("020007", call -> parameters(call.store));
        server.on("020008", call -> {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("pkId", Store.PARAMETER);
            parameter.addProperty("currency", call.str("currency"));
            for (String key : PARAMETERS) {
                parameter.addProperty(key, Store.integer(call.data, key, 0) == 1 ? 1 : 0);
            }
            return call.store.save(Store.PARAMETER, parameter);
        });
        server.on("010015", call -> call.store.save(FEEDBACK, call.stamp(call.data)));
    }

    /** The business parameters: the saved document, all 0 before the first save. */
    public static JsonObject parameters(Store store) {
        JsonObject parameter = store.get(Store.PARAMETER, Store.PARAMETER);
        if (parameter == null) {
            parameter = new JsonObject();
            parameter.addProperty("currency", "");
        }
        for (String key : PARAMETERS) {
            parameter.addProperty(key, Store.integer(parameter, key, 0));
        }
        return parameter;
    }

    /** The saved fields; a new document sent without a code gets the next free one (prefix + number). */
    private static JsonObject coded(EsbServer.Call call, String kind, String codeKey, String prefix) {
        JsonObject doc = call.stamp(call.data);
        if (call.store.get(kind, call.str("pkId")) == null && call.str(codeKey).trim().isEmpty()) {
            int n = call.store.all(kind).size();
            String code;
            do {
                code = prefix + String.format("%03d", ++n);
            } while (!Store.match(call.store.all(kind), code, codeKey).isEmpty());
            doc.addProperty(codeKey, code);
        }
        return doc;
    }
}
