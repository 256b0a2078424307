/*
 * Starts each of thirteen purchase screens after logging in, each with a bare Intent, and checks
 * that the text screen() reads from it contains the string paired with that screen.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;

import com.draratra.eshangle.ui.activity.manage.purchase.ChooseReturnActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.GoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.INeedPurchaseActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.NewReturnDetailActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseAddActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseDetailActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseEditActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseListActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnSureActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseSureActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.SinglePurchaseEditActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.SinglePurchaseSureActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.UpdateGoodsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The older purchase screens that nothing starts run when started. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOldScreensTest extends AppTest {

    @Test
    public void eachOpensWithItsTitle() throws Exception {
        logIn();
        // Each row pairs an Activity class with a string its screen must contain. Some strings are
        // shared by two screens, such as the two sure screens and the two edit screens, so this
        // check cannot tell those pairs apart by text.
        Object[][] screens = {{PurchaseListActivity.class, "供应商管理"}, {INeedPurchaseActivity.class, "新增采购单"},
                {PurchaseAddActivity.class, "新增采购单"}, {ChooseReturnActivity.class, "选择退货商品"},
                {NewReturnDetailActivity.class, "采购退货单详情"}, {PurchaseDetailActivity.class, "供应商详情"},
                {PurchaseSureActivity.class, "确认采购单"}, {SinglePurchaseSureActivity.class, "确认采购单"},
                {PurchaseEditActivity.class, "完成"}, {SinglePurchaseEditActivity.class, "完成"},
                {UpdateGoodsInfoActivity.class, "原单价"}, {GoodsDetailActivity.class, "商品详情"},
                {PurchaseReturnSureActivity.class, "确认采购退货单"}};
        for (Object[] screen : screens) {
            // The cast is unchecked because the array holds plain Objects. start() is given an
            // Intent with no extras, so every screen here must open without any.
            @SuppressWarnings("unchecked")
            Activity opened = start((Class<Activity>) screen[0], new Intent());
            // The message names the class and the expected string, so a failure shows which screen
            // missed. The loop stops at the first failure, and the screens after it go unchecked.
            assertTrue(screen[0] + " shows " + screen[1], screen(opened).contains(screen[1].toString()));
        }
    }
}
