/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): the Analyse
 * reports 080001 and 080003-080007, computed from the stored sale orders
 * and sale returns that are approved (orderStatus 3 and on) and from the stock book.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ReportModule {

    static void install(EsbServer server) {
        server.on("080001", call -> byMonth(call, Store.SALE_ORDER, "saleMoney", "saleNumber"));
        server.on("080007", call -> byMonth(call, Store.SALE_RETURN, "returnMoney", "returnNumber"));
        server.on("080003", ReportModule::clients);
        server.on("080004", ReportModule::staff);
        server.on("080005", call -> Store.page(Store.match(goods(call, false), call.str("keyword"), "code", "name"), call.data));
        server.on("080006", call -> Store.page(Store.match(goods(call, true), call.str("keyword"), "goCode", "goName"), call.data));
    }

    /** The approved documents of a kind (orderStatus 3 and on). */
    static List<JsonObject> approved(Store store, String kind) {
        List<JsonObject> docs = new ArrayList<JsonObject>();
        for (JsonObject doc : store.all(kind)) {
            if (Store.integer(doc, "orderStatus", 1) >= 3) {
                docs.add(doc);
            }
        }
        return docs;
    }

    private static String month(JsonObject doc) {
        String date = Store.str(doc, "orderTime").isEmpty() ? Store.str(doc, "createTime") : Store.str(doc, "orderTime");
        return date.length() >= 7 ? date.substring(0, 7) : date;
    }

    /** The unit price of a sale line: goodsPrice, else marketPrice × discount. */
    private static double price(JsonObject line) {
        double price = Store.num(line, "goodsPrice");
        return price > 0 ? price : Store.num(line, "marketPrice") * (line.has("discount") ? Store.num(line, "discount") : 1);
    }

    /** 080001 / 080007: one row per month, newest first: money, pieces, documents (sales add cost and profit). */
    private static JsonObject byMonth(EsbServer.Call call, String kind, String moneyKey, String numberKey) {
        Map<String, JsonObject> months = new TreeMap<String, JsonObject>(Comparator.reverseOrder());
        for (JsonObject doc : approved(call.store, kind)) {
            JsonObject row = months.computeIfAbsent(month(doc), date -> {
                JsonObject r = new JsonObject();
                r.addProperty("date", date);
                return r;
            });
            add(row, moneyKey, Store.num(doc, "discountTotalMoney"));
            add(row, numberKey, Store.integer(doc, "totalNum", 0));
            add(row, "orderNumber", 1);
            if (Store.SALE_ORDER.equals(kind)) {
                double cost = 0;
                for (JsonObject line : Stock.objects(doc, "sellDetails")) {
                    cost += Store.num(line, "costPrice") * Store.integer(line, "sales", 0) * Math.max(1, Store.integer(line, "handsize", 1));
                }
                add(row, "cost", cost);
                add(row, "profit", Store.num(doc, "discountTotalMoney") - cost);
            }
        }
        return Store.page(new ArrayList<JsonObject>(months.values()), call.data);
    }

    /** 080003: clients by traded amount, largest first. */
    private static JsonObject clients(EsbServer.Call call) {
        Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
        for (JsonObject doc : approved(call.store, Store.SALE_ORDER)) {
            String code = Store.str(doc, "buyerId");
            JsonObject row = rows.get(code);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("cusCode", code);
                row.addProperty("cusName", Store.str(doc, "buyerName"));
                for (JsonObject client : call.store.all(Store.CLIENT)) {
                    if (Store.str(client, "cusCode").equals(code)) {
                        row.addProperty("pkId", Store.str(client, "pkId"));
                        row.addProperty("cusName", Store.str(client, "cusName"));
                        row.addProperty("linkMan", Store.str(client, "linkMan"));
                        row.addProperty("cusPhone1", Store.str(client, "cusPhone1"));
                    }
                }
                rows.put(code, row);
            }
            add(row, "trading", Store.num(doc, "discountTotalMoney"));
        }
        return Store.page(sorted(rows, "trading", false), call.data);
    }

    /** 080004: per staff member (empId): sold amount, pieces and orders, largest amount first. */
    private static JsonObject staff(EsbServer.Call call) {
        Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
        for (JsonObject doc : approved(call.store, Store.SALE_ORDER)) {
            JsonObject row = rows.computeIfAbsent(Store.str(doc, "empId"), id -> {
                JsonObject r = new JsonObject();
                r.addProperty("empId", id);
                r.addProperty("empName", Store.str(doc, "empName"));
                return r;
            });
            add(row, "saleMoney", Store.num(doc, "discountTotalMoney"));
            add(row, "saleNumber", Store.integer(doc, "totalNum", 0));
            add(row, "orderNumber", 1);
        }
        return Store.page(sorted(rows, "saleMoney", false), call.data);
    }

    /**
     * 080005 (slow == false): the sold goods by pieces (number) and amount (trading), most first.
     * 080006 (slow == true): the goods in stock (storage, all warehouses) by pieces sold, fewest first.
     */
    private static List<JsonObject> goods(EsbServer.Call call, boolean slow) {
        Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
        if (slow) {
            for (JsonObject goods : call.store.all(Store.GOODS)) {
                int storage = 0;
                for (JsonObject sku : Stock.skus(goods)) {
                    storage += Stock.level(call.store, "", Store.str(sku, "gsId"));
                }
                if (storage > 0) {
                    JsonObject row = goodsRow(goods, Store.str(goods, "pkId"), Store.str(goods, "code"), Store.str(goods, "name"));
                    row.addProperty("storage", storage);
                    rows.put(Store.str(goods, "pkId"), row);
                }
            }
        }
        for (JsonObject doc : approved(call.store, Store.SALE_ORDER)) {
            for (JsonObject line : Stock.objects(doc, "sellDetails")) {
                String goId = Store.str(line, "goId");
                JsonObject row = rows.get(goId);
                if (row == null && slow) {
                    continue;
                }
                if (row == null) {
                    row = goodsRow(call.store.get(Store.GOODS, goId), goId, Store.str(line, "code"), Store.str(line, "matname"));
                    if (!row.getAsJsonArray("imageIds").iterator().hasNext() && line.has("images")) {
                        row.add("imageIds", line.get("images"));
                    }
                    rows.put(goId, row);
                }
                int pieces = Store.integer(line, "sales", 0) * Math.max(1, Store.integer(line, "handsize", 1));
                add(row, "number", pieces);
                add(row, "trading", pieces * price(line));
            }
        }
        return sorted(rows, "number", slow);
    }

    private static JsonObject goodsRow(JsonObject goods, String goId, String code, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("goId", goId);
        row.addProperty("code", code);
        row.addProperty("goCode", code);
        row.addProperty("name", name);
        row.addProperty("goName", name);
        row.addProperty("brandName", Store.str(goods, "brName"));
        row.add("imageIds", goods != null && goods.has("imageIds") ? goods.get("imageIds") : new JsonArray());
        row.addProperty("number", 0);
        row.addProperty("trading", 0);
        return row;
    }

    /** Adds to a sum: money keeps two decimals, counts stay whole numbers. */
    private static void add(JsonObject row, String key, double value) {
        row.addProperty(key, Math.round((Store.num(row, key) + value) * 100) / 100.0);
    }

    private static void add(JsonObject row, String key, int value) {
        row.addProperty(key, Store.integer(row, key, 0) + value);
    }

    private static List<JsonObject> sorted(Map<String, JsonObject> rows, String key, boolean ascending) {
        List<JsonObject> list = new ArrayList<JsonObject>(rows.values());
        Comparator<JsonObject> order = Comparator.comparingDouble(r -> Store.num(r, key));
        list.sort(ascending ? order : order.reversed());
        return list;
    }
}
