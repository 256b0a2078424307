/*
 * Drives the purchase return screens with the purchase order test's static helpers for seeding,
 * picking goods, submitting and finding documents, and checks the returns stored under
 * Store.PURCHASE_RETURN. The tests cover the discount check for a platform supplier, loose-size
 * and full-size-set returns (one of them reached through a scanned code), the list's open and
 * delete rules, and the detail's edit and dispatch actions. Each test first turns off both the
 * auto-approve and auto-outbound switches for returns, so a submitted return is stored with
 * orderStatus 2.
 */
package com.draratra.eshangle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPurchaseReturnGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnAddSingeOrderActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnAddWholeOrderActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnDetailActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseReturnOutStockActivity;
import com.google.gson.JsonObject;

import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.draratra.eshangle.PurchaseOrderTest.answer;
import static com.draratra.eshangle.PurchaseOrderTest.autoFlows;
import static com.draratra.eshangle.PurchaseOrderTest.pickGoods;
import static com.draratra.eshangle.PurchaseOrderTest.pieces;
import static com.draratra.eshangle.PurchaseOrderTest.rows;
import static com.draratra.eshangle.PurchaseOrderTest.seed;
import static com.draratra.eshangle.PurchaseOrderTest.sku;
import static com.draratra.eshangle.PurchaseOrderTest.stored;
import static com.draratra.eshangle.PurchaseOrderTest.submit;
import static com.draratra.eshangle.PurchaseOrderTest.supplierPicked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchase returns: the forms with the supplier's return pickers, list, detail and edit. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReturnTest extends AppTest {

    /** Makes a submitted loose-size return of one piece of 红-S and 黑-S. */
    static JsonObject purchaseReturn(JsonObject[] seed) throws Exception {
        // Uses the loose-size return form; the stored status follows the switches the caller has
        // set.
        PurchaseReturnAddSingeOrderActivity form = start(PurchaseReturnAddSingeOrderActivity.class, new Intent());
        form.findViewById(R.id.dspSupplier).performClick();
        answer(form, shadowOf(form).getNextStartedActivity(), supplierPicked(seed[0]));
        pickGoods(form, 0, 2);
        submit(form);
        return stored(Store.PURCHASE_RETURN, seed[0]);
    }

    @Test
    public void aLooseSizeReturnNeedsTheSuppliersDiscountThenStoresItsSkus() throws Exception {
        logIn();
        autoFlows("reviewPurchaseReturnOrder", "purchasePurchaseReturnDirectlyOutbound", 0);
        JsonObject[] platform = seed("平台");
        platform[0].addProperty("cusType", 0); // a platform supplier whose record has no discount
        server.getStore().save(Store.SUPPLIER, platform[0]);
        PurchaseReturnAddSingeOrderActivity form = start(PurchaseReturnAddSingeOrderActivity.class, new Intent());
        form.findViewById(R.id.dspSupplier).performClick();
        answer(form, shadowOf(form).getNextStartedActivity(), supplierPicked(platform[0]));
        // Picking this supplier shows a dialog. The test waits for the latest dialog to close
        // before submitting, so the toast is checked after that step is over.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.btnSubmit).performClick();
        // The discount toast is expected here even though no goods have been picked yet.
        assertEquals("请确认商品折扣!", ShadowToast.getTextOfLatestToast());

        // A fresh supplier from seed keeps cusType 2 and is used for the actual return.
        JsonObject[] seed = seed("退货");
        JsonObject doc = purchaseReturn(seed);
        assertEquals("01", Store.str(doc, "orderType"));
        assertEquals(2, Store.integer(doc, "orderStatus", 0));
        // Row 0 with two colour taps gives one piece each of 红-S and 黑-S. The first line's
        // outNumber must be 0; the -1 default fails the check if the field is absent.
        assertEquals(1, pieces(doc, sku(seed[1], 0, 0)));
        assertEquals(1, pieces(doc, sku(seed[1], 1, 0)));
        assertEquals(0, Store.integer(doc.getAsJsonArray("details").get(0).getAsJsonObject(), "outNumber", -1));
    }

    @Test
    public void aFullSizeSetReturnTakesAScannedCodeFromTheReturnPicker() throws Exception {
        logIn();
        autoFlows("reviewPurchaseReturnOrder", "purchasePurchaseReturnDirectlyOutbound", 0);
        JsonObject[] seed = seed("整退");
        PurchaseReturnAddWholeOrderActivity form = start(PurchaseReturnAddWholeOrderActivity.class, new Intent());
        form.findViewById(R.id.dspSupplier).performClick();
        answer(form, shadowOf(form).getNextStartedActivity(), supplierPicked(seed[0]));
        // The scan button starts ScanActivity, and answering it with a code makes the form start
        // SelectPurchaseReturnGoodsActivity.
        form.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // code + "11" is the barcode that seed gives 黑-M: colour index 1, size index 1.
        answer(form, scan, new Intent().putExtra("code", Store.str(seed[1], "code") + "11"));
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectPurchaseReturnGoodsActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is built from that started intent only to check that the scanned code narrows
        // it to exactly one row, this goods.
        SelectPurchaseReturnGoodsActivity scanned = Robolectric.buildActivity(SelectPurchaseReturnGoodsActivity.class, picker).setup().get();
        idleUntil(() -> rows(scanned) == 1);
        assertTrue(screen(scanned).contains("整退衬衫"));

        // pickGoods clicks the form's goods row and runs the usual picker flow; the scanned picker
        // is not used after this.
        pickGoods(form, 0, 2); // one hand of each colour: S and M each
        submit(form);
        JsonObject doc = stored(Store.PURCHASE_RETURN, seed[0]);
        assertEquals("00", Store.str(doc, "orderType"));
        // Two hands of a two-size set make totalNum 4, one piece each of S and M in both colours.
        assertEquals(4, Store.integer(doc, "totalNum", 0));
        assertEquals(1, pieces(doc, sku(seed[1], 1, 1)));
    }

    @Test
    public void theListOpensAReturnAndDeletesOnlyDrafts() throws Exception {
        logIn();
        autoFlows("reviewPurchaseReturnOrder", "purchasePurchaseReturnDirectlyOutbound", 0);
        JsonObject submitted = purchaseReturn(seed("退列表"));
        // Unlike in the order test, the draft keeps the copied billId, so both rows show the same
        // bill id. The click and delete steps therefore rely on position, with the draft at data
        // row 0.
        JsonObject draft = submitted.deepCopy();
        draft.addProperty("pkId", server.getStore().newId());
        draft.addProperty("orderStatus", 1);
        server.getStore().save(Store.PURCHASE_RETURN, draft);

        PurchaseReturnListActivity list = start(PurchaseReturnListActivity.class, new Intent());
        idleUntil(() -> rows(list) >= 2);
        assertTrue(screen(list).contains(Store.str(submitted, "billId")));
        ListView view = PurchaseOrderTest.list(list);
        int header = view.getHeaderViewsCount();
        view.performItemClick(null, header + 1, 1);
        assertEquals(Store.str(submitted, "pkId"), shadowOf(list).getNextStartedActivity().getStringExtra("id"));
        view.getOnItemLongClickListener().onItemLongClick(view, null, header + 1, 1);
        assertEquals(list.getString(R.string.tip_no_delete), ShadowToast.getTextOfLatestToast());
        view.getOnItemLongClickListener().onItemLongClick(view, null, header, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        // The wait ends only once the draft's record is gone from the Store.
        idleUntil(() -> server.getStore().get(Store.PURCHASE_RETURN, Store.str(draft, "pkId")) == null);
    }

    @Test
    public void aDraftsDetailOpensItsEditorAndAnApprovedOneOffersDispatch() throws Exception {
        logIn();
        autoFlows("reviewPurchaseReturnOrder", "purchasePurchaseReturnDirectlyOutbound", 0);
        JsonObject[] seed = seed("退详情");
        JsonObject doc = purchaseReturn(seed);
        // Status 1 makes the return a draft, so the detail shows 草稿 and offers the editor through
        // iv_add.
        doc.addProperty("orderStatus", 1);
        server.getStore().save(Store.PURCHASE_RETURN, doc);

        PurchaseReturnDetailActivity detail = start(PurchaseReturnDetailActivity.class,
                new Intent().putExtra("id", Store.str(doc, "pkId")));
        idleUntil(() -> screen(detail).contains(Store.str(doc, "billId")));
        assertTrue(screen(detail).contains("退详情供应商"));
        assertTrue(screen(detail).contains("草稿"));
        detail.findViewById(R.id.iv_add).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        PurchaseReturnAddSingeOrderActivity form = Robolectric.buildActivity(PurchaseReturnAddSingeOrderActivity.class, edit).setup().get();
        submit(form);
        // Resubmitting from the editor brings the same record back to status 2.
        assertEquals(2, Store.integer(server.getStore().get(Store.PURCHASE_RETURN, Store.str(doc, "pkId")), "orderStatus", 0));

        // once approved the detail offers dispatch (the stock part's screen) and reject
        doc.addProperty("orderStatus", 3);
        // The same object is saved with status 3, so the new detail loads the record as approved.
        server.getStore().save(Store.PURCHASE_RETURN, doc);
        PurchaseReturnDetailActivity approved = start(PurchaseReturnDetailActivity.class,
                new Intent().putExtra("id", Store.str(doc, "pkId")));
        // The delivery button and the 出库 text are awaited together, since both depend on the
        // loaded record.
        idleUntil(() -> approved.findViewById(R.id.btn_delivery).getVisibility() == View.VISIBLE
                && screen(approved).contains("出库"));
        assertTrue(screen(approved).contains("驳回"));
        // Dispatch starts PurchaseReturnOutStockActivity and passes the return's pkId as the "id"
        // extra.
        approved.findViewById(R.id.btn_delivery).performClick();
        Intent out = shadowOf(approved).getNextStartedActivity();
        assertEquals(PurchaseReturnOutStockActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(Store.str(doc, "pkId"), out.getStringExtra("id"));
    }
}
