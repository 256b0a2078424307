/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): purchase orders and
 * purchase returns, their goods pickers 050003/050004/050019/050020 and their
 * verification 070004-070006, 070010, 070011. Documents are stored per SKU, one line
 * each; the details answer (100002/100007) groups the SKU lines as the screens read them.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseModule {

    /** Names of the purchase ways (R.array.purchase_way_key / purchase_way_value). */
    private static final String[] PURCHASE_WAYS = {"现款", "赊账", "预付款"};

    static void install(EsbServer server) {
        server.on("100001", call -> list(call, Store.PURCHASE_ORDER));
        server.on("100002", call -> view(EsbServer.found(call.store.get(Store.PURCHASE_ORDER, call.str("pkId")))));
        server.on("100003", call -> save(call, Store.PURCHASE_ORDER, false));
        server.on("100004", call -> save(call, Store.PURCHASE_ORDER, true));
        server.on("100005", call -> delete(call, Store.PURCHASE_ORDER));
        server.on("100006", call -> list(call, Store.PURCHASE_RETURN));
        server.on("100007", call -> view(EsbServer.found(call.store.get(Store.PURCHASE_RETURN, call.str("pkId")))));
        server.on("100008", call -> save(call, Store.PURCHASE_RETURN, false));
        server.on("100009", call -> save(call, Store.PURCHASE_RETURN, true));
        server.on("100010", call -> delete(call, Store.PURCHASE_RETURN));
        server.on("100011", call -> {
            JsonObject order = EsbServer.found(call.store.get(Store.PURCHASE_ORDER, call.str("pkId")));
            if (Store.integer(order, "orderStatus", 0) != 7 || Store.integer(order, "sellStatus", 0) != 5) {
                throw new EsbServer.Fail("订单尚未全部入库");
            }
            order.addProperty("orderStatus", 8);
            return call.store.save(Store.PURCHASE_ORDER, order);
        });
        server.on("050003", call -> goods(call, false));
        server.on("050004", call -> goods(call, true));
        server.on("050019", call -> goods(call, false));
        server.on("050020", call -> goods(call, true));
        server.on("070004", call -> verifyList(call, Store.PURCHASE_ORDER));
        server.on("070005", call -> verify(call, Store.PURCHASE_ORDER));
        server.on("070006", call -> {
            JsonObject order = EsbServer.found(call.store.get(Store.PURCHASE_ORDER, call.str("pkId")));
            int status = Store.integer(order, "orderStatus", 0);
            if (status != 2 && status != 3) {
                throw new EsbServer.Fail("该单据不能驳回");
            }
            order.addProperty("orderStatus", 15);
            order.addProperty("checkstate", -1);
            return call.store.save(Store.PURCHASE_ORDER, order);
        });
        server.on("070010", call -> verifyList(call, Store.PURCHASE_RETURN));
        server.on("070011", call -> verify(call, Store.PURCHASE_RETURN));
    }

    private static JsonObject list(EsbServer.Call call, String kind) {
        return Store.page(Store.match(call.store.all(kind), call.str("keyword"), "billId", "supplierName"), call.data);
    }

    private static JsonObject delete(EsbServer.Call call, String kind) throws EsbServer.Fail {
        JsonObject doc = EsbServer.found(call.store.get(kind, call.str("pkId")));
        if (Store.integer(doc, "orderStatus", 0) != 1) {
            throw new EsbServer.Fail("只能删除草稿单据");
        }
        call.store.delete(kind, call.str("pkId"));
        return null;
    }

    /**
     * 100003/100004, 100008/100009: stores the document with one line per SKU. A line names its SKU
     * by goId, colour svId and size name; a whole-set line (whole) counts hands, one piece of each
     * size of the goods per hand. On submit the Parameter auto flows apply.
     */
    private static JsonObject save(EsbServer.Call call, String kind, boolean whole) throws EsbServer.Fail {
        boolean order = Store.PURCHASE_ORDER.equals(kind);
        JsonObject doc = call.data.deepCopy();
        doc.remove("serviceDay");
        JsonObject old = call.store.get(kind, call.str("pkId"));
        if (old != null && Store.integer(old, "orderStatus", 0) != 1) {
            throw new EsbServer.Fail("只能修改草稿单据");
        }
        if (old == null) {
            doc.addProperty("pkId", call.store.newId());
        }
        doc.addProperty("billId", old != null ? Store.str(old, "billId")
                : new SimpleDateFormat("yyyyMMdd").format(new Date()) + Store.str(doc, "pkId"));
        String time = call.str("serviceDay").isEmpty() ? Store.now() : call.str("serviceDay");
        doc.addProperty("orderTime", time);
        doc.addProperty("orderType", whole ? "00" : "01");
        doc.addProperty("orderStatus", Store.integer(doc, "orderStatus", 1) == 2 ? 2 : 1);
        doc.addProperty("checkstate", 0);
        doc.addProperty("sellStatus", 0);
        int way = Store.integer(doc, "paType", 0);
        doc.addProperty("paTypeName", way >= 1 && way <= PURCHASE_WAYS.length ? PURCHASE_WAYS[way - 1] : "");

        Map<String, JsonObject> lines = new LinkedHashMap<String, JsonObject>();
        for (JsonObject sent : Stock.objects(call.data, "details")) {
            int number = Store.integer(sent, "svNumber", 0);
            JsonObject goods = call.store.get(Store.GOODS, Store.str(sent, "goId"));
            if (number <= 0 || goods == null) {
                continue;
            }
            doc.addProperty("unit", Store.str(goods, "unit")); // the total's unit: the last goods' (as the sale screens show it)
            boolean found = false;
            for (JsonObject sku : Stock.skus(goods)) {
                if (Store.str(sku, "svId").equals(Store.str(sent, "svId"))
                        && (whole || Store.str(sku, "sizeSvName").equals(Store.str(sent, "sizeSvName")))) {
                    found = true;
                    JsonObject line = lines.get(Store.str(sku, "gsId"));
                    if (line == null) {
                        line = line(sku, goods, Store.num(sent, "discountPrice"));
                        line.addProperty(order ? "inNumber" : "outNumber", 0);
                        lines.put(Store.str(sku, "gsId"), line);
                    }
                    line.addProperty("svNumber", Store.integer(line, "svNumber", 0) + number);
                }
            }
            if (!found) {
                throw new EsbServer.Fail("商品规格不存在");
            }
        }
        JsonArray details = new JsonArray();
        int total = 0;
        double money = 0;
        for (JsonObject line : lines.values()) {
            details.add(line);
            total += Store.integer(line, "svNumber", 0);
            money += Store.integer(line, "svNumber", 0) * Store.num(line, "discountPrice");
        }
        double discount = Store.num(doc, "discount") > 0 ? Store.num(doc, "discount") : 1;
        doc.add("details", details);
        doc.addProperty("totalNum", total);
        doc.addProperty("discountTotalMoney", Math.round(money * discount * 100) / 100.0);
        call.stamp(doc);

        JsonObject parameter = call.store.get(Store.PARAMETER, "parameter");
        if (Store.integer(doc, "orderStatus", 1) == 2
                && Store.integer(parameter, order ? "reviewPurchaseOrder" : "reviewPurchaseReturnOrder", 0) == 1) {
            approve(call, doc, order ? "1" : null);
            if (Store.integer(parameter, order ? "purchaseOrderDirectlyInbound" : "purchasePurchaseReturnDirectlyOutbound", 0) == 1) {
                List<JsonObject> storages = call.store.all(Store.STORAGE);
                if (storages.isEmpty()) {
                    throw new EsbServer.Fail("请先添加仓库");
                }
                Map<String, Integer> changes = new LinkedHashMap<String, Integer>();
                for (JsonObject line : lines.values()) {
                    int number = Store.integer(line, "svNumber", 0);
                    changes.put(Store.str(line, "gsId"), order ? number : -number);
                    line.addProperty(order ? "inNumber" : "outNumber", number);
                }
                Stock.move(call, order ? 1 : 5, Store.str(doc, "billId"), Store.str(storages.get(0), "pkId"), null, changes);
                doc.add("details", details);
                doc.addProperty("orderStatus", order ? 7 : 5);
            }
        }
        return call.store.save(kind, doc);
    }

    /** A stored SKU line: pieces in svNumber, handsize "1". */
    private static JsonObject line(JsonObject sku, JsonObject goods, double price) {
        JsonObject line = new JsonObject();
        for (String key : new String[] {"gsId", "goId", "svId", "goCode", "goName", "colorSvName", "sizeSvId", "sizeSvName"}) {
            line.addProperty(key, Store.str(sku, key));
        }
        line.addProperty("speCode", Store.str(sku, "barCode"));
        line.addProperty("svImage", Store.str(sku, "svImage"));
        line.addProperty("handsize", "1");
        line.addProperty("discountPrice", price);
        line.addProperty("marketPrice", Store.num(goods, "marketPrice"));
        line.addProperty("brandId", Store.str(goods, "brId"));
        line.addProperty("brandName", Store.str(goods, "brName"));
        if (goods.has("imageIds")) {
            line.add("imageIds", goods.get("imageIds"));
        }
        return line;
    }

    /**
     * 100002/100007: the stored document with its SKU lines grouped as the screens read them: a
     * loose-size document one line per goods and size (handsize 1), a whole-set document ("00") one
     * line per goods with handsize = its sizes; each line lists its colours with their quantity.
     */
    private static JsonObject view(JsonObject doc) {
        boolean whole = "00".equals(Store.str(doc, "orderType"));
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject line : Stock.objects(doc, "details")) {
            String key = Store.str(line, "goId") + (whole ? "" : "|" + Store.str(line, "sizeSvName"));
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<JsonObject>());
            }
            groups.get(key).add(line);
        }
        JsonArray details = new JsonArray();
        for (List<JsonObject> group : groups.values()) {
            List<String> sizes = new ArrayList<String>();
            Map<String, JsonObject> colors = new LinkedHashMap<String, JsonObject>();
            for (JsonObject line : group) {
                if (!sizes.contains(Store.str(line, "sizeSvName"))) {
                    sizes.add(Store.str(line, "sizeSvName"));
                }
                JsonObject color = colors.get(Store.str(line, "svId"));
                if (color == null) {
                    color = new JsonObject();
                    color.addProperty("svId", Store.str(line, "svId"));
                    color.addProperty("svName", Store.str(line, "colorSvName"));
                    color.addProperty("svImage", Store.str(line, "svImage"));
                    color.addProperty("svNumber", 0);
                    colors.put(Store.str(line, "svId"), color);
                }
                color.addProperty("svNumber", Store.integer(color, "svNumber", 0) + Store.integer(line, "svNumber", 0));
            }
            int handsize = whole ? sizes.size() : 1;
            int hands = 0;
            JsonArray colorArray = new JsonArray();
            for (JsonObject color : colors.values()) {
                color.addProperty("svNumber", String.valueOf(Store.integer(color, "svNumber", 0) / handsize));
                hands += Store.integer(color, "svNumber", 0);
                colorArray.add(color);
            }
            JsonObject shown = group.get(0).deepCopy();
            shown.addProperty("sizeSvName", String.join(",", sizes));
            shown.addProperty("goodsSvName", String.join(",", sizes));
            shown.addProperty("handsize", String.valueOf(handsize));
            shown.addProperty("svNumber", String.valueOf(hands));
            shown.add("colors", colorArray);
            details.add(shown);
        }
        doc.add("details", details);
        doc.addProperty("orderStatusName", statusName(Store.integer(doc, "orderStatus", 1)));
        return doc;
    }

    private static String statusName(int status) {
        switch (status) {
        case 1: return "草稿";
        case 2: return "已提交";
        case 3: return "已审核";
        case 4: return "部分完成";
        case 5: return "已出库";
        case 7: return "已入库";
        case 8: return "已完成";
        case 15: return "已驳回";
        default: return "";
        }
    }

    /**
     * 050003/050004 (purchase) and 050019/050020 (purchase return): the goods of the supplier
     * (supplierCode = corpCode) whose name, code or a barcode holds the keyword; loose size one row
     * per goods and size, whole set one row per goods with handsize = its number of sizes.
     */
    private static JsonObject goods(EsbServer.Call call, boolean whole) {
        String keyword = call.str("keyword").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject goods : call.store.all(Store.GOODS)) {
            if (!Store.str(goods, "supplierCode").equals(call.str("corpCode"))) {
                continue;
            }
            List<JsonObject> sizes = Stock.objects(goods, "sizes");
            List<List<JsonObject>> groups = new ArrayList<List<JsonObject>>();
            for (JsonObject size : whole ? sizes.subList(0, Math.min(1, sizes.size())) : sizes) {
                List<JsonObject> skus = new ArrayList<JsonObject>();
                for (JsonObject sku : Stock.skus(goods)) {
                    if (whole || Store.str(sku, "sizeSvId").equals(Store.str(size, "pkId"))) {
                        skus.add(sku);
                    }
                }
                groups.add(skus);
            }
            for (List<JsonObject> skus : groups) {
                boolean hit = keyword.isEmpty() || Store.str(goods, "name").toLowerCase().contains(keyword)
                        || Store.str(goods, "code").toLowerCase().contains(keyword);
                for (JsonObject sku : skus) {
                    hit |= Store.str(sku, "barCode").equalsIgnoreCase(keyword);
                }
                if (!hit || skus.isEmpty()) {
                    continue;
                }
                JsonObject row = line(skus.get(0), goods, Store.num(goods, "costPrice"));
                List<String> sizeNames = new ArrayList<String>();
                JsonArray colors = new JsonArray();
                for (JsonObject sku : skus) {
                    if (!sizeNames.contains(Store.str(sku, "sizeSvName"))) {
                        sizeNames.add(Store.str(sku, "sizeSvName"));
                    }
                }
                for (JsonObject color : Stock.objects(goods, "colors")) {
                    JsonObject shown = new JsonObject();
                    shown.addProperty("svId", Store.str(color, "pkId"));
                    shown.addProperty("svName", Store.str(color, "name"));
                    shown.addProperty("svImage", Store.str(color, "svImage"));
                    shown.addProperty("svNumber", "0");
                    colors.add(shown);
                }
                row.addProperty("sizeSvName", String.join(",", sizeNames));
                row.addProperty("goodsSvName", String.join(",", sizeNames));
                row.addProperty("handsize", String.valueOf(sizeNames.size() > 0 && whole ? sizeNames.size() : 1));
                row.addProperty("svNumber", "0");
                row.add("colors", colors);
                rows.add(row);
            }
        }
        return Store.page(rows, call.data);
    }

    /** 070004/070010: the submitted documents (status 2 and on), the pending ones first. */
    private static JsonObject verifyList(EsbServer.Call call, String kind) {
        List<JsonObject> pending = new ArrayList<JsonObject>();
        List<JsonObject> done = new ArrayList<JsonObject>();
        for (JsonObject doc : call.store.all(kind)) {
            if (Store.integer(doc, "orderStatus", 1) >= 2) {
                doc.addProperty("checkState", Store.integer(doc, "checkstate", 0));
                (Store.integer(doc, "checkstate", 0) == 0 ? pending : done).add(doc);
            }
        }
        pending.addAll(done);
        return Store.page(Store.match(pending, call.str("keyword"), "billId", "supplierName"), call.data);
    }

    /**
     * 070005/070011 on a submitted document: checkstate 1 approves it (status 3; an order also gets
     * sellStatus 5 and the chosen pay way), anything else sends it back to its maker as a draft
     * (status 1, checkstate -1).
     */
    private static JsonObject verify(EsbServer.Call call, String kind) throws EsbServer.Fail {
        JsonObject doc = EsbServer.found(call.store.get(kind, call.str("pkId")));
        if (Store.integer(doc, "orderStatus", 0) != 2) {
            throw new EsbServer.Fail("该单据不在待审核状态");
        }
        doc.addProperty("opinion", call.str("opinion"));
        doc.addProperty("auditName", Store.str(call.user, "name"));
        doc.addProperty("auditTime", Store.now());
        if (Store.integer(call.data, "checkstate", 0) == 1) {
            approve(call, doc, Store.PURCHASE_ORDER.equals(kind) ? call.str("payType") : null);
        } else {
            doc.addProperty("orderStatus", 1);
            doc.addProperty("checkstate", -1);
        }
        return call.store.save(kind, doc);
    }

    /** Approval: status 3, checkstate 1; an order (payType given) becomes receivable: sellStatus 5. */
    private static void approve(EsbServer.Call call, JsonObject doc, String payType) {
        doc.addProperty("orderStatus", 3);
        doc.addProperty("checkstate", 1);
        if (payType != null) {
            String way = payType.isEmpty() ? "1" : payType;
            doc.addProperty("sellStatus", 5);
            doc.addProperty("payType", way);
            doc.addProperty("payTypeName", Store.str(call.store.get(AccountModule.PAY_WAY, way), "typeName"));
        }
    }
}
