/*
 * Checks the statistics screens against figures derived from two orders that setup saves through
 * the app's own order request. Setup logs in, deletes every stored order, then saves order A with
 * 9 pieces of fg1 and 6 of fg2, and order B with 6 pieces of fg3. The helpers read a screen's
 * baseAdapter by reflection, wait until it holds the expected number of rows, and flatten each row
 * into its texts joined by '|', so assertions can match whole runs of text. With 9 × 69 = 621, 6 ×
 * 139 = 834 and 6 × 179 = 1074, all shares are taken from 2529 money and 21 pieces.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SMeetingListItemEnitity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.AnalysisTypeActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.AttendMeeting2AnalysisActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.BoSectionAnalysisActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.GoodsCategoryDetail2Activity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.GoodsCategoryStatictis2Activity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.GoodsDetailAnalysisActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.OrderedGoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.PriceAnalysisActivity;
import com.google.gson.JsonObject;

import esbstub.FairModule;
import esbstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fair's statistics, computed by the stand-in from the orders the app sent: order A has 3 hands
 * of the T-shirt (9 pieces at 69) and 2 of the shirt (6 at 139), order B 2 hands of the jeans (6 at 179).
 */
@RunWith(RobolectricTestRunner.class)
public class FairStatisticsTest extends AppTest {

    @Before
    public void orders() throws Exception {
        logIn();
        for (JsonObject doc : server.getStore().all(FairModule.ORDER)) {
            server.getStore().delete(FairModule.ORDER, Store.str(doc, "pkId"));
        }
        // Order A, status 2: 9 pieces of fg1 and 6 of fg2.
        FairTest.order("2", "甲", "fg1", "fg1c0", 9, "fg2", "fg2c1", 6);
        // Order B, status 1: 6 pieces of fg3.
        FairTest.order("1", "乙", "fg3", "fg3c0", 6);
    }

