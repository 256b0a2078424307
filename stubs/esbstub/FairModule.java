/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): the online ordering
 * fair, request codes 100012-100042. The fairs, their waves (bands),
 * brands, categories and goods are seeded here, as the app can't create them; the cart, receiver
 * addresses and orders are kept per user from the app's requests, and every statistic is computed
 * from the stored orders of the fair.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FairModule {

    public static final String FAIR = "fair";
    public static final String FAIR_GOODS = "fairGoods";
    public static final String CART = "fairCart";
    public static final String ADDRESS = "fairAddress";
    public static final String ORDER = "fairOrder";
    /** Region names by code, read once from address.sql by region(). */
    private static Map<String, String> regions;

    static void install(EsbServer server) {
        seed(server.getStore());
        server.on("100012", call -> Store.page(Store.match(call.store.all(FAIR), call.str("keyword"), "theme", "sponsorName"), call.data));
        server.on("100013", call -> Store.page(list(call.store.get(FAIR, call.str("inviteId")), "bands"), call.data));
        server.on("100014", call -> {
            Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
            for (JsonObject goods : goods(call, call.str("inviteId"))) {
                if (Store.str(goods, "bandId").equals(call.str("bandId"))) {
                    JsonObject row = group(rows, Store.str(goods, "gcId"), "gcId", "gcName", goods);
                    row.addProperty("inviteId", call.str("inviteId"));
                    row.addProperty("bandId", call.str("bandId"));
                    row.addProperty("gcTotal", Store.integer(row, "gcTotal", 0) + 1);
                    row.addProperty("gcOrderTotal", Store.integer(row, "gcOrderTotal", 0) + ordered(call, goods));
                }
            }
            return Store.page(new ArrayList<JsonObject>(rows.values()), call.data);
        });
        server.on("100015", FairModule::goodsList);
        server.on("100016", call -> orders(call, "0"));
        server.on("100021", call -> orders(call, call.str("state")));
        server.on("100017", call -> orderDetail(call, mine(call)));
        server.on("100018", FairModule::saveOrder);
        server.on("100019", call -> {
            JsonObject order = mine(call);
            if (Store.integer(order, "orderStatus", 1) != 1) {
                throw new EsbServer.Fail("已提交的订单不能删除");
            }
            call.store.delete(ORDER, Store.str(order, "pkId"));
            return null;
        });
        server.on("100020", call -> address(call, call.str("inviteId")));
        server.on("100022", call -> {
            JsonObject order = mine(call);
            order.addProperty("orderStatus", "2");
            return call.store.save(ORDER, order);
        });
        server.on("100023", call -> rows(call, "brandId", "brandName", null));
        server.on("100024", call -> rows(call, "gcId", "gcName", new String[] {"classId", "className"}));
        server.on("100025", FairModule::goodsStatistics);
        server.on("100027", FairModule::orderedGoods);
        server.on("100028", FairModule::priceBands);
        server.on("100029", FairModule::waves);
        server.on("100030", call -> {
            JsonObject address = call.data.deepCopy();
            address.addProperty("pkId", Store.str(call.user, "pkId") + "-" + call.str("inviteId"));
            address.addProperty("userId", Store.str(call.user, "pkId"));
            return call.store.save(ADDRESS, address);
        });
        server.on("100031", call -> address(call, call.str("inviteId")));
        server.on("100032", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject goods : select(call)) {
                JsonObject row = new JsonObject();
                for (String key : new String[] {"goId", "goName", "discountPrice", "inviteId", "mainImage"}) {
                    row.add(key, goods.get(key));
                }
                rows.add(row);
            }
            JsonObject paging = new JsonObject();
            paging.addProperty("page", call.str("page"));
            paging.addProperty("pageSize", 10);
            return Store.page(rows, paging);
        });
        server.on("100033", call -> EsbServer.found(call.store.get(FAIR_GOODS, call.str("goId"))));
        server.on("100034", FairModule::cart);
        server.on("100036", call -> {
            for (JsonObject line : Stock.objects(call.data, "carts")) {
                JsonObject stored = call.store.get(CART, Store.str(line, "cartId"));
                if (stored != null && Store.str(stored, "userId").equals(Store.str(call.user, "pkId"))) {
                    call.store.delete(CART, Store.str(line, "cartId"));
                }
            }
            return null;
        });
        server.on("100037", call -> {
            JsonObject line = EsbServer.found(call.store.get(CART, call.str("cartId")));
            line.addProperty("goNum", Math.max(0, Store.integer(call.data, "quantity", 0)));
            return call.store.save(CART, line);
        });
        server.on("100039", FairModule::addToCart);
        server.on("100040", call -> {
            int total = 0;
            for (JsonObject line : cartLines(call, call.str("inviteId"))) {
                total += Store.integer(line, "goNum", 0);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalNumber", total);
            return data;
        });
        server.on("100041", call -> categories(call, null));
        server.on("100042", call -> categories(call, call.str("gcId")));
    }

    // ---- seed ----

    private static void seed(Store store) {
        fair(store, "fair1", "华服集团", "2026秋冬订货会", "2026-09-01", "2026-09-03",
                new String[][] {{"band1", "第一波段", "2026-10-01", "1"}, {"band2", "第二波段", "2026-11-15", "2"}});
        fair(store, "fair2", "锦衣服饰", "2027春夏订货会", "2027-02-20", "2027-02-22",
                new String[][] {{"band3", "春季波段", "2027-03-01", "1"}});
        String[] cats = {"gc11", "T恤", "gc1", "上装", "gc12", "衬衫", "gc1", "上装", "gc21", "牛仔裤", "gc2", "下装"};
        goods(store, "fg1", "fair1", "FH1001", "圆领T恤", "fb1", "华服", "band1", cats, 0, 1, 99, 69);
        goods(store, "fg2", "fair1", "FH1002", "条纹衬衫", "fb1", "华服", "band1", cats, 4, 1, 199, 139);
        goods(store, "fg3", "fair1", "FH2001", "直筒牛仔裤", "fb2", "蓝岸", "band2", cats, 8, 0, 259, 179);
        goods(store, "fg4", "fair2", "JY3001", "短袖T恤", "fb3", "锦衣", "band3", cats, 0, 1, 89, 59);
    }

    private static void fair(Store store, String id, String sponsor, String theme, String begin, String end, String[][] bands) {
        JsonObject fair = new JsonObject();
        fair.addProperty("pkId", id);
        fair.addProperty("sponsorName", sponsor);
        fair.addProperty("theme", theme);
        fair.addProperty("beginTime", begin);
        fair.addProperty("endTime", end);
        JsonArray rows = new JsonArray();
        for (String[] b : bands) {
            JsonObject band = new JsonObject();
            band.addProperty("bandId", b[0]);
            band.addProperty("inviteId", id);
            band.addProperty("bandName", b[1]);
            band.addProperty("bandBeginTime", b[2]);
            band.addProperty("batId", b[3]);
            band.addProperty("checked", rows.size() == 0 ? "00" : "01");
            rows.add(band);
        }
        fair.add("bands", rows);
        store.save(FAIR, fair);
    }

    private static void goods(Store store, String id, String fair, String code, String name, String brandId, String brand,
            String band, String[] cats, int cat, int flagStyle, double market, double price) {
        JsonObject g = new JsonObject();
        g.addProperty("pkId", id);
        g.addProperty("goId", id);
        g.addProperty("inviteId", fair);
        g.addProperty("goCode", code);
        g.addProperty("speCode", code);
        g.addProperty("goName", name);
        g.addProperty("brandId", brandId);
        g.addProperty("brandName", brand);
        g.addProperty("bandId", band);
        for (JsonObject b : list(store.get(FAIR, fair), "bands")) {
            if (Store.str(b, "bandId").equals(band)) {
                g.addProperty("bandName", Store.str(b, "bandName"));
                g.addProperty("sendTime", Store.str(b, "bandBeginTime"));
                g.addProperty("batId", Store.str(b, "batId"));
            }
        }
        g.addProperty("gcId", cats[cat]);
        g.addProperty("gcName", cats[cat + 1]);
        g.addProperty("pGcId", cats[cat + 2]);
        g.addProperty("pGcName", cats[cat + 3]);
        g.addProperty("flagStyle", flagStyle);
        g.addProperty("marketPrice", market);
        g.addProperty("discountPrice", price);
        g.addProperty("mainImage", "");
        g.add("imageIds", new JsonArray());
        JsonArray colors = new JsonArray();
        String[] colorNames = {"白色", "黑色"};
        for (int i = 0; i < colorNames.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("pkId", id + "c" + i);
            c.addProperty("svId", id + "c" + i);
            c.addProperty("name", colorNames[i]);
            c.addProperty("svName", colorNames[i]);
            c.addProperty("svImage", "");
            colors.add(c);
        }
        g.add("colors", colors);
        JsonArray sizes = new JsonArray();
        String[] sizeNames = {"M", "L", "XL"};
        for (String s : sizeNames) {
            JsonObject size = new JsonObject();
            size.addProperty("pkId", id + s);
            size.addProperty("svId", id + s);
            size.addProperty("name", s);
            size.addProperty("svName", s);
            sizes.add(size);
        }
        g.add("sizes", sizes);
        g.addProperty("sizeSvAllName", String.join("/", sizeNames));
        g.addProperty("handsize", sizeNames.length);
        store.save(FAIR_GOODS, g);
    }

    // ---- goods ----

    private static List<JsonObject> goods(EsbServer.Call call, String inviteId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : call.store.all(FAIR_GOODS)) {
            if (Store.str(g, "inviteId").equals(inviteId)) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparing(g -> Store.str(g, "goCode")));
        return list;
    }

    /** The fair's goods filtered by the brand, category (or its parent), wave, style (3 = all) and keyword sent. */
    private static List<JsonObject> select(EsbServer.Call call) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : goods(call, call.str("inviteId"))) {
            if (same(call, "brandId", g, "brandId") && same(call, "bandId", g, "bandId")
                    && ("3".equals(call.str("flagStyle")) || same(call, "flagStyle", g, "flagStyle"))
                    && (same(call, "gcId", g, "gcId") || same(call, "gcId", g, "pGcId"))) {
                list.add(g);
            }
        }
        return Store.match(list, call.str("keyword"), "goCode", "goName", "speCode");
    }

    private static boolean same(EsbServer.Call call, String key, JsonObject doc, String field) {
        return call.str(key).isEmpty() || call.str(key).equals(Store.str(doc, field));
    }

    /** 100015: SGoodsListItem rows, sorted by price (0 up, 1 down) or code (2 up, 3 down). */
    private static JsonObject goodsList(EsbServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : select(call)) {
            JsonArray colors = new JsonArray();
            for (JsonObject c : list(g, "colors")) {
                JsonObject color = c.deepCopy();
                color.addProperty("checked", "0");
                colors.add(color);
            }
            g.add("colors", colors);
            g.addProperty("sizeSvName", Store.str(g, "sizeSvAllName"));
            g.addProperty("goodsSvName", Store.str(g, "sizeSvAllName"));
            rows.add(g);
        }
        String sort = call.str("sort");
        Comparator<JsonObject> order = "0".equals(sort) || "1".equals(sort)
                ? Comparator.comparingDouble(g -> Store.num(g, "discountPrice"))
                : Comparator.comparing(g -> Store.str(g, "goCode"));
        rows.sort("1".equals(sort) || "3".equals(sort) ? order.reversed() : order);
        return Store.page(rows, call.data);
    }

    /** 100023 / 100024: the fair's distinct brands or categories, {idKey, nameKey} or renamed. */
    private static JsonObject rows(EsbServer.Call call, String idKey, String nameKey, String[] rename) {
        Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
        for (JsonObject g : goods(call, call.str("inviteId"))) {
            JsonObject row = new JsonObject();
            row.addProperty(rename == null ? idKey : rename[0], Store.str(g, idKey));
            row.addProperty(rename == null ? nameKey : rename[1], Store.str(g, nameKey));
            rows.put(Store.str(g, idKey), row);
        }
        return Store.page(new ArrayList<JsonObject>(rows.values()), new JsonObject());
    }

    // ---- cart ----

    private static List<JsonObject> cartLines(EsbServer.Call call, String inviteId) {
        List<JsonObject> lines = new ArrayList<JsonObject>();
        for (JsonObject line : call.store.all(CART)) {
            if (Store.str(line, "userId").equals(Store.str(call.user, "pkId")) && Store.str(line, "inviteId").equals(inviteId)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** 100039: adds each colour's pieces to the user's cart line of that goods and colour. */
    private static JsonElement addToCart(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject goods = EsbServer.found(call.store.get(FAIR_GOODS, call.str("goodsId")));
        for (JsonObject spec : Stock.objects(call.data, "specList")) {
            int quantity = Store.integer(spec, "quantity", 0);
            if (quantity <= 0) {
                continue;
            }
            JsonObject line = null;
            for (JsonObject l : cartLines(call, Store.str(goods, "inviteId"))) {
                if (Store.str(l, "goId").equals(Store.str(goods, "pkId")) && Store.str(l, "svColorId").equals(Store.str(spec, "colorId"))) {
                    line = l;
                }
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("userId", Store.str(call.user, "pkId"));
                line.addProperty("inviteId", Store.str(goods, "inviteId"));
                line.addProperty("goId", Store.str(goods, "pkId"));
                line.addProperty("svColorId", Store.str(spec, "colorId"));
                line.addProperty("svColorName", Store.str(spec, "colorName"));
            }
            line.addProperty("goNum", Store.integer(line, "goNum", 0) + quantity);
            call.store.save(CART, line);
        }
        return null;
    }

    /** 100034: the user's cart of the fair grouped by brand (ZShoppingCartl). */
    private static JsonObject cart(EsbServer.Call call) {
        Map<String, JsonObject> brands = new LinkedHashMap<String, JsonObject>();
        List<JsonObject> lines = cartLines(call, call.str("inviteId"));
        java.util.Collections.reverse(lines);
        for (JsonObject line : lines) {
            JsonObject g = call.store.get(FAIR_GOODS, Store.str(line, "goId"));
            if (g == null) {
                continue;
            }
            JsonObject brand = group(brands, Store.str(g, "brandId"), "brandId", "brandName", g);
            if (!brand.has("shopcarts")) {
                brand.add("shopcarts", new JsonArray());
            }
            JsonObject row = new JsonObject();
            row.addProperty("cartId", Store.str(line, "pkId"));
            for (String key : new String[] {"goId", "goName", "goCode", "marketPrice", "discountPrice"}) {
                row.add(key, g.get(key));
            }
            row.addProperty("goodsImage", Store.str(g, "mainImage"));
            row.addProperty("goSize", Store.str(g, "sizeSvAllName"));
            row.addProperty("svColorId", Store.str(line, "svColorId"));
            row.addProperty("svColorName", Store.str(line, "svColorName"));
            row.addProperty("goNum", Store.integer(line, "goNum", 0));
            row.addProperty("sizeNum", Store.integer(g, "handsize", 1));
            row.addProperty("goodsNum", Store.integer(line, "goNum", 0) / Store.integer(g, "handsize", 1));
            row.addProperty("goodsSpecStr", Store.str(line, "svColorName") + " " + Store.str(g, "sizeSvAllName"));
            row.addProperty("isSelect", true);
            brand.getAsJsonArray("shopcarts").add(row);
        }
        return Store.page(new ArrayList<JsonObject>(brands.values()), new JsonObject());
    }

    /** 100031 / 100020: the receiver saved for the fair (flag 1), else the user's own (flag 0). */
    private static JsonObject address(EsbServer.Call call, String inviteId) {
        JsonObject saved = call.store.get(ADDRESS, Store.str(call.user, "pkId") + "-" + inviteId);
        if (saved != null) {
            saved.addProperty("flag", 1);
            return saved;
        }
        JsonObject address = new JsonObject();
        address.addProperty("flag", 0);
        address.addProperty("inviteId", inviteId);
        address.addProperty("receiveName", Store.str(call.user, "name"));
        address.addProperty("phone", Store.str(call.user, "telephone"));
        address.addProperty("address", Store.str(call.user, "address"));
        return address;
    }

    // ---- orders ----

    private static JsonObject mine(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject order = EsbServer.found(call.store.get(ORDER, call.str("pkId")));
        if (!Store.str(order, "userId").equals(Store.str(call.user, "pkId"))) {
            throw new EsbServer.Fail("记录不存在");
        }
        return order;
    }

    /**
     * 100018: creates or updates the user's order of the fair from the lines sent ({goId, svId,
     * svNumber pieces}), totals them at the fair prices and takes the ordered lines out of the cart.
     */
    private static JsonElement saveOrder(EsbServer.Call call) throws EsbServer.Fail {
        JsonObject order = call.data.deepCopy();
        JsonObject old = call.str("pkId").isEmpty() ? null : mine(call);
        if (old != null && Store.integer(old, "orderStatus", 1) != 1) {
            throw new EsbServer.Fail("已提交的订单不能修改");
        }
        String inviteId = old != null && call.str("inviteId").isEmpty() ? Store.str(old, "inviteId") : call.str("inviteId");
        JsonObject fair = EsbServer.found(call.store.get(FAIR, inviteId));
        JsonArray lines = new JsonArray();
        int total = 0;
        double money = 0;
        for (JsonObject detail : Stock.objects(call.data, "details")) {
            JsonObject g = call.store.get(FAIR_GOODS, Store.str(detail, "goId"));
            int pieces = Store.integer(detail, "svNumber", Store.integer(detail, "goNum", 0));
            if (g == null || pieces <= 0) {
                continue;
            }
            String svName = Store.str(detail, "svName");
            for (JsonObject c : list(g, "colors")) {
                svName = Store.str(c, "pkId").equals(Store.str(detail, "svId")) ? Store.str(c, "name") : svName;
            }
            JsonObject line = new JsonObject();
            line.addProperty("goId", Store.str(g, "pkId"));
            line.addProperty("svId", Store.str(detail, "svId"));
            line.addProperty("svName", svName);
            line.addProperty("svNumber", pieces);
            lines.add(line);
            total += pieces;
            money += pieces * Store.num(g, "discountPrice");
            for (JsonObject cartLine : cartLines(call, inviteId)) {
                if (Store.str(cartLine, "goId").equals(Store.str(g, "pkId")) && Store.str(cartLine, "svColorId").equals(Store.str(detail, "svId"))) {
                    call.store.delete(CART, Store.str(cartLine, "pkId"));
                }
            }
        }
        if (lines.size() == 0) {
            throw new EsbServer.Fail("无商品信息");
        }
        order.add("details", lines);
        order.addProperty("inviteId", inviteId);
        order.addProperty("userId", Store.str(call.user, "pkId"));
        order.addProperty("theme", Store.str(fair, "theme"));
        order.addProperty("sponsorName", Store.str(fair, "sponsorName"));
        order.addProperty("orderStatus", "2".equals(call.str("orderStatus")) ? "2" : "1");
        order.addProperty("totalNum", total);
        order.addProperty("discountTotalMoney", Math.round(money * 100) / 100.0);
        if (old == null) {
            order.addProperty("billId", "DH" + call.store.newId());
            order.addProperty("orderTime", Store.now());
        }
        return call.store.save(ORDER, call.stamp(order));
    }

    /** 100016 / 100021: the user's fair orders, all or of one status ("0" = all). */
    private static JsonObject orders(EsbServer.Call call, String state) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : call.store.all(ORDER)) {
            if (Store.str(order, "userId").equals(Store.str(call.user, "pkId"))
                    && (state.isEmpty() || "0".equals(state) || state.equals(Store.str(order, "orderStatus")))) {
                order.remove("details");
                rows.add(order);
            }
        }
        return Store.page(Store.match(rows, call.str("keyword"), "billId", "theme", "sponsorName"), call.data);
    }

    /** 100017: the order with its lines both ways: details per goods (v1) and brands of lines (v2). */
    private static JsonObject orderDetail(EsbServer.Call call, JsonObject order) {
        Map<String, JsonObject> perGoods = new LinkedHashMap<String, JsonObject>();
        Map<String, JsonObject> brands = new LinkedHashMap<String, JsonObject>();
        for (JsonObject line : list(order, "details")) {
            JsonObject g = call.store.get(FAIR_GOODS, Store.str(line, "goId"));
            if (g == null) {
                continue;
            }
            int pieces = Store.integer(line, "svNumber", 0);
            int hand = Store.integer(g, "handsize", 1);
            JsonObject goods = perGoods.get(Store.str(g, "pkId"));
            if (goods == null) {
                goods = row(g);
                goods.addProperty("goNum", 0);
                goods.addProperty("svNumber", 0);
                JsonArray colors = new JsonArray();
                for (JsonObject c : list(g, "colors")) {
                    JsonObject color = c.deepCopy();
                    color.addProperty("svNumber", 0);
                    color.addProperty("checked", "0");
                    colors.add(color);
                }
                goods.add("colors", colors);
                perGoods.put(Store.str(g, "pkId"), goods);
            }
            goods.addProperty("goNum", Store.integer(goods, "goNum", 0) + pieces);
            goods.addProperty("svNumber", Store.integer(goods, "svNumber", 0) + pieces);
            for (JsonObject color : list(goods, "colors")) {
                if (Store.str(color, "pkId").equals(Store.str(line, "svId"))) {
                    color.addProperty("svNumber", pieces);
                    color.addProperty("checked", "1");
                }
            }
            JsonObject brand = group(brands, Store.str(g, "brandId"), "brandId", "brandName", g);
            if (!brand.has("brandgoods")) {
                brand.add("brandgoods", new JsonArray());
            }
            JsonObject item = row(g);
            item.addProperty("colorSvName", Store.str(line, "svName"));
            item.addProperty("goodsSpecStr", Store.str(line, "svName") + " " + Store.str(g, "sizeSvAllName"));
            item.addProperty("svNumber", pieces / hand);
            item.addProperty("goNum", pieces);
            brand.getAsJsonArray("brandgoods").add(item);
        }
        JsonArray details = new JsonArray();
        perGoods.values().forEach(details::add);
        JsonArray brandRows = new JsonArray();
        brands.values().forEach(brandRows::add);
        order.add("details", details);
        order.add("brands", brandRows);
        for (String level : new String[] {"pro", "city", "area"}) {
            order.addProperty(level + "Name", region(Store.str(order, level + "Id")));
        }
        order.addProperty("addressName", Store.str(order, "proName") + Store.str(order, "cityName")
                + Store.str(order, "areaName") + Store.str(order, "address"));
        return order;
    }

    /**
     * The name of a region code, from the region data the app's pickers read (the t_area rows of
     * src/main/assets/address.sql: area_code, area_name, parent_code); "" for an unknown code.
     */
    private static synchronized String region(String code) {
        if (regions == null) {
            regions = new HashMap<String, String>();
            try {
                Matcher row = Pattern.compile("INSERT INTO t_area VALUES \\('([^']*)', '([^']*)'").matcher(
                        new String(Files.readAllBytes(Paths.get("src/main/assets/address.sql")), StandardCharsets.UTF_8));
                while (row.find()) {
                    regions.put(row.group(1), row.group(2));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return regions.containsKey(code) ? regions.get(code) : "";
    }

    /** An order line of a goods (SOrderDetail keys without the quantities). */
    private static JsonObject row(JsonObject g) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"goId", "goCode", "goName", "brandName", "flagStyle", "marketPrice", "discountPrice",
                "handsize", "bandId", "bandName", "sizeSvAllName", "imageIds"}) {
            row.add(key, g.get(key));
        }
        row.addProperty("goodsImage", Store.str(g, "mainImage"));
        row.addProperty("sizeSvName", Store.str(g, "sizeSvAllName"));
        row.addProperty("goodsSvName", Store.str(g, "sizeSvAllName"));
        return row;
    }

    // ---- statistics (all from the fair's stored orders) ----

    /** Ordered pieces per goods and colour of the fair: key "goId|svId" → {goods, svName, pieces}. */
    private static Map<String, JsonObject> ordered(EsbServer.Call call, String inviteId) {
        Map<String, JsonObject> lines = new LinkedHashMap<String, JsonObject>();
        for (JsonObject order : call.store.all(ORDER)) {
            if (!Store.str(order, "inviteId").equals(inviteId)) {
                continue;
            }
            for (JsonObject line : list(order, "details")) {
                JsonObject g = call.store.get(FAIR_GOODS, Store.str(line, "goId"));
                if (g == null) {
                    continue;
                }
                String key = Store.str(g, "pkId") + "|" + Store.str(line, "svId");
                JsonObject sum = lines.get(key);
                if (sum == null) {
                    sum = new JsonObject();
                    sum.add("goods", g);
                    sum.addProperty("svName", Store.str(line, "svName"));
                    sum.addProperty("pieces", 0);
                    sum.add("orders", new JsonObject());
                    lines.put(key, sum);
                }
                sum.addProperty("pieces", Store.integer(sum, "pieces", 0) + Store.integer(line, "svNumber", 0));
                sum.getAsJsonObject("orders").addProperty(Store.str(order, "pkId"), true);
            }
        }
        return lines;
    }

    private static int ordered(EsbServer.Call call, JsonObject goods) {
        int sum = 0;
        for (JsonObject line : ordered(call, Store.str(goods, "inviteId")).values()) {
            sum += Store.str(line.getAsJsonObject("goods"), "pkId").equals(Store.str(goods, "pkId")) ? Store.integer(line, "pieces", 0) : 0;
        }
        return sum;
    }

    private static JsonObject goodsRow(JsonObject sum, double allMoney) {
        JsonObject g = sum.getAsJsonObject("goods");
        int pieces = Store.integer(sum, "pieces", 0);
        JsonObject row = new JsonObject();
        row.addProperty("batId", Store.str(g, "batId"));
        row.addProperty("goName", Store.str(g, "goName"));
        row.addProperty("color", Store.str(sum, "svName"));
        row.addProperty("size", Store.str(g, "sizeSvAllName"));
        row.addProperty("goodsImage", Store.str(g, "mainImage"));
        row.addProperty("marketPrice", Store.num(g, "marketPrice"));
        row.addProperty("discountPrice", Store.num(g, "discountPrice"));
        row.addProperty("number", pieces);
        row.addProperty("money", money(pieces * Store.num(g, "discountPrice")));
        row.addProperty("preMoney", percent(pieces * Store.num(g, "discountPrice"), allMoney));
        return row;
    }

    /** 100025: per goods and colour, by pieces ("number") or by amount, largest first, 10 a page. */
    private static JsonObject goodsStatistics(EsbServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        Map<String, JsonObject> sums = ordered(call, call.str("inviteId"));
        for (JsonObject sum : sums.values()) {
            rows.add(goodsRow(sum, total(sums)));
        }
        String key = "number".equals(call.str("keyword")) ? "number" : "money";
        rows.sort(Comparator.comparingDouble((JsonObject r) -> Store.num(r, key)).reversed());
        JsonObject paging = new JsonObject();
        paging.addProperty("page", call.str("page"));
        paging.addProperty("pageSize", 10);
        return Store.page(rows, paging);
    }

    /** 100027: the ordered goods of a category (or parent category). */
    private static JsonObject orderedGoods(EsbServer.Call call) {
        JsonArray list = new JsonArray();
        int total = 0;
        String name = "";
        Map<String, JsonObject> sums = ordered(call, call.str("inviteId"));
        for (JsonObject sum : sums.values()) {
            JsonObject g = sum.getAsJsonObject("goods");
            boolean sub = call.str("gcId").equals(Store.str(g, "gcId"));
            if (sub || call.str("gcId").equals(Store.str(g, "pGcId"))) {
                name = Store.str(g, sub ? "gcName" : "pGcName");
                list.add(goodsRow(sum, total(sums)));
                total += Store.integer(sum, "pieces", 0);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("gcName", name);
        data.addProperty("totalNumber", total);
        data.addProperty("totalSkuNum", list.size());
        data.add("orderGoodsList", list);
        return data;
    }

    /**
     * 100041 (parent == null): one row per parent category; 100042: one row per sub-category of
     * the parent. Ordered kinds (goods × colour) against the kinds on offer, pieces, amount, shares.
     */
    private static JsonObject categories(EsbServer.Call call, String parent) {
        String id = parent == null ? "pGcId" : "gcId";
        String name = parent == null ? "pGcName" : "gcName";
        Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
        for (JsonObject g : goods(call, call.str("inviteId"))) {
            if (parent == null || parent.equals(Store.str(g, "pGcId"))) {
                JsonObject row = group(rows, Store.str(g, id), id, name, g);
                row.addProperty("preSkuNum", Store.integer(row, "preSkuNum", 0) + list(g, "colors").size());
            }
        }
        int allNum = 0;
        double allMoney = 0;
        int kindNum = 0;
        double kindMoney = 0;
        for (JsonObject sum : ordered(call, call.str("inviteId")).values()) {
            JsonObject g = sum.getAsJsonObject("goods");
            JsonObject row = rows.get(Store.str(g, id));
            if (row != null) {
                kindNum += Store.integer(sum, "pieces", 0);
                kindMoney += Store.integer(sum, "pieces", 0) * Store.num(g, "discountPrice");
            }
            int pieces = Store.integer(sum, "pieces", 0);
            allNum += pieces;
            allMoney += pieces * Store.num(g, "discountPrice");
            if (row != null) {
                row.addProperty("orderSkuNum", Store.integer(row, "orderSkuNum", 0) + 1);
                row.addProperty("totalNum", Store.integer(row, "totalNum", 0) + pieces);
                row.addProperty("totalMoney", money(Store.num(row, "totalMoney") + pieces * Store.num(g, "discountPrice")));
            }
        }
        for (JsonObject row : rows.values()) {
            if (parent == null) {
                row.addProperty("pGcId", Store.str(row, "pGcId"));
            }
            row.addProperty("orderSkuNum", Store.integer(row, "orderSkuNum", 0));
            row.addProperty("totalNum", Store.integer(row, "totalNum", 0));
            row.addProperty("totalMoney", money(Store.num(row, "totalMoney")));
            row.addProperty("numPercentage", percent(Store.num(row, "totalNum"), allNum));
            row.addProperty("moneyPercentage", percent(Store.num(row, "totalMoney"), allMoney));
            row.addProperty("kindNumPer", percent(Store.num(row, "totalNum"), kindNum));
            row.addProperty("kindMoneyPer", percent(Store.num(row, "totalMoney"), kindMoney));
        }
        return Store.page(new ArrayList<JsonObject>(rows.values()), new JsonObject());
    }

    /** 100028: ordered pieces, orders and amount per price point; sort "0" by price, else by pieces. */
    private static JsonObject priceBands(EsbServer.Call call) {
        Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
        Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
        int allNum = 0;
        double allMoney = 0;
        for (JsonObject sum : ordered(call, call.str("inviteId")).values()) {
            JsonObject g = sum.getAsJsonObject("goods");
            String price = String.valueOf(money(Store.num(g, "discountPrice")));
            JsonObject row = rows.get(price);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("price", price);
                rows.put(price, row);
                orders.put(price, new JsonObject());
            }
            int pieces = Store.integer(sum, "pieces", 0);
            for (Map.Entry<String, JsonElement> o : sum.getAsJsonObject("orders").entrySet()) {
                orders.get(price).add(o.getKey(), o.getValue());
            }
            row.addProperty("number", Store.integer(row, "number", 0) + pieces);
            row.addProperty("money", money(Store.num(row, "money") + pieces * Store.num(g, "discountPrice")));
            allNum += pieces;
            allMoney += pieces * Store.num(g, "discountPrice");
        }
        List<JsonObject> list = new ArrayList<JsonObject>(rows.values());
        JsonObject allOrders = new JsonObject();
        for (JsonObject row : list) {
            row.addProperty("orderNum", String.valueOf(orders.get(Store.str(row, "price")).size()));
            row.addProperty("percent", percent(Store.num(row, "money"), allMoney) + "%");
            for (Map.Entry<String, JsonElement> o : orders.get(Store.str(row, "price")).entrySet()) {
                allOrders.add(o.getKey(), o.getValue());
            }
        }
        list.sort("0".equals(call.str("sort")) ? Comparator.comparingDouble((JsonObject r) -> Store.num(r, "price"))
                : Comparator.comparingDouble((JsonObject r) -> Store.num(r, "number")).reversed());
        JsonObject data = Store.page(list, new JsonObject());
        data.addProperty("totalMoney", money(allMoney));
        data.addProperty("totalNumber", allNum);
        data.addProperty("totalOrderNum", allOrders.size());
        data.addProperty("totalPercent", allMoney > 0 ? "100%" : "0%");
        return data;
    }

    /** 100029: per wave, the parent categories' ordered pieces and amount with their shares in the wave. */
    private static JsonObject waves(EsbServer.Call call) {
        Map<String, JsonObject> waves = new LinkedHashMap<String, JsonObject>();
        Map<String, Map<String, JsonObject>> classes = new LinkedHashMap<String, Map<String, JsonObject>>();
        for (JsonObject sum : ordered(call, call.str("inviteId")).values()) {
            JsonObject g = sum.getAsJsonObject("goods");
            JsonObject wave = group(waves, Store.str(g, "batId"), "batId", "sendTime", g);
            Map<String, JsonObject> rows = classes.computeIfAbsent(Store.str(g, "batId"), k -> new LinkedHashMap<String, JsonObject>());
            JsonObject row = group(rows, Store.str(g, "pGcId"), "pGcId", "pGcName", g);
            int pieces = Store.integer(sum, "pieces", 0);
            row.addProperty("totalNum", Store.integer(row, "totalNum", 0) + pieces);
            row.addProperty("money", money(Store.num(row, "money") + pieces * Store.num(g, "discountPrice")));
            wave.addProperty("num", Store.integer(wave, "num", 0) + pieces);
            wave.addProperty("money", Store.num(wave, "money") + pieces * Store.num(g, "discountPrice"));
        }
        for (JsonObject wave : waves.values()) {
            JsonArray list = new JsonArray();
            for (JsonObject row : classes.get(Store.str(wave, "batId")).values()) {
                row.addProperty("numPercentage", percent(Store.num(row, "totalNum"), Store.num(wave, "num")));
                row.addProperty("moneyPercentage", percent(Store.num(row, "money"), Store.num(wave, "money")));
                list.add(row);
            }
            wave.add("classifyList", list);
        }
        List<JsonObject> list = new ArrayList<JsonObject>(waves.values());
        list.sort(Comparator.comparing(w -> Store.str(w, "batId")));
        return Store.page(list, new JsonObject());
    }

    // ---- helpers ----

    /** The row of a group, made from the goods' id and name keys on first use. */
    private static JsonObject group(Map<String, JsonObject> rows, String key, String idKey, String nameKey, JsonObject g) {
        JsonObject row = rows.get(key);
        if (row == null) {
            row = new JsonObject();
            row.addProperty(idKey, Store.str(g, idKey));
            row.addProperty(nameKey, Store.str(g, nameKey));
            rows.put(key, row);
        }
        return row;
    }

    private static List<JsonObject> list(JsonObject doc, String key) {
        return Stock.objects(doc, key);
    }

    private static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The share in per cent, one decimal, without the sign (the screens add "%"). */
    private static String percent(double part, double whole) {
        return whole <= 0 ? "0" : String.valueOf(Math.round(part * 1000 / whole) / 10.0);
    }

    private static double total(Map<String, JsonObject> sums) {
        double money = 0;
        for (JsonObject sum : sums.values()) {
            money += Store.integer(sum, "pieces", 0) * Store.num(sum.getAsJsonObject("goods"), "discountPrice");
        }
        return money;
    }
}
