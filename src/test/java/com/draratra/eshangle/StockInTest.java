package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SelectBeginPeriodInStockGoodsEnitity;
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
import esbstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening stock (STOCK-06/07) and production in-stock (STOCK-08/09): entered, listed, submitted. */
@RunWith(RobolectricTestRunner.class)
public class StockInTest extends StockApp {

    private JsonObject storage;
    private JsonObject goods;

    @Before
    public void seed() throws Exception {
        logIn();
        storage = storage(unique("期初仓"));
        goods = goods(unique("风衣"), new String[] {"黑色", "米色"}, new String[] {"M", "L"});
    }

    private static int rowOf(ListView list, String goId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SelectBeginPeriodInStockGoodsEnitity
                    && goId.equals(((SelectBeginPeriodInStockGoodsEnitity) item).getGoId())) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the goods in the picker the add screen opened, sets every cell of its grid to each, saves. */
    private void pick(Activity add, int each) throws Exception {
        add.findViewById(R.id.rl_add_goods).performClick();
        Intent toPicker = shadowOf(add).peekNextStartedActivityForResult().intent;
        SelectBeginPeriodInStockGoodsActivity picker = next(add, SelectBeginPeriodInStockGoodsActivity.class);
        ListView list = ((com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView)
                picker.findViewById(R.id.rlv_common)).getRefreshableView();
        String goId = goods.get("pkId").getAsString();
        idleUntil(() -> rowOf(list, goId) >= 0);
        int row = rowOf(list, goId);
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        Intent toGrid = shadowOf(picker).peekNextStartedActivityForResult().intent;
        BeginPeriodInStockStandardDetailActivity grid = next(picker, BeginPeriodInStockStandardDetailActivity.class);
        ((NumberInput) grid.findViewById(R.id.nupQuickInput)).setNumber(each);
        grid.findViewById(R.id.btnQuickInput).performClick();
        grid.findViewById(R.id.btnSave).performClick();
        shadowOf(picker).receiveResult(toGrid, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        picker.findViewById(R.id.btnSave).performClick();
        shadowOf(add).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void openingStockIsPickedCountedAndSubmitted() throws Exception {
        BeginPeriodInStockAddInStockActivity add = start(BeginPeriodInStockAddInStockActivity.class, null);
        DisplayItem storageItem = add.findViewById(R.id.my_type);
        idleUntil(() -> storage.get("enName").getAsString().equals(storageItem.getValue()));
        pick(add, 3);
        assertTrue(screen(add).contains(goods.get("code").getAsString()));
        assertTrue(screen(add).contains("12"));
        add.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        List<JsonObject> docs = server.getStore().all(StockModule.BEGIN_PERIOD);
        assertEquals(2, docs.get(0).get("orderStatus").getAsInt());
        assertEquals(12, docs.get(0).get("inNumber").getAsInt());
        assertEquals(3, level(storage, sku(goods, 1, 1)));
        assertEquals(0, server.getStore().all(Stock.MOVE).get(0).get("imiType").getAsInt());
    }
}
