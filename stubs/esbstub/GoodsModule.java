/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): goods.
 * Seeds what the app can't create: goods types with their colour and size options
 * (050006), the goods category tree (050005) and the shop category tree (050022). 050011 keeps
 * goods in the EnterGoods shape (Store.GOODS) and books a new item's opening stock through
 * Stock.move (imiType 0); 050007 lists the goods on sale (status 8), 050008 those off sale (1).
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsModule {

    public static final String TYPE = "goodsType";
    public static final String CATEGORY = "goodsCategory";
    public static final String SHOP_CATEGORY = "shopCategory";
    static final String ON_SALE = "8";
    static final String OFF_SALE = "1";

    static void install(EsbServer server) {
        seed(server.getStore());
        server.on("050005", call -> {
            List<JsonObject> rows = call.store.all(CATEGORY);
            Collections.reverse(rows);
            return Store.page(rows, new JsonObject());
        });
        server.on("050006", call -> {
            JsonObject type = EsbServer.found(call.store.get(TYPE, call.str("pkId")));
            JsonObject data = new JsonObject();
            data.add("colors", type.get("colors"));
            data.add("sizes", type.get("sizes"));
            return data;
        });
        server.on("050007", call -> list(call, ON_SALE));
        server.on("050008", call -> list(call, OFF_SALE));
        server.on("050009", call -> {
            JsonObject goods = EsbServer.found(call.store.get(Store.GOODS, call.str("pkId")));
            goods.addProperty("goodsSvName", names(goods, "colors") + " " + names(goods, "sizes"));
            return goods;
        });
        server.on("050010", call -> {
            JsonObject goods = EsbServer.found(call.store.get(Store.GOODS, call.str("pkId")));
            String status = call.str("status");
            if (!ON_SALE.equals(status) && !OFF_SALE.equals(status)) {
                throw new EsbServer.Fail("商品状态不正确");
            }
            goods.addProperty("status", status);
            return call.store.save(Store.GOODS, goods);
        });
        server.on("050011", GoodsModule::save);
        server.on("050012", call -> {
            JsonObject goods = EsbServer.found(call.store.get(Store.GOODS, call.str("pkId")));
            if ("1".equals(Store.str(goods, "own"))) {
                throw new EsbServer.Fail("授权商品不能删除");
            }
            call.store.delete(Store.GOODS, call.str("pkId"));
            return null;
        });
        server.on("050016", call -> {
            JsonObject goods = EsbServer.found(call.store.get(Store.GOODS, call.str("pkId")));
            for (String key : new String[] {"costPrice", "marketPrice", "discountPrice", "discount", "remark"}) {
                if (call.data.has(key)) {
                    goods.add(key, call.data.get(key));
                }
            }
            return call.store.save(Store.GOODS, goods);
        });
        server.crud(SHOP_CATEGORY, "050022", null, null, null, "className");
    }

    /** On-sale or off-sale goods whose name, code or a barcode holds the keyword, as Goods rows. */
    private static JsonObject list(EsbServer.Call call, String status) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        String keyword = call.str("keyword").trim();
        for (JsonObject goods : call.store.all(Store.GOODS)) {
            boolean found = keyword.isEmpty() || !Store.match(Collections.singletonList(goods), keyword, "name", "code").isEmpty();
            for (JsonObject spec : Stock.objects(goods, "goodsSpecs")) {
                found |= keyword.equals(Store.str(spec, "barCode"));
            }
            if (found && status.equals(Store.str(goods, "status"))) {
                goods.addProperty("colorSvName", names(goods, "colors"));
                goods.addProperty("sizeSvName", names(goods, "sizes"));
                goods.add("colors", nameArray(goods, "colors"));
                goods.add("sizes", nameArray(goods, "sizes"));
                rows.add(goods);
            }
        }
        return Store.page(rows, call.data);
    }

    /**
     * 050011: a new item (no pkId) starts on sale with its opening stock per SKU (goodsSpecs
     * storage) put into warehouse enId; an edit changes the item but not its stock.
     */
    private static JsonObject save(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject doc = call.data.deepCopy();
        String pkId = call.str("pkId");
        JsonObject old = pkId.isEmpty() ? null : call.store.get(Store.GOODS, pkId);
        if (!pkId.isEmpty() && old == null) {
            throw new EsbServer.Fail("商品不存在");
        }
        Map<String, Integer> opening = new LinkedHashMap<String, Integer>();
        for (JsonObject spec : Stock.objects(doc, "goodsSpecs")) {
            if (old == null && Store.integer(spec, "storage", 0) > 0) {
                opening.put(Store.str(spec, "svId") + "-" + Store.str(spec, "pkId"), Store.integer(spec, "storage", 0));
            }
        }
        String enId = call.str("enId");
        if (!opening.isEmpty() && call.store.get(Store.STORAGE, enId) == null) {
            throw new EsbServer.Fail("请先选择仓库");
        }
        doc.addProperty("brName", Store.str(call.store.get(Store.BRAND, call.str("brId")), "brandName"));
        doc.addProperty("gcName", Store.str(call.store.get(CATEGORY, call.str("gcId")), "name"));
        for (JsonObject supplier : call.store.all(Store.SUPPLIER)) {
            if (Store.str(supplier, "corpCode").equals(call.str("supplierCode"))) {
                doc.addProperty("supplierName", Store.str(supplier, "corpName"));
            }
        }
        for (String key : new String[] {"colors", "sizes"}) {
            for (JsonObject option : Stock.objects(doc, key)) {
                option.addProperty("svId", Store.str(option, "pkId"));
                option.addProperty("svName", Store.str(option, "name"));
            }
        }
        if (!doc.has("imageIds")) { // the app leaves out an empty photo list: the photos were all deleted
            doc.add("imageIds", new JsonArray());
        }
        if (old == null) {
            doc.addProperty("status", call.str("status").isEmpty() ? ON_SALE : call.str("status"));
            doc.addProperty("own", "0");
        }
        JsonObject saved = call.store.save(Store.GOODS, call.stamp(doc));
        if (!opening.isEmpty()) {
            Map<String, Integer> changes = new LinkedHashMap<String, Integer>();
            for (Map.Entry<String, Integer> e : opening.entrySet()) {
                changes.put(Store.str(saved, "pkId") + "-" + e.getKey(), e.getValue());
            }
            Stock.move(call, 0, Store.str(saved, "code"), enId, null, changes);
        }
        return saved;
    }

    private static String names(JsonObject goods, String key) {
        StringBuilder names = new StringBuilder();
        for (JsonObject option : Stock.objects(goods, key)) {
            names.append(names.length() > 0 ? "/" : "").append(Store.str(option, "name"));
        }
        return names.toString();
    }

    private static JsonArray nameArray(JsonObject goods, String key) {
        JsonArray array = new JsonArray();
        for (JsonObject option : Stock.objects(goods, key)) {
            array.add(Store.str(option, "name"));
        }
        return array;
    }

    // ---- seed: goods types with colour/size options, the goods and shop category trees ----

    private static void seed(Store store) {
        String clothes = type(store, "服装", new String[] {"黑色", "白色", "红色", "蓝色"}, new String[] {"S", "M", "L", "XL"});
        String shoes = type(store, "鞋类", new String[] {"黑色", "白色", "棕色"}, new String[] {"38", "39", "40", "41", "42"});
        String top = category(store, "服装", clothes, "0");
        category(store, "上衣", clothes, top);
        category(store, "裤子", clothes, top);
        top = category(store, "鞋靴", shoes, "0");
        category(store, "运动鞋", shoes, top);
        category(store, "皮鞋", shoes, top);
        category(store, "配饰", clothes, "0");
        String men = shopCategory(store, "男装", "0");
        shopCategory(store, "男士上衣", men);
        shopCategory(store, "男士裤装", men);
        shopCategory(store, "女装", "0");
        shopCategory(store, "童装", "0");
    }

    private static String type(Store store, String name, String[] colors, String[] sizes) {
        String gtId = store.newId();
        JsonObject type = new JsonObject();
        type.addProperty("pkId", gtId);
        type.addProperty("name", name);
        type.add("colors", options(store, gtId, colors));
        type.add("sizes", options(store, gtId, sizes));
        store.save(TYPE, type);
        return gtId;
    }

    private static JsonArray options(Store store, String gtId, String[] names) {
        JsonArray options = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("pkId", store.newId());
            option.addProperty("spId", gtId);
            option.addProperty("name", names[i]);
            option.addProperty("sort", String.valueOf(i + 1));
            options.add(option);
        }
        return options;
    }

    private static String category(Store store, String name, String gtId, String parentId) {
        JsonObject category = new JsonObject();
        category.addProperty("className", name);
        category.addProperty("name", name);
        category.addProperty("gtId", gtId);
        category.addProperty("parentId", parentId);
        return Store.str(store.save(CATEGORY, category), "pkId");
    }

    private static String shopCategory(Store store, String name, String parentId) {
        JsonObject category = new JsonObject();
        category.addProperty("className", name);
        category.addProperty("parentId", parentId);
        return Store.str(store.save(SHOP_CATEGORY, category), "pkId");
    }
}
