/*
 * Checks the stock lookup, its filter popup, category filtering and the in/out record screens
 * against stock seeded by opening-stock documents. Seeding puts 3 of colour 0 size 0 into north,
 * and 4 of colour 0 size 1 plus 2 of colour 1 size 0 into south, so the goods totals 9, colour 0
 * totals 7 and south holds 6. Tests tap list rows by predicate, follow the started activity with
 * next or peekNext, and hand activity results back by hand where a picker would return one.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.eshangle.data.enitity.GoodsStockEnitity;
import com.draratra.eshangle.data.enitity.OutInStockDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleOutStockDetailEnitity;
import com.draratra.eshangle.data.enitity.StockSearchEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.manage.SelectCategoryActivity;
import com.draratra.eshangle.ui.activity.manage.SelectChildCategoryActivity;
import com.draratra.eshangle.ui.activity.manage.stock.GoodsInOutStockSearchModifyActivity;
import com.draratra.eshangle.ui.activity.manage.stock.GoodsStockSearchDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.OutInStockSearchDetailActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockSearchActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockSearchDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import esbstub.GoodsModule;
import esbstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock levels and the in/out records, as the run's documents left them. */
@RunWith(RobolectricTestRunner.class)
public class StockTest extends StockApp {

    private JsonObject north;
    private JsonObject south;
    private JsonObject goods;

    @Before
    public void seed() throws Exception {
        logIn();
        north = storage(unique("北仓"));
        south = storage(unique("南仓"));
        goods = goods(unique("毛衣"), new String[] {"红色", "灰色"}, new String[] {"M", "L"});
        // Each call books a count into one colour and size cell of one storage; these three give
        // the 3, 4 and 2 the tests add up.
        openingStock(north, goods, 0, 0, 3);
        openingStock(south, goods, 0, 1, 4);
        openingStock(south, goods, 1, 0, 2);
    }

    @Test
    public void stockLevelsShowPerGoodsColourAndSize() throws Exception {
        StockSearchActivity search = start(StockSearchActivity.class, null);
        String goId = goods.get("pkId").getAsString();
        // The row shows the goods total over both storages, 3 + 4 + 2 = 9, before the tap opens
        // its detail.
        tap(listOf(search), item -> item instanceof StockSearchEnitity && goId.equals(((StockSearchEnitity) item).getGoId()));
        assertTrue(screen(search).contains("库存：9"));
        StockSearchDetailActivity detail = next(search, StockSearchDetailActivity.class);
        assertTrue(screen(detail).contains("库存量:9"));
        // The first colour holds 3 + 4 = 7 across the two storages.
        idleUntil(() -> screen(detail).contains("红色") && screen(detail).contains("7"));
        // Expanding the container shows per-spec lines; the spec at goodsSpecs index 1 must show
        // its barcode, and 红色 L must appear.
        detail.findViewById(R.id.rl_container).performClick();
        String barcode = goods.getAsJsonArray("goodsSpecs").get(1).getAsJsonObject().get("barCode").getAsString();
        idleUntil(() -> screen(detail).contains("条码：" + barcode));
        assertTrue(screen(detail).contains("红色  L"));
    }

