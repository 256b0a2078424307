/*
 * Walks the newer fair screens end to end: joining, browsing, cart, checkout with an address,
 * scanning, and the user's own orders. It also holds the reflection, wait, dialog and order
 * helpers that the other two fair test classes reuse. Setup logs in and deletes every stored cart
 * entry, order and address. Tests then build activities, poll with idleUntil until server replies
 * have filled them, follow the activities they start, and answer dialogs with confirm before
 * checking the screens and the store. order saves orders through the app's own HTTP request, so a
 * test can start from orders the server really stored.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.ROrderDetailEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderEnitity;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.Address2Activity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.AttendMeeting2Activity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.GoodsCategoryShowActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.GoodsDetail2Activity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.OrderDetail2Activity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.OrderEnter2Activity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.OrderList2Activity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.ShoppingCart2Activity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.framework.util.HttpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import esbstub.FairModule;
import esbstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online ordering fair: join, browse, cart, check out with an address, my orders. */
@RunWith(RobolectricTestRunner.class)
public class FairTest extends AppTest {

    @Before
    public void login() throws Exception {
        logIn();
        // this test's user starts with an empty cart and no orders or receiver of the fair
        for (String kind : new String[] {FairModule.CART, FairModule.ORDER, FairModule.ADDRESS}) {
            for (JsonObject doc : server.getStore().all(kind)) {
                server.getStore().delete(kind, Store.str(doc, "pkId"));
            }
        }
    }

