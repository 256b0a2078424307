/*
 * Drives the four warehouse list screens, sale out, purchase in, sale return in and purchase
 * return out, under Robolectric. Each test seeds one document at a given status straight into the
 * stub store, presses a button on its row, and checks the stored status, the stock levels and the
 * type of the newest stock move. Shipping and receiving go through a second screen filled by
 * fillAndSubmit with the seeded storage and goods, while rejecting and picking go through a
 * confirm dialog. The goods has one colour and two sizes, held as a and b.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseInStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseReturnOutStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseReturnOutStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleOutStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleOutStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleReturnInStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleReturnInStockListActivity;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The warehouse lists: sale orders shipped, picked or rejected, purchases received
 * or rejected, sale returns received or rejected, purchase returns
 * shipped or rejected. Each moves stock and the document's status.
 */
@RunWith(RobolectricTestRunner.class)
public class StockMoveTest extends StockApp {

    private JsonObject storage;
    private JsonObject goods;
    private String a;
    private String b;

    @Before
    public void seed() throws Exception {
        logIn();
        storage = storage(unique("成品仓"));
        goods = goods(unique("衬衫"), new String[] {"白色"}, new String[] {"S", "M"});
        // a and b are the two cells of the single colour; every document built by the short
        // document() carries one line for each.
        a = sku(goods, 0, 0);
        b = sku(goods, 0, 1);
        // Clears toasts raised while seeding so assertions on the latest toast see only the test's
        // own.
        ShadowToast.reset();
    }

    /**
     * Builds and stores a document of the kind at the given status, with pieceA of a and pieceB of
     * b.
     */
    private JsonObject document(String kind, int status, int pieceA, int pieceB) {
        return document(kind, status, goods, new String[] {a, b}, new int[] {pieceA, pieceB});
    }

    private void fillAndSubmit(Activity screen) throws Exception {
        fillAndSubmit(screen, storage, goods);
    }

    /**
     * Type of the newest stock-move record, which each ship or receive test checks after
     * submitting.
     */
    private int lastMoveType() {
        return server.getStore().all(Stock.MOVE).get(0).get("imiType").getAsInt();
    }

    @Test
    public void aPickedSaleOrderIsShippedFromTheDefaultStorage() throws Exception {
        // 5 of each in stock; shipping 3 of a and 2 of b leaves 2 and 3.
        stock(storage, a, 5);
        stock(storage, b, 5);
        JsonObject order = document(Store.SALE_ORDER, 4, 3, 2);
        SaleOutStockListActivity list = start(SaleOutStockListActivity.class, null);
        // A status-4 sale order's row carries the button labelled 出库, which opens the shipping
        // screen.
        press(rowOf(listOf(list), order), R.id.btn_delivery, "出库");
        SaleOutStockActivity out = next(list, SaleOutStockActivity.class);
        fillAndSubmit(out);
        assertEquals(list.getString(R.string.common_text_save_success), ShadowToast.getTextOfLatestToast());

        JsonObject shipped = stored(Store.SALE_ORDER, order);
        // Status goes from 4 to 5, the first sale line records 3 shipped, and the move type is 3.
        assertEquals(5, shipped.get("orderStatus").getAsInt());
        assertEquals(3, Stock.objects(shipped, "sellDetails").get(0).get("outNumber").getAsInt());
        assertEquals(2, level(storage, a));
        assertEquals(3, level(storage, b));
        assertEquals(3, lastMoveType());
    }

    @Test
    public void shippingMoreThanTheStoredStockIsRefused() throws Exception {
        // Only 1 of a in stock against 3 ordered: submit must be refused with the
        // insufficient-stock toast, leaving status 4 and the level at 1.
        stock(storage, a, 1);
        JsonObject order = document(Store.SALE_ORDER, 4, 3, 0);
        SaleOutStockListActivity list = start(SaleOutStockListActivity.class, null);
        press(rowOf(listOf(list), order), R.id.btn_delivery, "出库");
        fillAndSubmit(next(list, SaleOutStockActivity.class));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(4, stored(Store.SALE_ORDER, order).get("orderStatus").getAsInt());
        assertEquals(1, level(storage, a));
    }

    @Test
    public void anApprovedSaleOrderIsPicked() throws Exception {
        JsonObject order = document(Store.SALE_ORDER, 3, 1, 1);
        SaleOutStockListActivity list = start(SaleOutStockListActivity.class, null);
        // At status 3 the same button reads 配货; confirming moves the order to status 4 without
        // opening a second screen.
        press(rowOf(listOf(list), order), R.id.btn_delivery, "配货");
        confirm();
        idleUntil(() -> stored(Store.SALE_ORDER, order).get("orderStatus").getAsInt() == 4);
    }

    @Test
    public void anApprovedSaleOrderIsRejectedAndLeavesTheList() throws Exception {
        JsonObject order = document(Store.SALE_ORDER, 3, 1, 1);
        SaleOutStockListActivity list = start(SaleOutStockListActivity.class, null);
        ListView rows = listOf(list);
        press(rowOf(rows, order), R.id.btn_reject, "驳回");
        confirm();
        // Rejection must remove the row from the list and store status 1 with checkstate -1.
        idleUntil(() -> row(rows, bill(order)) < 0);
        assertEquals(1, stored(Store.SALE_ORDER, order).get("orderStatus").getAsInt());
        assertEquals(-1, stored(Store.SALE_ORDER, order).get("checkstate").getAsInt());
    }

