/*
 * Checks the verify screens for sale orders and returns, and the automatic verify-and-ship path
 * that the parameter document switches on. Orders and returns are seeded as submitted (status 2)
 * and opened on the verify screens by pkId. The test presses their buttons, then polls the stored
 * orderStatus through status until the server's change shows. Rejecting always goes through a
 * choice screen, answered with select 2, before the button is pressed. The parameter test turns
 * both flags on and resets them in a finally block.
 */
package com.draratra.eshangle;

import android.content.Intent;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderAddRetailActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifySaleActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifySaleListActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifySaleReturnActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifySaleReturnListActivity;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Verification of sale orders and returns, and the Parameter auto flows a submitted order goes through. */
@RunWith(RobolectricTestRunner.class)
public class SaleVerifyTest extends SaleTestBase {

    /**
     * Reads the stored document again by pkId, so polling sees the server's update and not the
     * test's own copy; a missing orderStatus reads as 0.
     */
    private static int status(String kind, JsonObject doc) {
        return Store.integer(store().get(kind, Store.str(doc, "pkId")), "orderStatus", 0);
    }

    @Test
    public void aSubmittedSaleOrderIsVerifiedOrRejected() throws Exception {
        logIn();
        JsonObject client = seedClient(1);
        JsonObject goods = seedGoods(20, 1, 0, new String[] {"红"}, new String[] {"M"});
        JsonObject passed = seedOrder(client, goods, 2, 1);
        passed.addProperty("orderTime", "2020-01-02 10:00:00"); // kept out of today's Home figures other tests read
        // Saving again puts the earlier time into the store, not just into the local copy.
        store().save(Store.SALE_ORDER, passed);
        JsonObject rejected = seedOrder(client, goods, 2, 1);
        VerifySaleListActivity pending = Robolectric.buildActivity(VerifySaleListActivity.class).setup().get();
        idleUntil(() -> screen(pending).contains(Store.str(rejected, "billId")));
        ListView list = ((PullToRefreshListView) pending.findViewById(R.id.rlv_common)).getRefreshableView();
        // The list shows the rejected order at position 1, and tapping it opens that order with
        // its pkId as the id extra.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(pending).getNextStartedActivity();
        assertEquals(Store.str(rejected, "pkId"), open.getStringExtra("id"));

        VerifySaleActivity verify = Robolectric.buildActivity(VerifySaleActivity.class,
                new Intent().putExtra("id", Store.str(passed, "pkId"))).setup().get();
        // Waits for both the 审核 (verify) label and this order's bill number, so the button acts on
        // the loaded order.
        idleUntil(() -> screen(verify).contains("审核") && screen(verify).contains(Store.str(passed, "billId")));
        verify.findViewById(R.id.btn_verify).performClick();
        // Verifying moves a submitted order from status 2 to 3.
        idleUntil(() -> status(Store.SALE_ORDER, passed) == 3);
        idleUntil(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));