    /**
     * Searches the runtime class first and then each superclass, so a field declared in a base
     * screen is still found and a subclass field with the same name wins; access checks are
     * switched off so private fields can be read. Throws NoSuchFieldException when no class in the
     * chain declares it.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The row view an adapter makes for the item (as the list shows it). */
    static View item(Adapter adapter, int position) {
        // With no convertView and no parent, every call inflates a new row, yet clicks on its
        // views still run the listeners the adapter set, as addOneHand relies on.
        return adapter.getView(position, null, null);
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    static void confirm() {
        // Presses the sure button of the most recently shown dialog; each caller runs it right
        // after the action that opens the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
    }

    /** Joins the first fair, opens its first goods and adds one hand of its first colour to the cart. */
    static GoodsCategoryShowActivity addOneHand() throws Exception {
        AttendMeeting2Activity meetings = Robolectric.buildActivity(AttendMeeting2Activity.class).setup().get();
        idleUntil(() -> screen(meetings).contains("2026秋冬订货会"));
        List<?> fairs = (List<?>) field(meetings, "sEnititys");
        // fair1's index is looked up because the meeting list's order is not fixed.
        int first = 0;
        while (!"fair1".equals(((com.draratra.eshangle.data.enitity.server.SMeetingListItemEnitity) fairs.get(first)).getPkId())) {
            first++;
        }
        meetings.onItemClick(null, null, first, first);
        GoodsCategoryShowActivity show = next(meetings, GoodsCategoryShowActivity.class);
        // Waits until the screen has text and all 3 of fair1's categories are loaded before it
        // reads the adapter.
        idleUntil(() -> screen(show).length() > 0 && ((List<?>) uncheck(() -> field(show, "datas"))).size() == 3);
        Adapter goods = (Adapter) uncheck(() -> field(show, "baseAdapter"));
        // Taps the image in the first goods row, which opens that goods' detail screen.
        item(goods, 0).findViewById(R.id.imvShopGoods).performClick();
        GoodsDetail2Activity detail = next(show, GoodsDetail2Activity.class);
        // Waits until the goods reply has been stored in response before pressing add to cart.
        idleUntil(() -> uncheck(() -> field(detail, "response")) != null);
        detail.findViewById(R.id.tvAddShoppingCart).performClick();
        // Add to cart opens the popup kept in the window field; its colour grid and enter button
        // are reached through the popup's content view.
        PopupWindow window = (PopupWindow) field(detail, "window");
        GridView colors = window.getContentView().findViewById(R.id.gvColors);
        // Only builds the first colour's cell through the grid's adapter and discards it; nothing
        // in it is clicked before enter.
        item(colors.getAdapter(), 0);
        window.getContentView().findViewById(R.id.tvEnter).performClick();
        // The success toast shows that the server has taken the cart line.
        idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        return show;
    }

    interface Risky<T> {
        T get() throws Exception;
    }

    /**
     * Runs risky and wraps any checked exception in a RuntimeException that keeps it as the cause,
     * so that reflective reads can sit inside idleUntil predicates.
     */
    static <T> T uncheck(Risky<T> risky) {
        try {
            return risky.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void joinAFairBrowseItsGoodsAndAddToTheCart() throws Exception {
        GoodsCategoryShowActivity show = addOneHand();
        String shown = screen(show);
        // The fair's list shows the T-shirt and the shirt but not the short-sleeved T-shirt.
        assertTrue(shown, shown.contains("圆领T恤") && shown.contains("条纹衬衫") && !shown.contains("短袖T恤"));
        List<JsonObject> cart = server.getStore().all(FairModule.CART);
        assertEquals(1, cart.size());
        assertEquals(3, Store.integer(cart.get(0), "goNum", 0)); // one hand of 3 sizes
        assertEquals("白色", Store.str(cart.get(0), "svColorName"));
        GoodsCategoryShowActivity again = Robolectric.buildActivity(GoodsCategoryShowActivity.class,
                new Intent().putExtra("inviteId", "fair1")).setup().get();
        // A newly built category screen reads the cart count back, which is the 3 pieces added
        // above.
        idleUntil(() -> "3".contentEquals(((android.widget.TextView) again.findViewById(R.id.tvCartAmount)).getText()));
    }

    @Test
    public void checkOutTheCartWithANewAddressAndSubmit() throws Exception {
        addOneHand();
        Intent toCart = new Intent().putExtra("inviteId", "fair1");
        ShoppingCart2Activity cart = Robolectric.buildActivity(ShoppingCart2Activity.class, toCart).setup().get();
        // 207.00 is 3 pieces at 69 each.
        idleUntil(() -> screen(cart).contains("合计:3件 ￥207.00"));
        cart.findViewById(R.id.tvCalculate).performClick();
        idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Address2Activity address = next(cart, Address2Activity.class);

        address.findViewById(R.id.tvEnter).performClick();
        // Enter checks the receiver before the region, so this toast comes first; setup deleted
        // all addresses, so nothing is filled in.
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        ((EditItem) address.findViewById(R.id.ediReceiver)).setContent("王五");
        ((EditItem) address.findViewById(R.id.ediPhone)).setContent("13900000000");
        address.findViewById(R.id.tvEnter).performClick();
        assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
        Intent region = new Intent().putExtra("provcode", "310000").putExtra("citycode", "310100")
                .putExtra("areacode", "310104").putExtra("address", "上海市 市辖区 徐汇区");
        address.findViewById(R.id.aiAddress).findViewById(R.id.et_choose).performClick();
        // Returns the chosen region to the picker request that tapping the area field started.
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivity(),
                Activity.RESULT_OK, region);
        ((EditItem) address.findViewById(R.id.ediDetailAddress)).setContent("漕溪北路1号");
        address.findViewById(R.id.tvEnter).performClick();
        idleUntil(() -> shadowOf(address).peekNextStartedActivity() != null);
        OrderEnter2Activity enter = next(address, OrderEnter2Activity.class);
        // The confirm screen shows the region text with its spaces dropped, followed by the detail
        // address.
        assertTrue(screen(enter).contains("上海市市辖区徐汇区漕溪北路1号"));

        enter.findViewById(R.id.tvCalculate).performClick();
        // Submitting asks for confirmation first.
        confirm();
        idleUntil(() -> "提交订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(OrderList2Activity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = server.getStore().all(FairModule.ORDER).get(0);
        assertEquals("2", Store.str(order, "orderStatus"));
        assertEquals(3, Store.integer(order, "totalNum", 0));
        // Both totals match the cart: 3 pieces for 207, and the cart is emptied below.
        assertEquals(207.0, Store.num(order, "discountTotalMoney"), 0.001);
        assertEquals("王五", Store.str(order, "receiveName"));
        assertTrue(server.getStore().all(FairModule.CART).isEmpty());
    }

    /** Once the fair's categories are in, scans a code no goods has and waits for the screen to say so; gives the scan. */
    private static Intent scanAnUnknownCode(GoodsCategoryShowActivity show) throws Exception {
        // Scans only after the 3 categories have loaded.
        idleUntil(() -> ((List<?>) uncheck(() -> field(show, "datas"))).size() == 3);
        show.findViewById(R.id.imvScanCode).performClick();
        Intent scan = shadowOf(show).getNextStartedActivity();
        shadowOf(show).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "NO-SUCH"));
        idleUntil(() -> "暂无此商品".equals(ShadowToast.getTextOfLatestToast()));
        // Returned so that the caller can answer the same request again with another code.
        return scan;
    }

    @Test
    public void aScannedCodeOpensItsGoodsOrSaysThereIsNone() throws Exception {
        GoodsCategoryShowActivity show = Robolectric.buildActivity(GoodsCategoryShowActivity.class,
                new Intent().putExtra("inviteId", "fair1")).setup().get();
        Intent scan = scanAnUnknownCode(show);
        // FH2001 is a known code, so the screen opens fg3's detail and marks it as coming from a
        // scan.
        shadowOf(show).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "FH2001"));
        idleUntil(() -> shadowOf(show).peekNextStartedActivity() != null);
        Intent detail = shadowOf(show).getNextStartedActivity();
        assertEquals("fg3", detail.getStringExtra("goId"));
        assertTrue(detail.getBooleanExtra("isScanCode", false));
    }

    @Test
    public void aCodeWithNoGoodsOpensNothingOnTheNextRefresh() throws Exception {
        GoodsCategoryShowActivity show = Robolectric.buildActivity(GoodsCategoryShowActivity.class,
                new Intent().putExtra("inviteId", "fair1")).setup().get();
        scanAnUnknownCode(show);
        ((com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshGridView) show.findViewById(R.id.gvGoods)).setRefreshing(false);
        idleUntil(() -> ((List<?>) uncheck(() -> field(show, "datas"))).size() == 3);
        assertEquals(null, shadowOf(show).peekNextStartedActivity());
    }

    @Test
    public void checkingOutAnEmptyCartIsRefused() throws Exception {
        ShoppingCart2Activity cart = Robolectric.buildActivity(ShoppingCart2Activity.class,
                new Intent().putExtra("inviteId", "fair1")).setup().get();
        // The no-data panel shows once the empty-cart reply is in.
        idleUntil(() -> cart.findViewById(R.id.rlNoData).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.tvCalculate).performClick();
        assertEquals("目前还没有商品哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mySavedOrderShowsItsLinesAndCanBeSubmittedOrDeleted() throws Exception {
        // Two drafts, each with 6 pieces of the shirt, differing only in the receiver.
        JsonObject first = saveDraft("赵六");
        JsonObject second = saveDraft("钱七");
        OrderList2Activity orders = Robolectric.buildActivity(OrderList2Activity.class).setup().get();
        // The row for the second draft shows 6 pieces and 834, which is 6 × 139.
        idleUntil(() -> screen(orders).contains("订单号:" + Store.str(second, "billId") + "\n举办方:华服集团\n2026秋冬订货会\n订货数量:6\n订货金额:834"));

        OrderDetail2Activity detail = Robolectric.buildActivity(OrderDetail2Activity.class,
                new Intent().putExtra("pkId", Store.str(first, "pkId"))).setup().get();
        idleUntil(() -> screen(detail).contains("订单状态:未提交"));
        // Lines are grouped: the outer list has one row per brand, and each brand row holds its
        // own list of goods lines.
        View brand = item(((android.widget.ListView) detail.findViewById(R.id.lvGoods)).getAdapter(), 0);
        View line = item(((android.widget.ListView) brand.findViewById(R.id.lvGoods)).getAdapter(), 0);
        assertEquals("品牌名:华服", text(brand, R.id.tvBandName));
        // 2 hands × 3 sizes = 6 pieces, matching the 6 pieces saved.
        assertEquals("条纹衬衫 ￥139.0 规格:黑色 M/L/XL 2手x3=6件", text(line, R.id.tvLeftFirst) + " " + text(line, R.id.tvLeftTwo)
                + " " + text(line, R.id.tvLeftThree) + " " + text(line, R.id.tvLeftFour));
        detail.findViewById(R.id.tvCalculate).performClick();
        confirm();
        idleUntil(() -> screen(detail).contains("订单状态:已提交"));
        // Once the order is submitted, its submit button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tvCalculate).getVisibility());

        // The list screen built earlier is still alive, and its row order is not fixed, so the
        // second draft's position is found by its pkId.
        List<?> rows = (List<?>) field(orders, "sOrderEnititys");
        int pos = rows.indexOf(rows.stream().filter(r -> ((com.draratra.eshangle.data.enitity.server.SOrderListItemEnitity) r)
                .getPkId().equals(Store.str(second, "pkId"))).findFirst().get());
        // A long press asks before deleting; confirming removes the order from the store.
        orders.onItemLongClick(null, null, pos, pos);
        confirm();
        idleUntil(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.getStore().get(FairModule.ORDER, Store.str(second, "pkId")));
    }

    /** A draft order of 2 hands of the shirt's black. */
    static JsonObject saveDraft(String receiver) throws Exception {
        // Status 1 with one line: goods fg2, colour fg2c1, 6 pieces.
        return order("1", receiver, "fg2", "fg2c1", 6);
    }

    /** Saves a fair order with the app's 100018 request, as OrderEnter2 sends it: lines of goods, colour, pieces. */
    static JsonObject order(String status, String receiver, Object... lines) throws Exception {
        ROrderEnitity order = new ROrderEnitity();
        order.setInviteId("fair1");
        order.setOrderStatus(status);
        order.setReceiveName(receiver);
        order.setPhone("13700000000");
        List<ROrderDetailEnitity> details = new java.util.ArrayList<ROrderDetailEnitity>();
        // lines holds triples of goods id, colour id and pieces; a length that is not a multiple
        // of 3 ends in an index error, and a wrong type ends in a cast error.
        for (int i = 0; i < lines.length; i += 3) {
            ROrderDetailEnitity line = new ROrderDetailEnitity();
            line.setGoId((String) lines[i]);
            line.setSvId((String) lines[i + 1]);
            line.setSvNumber((Integer) lines[i + 2]);
            // The same piece count goes into both svNumber and goNum.
            line.setGoNum((Integer) lines[i + 2]);
            details.add(line);
        }
        order.setDetails(details);
        // A one-element array lets the anonymous listener hand the reply back to this method.
        String[] answer = new String[1];
        HttpUtil.request(EshangleApplication.getInstance(), ServerDisplayToRequest.getRequestByObj("100018", order),
                new HttpUtil.HttpResultListener() {
                    public void success(Message msg) {
                        answer[0] = msg.obj.toString();
                    }

                    public void fail(Message msg) {
                        // Both callbacks store the reply text, so the wait below ends on a failed
                        // reply too.
                        answer[0] = msg.obj.toString();
                    }
                });
        idleUntil(() -> answer[0] != null);
        // Returns the reply's data object, from which callers read pkId and billId.
        return JsonParser.parseString(answer[0]).getAsJsonObject().getAsJsonObject("data");
    }
}