    @Test
    public void aPartlyReceivedPurchaseOrderIsReceivedInFull() throws Exception {
        JsonObject order = document(Store.PURCHASE_ORDER, 4, 4, 2);
        // Marks 1 of a as already received; the second save is needed because document() stored
        // the order before this change.
        order.getAsJsonArray("details").get(0).getAsJsonObject().addProperty("inNumber", 1);
        server.getStore().save(Store.PURCHASE_ORDER, order);
        PurchaseInStockListActivity list = start(PurchaseInStockListActivity.class, null);
        press(rowOf(listOf(list), order), R.id.btn_delivery, "入库");
        fillAndSubmit(next(list, PurchaseInStockActivity.class));

        // Only the remaining 3 of a and 2 of b are received, giving levels 3 and 2, status 7 and
        // move type 1.
        assertEquals(7, stored(Store.PURCHASE_ORDER, order).get("orderStatus").getAsInt());
        assertEquals(3, level(storage, a));
        assertEquals(2, level(storage, b));
        assertEquals(1, lastMoveType());
    }

    @Test
    public void anUnsentPurchaseOrderIsRejectedAtTheWarehouse() throws Exception {
        JsonObject order = document(Store.PURCHASE_ORDER, 3, 1, 1);
        // sellStatus 0 is set and saved before the list opens; rejecting such an order is expected
        // to give status 15.
        order.addProperty("sellStatus", 0);
        server.getStore().save(Store.PURCHASE_ORDER, order);
        PurchaseInStockListActivity list = start(PurchaseInStockListActivity.class, null);
        press(rowOf(listOf(list), order), R.id.btn_reject, "驳回");
        confirm();
        idleUntil(() -> stored(Store.PURCHASE_ORDER, order).get("orderStatus").getAsInt() == 15);
    }

    @Test
    public void anApprovedSaleReturnIsReceived() throws Exception {
        // Receiving 2 of a and 1 of b into empty stock: a reaches 2, status 5, the first line's
        // inNumber is 2 and the move type is 2.
        JsonObject back = document(Store.SALE_RETURN, 3, 2, 1);
        SaleReturnInStockListActivity list = start(SaleReturnInStockListActivity.class, null);
        press(rowOf(listOf(list), back), R.id.btn_delivery, "入库");
        fillAndSubmit(next(list, SaleReturnInStockActivity.class));

        JsonObject received = stored(Store.SALE_RETURN, back);
        assertEquals(5, received.get("orderStatus").getAsInt());
        assertEquals(2, Stock.objects(received, "details").get(0).get("inNumber").getAsInt());
        assertEquals(2, level(storage, a));
        assertEquals(2, lastMoveType());
    }

    @Test
    public void anApprovedSaleReturnIsRejected() throws Exception {
        // Rejecting a status-3 sale return is expected to set it back to status 1.
        JsonObject back = document(Store.SALE_RETURN, 3, 1, 1);
        SaleReturnInStockListActivity list = start(SaleReturnInStockListActivity.class, null);
        press(rowOf(listOf(list), back), R.id.btn_reject, "驳回");
        confirm();
        idleUntil(() -> stored(Store.SALE_RETURN, back).get("orderStatus").getAsInt() == 1);
    }

    @Test
    public void anApprovedPurchaseReturnIsShipped() throws Exception {
        // 4 of a and 1 of b in stock; returning 3 and 1 leaves 1 and 0, with status 5 and move
        // type 5.
        stock(storage, a, 4);
        stock(storage, b, 1);
        JsonObject back = document(Store.PURCHASE_RETURN, 3, 3, 1);
        PurchaseReturnOutStockListActivity list = start(PurchaseReturnOutStockListActivity.class, null);
        press(rowOf(listOf(list), back), R.id.btn_delivery, "出库");
        PurchaseReturnOutStockActivity out = next(list, PurchaseReturnOutStockActivity.class);
        // Waits until a 4, the seeded level of a, is on screen so the form is filled only after
        // its data has loaded.
        idleUntil(() -> screen(out).contains("4"));
        fillAndSubmit(out);

        assertEquals(5, stored(Store.PURCHASE_RETURN, back).get("orderStatus").getAsInt());
        assertEquals(1, level(storage, a));
        assertEquals(0, level(storage, b));
        assertEquals(5, lastMoveType());
    }

    @Test
    public void anApprovedPurchaseReturnIsRejected() throws Exception {
        JsonObject back = document(Store.PURCHASE_RETURN, 3, 1, 1);
        PurchaseReturnOutStockListActivity list = start(PurchaseReturnOutStockListActivity.class, null);
        press(rowOf(listOf(list), back), R.id.btn_reject, "驳回");
        confirm();
        // Rejection gives status 15 and any negative checkstate.
        idleUntil(() -> stored(Store.PURCHASE_RETURN, back).get("orderStatus").getAsInt() == 15);
        assertTrue(stored(Store.PURCHASE_RETURN, back).get("checkstate").getAsInt() < 0);
    }
}
