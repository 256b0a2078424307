/*
 * Drives the purchase order screens under Robolectric against the test server's Store. It seeds a
 * supplier and its goods, fills the loose-size and full-size-set forms, and checks the stored
 * order documents, the list and the detail. A form is filled in a fixed order: answer the supplier
 * picker's started intent, then pickGoods, then submit. Each step reads back, through
 * getNextStartedActivity, the intent that the previous click started. Stored documents are matched
 * back to their supplier by its corpCode, and the purchase return test imports these static
 * helpers too.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderAddSingeActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderAddWholeActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderListActivity;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchase orders: the forms with the supplier's goods pickers, list, detail, receipt. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest extends AppTest {

    // ---- shared with the purchase return and verify tests ----

    /** Seeds an own supplier (cusType 2) and one goods of it: colours 红/黑 × sizes S/M, cost 50. */
    static JsonObject[] seed(String name) {
        // Codes are built from store.newId(), so repeated seeding in one Store gives each supplier
        // and goods its own codes.
        Store store = server.getStore();
        JsonObject supplier = new JsonObject();
        supplier.addProperty("corpCode", "S" + store.newId());
        supplier.addProperty("corpName", name + "供应商");
        supplier.addProperty("cusType", 2);
        // The object that save returns is kept because the goods below copy its corpCode and
        // corpName, and callers use it as seed[0].
        supplier = store.save(Store.SUPPLIER, supplier);
        JsonObject goods = new JsonObject();
        goods.addProperty("name", name + "衬衫");
        goods.addProperty("code", "K" + store.newId());
        goods.addProperty("costPrice", 50);
        goods.addProperty("marketPrice", 100);
        goods.addProperty("supplierCode", Store.str(supplier, "corpCode"));
        goods.addProperty("supplierName", Store.str(supplier, "corpName"));
        goods.addProperty("supplierType", "2");
        goods.addProperty("status", "8");
        // Each entry that options() builds carries a pkId, and the spec loop below reads it.
        goods.add("colors", options("红", "黑"));
        goods.add("sizes", options("S", "M"));
        JsonArray specs = new JsonArray();
        // Builds one spec per colour and size pair, four in all, in the order 红-S, 红-M, 黑-S, 黑-M.
        // svId holds the colour's pkId and pkId holds the size's. The barcode is the goods code
        // followed by the colour and size indices, so code + "11" is 黑-M.
        for (int c = 0; c < 2; c++) {
            for (int z = 0; z < 2; z++) {
                JsonObject spec = new JsonObject();
                spec.add("svId", goods.getAsJsonArray("colors").get(c).getAsJsonObject().get("pkId"));
                spec.add("pkId", goods.getAsJsonArray("sizes").get(z).getAsJsonObject().get("pkId"));
                spec.addProperty("barCode", Store.str(goods, "code") + c + z);
                specs.add(spec);
            }
        }
        goods.add("goodsSpecs", specs);
        // Returns {supplier, goods} as stored, which the tests index as seed[0] and seed[1].
        return new JsonObject[] {supplier, store.save(Store.GOODS, goods)};
    }

    /** Sets the Parameter switches of one document kind: auto-approve and auto in/out. */
    static void autoFlows(String review, String direct, int on) {
        // pkId is fixed to "parameter", so each call overwrites the one parameter record, and both
        // switches get the same value. A test that turns them on sets them back to 0 afterwards.
        JsonObject parameter = new JsonObject();
        parameter.addProperty("pkId", "parameter");
        parameter.addProperty(review, on);
        parameter.addProperty(direct, on);
        server.getStore().save(Store.PARAMETER, parameter);
    }

    /** The supplier as SelectSupplierActivity returns it (its "enitity" extra). */
    static Intent supplierPicked(JsonObject supplier) {
        // Gson maps the stored JSON onto SupplierEnitity, so the form carries the same corpCode
        // that stored() later matches documents on.
        return new Intent().putExtra("enitity", new Gson().fromJson(supplier, SupplierEnitity.class));
    }

    /** Hands the result to the screen that started the intent for a result. */
    static void answer(Activity caller, Intent started, Intent result) {
        // The result code is always RESULT_OK. started must be an intent the caller itself started
        // for a result, so that Robolectric can route the result back to it.
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, result);
    }

    /**
     * Forms and pickers alike are expected to hold their list under R.id.rlv_common; this returns
     * the inner ListView of that PullToRefreshListView.
     */
    static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.rlv_common)).getRefreshableView();
    }

    static int rows(Activity screen) {
        ListView list = list(screen);
        // Counts data rows only. The adapter's count includes header and footer views, so those
        // are subtracted. A null adapter means nothing has loaded yet and counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * In a purchase or purchase-return form: the goods row opens the supplier's goods picker; picks
     * the picker's row, taps the first colours on the amount screen, saves both and hands the
     * picker's result back to the form.
     */
    static void pickGoods(Activity form, int row, int colours) throws Exception {
        form.findViewById(R.id.rl_add_goods).performClick();
        // The picker is not created by the click itself, so its started intent is read back and
        // the picker is built from the intent's class name, keeping the extras the form put in.
        Intent pickerIntent = shadowOf(form).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(Class.forName(pickerIntent.getComponent().getClassName())
                .asSubclass(Activity.class), pickerIntent).setup().get();
        // The picker fills its list later, so this waits until at least row + 1 data rows exist.
        idleUntil(() -> rows(picker) > row);
        ListView list = list(picker);
        // The position passed to performItemClick counts header views, hence the offset; row
        // itself is passed as the id.
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        Intent amountIntent = shadowOf(picker).getNextStartedActivity();
        Activity amount = Robolectric.buildActivity(Class.forName(amountIntent.getComponent().getClassName())
                .asSubclass(Activity.class), amountIntent).setup().get();
        ViewGroup standards = amount.findViewById(R.id.llStandards);
        // Per the tests, in the loose-size form one tap is one piece of that colour in the picked
        // row's size. In the full-size form one tap is one hand: one piece of each size in that
        // colour.
        for (int i = 0; i < colours; i++) {
            standards.getChildAt(i).performClick();
        }
        amount.findViewById(R.id.btnSave).performClick();
        // Results go back innermost first. The amount screen's result reaches the picker before
        // the picker's own save, so the picker's result carries the chosen amounts.
        answer(picker, amountIntent, shadowOf(amount).getResultIntent());
        picker.findViewById(R.id.btnSave).performClick();
        answer(form, pickerIntent, shadowOf(picker).getResultIntent());
    }

    /** The stored document of the given kind made for the supplier. */
    static JsonObject stored(String kind, JsonObject supplier) {
        // Returns the first document whose supplierCode equals the supplier's corpCode, or null if
        // none does. When a supplier has several documents, as after a draft copy, whichever one
        // all() yields first is returned.
        for (JsonObject doc : server.getStore().all(kind)) {
            if (Store.str(doc, "supplierCode").equals(Store.str(supplier, "corpCode"))) {
                return doc;
            }
        }
        return null;
    }

    /**
     * Returns the svNumber of the details line for that SKU. It returns 0 when no line matches or
     * the field is absent.
     */
    static int pieces(JsonObject doc, String gsId) {
        for (JsonObject line : Stock.objects(doc, "details")) {
            if (Store.str(line, "gsId").equals(gsId)) {
                return Store.integer(line, "svNumber", 0);
            }
        }
        return 0;
    }

    /**
     * With the seeded order of colours and sizes, sku(goods, 1, 0) is 黑-S and sku(goods, 0, 1) is
     * 红-M.
     */
    static String sku(JsonObject goods, int colour, int size) {
        return Stock.gsId(Store.str(goods, "pkId"),
                Store.str(goods.getAsJsonArray("colors").get(colour).getAsJsonObject(), "pkId"),
                Store.str(goods.getAsJsonArray("sizes").get(size).getAsJsonObject(), "pkId"));
    }

    static Activity submit(Activity form) throws Exception {
        // Clears earlier toasts so that the wait below ends only on a toast raised by this submit;
        // an older toast would otherwise end the wait at once.
        ShadowToast.reset();
        form.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Any other toast, such as a validation message, fails the test here.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        return form;
    }

    /** Makes a submitted loose-size order of one piece of 红-S and 黑-S. */
    static JsonObject order(JsonObject[] seed) throws Exception {
        // The stored status follows whatever the current auto-flow switches give; the tests that
        // call this set both switches to 0 first.
        PurchaseOrderAddSingeActivity form = start(PurchaseOrderAddSingeActivity.class, new Intent());
        form.findViewById(R.id.dspSupplier).performClick();
        // The supplier must be answered before pickGoods, because the goods picker works from the
        // chosen supplier.
        answer(form, shadowOf(form).getNextStartedActivity(), supplierPicked(seed[0]));
        pickGoods(form, 0, 2);
        submit(form);
        return stored(Store.PURCHASE_ORDER, seed[0]);
    }

    // ---- jobs ----

    @Test
    public void aLooseSizeOrderNeedsGoodsThenStoresOnePieceLinePerSku() throws Exception {
        logIn();
        autoFlows("reviewPurchaseOrder", "purchaseOrderDirectlyInbound", 0);
        JsonObject[] seed = seed("散码");
        PurchaseOrderAddSingeActivity form = start(PurchaseOrderAddSingeActivity.class, new Intent());
        // Submitting before choosing a supplier, and then before choosing goods, checks the two
        // validation toasts in that order.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.dspSupplier).performClick();
        answer(form, shadowOf(form).getNextStartedActivity(), supplierPicked(seed[0]));
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        pickGoods(form, 1, 1); // the second row is size M; one piece of 红
        submit(form);
        JsonObject order = stored(Store.PURCHASE_ORDER, seed[0]);
        // With both switches off, a loose-size order is stored with orderType "01" and orderStatus
        // 2. One piece of 红-M at cost 50 gives totalNum 1 and discountTotalMoney 50.0.
        assertEquals("01", Store.str(order, "orderType"));
        assertEquals(2, Store.integer(order, "orderStatus", 0));
        assertEquals(1, pieces(order, sku(seed[1], 0, 1)));
        assertEquals(1, Store.integer(order, "totalNum", 0));
        assertEquals(50.0, Store.num(order, "discountTotalMoney"), 0.001);
    }

    @Test
    public void aFullSizeSetOrderCountsHandsAndAutoReceivesIntoTheDefaultWarehouse() throws Exception {
        logIn();
        // A storage with enIsUse 1 is saved before the submit, and the stock check below expects
        // the automatic receipt to land in it.
        JsonObject storage = new JsonObject();
        storage.addProperty("enName", "采购测试仓");
        storage.addProperty("enIsUse", 1);
        storage = server.getStore().save(Store.STORAGE, storage);
        // Both switches are on for the submit only, so the order is approved and received at once.
        // They are set back to 0 straight after, so the later steps run with both off.
        autoFlows("reviewPurchaseOrder", "purchaseOrderDirectlyInbound", 1);
        JsonObject[] seed = seed("整码");
        PurchaseOrderAddWholeActivity form = start(PurchaseOrderAddWholeActivity.class, new Intent());
        form.findViewById(R.id.dspSupplier).performClick();
        answer(form, shadowOf(form).getNextStartedActivity(), supplierPicked(seed[0]));
        pickGoods(form, 0, 1); // one hand of 红 = one S and one M
        submit(form);
        autoFlows("reviewPurchaseOrder", "purchaseOrderDirectlyInbound", 0);

        JsonObject order = stored(Store.PURCHASE_ORDER, seed[0]);
        // A full-size order has orderType "00". One hand of 红 becomes one piece each of 红-S and
        // 红-M, and after the automatic flow orderStatus is 7, sellStatus is 5 and the storage
        // holds 1 of 红-M.
        assertEquals("00", Store.str(order, "orderType"));
        assertEquals(7, Store.integer(order, "orderStatus", 0));
        assertEquals(5, Store.integer(order, "sellStatus", 0));
        assertEquals(1, pieces(order, sku(seed[1], 0, 0)));
        assertEquals(1, pieces(order, sku(seed[1], 0, 1)));
        assertEquals(1, Stock.level(server.getStore(), Store.str(storage, "pkId"), sku(seed[1], 0, 1)));

        // the detail offers the receipt confirmation, which completes the order
        PurchaseOrderDetailActivity detail = start(PurchaseOrderDetailActivity.class,
                new Intent().putExtra("id", Store.str(order, "pkId")));
        // Both conditions are awaited so that the checks below read the loaded order and not a
        // layout that has not loaded yet.
        idleUntil(() -> detail.findViewById(R.id.btn_delivery).getVisibility() == View.VISIBLE
                && screen(detail).contains(Store.str(order, "billId")));
        assertTrue(screen(detail).contains("确认收货"));
        detail.findViewById(R.id.btn_delivery).performClick();
        // Confirming the dialog sends the receipt. The wait ends when the detail finishes, after
        // which the stored orderStatus is 8.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        idleUntil(detail::isFinishing);
        assertEquals(8, Store.integer(stored(Store.PURCHASE_ORDER, seed[0]), "orderStatus", 0));
    }

    @Test
    public void theListOpensAnOrderAndDeletesOnlyDrafts() throws Exception {
        logIn();
        autoFlows("reviewPurchaseOrder", "purchaseOrderDirectlyInbound", 0);
        JsonObject[] seed = seed("列表");
        JsonObject submitted = order(seed);
        // A deep copy leaves submitted unchanged. The new pkId and billId make the copy a separate
        // record, and orderStatus 1 marks it as a draft.
        JsonObject draft = submitted.deepCopy();
        draft.addProperty("pkId", server.getStore().newId());
        draft.addProperty("billId", "D" + Store.str(draft, "pkId"));
        draft.addProperty("orderStatus", 1);
        server.getStore().save(Store.PURCHASE_ORDER, draft); // newest: the first row

        PurchaseOrderListActivity list = start(PurchaseOrderListActivity.class, new Intent());
        idleUntil(() -> rows(list) >= 2);
        assertTrue(screen(list).contains(Store.str(submitted, "billId")));
        ListView view = list(list);
        int header = view.getHeaderViewsCount();
        // Position header + 1 is data row 1, the submitted order, and opening it passes its pkId
        // as the "id" extra.
        view.performItemClick(null, header + 1, 1);
        assertEquals(Store.str(submitted, "pkId"), shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        // A long press on the submitted order only shows tip_no_delete. A long press on the draft
        // at data row 0 asks for confirmation, and confirming removes the draft while the
        // submitted order stays.
        view.getOnItemLongClickListener().onItemLongClick(view, null, header + 1, 1);
        assertEquals(list.getString(R.string.tip_no_delete), ShadowToast.getTextOfLatestToast());
        view.getOnItemLongClickListener().onItemLongClick(view, null, header, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        idleUntil(() -> server.getStore().get(Store.PURCHASE_ORDER, Store.str(draft, "pkId")) == null);
        assertTrue(server.getStore().get(Store.PURCHASE_ORDER, Store.str(submitted, "pkId")) != null);
    }

    @Test
    public void theDetailShowsTheOrderAndADraftOpensItsEditorWhichResubmits() throws Exception {
        logIn();
        autoFlows("reviewPurchaseOrder", "purchaseOrderDirectlyInbound", 0);
        JsonObject[] seed = seed("详情");
        JsonObject order = order(seed);
        // Setting orderStatus to 1 and saving turns the submitted order back into a draft, so the
        // detail offers the editor through iv_add.
        order.addProperty("orderStatus", 1);
        server.getStore().save(Store.PURCHASE_ORDER, order);

        PurchaseOrderDetailActivity detail = start(PurchaseOrderDetailActivity.class,
                new Intent().putExtra("id", Store.str(order, "pkId")));
        idleUntil(() -> screen(detail).contains(Store.str(order, "billId")));
        String shown = screen(detail);
        assertTrue(shown.contains("详情供应商"));
        assertTrue(shown.contains("详情衬衫"));
        assertTrue(shown.contains("红 S"));
        // One piece at a cost of 50 gives the line total shown, ¥50.00.
        assertTrue(shown.contains("[1] x 50=¥50.00"));

        detail.findViewById(R.id.iv_add).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(PurchaseOrderAddSingeActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is built from the intent the detail started, so it gets that intent's extras
        // and shows the stored lines, including 黑 S.
        PurchaseOrderAddSingeActivity form = Robolectric.buildActivity(PurchaseOrderAddSingeActivity.class, edit).setup().get();
        assertTrue(screen(form).contains("黑 S"));
        submit(form);
        JsonObject saved = server.getStore().get(Store.PURCHASE_ORDER, Store.str(order, "pkId"));
        // Reading back by the same pkId shows that the record was updated, not added. Its status
        // returns to 2, and totalNum is 2 for the two one-piece lines.
        assertEquals(2, Store.integer(saved, "orderStatus", 0));
        assertEquals(1, pieces(saved, sku(seed[1], 1, 0)));
        assertEquals(2, Store.integer(saved, "totalNum", 0));
    }
}
