/*
 * Tests the stock-take flow against a store that all tests share. Each test logs in and seeds a
 * uniquely named storage and a goods item with one colour and one size. It gives that item 5
 * pieces of opening stock and then drives StockingListActivity, StockingHistoryActivity and
 * StockingActivity (or the scan route). Finally it checks the stock level and records kept in the
 * store. Helpers fake the storage picker's answer and wait on asynchronous lists and toasts,
 * because screens load their data after they open.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StockingHistoryListEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockingActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockingHistoryActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockingListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import esbstub.Stock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Counting a goods item's stock in a storage and recounting from the history. */
@RunWith(RobolectricTestRunner.class)
public class StockCountTest extends StockApp {

    private JsonObject storage;
    private JsonObject goods;
    private String barcode;

    @Before
    public void seed() throws Exception {
        logIn();
        storage = storage(unique("盘点仓"));
        goods = goods(unique("夹克"), new String[] {"蓝色"}, new String[] {"XL"});
        // With one colour and one size there is exactly one spec, so index 0 is the only barcode.
        barcode = goods.getAsJsonArray("goodsSpecs").get(0).getAsJsonObject().get("barCode").getAsString();
        // Colour 0, size 0, 5 pieces: this is the "库存：5" the counting screen shows later.
        openingStock(storage, goods, 0, 0, 5);
        // Clearing toasts here means later checks of the latest toast see only toasts the test
        // itself caused.
        ShadowToast.reset();
    }

    /** The stock-take start screen with the storage handed back as its picker returns it. */
    private StockingListActivity withStorage() {
        // The picker is never run. Its start request is captured, and a result is fed back holding
        // the seeded storage, converted by Gson to StorageEnitity under the extra key "enitity".
        StockingListActivity start = start(StockingListActivity.class, null);
        start.findViewById(R.id.dspStorage).performClick();
        Intent picker = shadowOf(start).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("enitity", new Gson().fromJson(storage, StorageEnitity.class));
        shadowOf(start).receiveResult(picker, Activity.RESULT_OK, picked);
        return start;
    }

    private void counted(Activity from, String pieces) throws Exception {
        StockingActivity count = next(from, StockingActivity.class);
        // Waits until the barcode line appears, meaning the goods has loaded, before typing. It
        // finishes only when the success toast shows.
        idleUntil(() -> screen(count).contains("条码：" + barcode));
        ((EditText) count.findViewById(R.id.edtRealStockAmount)).setText(pieces);
        count.findViewById(R.id.btnEnter).performClick();
        idleUntil(() -> "盘点成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void tapOurs(Activity history) throws Exception {
        // The row is matched by barcode rather than position, since the shared store can hold
        // other tests' goods too.
        tap(listOf(history), item -> item instanceof StockingHistoryListEnitity
                && barcode.equals(((StockingHistoryListEnitity) item).getSpeCode()));
    }

    @Test
    public void aFoundGoodsIsCountedAndTheLossRecorded() throws Exception {
        StockingListActivity start = withStorage();
        start.findViewById(R.id.rl_item).performClick();
        StockingHistoryActivity found = next(start, StockingHistoryActivity.class);
        tapOurs(found);
        StockingActivity count = next(found, StockingActivity.class);
        assertTrue(screen(count).contains("库存：5"));
        ((EditText) count.findViewById(R.id.edtRealStockAmount)).setText("3");
        // 3 counted minus 5 in stock gives -2. The screen computes this as soon as the text
        // changes, before anything is submitted.
        assertTrue(screen(count).contains("盘点盈亏：-2"));
        count.findViewById(R.id.btnEnter).performClick();
        idleUntil(() -> "盘点成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, level(storage, Stock.skus(goods).get(0).get("gsId").getAsString()));
        // The test expects the first move record in the store to have imiType 9.
        assertEquals(9, server.getStore().all(Stock.MOVE).get(0).get("imiType").getAsInt());
    }

    @Test
    public void aScannedBarcodeOpensItsGoodsForCounting() throws Exception {
        StockingListActivity start = withStorage();
        start.findViewById(R.id.rl_add).performClick();
        Intent scan = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer comes back under the extra "code", and the barcode alone leads to
        // the goods' counting screen.
        shadowOf(start).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", barcode));
        // Counting 8 against the 5 seeded replaces the level rather than adding to it.
        counted(start, "8");
        assertEquals(8, level(storage, Stock.skus(goods).get(0).get("gsId").getAsString()));
    }

    @Test
    public void aCountNeedsAStorageAndAWholeNumber() throws Exception {
        StockingListActivity start = start(StockingListActivity.class, null);
        start.findViewById(R.id.rl_item).performClick();
        // Without a chosen storage, the goods list is not opened and only this toast appears.
        assertEquals("请先选择仓库", ShadowToast.getTextOfLatestToast());
        start = withStorage();
        start.findViewById(R.id.rl_item).performClick();
        StockingHistoryActivity found = next(start, StockingHistoryActivity.class);
        tapOurs(found);
        StockingActivity count = next(found, StockingActivity.class);
        ((EditText) count.findViewById(R.id.edtRealStockAmount)).setText("2.5");
        assertEquals("输入有误!", ShadowToast.getTextOfLatestToast());
        // The rejected 2.5 does not stay in the field; it reads the seeded 5 again.
        assertEquals("5", ((EditText) count.findViewById(R.id.edtRealStockAmount)).getText().toString());
    }

    @Test
    public void aCountInTheHistoryIsRecounted() throws Exception {
        StockingListActivity start = withStorage();
        start.findViewById(R.id.rl_item).performClick();
        StockingHistoryActivity found = next(start, StockingHistoryActivity.class);
        tapOurs(found);
        counted(found, "6");
        ShadowToast.reset();

        start.findViewById(R.id.iv_add).performClick();
        StockingHistoryActivity history = next(start, StockingHistoryActivity.class);
        assertTrue(screen(history).contains("历史盘点"));
        tapOurs(history);
        counted(history, "4");
        String gsId = Stock.skus(goods).get(0).get("gsId").getAsString();
        assertEquals(4, level(storage, gsId));
        // The stock went 5 → 6 → 4, so the recount's -2 is taken against the 6 it replaces, not
        // the original 5.
        assertEquals(-2, Stock.record(server.getStore(), storage.get("pkId").getAsString(), gsId).get("profitLoss").getAsInt());
    }
}
