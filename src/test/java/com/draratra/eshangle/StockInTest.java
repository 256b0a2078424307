/*
 * Drives the opening-stock and production in-stock screens end to end under Robolectric against
 * the stub server inherited from StockApp, then checks the stored documents, stock levels and
 * stock-move records. Each test starts with a fresh login, a new storage and a goods with two
 * colours and two sizes, so every quantity grid has four cells. The pick helper walks the add
 * screen, the goods picker and the quantity grid in that order, and passes each activity result
 * back by hand because Robolectric does not deliver results between started activities. The save
 * helper waits for the success toast before a test reads the store.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListEnitity;
import com.draratra.eshangle.data.enitity.SelectBeginPeriodInStockGoodsEnitity;
import com.draratra.eshangle.ui.activity.manage.SelectProduceInStockGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.SelectBeginPeriodInStockGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.stock.BeginPeriodInStockAddInStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.BeginPeriodInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.BeginPeriodInStockListDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.BeginPeriodInStockStandardDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.ProduceInStockAddActivity;
import com.draratra.eshangle.ui.activity.manage.stock.ProduceInStockDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.ProduceInStockListActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.StockModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening stock and production in-stock: entered, listed, submitted. */
@RunWith(RobolectricTestRunner.class)
public class StockInTest extends StockApp {

    /**
     * Storage created for each test; the add screens are expected to preselect it, and pick waits
     * until its enName is shown.
     */
    private JsonObject storage;
    private JsonObject goods;

    @Before
    public void seed() throws Exception {
        logIn();
        storage = storage(unique("期初仓"));
        // Two colours by two sizes gives four cells, so a quick input of n puts 4n pieces on a
        // document: 3 each gives the 12 checked below, 2 each gives 8, 1 each gives 4.
        goods = goods(unique("风衣"), new String[] {"黑色", "米色"}, new String[] {"M", "L"});
    }

