/*
 * Robolectric tests of the terminal (store) sale screens, run against the seeded store that
 * SaleTestBase reaches through store(). Each test first logs in and seeds goods with seedGoods.
 * Three of the tests also seed a submitted order with seedTerminalOrder. Each test builds the
 * screen with Robolectric, drives it by clicks, and passes chosen clients, goods or orders back
 * with answer. It waits with idleUntil for the background loading to finish, then checks the
 * toast, the started intent, the screen text or the stored order.
 */
package com.draratra.eshangle;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleReturnAddOrderActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSelectGoodsActivity;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terminal (store) orders: create, list, detail and print, the delete a submitted one refuses, a terminal return. */
@RunWith(RobolectricTestRunner.class)
public class TerminalOrderTest extends SaleTestBase {

    /** A terminal order as 090016 stores it: the pieces of the goods' first SKU. */
    private static JsonObject seedTerminalOrder(JsonObject goods, int pieces) {
        // Only the first SKU is used, so the order has exactly one detail line. The loop copies
        // that SKU's six identity fields onto the line unchanged.
        JsonObject sku = Stock.skus(goods).get(0);
        JsonObject line = new JsonObject();
        for (String key : new String[] {"gsId", "goId", "goCode", "goName", "colorSvName", "sizeSvName"}) {
            line.addProperty(key, Store.str(sku, key));
        }
        // The spec label joins colour and size with a space; for example, colour 白 and size M give
        // "白 M".
        line.addProperty("goodsSvName", Store.str(sku, "colorSvName") + " " + Store.str(sku, "sizeSvName"));
        line.addProperty("svNumber", pieces);
        // Nothing has been returned yet, so the whole svNumber stays returnable. The return test
        // relies on this to see "可退货数：3" for 3 pieces.
        line.addProperty("returnNumber", 0);
        line.addProperty("handsize", 1);
        line.addProperty("marketPrice", Store.num(goods, "marketPrice"));
        // The discount price equals the market price, so the seeded order carries no discount.
        line.addProperty("discountPrice", Store.num(goods, "marketPrice"));
        JsonArray details = new JsonArray();
        details.add(line);
        JsonObject order = new JsonObject();
        // The bill id is made unique so the list and detail tests can wait for this exact text on
        // screen.
        order.addProperty("billId", unique("ZD"));
        order.addProperty("orderTime", "2020-01-02 10:00:00"); // out of today's Home figures other tests read
        // Status 2 is the status the first test expects on a freshly placed order. The list test
        // relies on it to be refused a delete.
        order.addProperty("orderStatus", 2);
        order.addProperty("buyerName", "一号店");
        order.addProperty("totalNum", pieces);
        // The total is the pieces times the market price, which is consistent with discountPrice
        // above.
        order.addProperty("discountTotalMoney", pieces * Store.num(goods, "marketPrice"));
        order.add("details", details);
        // The saved object is returned because callers read its pkId from it.
        return store().save(Store.TERMINAL_ORDER, order);
    }

    @Test
    public void aTerminalOrderIsPlacedWithThePickedGoods() throws Exception {
        logIn();
        JsonObject goods = seedGoods(90, 0.5, 0, new String[] {"米"}, new String[] {"S"});
        TerSaleOrderAddActivity form = Robolectric.buildActivity(TerSaleOrderAddActivity.class).setup().get();
        form.findViewById(R.id.ci_client_name).findViewById(R.id.tv_title).performClick();
        // The client picked through the title's chooser is handed back under the "enitity" extra,
        // spelled as the form reads it. Its discount is 0.95.
        answer(form, new Intent().putExtra("enitity", asClient(seedClient(0.95))));
        form.findViewById(R.id.rl_add_goods).performClick();
        // The picker is built from the intent the form just started, so it receives whatever
        // extras the form passed.
        TerSelectGoodsActivity picker = Robolectric.buildActivity(TerSelectGoodsActivity.class,
                shadowOf(form).peekNextStartedActivity()).setup().get();
        ListView list = searchGoods(picker, goods);
        // The search runs in the background, so picking waits until at least one row is shown.
        idleUntil(() -> rows(list) >= 1);
        picker.adapterClick(0, 0);
        // This sets the picked row's quantity to 3 pieces; the order's detail line is later
        // checked for that number.
        picker.numberChange(3, 0);
        picker.findViewById(R.id.btnSave).performClick();
        // The picker's result intent is fed back to the form as if the picker had finished.
        answer(form, shadowOf(picker).getResultIntent());
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting saves in the background; the form finishing marks the save as done.
        idleUntil(form::isFinishing);

        JsonObject order = store().all(Store.TERMINAL_ORDER).get(0);
        assertEquals(2, Store.integer(order, "orderStatus", 0));
        assertEquals(3, Store.integer(Stock.objects(order, "details").get(0), "svNumber", 0));
        assertEquals(135.0, Store.num(order, "discountTotalMoney"), 0.001);
        // The client's discount is stored on the order itself, separately from the money total
        // checked above.
        assertEquals(0.95, Store.num(order, "discount"), 0.001);
        store().delete(Store.TERMINAL_ORDER, Store.str(order, "pkId")); // out of today's Home figures other tests read
    }

