package com.draratra.eshangle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaveBeginPeriodInStockDetailEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.Store;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * Stock tests: seeds the data other helpers own (warehouses, goods, sale and purchase documents)
 * straight into the stand-in's store in the shared contract shape, and starts screens as the app does.
 */
public abstract class StockApp extends AppTest {

    /** A unique text per call, so the tests sharing one store don't meet each other's data. */
    protected static String unique(String prefix) {
        return prefix + server.getStore().newId();
    }

    protected static JsonObject storage(String name) {
        JsonObject storage = new JsonObject();
        storage.addProperty("enCode", unique("CK"));
        storage.addProperty("enName", name);
        storage.addProperty("enType", "1");
        storage.addProperty("enIsUse", 1);
        return server.getStore().save(Store.STORAGE, storage);
    }

    /** Goods as 050011 saves them, with these colours and sizes and a barcode per SKU. */
    protected static JsonObject goods(String name, String[] colors, String[] sizes) {
        Store store = server.getStore();
        JsonObject goods = new JsonObject();
        goods.addProperty("pkId", store.newId());
        goods.addProperty("name", name);
        goods.addProperty("code", unique("K"));
        goods.addProperty("costPrice", 50.0);
        goods.addProperty("marketPrice", 100.0);
        goods.addProperty("unit", "件");
        goods.addProperty("status", "8");
        goods.add("imageIds", new JsonArray());
        JsonArray colorArray = new JsonArray();
        JsonArray sizeArray = new JsonArray();
        JsonArray specs = new JsonArray();
        for (String color : colors) {
            colorArray.add(option(store.newId(), color));
        }
        for (String size : sizes) {
            sizeArray.add(option(store.newId(), size));
        }
        for (int c = 0; c < colors.length; c++) {
            for (int s = 0; s < sizes.length; s++) {
                JsonObject spec = new JsonObject();
                spec.add("pkId", sizeArray.get(s).getAsJsonObject().get("pkId"));
                spec.add("svId", colorArray.get(c).getAsJsonObject().get("pkId"));
                spec.addProperty("barCode", unique("69"));
                spec.addProperty("storage", 0);
                specs.add(spec);
            }
        }
        goods.add("colors", colorArray);
        goods.add("sizes", sizeArray);
        goods.add("goodsSpecs", specs);
        return store.save(Store.GOODS, goods);
    }

    private static JsonObject option(String id, String name) {
        JsonObject option = new JsonObject();
        option.addProperty("pkId", id);
        option.addProperty("svId", id);
        option.addProperty("name", name);
        option.addProperty("svName", name);
        return option;
    }

    /** The gsId of a goods' colour c and size s. */
    protected static String sku(JsonObject goods, int c, int s) {
        return Stock.skus(goods).get(c * goods.getAsJsonArray("sizes").size() + s).get("gsId").getAsString();
    }

