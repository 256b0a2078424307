/*
 * Exercises the sale-order screens end to end under Robolectric: the retail and wholesale add
 * forms and their goods pickers, the order and client-order lists, the detail screen, its edit
 * forms and its print paths. Tests seed clients, goods and orders into the stub store through the
 * base-class helpers. They drive activities with clicks and picker callbacks and hand picker or
 * chooser results back to forms with answer. They then assert on store().all or store().get, on
 * the latest toast or on list rows. Two static application fields, isPDA and mGpService, are
 * changed by tests and set back before they end.
 */
package com.draratra.eshangle;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.ui.activity.manage.PrintOrderPreviewActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.SelectRetailGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.SelectWholeSaleGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.sale.ClientOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderAddRetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderAddWholeActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderEditRetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderEditWholeActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderListActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sale orders: create retail and wholesale, list, client orders, detail, edit and delete a draft, print. */
@RunWith(RobolectricTestRunner.class)
public class SaleOrderTest extends SaleTestBase {

    /**
     * Clicks the client field's title so the form starts its chooser, then answers the form
     * directly with the client converted by asClient under the enitity extra, so no chooser
     * activity is ever built.
     */
    private static void pickClient(android.app.Activity form, JsonObject client) {
        form.findViewById(R.id.ci_client_name).findViewById(R.id.tv_title).performClick();
        Intent picked = new Intent();
        picked.putExtra("enitity", asClient(client));
        answer(form, picked);
    }

    @Test
    public void aRetailOrderIsSubmittedWithTheTotalsTheFormShowsAndListed() throws Exception {
        logIn();
        JsonObject client = seedClient(0.9);
        JsonObject goods = seedGoods(100, 0.8, 5, new String[] {"红"}, new String[] {"M", "L"});
        SaleOrderAddRetailActivity form = Robolectric.buildActivity(SaleOrderAddRetailActivity.class).setup().get();
        pickClient(form, client);
        form.findViewById(R.id.rl_add_goods).performClick();
        // The picker is built from the intent the form started, so it receives whatever extras the
        // form passes, such as the client.
        SelectRetailGoodsActivity picker = Robolectric.buildActivity(SelectRetailGoodsActivity.class,
                shadowOf(form).peekNextStartedActivity()).setup().get();
        ListView list = searchGoods(picker, goods);
        idleUntil(() -> rows(list) >= 2);
        // adapterClick(0, 1) takes the row of the second SKU, which the gsId check on the saved
        // detail line later confirms.
        picker.adapterClick(0, 1);
        // numberChange(2, 1) gives that row 2 pieces, the quantity behind the total checked below.
        picker.numberChange(2, 1);
        picker.findViewById(R.id.btnSave).performClick();
        // The picker's own result intent is fed back, so the form gets exactly what btnSave
        // produced.
        answer(form, shadowOf(picker).getResultIntent());
        // ¥160.00 equals 2 × 100 × 0.8, the quantity times the price and the 0.8 passed to
        // seedGoods.
        assertTrue(screen(form).contains("¥160.00"));
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);

