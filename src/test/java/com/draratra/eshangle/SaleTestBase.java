/*
 * Shared seeding and picker helpers for the sale tests. Each seed builds a document in the shape
 * the app reads and saves it through the server's store, and callers read store-assigned fields
 * such as pkId from what save returns. Goods get a warehouse of their own and a stock record for
 * each SKU. Orders and returns cover the goods' first SKU and copy the client's code, name and
 * discount. The picker helpers work together: searchGoods fills a picker's search box, rows counts
 * the data rows a list shows, and answer feeds a result back to the screen that made the launch.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.Store;

import static org.robolectric.Shadows.shadowOf;

/** Seeds what the sale jobs pick (a client, a warehouse, goods with stock) in the contract shape. */
abstract class SaleTestBase extends AppTest {

    /**
     * A per-run counter that unique adds after the time-based part, so names made close together
     * still carry different suffixes.
     */
    private static int serial;

    protected static Store store() {
        return server.getStore();
    }

    /**
     * For example, with nanoTime() % 100000 = 4321 and serial becoming 3, unique("KH") gives
     * "KH43213", because the two numbers are joined as text, not added.
     */
    protected static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000 + (++serial);
    }

    /** A client as 030011 stores it; returns the document. */
    protected static JsonObject seedClient(double discount) {
        JsonObject client = new JsonObject();
        client.addProperty("cusCode", unique("KH"));
        client.addProperty("cusName", unique("客户"));
        // The discount is stored as given; seedOrder copies it into percent and seedReturn into
        // discount.
        client.addProperty("discount", discount);
        client.add("clientAddresses", new JsonArray());
        return store().save(Store.CLIENT, client);
    }

    /** Goods on sale with the given colours and sizes, each SKU with the given stock in a new warehouse. */
    protected static JsonObject seedGoods(double marketPrice, double discount, int stock, String[] colors, String[] sizes) {
        // Every call makes a new in-service warehouse (enIsUse 1), so the stock of each goods
        // lives in a warehouse of its own.
        JsonObject storage = new JsonObject();
        storage.addProperty("enCode", unique("CK"));
        storage.addProperty("enName", "总仓");
        storage.addProperty("enIsUse", 1);
        storage = store().save(Store.STORAGE, storage);
        JsonObject goods = new JsonObject();
        goods.addProperty("name", unique("衬衫"));
        goods.addProperty("code", unique("HH"));
        // Cost is half the market price, for example 30 for 60, and seedReturn copies it into the
        // detail line's costPrice.
        goods.addProperty("costPrice", marketPrice / 2);
        goods.addProperty("marketPrice", marketPrice);
        goods.addProperty("discount", discount);
        goods.addProperty("unit", "件");
        goods.addProperty("status", "8");
        goods.add("colors", options(colors));
        goods.add("sizes", options(sizes));
        goods = store().save(Store.GOODS, goods);
        // The SKUs are taken from the saved goods, after the store has filled them in, and each
        // gets a stock record in the new warehouse; a stock of 0 still writes a record.
        for (JsonObject sku : Stock.skus(goods)) {
            JsonObject record = Stock.record(store(), Store.str(storage, "pkId"), Store.str(sku, "gsId"));
            record.addProperty("stock", stock);
            store().save(Stock.KIND, record);
        }
        return goods;
    }

    /** A sale order in the stored shape: one line of the goods' first SKU. */
    protected static JsonObject seedOrder(JsonObject client, JsonObject goods, int status, int pieces) {
        // Only the first SKU goes into the order, which is why the return tests tick that SKU's
        // colour.
        JsonObject sku = Stock.skus(goods).get(0);
        JsonObject line = new JsonObject();
        // The SKU ids are copied key by key, so the order line points at the same SKU the return
        // picker later lists.
        for (String key : new String[] {"gsId", "goId", "svId", "sizeSvId"}) {
            line.addProperty(key, Store.str(sku, key));
        }
        line.addProperty("color", Store.str(sku, "colorSvName"));
        line.addProperty("size", Store.str(sku, "sizeSvName"));
        line.addProperty("code", Store.str(goods, "code"));
        line.addProperty("matname", Store.str(goods, "name"));
        line.addProperty("sales", pieces);
        line.addProperty("handsize", 1);
        // outNumber starts at 0, and the direct-outbound test later expects it to equal the pieces
        // shipped.
        line.addProperty("outNumber", 0);
        line.addProperty("marketPrice", Store.num(goods, "marketPrice"));
        // goodsPrice starts at the market price, and a test may overwrite it to check that returns
        // use the price sold at.
        line.addProperty("goodsPrice", Store.num(goods, "marketPrice"));
        line.add("images", new JsonArray());
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject order = new JsonObject();
        order.addProperty("billId", unique("XS"));
        order.addProperty("orderTime", Store.now());
        // orderType is stored as a number here, while seedReturn stores it as a string.
        order.addProperty("orderType", 2);
        order.addProperty("orderStatus", status);
        order.addProperty("checkstate", 0);
        order.addProperty("buyerId", Store.str(client, "cusCode"));
        order.addProperty("buyerName", Store.str(client, "cusName"));
        order.addProperty("percent", Store.num(client, "discount"));
        order.addProperty("payType", "1");
        order.addProperty("payTypeName", "现金支付");
        order.addProperty("empName", "张经理");
        order.addProperty("totalNum", pieces);
        // The total is pieces × market price, for example 5 × 60 = 300, without the client's
        // discount.
        order.addProperty("discountTotalMoney", pieces * Store.num(goods, "marketPrice"));
        order.add("sellDetails", lines);
        return store().save(Store.SALE_ORDER, order);
    }

    /** A sale return in the stored shape: pieces of the goods' first SKU, details and display lines. */
    protected static JsonObject seedReturn(JsonObject client, JsonObject goods, int status, String orderType, int pieces) {
        JsonObject sku = Stock.skus(goods).get(0);
        JsonObject line = new JsonObject();
        // details holds the stored return line with svNumber pieces, and sellDetails below holds
        // the display line for the same goods.
        for (String key : new String[] {"gsId", "goId", "svId", "goCode", "goName", "colorSvName", "sizeSvName"}) {
            line.addProperty(key, Store.str(sku, key));
        }
        line.addProperty("svNumber", pieces);
        line.addProperty("inNumber", 0);
        line.addProperty("handsize", 1);
        line.addProperty("marketPrice", Store.num(goods, "marketPrice"));
        line.addProperty("costPrice", Store.num(goods, "costPrice"));
        line.addProperty("discountPrice", Store.num(goods, "marketPrice"));
        JsonArray details = new JsonArray();
        details.add(line);
        JsonObject shown = new JsonObject();
        shown.addProperty("matname", Store.str(goods, "name"));
        shown.addProperty("code", Store.str(goods, "code"));
        shown.addProperty("color", Store.str(sku, "colorSvName"));
        shown.addProperty("size", Store.str(sku, "sizeSvName"));
        shown.addProperty("marketPrice", Store.num(goods, "marketPrice"));
        shown.addProperty("sales", pieces);
        shown.addProperty("handsize", 1);
        shown.addProperty("goodsPrice", Store.num(goods, "marketPrice"));
        JsonArray sellDetails = new JsonArray();
        sellDetails.add(shown);
        JsonObject ret = new JsonObject();
        ret.addProperty("billId", unique("XT"));
        ret.addProperty("orderTime", Store.now());
        ret.addProperty("orderType", orderType);
        // "1" is named 批发 (wholesale) and any other type 零售 (retail); status 1 is named 新建 (new)
        // and any other status 已提交 (submitted).
        ret.addProperty("orderTypeName", "1".equals(orderType) ? "批发" : "零售");
        ret.addProperty("orderStatus", status);
        ret.addProperty("orderStatusName", status == 1 ? "新建" : "已提交");
        ret.addProperty("checkstate", 0);
        ret.addProperty("buyerId", Store.str(client, "cusCode"));
        ret.addProperty("buyerName", Store.str(client, "cusName"));
        ret.addProperty("discount", Store.str(client, "discount"));
        ret.addProperty("totalNum", pieces);
        // The total is worked out as in seedOrder, for example 2 × 50 = 100 for the draft the
        // detail test edits.
        ret.addProperty("discountTotalMoney", pieces * Store.num(goods, "marketPrice"));
        ret.add("details", details);
        ret.add("sellDetails", sellDetails);
        return store().save(Store.SALE_RETURN, ret);
    }

    protected static ClientEnitity asClient(JsonObject doc) {
        // Gson maps the stored client fields onto the entity the client picker hands back in its
        // enitity extra.
        return new Gson().fromJson(doc, ClientEnitity.class);
    }

    /** Types the goods' code into a goods picker's search box and sends it; gives the picker's list. */
    protected static ListView searchGoods(Activity picker, JsonObject goods) {
        EditText search = picker.findViewById(R.id.et_search);
        search.setText(Store.str(goods, "code"));
        // Sending IME_ACTION_SEND starts the picker's search, as the keyboard's send key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return PurchaseOrderTest.list(picker);
    }

    /** The rows a list shows (its adapter's count without header and footer views). */
    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Counting the wrapped adapter skips header and footer views, and a list with no adapter
        // yet counts as 0, so polling rows(list) > 0 works before the first page arrives.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount()
                : adapter == null ? 0 : adapter.getCount();
    }

    /** Answers the screen the activity started last for a result with RESULT_OK and the given extras. */
    protected static void answer(Activity activity, Intent result) {
        // getNextStartedActivity consumes the started intent, so each answer needs a launch of its
        // own.
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
    }
}
