/*
 * Runs multi-screen scenarios across the sale, purchase and stock screens under Robolectric. After
 * each step it checks the stored orderStatus codes and stock levels in the stub store. A @Before
 * seed logs in, saves a parameter record, and creates one storage and one goods item with one
 * colour and two sizes. The first four tests seed documents directly and act on a stock-side
 * detail screen. The last four start from a form or a verification screen and follow the document
 * to the warehouse, using inherited helpers such as stock, level, press, confirm, next and
 * fillAndSubmit. status and open read a document back from the store and open its detail screen by
 * id.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BusinessEnitity;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.data.enitity.StockSearchEnitity;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SelectSaleReturnGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderAddRetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnAddRetailOrderActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseInStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseInStockDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseReturnOutStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseReturnOutStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleOutStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleOutStockDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleOutStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleReturnInStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleReturnInStockDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleReturnInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockSearchActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifySaleActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifySaleReturnActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifyPurchaseModifyActivity;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import esbstub.AccountModule;
import esbstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paths that cross parts: the stock screens that load a sale or purchase document's detail, and
 * one flow per document family from its form through verification to the warehouse.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowTest extends StockApp {

    /**
     * Set afresh for each test by seed; the unique(...) names keep them apart from records that
     * other tests leave in the store.
     */
    private JsonObject storage;
    private JsonObject goods;

    @Before
    public void seed() throws Exception {
        logIn();
        JsonObject parameter = new JsonObject(); // no auto flows: each step is taken on its screen
        parameter.addProperty("pkId", "parameter");
        server.getStore().save(Store.PARAMETER, parameter);
        storage = storage(unique("流程仓"));
        // Two sizes under one colour give the goods more than one SKU, so tests can address them
        // by index through sku(goods, colour, size).
        goods = goods(unique("夹克"), new String[] {"蓝色"}, new String[] {"M", "L"});
    }

    /**
     * Reads the stored copy rather than the local JsonObject, so the value is what the screens
     * last wrote to the store.
     */
    private static int status(String kind, JsonObject doc) {
        return stored(kind, doc).get("orderStatus").getAsInt();
    }

    private static <T extends Activity> T open(Class<T> screen, JsonObject doc) throws Exception {
        // The document's pkId is the detail screen's id extra.
        T detail = start(screen, new Intent().putExtra("id", doc.get("pkId").getAsString()));
        // The billId appearing on screen marks the detail as loaded; callers press buttons only
        // after this returns.
        idleUntil(() -> screen(detail).contains(doc.get("billId").getAsString()));
        return detail;
    }

    private JsonObject document(String kind, int status) {
        // Defaults to the seeded goods, its first SKU and a quantity of 2, with status as the
        // starting orderStatus of the given kind.
        return document(kind, status, goods, new String[] {sku(goods, 0, 0)}, new int[] {2});
    }

    // ---- the stock screens that load another part's detail ----

    @Test
    public void theSaleOutStockDetailPicksShipsAndRejects() throws Exception {
        // Five units are in stock, so shipping the order's 2 leaves 3, which is asserted after the
        // out-stock form.
        stock(storage, sku(goods, 0, 0), 5);
        JsonObject order = document(Store.SALE_ORDER, 3);
        JsonObject other = document(Store.SALE_ORDER, 3);
        SaleOutStockDetailActivity detail = open(SaleOutStockDetailActivity.class, order);
        assertTrue(screen(detail).contains("已审核"));
        // Labelled 配货, btn_delivery with its confirm dialog moves the order from status 3 to 4 and
        // closes the detail.
        press(detail.getWindow().getDecorView(), R.id.btn_delivery, "配货");
        confirm();
        idleUntil(detail::isFinishing);
        assertEquals(4, status(Store.SALE_ORDER, order));

        // Reopened because the first detail finished; on this reopened detail the same button
        // reads 出库 and leads to the out-stock form.
        SaleOutStockDetailActivity picked = open(SaleOutStockDetailActivity.class, order);
        press(picked.getWindow().getDecorView(), R.id.btn_delivery, "出库");
        fillAndSubmit(next(picked, SaleOutStockActivity.class), storage, goods);
        assertEquals(5, status(Store.SALE_ORDER, order));
        // 5 seeded minus the 2 on the order leaves 3.
        assertEquals(3, level(storage, sku(goods, 0, 0)));

        // The second order was never picked; rejecting it drops its status from 3 to 1.
        SaleOutStockDetailActivity reject = open(SaleOutStockDetailActivity.class, other);
        press(reject.getWindow().getDecorView(), R.id.btn_reject, "驳回");
        confirm();
        idleUntil(reject::isFinishing);
        assertEquals(1, status(Store.SALE_ORDER, other));
    }

    @Test
    public void theSaleReturnInStockDetailReceivesAndRejects() throws Exception {
        JsonObject client = SaleTestBase.seedClient(1);
        JsonObject back = SaleTestBase.seedReturn(client, goods, 3, "2", 2);
        JsonObject other = SaleTestBase.seedReturn(client, goods, 3, "2", 1);
        // No stock is seeded in this test, so the level of 2 read afterwards comes wholly from
        // this receipt.
        SaleReturnInStockDetailActivity detail = open(SaleReturnInStockDetailActivity.class, back);
        press(detail.getWindow().getDecorView(), R.id.btn_delivery, "入库");
        fillAndSubmit(next(detail, SaleReturnInStockActivity.class), storage, goods);
        assertEquals(5, status(Store.SALE_RETURN, back));
        assertEquals(2, level(storage, sku(goods, 0, 0)));

        SaleReturnInStockDetailActivity reject = open(SaleReturnInStockDetailActivity.class, other);
        // Unlike the sale out-stock reject, no confirm() comes between this press and the wait for
        // the screen to finish.
        press(reject.getWindow().getDecorView(), R.id.btn_reject, "驳回");
        idleUntil(reject::isFinishing);
        assertEquals(1, status(Store.SALE_RETURN, other));
    }

    @Test
    public void thePurchaseInStockDetailReceivesASentOrderAndRejectsAnUnsentOne() throws Exception {
        JsonObject order = document(Store.PURCHASE_ORDER, 3);
        JsonObject unsent = document(Store.PURCHASE_ORDER, 3);
        // The unsent order differs only in sellStatus 0, and it is saved again so the store holds
        // that change before its detail opens.
        unsent.addProperty("sellStatus", 0);
        server.getStore().save(Store.PURCHASE_ORDER, unsent);
        PurchaseInStockDetailActivity detail = open(PurchaseInStockDetailActivity.class, order);
        press(detail.getWindow().getDecorView(), R.id.btn_delivery, "入库");
        fillAndSubmit(next(detail, PurchaseInStockActivity.class), storage, goods);
        // Receiving moves the sent order from status 3 to 7 and adds its quantity of 2 to an empty
        // slot.
        assertEquals(7, status(Store.PURCHASE_ORDER, order));
        assertEquals(2, level(storage, sku(goods, 0, 0)));

        PurchaseInStockDetailActivity reject = open(PurchaseInStockDetailActivity.class, unsent);
        press(reject.getWindow().getDecorView(), R.id.btn_reject, "驳回");
        confirm();
        idleUntil(reject::isFinishing);
        // Rejecting the unsent order sets its status to 15.
        assertEquals(15, status(Store.PURCHASE_ORDER, unsent));
    }

    @Test
    public void thePurchaseReturnDetailDispatchesAndRejects() throws Exception {
        // Three in stock, so dispatching the return's 2 leaves 1.
        stock(storage, sku(goods, 0, 0), 3);
        JsonObject back = document(Store.PURCHASE_RETURN, 3);
        JsonObject other = document(Store.PURCHASE_RETURN, 3);
        PurchaseReturnDetailActivity detail = open(PurchaseReturnDetailActivity.class, back);
        press(detail.getWindow().getDecorView(), R.id.btn_delivery, "出库");
        fillAndSubmit(next(detail, PurchaseReturnOutStockActivity.class), storage, goods);
        assertEquals(5, status(Store.PURCHASE_RETURN, back));
        assertEquals(1, level(storage, sku(goods, 0, 0)));

        PurchaseReturnDetailActivity reject = open(PurchaseReturnDetailActivity.class, other);
        press(reject.getWindow().getDecorView(), R.id.btn_reject, "驳回");
        idleUntil(reject::isFinishing);
        // As with the purchase order, a rejected return ends at status 15.
        assertEquals(15, status(Store.PURCHASE_RETURN, other));
    }

    // ---- one flow per document family ----

    @Test
    public void aRetailSaleIsVerifiedPickedShippedAndLeavesLessStock() throws Exception {
        // This test uses the second size of the first colour rather than the document helper's
        // default SKU.
        String gsId = sku(goods, 0, 1);
        stock(storage, gsId, 5);
        SaleOrderAddRetailActivity form = start(SaleOrderAddRetailActivity.class, null);
        form.findViewById(R.id.ci_client_name).findViewById(R.id.tv_title).performClick();
        // The client picker is answered with the seeded client turned into the picker's entity
        // type.
        SaleTestBase.answer(form, new Intent().putExtra("enitity", SaleTestBase.asClient(SaleTestBase.seedClient(1))));
        form.findViewById(R.id.rl_add_goods).performClick();
        ArrayList<SelectRetailGoodsEnitity> selects = new ArrayList<>(); // as the retail picker returns them
        // goId and gsId point at the seeded goods and SKU; selectNumber 3 is what the stock search
        // later reflects: 5 seeded minus 3 gives the 库存：2 asserted below.
        selects.add(new Gson().fromJson("{goId:'" + goods.get("pkId").getAsString() + "',gsId:'" + gsId
                + "',goName:'夹克',marketPrice:100,goodsDiscount:1,discountPrice:100,selectNumber:3,inNumber:5}",
                SelectRetailGoodsEnitity.class));
        SaleTestBase.answer(form, new Intent().putExtra("selects", selects));
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);
        JsonObject order = server.getStore().all(Store.SALE_ORDER).get(0);
        // The try covers every step after the order exists, so the delete in finally runs even
        // when a step fails.
        try {
            VerifySaleActivity verify = open(VerifySaleActivity.class, order);
            verify.findViewById(R.id.btn_verify).performClick();
            // Waits on the stored status reaching 3 rather than on the screen.
            idleUntil(() -> status(Store.SALE_ORDER, order) == 3);

            SaleOutStockListActivity list = start(SaleOutStockListActivity.class, null);
            press(rowOf(listOf(list), order), R.id.btn_delivery, "配货");
            confirm();
            idleUntil(() -> status(Store.SALE_ORDER, order) == 4);
            // A new list is started after picking so its rows load again after the status change
            // and the button offers 出库.
            SaleOutStockListActivity again = start(SaleOutStockListActivity.class, null);
            press(rowOf(listOf(again), order), R.id.btn_delivery, "出库");
            fillAndSubmit(next(again, SaleOutStockActivity.class), storage, goods);
            assertEquals(5, status(Store.SALE_ORDER, order));

            StockSearchActivity search = start(StockSearchActivity.class, null);
            String goId = goods.get("pkId").getAsString();
            // The search row is found by its goId rather than by position.
            tap(listOf(search), item -> item instanceof StockSearchEnitity && goId.equals(((StockSearchEnitity) item).getGoId()));
            assertTrue(screen(search).contains("库存：2"));
            shadowOf(search).getNextStartedActivity(); // the row's detail, not looked at here

            // logIn() hands back the home screen, whose list is searched for the order's row by
            // pkId.
            MainActivity main = logIn();
            ListView home = ((PullToRefreshListView) main.findViewById(R.id.rlv_common)).getRefreshableView();
            tap(home, item -> item instanceof BusinessEnitity && order.get("pkId").getAsString().equals(((BusinessEnitity) item).getPkId()));
            SaleOrderDetailActivity shown = next(main, SaleOrderDetailActivity.class);
            idleUntil(() -> screen(shown).contains(order.get("billId").getAsString()));
            // The string resource numbered 5 lines up with the stored status 5 asserted above.
            assertTrue(screen(shown).contains(main.getString(R.string.common_sale_status_5)));
        } finally {
            server.getStore().delete(Store.SALE_ORDER, order.get("pkId").getAsString()); // out of today's Home figures
        }
    }

    @Test
    public void aPurchaseOrderIsVerifiedWithAPayWayReceivedAndItsReceiptConfirmed() throws Exception {
        JsonObject[] seed = PurchaseOrderTest.seed("流程");
        JsonObject order = PurchaseOrderTest.order(seed);
        JsonObject payWay = new JsonObject();
        payWay.addProperty("typeName", "支票");
        // save returns the stored copy, so the reassigned payWay carries whatever the store added
        // before it goes to the picker.
        payWay = server.getStore().save(AccountModule.PAY_WAY, payWay);
        VerifyPurchaseModifyActivity verify = open(VerifyPurchaseModifyActivity.class, order);
        verify.findViewById(R.id.si_pay_way).performClick();
        PurchaseOrderTest.answer(verify, shadowOf(verify).getNextStartedActivity(),
                new Intent().putExtra("enitity", new Gson().fromJson(payWay, PayWayEnitity.class)));
        verify.findViewById(R.id.btn_delivery).performClick();
        idleUntil(verify::isFinishing);
        // Verifying with a pay way takes the order to status 3, the state the in-stock list acts
        // on.
        assertEquals(3, status(Store.PURCHASE_ORDER, order));

        PurchaseInStockListActivity list = start(PurchaseInStockListActivity.class, null);
        press(rowOf(listOf(list), order), R.id.btn_delivery, "入库");
        // seed[1] is passed where the goods are expected, so the form fills against that goods
        // item's SKUs.
        fillAndSubmit(next(list, PurchaseInStockActivity.class), storage, seed[1]);
        assertEquals(7, status(Store.PURCHASE_ORDER, order));
        assertEquals(1, level(storage, PurchaseOrderTest.sku(seed[1], 1, 0)));

        PurchaseOrderDetailActivity detail = open(PurchaseOrderDetailActivity.class, order);
        press(detail.getWindow().getDecorView(), R.id.btn_delivery, "确认收货");
        confirm();
        idleUntil(detail::isFinishing);
        // Confirming receipt on the detail moves the order on from 7 to 8.
        assertEquals(8, status(Store.PURCHASE_ORDER, order));
    }

    @Test
    public void aSaleReturnIsVerifiedAndReceived() throws Exception {
        JsonObject client = SaleTestBase.seedClient(1);
        SaleTestBase.seedOrder(client, goods, 2, 4);
        SaleReturnAddRetailOrderActivity form = start(SaleReturnAddRetailOrderActivity.class, null);
        SaleReturnTest.pickReturnGoods(form, SelectSaleReturnGoodsActivity.class, client, goods, 2);
        form.findViewById(R.id.btnSubmit).performClick();
        idleUntil(form::isFinishing);
        // The return is read back from the store after the form finishes, to get its pkId and
        // billId for the screens that follow.
        JsonObject back = server.getStore().all(Store.SALE_RETURN).get(0);

        VerifySaleReturnActivity verify = open(VerifySaleReturnActivity.class, back);
        verify.findViewById(R.id.btn_delivery).performClick();
        idleUntil(() -> status(Store.SALE_RETURN, back) == 3);

        SaleReturnInStockListActivity list = start(SaleReturnInStockListActivity.class, null);
        press(rowOf(listOf(list), back), R.id.btn_delivery, "入库");
        fillAndSubmit(next(list, SaleReturnInStockActivity.class), storage, goods);
        assertEquals(5, status(Store.SALE_RETURN, back));
        // The return's 2 lands in an empty slot, so the level is 2.
        assertEquals(2, level(storage, sku(goods, 0, 0)));
        // open waits for the billId first, so the 已完成 check reads a loaded screen.
        assertTrue(screen(open(SaleReturnDetailActivity.class, back)).contains("已完成"));
    }

    @Test
    public void aPurchaseReturnIsVerifiedAndShipped() throws Exception {
        JsonObject[] seed = PurchaseOrderTest.seed("退流程");
        stock(storage, PurchaseOrderTest.sku(seed[1], 0, 0), 3);
        // Both SKUs get 3 units before the return is created.
        stock(storage, PurchaseOrderTest.sku(seed[1], 1, 0), 3);
        JsonObject back = PurchaseReturnTest.purchaseReturn(seed);
        // The isVerify extra opens the detail in verification mode, whose btn_delivery reads 审核.
        PurchaseReturnDetailActivity verify = start(PurchaseReturnDetailActivity.class,
                new Intent().putExtra("id", back.get("pkId").getAsString()).putExtra("isVerify", true));
        idleUntil(() -> screen(verify).contains(back.get("billId").getAsString()));
        press(verify.getWindow().getDecorView(), R.id.btn_delivery, "审核");
        idleUntil(verify::isFinishing);
        assertEquals(3, status(Store.PURCHASE_RETURN, back));

        PurchaseReturnOutStockListActivity list = start(PurchaseReturnOutStockListActivity.class, null);
        press(rowOf(listOf(list), back), R.id.btn_delivery, "出库");
        fillAndSubmit(next(list, PurchaseReturnOutStockActivity.class), storage, seed[1]);
        assertEquals(5, status(Store.PURCHASE_RETURN, back));
        // 3 seeded minus 1 dispatched for this SKU leaves 2.
        assertEquals(2, level(storage, PurchaseOrderTest.sku(seed[1], 0, 0)));
    }
}
