/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): clients and
 * suppliers. A new client gets a cusCode, its name from the company,
 * today as its date and its addresses with pkIds; every save copies the level's discount and name to
 * the client. 030007/030008 add, change and remove one delivery address of a client. Suppliers the
 * user adds are own suppliers (cusType 2); 040002 also finds a supplier by its corpCode.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PartyModule {

    static void install(EsbServer server) {
        server.crud(Store.CLIENT, "030009", "030010", null, "030012", "cusCode", "cusName", "company", "linkMan");
        server.on("030011", PartyModule::saveClient);
        server.on("030007", call -> {
            JsonObject client = byCode(call.store, Store.CLIENT, "cusCode", call.str("cusCode"));
            JsonArray addresses = client.has("clientAddresses") ? client.getAsJsonArray("clientAddresses") : new JsonArray();
            JsonObject address = call.data.deepCopy();
            JsonObject old = find(addresses, call.str("pkId"));
            if (old != null) {
                addresses.set(indexOf(addresses, old), address);
            } else {
                address.addProperty("pkId", call.store.newId());
                addresses.add(address);
            }
            client.add("clientAddresses", addresses);
            call.store.save(Store.CLIENT, client);
            return address;
        });
        server.on("030008", call -> {
            for (JsonObject client : call.store.all(Store.CLIENT)) {
                JsonArray addresses = client.getAsJsonArray("clientAddresses");
                JsonObject address = addresses == null ? null : find(addresses, call.str("pkId"));
                if (address != null) {
                    addresses.remove(address);
                    call.store.save(Store.CLIENT, client);
                    return null;
                }
            }
            throw new EsbServer.Fail("记录不存在");
        });
        server.crud(Store.SUPPLIER, "040001", null, null, "040004", "corpCode", "corpName", "abbName");
        server.on("040002", call -> {
            JsonObject supplier = call.store.get(Store.SUPPLIER, call.str("pkId"));
            return supplier != null ? supplier : byCode(call.store, Store.SUPPLIER, "corpCode", call.str("pkId"));
        });
        server.on("040003", call -> {
            JsonObject supplier = call.stamp(call.data);
            if (call.str("pkId").isEmpty()) {
                supplier.addProperty("cusType", 2);
                if (call.str("corpCode").isEmpty()) {
                    supplier.addProperty("corpCode", "GYS" + call.store.newId());
                }
            }
            return call.store.save(Store.SUPPLIER, supplier);
        });
    }

    private static JsonElement saveClient(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject client = call.stamp(call.data);
        if (call.str("pkId").isEmpty()) {
            client.addProperty("cusCode", "KH" + call.store.newId());
            client.addProperty("cusDate", Store.now().substring(0, 10));
            client.addProperty("balance", Store.num(client, "beginBalance"));
            client.addProperty("pointer", Store.integer(client, "initialPointer", 0));
            JsonArray addresses = client.has("clientAddresses") ? client.getAsJsonArray("clientAddresses") : new JsonArray();
            for (JsonElement address : addresses) {
                address.getAsJsonObject().addProperty("pkId", call.store.newId());
                address.getAsJsonObject().addProperty("cusCode", Store.str(client, "cusCode"));
            }
        } else {
            EsbServer.found(call.store.get(Store.CLIENT, call.str("pkId")));
        }
        if (call.str("cusName").isEmpty()) {
            client.addProperty("cusName", call.str("company"));
        }
        JsonObject level = byCode(call.store, Store.CLIENT_LEVEL, "levelCode", call.str("levelCode"));
        client.addProperty("discount", Store.num(level, "discount"));
        client.addProperty("levelCodeName", Store.str(level, "levelName"));
        return call.store.save(Store.CLIENT, client);
    }

    /** The document of that kind whose key holds the code, or "not found". */
    static JsonObject byCode(Store store, String kind, String key, String code) throws EsbServer.Fail {
        for (JsonObject doc : store.all(kind)) {
            if (!code.isEmpty() && code.equals(Store.str(doc, key))) {
                return doc;
            }
        }
        throw new EsbServer.Fail("记录不存在");
    }

    private static int indexOf(JsonArray rows, JsonObject row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject find(JsonArray rows, String pkId) {
        for (JsonElement row : rows) {
            if (!pkId.isEmpty() && pkId.equals(Store.str(row.getAsJsonObject(), "pkId"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