    /** Sends a request as the app does (with its session) and waits for a success answer. */
    protected static void send(Hashtable<String, Object> request) throws InterruptedException {
        AtomicReference<String> body = new AtomicReference<>();
        AsyncHttpTask.post(Config.HTTP_URL, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String result, HttpError error) {
                body.set(HttpErrorHelper.isRequestError(result, error) ? "error " + result : result);
            }
        }, false, false, true);
        idleUntil(() -> body.get() != null);
        org.junit.Assert.assertFalse(body.get(), body.get().startsWith("error"));
    }

    /** Submits an opening-stock document (060026) of pieces of the goods' colour c, size s. */
    protected static void openingStock(JsonObject storage, JsonObject goods, int c, int s, int pieces) throws InterruptedException {
        SaveBeginPeriodInStockDetailEnitity line = new SaveBeginPeriodInStockDetailEnitity();
        line.setGoId(goods.get("pkId").getAsString());
        line.setColorSvId(goods.getAsJsonArray("colors").get(c).getAsJsonObject().get("pkId").getAsString());
        line.setSizeSvId(goods.getAsJsonArray("sizes").get(s).getAsJsonObject().get("pkId").getAsString());
        line.setCostPrice("50");
        line.setInNumber(String.valueOf(pieces));
        send(HttpParamHelper.getInstance().getSaveBeginPeriodInStockRequestParm("", storage.get("pkId").getAsString(),
                storage.get("enName").getAsString(), "2", Store.now().substring(0, 10), Arrays.asList(line)));
    }

    /** Seeds stock the way earlier documents would have left it (a stock record of the warehouse). */
    protected static void stock(JsonObject storage, String gsId, int pieces) {
        JsonObject record = Stock.record(server.getStore(), storage.get("pkId").getAsString(), gsId);
        record.addProperty("stock", pieces);
        server.getStore().save(Stock.KIND, record);
    }

    /**
     * A document of the sale or purchase helper in the contract shape: status, number, one line per
     * given SKU with the given pieces (sale orders keep them in sellDetails as sales, the others in
     * details as svNumber).
     */
    protected static JsonObject document(String kind, int status, JsonObject goods, String[] gsIds, int[] pieces) {
        boolean sale = Store.SALE_ORDER.equals(kind);
        JsonObject doc = new JsonObject();
        doc.addProperty("billId", unique("BILL"));
        doc.addProperty("orderTime", "2026-12-01 10:00:00");
        doc.addProperty("orderStatus", status);
        doc.addProperty("checkstate", 1);
        doc.addProperty("orderType", sale ? "1" : "00");
        doc.addProperty("sellStatus", 5);
        doc.addProperty("buyerId", "KH001");
        doc.addProperty("buyerName", "东方服饰");
        doc.addProperty("supplierCode", "GYS001");
        doc.addProperty("supplierName", "南方制衣厂");
        JsonArray lines = new JsonArray();
        int total = 0;
        for (int i = 0; i < gsIds.length; i++) {
            JsonObject sku = Stock.sku(server.getStore(), gsIds[i]);
            JsonObject line = new JsonObject();
            line.addProperty("gsId", gsIds[i]);
            line.add("goId", goods.get("pkId"));
            line.add("svId", sku.get("svId"));
            line.addProperty("handsize", 1);
            line.addProperty("marketPrice", 100.0);
            line.addProperty("discountPrice", 80.0);
            if (sale) {
                line.add("sizeSvId", sku.get("sizeSvId"));
                line.add("code", goods.get("code"));
                line.add("matname", goods.get("name"));
                line.add("color", sku.get("colorSvName"));
                line.add("size", sku.get("sizeSvName"));
                line.addProperty("sales", pieces[i]);
                line.addProperty("outNumber", 0);
            } else {
                line.add("goCode", goods.get("code"));
                line.add("goName", goods.get("name"));
                line.add("colorSvName", sku.get("colorSvName"));
                line.add("sizeSvName", sku.get("sizeSvName"));
                line.addProperty("svNumber", pieces[i]);
                line.addProperty("inNumber", 0);
                line.addProperty("outNumber", 0);
            }
            lines.add(line);
            total += pieces[i];
        }
        doc.add(sale ? "sellDetails" : "details", lines);
        doc.addProperty("totalNum", total);
        doc.addProperty("discountTotalMoney", total * 80.0);
        return server.getStore().save(kind, doc);
    }

    protected static JsonObject stored(String kind, JsonObject doc) {
        return server.getStore().get(kind, doc.get("pkId").getAsString());
    }

    protected static int level(JsonObject storage, String gsId) {
        return Stock.level(server.getStore(), storage.get("pkId").getAsString(), gsId);
    }

    /** The first list view on the screen. */
    protected static ListView listOf(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list position (headers counted) of the first row whose item passes, or -1. */
    protected static int row(ListView list, Predicate<Object> item) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (item.test(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the row whose item passes (and the list at rest), and taps it. */
    protected static void tap(ListView list, Predicate<Object> item) throws InterruptedException {
        idleUntilSettled(() -> row(list, item) >= 0);
        int row = row(list, item);
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
    }

    /** A list row whose item's billId is the document's. */
    protected static Predicate<Object> bill(JsonObject doc) {
        return item -> {
            try {
                if (item == null) {
                    return false;
                }
                return doc.get("billId").getAsString().equals(item.getClass().getMethod("getBillId").invoke(item));
            } catch (ReflectiveOperationException e) {
                return false;
            }
        };
    }

    /** The row view of the document in a warehouse list, once it is shown and the list at rest. */
    protected static View rowOf(ListView list, JsonObject doc) throws InterruptedException {
        idleUntilSettled(() -> row(list, bill(doc)) >= 0);
        return list.getAdapter().getView(row(list, bill(doc)), null, list);
    }

    /** Taps the sure button of the latest confirm dialog. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
    }

    /** Checks the row's button shows the word, and taps it. */
    protected static void press(View row, int button, String word) {
        android.widget.Button shown = row.findViewById(button);
        org.junit.Assert.assertEquals(View.VISIBLE, shown.getVisibility());
        org.junit.Assert.assertEquals(word, shown.getText().toString());
        shown.performClick();
    }

    /** On a warehouse in/out screen: waits for the lines and the default storage, fills the rest, submits. */
    protected static void fillAndSubmit(Activity screen, JsonObject storage, JsonObject goods) throws Exception {
        idleUntil(() -> screen(screen).contains(storage.get("enName").getAsString())
                && screen(screen).contains(goods.get("name").getAsString()));
        org.robolectric.shadows.ShadowToast.reset();
        screen.findViewById(R.id.btn_enter).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
    }
}
