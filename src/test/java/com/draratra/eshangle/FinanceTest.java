/*
 * Drives the finance screens under Robolectric against the stub server's store. Each test logs in,
 * seeds client records through the client helper, starts a list or detail screen and waits for its
 * data. It then follows taps by taking the intent the screen asked to start and building that
 * activity from it by hand. The income-and-expense test goes list, detail, editor and add form,
 * and the current-accounts test goes tab screen, detail, add form and a type choice. The third
 * test opens two details on an id with no record, saves the record, retries, and checks that a
 * supplier row passes on its own id.
 */
package com.draratra.eshangle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.ui.activity.manage.finance.CAAddActivity;
import com.draratra.eshangle.ui.activity.manage.finance.CADetailActivity;
import com.draratra.eshangle.ui.activity.manage.finance.CAListActivity;
import com.draratra.eshangle.ui.activity.manage.finance.CASupplierListActivity;
import com.draratra.eshangle.ui.activity.manage.finance.ERAddEditActivity;
import com.draratra.eshangle.ui.activity.manage.finance.ERDetailActivity;
import com.draratra.eshangle.ui.activity.manage.finance.ERListActivity;
import com.google.gson.JsonObject;

import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.draratra.eshangle.PurchaseOrderTest.answer;
import static com.draratra.eshangle.PurchaseOrderTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The finance screens (one with a hidden entry, one unreached) run when started. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest extends AppTest {

    @Test
    public void expenseAndIncomeRecordsListOpenAndEdit() throws Exception {
        logIn();
        // Seeded before the list starts, so the record is already in the store when the list first
        // loads.
        client("", "收支客户");
        ERListActivity list = start(ERListActivity.class, new Intent());
        idleUntil(() -> rows(list) >= 1);
        assertTrue(screen(list).contains("收支明细"));
        ListView view = PurchaseOrderTest.list(list);
        // Header views come first in a ListView, so getHeaderViewsCount is the position of the
        // first adapter row.
        view.performItemClick(null, view.getHeaderViewsCount(), 0);
        // Nothing is really launched; the started intent is popped from the shadow and checked,
        // then the detail is built from it below.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ERDetailActivity.class.getName(), opened.getComponent().getClassName());

        // setup() runs create, start and resume, so the detail begins loading from the id extra
        // carried in the intent.
        ERDetailActivity detail = Robolectric.buildActivity(ERDetailActivity.class, opened).setup().get();
        idleUntil(() -> screen(detail).contains("收支详情"));
        assertTrue(screen(detail).contains("凭证号："));
        detail.findViewById(R.id.btn_send).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        ERAddEditActivity editor = Robolectric.buildActivity(ERAddEditActivity.class, edit).setup().get();
        assertTrue(screen(editor).contains("编辑收支"));
        // The list activity is still alive, so its add button can be tapped after the detail and
        // editor were opened, and the add intent comes from the list's own shadow queue.
        list.findViewById(R.id.iv_add).performClick();
        ERAddEditActivity adder = Robolectric.buildActivity(ERAddEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(screen(adder).contains("新增收支"));
    }

    @Test
    public void currentAccountsOpenTheirDetailAndAPaymentRecord() throws Exception {
        logIn();
        CAListActivity tabs = start(CAListActivity.class, new Intent());
        assertTrue(screen(tabs).contains("往来客户"));
        assertTrue(screen(tabs).contains("往来供应商"));
        // The id returned by client becomes the detail's id extra, so the record exists before the
        // screen starts loading.
        CADetailActivity detail = start(CADetailActivity.class, new Intent().putExtra("id", client("", "往来客户")));
        idleUntil(() -> screen(detail).contains("应收应付详情"));
        assertTrue(screen(detail).contains("新增往来"));
        detail.findViewById(R.id.btn_add_ca).performClick();
        CAAddActivity add = Robolectric.buildActivity(CAAddActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        add.selectClick(R.id.si_ca_type);
        // Feeds select index 1 back as the picker's result; the form then shows the label for that
        // index, which the last assertion checks.
        answer(add, shadowOf(add).getNextStartedActivity(), new Intent().putExtra("select", 1));
        assertTrue(screen(add).contains("新增应收应付"));
        assertTrue(screen(add).contains("支出")); // the chosen type shows its label
    }

    @Test
    public void aCurrentAccountRowOpensItsOwnRecordAndAFailedDetailLoadIsRetried() throws Exception {
        logIn();
        // newId gives a fresh id with no record behind it, so both screens start on an id the
        // store cannot find and show their failure text.
        String id = server.getStore().newId();
        CADetailActivity account = start(CADetailActivity.class, new Intent().putExtra("id", id));
        ERDetailActivity record = start(ERDetailActivity.class, new Intent().putExtra("id", id));
        idleUntil(() -> screen(account).contains("记录不存在") && screen(record).contains("记录不存在"));
        // Saving a client under that same id lets the retries find a record; each tap on the
        // failure layout reloads, and the loading layout turning GONE marks each reload as done.
        client(id, "往来客户");
        account.findViewById(R.id.layout_load_faile).performClick();
        record.findViewById(R.id.layout_load_faile).performClick();
        idleUntil(() -> account.findViewById(R.id.tl_loading).getVisibility() == View.GONE
                && record.findViewById(R.id.tl_loading).getVisibility() == View.GONE);

        CASupplierListActivity list = start(CASupplierListActivity.class, new Intent());
        idleUntil(() -> rows(list) >= 1);
        ListView view = PurchaseOrderTest.list(list);
        view.performItemClick(null, view.getHeaderViewsCount(), 0);
        // Reads the tapped row's item at the same position so its pkId can be compared with the id
        // extra the list put on the started intent.
        GoodsEnitity tapped = (GoodsEnitity) view.getItemAtPosition(view.getHeaderViewsCount());
        assertEquals(tapped.getPkId(), shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }

    /** Saves a client under the given id ("" for a new one) and gives its id. */
    private static String client(String pkId, String name) {
        JsonObject client = new JsonObject();
        client.addProperty("pkId", pkId);
        // A fresh store id in cusCode gives each call a distinct code even when the names repeat.
        client.addProperty("cusCode", "C" + server.getStore().newId());
        client.addProperty("cusName", name);
        // Reads pkId from the object save returns, not from the one passed in, so a record saved
        // with an empty pkId hands back the id the store gave it.
        return Store.str(server.getStore().save(Store.CLIENT, client), "pkId");
    }
}
