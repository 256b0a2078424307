/*
 * Drives the older ordering screens end to end under Robolectric, checking both what they show and
 * what the server store holds afterwards. Each test starts logged in with every stored order
 * deleted and with one floating-cart service created and registered as the binder any screen
 * receives when it binds that service. Tests build activities, poll with idleUntil until server
 * replies have filled them, and follow the activities they start with next. The floating-cart
 * tests call the service's lifecycle methods directly and send synthetic touches to its button.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.service.TopWindowService;
import com.draratra.eshangle.ui.activity.manage.zxdhh.AddressActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.GoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.GoodsListActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.MeetingGuideActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.OrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.OrderListActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.ShoppingCartActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.google.gson.JsonObject;

import esbstub.FairModule;
import esbstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old ordering screens: the order list and a draft's editing and submission, the meeting guide, the floating cart. */
@RunWith(RobolectricTestRunner.class)
public class FairOldTest extends AppTest {

    /**
     * The single service instance built in setup; screens that bind the service get its binder, so
     * its contentView holds the button those screens show.
     */
    private TopWindowService cartButton;

    @Before
    public void login() throws Exception {
        logIn();
        // Deletes every order so that list and store checks see only the orders this test creates.
        for (JsonObject doc : server.getStore().all(FairModule.ORDER)) {
            server.getStore().delete(FairModule.ORDER, Store.str(doc, "pkId"));
        }
        // the host runs the floating cart service when a screen binds it
        cartButton = Robolectric.buildService(TopWindowService.class).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), TopWindowService.class);
        // Registering the binder for this exact intent means a screen's bindService is answered
        // with cartButton's binder rather than with a new service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), TopWindowService.class), cartButton.onBind(bind));
    }

    /**
     * Clicks a row with no row view; the position is also passed as the row id, so a listener
     * reading either value gets the same number.
     */
    static void tapItem(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        list.performItemClick(null, position, position);
    }

    @Test
    public void aDraftLosesALineOnSaveAndIsSubmittedWithAnAddress() throws Exception {
        // Saves an order with status 1 and two lines, 3 pieces of fg1 and 6 of fg2, 9 pieces in
        // all.
        JsonObject draft = FairTest.order("1", "孙八", "fg1", "fg1c0", 3, "fg2", "fg2c1", 6);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        idleUntil(() -> screen(orders).contains(Store.str(draft, "billId")));

        Intent toDetail = new Intent().putExtra("pkId", Store.str(draft, "pkId"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        idleUntil(() -> screen(detail).contains(Store.str(draft, "billId")));
        ListView lines = detail.findViewById(R.id.lvGoods);
        // Long-pressing the first line opens a confirm dialog, and confirming removes that line,
        // leaving only the 6 pieces of fg2.
        assertTrue(lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0));
        FairTest.confirm();
        ((RemarkEditItem) detail.findViewById(R.id.reiRemark)).setRemark("周五前发货");
        detail.findViewById(R.id.tvSaveDraft).performClick();
        // Saving the draft finishes the screen, so waiting for isFinishing also waits for the save
        // reply.
        idleUntil(detail::isFinishing);
        JsonObject saved = server.getStore().get(FairModule.ORDER, Store.str(draft, "pkId"));
        // 9 − 3 = 6: only the second line is left, and the remark typed before saving was stored
        // with it.
        assertEquals(6, Store.integer(saved, "totalNum", 0));
        assertEquals("周五前发货", Store.str(saved, "remark"));

        // A fresh detail screen reloads the saved draft before it is submitted.
        OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        idleUntil(() -> screen(again).contains(Store.str(draft, "billId")));
        again.findViewById(R.id.tvSubmitOrder).performClick();
        AddressActivity address = next(again, AddressActivity.class);
        // Waits until the address screen has filled its receiver field, so that the next refusal
        // can come only from the missing region.
        idleUntil(() -> "张经理".equals(((EditItem) address.findViewById(R.id.ediReceiver)).getContent()));
        address.findViewById(R.id.tvEnter).performClick();
        assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.aiAddress).findViewById(R.id.et_choose).performClick();
        Intent region = new Intent().putExtra("provcode", "110000").putExtra("citycode", "110100")
                .putExtra("areacode", "110105").putExtra("address", "北京市 市辖区 朝阳区");
        // Answers the region picker that the tap just started, as if a province, city and area had
        // been chosen.
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivity(), Activity.RESULT_OK, region);
        address.findViewById(R.id.tvEnter).performClick();
        // Submission is asynchronous; the order list screen starts only once the reply is in.
        idleUntil(() -> shadowOf(address).peekNextStartedActivity() != null);
        assertEquals(OrderListActivity.class.getName(), shadowOf(address).getNextStartedActivity().getComponent().getClassName());
        // Setup removed every other order, so index 0 is this one; it is now status 2, and the
        // province code from the picker was stored as proId.
        JsonObject submitted = server.getStore().all(FairModule.ORDER).get(0);
        assertEquals("2", Store.str(submitted, "orderStatus"));
        assertEquals("110000", Store.str(submitted, "proId"));
        assertEquals(6, Store.integer(submitted, "totalNum", 0));
    }

    @Test
    public void theGuideBrowsesAWavesCategoryIntoTheLocalCartAndSavesADraft() throws Exception {
        // Set before the guide is built, because the address screen reads this static field.
        AddressActivity.inviteId = "fair1"; // as the guide's starter sets it
        // The local cart is a static list that outlives a single test, so it is emptied first and
        // the size check below counts only this test's addition.
        ShoppingCartActivity.dShopEnititys.clear();
        Intent toGuide = new Intent().putExtra("pkId", "fair1").putExtra("title", "华服集团");
        MeetingGuideActivity guide = Robolectric.buildActivity(MeetingGuideActivity.class, toGuide).setup().get();
        idleUntil(() -> screen(guide).contains("衬衫"));
        assertTrue(screen(guide).contains("第一波段") && screen(guide).contains("第二波段"));
        List<?> categories = (List<?>) FairTest.field(guide, "sBandGoodsEnititys");
        // The index of the last category comes from the guide's own loaded list rather than a
        // fixed number; that row leads to a list with the striped shirt and without the T-shirt.
        tapItem(guide, R.id.lvGoods, categories.size() - 1);
        GoodsListActivity list = next(guide, GoodsListActivity.class);
        idleUntil(() -> screen(list).contains("条纹衬衫"));
        assertTrue(!screen(list).contains("圆领T恤"));
        List<?> goods = (List<?>) FairTest.field(list, "sGoodsEnititys");
        // Opens the list's only goods through the screen's own item handler.
        list.onItemClick(null, null, 0, 0);
        GoodsDetailActivity detail = next(list, GoodsDetailActivity.class);
        detail.findViewById(R.id.tvAddShoppingCard).performClick();
        detail.findViewById(R.id.btnColor1).performClick();
        // Add to cart, pick the first colour, then continue: together these put one entry into the
        // static local cart.
        detail.findViewById(R.id.btnContinue).performClick();
        assertEquals(1, ShoppingCartActivity.dShopEnititys.size());
        assertEquals(1, goods.size());

        // A freshly built cart screen must show the entry added through the detail screen.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        assertTrue(screen(cart), screen(cart).contains("条纹衬衫\n款号:FH1002\n规格:白色 M/L/XL\n"));
        cart.findViewById(R.id.btnSaveDraft).performClick();
        // Saving the draft is asynchronous, so the store is polled until an order appears.
        idleUntil(() -> !server.getStore().all(FairModule.ORDER).isEmpty());
        JsonObject draft = server.getStore().all(FairModule.ORDER).get(0);
        assertEquals("1", Store.str(draft, "orderStatus"));
        assertEquals("fg2", Store.str(draft.getAsJsonArray("details").get(0).getAsJsonObject(), "goId"));
        assertEquals(3, Store.integer(draft, "totalNum", 0)); // one hand of 3 sizes
    }

    @Test
    public void theFloatingCartButtonOpensTheCartOnATapButNotOnADrag() throws Exception {
        Intent toGuide = new Intent().putExtra("pkId", "fair1").putExtra("title", "华服集团");
        MeetingGuideActivity guide = Robolectric.buildActivity(MeetingGuideActivity.class, toGuide).setup().get();
        // Once the guide has been built, the button inside the service's contentView must be
        // attached to a window.
        View button = ((View) FairTest.field(cartButton, "contentView")).findViewById(R.id.tvShoppingCart);
        assertTrue(button.isAttachedToWindow());
        // A 40 by 60 pixel move counts as a drag, so nothing is started.
        touch(button, 100, 100, 140, 160);
        assertEquals(null, shadowOf(guide).peekNextStartedActivity());
        // A 1 pixel move counts as a tap and starts the cart screen from the guide.
        touch(button, 100, 100, 101, 100);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFloatingCartShownAgainThenHiddenIsUnboundWithoutFailing() throws Exception {
        View button = (View) FairTest.field(cartButton, "contentView");
        // A start with no operation extra shows the button; the hide start and the unbind that
        // follow need only run without throwing.
        cartButton.onStart(new Intent(), 1);
        assertTrue(button.isAttachedToWindow());
        cartButton.onStart(new Intent().putExtra(TopWindowService.OPERATION, TopWindowService.OPERATION_HIDE), 2);
        cartButton.onUnbind(new Intent());
    }

    @Test
    public void theFloatingCartOfAServiceOnlyStartedGoesWhenTheServiceStops() throws Exception {
        // Started with flags 0 and start id 1 but never bound, so destroy is the only thing left
        // to take the button down.
        ServiceController<TopWindowService> started = Robolectric.buildService(TopWindowService.class).create().startCommand(0, 1);
        View button = (View) FairTest.field(started.get(), "contentView");
        assertTrue(button.isAttachedToWindow());
        started.destroy();
        // Removal may be posted, so the test polls until the button is detached.
        idleUntil(() -> !button.isAttachedToWindow());
    }

    /**
     * Sends down, move and up with one timestamp: pressed at (x, y), then moved to and released at
     * (toX, toY), so the distance alone tells a tap from a drag.
     */
    private static void touch(View view, float x, float y, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