    @Test
    public void theListOpensAnOrderAndRefusesToDeleteASubmittedOne() throws Exception {
        logIn();
        JsonObject order = seedTerminalOrder(seedGoods(20, 1, 0, new String[] {"白"}, new String[] {"M"}), 2);
        TerSaleOrderListActivity orders = Robolectric.buildActivity(TerSaleOrderListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.rlv_common)).getRefreshableView();
        // Waiting for the bill id guarantees the seeded order has loaded before the rows are
        // clicked.
        idleUntil(() -> screen(orders).contains(Store.str(order, "billId")));
        // A long click on the order's row asks to delete it; because the order is submitted
        // (status 2), the tip_no_delete toast is expected instead.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        assertEquals(orders.getString(R.string.tip_no_delete), ShadowToast.getTextOfLatestToast());
        // A plain click on the same row must start the detail screen with the order's pkId as
        // "id".
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(TerSaleOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.str(order, "pkId"), detail.getStringExtra("id"));
    }

    @Test
    public void theDetailShowsTheOrderAndPrintsItsReceipt() throws Exception {
        logIn();
        JsonObject goods = seedGoods(15, 1, 0, new String[] {"棕"}, new String[] {"L"});
        JsonObject order = seedTerminalOrder(goods, 2);
        TerSaleOrderDetailActivity detail = Robolectric.buildActivity(TerSaleOrderDetailActivity.class,
                new Intent().putExtra("id", Store.str(order, "pkId"))).setup().get();
        idleUntil(() -> screen(detail).contains(Store.str(order, "billId")));
        // The detail lists the goods by its code after the "款号：" label.
        assertTrue(screen(detail).contains("款号：" + Store.str(goods, "code")));
        // With no print service bound, printing only shows the "not connected" toast and starts
        // the printer-connection screen.
        EshangleApplication.mGpService = null;
        detail.findViewById(R.id.btnPrintOrder).performClick();
        assertEquals("未连接打印机", ShadowToast.getTextOfLatestToast());
        // connectPrinter handles the screen the first click started and returns the socket whose
        // written bytes printed() reads back.
        ShadowBluetoothSocket printer = connectPrinter(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.btnPrintOrder).performClick();
        // The print service is cleared again after printing, so later tests do not find this
        // printer still bound.
        EshangleApplication.mGpService = null;
        String printed = printed(printer);
        // The printed text is the assertion message, so a failure shows what was actually printed.
        assertTrue(printed, printed.contains(Store.str(order, "billId")) && printed.contains("棕"));
    }

    @Test
    public void aTerminalReturnTakesBackAtMostWhatIsLeft() throws Exception {
        logIn();
        JsonObject order = seedTerminalOrder(seedGoods(30, 1, 0, new String[] {"红"}, new String[] {"M"}), 3);
        TerSaleReturnAddOrderActivity form = Robolectric.buildActivity(TerSaleReturnAddOrderActivity.class).setup().get();
        // This opens the order chooser; its answer carries only the picked order's pkId.
        form.findViewById(R.id.uePurchaseOrder).performClick();
        answer(form, new Intent().putExtra("id", Store.str(order, "pkId")));
        // The returnable count is svNumber minus returnNumber, 3 − 0 = 3 here.
        idleUntil(() -> screen(form).contains("可退货数：3"));
        EditText number = form.findViewById(R.id.et_number);
        // Typing 5 is more than the returnable count, so the field is clamped back to 3.
        number.setText("5");
        assertEquals("3", number.getText().toString());
        number.setText("1");
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);
        // The order is re-read from the store, because the seeded copy still holds returnNumber 0.
        JsonObject line = Stock.objects(store().get(Store.TERMINAL_ORDER, Store.str(order, "pkId")), "details").get(0);
        assertEquals(1, Store.integer(line, "returnNumber", 0));
    }
}
