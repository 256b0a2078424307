/*
 * Drives the purchase verification screens under Robolectric against the server stub and then
 * checks what was stored. Each test logs in, sets the review flows with autoFlows and seeds two
 * documents. It opens the pending list and follows the first row's click into the detail activity,
 * and a second detail is started by hand. Results are read back through get, keyed by each seeded
 * document's pkId. The checks are orderStatus and checkstate values, plus the pay-way fields of an
 * approved purchase order.
 */
package com.draratra.eshangle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnDetailActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifyPurchaseListModifyActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifyPurchaseModifyActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifyPurchaseReturnListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import esbstub.AccountModule;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.draratra.eshangle.PurchaseOrderTest.answer;
import static com.draratra.eshangle.PurchaseOrderTest.autoFlows;
import static com.draratra.eshangle.PurchaseOrderTest.order;
import static com.draratra.eshangle.PurchaseOrderTest.rows;
import static com.draratra.eshangle.PurchaseOrderTest.seed;
import static com.draratra.eshangle.PurchaseReturnTest.purchaseReturn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verification of purchase orders (with a pay way) and purchase returns. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseVerifyTest extends AppTest {

    /**
     * Looks up the stored document of the given kind under the seeded document's pkId, so
     * assertions see what the screens saved rather than the object returned when seeding.
     */
    private static JsonObject get(String kind, JsonObject doc) {
        return server.getStore().get(kind, Store.str(doc, "pkId"));
    }

    @Test
    public void aPurchaseOrderIsApprovedWithTheChosenPayWayOrRejected() throws Exception {
        logIn();
        // Set before seeding, so the seeded orders are created under these flow settings.
        autoFlows("reviewPurchaseOrder", "purchaseOrderDirectlyInbound", 0);
        JsonObject approved = order(seed("审核"));
        // The rejected order is seeded second, and the row click at index 0 below expects it on
        // top, so the seeding order matters here.
        JsonObject rejected = order(seed("驳回"));
        JsonObject payWay = new JsonObject();
        payWay.addProperty("typeName", "银行转账");
        // The saved copy replaces the local object because its pkId is later compared with the
        // order's payType.
        payWay = server.getStore().save(AccountModule.PAY_WAY, payWay);

        VerifyPurchaseListModifyActivity list = start(VerifyPurchaseListModifyActivity.class, new Intent());
        idleUntil(() -> rows(list) >= 2);
        assertTrue(screen(list).contains(Store.str(rejected, "billId")));
        // Adding getHeaderViewsCount to the index skips header views, so the click lands on the
        // first data row.
        ListView view = PurchaseOrderTest.list(list);
        view.performItemClick(null, view.getHeaderViewsCount(), 0); // the newest pending order
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The id extra must be the rejected order's pkId, which confirms the first row is the
        // order seeded last.
        assertEquals(Store.str(rejected, "pkId"), opened.getStringExtra("id"));

        // The detail is built from the intent the list actually started, so the extras the list
        // passes are what the detail runs on.
        VerifyPurchaseModifyActivity reject = Robolectric.buildActivity(VerifyPurchaseModifyActivity.class, opened).setup().get();
        idleUntil(() -> screen(reject).contains("驳回衬衫"));
        reject.selectClick(R.id.si_verify_type);
        // The selector started by selectClick is answered with select 2 before the reject button
        // is pressed.
        answer(reject, shadowOf(reject).getNextStartedActivity(), new Intent().putExtra("select", 2));
        reject.findViewById(R.id.btn_reject).performClick();
        idleUntil(reject::isFinishing);
        // The 0 passed to Store.integer is only a default for a missing field; it matches none of
        // the expected values, so a missing field fails.
        assertEquals(15, Store.integer(get(Store.PURCHASE_ORDER, rejected), "orderStatus", 0));
        assertEquals(-1, Store.integer(get(Store.PURCHASE_ORDER, rejected), "checkstate", 0));

        VerifyPurchaseModifyActivity verify = start(VerifyPurchaseModifyActivity.class,
                new Intent().putExtra("id", Store.str(approved, "pkId")));
        // Both the visible delivery button and the order's goods name on screen are required, so
        // the loaded order is shown before the pay way is picked.
        idleUntil(() -> verify.findViewById(R.id.btn_delivery).getVisibility() == View.VISIBLE
                && screen(verify).contains("审核衬衫"));
        verify.findViewById(R.id.si_pay_way).performClick();
        answer(verify, shadowOf(verify).getNextStartedActivity(),
                new Intent().putExtra("enitity", new Gson().fromJson(payWay, PayWayEnitity.class)));
        verify.findViewById(R.id.btn_delivery).performClick();
        idleUntil(verify::isFinishing);
        JsonObject order = get(Store.PURCHASE_ORDER, approved);
        // Approval with a pay way must leave orderStatus 3, checkstate 1 and sellStatus 5, and
        // must copy the pay way's pkId and typeName onto the order.
        assertEquals(3, Store.integer(order, "orderStatus", 0));
        assertEquals(1, Store.integer(order, "checkstate", 0));
        assertEquals(5, Store.integer(order, "sellStatus", 0));
        assertEquals(Store.str(payWay, "pkId"), Store.str(order, "payType"));
        assertEquals("银行转账", Store.str(order, "payTypeName"));
    }

    @Test
    public void aPurchaseReturnIsApprovedOrSentBackToItsMakerAsADraft() throws Exception {
        logIn();
        // As in the order test, the flows are set before the returns are seeded.
        autoFlows("reviewPurchaseReturnOrder", "purchasePurchaseReturnDirectlyOutbound", 0);
        JsonObject failed = purchaseReturn(seed("退不过"));
        // passed is seeded last, so it is the row opened by the click at index 0 below.
        JsonObject passed = purchaseReturn(seed("退通过"));

        VerifyPurchaseReturnListActivity list = start(VerifyPurchaseReturnListActivity.class, new Intent());
        idleUntil(() -> rows(list) >= 2);
        ListView view = PurchaseOrderTest.list(list);
        view.performItemClick(null, view.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The list must flag the opened detail as a verification; the second half of this test
        // sets the same extra by hand.
        assertTrue(opened.getBooleanExtra("isVerify", false));
        PurchaseReturnDetailActivity verify = Robolectric.buildActivity(PurchaseReturnDetailActivity.class, opened).setup().get();
        // The bill number check ensures the detail shows the return seeded last before it is
        // approved.
        idleUntil(() -> verify.findViewById(R.id.btn_delivery).getVisibility() == View.VISIBLE
                && screen(verify).contains(Store.str(passed, "billId")));
        assertTrue(screen(verify).contains("审核"));
        // No verify type is chosen here, and pressing delivery still approves: orderStatus 3 and
        // checkstate 1.
        verify.findViewById(R.id.btn_delivery).performClick();
        idleUntil(verify::isFinishing);
        assertEquals(3, Store.integer(get(Store.PURCHASE_RETURN, passed), "orderStatus", 0));
        assertEquals(1, Store.integer(get(Store.PURCHASE_RETURN, passed), "checkstate", 0));

        PurchaseReturnDetailActivity fail = start(PurchaseReturnDetailActivity.class,
                new Intent().putExtra("id", Store.str(failed, "pkId")).putExtra("isVerify", true));
        idleUntil(() -> fail.findViewById(R.id.btn_delivery).getVisibility() == View.VISIBLE
                && screen(fail).contains(Store.str(failed, "billId")));
        fail.selectClick(R.id.si_verify_type);
        // Choosing select 0 before delivery turns the same button into a rejection.
        answer(fail, shadowOf(fail).getNextStartedActivity(), new Intent().putExtra("select", 0)); // 不通过
        fail.findViewById(R.id.btn_delivery).performClick();
        idleUntil(fail::isFinishing);
        // The rejected return ends at orderStatus 1 with checkstate -1, unlike the 3 and 1 of the
        // approved one.
        assertEquals(1, Store.integer(get(Store.PURCHASE_RETURN, failed), "orderStatus", 0));
        assertEquals(-1, Store.integer(get(Store.PURCHASE_RETURN, failed), "checkstate", 0));
    }
}
