/*
 * Robolectric tests of the analysis reports. A one-time seed writes goods, a client, sale orders
 * and a return into the server store, all carrying a shared random tag. Each test then opens a
 * report screen, waits for its rows, and compares the texts read off the screen with sums worked
 * out from that seed. Helpers build the order documents, search list screens through their header
 * box, and tap a list row found by its text. The seeded data serves every test of the class
 * because tag and goods are static.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.analyse.AchievementFormActivity;
import com.draratra.eshangle.ui.activity.analyse.AnalyseReturnActivity;
import com.draratra.eshangle.ui.activity.analyse.BestSalesRankActivity;
import com.draratra.eshangle.ui.activity.analyse.ClientRankActivity;
import com.draratra.eshangle.ui.activity.analyse.DeadStockActivity;
import com.draratra.eshangle.ui.activity.analyse.SalesActivity;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Analyse tab's reports, computed by the stand-in from the sale orders, returns and stock it holds. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseTest extends AppTest {

    /**
     * Static so they live between tests: a non-null tag means the store is already seeded, and
     * every name and code carries the tag to keep this run's rows apart from other rows.
     */
    private static String tag;
    private static JsonObject goods;

    /** Seeds once: the reports sum over everything of a month, so every test reads the same documents. */
    @Before
    public void seed() throws Exception {
        // Logs in before every test, while the seeding happens only on the first.
        logIn();
        if (tag != null) {
            return;
        }
        // The tag is A followed by nanoTime modulo 100000; e.g. nanoTime 12345678 gives A45678.
        tag = "A" + System.nanoTime() % 100000;
        Store store = server.getStore();
        goods = new JsonObject();
        goods.addProperty("name", "报表衬衫" + tag);
        goods.addProperty("code", "BB" + tag);
        goods.addProperty("brName", "华服");
        goods.add("colors", array(option("c" + tag, "白色")));
        goods.add("sizes", array(option("s" + tag, "M")));
        // Keeps the saved document, because the order lines and stock records need its pkId.
        goods = store.save(Store.GOODS, goods);
        JsonObject client = new JsonObject();
        client.addProperty("cusCode", "KH" + tag);
        client.addProperty("cusName", "客户" + tag);
        client.addProperty("linkMan", "李四");
        client.addProperty("cusPhone1", "13800000000");
        store.save(Store.CLIENT, client);
        // two approved orders in one month, one draft (not counted), one approved in the month before
        // (large amounts keep this client and clerk on the first page of their rankings)
        order(Store.SALE_ORDER, "2031-07-03 10:00:00", 3, 2, 100000, 60);
        order(Store.SALE_ORDER, "2031-07-20 10:00:00", 5, 3, 150000, 60);
        order(Store.SALE_ORDER, "2031-07-21 10:00:00", 1, 9, 900000, 60);
        order(Store.SALE_ORDER, "2031-06-11 10:00:00", 3, 1, 50000, 60);
        // The return falls in the later month, with 1 piece for 50000, which is the row the
        // returns report expects.
        order(Store.SALE_RETURN, "2031-07-05 10:00:00", 3, 1, 50000, 60);
    }

    /**
     * Uses one id for both pkId and svId, the stored shape of a colour or size option.
     */
    private static JsonObject option(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("pkId", id);
        o.addProperty("svId", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** A sale order or return of the contract shape: pieces of the one SKU at money/pieces each. */
    private static void order(String kind, String time, int status, int pieces, double money, double cost) {
        JsonObject doc = new JsonObject();
        // The billId joins tag and time, so each seeded document gets its own id within the run.
        doc.addProperty("billId", "BILL" + tag + time);
        doc.addProperty("orderTime", time);
        doc.addProperty("orderStatus", status);
        doc.addProperty("orderType", 1);
        doc.addProperty("buyerId", "KH" + tag);
        doc.addProperty("buyerName", "客户" + tag);
        doc.addProperty("empId", "emp" + tag);
        doc.addProperty("empName", "店员" + tag);
        doc.addProperty("totalNum", pieces);
        doc.addProperty("discountTotalMoney", money);
        JsonObject line = new JsonObject();
        // The line's SKU id comes from Stock.gsId over the goods, colour and size ids, the same
        // key the slow-moving stock test uses for its stock record.
        line.addProperty("gsId", Stock.gsId(Store.str(goods, "pkId"), "c" + tag, "s" + tag));
        line.addProperty("goId", Store.str(goods, "pkId"));
        line.addProperty("code", "BB" + tag);
        line.addProperty("matname", "报表衬衫" + tag);
        line.addProperty("sales", pieces);
        line.addProperty("svNumber", pieces);
        line.addProperty("handsize", 1);
        // The unit price is money divided by pieces; e.g. 150000 for 3 pieces gives 50000 each.
        line.addProperty("goodsPrice", money / pieces);
        line.addProperty("costPrice", cost);
        // Sale orders keep their lines under sellDetails, and returns keep them under details.
        doc.add(Store.SALE_ORDER.equals(kind) ? "sellDetails" : "details", array(line));
        server.getStore().save(kind, doc);
    }

    /**
     * Builds the screen and idles until the expected text is among its visible texts, since the
     * reports load asynchronously.
     */
    private static <T extends Activity> T open(Class<T> screen, String shows) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idleUntil(() -> screen(activity).contains(shows));
        return activity;
    }

    /** Opens a list screen and searches it (its header's search box, the send key), as a person does. */
    private static <T extends Activity> T search(Class<T> screen, String keyword, String shows) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Reads the activity's mDataList through FairTest.field; the checks below use this
        // reference, so they see rows added to this list object.
        List<?> rows = (List<?>) FairTest.field(activity, "mDataList");
        idleUntilSettled(() -> !rows.isEmpty()); // the first pages are in before the search
        EditText box = activity.findViewById(R.id.et_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Exactly one row must remain after the search, and it must show the searched goods.
        idleUntil(() -> rows.size() == 1 && screen(activity).contains(shows));
        return activity;
    }

    /** Taps the list row that shows the text, as the list reports a tap. */
    static void tapRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        ListView list = (ListView) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text contains the
     * string; unlike screen, it also looks inside hidden views.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Takes the next intent from the application's queue of started activities rather than from an
     * activity's queue.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void salesByMonthCountApprovedOrdersAndOpenTheMonthsOrders() throws Exception {
        SalesActivity sales = open(SalesActivity.class, "2031-07");
        String shown = screen(sales);
        // 2 + 3 pieces for 250.00, cost 5 x 60 = 300, profit -50, 2 orders; the draft is left out
        assertTrue(shown, shown.contains("2031-07\n250000\n300\n249700\n5\n2\n"));
        // The earlier month: 1 piece for 50000 at cost 60, so 50000 - 60 = 49940, from 1 order.
        assertTrue(shown, shown.contains("2031-06\n50000\n60\n49940\n1\n1\n"));
        tapRow(sales, "2031-07");
        Intent orders = shadowOf(sales).getNextStartedActivity();
        assertEquals(SaleOrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The intent passes the first day of the tapped month as date.
        assertEquals("2031-07-01", orders.getStringExtra("date"));
    }

    @Test
    public void bestSellersRankTheGoodsSoldAndOpenOne() throws Exception {
        BestSalesRankActivity best = search(BestSalesRankActivity.class, "BB" + tag, "报表衬衫" + tag);
        tapRow(best, "报表衬衫" + tag);
        Intent detail = started();
        assertEquals(CommonGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The goods detail URL must contain the goods pkId between underscores.
        assertTrue(detail.getStringExtra("url").contains("_" + Store.str(goods, "pkId") + "_"));
    }

    @Test
    public void staffPerformanceSumsEachClerksApprovedOrders() throws Exception {
        String shown = screen(open(AchievementFormActivity.class, "店员" + tag));
        // The clerk's row sums all three approved orders over both months: 100000 + 150000 + 50000
        // = 300000, 2 + 3 + 1 = 6 pieces, 3 orders; the draft is left out.
        assertTrue(shown, shown.contains("店员" + tag + "\n300000\n6\n3\n"));
    }

    @Test
    public void clientRankingShowsTheClientWithItsContact() throws Exception {
        String shown = screen(open(ClientRankActivity.class, "客户" + tag));
        // The row shows the client name followed by the contact and phone saved in the seed.
        assertTrue(shown, shown.contains("客户" + tag + "\n李四\n13800000000\n"));
    }

    @Test
    public void slowMovingStockShowsGoodsInStockAndOpensOne() throws Exception {
        // Puts 7 pieces of the seeded SKU into a tag-specific warehouse, so the row can show stock
        // beside sales.
        JsonObject record = Stock.record(server.getStore(), "wh" + tag, Stock.gsId(Store.str(goods, "pkId"), "c" + tag, "s" + tag));
        record.addProperty("stock", 7);
        server.getStore().save(Stock.KIND, record);
        DeadStockActivity dead = search(DeadStockActivity.class, "BB" + tag, "款号：BB" + tag);
        String shown = screen(dead);
        // A sales count of 6 is the approved pieces from both months: 2 + 3 + 1.
        assertTrue(shown, shown.contains("销售数量：6\n库存：7"));
        tapRow(dead, "款号：BB" + tag);
        assertEquals(CommonGoodsDetailActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void returnsByMonthOpenTheMonthsReturns() throws Exception {
        AnalyseReturnActivity returns = open(AnalyseReturnActivity.class, "2031-07");
        assertTrue(screen(returns).contains("2031-07\n50000\n1\n1\n"));
        tapRow(returns, "2031-07");
        Intent list = shadowOf(returns).getNextStartedActivity();
        assertEquals(SaleReturnListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2031-07-01", list.getStringExtra("date"));
    }

    @Test
    public void aLongPressAddsTheReportToTheHomeShortcuts() throws Exception {
        MainActivity main = logIn();
        View home = main.findViewById(R.id.ci_analyse_sales);
        // The sales shortcut on the home tab starts hidden and must become visible once the long
        // press is confirmed in the dialog.
        assertEquals(View.GONE, home.getVisibility());
        main.findViewById(R.id.rb_analyse).performClick();
        main.findViewById(R.id.my_sales).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        idleUntil(() -> home.getVisibility() == View.VISIBLE);
    }
}
