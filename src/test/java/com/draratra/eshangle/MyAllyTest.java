/*
 * Checks the alliance list against an order seeded through FairTest.order. The list opens with its
 * initial rows, a search by bill id finds the seeded order, a tap opens the new-friend page with
 * that order's pkId, and a confirmed long press deletes the order from the store. The item
 * callbacks are called directly with null views at position 0, so they act on the first row the
 * search left.
 */
package com.draratra.eshangle;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.my.MyAllyListActivity;
import com.draratra.eshangle.ui.activity.my.newFriendActivity;
import com.google.gson.JsonObject;

import esbstub.FairModule;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My alliance list (it lists my fair orders through 100016), unbinding one (100019) and the new-friend page. */
@RunWith(RobolectricTestRunner.class)
public class MyAllyTest extends AppTest {

    @Test
    public void theListFindsAnAllyUnbindsItAndOpensTheNewFriendPage() throws Exception {
        logIn();
        // The order is seeded after login but before the list is built.
        JsonObject ally = FairTest.order("1", "周九", "fg1", "fg1c1", 3);
        MyAllyListActivity list = Robolectric.buildActivity(MyAllyListActivity.class).setup().get();
        assertTrue(screen(list).contains("名字:234234")); // the rows it opens with
        EditText search = list.findViewById(R.id.et_search);
        search.setText(Store.str(ally, "billId"));
        // The query runs on the search editor action. Each result row shows the bill id after
        // "名字:".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> screen(list).contains("名字:" + Store.str(ally, "billId")));

        list.onItemClick(null, null, 0, 0);
        Intent friend = shadowOf(list).getNextStartedActivity();
        assertEquals(newFriendActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(Store.str(ally, "pkId"), friend.getStringExtra("pkId"));
        // The started intent is fed straight into a new newFriendActivity to check that the page
        // renders.
        assertTrue(screen(Robolectric.buildActivity(newFriendActivity.class, friend).setup().get()).contains("用户类型"));

        list.onItemLongClick(null, null, 0, 0);
        FairTest.confirm();
        idleUntil(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // assertNull proves that the delete reached the store, not just that the toast appeared.
        assertNull(server.getStore().get(FairModule.ORDER, Store.str(ally, "pkId")));
    }
}