    /** The texts of a row view, nested lists included (as their adapters make the rows). */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // Every TextView adds its text and then '|', so an empty text still leaves a lone '|';
            // that is why some expected rows begin with '|'.
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                out.append(texts(adapter.getView(i, null, (ViewGroup) view)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The rows the screen's list adapter shows, once it holds the count given. */
    static String rows(Activity screen, int count) throws Exception {
        idleUntil(() -> {
            // Read through uncheck because the poll lambda cannot throw; until the screen sets its
            // adapter the value is null and polling goes on, and the count must match exactly.
            Adapter adapter = (Adapter) FairTest.uncheck(() -> FairTest.field(screen, "baseAdapter"));
            return adapter != null && adapter.getCount() == count;
        });
        Adapter adapter = (Adapter) FairTest.field(screen, "baseAdapter");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each row ends with a newline, so a whole row can be matched with startsWith or
            // endsWith.
            out.append(texts(FairTest.item(adapter, i))).append('\n');
        }
        return out.toString();
    }

    /**
     * Every screen opened this way analyses fair1; a null gcId is still put as an extra, with a
     * null value.
     */
    static <T extends Activity> T open(Class<T> screen, String gcId) {
        Intent intent = new Intent().putExtra("inviteId", "fair1").putExtra("gcId", gcId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aMeetingOpensItsAnalysisAndTheGoodsStatisticsSortByPiecesOrMoney() throws Exception {
        AttendMeeting2AnalysisActivity meetings = Robolectric.buildActivity(AttendMeeting2AnalysisActivity.class).setup().get();
        idleUntil(() -> screen(meetings).contains("2026秋冬订货会"));
        java.util.List<?> fairs = (java.util.List<?>) FairTest.field(meetings, "sEnititys");
        // The meeting list's order is not fixed, so fair1's index is found by scanning; if fair1
        // is missing, get throws.
        int first = 0;
        while (!"fair1".equals(((SMeetingListItemEnitity) fairs.get(first)).getPkId())) {
            first++;
        }
        meetings.onItemClick(null, null, first, first);
        AnalysisTypeActivity type = next(meetings, AnalysisTypeActivity.class);
        type.findViewById(R.id.rlGoods).performClick();
        GoodsDetailAnalysisActivity goods = next(type, GoodsDetailAnalysisActivity.class);
        String byPieces = rows(goods, 3);
        // Sorted by pieces, the 9-piece T-shirt row comes first: 9 × 69 = 621, and 621 / 2529 =
        // 24.6%.
        assertTrue(byPieces, byPieces.startsWith("|订货价:￥69|数量:9件|金额:￥621|第1波段|￥99|金额:￥621|金额占比:24.6%|名称:圆领T恤|规格:白色  M/L/XL|\n"));
        goods.findViewById(R.id.tvByMoney).performClick();
        // Sorting by money reloads the list, so the poll waits until the 1074 row (6 × 179) is
        // first.
        idleUntil(() -> FairTest.uncheck(() -> rows(goods, 3)).startsWith("|订货价:￥179|数量:6件|金额:￥1074|第2波段|"));
    }

    @Test
    public void withOneMeetingTheAnalysisEntryOpensItsAnalysis() throws Exception {
        // Keeps fair2's document so that finally can put it back, leaving fair1 as the only
        // meeting meanwhile.
        JsonObject other = server.getStore().get(FairModule.FAIR, "fair2");
        server.getStore().delete(FairModule.FAIR, "fair2");
        try {
            AttendMeeting2AnalysisActivity meetings = Robolectric.buildActivity(AttendMeeting2AnalysisActivity.class).setup().get();
            // With a single meeting, the list screen forwards on its own, and the test waits for
            // that start.
            idleUntil(() -> shadowOf(meetings).peekNextStartedActivity() != null);
            Intent next = shadowOf(meetings).getNextStartedActivity();
            assertEquals(AnalysisTypeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("fair1", next.getStringExtra("inviteId"));
        } finally {
            server.getStore().save(FairModule.FAIR, other);
        }
    }

    @Test
    public void categoriesBreakDownToTheOrderedGoods() throws Exception {
        String parents = rows(open(GoodsCategoryDetail2Activity.class, null), 2);
        // Tops hold 9 + 6 = 15 of the 21 pieces (71.4%) and 621 + 834 = 1455 of 2529 (57.5%).
        assertTrue(parents, parents.contains("上装(共4款已订2款15件)") && parents.contains("金额占比:57.5%           数量占比:71.4%"));
        assertTrue(parents, parents.contains("下装(共2款已订1款6件)"));
        String tops = rows(open(GoodsCategoryStatictis2Activity.class, "gc1"), 2);
        // Within gc1, its 9 pieces are 60.0% of the category's 15 and 42.9% of all 21.
        assertTrue(tops, tops.contains("数量:9件") && tops.contains("分类数量占比:60.0%") && tops.contains("订单数量占比:42.9%"));
        // gc12 holds only the shirt: 6 × 139 = 834.
        OrderedGoodsDetailActivity shirts = open(OrderedGoodsDetailActivity.class, "gc12");
        String shown = rows(shirts, 1);
        assertTrue(shown, shown.contains("订货价:￥139|数量:6件|金额:￥834|￥199|名称:条纹衬衫|规格:黑色  M/L/XL|"));
        assertTrue(screen(shirts).contains("商品分类:衬衫"));
    }

    @Test
    public void priceBandsSumPiecesOrdersAndMoneyPerPrice() throws Exception {
        PriceAnalysisActivity prices = open(PriceAnalysisActivity.class, null);
        String shown = rows(prices, 4);
        // Each price row is price, pieces, orders, money and share of 2529: 834 / 2529 = 33.0% and
        // 1074 / 2529 = 42.5%.
        assertTrue(shown, shown.startsWith("69.0|9|1|621|24.6%|\n139.0|6|1|834|33.0%|\n179.0|6|1|1074|42.5%|"));
        // The fourth row is the total: 9 + 6 + 6 = 21 pieces, both orders and 2529 money.
        assertTrue(shown, shown.endsWith("合计:|21|2|2529|100%|\n"));
    }

    @Test
    public void aFairWithoutOrdersHasNoWaves() throws Exception {
        // Setup saves no order for fair2, so the screen shows the no-data toast and keeps an empty
        // adapter.
        BoSectionAnalysisActivity waves = Robolectric.buildActivity(BoSectionAnalysisActivity.class,
                new Intent().putExtra("inviteId", "fair2")).setup().get();
        idleUntil(() -> "暂时没有数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((Adapter) FairTest.field(waves, "baseAdapter")).getCount());
    }

    @Test
    public void wavesShowTheirCategoriesShares() throws Exception {
        // Each wave holds a single category, so every share is 100.0%; the tops carry 1455 money
        // and the bottoms 1074.
        String shown = rows(open(BoSectionAnalysisActivity.class, null), 2);
        assertTrue(shown, shown.contains("第1波段|预定发货时间:2026-10-01|") && shown.contains("上装|15|100.0%|￥1455|100.0%|"));
        assertTrue(shown, shown.contains("第2波段|预定发货时间:2026-11-15|") && shown.contains("下装|6|100.0%|￥1074|100.0%|"));
    }
}
