/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): sales.
 * Sale orders, sale returns and terminal orders with their lists,
 * details, saves and deletes; the sale goods pickers (050001, 050002, 050017, 050018, 050021); the
 * verification of sale orders and returns (070001-070003, 070007-070009); the Parameter auto flows
 * on submit (auto-approve, then ship out of / receive into the default warehouse through Stock.move).
 * Lines are stored per SKU (gsId) with handsize 1.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SaleModule {

    static void install(EsbServer server) {
        server.on("050001", call -> Store.page(skuRows(call, false), call.data));
        server.on("050021", call -> Store.page(skuRows(call, true), call.data));
        server.on("050002", SaleModule::wholeGoods);
        server.on("050017", SaleModule::returnGoods);
        server.on("050018", SaleModule::returnGoods);
        server.on("090001", call -> list(call, Store.SALE_ORDER, 1));
        server.on("080002", call -> list(call, Store.SALE_ORDER, 3));
        server.on("090008", call -> list(call, Store.SALE_ORDER, 2));
        server.on("090009", call -> list(call, Store.SALE_RETURN, 1));
        server.on("080008", call -> list(call, Store.SALE_RETURN, 3));
        server.on("090014", call -> list(call, Store.TERMINAL_ORDER, 1));
        server.on("090002", SaleModule::orderDetail);
        server.on("090010", call -> { // the status name as it stands now: the warehouse moves the status too
            JsonObject doc = EsbServer.found(call.store.get(Store.SALE_RETURN, call.str("pkId")));
            doc.addProperty("orderStatusName", statusName(Store.integer(doc, "orderStatus", 1)));
            return doc;
        });
        server.on("090015", call -> EsbServer.found(call.store.get(Store.TERMINAL_ORDER, call.str("pkId"))));
        server.on("090003", call -> saveOrder(call, 2));
        server.on("090004", call -> saveOrder(call, 1));
        server.on("090011", call -> saveReturn(call, "2"));
        server.on("090012", call -> saveReturn(call, "1"));
        server.on("090016", SaleModule::saveTerminal);
        server.on("090017", SaleModule::terminalReturn);
        server.on("090005", call -> deleteDraft(call, Store.SALE_ORDER, Store.TERMINAL_ORDER));
        server.on("090013", call -> deleteDraft(call, Store.SALE_RETURN));
        server.on("070001", call -> verifyList(call, Store.SALE_ORDER));
        server.on("070007", call -> verifyList(call, Store.SALE_RETURN));
        server.on("070002", call -> verify(call, Store.SALE_ORDER, Store.integer(call.data, "checkstate", 0) == 1));
        server.on("070008", call -> verify(call, Store.SALE_RETURN, Store.integer(call.data, "checkstate", 0) == 1));
        server.on("070003", call -> verify(call, Store.SALE_ORDER, false));
        server.on("070009", call -> verify(call, Store.SALE_RETURN, false));
    }

    // ---- pickers ----

    /** Goods on sale (status "8") matching the keyword by name, code or a SKU barcode. */
    private static List<JsonObject> onSale(EsbServer.Call call) {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        String key = call.str("keyword").trim().toLowerCase();
        for (JsonObject g : call.store.all(Store.GOODS)) {
            boolean hit = key.isEmpty() || Store.str(g, "name").toLowerCase().contains(key)
                    || Store.str(g, "code").toLowerCase().contains(key);
            for (JsonObject sku : Stock.skus(g)) {
                hit |= !key.isEmpty() && Store.str(sku, "barCode").equalsIgnoreCase(key);
            }
            if (hit && "8".equals(Store.str(g, "status"))) {
                goods.add(g);
            }
        }
        return goods;
    }

    /** 050001 retail (SelectRetailGoods, stock as inNumber) and 050021 terminal (SelectTerGoods): a row per SKU. */
    private static List<JsonObject> skuRows(EsbServer.Call call, boolean terminal) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : onSale(call)) {
            double discount = Store.num(g, "discount") > 0 ? Store.num(g, "discount") : 1;
            for (JsonObject sku : Stock.skus(g)) {
                JsonObject row = goodsRow(g, sku);
                row.addProperty("color", Store.str(sku, "colorSvName"));
                row.addProperty("size", Store.str(sku, "sizeSvName"));
                row.addProperty(terminal ? "discount" : "goodsDiscount", discount);
                row.addProperty("discountPrice", round(Store.num(g, "marketPrice") * discount));
                row.addProperty("inNumber", Stock.level(call.store, "", Store.str(sku, "gsId")));
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject goodsRow(JsonObject g, JsonObject sku) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"gsId", "goId", "goCode", "goName", "svId", "colorSvName", "sizeSvName"}) {
            row.addProperty(key, Store.str(sku, key));
        }
        row.addProperty("goodsSvName", Store.str(sku, "colorSvName") + " " + Store.str(sku, "sizeSvName"));
        row.addProperty("unit", Store.str(g, "unit"));
        row.addProperty("costPrice", Store.num(g, "costPrice"));
        row.addProperty("marketPrice", Store.num(g, "marketPrice"));
        row.add("imageIds", images(g, sku));
        return row;
    }

    private static JsonArray images(JsonObject g, JsonObject sku) {
        JsonArray images = new JsonArray();
        if (!Store.str(sku, "svImage").isEmpty()) {
            images.add(Store.str(sku, "svImage"));
        } else if (g.has("imageIds") && g.get("imageIds").isJsonArray()) {
            images.addAll(g.getAsJsonArray("imageIds"));
        }
        return images;
    }

    /** 050002: a row per goods, colours with their stock (summed over sizes), sizes. */
    private static JsonObject wholeGoods(EsbServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : onSale(call)) {
            List<JsonObject> skus = Stock.skus(g);
            JsonObject row = goodsRow(g, skus.isEmpty() ? new JsonObject() : skus.get(0));
            List<JsonObject> sizes = Stock.objects(g, "sizes");
            row.addProperty("goodsDiscount", Store.num(g, "discount") > 0 ? Store.num(g, "discount") : 1);
            row.addProperty("present", 0);
            row.addProperty("handsize", Math.max(1, sizes.size()));
            row.addProperty("sizeSvName", sizes.size() == 1 ? Store.str(sizes.get(0), "name") : "");
            JsonArray colors = new JsonArray();
            int total = 0;
            for (JsonObject c : Stock.objects(g, "colors")) {
                int stock = 0;
                for (JsonObject sku : skus) {
                    if (Store.str(sku, "svId").equals(Store.str(c, "pkId"))) {
                        stock += Stock.level(call.store, "", Store.str(sku, "gsId"));
                    }
                }
                total += stock;
                colors.add(option(c, stock));
            }
            JsonArray sizeRows = new JsonArray();
            for (JsonObject s : sizes) {
                sizeRows.add(option(s, 0));
            }
            row.addProperty("inNumber", total);
            row.add("colors", colors);
            row.add("sizes", sizeRows);
            rows.add(row);
        }
        return Store.page(rows, call.data);
    }

    private static JsonObject option(JsonObject o, int stock) {
        JsonObject row = new JsonObject();
        row.addProperty("svId", Store.str(o, "pkId"));
        row.addProperty("svName", Store.str(o, "name"));
        row.addProperty("svImage", Store.str(o, "svImage"));
        row.addProperty("colorSvName", Store.str(o, "name"));
        row.addProperty("inNumber", stock);
        row.addProperty("handsize", 1);
        return row;
    }

    /**
     * 050017/050018: the SKUs sold in submitted sale orders (status 2 and on), a row each with its
     * colour, svNumber = pieces sold less pieces already returned, prices of the last sale.
     */
    private static JsonObject returnGoods(EsbServer.Call call) {
        Map<String, JsonObject> sold = new LinkedHashMap<String, JsonObject>();
        for (JsonObject order : call.store.all(Store.SALE_ORDER)) {
            for (JsonObject line : Store.integer(order, "orderStatus", 1) >= 2 ? Stock.objects(order, "sellDetails")
                    : new ArrayList<JsonObject>()) {
                JsonObject row = sold.get(Store.str(line, "gsId"));
                int before = row == null ? 0 : Store.integer(row, "svNumber", 0);
                if (row == null) { // orders come newest first: the first line seen has the last sale's prices
                    row = new JsonObject();
                    sold.put(Store.str(line, "gsId"), row);
                    row.addProperty("goodsPrice", Store.num(line, "goodsPrice"));
                    row.addProperty("marketPrice", Store.num(line, "marketPrice"));
                }
                row.addProperty("svNumber", before + Store.integer(line, "sales", 0));
            }
        }
        for (JsonObject ret : call.store.all(Store.SALE_RETURN)) {
            for (JsonObject line : Stock.objects(ret, "details")) {
                JsonObject row = sold.get(Store.str(line, "gsId"));
                if (row != null) {
                    row.addProperty("svNumber", Store.integer(row, "svNumber", 0) - Store.integer(line, "svNumber", 0));
                }
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : onSale(call)) {
            for (JsonObject sku : Stock.skus(g)) {
                JsonObject sale = sold.get(Store.str(sku, "gsId"));
                if (sale == null || Store.integer(sale, "svNumber", 0) <= 0) {
                    continue;
                }
                JsonObject row = goodsRow(g, sku);
                row.addProperty("speCode", Store.str(sku, "barCode"));
                row.addProperty("brandId", Store.str(g, "brId"));
                row.addProperty("brandName", Store.str(g, "brName"));
                row.addProperty("goodsPrice", Store.num(sale, "goodsPrice"));
                row.addProperty("marketPrice", Store.num(sale, "marketPrice"));
                row.addProperty("discount", Store.num(sale, "goodsPrice") / Math.max(0.01, Store.num(sale, "marketPrice")));
                row.addProperty("handsize", "1");
                row.addProperty("svNumber", Store.integer(sale, "svNumber", 0));
                JsonObject color = option(new JsonObject(), Store.integer(sale, "svNumber", 0));
                color.addProperty("svId", Store.str(sku, "svId"));
                color.addProperty("svName", Store.str(sku, "colorSvName"));
                color.addProperty("colorSvName", Store.str(sku, "colorSvName"));
                color.addProperty("sizeSvName", Store.str(sku, "sizeSvName"));
                color.addProperty("svImage", Store.str(sku, "svImage"));
                JsonArray colors = new JsonArray();
                colors.add(color);
                row.add("colors", colors);
                rows.add(row);
            }
        }
        return Store.page(rows, call.data);
    }

    // ---- lists ----

    /** 090002: the sale order, each line with inNumber, the stock of its SKU now (as 050001 sends it). */
    private static JsonObject orderDetail(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject doc = EsbServer.found(call.store.get(Store.SALE_ORDER, call.str("pkId")));
        for (JsonObject line : Stock.objects(doc, "sellDetails")) {
            line.addProperty("inNumber", Stock.level(call.store, "", Store.str(line, "gsId")));
        }
        return doc;
    }

    /** Newest first, by keyword in bill number or client; mode 2 = submitted on, 3 = of the month "date". */
    private static JsonObject list(EsbServer.Call call, String kind, int mode) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        String month = call.str("date").length() >= 7 ? call.str("date").substring(0, 7) : "";
        for (JsonObject doc : Store.match(call.store.all(kind), call.str("keyword"), "billId", "buyerName")) {
            int status = Store.integer(doc, "orderStatus", 1);
            if ((mode != 2 || status >= 2) && (mode != 3 || status >= 3) && Store.str(doc, "orderTime").startsWith(month)) {
                rows.add(doc);
            }
        }
        return Store.page(rows, call.data);
    }

    /** 070001/070007: documents submitted and on, those awaiting verification (status 2) first. */
    private static JsonObject verifyList(EsbServer.Call call, String kind) {
        List<JsonObject> pending = new ArrayList<JsonObject>();
        List<JsonObject> done = new ArrayList<JsonObject>();
        for (JsonObject doc : Store.match(call.store.all(kind), call.str("keyword"), "billId", "buyerName")) {
            int status = Store.integer(doc, "orderStatus", 1);
            doc.addProperty("checkState", Store.integer(doc, "checkstate", 0));
            if (status == 2) {
                pending.add(doc);
            } else if (status > 2 || Store.integer(doc, "checkstate", 0) == -1) {
                done.add(doc);
            }
        }
        pending.addAll(done);
        return Store.page(pending, call.data);
    }

    // ---- saves ----

    /**
     * 090003 retail / 090004 wholesale: colour rows of hands, expanded to SKUs (every size of a goods
     * with several sizes); a row of the edited draft naming one of its stored lines (colour and size,
     * as the wholesale editor sends them back) is that one size.
     */
    private static JsonObject saveOrder(EsbServer.Call call, int orderType) throws EsbServer.Fail {
        JsonObject doc = draft(call, Store.SALE_ORDER);
        List<JsonObject> stored = Stock.objects(doc, "sellDetails");
        int total = 0;
        double money = 0;
        JsonArray lines = new JsonArray();
        for (JsonObject in : Stock.objects(call.data, "sellDetails")) {
            JsonObject goods = call.store.get(Store.GOODS, Store.str(in, "goId"));
            if (goods == null) {
                throw new EsbServer.Fail("商品不存在");
            }
            boolean set = Stock.objects(goods, "sizes").size() > 1;
            for (JsonObject line : stored) {
                boolean same = true;
                for (String key : new String[] {"goId", "svId", "size"}) {
                    same &= Store.str(line, key).equals(Store.str(in, key));
                }
                set &= !same;
            }
            for (JsonObject sku : Stock.skus(goods)) {
                boolean retail = Store.str(sku, "gsId").equals(Store.str(in, "gsId"));
                boolean whole = orderType == 1 && Store.str(sku, "svId").equals(Store.str(in, "svId"))
                        && (set || Store.str(sku, "sizeSvName").equals(Store.str(in, "size")));
                int pieces = Store.integer(in, "sales", 0);
                if (!(retail || whole) || pieces <= 0) {
                    continue;
                }
                double price = Store.num(in, "goodsPrice") > 0 ? Store.num(in, "goodsPrice") : Store.num(in, "marketPrice");
                JsonObject line = new JsonObject();
                for (String key : new String[] {"gsId", "goId", "svId", "sizeSvId"}) {
                    line.addProperty(key, Store.str(sku, key));
                }
                line.addProperty("color", Store.str(sku, "colorSvName"));
                line.addProperty("size", Store.str(sku, "sizeSvName"));
                line.addProperty("code", Store.str(goods, "code"));
                line.addProperty("matname", Store.str(goods, "name"));
                line.addProperty("matunit", Store.str(goods, "unit"));
                line.addProperty("sales", pieces);
                line.addProperty("handsize", 1);
                line.addProperty("outNumber", 0);
                line.addProperty("marketPrice", Store.num(in, "marketPrice"));
                line.addProperty("goodsPrice", price);
                line.addProperty("costPrice", Store.num(in, "costPrice"));
                line.addProperty("discount", Store.num(in, "marketPrice") > 0 ? round(price / Store.num(in, "marketPrice")) : 1);
                line.add("images", images(goods, sku));
                lines.add(line);
                total += pieces;
                money += price * pieces;
            }
        }
        if (lines.size() == 0) {
            throw new EsbServer.Fail("请选择商品");
        }
        for (String key : new String[] {"buyerId", "buyerName", "payType", "payTypeName", "remark", "actualMoney"}) {
            doc.addProperty(key, call.str(key));
        }
        doc.addProperty("percent", Store.num(call.data, "percent"));
        doc.addProperty("discount", Store.num(call.data, "percent"));
        doc.addProperty("orderType", orderType);
        doc.add("sellDetails", lines);
        return submit(call, Store.SALE_ORDER, doc, total, money, "reviewSalesOrder", "salesDirectlyOutbound");
    }

    /** 090011 retail / 090012 wholesale sale return; lines per SKU, svNumber in pieces. */
    private static JsonObject saveReturn(EsbServer.Call call, String orderType) throws EsbServer.Fail {
        JsonObject doc = draft(call, Store.SALE_RETURN);
        int total = 0;
        double money = 0;
        JsonArray details = new JsonArray();
        JsonArray shown = new JsonArray();
        for (JsonObject in : Stock.objects(call.data, "details")) {
            JsonObject sku = Stock.sku(call.store, Store.str(in, "gsId"));
            int pieces = Store.integer(in, "svNumber", 0);
            if (sku == null || pieces <= 0) {
                continue;
            }
            JsonObject goods = call.store.get(Store.GOODS, Store.str(sku, "goId"));
            JsonObject line = new JsonObject();
            for (String key : new String[] {"gsId", "goId", "svId", "goCode", "goName", "colorSvName", "sizeSvName"}) {
                line.addProperty(key, Store.str(sku, key));
            }
            for (String key : new String[] {"marketPrice", "costPrice", "discountPrice"}) {
                line.addProperty(key, Store.num(in, key));
            }
            line.addProperty("svNumber", pieces);
            line.addProperty("inNumber", 0);
            line.addProperty("handsize", 1);
            line.add("images", images(goods, sku));
            details.add(line);
            JsonObject show = new JsonObject();
            show.addProperty("goId", Store.str(sku, "goId"));
            show.addProperty("gsId", Store.str(sku, "gsId"));
            show.addProperty("code", Store.str(sku, "goCode"));
            show.addProperty("matname", Store.str(sku, "goName"));
            show.addProperty("color", Store.str(sku, "colorSvName"));
            show.addProperty("size", Store.str(sku, "sizeSvName"));
            show.addProperty("sales", pieces);
            show.addProperty("handsize", 1);
            show.addProperty("marketPrice", Store.num(in, "marketPrice"));
            show.addProperty("goodsPrice", Store.num(in, "discountPrice"));
            show.add("images", images(goods, sku));
            shown.add(show);
            total += pieces;
            money += Store.num(in, "discountPrice") * pieces;
        }
        if (details.size() == 0) {
            throw new EsbServer.Fail("请选择商品");
        }
        doc.addProperty("buyerId", call.str("buyerId"));
        doc.addProperty("buyerName", call.str("buyerName"));
        doc.addProperty("discount", call.str("discount"));
        doc.addProperty("orderType", orderType);
        doc.addProperty("orderTypeName", "1".equals(orderType) ? "批发" : "零售");
        doc.add("details", details);
        doc.add("sellDetails", shown);
        return submit(call, Store.SALE_RETURN, doc, total, money, "reviewSalesReturn", "salesReturnDirectlyInbound");
    }

    /** The stored draft a save edits (refusing a submitted one), or a new document. */
    private static JsonObject draft(EsbServer.Call call, String kind) throws EsbServer.Fail {
        JsonObject doc = call.store.get(kind, call.str("pkId"));
        if (doc != null && Store.integer(doc, "orderStatus", 1) != 1) {
            throw new EsbServer.Fail("已提交的单据不能修改");
        }
        if (doc == null) {
            doc = new JsonObject();
            doc.addProperty("billId", (Store.SALE_ORDER.equals(kind) ? "XS" : Store.SALE_RETURN.equals(kind) ? "XT" : "ZD")
                    + Store.now().replaceAll("\\D", "").substring(0, 8) + call.store.newId());
        }
        String day = call.str("serviceDay");
        doc.addProperty("orderTime", day.isEmpty() ? Store.now() : day.length() == 10 ? day + Store.now().substring(10) : day);
        doc.addProperty("checkstate", 0);
        return doc;
    }

    /**
     * Stores the totals and status (1 draft, else 2), then the Parameter auto flows: approve (3),
     * and with the direct switch also move the stock (out for orders, in for returns) in the
     * default warehouse and mark the lines shipped / received (5).
     */
    private static JsonObject submit(EsbServer.Call call, String kind, JsonObject doc, int total, double money,
            String review, String direct) throws EsbServer.Fail {
        boolean order = Store.SALE_ORDER.equals(kind);
        int status = Store.integer(call.data, "orderStatus", 2) == 1 ? 1 : 2;
        JsonObject parameter = call.store.get(Store.PARAMETER, "parameter");
        doc.addProperty("totalNum", total);
        doc.addProperty("discountTotalMoney", round(money));
        if (status == 2 && Store.integer(parameter, review, 0) == 1) {
            approve(call, doc, true, "");
            status = 3;
            List<JsonObject> storages = call.store.all(Store.STORAGE);
            if (Store.integer(parameter, direct, 0) == 1 && !storages.isEmpty()) {
                Map<String, Integer> changes = new LinkedHashMap<String, Integer>();
                for (JsonObject line : Stock.objects(doc, order ? "sellDetails" : "details")) {
                    int pieces = Store.integer(line, order ? "sales" : "svNumber", 0);
                    changes.merge(Store.str(line, "gsId"), order ? -pieces : pieces, Integer::sum);
                    line.addProperty(order ? "outNumber" : "inNumber", pieces);
                }
                Stock.move(call, order ? 3 : 2, Store.str(doc, "billId"), Store.str(storages.get(0), "pkId"), null, changes);
                status = 5;
            }
        }
        doc.addProperty("orderStatus", status);
        doc.addProperty("orderStatusName", statusName(status));
        return call.store.save(kind, call.stamp(doc));
    }

    /** 090016: a terminal order, stored submitted (the app sends no status), lines per SKU. */
    private static JsonObject saveTerminal(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject doc = draft(call, Store.TERMINAL_ORDER);
        int total = 0;
        double money = 0;
        JsonArray details = new JsonArray();
        for (JsonObject in : Stock.objects(call.data, "details")) {
            JsonObject sku = Stock.sku(call.store, Store.str(in, "gsId"));
            int pieces = Store.integer(in, "svNumber", 0);
            if (sku == null || pieces <= 0) {
                continue;
            }
            JsonObject line = goodsRow(call.store.get(Store.GOODS, Store.str(sku, "goId")), sku);
            line.addProperty("marketPrice", Store.num(in, "marketPrice"));
            line.addProperty("discountPrice", Store.num(in, "discountPrice"));
            line.addProperty("svNumber", pieces);
            line.addProperty("returnNumber", 0);
            line.addProperty("handsize", 1);
            details.add(line);
            total += pieces;
            money += Store.num(in, "discountPrice") * pieces;
        }
        if (details.size() == 0) {
            throw new EsbServer.Fail("请选择商品");
        }
        doc.addProperty("buyerId", call.str("buyerId"));
        doc.addProperty("buyerName", call.str("buyerName"));
        doc.addProperty("discount", 1);
        for (JsonObject client : Store.match(call.store.all(Store.CLIENT), call.str("buyerId"), "cusCode")) {
            doc.addProperty("discount", Store.num(client, "discount"));
        }
        doc.addProperty("remark", call.str("remark"));
        doc.addProperty("actualMoney", call.str("actualMoney"));
        doc.addProperty("orderStatus", 2);
        doc.addProperty("totalNum", total);
        doc.addProperty("discountTotalMoney", round(money));
        doc.add("details", details);
        return call.store.save(Store.TERMINAL_ORDER, call.stamp(doc));
    }

    /** 090017: returns pieces of a terminal order's lines, at most what was ordered and not yet returned. */
    private static JsonObject terminalReturn(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject doc = EsbServer.found(call.store.get(Store.TERMINAL_ORDER, call.str("pkId")));
        for (JsonObject in : Stock.objects(call.data, "details")) {
            for (JsonObject line : Stock.objects(doc, "details")) {
                if (Store.str(line, "gsId").equals(Store.str(in, "gsId"))) {
                    int returned = Store.integer(line, "returnNumber", 0) + Store.integer(in, "svNumber", 0);
                    if (returned > Store.integer(line, "svNumber", 0)) {
                        throw new EsbServer.Fail("退货数量不能大于订货数量");
                    }
                    line.addProperty("returnNumber", returned);
                }
            }
        }
        return call.store.save(Store.TERMINAL_ORDER, doc);
    }

    private static JsonObject deleteDraft(EsbServer.Call call, String... kinds) throws EsbServer.Fail {
        for (String kind : kinds) {
            JsonObject doc = call.store.get(kind, call.str("pkId"));
            if (doc != null) {
                if (Store.integer(doc, "orderStatus", 1) != 1) {
                    throw new EsbServer.Fail("只能删除草稿");
                }
                call.store.delete(kind, call.str("pkId"));
                return doc;
            }
        }
        throw new EsbServer.Fail("记录不存在");
    }

    // ---- verification ----

    /**
     * 070002/070008 with checkstate 1: 2 → 3; otherwise and 070003/070009: back to draft, checkstate -1
     * (an approved return too: the return in-stock detail rejects with 070009).
     */
    private static JsonObject verify(EsbServer.Call call, String kind, boolean pass) throws EsbServer.Fail {
        JsonObject doc = EsbServer.found(call.store.get(kind, call.str("pkId")));
        int before = Store.integer(doc, "orderStatus", 1);
        if (before != 2 && (pass || before != 3)) {
            throw new EsbServer.Fail("该单据不在待审核状态");
        }
        approve(call, doc, pass, call.str("opinion"));
        int status = pass ? 3 : 1;
        doc.addProperty("orderStatus", status);
        doc.addProperty("orderStatusName", statusName(status));
        return call.store.save(kind, doc);
    }

    private static void approve(EsbServer.Call call, JsonObject doc, boolean pass, String opinion) {
        doc.addProperty("checkstate", pass ? 1 : -1);
        doc.addProperty("opinion", opinion);
        doc.addProperty("auditName", Store.str(call.user, "name"));
        doc.addProperty("auditTime", Store.now());
    }

    private static String statusName(int status) {
        return status == 1 ? "新建" : status == 2 ? "已提交" : status == 3 ? "已审核" : status == 4 ? "部分完成" : status == 5 ? "已完成" : "";
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