    @Test
    public void theFilterPopupNarrowsTheLookupToAStorage() throws Exception {
        StockSearchActivity search = start(StockSearchActivity.class, null);
        String goId = goods.get("pkId").getAsString();
        // Waits for the first lookup to settle so the filtered search below is not mixed with it.
        idleUntilSettled(() -> row(listOf(search), item -> item instanceof StockSearchEnitity) >= 0);
        search.findViewById(R.id.iv_add).performClick();
        // The popup opened by iv_add is reached through the application shadow, the only handle
        // the test has on it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        search.selectClick(R.id.dspStorage);
        // Instead of running the storage picker, the test answers its request with south converted
        // from the stored JSON into a StorageEnitity under the "enitity" extra.
        Intent picker = shadowOf(search).getNextStartedActivityForResult().intent;
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("enitity", new Gson().fromJson(south, StorageEnitity.class)));
        ((EditItem) popup.getContentView().findViewById(R.id.ei_key)).setContent(goods.get("code").getAsString());
        popup.getContentView().findViewById(R.id.btn_search).performClick();
        // South holds 4 + 2 = 6 of the goods, and the code key must leave exactly one data row
        // once header and footer rows are subtracted.
        idleUntil(() -> screen(search).contains("库存：6"));
        assertEquals(1, listOf(search).getAdapter().getCount() - listOf(search).getHeaderViewsCount() - listOf(search).getFooterViewsCount());
    }

    @Test
    public void aParentCategoryFindsTheGoodsOfItsSubCategories() throws Exception {
        // Puts the goods into the stored category named 上衣 and saves it, so the server has the new
        // category before the lookup runs.
        for (JsonObject category : server.getStore().all(GoodsModule.CATEGORY)) {
            if ("上衣".equals(category.get("name").getAsString())) {
                goods.add("gcId", category.get("pkId"));
            }
        }
        server.getStore().save(Store.GOODS, goods);
        StockSearchActivity search = start(StockSearchActivity.class, null);
        idleUntilSettled(() -> row(listOf(search), item -> item instanceof StockSearchEnitity) >= 0);
        search.findViewById(R.id.iv_add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        search.selectClick(R.id.si_category);
        SelectCategoryActivity categories = peekNext(search, SelectCategoryActivity.class);
        ListView tree = categories.findViewById(R.id.lv_category);
        tap(tree, item -> "服装".equals(((GoodsCategoryEnitity) item).getName())); // the parent of 上衣
        SelectChildCategoryActivity children = peekNext(categories, SelectChildCategoryActivity.class);
        children.findViewById(R.id.btn_selectAll).performClick(); // 全选: 服装 itself
        // returnTo hands each picker's result back in order: child list to category list, then
        // category list to the lookup.
        returnTo(categories, children);
        returnTo(search, categories);
        ((EditItem) popup.getContentView().findViewById(R.id.ei_key)).setContent(goods.get("code").getAsString());
        popup.getContentView().findViewById(R.id.btn_search).performClick();
        String goId = goods.get("pkId").getAsString();
        idleUntilSettled(() -> row(listOf(search), item -> item instanceof StockSearchEnitity
                && goId.equals(((StockSearchEnitity) item).getGoId())) >= 0);
        // Choosing the parent category must still find the goods with its full total of 9.
        assertTrue(screen(search).contains("库存：9"));
    }

    @Test
    public void inAndOutRecordsLeadToTheirDocuments() throws Exception {
        // A status-4 sale order for one piece of colour 0, size 1.
        JsonObject order = document(Store.SALE_ORDER, 4, goods, new String[] {sku(goods, 0, 1)}, new int[] {1});
        SaleOutStockDetailEnitity line = new Gson().fromJson("{\"thisOutStock\":\"1\",\"gsId\":\"" + sku(goods, 0, 1) + "\"}",
                SaleOutStockDetailEnitity.class);
        // Ships that piece from south by sending the request directly, bypassing the shipping
        // screen; the date is the first ten characters of the stub's now().
        send(HttpParamHelper.getInstance().getDetailOutStockRequestParm(order.get("pkId").getAsString(),
                south.get("pkId").getAsString(), Store.now().substring(0, 10), Arrays.asList(line), "060007"));

        GoodsInOutStockSearchModifyActivity search = start(GoodsInOutStockSearchModifyActivity.class, null);
        String goId = goods.get("pkId").getAsString();
        tap(listOf(search), item -> item instanceof GoodsStockEnitity && goId.equals(((GoodsStockEnitity) item).getGoId()));
        // Opening stock brought in 9 and the shipment took out 1.
        assertTrue(screen(search).contains("入库数量：9"));
        assertTrue(screen(search).contains("出库数量：1"));
        OutInStockSearchDetailActivity records = next(search, OutInStockSearchDetailActivity.class);
        ListView list = listOf(records);
        String billId = order.get("billId").getAsString();
        // Picks the record whose outer bill number is the order's billId, which is the one the
        // shipment wrote.
        tap(list, item -> item instanceof OutInStockDetailEnitity && billId.equals(((OutInStockDetailEnitity) item).getImiOuterBillNo()));
        assertTrue(screen(records).contains("入库合计：9"));
        GoodsStockSearchDetailActivity record = next(records, GoodsStockSearchDetailActivity.class);
        idleUntil(() -> screen(record).contains(billId));
        assertTrue(screen(record).contains("出库时间"));
        assertTrue(screen(record).contains(south.get("enName").getAsString()));
        // The record detail must name the order and the south storage and show it as an outgoing
        // record.
        assertTrue(screen(record).contains("[1] x 50.00"));
    }
}
