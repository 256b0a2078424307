/*
 * Drives the sale-return screens end to end. Clients, goods and sale orders come from
 * SaleTestBase. The add forms pick a client and goods through pickReturnGoods, which serves both
 * the retail and the wholesale pickers and branches only on the picker class. The tests that
 * submit or save then read the stored return back to check its type, status, quantities and money.
 * The list and detail tests start from returns seeded straight in the stored shape, so they do not
 * go through the add forms.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnGoodsListEnitity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnAddRetailOrderActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnAddWholeOrderActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SelectSaleReturnGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SelectSaleReturnWholeGoodsActivity;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import esbstub.Stock;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.HeaderViewListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sale returns: create retail and wholesale from the goods the client's orders sold, list, detail, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class SaleReturnTest extends SaleTestBase {

    /**
     * The pull-to-refresh widget wraps the real ListView, and the list tests address rows through
     * that inner view, with the first data row at position 1.
     */
    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.rlv_common)).getRefreshableView();
    }

    /** Picks the client, then in the goods picker the given pieces of the SKU this goods code offers. */
    static void pickReturnGoods(Activity form, Class<? extends Activity> pickerClass, JsonObject client,
            JsonObject goods, int pieces) throws Exception {
        // answer consumes a started intent, so the client picker is answered before the goods
        // button is clicked and each result goes back to its own launch.
        form.findViewById(R.id.dspSupplier).performClick();
        answer(form, new Intent().putExtra("enitity", asClient(client)));
        form.findViewById(R.id.rl_add_goods).performClick();
        // peekNextStartedActivity leaves the picker's intent queued, so the answer at the end can
        // still consume it and route the picker's result back to the form.
        Activity picker = Robolectric.buildActivity(pickerClass, shadowOf(form).peekNextStartedActivity()).setup().get();
        ListView list = searchGoods(picker, goods);
        // The search reply comes in asynchronously, and rows() ignores header and footer views, so
        // this waits for at least one goods row.
        idleUntil(() -> rows(list) > 0);
        // The loop keeps the last row whose goods code matches, as a position in the wrapped
        // adapter, which is the position the picker methods below take.
        int position = -1;
        for (int i = 0; i < rows(list); i++) {
            SaleReturnGoodsListEnitity row = (SaleReturnGoodsListEnitity) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
            if (row.getGoCode().equals(Store.str(goods, "code"))) {
                position = i;
            }
        }
        // The first SKU's svId is the colour that gets ticked, matching the single colour each
        // test seeds.
        String colorId = Stock.skus(goods).get(0).get("svId").getAsString();
        // The retail and wholesale pickers are separate classes that take the same three calls in
        // this order: open the goods row, tick the colour, then set that colour's piece count.
        if (picker instanceof SelectSaleReturnGoodsActivity) {
            ((SelectSaleReturnGoodsActivity) picker).adapterClick(0, position);
            ((SelectSaleReturnGoodsActivity) picker).childClick(colorId, 0, position);
            ((SelectSaleReturnGoodsActivity) picker).numberChange(colorId, pieces, position);
        } else {
            ((SelectSaleReturnWholeGoodsActivity) picker).adapterClick(0, position);
            ((SelectSaleReturnWholeGoodsActivity) picker).childClick(colorId, 0, position);
            ((SelectSaleReturnWholeGoodsActivity) picker).numberChange(colorId, pieces, position);
        }
        // Saving sets the picker's result intent, which is handed to the form as the answer to its
        // goods launch.
        picker.findViewById(R.id.btnSave).performClick();
        answer(form, shadowOf(picker).getResultIntent());
    }

    /**
     * Five pieces were sold at 60 each, and returning 2 shows 2 × 60 = ¥120.00. After submitting,
     * the stored return has orderType "2" (retail), orderStatus 2, a detail line of 2 pieces and a
     * total of 120.
     */
    @Test
    public void aRetailReturnOffersWhatTheOrdersSoldAndIsSubmitted() throws Exception {
        logIn();
        JsonObject client = seedClient(1);
        JsonObject goods = seedGoods(60, 1, 0, new String[] {"绿"}, new String[] {"M"});
        seedOrder(client, goods, 2, 5);
        SaleReturnAddRetailOrderActivity form = Robolectric.buildActivity(SaleReturnAddRetailOrderActivity.class).setup().get();
        pickReturnGoods(form, SelectSaleReturnGoodsActivity.class, client, goods, 2);
        assertTrue(screen(form).contains("¥120.00"));
        form.findViewById(R.id.btnSubmit).performClick();
        // Submitting finishes the form once the save is done, so the store holds the return before
        // it is read.
        idleUntil(form::isFinishing);

        JsonObject ret = store().all(Store.SALE_RETURN).get(0);
        assertEquals("2", Store.str(ret, "orderType"));
        assertEquals(2, Store.integer(ret, "orderStatus", 0));
        assertEquals(2, Store.integer(Stock.objects(ret, "details").get(0), "svNumber", 0));
        assertEquals(120.0, Store.num(ret, "discountTotalMoney"), 0.001);
    }

    /**
     * The sold line's price is changed from the market price of 60 to 48 and the order is saved
     * again. The form then prices the return from the order line: 2 × 48 = ¥96.00, not 120.
     */
    @Test
    public void aRetailReturnTakesBackGoodsAtThePriceTheyWereSold() throws Exception {
        logIn();
        JsonObject client = seedClient(1);
        JsonObject goods = seedGoods(60, 1, 0, new String[] {"灰"}, new String[] {"M"});
        JsonObject order = seedOrder(client, goods, 2, 5);
        Stock.objects(order, "sellDetails").get(0).addProperty("goodsPrice", 48);
        store().save(Store.SALE_ORDER, order);
        SaleReturnAddRetailOrderActivity form = Robolectric.buildActivity(SaleReturnAddRetailOrderActivity.class).setup().get();
        pickReturnGoods(form, SelectSaleReturnGoodsActivity.class, client, goods, 2);
        assertTrue(screen(form).contains("¥96.00"));
    }

    @Test
    public void aReturnNeedsAClient() throws Exception {
        logIn();
        SaleReturnAddRetailOrderActivity form = Robolectric.buildActivity(SaleReturnAddRetailOrderActivity.class).setup().get();
        form.findViewById(R.id.btnSubmit).performClick();
        // With no client picked, submitting stops at the toast 请选择客户 (choose a client).
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Three of the four sold pieces go into a wholesale return saved as a draft: orderType "1",
     * orderStatus 1 and totalNum 3.
     */
    @Test
    public void aWholesaleReturnIsSavedAsADraft() throws Exception {
        logIn();
        JsonObject client = seedClient(1);
        JsonObject goods = seedGoods(80, 1, 0, new String[] {"紫"}, new String[] {"L"});
        seedOrder(client, goods, 3, 4);
        SaleReturnAddWholeOrderActivity form = Robolectric.buildActivity(SaleReturnAddWholeOrderActivity.class).setup().get();
        pickReturnGoods(form, SelectSaleReturnWholeGoodsActivity.class, client, goods, 3);
        form.findViewById(R.id.btnSaveDraft).performClick();
        idleUntil(form::isFinishing);

        JsonObject ret = store().all(Store.SALE_RETURN).get(0);
        assertEquals("1", Store.str(ret, "orderType"));
        assertEquals(1, Store.integer(ret, "orderStatus", 0));
        assertEquals(3, Store.integer(ret, "totalNum", 0));
    }

    @Test
    public void theListDeletesADraftReturnButNotASubmittedOne() throws Exception {
        logIn();
        JsonObject client = seedClient(1);
        JsonObject goods = seedGoods(10, 1, 0, new String[] {"红"}, new String[] {"S"});
        // seedReturn's third argument is the status, so this one is submitted (2) and the next is
        // a draft (1), each of one retail piece.
        JsonObject submitted = seedReturn(client, goods, 2, "2", 1);
        JsonObject draft = seedReturn(client, goods, 1, "2", 1);
        SaleReturnListActivity returns = Robolectric.buildActivity(SaleReturnListActivity.class).setup().get();
        ListView list = list(returns);
        idleUntil(() -> screen(returns).contains(Store.str(draft, "billId")));
        // The list shows the draft at position 1 and the submitted return at 2. A long press on
        // the submitted one only toasts tip_no_delete, while the draft opens the delete
        // confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        assertEquals(returns.getString(R.string.tip_no_delete), ShadowToast.getTextOfLatestToast());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        // Deleting goes through the server, so the test polls until the draft's document is gone,
        // then checks that the submitted one is still stored and that the list has dropped the
        // draft.
        idleUntil(() -> store().get(Store.SALE_RETURN, Store.str(draft, "pkId")) == null);
        assertTrue(store().get(Store.SALE_RETURN, Store.str(submitted, "pkId")) != null);
        idleUntil(() -> !screen(returns).contains(Store.str(draft, "billId")));

        // With the draft removed, the submitted return moves up to position 1, and tapping it
        // opens the detail screen with its pkId as the id extra.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(returns).getNextStartedActivity();
        assertEquals(SaleReturnDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.str(submitted, "pkId"), detail.getStringExtra("id"));
    }

    @Test
    public void theDetailShowsADraftReturnAndItsEditSubmitsIt() throws Exception {
        logIn();
        JsonObject client = seedClient(0.8);
        JsonObject goods = seedGoods(50, 1, 0, new String[] {"黄"}, new String[] {"M"});
        // The draft is a retail return of 2 pieces at 50, seeded with a total of 2 × 50 = 100.
        // After the edit form resubmits it, the status goes from 1 to 2 and the total stays 100,
        // even though the client's discount is 0.8.
        JsonObject draft = seedReturn(client, goods, 1, "2", 2);
        SaleReturnDetailActivity detail = Robolectric.buildActivity(SaleReturnDetailActivity.class,
                new Intent().putExtra("id", Store.str(draft, "pkId"))).setup().get();
        idleUntil(() -> screen(detail).contains(Store.str(draft, "billId")));
        // The header shows 零售(新建) (retail, new), the type and status this draft was seeded with.
        assertTrue(screen(detail).contains("零售(新建)"));
        // iv_add on the detail screen starts the retail add form, and the started intent is reused
        // to build that form so it loads this same return.
        detail.findViewById(R.id.iv_add).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(SaleReturnAddRetailOrderActivity.class.getName(), edit.getComponent().getClassName());

        SaleReturnAddRetailOrderActivity form = Robolectric.buildActivity(SaleReturnAddRetailOrderActivity.class, edit).setup().get();
        form.findViewById(R.id.btnSubmit).performClick();
        idleUntil(form::isFinishing);
        JsonObject stored = store().get(Store.SALE_RETURN, Store.str(draft, "pkId"));
        assertEquals(2, Store.integer(stored, "orderStatus", 0));
        assertEquals(100.0, Store.num(stored, "discountTotalMoney"), 0.001);
    }
}
