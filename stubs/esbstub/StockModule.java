/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): the stock codes
 * 060xxx and the opening-stock / production goods pickers 050013/050014.
 * Stock moves only through Stock.move; warehouse lists show the documents still to be
 * handled; opening stock ("beginPeriod") and production in-stock ("produceInStock") are kept here.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockModule {

    public static final String BEGIN_PERIOD = "beginPeriod";
    public static final String PRODUCE_IN_STOCK = "produceInStock";
    /** The names of the movement types (imiType 0..9). */
    static final String[] TYPE_NAMES = {"期初入库", "采购入库", "退货入库", "销售出库", "生产入库", "退货出库", "盘盈入库",
        "其他入库", "其他入库", "盘亏出库"};

    static void install(EsbServer server) {
        // Sale out-stock
        server.on("060001", call -> list(call, Store.SALE_ORDER, 3, 4, 35));
        server.on("060002", call -> status(call, Store.SALE_ORDER, 4, 3));
        server.on("060003", call -> Store.PURCHASE_ORDER.equals(call.store.kindOf(call.str("pkId")))
                ? reject(call, Store.PURCHASE_ORDER, 15, 3) : reject(call, Store.SALE_ORDER, 1, 3));
        server.on("060006", call -> {
            JsonObject order = EsbServer.found(call.store.get(Store.SALE_ORDER, call.str("pkId")));
            JsonArray rows = new JsonArray();
            for (JsonObject line : Stock.objects(order, "sellDetails")) {
                JsonObject row = new JsonObject();
                row.addProperty("gsId", Store.str(line, "gsId"));
                row.addProperty("goCode", Store.str(line, "code"));
                row.addProperty("goName", Store.str(line, "matname"));
                row.addProperty("color", Store.str(line, "color"));
                row.addProperty("size", Store.str(line, "size"));
                row.addProperty("sales", String.valueOf(ordered(line, "sales")));
                row.addProperty("outNumber", String.valueOf(Store.integer(line, "outNumber", 0)));
                row.addProperty("stock", String.valueOf(Stock.level(call.store, "", Store.str(line, "gsId"))));
                row.add("imgSrc", line.has("images") ? line.get("images") : new JsonArray());
                rows.add(row);
            }
            return rows(rows);
        });
        server.on("060007", call -> handle(call, Store.SALE_ORDER, "sellDetails", "outNumber", 3, -1, 35, 5, 4, 35));
        server.on("060012", StockModule::orderStock);

        // Purchase in-stock
        server.on("060004", call -> list(call, Store.PURCHASE_ORDER, 3, 4));
        server.on("060009", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject line : lines(EsbServer.found(call.store.get(Store.PURCHASE_ORDER, call.str("pkId"))))) {
                JsonObject row = line.deepCopy();
                row.addProperty("goUnit", Store.str(line, "unit"));
                row.addProperty("number", String.valueOf(ordered(line, "svNumber")));
                row.addProperty("inNumber", String.valueOf(Store.integer(line, "inNumber", 0)));
                rows.add(row);
            }
            return rows(rows);
        });
        server.on("060010", call -> handle(call, Store.PURCHASE_ORDER, "details", "svNumber", 1, 1, 4, 7, 3, 4));

        // Sale-return in-stock and purchase-return out-stock
        server.on("060035", call -> list(call, Store.SALE_RETURN, 3, 4));
        server.on("060036", call -> returnLines(call, Store.SALE_RETURN, "inNumber", ""));
        server.on("060037", call -> handle(call, Store.SALE_RETURN, "details", "number", 2, 1, 4, 5, 3, 4));
        server.on("060038", call -> reject(call, Store.SALE_RETURN, 1, 2, 3));
        server.on("060039", call -> list(call, Store.PURCHASE_RETURN, 3, 4));
        server.on("060040", call -> returnLines(call, Store.PURCHASE_RETURN, "outNumber", call.str("enId")));
        server.on("060041", call -> handle(call, Store.PURCHASE_RETURN, "details", "number", 5, -1, 4, 5, 3, 4));
        server.on("060042", call -> reject(call, Store.PURCHASE_RETURN, 15, 3));

        // Stock levels and the in/out records
        server.on("060018", StockModule::search);
        server.on("060019", call -> {
            JsonObject goods = EsbServer.found(call.store.get(Store.GOODS, call.str("goId")));
            JsonArray rows = new JsonArray();
            for (JsonObject color : Stock.objects(goods, "colors")) {
                int storage = 0;
                for (JsonObject sku : Stock.skus(goods)) {
                    if (Store.str(sku, "svId").equals(Store.str(color, "pkId"))) {
                        storage += Stock.level(call.store, "", Store.str(sku, "gsId"));
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("svId", Store.str(color, "pkId"));
                row.addProperty("svName", Store.str(color, "name"));
                row.add("imageIds", images(Store.str(color, "svImage")));
                row.addProperty("storage", String.valueOf(storage));
                row.addProperty("bath", String.valueOf(storage));
                rows.add(row);
            }
            return rows(rows);
        });
        server.on("060020", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject sku : Stock.skus(EsbServer.found(call.store.get(Store.GOODS, call.str("goId"))))) {
                if (Store.str(sku, "svId").equals(call.str("colorSvId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("color", Store.str(sku, "colorSvName"));
                    row.addProperty("size", Store.str(sku, "sizeSvName"));
                    row.addProperty("speCode", Store.str(sku, "barCode"));
                    row.addProperty("storage", String.valueOf(Stock.level(call.store, "", Store.str(sku, "gsId"))));
                    rows.add(row);
                }
            }
            return rows(rows);
        });
        server.on("060021", StockModule::moveSums);
        server.on("060022", StockModule::moveDocs);
        server.on("060023", StockModule::moveDetail);

        // Opening stock and production in-stock
        server.on("060024", call -> inStockList(call, BEGIN_PERIOD, 0));
        server.on("060025", call -> inStockDetail(call, BEGIN_PERIOD));
        server.on("060026", call -> inStockSave(call, BEGIN_PERIOD, "QC", 0));
        server.on("060027", call -> inStockDelete(call, BEGIN_PERIOD));
        server.on("060028", call -> inStockList(call, PRODUCE_IN_STOCK, 4));
        server.on("060029", call -> inStockDetail(call, PRODUCE_IN_STOCK));
        server.on("060030", call -> inStockSave(call, PRODUCE_IN_STOCK, "SC", 4));
        server.on("060031", call -> inStockDelete(call, PRODUCE_IN_STOCK));
        server.on("050013", StockModule::pickGoods);
        server.on("050014", StockModule::pickGoods);

        // Stock-take
        server.on("060043", call -> {
            if (call.store.get(Store.STORAGE, call.str("enId")) == null) {
                throw new EsbServer.Fail("请先选择仓库");
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject goods : call.store.all(Store.GOODS)) {
                for (JsonObject sku : Stock.skus(goods)) {
                    rows.add(countRow(call.store, Stock.record(call.store, call.str("enId"), Store.str(sku, "gsId"))));
                }
            }
            return Store.page(Store.match(rows, call.str("keyword"), "goName", "goCode", "speCode"), call.data);
        });
        server.on("060044", call -> {
            if (call.store.get(Store.STORAGE, call.str("enId")) == null) {
                throw new EsbServer.Fail("请先选择仓库");
            }
            for (JsonObject goods : call.store.all(Store.GOODS)) {
                for (JsonObject sku : Stock.skus(goods)) {
                    if (!call.str("speCode").isEmpty() && Store.str(sku, "barCode").equals(call.str("speCode"))) {
                        return countRow(call.store, Stock.record(call.store, call.str("enId"), Store.str(sku, "gsId")));
                    }
                }
            }
            throw new EsbServer.Fail("没有找到该条码的商品");
        });
        server.on("060045", StockModule::count);
        server.on("060046", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject record : call.store.all(Stock.KIND)) {
                if (!Store.str(record, "inventoryDate").isEmpty()) {
                    rows.add(countRow(call.store, record));
                }
            }
            rows.sort((a, b) -> Store.str(b, "inventoryDate").compareTo(Store.str(a, "inventoryDate")));
            return Store.page(Store.match(rows, call.str("keyword"), "goName", "goCode", "speCode"), call.data);
        });
    }

    // ---- documents of the sale and purchase helpers ----

    /** The SKU lines of a document: sellDetails of a sale order, details of the others. */
    private static List<JsonObject> lines(JsonObject doc) {
        return doc.has("sellDetails") && !doc.has("details") ? Stock.objects(doc, "sellDetails") : Stock.objects(doc, "details");
    }

    /** Pieces of a line: its quantity times its handsize (1 in stored lines). */
    private static int ordered(JsonObject line, String key) {
        return Store.integer(line, key, 0) * Math.max(1, Store.integer(line, "handsize", 1));
    }

    private static JsonObject rows(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", rows.size());
        return data;
    }

    private static JsonArray images(String url) {
        JsonArray images = new JsonArray();
        if (!url.isEmpty()) {
            images.add(url);
        }
        return images;
    }

    /** The documents of a kind in the given statuses (a warehouse's pending list). */
    private static JsonObject list(EsbServer.Call call, String kind, Integer... statuses) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject doc : call.store.all(kind)) {
            if (Arrays.asList(statuses).contains(Store.integer(doc, "orderStatus", 1))) {
                if (!doc.has("buyerName")) {
                    doc.addProperty("buyerName", Store.str(doc, "supplierName"));
                }
                doc.addProperty("orderStatusName", Store.integer(doc, "orderStatus", 1) == 3 ? "已审核" : "部分完成");
                rows.add(doc);
            }
        }
        return Store.page(Store.match(rows, call.str("keyword"), "billId", "buyerName", "supplierName"), call.data);
    }

    /** The document of pkId, refused unless it stands in one of the given statuses. */
    private static JsonObject pending(EsbServer.Call call, String kind, int... from) throws EsbServer.Fail {
        JsonObject doc = EsbServer.found(call.store.get(kind, call.str("pkId")));
        for (int status : from) {
            if (Store.integer(doc, "orderStatus", 1) == status) {
                return doc;
            }
        }
        throw new EsbServer.Fail("单据当前状态不能进行此操作");
    }

    private static JsonObject status(EsbServer.Call call, String kind, int to, int... from) throws EsbServer.Fail {
        JsonObject doc = pending(call, kind, from);
        doc.addProperty("orderStatus", to);
        return call.store.save(kind, doc);
    }

    private static JsonObject reject(EsbServer.Call call, String kind, int to, int... from) throws EsbServer.Fail {
        JsonObject doc = pending(call, kind, from);
        doc.addProperty("orderStatus", to);
        doc.addProperty("checkstate", -1);
        doc.addProperty("checkState", -1);
        return call.store.save(kind, doc);
    }

    /**
     * Ships or receives a document (060007, 060010, 060037, 060041): per gsId the request's
     * quantity is added to the line's done count (outNumber, or inNumber for the in-stocks) and
     * moves stock in enId by sign × quantity; the document turns to the part or done status.
     */
    private static JsonObject handle(EsbServer.Call call, String kind, String array, String key, int imiType, int sign,
            int part, int done, int... from) throws EsbServer.Fail {
        JsonObject doc = pending(call, kind, from);
        if (call.str("enId").isEmpty() || call.store.get(Store.STORAGE, call.str("enId")) == null) {
            throw new EsbServer.Fail("请先选择仓库");
        }
        String linesKey = Store.SALE_ORDER.equals(kind) ? "sellDetails" : "details";
        String orderedKey = Store.SALE_ORDER.equals(kind) ? "sales" : "svNumber";
        String doneKey = sign < 0 ? "outNumber" : "inNumber";
        List<JsonObject> lines = Stock.objects(doc, linesKey);
        Map<String, Integer> changes = new LinkedHashMap<String, Integer>();
        for (JsonObject request : Stock.objects(call.data, array)) {
            int number = Store.integer(request, key, 0);
            if (number < 0) {
                throw new EsbServer.Fail("数量有误");
            }
            if (number > 0) {
                Integer before = changes.get(Store.str(request, "gsId"));
                changes.put(Store.str(request, "gsId"), (before == null ? 0 : before) + number);
            }
        }
        if (changes.isEmpty()) {
            throw new EsbServer.Fail("请至少处理一个商品");
        }
        Map<String, Integer> moves = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> change : changes.entrySet()) {
            JsonObject line = null;
            for (JsonObject l : lines) {
                if (Store.str(l, "gsId").equals(change.getKey())) {
                    line = l;
                }
            }
            if (line == null || Store.integer(line, doneKey, 0) + change.getValue() > ordered(line, orderedKey)) {
                throw new EsbServer.Fail("数量超出单据数量");
            }
            moves.put(change.getKey(), sign * change.getValue());
        }
        Stock.move(call, imiType, Store.str(doc, "billId"), call.str("enId"), call.str("moveDate"), moves);
        boolean all = true;
        JsonArray updated = new JsonArray();
        for (JsonObject line : lines) {
            Integer number = changes.get(Store.str(line, "gsId"));
            line.addProperty(doneKey, Store.integer(line, doneKey, 0) + (number == null ? 0 : number));
            all &= Store.integer(line, doneKey, 0) >= ordered(line, orderedKey);
            updated.add(line);
        }
        doc.add(linesKey, updated);
        doc.addProperty("orderStatus", all ? done : part);
        doc.addProperty("enId", call.str("enId"));
        doc.addProperty("moveDate", call.str("moveDate"));
        return call.store.save(kind, doc);
    }

    /** 060012: per line of the order its stock in enId and the count already shipped/received. */
    private static JsonObject orderStock(EsbServer.Call call) throws EsbServer.Fail {
        String kind = call.store.kindOf(call.str("pkId"));
        JsonObject doc = EsbServer.found(kind == null ? null : call.store.get(kind, call.str("pkId")));
        String doneKey = Store.SALE_ORDER.equals(kind) || Store.PURCHASE_RETURN.equals(kind) ? "outNumber" : "inNumber";
        JsonArray rows = new JsonArray();
        for (JsonObject line : lines(doc)) {
            JsonObject row = new JsonObject();
            row.addProperty("gsId", Store.str(line, "gsId"));
            row.addProperty("stock", String.valueOf(Stock.level(call.store, call.str("enId"), Store.str(line, "gsId"))));
            row.addProperty("outNumber", String.valueOf(Store.integer(line, doneKey, 0)));
            rows.add(row);
        }
        return rows(rows);
    }

    /** 060036/060040: the lines of a return with the count done so far (and the stock in enId). */
    private static JsonObject returnLines(EsbServer.Call call, String kind, String doneKey, String enId) throws EsbServer.Fail {
        JsonArray rows = new JsonArray();
        for (JsonObject line : lines(EsbServer.found(call.store.get(kind, call.str("pkId"))))) {
            JsonObject row = new JsonObject();
            row.addProperty("gsId", Store.str(line, "gsId"));
            row.addProperty("goCode", Store.str(line, "goCode"));
            row.addProperty("goName", Store.str(line, "goName"));
            row.addProperty("goodsSvName", Store.str(line, "colorSvName") + " " + Store.str(line, "sizeSvName"));
            row.add("imageIds", line.has("images") ? line.get("images") : line.has("imageIds") ? line.get("imageIds") : new JsonArray());
            row.addProperty("svNumber", ordered(line, "svNumber"));
            row.addProperty(doneKey, Store.integer(line, doneKey, 0));
            row.addProperty("stock", Stock.level(call.store, enId, Store.str(line, "gsId")));
            rows.add(row);
        }
        return rows(rows);
    }

    // ---- stock levels and movement records ----

    /** 060018: goods with their stock (in enId, or in all warehouses), by keyword, brand and category (with its sub-categories). */
    private static JsonObject search(EsbServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject goods : call.store.all(Store.GOODS)) {
            boolean barcode = false;
            int storage = 0;
            for (JsonObject sku : Stock.skus(goods)) {
                storage += Stock.level(call.store, call.str("enId"), Store.str(sku, "gsId"));
                barcode |= !call.str("keyword").isEmpty() && Store.str(sku, "barCode").equals(call.str("keyword"));
            }
            // year, season and the shop category (sid) have no field in the goods: they filter nothing.
            if ((!barcode && Store.match(Arrays.asList(goods), call.str("keyword"), "name", "code").isEmpty())
                    || (!call.str("brId").isEmpty() && !call.str("brId").equals(Store.str(goods, "brId")))
                    || (!call.str("gtId").isEmpty() && !inCategory(call.store, Store.str(goods, "gcId"), call.str("gtId")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("goId", Store.str(goods, "pkId"));
            for (String key : new String[] {"code", "name", "costPrice", "marketPrice", "imageIds"}) {
                if (goods.has(key)) {
                    row.add(key, goods.get(key));
                }
            }
            row.addProperty("storage", String.valueOf(storage));
            row.add("colors", options(goods, "colors"));
            row.add("sizes", options(goods, "sizes"));
            rows.add(row);
        }
        return Store.page(rows, call.data);
    }

    /** Whether the category gcId is the category wanted or lies under it. */
    private static boolean inCategory(Store store, String gcId, String wanted) {
        for (; !gcId.isEmpty(); gcId = Store.str(store.get(GoodsModule.CATEGORY, gcId), "parentId")) {
            if (gcId.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    /** The colour or size options of a goods with svId/svName set (never null). */
    private static JsonArray options(JsonObject goods, String key) {
        JsonArray options = new JsonArray();
        for (JsonObject option : Stock.objects(goods, key)) {
            option.addProperty("svId", Store.str(option, "pkId"));
            option.addProperty("svName", Store.str(option, "name"));
            options.add(option);
        }
        return options;
    }

    /** The movement documents in the request's date range, newest first. */
    private static List<JsonObject> moves(EsbServer.Call call) {
        List<JsonObject> moves = new ArrayList<JsonObject>();
        for (JsonObject move : call.store.all(Stock.MOVE)) {
            String date = Store.str(move, "imiMoveDate");
            date = date.length() > 10 ? date.substring(0, 10) : date;
            if ((call.str("queryDateBegin").isEmpty() || date.compareTo(call.str("queryDateBegin")) >= 0)
                    && (call.str("queryDateEnd").isEmpty() || date.compareTo(call.str("queryDateEnd")) <= 0)) {
                moves.add(move);
            }
        }
        return moves;
    }

    /** A row of in/out counts kept when queryType asks for it: "1" outs, "2" ins, else both. */
    private static boolean wanted(EsbServer.Call call, JsonObject row) {
        int in = Store.integer(row, "inNumber", 0);
        int out = Store.integer(row, "outNumber", 0);
        return "1".equals(call.str("queryType")) ? out > 0 : "2".equals(call.str("queryType")) ? in > 0 : in + out > 0;
    }

    private static void add(JsonObject row, JsonObject line) {
        row.addProperty("inNumber", Store.integer(row, "inNumber", 0) + Store.integer(line, "inNumber", 0));
        row.addProperty("outNumber", Store.integer(row, "outNumber", 0) + Store.integer(line, "outNumber", 0));
    }

    /** 060021: per goods the pieces moved in and out in the date range (rows keyed by goId, as 060022 asks). */
    private static JsonObject moveSums(EsbServer.Call call) {
        Map<String, JsonObject> sums = new LinkedHashMap<String, JsonObject>();
        for (JsonObject move : moves(call)) {
            for (JsonObject line : Stock.objects(move, "lines")) {
                String goId = Store.str(line, "goId");
                JsonObject goods = call.store.get(Store.GOODS, goId);
                if (!sums.containsKey(goId) && goods != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("pkId", goId);
                    row.addProperty("goId", goId);
                    row.addProperty("goCode", Store.str(goods, "code"));
                    row.addProperty("goName", Store.str(goods, "name"));
                    row.addProperty("colorSvName", names(options(goods, "colors")));
                    row.addProperty("sizeSvName", names(options(goods, "sizes")));
                    row.add("imageIds", imagesOf(call.store, goId));
                    row.addProperty("name", Store.str(goods, "name"));
                    row.addProperty("code", Store.str(goods, "code"));
                    row.addProperty("imiTypeName", "入库");
                    sums.put(goId, row);
                }
                if (sums.containsKey(goId)) {
                    add(sums.get(goId), line);
                }
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : sums.values()) {
            if (wanted(call, row)) {
                row.add("number", row.get("inNumber"));
                rows.add(row);
            }
        }
        return Store.page(Store.match(rows, call.str("keyword"), "goName", "goCode"), call.data);
    }

    private static JsonElement imagesOf(Store store, String goId) {
        JsonObject goods = store.get(Store.GOODS, goId);
        return goods != null && goods.has("imageIds") ? goods.get("imageIds") : new JsonArray();
    }

    /** 060022: the movement documents that moved the goods goId (any goods without one), with its pieces in and out. */
    private static JsonObject moveDocs(EsbServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject move : moves(call)) {
            JsonObject row = new JsonObject();
            for (JsonObject line : Stock.objects(move, "lines")) {
                if (call.str("goId").isEmpty() || Store.str(line, "goId").equals(call.str("goId"))) {
                    add(row, line);
                }
            }
            if (wanted(call, row)) {
                for (String key : new String[] {"pkId", "imiOuterBillNo", "imiMoveDate"}) {
                    row.add(key, move.get(key));
                }
                JsonObject goods = call.store.get(Store.GOODS, Store.str(Stock.objects(move, "lines").get(0), "goId"));
                row.addProperty("name", Store.str(goods, "name"));
                row.addProperty("code", Store.str(goods, "code"));
                row.addProperty("imiTypeName", TYPE_NAMES[Store.integer(move, "imiType", 0)]);
                row.addProperty("number", Store.integer(row, "inNumber", 0) + Store.integer(row, "outNumber", 0));
                rows.add(row);
            }
        }
        return Store.page(rows, call.data);
    }

    /** 060023: a movement document with its goods, one colour entry {svName, number, sizes} per SKU. */
    private static JsonObject moveDetail(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject move = EsbServer.found(call.store.get(Stock.MOVE, call.str("pkId")));
        Map<String, JsonObject> goodsRows = new LinkedHashMap<String, JsonObject>();
        for (JsonObject line : Stock.objects(move, "lines")) {
            JsonObject sku = Stock.sku(call.store, Store.str(line, "gsId"));
            if (sku == null) {
                continue;
            }
            JsonObject row = goodsRows.get(Store.str(sku, "goId"));
            if (row == null) {
                JsonObject goods = call.store.get(Store.GOODS, Store.str(sku, "goId"));
                row = new JsonObject();
                row.addProperty("goId", Store.str(sku, "goId"));
                row.addProperty("name", Store.str(goods, "name"));
                row.addProperty("code", Store.str(goods, "code"));
                row.addProperty("costPrice", Store.num(goods, "costPrice"));
                row.add("imageIds", imagesOf(call.store, Store.str(sku, "goId")));
                row.add("colors", new JsonArray());
                goodsRows.put(Store.str(sku, "goId"), row);
            }
            JsonObject size = new JsonObject();
            size.addProperty("svName", Store.str(sku, "sizeSvName"));
            JsonObject color = new JsonObject();
            color.addProperty("svName", Store.str(sku, "colorSvName"));
            color.addProperty("number", Store.integer(line, "inNumber", 0) + Store.integer(line, "outNumber", 0));
            color.add("sizes", new JsonArray());
            color.getAsJsonArray("sizes").add(size);
            row.getAsJsonArray("colors").add(color);
        }
        JsonArray details = new JsonArray();
        for (JsonObject row : goodsRows.values()) {
            details.add(row);
        }
        move.add("details", details);
        move.addProperty("imiStatus", "2");
        return move;
    }

    // ---- opening stock and production in-stock ----

    /** 050013/050014: the goods with their colours and sizes, by name, code or barcode. */
    private static JsonObject pickGoods(EsbServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject goods : call.store.all(Store.GOODS)) {
            StringBuilder barcodes = new StringBuilder();
            for (JsonObject sku : Stock.skus(goods)) {
                barcodes.append(Store.str(sku, "barCode")).append(' ');
            }
            JsonObject row = new JsonObject();
            row.addProperty("goId", Store.str(goods, "pkId"));
            row.addProperty("goCode", Store.str(goods, "code"));
            row.addProperty("goName", Store.str(goods, "name"));
            row.addProperty("unit", Store.str(goods, "unit"));
            row.addProperty("costPrice", Store.str(goods, "costPrice"));
            row.add("imageIds", goods.has("imageIds") ? goods.get("imageIds") : new JsonArray());
            row.add("colors", options(goods, "colors"));
            row.add("sizes", options(goods, "sizes"));
            row.addProperty("colorSvName", names(row.getAsJsonArray("colors")));
            row.addProperty("sizeSvName", names(row.getAsJsonArray("sizes")));
            row.addProperty("goodsSpecStr", Store.str(row, "colorSvName") + " " + Store.str(row, "sizeSvName"));
            row.addProperty("barCodes", barcodes.toString());
            rows.add(row);
        }
        return Store.page(Store.match(rows, call.str("keyword"), "goName", "goCode", "barCodes"), call.data);
    }

    private static String names(JsonArray options) {
        StringBuilder names = new StringBuilder();
        for (JsonElement option : options) {
            names.append(names.length() > 0 ? "," : "").append(Store.str(option.getAsJsonObject(), "svName"));
        }
        return names.toString();
    }

    /**
     * 060026/060030: saves a draft ("1") or submits ("2") an in-stock document; submitting moves
     * its pieces into enId (imiType 0 opening, 4 production). A submitted document stays as it is.
     */
    private static JsonObject inStockSave(EsbServer.Call call, String kind, String prefix, int imiType) throws EsbServer.Fail {
        JsonObject old = call.store.get(kind, call.str("pkId"));
        if (old != null && Store.integer(old, "orderStatus", 1) != 1) {
            throw new EsbServer.Fail("已提交的单据不能修改");
        }
        if (call.store.get(Store.STORAGE, call.str("enId")) == null) {
            throw new EsbServer.Fail("请选择仓库");
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("pkId", call.str("pkId"));
        doc.addProperty("billNo", old != null ? Store.str(old, "billNo")
                : prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + call.store.newId());
        doc.addProperty("enId", call.str("enId"));
        doc.addProperty("enName", Store.str(call.store.get(Store.STORAGE, call.str("enId")), "enName"));
        doc.addProperty("orderStatus", Store.integer(call.data, "orderStatus", 1));
        doc.addProperty("orderTime", call.str("orderTime"));
        Map<String, Integer> changes = new LinkedHashMap<String, Integer>();
        int total = 0;
        for (JsonObject line : Stock.objects(call.data, "details")) {
            int number = Store.integer(line, "inNumber", 0);
            if (number < 0) {
                throw new EsbServer.Fail("数量有误");
            }
            String gsId = Stock.gsId(Store.str(line, "goId"), Store.str(line, "colorSvId"), Store.str(line, "sizeSvId"));
            changes.put(gsId, number + (changes.containsKey(gsId) ? changes.get(gsId) : 0));
            total += number;
        }
        if (total == 0 && Store.integer(call.data, "orderStatus", 1) == 2) {
            throw new EsbServer.Fail("请选择商品");
        }
        doc.add("lines", call.data.has("details") ? call.data.get("details") : new JsonArray());
        doc.addProperty("inNumber", total);
        doc = call.store.save(kind, call.stamp(doc));
        if (Store.integer(doc, "orderStatus", 1) == 2) {
            Stock.move(call, imiType, Store.str(doc, "billNo"), Store.str(doc, "enId"), Store.str(doc, "orderTime"), changes);
        }
        return doc;
    }

    /** 060024/060028: the documents, with the movement keys the old in/out search reads them by. */
    private static JsonObject inStockList(EsbServer.Call call, String kind, int imiType) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject doc : call.store.all(kind)) {
            doc.addProperty("imiTypeName", TYPE_NAMES[imiType]);
            doc.addProperty("imiOuterBillNo", Store.str(doc, "billNo"));
            doc.addProperty("imiMoveDate", Store.str(doc, "orderTime"));
            doc.addProperty("number", Store.str(doc, "inNumber"));
            rows.add(doc);
        }
        return Store.page(Store.match(rows, call.str("keyword"), "billNo", "enName"), call.data);
    }

    /** 060025/060029: the document with its goods as colour × size grids of the pieces entered. */
    private static JsonObject inStockDetail(EsbServer.Call call, String kind) throws EsbServer.Fail {
        JsonObject doc = EsbServer.found(call.store.get(kind, call.str("pkId")));
        Map<String, JsonObject> goodsRows = new LinkedHashMap<String, JsonObject>();
        Map<String, Integer> numbers = new LinkedHashMap<String, Integer>();
        for (JsonObject line : Stock.objects(doc, "lines")) {
            String gsId = Stock.gsId(Store.str(line, "goId"), Store.str(line, "colorSvId"), Store.str(line, "sizeSvId"));
            numbers.put(gsId, Store.integer(line, "inNumber", 0) + (numbers.containsKey(gsId) ? numbers.get(gsId) : 0));
            JsonObject goods = call.store.get(Store.GOODS, Store.str(line, "goId"));
            if (goods == null || goodsRows.containsKey(Store.str(line, "goId"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("goId", Store.str(goods, "pkId"));
            row.addProperty("goCode", Store.str(goods, "code"));
            row.addProperty("goName", Store.str(goods, "name"));
            row.add("imageIds", goods.has("imageIds") ? goods.get("imageIds") : new JsonArray());
            row.addProperty("costPrice", Store.str(line, "costPrice"));
            row.add("sizes", options(goods, "sizes"));
            row.add("colors", options(goods, "colors"));
            row.addProperty("goodsSpecStr", names(row.getAsJsonArray("colors")) + " " + names(row.getAsJsonArray("sizes")));
            goodsRows.put(Store.str(goods, "pkId"), row);
        }
        JsonArray details = new JsonArray();
        for (JsonObject row : goodsRows.values()) {
            int total = 0;
            for (JsonElement color : row.getAsJsonArray("colors")) {
                JsonArray sizes = new JsonArray();
                for (JsonElement size : row.getAsJsonArray("sizes")) {
                    JsonObject cell = size.getAsJsonObject().deepCopy();
                    Integer number = numbers.get(Stock.gsId(Store.str(row, "goId"),
                            Store.str(color.getAsJsonObject(), "svId"), Store.str(cell, "svId")));
                    cell.addProperty("inNumber", number == null ? 0 : number);
                    total += number == null ? 0 : number;
                    sizes.add(cell);
                }
                color.getAsJsonObject().add("sizes", sizes);
            }
            row.addProperty("inNumber", String.valueOf(total));
            details.add(row);
        }
        doc.add("details", details);
        doc.addProperty("orderStatus", Store.str(doc, "orderStatus"));
        return doc;
    }

    private static JsonElement inStockDelete(EsbServer.Call call, String kind) throws EsbServer.Fail {
        JsonObject doc = EsbServer.found(call.store.get(kind, call.str("pkId")));
        if (Store.integer(doc, "orderStatus", 1) != 1) {
            throw new EsbServer.Fail("已提交的单据不能删除");
        }
        call.store.delete(kind, call.str("pkId"));
        return null;
    }

    // ---- stock-take ----

    /** A StockingHistory row of one stock record (warehouse × SKU). */
    private static JsonObject countRow(Store store, JsonObject record) {
        JsonObject sku = Stock.sku(store, Store.str(record, "gsId"));
        JsonObject row = record.deepCopy();
        row.addProperty("goCode", Store.str(sku, "goCode"));
        row.addProperty("goName", Store.str(sku, "goName"));
        row.addProperty("goodsSvName", Store.str(sku, "colorSvName") + " " + Store.str(sku, "sizeSvName"));
        row.addProperty("speCode", Store.str(sku, "barCode"));
        row.add("imageIds", imagesOf(store, Store.str(sku, "goId")));
        row.addProperty("enName", Store.str(store.get(Store.STORAGE, Store.str(record, "enId")), "enName"));
        row.addProperty("stock", String.valueOf(Store.integer(record, "stock", 0)));
        return row;
    }

    /** 060045: sets the counted stock of a record; the difference is moved (in 6, loss 9) and kept as profitLoss. */
    private static JsonObject count(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject record = EsbServer.found(call.store.get(Stock.KIND, call.str("pkId")));
        int counted;
        try {
            counted = Integer.parseInt(call.str("stock").trim());
        } catch (NumberFormatException e) {
            throw new EsbServer.Fail("输入有误!");
        }
        if (counted < 0) {
            throw new EsbServer.Fail("输入有误!");
        }
        int difference = counted - Store.integer(record, "stock", 0);
        Map<String, Integer> change = new LinkedHashMap<String, Integer>();
        change.put(Store.str(record, "gsId"), difference);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Stock.move(call, difference < 0 ? 9 : 6, "PD" + today.replace("-", "") + call.store.newId(),
                Store.str(record, "enId"), today, change);
        record = call.store.get(Stock.KIND, call.str("pkId"));
        record.addProperty("profitLoss", String.valueOf(difference));
        record.addProperty("inventoryDate", Store.now());
        return countRow(call.store, call.store.save(Stock.KIND, record));
    }
}
