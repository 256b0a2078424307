/*
 * Drives the main frame after a login through AppTest's helpers, covering the login error, the
 * four tab pages, the back-key exit, the guide overlays, the home figures, shortcuts, the update
 * prompt and log-out. Tests put records straight into server.getStore() before logging in, so the
 * screens find them on their first requests. idleUntil runs the looper until the asynchronous
 * answers reach the views. A dialog is answered through confirm, which clicks the sure button of
 * the newest dialog, so confirm must follow the action that opened that dialog.
 */
package com.draratra.eshangle;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.ui.activity.main.LoginActivity;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.main.SettingActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderListActivity;
import com.draratra.eshangle.ui.widget.NoScrollViewPager;
import com.google.gson.JsonObject;

import esbstub.AccountModule;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in against the stand-in server, then the main frame: its tabs, Home, Manage and My. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest extends AppTest {

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Works on whichever dialog opened last. If none has been shown, getLatestDialog gives null
     * and the click throws.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
    }

    @Test
    public void aWrongPasswordShowsTheServersReason() throws Exception {
        typeLogin("admin", "wrong");
        // The toast carries the server's own message text rather than a local string.
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTabsShowTheirPagesAndBackTwiceLeaves() throws Exception {
        MainActivity main = logIn();
        NoScrollViewPager pages = main.findViewById(R.id.vp_main);
        // Each tab button selects a fixed pager item: analyse is 2, my is 3 and manage is 1. The
        // button order and the pager indices must stay in step.
        main.findViewById(R.id.rb_analyse).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(shown(main.findViewById(R.id.my_sales)));
        main.findViewById(R.id.rb_my).performClick();
        assertEquals(3, pages.getCurrentItem());
        assertEquals("张经理", ((TextView) main.findViewById(R.id.tv_position)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_company)).getText().toString().contains("华服商贸有限公司"));
        main.findViewById(R.id.rb_manage).performClick();
        assertEquals(1, pages.getCurrentItem());
        ExpandableListView menu = main.findViewById(R.id.el_manage);
        assertEquals(6, menu.getExpandableListAdapter().getGroupCount());
        // The Manage fragment is taken as entry 1 of the fragment manager's list, which depends on
        // the fragments being added in tab order. Its banner adapter arrives only after an answer,
        // hence the wait for 4 pages.
        ViewPager banner = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.vp_manage);
        idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);

        // The same ACTION_DOWN event is sent twice with no delay between the sends. The first only
        // shows the exit hint; the second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.common_exit_again), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theGuideOverlaysShowOnTheNextOpenAndGoOnATap() throws Exception {
        // With the flag false, the first MainActivity after login has a single content child. A
        // second MainActivity built afterwards has two overlays on top, giving three children.
        // Tapping the topmost overlay removes it and leaves two.
        AppDataCache.getInstance().setIsFirstWelcome(false); // as on a new install
        ViewGroup first = logIn().findViewById(android.R.id.content);
        assertEquals(1, first.getChildCount());
        ViewGroup next = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals(3, next.getChildCount());
        next.getChildAt(2).performClick();
        assertEquals(2, next.getChildCount());
    }

    @Test
    public void homeShowsTheFiguresAndTheRecentDocuments() throws Exception {
        // The order is stamped with Store.now(), so it counts toward the first figure page. The
        // assert looks for its discountTotalMoney of 150.5 on that page.
        JsonObject order = new JsonObject();
        order.addProperty("orderStatus", 3);
        order.addProperty("discountTotalMoney", 150.5);
        order.addProperty("totalNum", 6);
        order.addProperty("empId", "1");
        order.addProperty("empName", "张经理");
        order.addProperty("orderTime", Store.now());
        server.getStore().save(Store.SALE_ORDER, order);

        MainActivity main = logIn();
        ViewPager figures = main.findViewById(R.id.vp_manage);
        idleUntil(() -> figures.getAdapter() != null && figures.getAdapter().getCount() == 4);
        TextView today = figures.getChildAt(0).findViewById(R.id.tv_sale_money);
        // The message argument shows the actual figure text if the check fails.
        assertTrue(today.getText().toString(), today.getText().toString().contains("150.5"));
        assertTrue(screen(main).contains("张经理"));
    }

    @Test
    public void aShortcutAddedInManageShowsOnHomeUntilRemoved() throws Exception {
        MainActivity main = logIn();
        // The purchase-order shortcut on Home starts hidden. Long-pressing the first child of
        // Manage group 1 and confirming adds it; after that it shows and opens
        // PurchaseOrderListActivity.
        View purchaseOrder = main.findViewById(R.id.ci_purchase_order);
        assertTrue(!shown(purchaseOrder));
        main.findViewById(R.id.rb_manage).performClick();
        ExpandableListView menu = main.findViewById(R.id.el_manage);
        menu.expandGroup(1);
        // getChildView is asked for a fresh row with no convertView, so the listeners on it are
        // the ones the adapter sets.
        View row = menu.getExpandableListAdapter().getChildView(1, 0, false, null, menu);
        row.findViewById(R.id.rl_item).performLongClick();
        confirm();
        idleUntil(() -> "添加快捷键成功".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> shown(purchaseOrder));
        purchaseOrder.findViewById(R.id.rl_item).performClick();
        assertEquals(PurchaseOrderListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A confirmed long press on the shortcut itself removes it. The row is hidden again by the
        // time the success toast appears.
        purchaseOrder.findViewById(R.id.rl_item).performLongClick();
        confirm();
        idleUntil(() -> "删除快捷键成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!shown(purchaseOrder));
    }

    @Test
    public void aNewerPublishedVersionShowsTheUpdatePrompt() throws Exception {
        // The published version is copied and saved with versionCode 2, so the version check at
        // login finds a newer one. The finally block saves the original back, even when an assert
        // fails.
        JsonObject published = server.getStore().get(AccountModule.VERSION, "android");
        JsonObject newer = published.deepCopy();
        newer.addProperty("versionCode", 2);
        newer.addProperty("versionName", "1.1");
        newer.addProperty("description", "新增订货会统计");
        server.getStore().save(AccountModule.VERSION, newer);
        try {
            logIn();
            // Waits for a dialog that has the update title view, since some other dialog could be
            // the latest one first.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_title) != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            // The title is "发现新版本 " followed by versionName.
            assertEquals("发现新版本 1.1", ((TextView) prompt.findViewById(R.id.tv_update_title)).getText().toString());
            assertTrue(((TextView) prompt.findViewById(R.id.tv_update_content)).getText().toString().contains("新增订货会统计"));
        } finally {
            server.getStore().save(AccountModule.VERSION, published);
        }
    }

    @Test
    public void logOutReturnsToTheLoginScreen() throws Exception {
        logIn();
        // SettingActivity is built directly after logIn rather than reached through the My tab.
        // The confirmed log-out then starts LoginActivity.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.my_login_out).performClick();
        confirm();
        idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(settings.getString(R.string.setting_login_out_success), ShadowToast.getTextOfLatestToast());
    }
}