        // The intent taken from the list is reused, so this screen opens the rejected order.
        VerifySaleActivity reject = Robolectric.buildActivity(VerifySaleActivity.class, open).setup().get();
        idleUntil(() -> screen(reject).contains("审核") && screen(reject).contains(Store.str(rejected, "billId")));
        // selectClick(0) starts the choice screen, and answering select 2 makes the button send
        // the order back to status 1 with checkstate -1.
        reject.selectClick(0);
        answer(reject, new Intent().putExtra("select", 2));
        reject.findViewById(R.id.btn_verify).performClick();
        idleUntil(() -> status(Store.SALE_ORDER, rejected) == 1);
        assertEquals(-1, Store.integer(store().get(Store.SALE_ORDER, Store.str(rejected, "pkId")), "checkstate", 0));
    }

    @Test
    public void aSubmittedSaleReturnIsVerifiedOrRejected() throws Exception {
        logIn();
        JsonObject client = seedClient(1);
        JsonObject goods = seedGoods(20, 1, 0, new String[] {"蓝"}, new String[] {"L"});
        // Seeds one retail ("2") and one wholesale ("1") return, both submitted (status 2) with
        // one piece.
        JsonObject passed = seedReturn(client, goods, 2, "2", 1);
        JsonObject rejected = seedReturn(client, goods, 2, "1", 1);
        VerifySaleReturnListActivity pending = Robolectric.buildActivity(VerifySaleReturnListActivity.class).setup().get();
        idleUntil(() -> screen(pending).contains(Store.str(passed, "billId")));

        VerifySaleReturnActivity verify = Robolectric.buildActivity(VerifySaleReturnActivity.class,
                new Intent().putExtra("id", Store.str(passed, "pkId"))).setup().get();
        idleUntil(() -> screen(verify).contains(Store.str(passed, "billId")));
        // btn_delivery passes a submitted return, moving its status from 2 to 3.
        verify.findViewById(R.id.btn_delivery).performClick();
        idleUntil(() -> status(Store.SALE_RETURN, passed) == 3);

        VerifySaleReturnActivity reject = Robolectric.buildActivity(VerifySaleReturnActivity.class,
                new Intent().putExtra("id", Store.str(rejected, "pkId"))).setup().get();
        idleUntil(() -> screen(reject).contains(Store.str(rejected, "billId")));
        // Rejecting a return mirrors the order flow: select 2, then btn_reject puts the return
        // back at status 1.
        reject.selectClick(0);
        answer(reject, new Intent().putExtra("select", 2));
        reject.findViewById(R.id.btn_reject).performClick();
        idleUntil(() -> status(Store.SALE_RETURN, rejected) == 1);
    }

    @Test
    public void withAutoVerifyAndDirectOutASubmittedOrderShipsFromTheDefaultWarehouse() throws Exception {
        logIn();
        // The goods' own warehouse holds 4 pieces, so shipping 3 should leave 1.
        JsonObject goods = seedGoods(10, 1, 4, new String[] {"黑"}, new String[] {"F"});
        String gsId = Stock.skus(goods).get(0).get("gsId").getAsString();
        JsonObject parameter = new JsonObject();
        // The parameter document sits at the fixed pkId "parameter". Setting reviewSalesOrder and
        // salesDirectlyOutbound to 1 makes a submitted order both verify and ship.
        parameter.addProperty("pkId", "parameter");
        parameter.addProperty("reviewSalesOrder", 1);
        parameter.addProperty("salesDirectlyOutbound", 1);
        store().save(Store.PARAMETER, parameter);
        // The finally block turns both flags off even if the form fails, because the parameter
        // document stays in the store for later tests.
        try {
            SaleOrderAddRetailActivity form = Robolectric.buildActivity(SaleOrderAddRetailActivity.class).setup().get();
            form.findViewById(R.id.ci_client_name).findViewById(R.id.tv_title).performClick();
            answer(form, new Intent().putExtra("enitity", asClient(seedClient(1))));
            form.findViewById(R.id.rl_add_goods).performClick();
            // the retail picker's result: 3 pieces of the SKU as 050001 lists it
            ArrayList<SelectRetailGoodsEnitity> selects = new ArrayList<>();
            // Gson reads this single-quoted JSON into one retail selection of 3 pieces at 10,
            // carrying the seeded goods and SKU ids.
            selects.add(new Gson().fromJson("{goId:'" + Store.str(goods, "pkId") + "',gsId:'" + gsId
                    + "',goName:'衬衫',marketPrice:10,goodsDiscount:1,discountPrice:10,selectNumber:3,inNumber:4}",
                    SelectRetailGoodsEnitity.class));
            answer(form, new Intent().putExtra("selects", selects));
            form.findViewById(R.id.btn_submit).performClick();
            idleUntil(form::isFinishing);
        } finally {
            parameter.addProperty("reviewSalesOrder", 0);
            parameter.addProperty("salesDirectlyOutbound", 0);
            store().save(Store.PARAMETER, parameter);
        }
        JsonObject order = store().all(Store.SALE_ORDER).get(0);
        // Status 5 and outNumber 3 show that submitting alone both verified and shipped the order.
        // The stock level for gsId is 4 − 3 = 1.
        assertEquals(5, Store.integer(order, "orderStatus", 0));
        assertEquals(3, Store.integer(Stock.objects(order, "sellDetails").get(0), "outNumber", 0));
        assertEquals(1, Stock.level(store(), "", gsId));
        store().delete(Store.SALE_ORDER, Store.str(order, "pkId")); // kept out of today's Home figures other tests read
    }
}
