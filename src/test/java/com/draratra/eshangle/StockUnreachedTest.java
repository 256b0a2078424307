/*
 * Starts the transfer, stock alarm and older in/out search screens directly and checks that each
 * loads: a title appears, list rows arrive, and tapping or editing a row starts the next screen.
 * The seed logs in and stores one client with a unique code. The old-search test also seeds a
 * storage with opening stock so there is a record to open.
 */
package com.draratra.eshangle;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.data.enitity.GoodsStockEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.ui.activity.manage.stock.GoodsOutStockSearchActivity;
import com.draratra.eshangle.ui.activity.manage.stock.GoodsStockSearchActivity;
import com.draratra.eshangle.ui.activity.manage.stock.GoodsStockSearchDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockAlarm0Activity;
import com.draratra.eshangle.ui.activity.manage.stock.StockAlarmActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockAlarmDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockTransferAddActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockTransferDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockTransferEditActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockTransferListActivity;
import com.google.gson.JsonObject;

import esbstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing starts (transfer, alarm, old in/out search) run when started. */
@RunWith(RobolectricTestRunner.class)
public class StockUnreachedTest extends StockApp {

    private String client;

    @Before
    public void seed() throws Exception {
        logIn();
        // Client record holding only a code and a name, saved into the stub store before any
        // screen starts.
        JsonObject doc = new JsonObject();
        client = unique("KH");
        doc.addProperty("cusCode", client);
        doc.addProperty("cusName", "西城服饰");
        server.getStore().save(Store.CLIENT, doc);
    }

    @Test
    public void theTransferScreensRunWhenStarted() throws Exception {
        StockTransferListActivity list = start(StockTransferListActivity.class, null);
        // Waits until at least one transfer row, held as a SaleOrderEnitity, is in the list.
        idleUntil(() -> row(listOf(list), item -> item instanceof SaleOrderEnitity) >= 0);
        assertTrue(screen(list).contains("库存调拨"));
        int first = row(listOf(list), item -> item instanceof SaleOrderEnitity);
        // The header count is subtracted to turn the list position from row() into the position
        // passed to adapterClick.
        list.adapterClick(R.id.btn_edit, first - listOf(list).getHeaderViewsCount());
        // The edit click must start a screen carrying the same row's entity, compared by billId.
        SaleOrderEnitity edited = (SaleOrderEnitity) shadowOf(list).getNextStartedActivity().getSerializableExtra("enitity");
        assertEquals(((SaleOrderEnitity) listOf(list).getAdapter().getItem(first)).getBillId(), edited.getBillId());
        // The add, edit and detail screens are started with no extras and only checked for their
        // titles.
        assertTrue(screen(start(StockTransferAddActivity.class, null)).contains("新增调拨单"));
        assertTrue(screen(start(StockTransferEditActivity.class, null)).contains("编辑调拨单"));
        assertTrue(screen(start(StockTransferDetailActivity.class, null)).contains("调拨单详情"));
    }

    @Test
    public void theAlarmScreensRunWhenStarted() throws Exception {
        assertTrue(screen(start(StockAlarmActivity.class, null)).contains("库存预警"));
        StockAlarm0Activity alarms = start(StockAlarm0Activity.class, null);
        // Taps the first goods row of the alarm list; the detail screen it starts must show its
        // title.
        tap(listOf(alarms), item -> item instanceof GoodsEnitity);
        assertTrue(screen(next(alarms, StockAlarmDetailActivity.class)).contains("库存预警详情"));
    }

    @Test
    public void theOldInOutSearchRunsWhenStarted() throws Exception {
        JsonObject storage = storage(unique("旧仓"));
        JsonObject goods = goods(unique("长裤"), new String[] {"黑色"}, new String[] {"30"});
        // 2 pieces in one cell give the old search a record to list.
        openingStock(storage, goods, 0, 0, 2);
        assertTrue(screen(start(GoodsStockSearchActivity.class, null)).contains("出入库查询"));
        GoodsOutStockSearchActivity records = start(GoodsOutStockSearchActivity.class, null);
        tap(listOf(records), item -> item instanceof GoodsStockEnitity);
        GoodsStockSearchDetailActivity record = next(records, GoodsStockSearchDetailActivity.class);
        // The record detail must name the seeded storage and show it as an incoming record.
        idleUntil(() -> screen(record).contains(storage.get("enName").getAsString()));
        assertTrue(screen(record).contains("入库时间"));
    }
}
