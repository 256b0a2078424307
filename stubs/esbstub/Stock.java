/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): SKUs and stock.
 * A SKU is goods × colour × size with gsId "goId-colourId-sizeId"; stock
 * is one "stock" document per (warehouse enId, gsId), moved only through move(), which also writes
 * the movement document ("stockMove") that the in/out searches read.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Stock {

    public static final String KIND = "stock";
    public static final String MOVE = "stockMove";

    private Stock() {
    }

    public static String gsId(String goId, String colorId, String sizeId) {
        return goId + "-" + colorId + "-" + sizeId;
    }

    /**
     * The SKUs of a goods document: {gsId, goId, goCode, goName, svId (colour), colorSvName, svImage,
     * sizeSvId, sizeSvName, barCode}, colours outer, sizes inner, barcodes from goodsSpecs.
     */
    public static List<JsonObject> skus(JsonObject goods) {
        List<JsonObject> skus = new ArrayList<JsonObject>();
        String goId = Store.str(goods, "pkId");
        for (JsonObject color : objects(goods, "colors")) {
            for (JsonObject size : objects(goods, "sizes")) {
                String colorId = Store.str(color, "pkId");
                String sizeId = Store.str(size, "pkId");
                JsonObject sku = new JsonObject();
                sku.addProperty("gsId", gsId(goId, colorId, sizeId));
                sku.addProperty("goId", goId);
                sku.addProperty("goCode", Store.str(goods, "code"));
                sku.addProperty("goName", Store.str(goods, "name"));
                sku.addProperty("svId", colorId);
                sku.addProperty("colorSvName", Store.str(color, "name"));
                sku.addProperty("svImage", Store.str(color, "svImage"));
                sku.addProperty("sizeSvId", sizeId);
                sku.addProperty("sizeSvName", Store.str(size, "name"));
                sku.addProperty("barCode", "");
                for (JsonObject spec : objects(goods, "goodsSpecs")) {
                    if (Store.str(spec, "svId").equals(colorId) && Store.str(spec, "pkId").equals(sizeId)) {
                        sku.addProperty("barCode", Store.str(spec, "barCode"));
                    }
                }
                skus.add(sku);
            }
        }
        return skus;
    }

    /** The SKU with this gsId (keys of skus()), or null. */
    public static JsonObject sku(Store store, String gsId) {
        JsonObject goods = store.get(Store.GOODS, gsId.split("-")[0]);
        if (goods != null) {
            for (JsonObject sku : skus(goods)) {
                if (Store.str(sku, "gsId").equals(gsId)) {
                    return sku;
                }
            }
        }
        return null;
    }

    /** Stock of a SKU in one warehouse, or in all of them for an empty enId. */
    public static int level(Store store, String enId, String gsId) {
        int sum = 0;
        for (JsonObject record : store.all(KIND)) {
            if (Store.str(record, "gsId").equals(gsId) && (enId == null || enId.isEmpty()
                    || Store.str(record, "enId").equals(enId))) {
                sum += Store.integer(record, "stock", 0);
            }
        }
        return sum;
    }

    /** The stock record of (enId, gsId), made with stock 0 when there is none. */
    public static JsonObject record(Store store, String enId, String gsId) {
        for (JsonObject record : store.all(KIND)) {
            if (Store.str(record, "gsId").equals(gsId) && Store.str(record, "enId").equals(enId)) {
                return record;
            }
        }
        JsonObject storage = store.get(Store.STORAGE, enId);
        JsonObject record = new JsonObject();
        record.addProperty("enId", enId);
        record.addProperty("enName", Store.str(storage, "enName"));
        record.addProperty("gsId", gsId);
        record.addProperty("stock", 0);
        return store.save(KIND, record);
    }

    /**
     * Moves stock in warehouse enId by the given change per gsId (negative = out) and writes the
     * movement document {imiType, imiOuterBillNo, enId, enName, imiMoveDate, lines[{gsId, goId,
     * inNumber, outNumber}]}. Refuses, changing nothing, a move that leaves a stock below zero.
     */
    public static JsonObject move(EsbServer.Call call, int imiType, String billId, String enId, String moveDate,
            Map<String, Integer> changes) throws EsbServer.Fail {
        for (Map.Entry<String, Integer> change : changes.entrySet()) {
            if (level(call.store, enId, change.getKey()) + change.getValue() < 0) {
                throw new EsbServer.Fail("库存不足");
            }
        }
        JsonArray lines = new JsonArray();
        for (Map.Entry<String, Integer> change : changes.entrySet()) {
            if (change.getValue() == 0) {
                continue;
            }
            JsonObject record = record(call.store, enId, change.getKey());
            record.addProperty("stock", Store.integer(record, "stock", 0) + change.getValue());
            call.store.save(KIND, record);
            JsonObject line = new JsonObject();
            line.addProperty("gsId", change.getKey());
            line.addProperty("goId", change.getKey().split("-")[0]);
            line.addProperty("inNumber", Math.max(0, change.getValue()));
            line.addProperty("outNumber", Math.max(0, -change.getValue()));
            lines.add(line);
        }
        JsonObject move = new JsonObject();
        move.addProperty("imiType", imiType);
        move.addProperty("imiOuterBillNo", billId);
        move.addProperty("enId", enId);
        move.addProperty("enName", Store.str(call.store.get(Store.STORAGE, enId), "enName"));
        move.addProperty("imiMoveDate", moveDate == null || moveDate.isEmpty() ? Store.now() : moveDate);
        move.add("lines", lines);
        return call.store.save(MOVE, call.stamp(move));
    }

    /** The objects of an array field (none when the field is missing). */
    public static List<JsonObject> objects(JsonObject doc, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonElement array = doc == null ? null : doc.get(key);
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }
}