    /** Picks the goods in the picker the add screen opened, sets every cell of its grid to each, saves. */
    private void pick(Activity add, Class<? extends Activity> pickerClass, int each) throws Exception {
        // Waits until the storage field shows the seeded storage, so goods are not added before
        // the screen's storage load has finished.
        DisplayItem storageItem = add.findViewById(R.id.my_type);
        idleUntil(() -> storage.get("enName").getAsString().equals(storageItem.getValue()));
        add.findViewById(R.id.rl_add_goods).performClick();
        // The picker's launch intent is captured before next() so the picker's result can later be
        // delivered against that same request.
        Intent toPicker = shadowOf(add).peekNextStartedActivityForResult().intent;
        Activity picker = next(add, pickerClass);
        String goId = goods.get("pkId").getAsString();
        tap(listOf(picker), item -> item instanceof SelectBeginPeriodInStockGoodsEnitity
                && goId.equals(((SelectBeginPeriodInStockGoodsEnitity) item).getGoId()));
        // Same for the grid: its launch intent is kept so receiveResult on the picker can match
        // it.
        Intent toGrid = shadowOf(picker).peekNextStartedActivityForResult().intent;
        BeginPeriodInStockStandardDetailActivity grid = next(picker, BeginPeriodInStockStandardDetailActivity.class);
        ((NumberInput) grid.findViewById(R.id.nupQuickInput)).setNumber(each);
        grid.findViewById(R.id.btnQuickInput).performClick();
        grid.findViewById(R.id.btnSave).performClick();
        // Results travel inside out: the grid's result reaches the picker first, so the picker
        // holds the counts before its own save builds the result handed to the add screen.
        shadowOf(picker).receiveResult(toGrid, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        picker.findViewById(R.id.btnSave).performClick();
        shadowOf(add).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static void save(Activity add, int button) throws Exception {
        // Clears earlier toasts so the wait below can only end on a toast raised by this click.
        ShadowToast.reset();
        add.findViewById(button).performClick();
        // Blocks until the server round trip finishes; callers read the store right after, so
        // returning sooner would see the old state.
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The newest document of the kind, as stored. */
    private static JsonObject newest(String kind) {
        return server.getStore().all(kind).get(0);
    }

    /**
     * Matches list items by the document's bill number; items of any other type never match, so
     * tap and row find only that document's row.
     */
    private static Predicate<Object> billNo(JsonObject doc) {
        return item -> item instanceof BeginPeriodInStockListEnitity
                && doc.get("billNo").getAsString().equals(((BeginPeriodInStockListEnitity) item).getBillNo());
    }

    /** Long-presses the document's row in the list; a draft is then deleted on confirm. */
    private static void longPress(ListView list, JsonObject doc) throws Exception {
        // Waits for the row to load, then looks its position up again for the call; the listener
        // is invoked directly with a null view and id 0 rather than through a real row view.
        idleUntil(() -> row(list, billNo(doc)) >= 0);
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, billNo(doc)), 0);
    }

    @Test
    public void openingStockIsPickedCountedAndSubmitted() throws Exception {
        // No extras, so the add screen opens on a new document.
        BeginPeriodInStockAddInStockActivity add = start(BeginPeriodInStockAddInStockActivity.class, null);
        // 3 per cell over four cells makes 12 pieces, which the screen must show next to the goods
        // code.
        pick(add, SelectBeginPeriodInStockGoodsActivity.class, 3);
        assertTrue(screen(add).contains(goods.get("code").getAsString()));
        assertTrue(screen(add).contains("12"));
        save(add, R.id.btnSubmit);

        JsonObject doc = newest(StockModule.BEGIN_PERIOD);
        // Submitting rather than drafting is expected to store status 2 with all 12 pieces, book 3
        // into the cell at colour 1, size 1, and write a stock move of type 0.
        assertEquals(2, doc.get("orderStatus").getAsInt());
        assertEquals(12, doc.get("inNumber").getAsInt());
        assertEquals(3, level(storage, sku(goods, 1, 1)));
        assertEquals(0, server.getStore().all(Stock.MOVE).get(0).get("imiType").getAsInt());
    }

    @Test
    public void theOpeningStockPickersSaveButtonCountsEveryPickedGoods() throws Exception {
        // A second goods with one colour and one size adds a single cell.
        JsonObject second = goods(unique("衬衫"), new String[] {"白色"}, new String[] {"M"});
        BeginPeriodInStockAddInStockActivity add = start(BeginPeriodInStockAddInStockActivity.class, null);
        DisplayItem storageItem = add.findViewById(R.id.my_type);
        idleUntil(() -> storage.get("enName").getAsString().equals(storageItem.getValue()));
        add.findViewById(R.id.rl_add_goods).performClick();
        // Unlike pick, the picker stays open across both goods so its save button can total them.
        Activity picker = next(add, SelectBeginPeriodInStockGoodsActivity.class);
        for (JsonObject each : new JsonObject[] {goods, second}) {
            String goId = each.get("pkId").getAsString();
            tap(listOf(picker), item -> item instanceof SelectBeginPeriodInStockGoodsEnitity
                    && goId.equals(((SelectBeginPeriodInStockGoodsEnitity) item).getGoId()));
            Intent toGrid = shadowOf(picker).peekNextStartedActivityForResult().intent;
            BeginPeriodInStockStandardDetailActivity grid = next(picker, BeginPeriodInStockStandardDetailActivity.class);
            ((NumberInput) grid.findViewById(R.id.nupQuickInput)).setNumber(3);
            grid.findViewById(R.id.btnQuickInput).performClick();
            grid.findViewById(R.id.btnSave).performClick();
            shadowOf(picker).receiveResult(toGrid, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        }
        // The first goods gives 4 cells × 3 = 12 and the second 1 × 3 = 3, so the button reads 15.
        assertEquals("保存(15)", ((TextView) picker.findViewById(R.id.tv_submit)).getText().toString());
    }

    @Test
    public void openingStockWithoutGoodsIsRefused() throws Exception {
        BeginPeriodInStockAddInStockActivity add = start(BeginPeriodInStockAddInStockActivity.class, null);
        DisplayItem storageItem = add.findViewById(R.id.my_type);
        idleUntil(() -> storage.get("enName").getAsString().equals(storageItem.getValue()));
        // Submitting with the storage loaded but nothing picked must be refused with the "please
        // select goods" toast.
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOpeningStockDraftIsReviewedEditedAndSubmittedAnotherDeleted() throws Exception {
        BeginPeriodInStockAddInStockActivity add = start(BeginPeriodInStockAddInStockActivity.class, null);
        pick(add, SelectBeginPeriodInStockGoodsActivity.class, 2);
        // Saved as a draft: the 2-per-cell quantities are not booked yet, so cell 0,0 stays at 0.
        save(add, R.id.btnSaveDraft);
        JsonObject draft = newest(StockModule.BEGIN_PERIOD);
        assertEquals(0, level(storage, sku(goods, 0, 0)));

        BeginPeriodInStockListActivity list = start(BeginPeriodInStockListActivity.class, null);
        tap(listOf(list), billNo(draft));
        BeginPeriodInStockListDetailActivity detail = next(list, BeginPeriodInStockListDetailActivity.class);
        // Four cells of 2 give the detail total of 8.
        idleUntil(() -> screen(detail).contains("合计数量 8"));
        assertTrue(screen(detail).contains(goods.get("code").getAsString()));
        // iv_add on the detail opens the add screen with the draft loaded; submitting there turns
        // the same stored document into status 2 and books 2 into cell 0,0.
        detail.findViewById(R.id.iv_add).performClick();
        BeginPeriodInStockAddInStockActivity edit = next(detail, BeginPeriodInStockAddInStockActivity.class);
        save(edit, R.id.btnSubmit);
        assertEquals(2, stored(StockModule.BEGIN_PERIOD, draft).get("orderStatus").getAsInt());
        assertEquals(2, level(storage, sku(goods, 0, 0)));

        // A second draft, 1 per cell, used only for the delete check.
        BeginPeriodInStockAddInStockActivity other = start(BeginPeriodInStockAddInStockActivity.class, null);
        pick(other, SelectBeginPeriodInStockGoodsActivity.class, 1);
        save(other, R.id.btnSaveDraft);
        JsonObject second = newest(StockModule.BEGIN_PERIOD);
        BeginPeriodInStockListActivity again = start(BeginPeriodInStockListActivity.class, null);
        // Long-pressing the submitted document must not delete it and only shows tip_no_delete.
        longPress(listOf(again), draft);
        assertEquals(list.getString(R.string.tip_no_delete), ShadowToast.getTextOfLatestToast());
        // Long-pressing the draft and confirming removes it, so the store lookup ends as null.
        longPress(listOf(again), second);
        confirm();
        idleUntil(() -> stored(StockModule.BEGIN_PERIOD, second) == null);
    }

    @Test
    public void productionInStockIsPickedAndSubmitted() throws Exception {
        ProduceInStockAddActivity add = start(ProduceInStockAddActivity.class, null);
        // 5 per cell, so after submit the cell at colour 0, size 1 holds 5, the document has
        // status 2 and the latest move has type 4.
        pick(add, SelectProduceInStockGoodsActivity.class, 5);
        save(add, R.id.btnSubmit);
        assertEquals(2, newest(StockModule.PRODUCE_IN_STOCK).get("orderStatus").getAsInt());
        assertEquals(5, level(storage, sku(goods, 0, 1)));
        assertEquals(4, server.getStore().all(Stock.MOVE).get(0).get("imiType").getAsInt());
    }

    @Test
    public void aProductionDraftIsReviewedAndDeleted() throws Exception {
        ProduceInStockAddActivity add = start(ProduceInStockAddActivity.class, null);
        pick(add, SelectProduceInStockGoodsActivity.class, 1);
        save(add, R.id.btnSaveDraft);
        JsonObject draft = newest(StockModule.PRODUCE_IN_STOCK);

        ProduceInStockListActivity list = start(ProduceInStockListActivity.class, null);
        tap(listOf(list), billNo(draft));
        ProduceInStockDetailActivity detail = next(list, ProduceInStockDetailActivity.class);
        // Four cells of 1 give the detail total of 4, and the detail must name the seeded storage.
        idleUntil(() -> screen(detail).contains("合计数量 4"));
        assertTrue(screen(detail).contains(storage.get("enName").getAsString()));
        // The long press goes to the list screen, still alive behind the detail; cell 0,0 stays 0
        // after the delete because the draft never booked stock.
        longPress(listOf(list), draft);
        confirm();
        idleUntil(() -> stored(StockModule.PRODUCE_IN_STOCK, draft) == null);
        assertEquals(0, level(storage, sku(goods, 0, 0)));
    }
}