        // get(0) is taken as the order just submitted.
        JsonObject order = store().all(Store.SALE_ORDER).get(0);
        assertEquals(Store.str(client, "cusCode"), Store.str(order, "buyerId"));
        // A submitted order is stored with orderStatus 2, while a saved draft gets 1, as the
        // wholesale draft test asserts.
        assertEquals(2, Store.integer(order, "orderStatus", 0));
        assertEquals(160.0, Store.num(order, "discountTotalMoney"), 0.001);
        assertEquals(Stock.skus(goods).get(1).get("gsId"), Stock.objects(order, "sellDetails").get(0).get("gsId"));
        SaleOrderListActivity orders = Robolectric.buildActivity(SaleOrderListActivity.class).setup().get();
        // The list must show the new order's bill number once it has loaded.
        idleUntil(() -> screen(orders).contains(Store.str(order, "billId")));
    }

    @Test
    public void aSearchInTheRetailPickerListsEachSkuOnce() throws Exception {
        logIn();
        JsonObject goods = seedGoods(100, 1, 5, new String[] {"红", "蓝"}, new String[] {"M", "L"});
        SelectRetailGoodsActivity picker = Robolectric.buildActivity(SelectRetailGoodsActivity.class,
                new Intent().putExtra("client", asClient(seedClient(1)))).setup().get();
        ListView list = searchGoods(picker, goods); // no "next page" while the first is on its way
        // Two colours by two sizes make four SKUs, so the exact count of 4 after the wait shows no
        // SKU was listed twice.
        idleUntilSettled(() -> rows(list) >= 4);
        assertEquals(4, rows(list));
    }

    /**
     * Builds a retail picker with a freshly seeded client at the given discount as its client
     * extra.
     */
    private static SelectRetailGoodsActivity retailPicker(double clientDiscount) throws Exception {
        return Robolectric.buildActivity(SelectRetailGoodsActivity.class,
                new Intent().putExtra("client", asClient(seedClient(clientDiscount)))).setup().get();
    }

    private static SelectRetailGoodsEnitity row(ListView list, int index) {
        // getItemAtPosition counts header views, so the header count is added to turn a data index
        // into a list position.
        return (SelectRetailGoodsEnitity) list.getItemAtPosition(list.getHeaderViewsCount() + index);
    }

    @Test
    public void aPriceTypedInTheRetailPickerIsNotGivenToTheNextSearchsRow() throws Exception {
        logIn();
        JsonObject first = seedGoods(100, 1, 5, new String[] {"红"}, new String[] {"M"});
        JsonObject second = seedGoods(80, 1, 5, new String[] {"蓝"}, new String[] {"M"});
        SelectRetailGoodsActivity picker = retailPicker(1);
        ListView list = searchGoods(picker, first);
        idleUntil(() -> rows(list) == 1);
        picker.adapterClick(0, 0);
        // The price 50 is typed on the first goods' row only; the second search must not reuse it.
        picker.priceChange(50, 0);
        searchGoods(picker, second);
        // The row count is 1 both before and after the new search, so the goId check is what shows
        // the second goods' row has replaced the first.
        idleUntil(() -> rows(list) == 1 && Store.str(second, "pkId").equals(row(list, 0).getGoId()));
        picker.adapterClick(0, 0);
        // 80 is the price the second goods were seeded with; 50 here would mean the typed price
        // carried over.
        assertEquals(80.0, row(list, 0).getDiscountPrice(), 0.001);
    }

    @Test
    public void aHandheldSearchKeepsASelectedRowWithoutAPrice() throws Exception {
        logIn();
        JsonObject goods = seedGoods(100, 1, 5, new String[] {"红"}, new String[] {"M"});
        // isPDA is a static flag, so the finally block sets it back even when an assertion fails.
        EshangleApplication.isPDA = true;
        try {
            SelectRetailGoodsActivity picker = retailPicker(1);
            ListView list = searchGoods(picker, goods);
            // No adapterClick is made here: the wait requires the row to be selected already in
            // handheld mode.
            idleUntil(() -> rows(list) == 1 && row(list, 0).isSelect());
            // A price of 0 on the selected row makes the next search stop with the price toast and
            // keep the single row instead of replacing it.
            picker.priceChange(0, 0);
            searchGoods(picker, goods);
            assertEquals("请输入正确的售价", ShadowToast.getTextOfLatestToast());
            assertEquals(1, rows(list));
        } finally {
            EshangleApplication.isPDA = false;
        }
    }

    @Test
    public void goodsAddedAgainAtAnotherPriceReturnTheNewPriceWithTheNewDiscount() throws Exception {
        logIn();
        JsonObject goods = seedGoods(100, 1, 5, new String[] {"红"}, new String[] {"M"});
        SelectRetailGoodsActivity picker = retailPicker(1);
        ListView list = searchGoods(picker, goods);
        idleUntil(() -> rows(list) == 1);
        picker.adapterClick(0, 0);
        picker.priceChange(80, 0);
        // btnContinueAdd keeps the 80 pick before the same goods are searched and picked again at
        // 60.
        picker.findViewById(R.id.btnContinueAdd).performClick();
        searchGoods(picker, goods);
        idleUntil(() -> rows(list) == 1);
        picker.adapterClick(0, 0);
        picker.priceChange(60, 0);
        picker.findViewById(R.id.btnSave).performClick();
        ArrayList<SelectRetailGoodsEnitity> picked = (ArrayList<SelectRetailGoodsEnitity>)
                shadowOf(picker).getResultIntent().getSerializableExtra("selects");
        // Both adds of the same SKU come back as one entry.
        assertEquals(1, picked.size());
        // 0.6 is 60 over the seeded 100, so the discount follows the newer price and not the 0.8
        // from the first add.
        assertEquals(0.6, picked.get(0).getGoodsDiscount(), 0.001);
        assertEquals(60.0, picked.get(0).getDiscountPrice(), 0.001);
    }

    @Test
    public void theRetailPickersNextPagePricesRowsAtTheClientsDiscount() throws Exception {
        logIn();
        String[] sizes = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
        // Eleven sizes give eleven SKUs, one more than the ten rows the first page loads.
        JsonObject goods = seedGoods(100, 1, 5, new String[] {"红"}, sizes);
        SelectRetailGoodsActivity picker = retailPicker(0.9);
        ListView list = searchGoods(picker, goods);
        idleUntil(() -> rows(list) == 10);
        ((PullToRefreshBase.OnMiddleItemVisibleListener) FairTest.field(picker.findViewById(R.id.rlv_common),
                "mOnMiddleItemVisibleListener")).onMiddleVisible();
        idleUntil(() -> rows(list) == 11);
        // The eleventh row from the next page must be priced 100 × 0.9 = 90, applying the client
        // discount the first page also uses.
        assertEquals(90.0, row(list, 10).getDiscountPrice(), 0.001);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRetailFormShowsItsSubmitClientAndGoodsRowsOnAPhoneScreen() throws Exception {
        logIn();
        SaleOrderAddRetailActivity form = Robolectric.buildActivity(SaleOrderAddRetailActivity.class).setup().get();
        // Idling the main looper lets layout run, so the widths and heights read below are
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.btn_submit, R.id.ci_client_name, R.id.rl_add_goods}) {
            View control = form.findViewById(id);
            // The resource entry name is the assertion message, so a failure names the control
            // that has no size.
            assertTrue(form.getResources().getResourceEntryName(id), control.getWidth() > 0 && control.getHeight() > 0);
        }
    }

    @Test
    public void aRetailOrderNeedsGoods() throws Exception {
        logIn();
        SaleOrderAddRetailActivity form = Robolectric.buildActivity(SaleOrderAddRetailActivity.class).setup().get();
        pickClient(form, seedClient(1));
        form.findViewById(R.id.btn_submit).performClick();
        // The toast is read right after the click with no wait, so the goods check must happen
        // before any request is made.
        assertEquals(form.getString(R.string.manage_select_goods_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWholesaleDraftStoresEachSizeOfTheSet() throws Exception {
        logIn();
        JsonObject goods = seedGoods(50, 1, 10, new String[] {"黑"}, new String[] {"S", "M", "L"});
        SaleOrderAddWholeActivity form = Robolectric.buildActivity(SaleOrderAddWholeActivity.class).setup().get();
        pickClient(form, seedClient(1));
        form.findViewById(R.id.rl_add_goods).performClick();
        // the wholesale picker's result: the goods row of 050002 with 6 pieces (2 sets) of its colour
        SelectWholeGoodsEnitity row = new Gson().fromJson("{goId:'" + Store.str(goods, "pkId") + "',goCode:'"
                + Store.str(goods, "code") + "',goName:'衬衫',marketPrice:50,costPrice:25,goodsDiscount:1,handsize:3,"
                + "colors:[{svId:'" + Stock.skus(goods).get(0).get("svId").getAsString() + "',svName:'黑',selectNumber:6,"
                + "priceNumber:50,isSelect:true}],sizes:[{svId:'1',svName:'S'},{svId:'2',svName:'M'},{svId:'3',svName:'L'}]}",
                SelectWholeGoodsEnitity.class);
        ArrayList<SelectWholeGoodsEnitity> selects = new ArrayList<>();
        selects.add(row);
        answer(form, new Intent().putExtra("selects", selects));
        // btn_save_draft stores the order as a draft instead of submitting it.
        form.findViewById(R.id.btn_save_draft).performClick();
        idleUntil(form::isFinishing);

        JsonObject order = store().all(Store.SALE_ORDER).get(0);
        assertEquals(1, Store.integer(order, "orderType", 0));
        assertEquals(1, Store.integer(order, "orderStatus", 0));
        // 6 pieces over a set of 3 sizes (handsize 3) make 2 sets, split into three detail lines
        // of 2 pieces each, so the third line has sales 2.
        assertEquals(6, Store.integer(order, "totalNum", 0));
        assertEquals(3, Stock.objects(order, "sellDetails").size());
        assertEquals(2, Store.integer(Stock.objects(order, "sellDetails").get(2), "sales", 0));
    }

    @Test
    public void theWholesaleFormTakesAReceivedAmountStartingWithAPoint() throws Exception {
        logIn();
        SaleOrderAddWholeActivity form = Robolectric.buildActivity(SaleOrderAddWholeActivity.class).setup().get();
        EditItem received = form.findViewById(R.id.ueActuallyReceive);
        received.setContent(".");
        // A lone decimal point must stay in the field and not be cleared.
        assertEquals(".", received.getContent());
    }

    @Test
    public void theWholesalePickerTakesWholeSizeSetsOnly() throws Exception {
        logIn();
        JsonObject goods = seedGoods(50, 1, 10, new String[] {"黑"}, new String[] {"S", "M", "L"});
        SelectWholeSaleGoodsActivity picker = openWholesalePicker(goods);
        String colorId = Stock.skus(goods).get(0).get("svId").getAsString();
        picker.numberChange(colorId, 4, 0);
        picker.findViewById(R.id.btnSave).performClick();
        // 4 is not a multiple of the 3-size set, so saving is refused with a toast naming the
        // goods code; 6 is two sets and is accepted.
        assertEquals("商品款号" + Store.str(goods, "code") + "，数量不是组码的倍数，请修改！", ShadowToast.getTextOfLatestToast());
        picker.numberChange(colorId, 6, 0);
        picker.findViewById(R.id.btnSave).performClick();
        ArrayList<?> selects = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selects");
        // 0.9 is the discount of the client that openWholesalePicker seeds.
        assertEquals(0.9, ((SelectWholeGoodsEnitity) selects.get(0)).getGoodsDiscount(), 0.001);
    }

    @Test
    public void theWholesalePickerKeepsAColorPriceTyped() throws Exception {
        logIn();
        JsonObject goods = seedGoods(50, 1, 10, new String[] {"黑", "白"}, new String[] {"S", "M", "L"});
        SelectWholeSaleGoodsActivity picker = openWholesalePicker(goods);
        String colorId = Stock.skus(goods).get(0).get("svId").getAsString();
        picker.numberChange(colorId, 6, 0);
        picker.priceChange(colorId, 40, 0);
        picker.findViewById(R.id.btnSave).performClick();
        ArrayList<?> selects = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selects");
        // 0.8 is the typed colour price 40 over the seeded price 50, which shows the typed price
        // replaced the client's 0.9.
        assertEquals(0.8, ((SelectWholeGoodsEnitity) selects.get(0)).getGoodsDiscount(), 0.001);
    }

    @Test
    public void theListDeletesADraftButNotASubmittedOrder() throws Exception {
        logIn();
        JsonObject client = seedClient(1);
        JsonObject goods = seedGoods(30, 1, 0, new String[] {"白"}, new String[] {"F"});
        // The third seedOrder argument is the order status (2 submitted, 1 draft) and the fourth
        // its quantity.
        JsonObject submitted = seedOrder(client, goods, 2, 1);
        JsonObject draft = seedOrder(client, goods, 1, 1);
        SaleOrderListActivity orders = Robolectric.buildActivity(SaleOrderListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.rlv_common)).getRefreshableView();
        idleUntil(() -> rows(list) >= 2);
        // The long-click positions are raw ListView positions; the test expects the submitted
        // order at 2 and the draft at 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        assertEquals(orders.getString(R.string.tip_no_delete), ShadowToast.getTextOfLatestToast());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // Deletion needs the confirm button of the dialog opened by the long click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        // The draft is gone only once the delete has reached the stub store, so the test waits on
        // the store and not on the screen.
        idleUntil(() -> store().get(Store.SALE_ORDER, Store.str(draft, "pkId")) == null);
        assertTrue(store().get(Store.SALE_ORDER, Store.str(submitted, "pkId")) != null);
    }

    @Test
    public void aClientsSubmittedOrdersAreListedAndOpen() throws Exception {
        logIn();
        JsonObject client = seedClient(1);
        JsonObject goods = seedGoods(30, 1, 0, new String[] {"白"}, new String[] {"F"});
        JsonObject order = seedOrder(client, goods, 2, 3);
        ClientOrderListActivity orders = Robolectric.buildActivity(ClientOrderListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.rlv_common)).getRefreshableView();
        idleUntil(() -> screen(orders).contains(Store.str(order, "billId")));
        // Position 1 is expected to hold the single seeded order.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(SaleOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened by the order's pkId under the id extra.
        assertEquals(Store.str(order, "pkId"), detail.getStringExtra("id"));
    }

    @Test
    public void theDetailShowsADraftAndItsEditSubmitsIt() throws Exception {
        logIn();
        JsonObject client = seedClient(0.9);
        JsonObject goods = seedGoods(40, 1, 0, new String[] {"蓝"}, new String[] {"XL"});
        JsonObject draft = seedOrder(client, goods, 1, 2);
        SaleOrderDetailActivity detail = Robolectric.buildActivity(SaleOrderDetailActivity.class,
                new Intent().putExtra("id", Store.str(draft, "pkId"))).setup().get();
        idleUntil(() -> screen(detail).contains(Store.str(draft, "billId")));
        String shown = screen(detail);
        // ¥80.0 is 2 pieces at the seeded price 40, and the client's discount 0.9 appears beside
        // its name.
        assertTrue(shown, shown.contains(Store.str(client, "cusName") + "(折扣：0.9)") && shown.contains("¥80.0"));
        detail.findViewById(R.id.iv_add).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // A retail draft's edit action opens the retail editor.
        assertEquals(SaleOrderEditRetailActivity.class.getName(), edit.getComponent().getClassName());

        SaleOrderEditRetailActivity form = Robolectric.buildActivity(SaleOrderEditRetailActivity.class, edit).setup().get();
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);
        JsonObject stored = store().get(Store.SALE_ORDER, Store.str(draft, "pkId"));
        // Submitting the unchanged draft turns it to status 2 and keeps its 2 pieces.
        assertEquals(2, Store.integer(stored, "orderStatus", 0));
        assertEquals(2, Store.integer(stored, "totalNum", 0));
    }

    @Test
    public void theWholesaleEditorSavesTheDraftAndScansIntoTheWholesalePicker() throws Exception {
        logIn();
        JsonObject goods = seedGoods(30, 1, 0, new String[] {"白"}, new String[] {"F"});
        JsonObject draft = seedOrder(seedClient(1), goods, 1, 2);
        draft.addProperty("orderType", 1);
        // The draft is saved back after orderType is set to 1, so the stored copy matches the
        // wholesale entity handed to the editor.
        store().save(Store.SALE_ORDER, draft);
        SaleOrderEditWholeActivity form = Robolectric.buildActivity(SaleOrderEditWholeActivity.class,
                new Intent().putExtra("enitity", new Gson().fromJson(draft, SaleOrderEnitity.class))).setup().get();
        form.findViewById(R.id.iv_scan).performClick();
        // The scan is answered with the goods code, and the editor must then start the wholesale
        // picker.
        answer(form, new Intent().putExtra("code", Store.str(goods, "code")));
        assertEquals(SelectWholeSaleGoodsActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        form.findViewById(R.id.btn_submit).performClick();
        // The order status in the store is polled instead of isFinishing, so the wait lasts until
        // the submit is saved.
        idleUntil(() -> status(draft) == 2);
        assertEquals(2, Store.integer(store().get(Store.SALE_ORDER, Store.str(draft, "pkId")), "totalNum", 0));
    }

    @Test
    public void aWholesaleDraftSubmittedUnchangedFromTheEditorKeepsItsPiecesAndMoney() throws Exception {
        logIn();
        JsonObject goods = seedGoods(270, 1, 10, new String[] {"白色"}, new String[] {"M", "L"});
        JsonObject draft = seedOrder(seedClient(1), goods, 1, 2);
        JsonObject line = Stock.objects(draft, "sellDetails").get(0).deepCopy(); // a set of 2 sizes, a line each
        // The copy takes the second SKU's gsId and sizeSvId, so the two lines cover both sizes of
        // the set.
        for (String key : new String[] {"gsId", "sizeSvId"}) {
            line.addProperty(key, Store.str(Stock.skus(goods).get(1), key));
        }
        line.addProperty("size", "L");
        draft.getAsJsonArray("sellDetails").add(line);
        draft.addProperty("orderType", 1);
        // Totals are set by hand for both lines: 4 pieces and 1080 = 4 × 270.
        draft.addProperty("totalNum", 4);
        draft.addProperty("discountTotalMoney", 1080);
        store().save(Store.SALE_ORDER, draft);
        SaleOrderDetailActivity detail = start(SaleOrderDetailActivity.class, new Intent().putExtra("id", Store.str(draft, "pkId")));
        idleUntil(() -> screen(detail).contains(Store.str(draft, "billId")));
        detail.findViewById(R.id.iv_add).performClick();
        // The editor is built from the detail's started intent, so its draft arrives the way the
        // detail passes it.
        SaleOrderEditWholeActivity form = next(detail, SaleOrderEditWholeActivity.class);
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> status(draft) == 2);
        JsonObject stored = store().get(Store.SALE_ORDER, Store.str(draft, "pkId"));
        assertEquals(4, Store.integer(stored, "totalNum", 0));
        assertEquals(1080, Store.num(stored, "discountTotalMoney"), 0.001);
        // Submitting unchanged must keep 4 pieces, 1080 and both lines rather than rebuilding
        // them.
        assertEquals(2, Stock.objects(stored, "sellDetails").size());
    }

    /** Opens the wholesale picker for a 0.9 client, finds the goods by its code and ticks its first colour. */
    private SelectWholeSaleGoodsActivity openWholesalePicker(JsonObject goods) throws Exception {
        SelectWholeSaleGoodsActivity picker = Robolectric.buildActivity(SelectWholeSaleGoodsActivity.class,
                new Intent().putExtra("client", asClient(seedClient(0.9)))).setup().get();
        ListView list = searchGoods(picker, goods);
        idleUntil(() -> rows(list) >= 1);
        picker.adapterClick(0, 0);
        // Callers pass the same first-colour svId to numberChange and priceChange, so their edits
        // act on the ticked colour.
        picker.childClick(Stock.skus(goods).get(0).get("svId").getAsString(), 0, 0);
        return picker;
    }

    private static int status(JsonObject doc) {
        // Reads the stored order afresh on each call, with 0 for a missing status, so idleUntil
        // can poll until the stub has saved the new status.
        return Store.integer(store().get(Store.SALE_ORDER, Store.str(doc, "pkId")), "orderStatus", 0);
    }

    @Test
    public void aReceiptIsPreviewedAndPrinted() throws Exception {
        logIn();
        JsonObject goods = seedGoods(25, 1, 0, new String[] {"灰"}, new String[] {"M"});
        // A submitted order of 4 pieces at 25 makes the 100.00 line total expected in the print.
        JsonObject order = seedOrder(seedClient(1), goods, 2, 4);
        SaleOrderDetailActivity detail = Robolectric.buildActivity(SaleOrderDetailActivity.class,
                new Intent().putExtra("id", Store.str(order, "pkId"))).setup().get();
        idleUntil(() -> screen(detail).contains(Store.str(order, "billId")));

        // mGpService is static; clearing it first makes the first click find no printer service
        // whatever an earlier test left.
        EshangleApplication.mGpService = null;
        detail.findViewById(R.id.btnPrintOrder).performClick();
        assertEquals("未连接打印机", ShadowToast.getTextOfLatestToast());
        // The not-connected click also started an activity, and its intent is passed to
        // connectPrinter to get the socket whose output printed reads.
        ShadowBluetoothSocket printer = connectPrinter(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.btnPrintOrder).performClick();
        String printed = printed(printer);
        assertTrue(printed, printed.contains("销售单号：" + Store.str(order, "billId"))
                && printed.contains(Store.str(goods, "name") + "  灰  M  4  100.00"));

        detail.findViewById(R.id.btnPrintPreview).performClick();
        PrintOrderPreviewActivity preview = Robolectric.buildActivity(PrintOrderPreviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The preview must show the same receivable of 100 before its print button is used.
        assertTrue(screen(preview), screen(preview).contains("应收：100 "));
        preview.findViewById(R.id.btnPrint).performClick();
        // Printing from the preview goes to the same socket, with the receivable and quantity
        // separated by a tab.
        assertTrue(printed(printer).contains("应收：100\t数量：4"));
        // Cleared again so later tests start without the printer service set here.
        EshangleApplication.mGpService = null;
    }
}
