/*
 * Drives the goods screens under Robolectric against a stub server whose store each test seeds,
 * then reads back from that store to check the results. Most tests seed goods, brands or
 * warehouses first, log in, and then build or follow activities. They tap views, hand back results
 * for child screens, and idle the main looper until a condition holds. The private helpers cover
 * the shared steps: unique goods codes, seeding an item, answering a picker, counting list rows,
 * searching a list, confirming a row action and re-reading a status. Codes come from a static
 * counter, so items seeded by different tests never collide.
 */
package com.draratra.eshangle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BrandEnitity;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.SelectBrandActivity;
import com.draratra.eshangle.ui.activity.manage.SelectCategoryActivity;
import com.draratra.eshangle.ui.activity.manage.SelectChildCategoryActivity;
import com.draratra.eshangle.ui.activity.manage.SelectColorActivity;
import com.draratra.eshangle.ui.activity.manage.SelectSizeActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.activity.manage.SelectUnitActivity;
import com.draratra.eshangle.ui.activity.manage.goods.CustomGoodsAddEditActivity;
import com.draratra.eshangle.ui.activity.manage.goods.CustomGoodsListActivity;
import com.draratra.eshangle.ui.activity.manage.goods.EditGoodsCodeActivity;
import com.draratra.eshangle.ui.activity.manage.goods.EditGoodsDescribeActivity;
import com.draratra.eshangle.ui.activity.manage.goods.EditGoodsPriceActivity;
import com.draratra.eshangle.ui.activity.manage.goods.EnteringGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.goods.InSaleGoodsListActivity;
import com.draratra.eshangle.ui.activity.manage.goods.OutSaleGoodsListActivity;
import com.draratra.eshangle.ui.activity.my.setting.BrandAddEditActivity;
import com.draratra.eshangle.ui.activity.my.setting.StorageAddEditActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.EditArrIconItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import esbstub.Stock;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods: enter, list and search, scan, edit, on/off sale, delete, codes, description, web page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends AppTest {

    /**
     * Counter appended to every code and bumped after each use, so two calls in the same
     * millisecond still differ.
     */
    private static int serial;

    /** A goods code (letters and digits) no other test uses. */
    private static String code() {
        // For example, a clock of 1700000012345 ms gives 1700000012345 % 100000000 = 12345, and
        // with serial 0 the code is "G123450".
        return "G" + System.currentTimeMillis() % 100000000 + serial++;
    }

    /** A goods item as 050011 keeps it: one colour, one size, barcode "B" + code. */
    private static JsonObject goods(String code, String status, String own) {
        // The code fills the name, the style code and the single SKU's barcode. The returned
        // object is what the store saved, and later steps read its pkId. Status "8" is used for
        // on-sale goods and "1" for off-sale ones in the tests below.
        return server.getStore().save(Store.GOODS, JsonParser.parseString(String.format("{name:'商品%s',code:'%s',"
                + "costPrice:50,marketPrice:100,discountPrice:80,discount:0.8,status:'%s',own:'%s',supplierType:'2',"
                + "colors:[{pkId:'901',svId:'901',name:'黑色',svName:'黑色'}],sizes:[{pkId:'902',svId:'902',name:'M',"
                + "svName:'M'}],goodsSpecs:[{pkId:'902',svId:'901',barCode:'B%s',storage:0}],imageIds:[]}",
                code, code, status, own, code)).getAsJsonObject());
    }

    /** Taps an item that opens another owner's picker and hands back what that picker returns. */
    private static void pick(Activity caller, int item, Serializable enitity) {
        // The click must come first, so that the picker's intent is the next started activity that
        // receiveResult answers.
        caller.findViewById(item).performClick();
        // Delivers RESULT_OK with the chosen entity under "enitity" as if the picker had returned
        // it, so the picker screen itself never runs.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("enitity", enitity));
    }

    private static ListView list(Activity screen) {
        // The list screens keep their ListView inside a PullToRefreshListView with id rlv_common,
        // and the helpers below work on that inner view.
        return ((PullToRefreshListView) screen.findViewById(R.id.rlv_common)).getRefreshableView();
    }

    /** The rows of a list screen's adapter; -1 before its first load is shown. */
    private static int rows(Activity screen) {
        // Once the list has a header, such as the search box, ListView wraps its adapter in a
        // HeaderViewListAdapter. Any other adapter, or none, is read as "not loaded yet".
        ListAdapter adapter = list(screen).getAdapter();
        // The count comes from the wrapped adapter, so the header row is not counted.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : -1;
    }

    /** Once the first load is shown, types the keyword in the list's search box, sends it and waits for one row. */
    private static void search(Activity screen, String keyword) throws Exception {
        // Waits for the first load to finish so that its results cannot overwrite the search
        // results.
        idleUntilSettled(() -> rows(screen) >= 0);
        // The search box lives in the list's header, which is why it is found through the list.
        EditText box = list(screen).findViewById(R.id.et_search);
        box.setText(keyword);
        // Sending IME_ACTION_SEND runs the list's search just as the keyboard's send key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Waiting for exactly one row also proves that no other goods matched the keyword.
        idleUntil(() -> rows(screen) == 1);
        // Runs delayed main-looper work for another 100 ms, so the row's views are laid out before
        // callers use getChildAt(1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a button of the first goods row and confirms the dialog. */
    private static void rowAction(Activity screen, int button, String toast) throws Exception {
        // Child 0 is the header, so child 1 is the first goods row.
        list(screen).getChildAt(1).findViewById(button).performClick();
        // The action runs only after the confirm button of the latest dialog is tapped. The wait
        // below ends when the expected toast text shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String status(JsonObject goods) {
        // Looks the item up again by pkId, so the result reflects the store after the screen's
        // request and not the object saved at seeding.
        return Store.str(server.getStore().get(Store.GOODS, Store.str(goods, "pkId")), "status");
    }

    @Test
    public void enteringGoodsWithPickersSavesItAndItsOpeningStock() throws Exception {
        // Seeds the brand, supplier and warehouse whose pkIds the picked entities below must
        // match.
        JsonObject brand = server.getStore().save(Store.BRAND, JsonParser.parseString("{brandCode:'B1',brandName:'雅风'}").getAsJsonObject());
        server.getStore().save(Store.SUPPLIER, JsonParser.parseString("{corpCode:'S900',corpName:'华南供应',cusType:2}").getAsJsonObject());
        JsonObject storage = server.getStore().save(Store.STORAGE, JsonParser.parseString("{enCode:'W9',enName:'南仓',enIsUse:1}").getAsJsonObject());
        logIn();
        EnteringGoodsActivity entering = Robolectric.buildActivity(EnteringGoodsActivity.class).setup().get();
        DisplayItem warehouse = entering.findViewById(R.id.my_storage);
        // Entering preselects a warehouse once it loads. Waiting here keeps that load from
        // replacing the warehouse picked later.
        idleUntil(() -> !warehouse.getValue().isEmpty()); // the first warehouse is preselected

        entering.findViewById(R.id.my_category).performClick();
        SelectCategoryActivity categories = peekNext(entering, SelectCategoryActivity.class);
        ListView tree = categories.findViewById(R.id.lv_category);
        // The category tree loads asynchronously, so the test waits until it shows three top-level
        // entries before tapping the first.
        idleUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
        tree.performItemClick(null, 0, 0); // 服装 has sub-categories
        SelectChildCategoryActivity children = peekNext(categories, SelectChildCategoryActivity.class);
        ((ListView) children.findViewById(R.id.lv_category)).performItemClick(null, 0, 0); // 上衣
        // Results travel back one level at a time: the child category goes to its parent picker,
        // then the parent's result goes to the entry screen.
        returnTo(categories, children);
        returnTo(entering, categories);

        entering.findViewById(R.id.my_color_category).performClick();
        SelectColorActivity colours = peekNext(entering, SelectColorActivity.class);
        idleUntil(() -> list(colours).getAdapter() != null && list(colours).getAdapter().getCount() > 1);
        // Selects entries 0 and 1 of group 0. With two colours and, below, two sizes, the item
        // gets 2 × 2 = 4 SKUs.
        colours.onColorClick(0, 0);
        colours.onColorClick(0, 1);
        colours.findViewById(R.id.btn_send).performClick();
        returnTo(entering, colours);
        entering.findViewById(R.id.my_goods_standard).performClick();
        SelectSizeActivity sizes = peekNext(entering, SelectSizeActivity.class);
        idleUntil(() -> list(sizes).getAdapter() != null && list(sizes).getAdapter().getCount() > 1);
        sizes.onColorClick(0, 0);
        sizes.onColorClick(0, 1);
        sizes.findViewById(R.id.btn_send).performClick();
        returnTo(entering, sizes);
        entering.findViewById(R.id.my_unit).performClick();
        SelectUnitActivity units = peekNext(entering, SelectUnitActivity.class);
        // Position 1 of the unit list is the unit later saved as "件".
        list(units).performItemClick(null, 1, 0);
        returnTo(entering, units);
        // The colour item joins the picked names, each followed by a space, which is why the value
        // ends in a space.
        assertEquals("黑色 白色 ", ((DisplayItem) entering.findViewById(R.id.my_color_category)).getValue());

        BrandEnitity brandPick = new BrandEnitity();
        brandPick.setPkId(Store.str(brand, "pkId"));
        brandPick.setBrandName("雅风");
        pick(entering, R.id.my_brand, brandPick);
        SupplierEnitity supplier = new SupplierEnitity();
        supplier.setCorpCode("S900");
        supplier.setCorpName("华南供应");
        supplier.setCusType(2);
        pick(entering, R.id.my_supplier, supplier);
        StorageEnitity warehousePick = new StorageEnitity();
        warehousePick.setPkId(Store.str(storage, "pkId"));
        warehousePick.setEnName("南仓");
        pick(entering, R.id.my_storage, warehousePick);
        String code = code();
        ((EditArrIconItem) entering.findViewById(R.id.eai_input_goods_name)).setText("春季衬衫");
        ((EditArrIconItem) entering.findViewById(R.id.eai_input_goods_style)).setText(code);
        ((EditItem) entering.findViewById(R.id.ei_present)).setContent("60");
        ((EditItem) entering.findViewById(R.id.ei_tag)).setContent("100");
        ((EditItem) entering.findViewById(R.id.ei_discount)).setContent("0.8");
        // The sale price is derived from the tag price and the discount: 100 × 0.8 = 80.0.
        assertEquals("80.0", ((EditItem) entering.findViewById(R.id.ei_sale)).getContent());

        // Saving first opens the code screen, where each SKU gets a barcode and an opening stock.
        entering.findViewById(R.id.btn_save).performClick(); // codes and opening stock per SKU
        EditGoodsCodeActivity codes = peekNext(entering, EditGoodsCodeActivity.class);
        ((EditText) codes.findViewById(R.id.et_goods_stock)).setText("5");
        codes.findViewById(R.id.btn_enter).performClick();
        ((EditText) ((ViewGroup) codes.findViewById(R.id.ll_code)).getChildAt(0).findViewById(R.id.et_code)).setText("69" + code);
        codes.findViewById(R.id.btn_sure).performClick();
        returnTo(entering, codes);
        // The entry screen finishes only after the code screen's result comes back and the save
        // succeeds.
        idleUntil(entering::isFinishing);

        JsonObject saved = Store.match(server.getStore().all(Store.GOODS), code, "code").get(0);
        // New goods are saved with the status the other tests seed for goods on sale.
        assertEquals("8", Store.str(saved, "status"));
        assertEquals("雅风", Store.str(saved, "brName"));
        assertEquals("上衣", Store.str(saved, "gcName"));
        assertEquals("华南供应", Store.str(saved, "supplierName"));
        assertEquals("件", Store.str(saved, "unit"));
        // Two colours times two sizes gives four SKUs.
        assertEquals(4, Stock.skus(saved).size());
        assertEquals("69" + code, Store.str(Stock.skus(saved).get(0), "barCode"));
        for (JsonObject sku : Stock.skus(saved)) {
            assertEquals(5, Stock.level(server.getStore(), Store.str(storage, "pkId"), Store.str(sku, "gsId")));
        }
        JsonObject move = Store.match(server.getStore().all(Stock.MOVE), code, "imiOuterBillNo").get(0);
        // The default of -1 makes the check fail if the stock move has no imiType. The move is
        // found by the goods code, stored as its outer bill number.
        assertEquals(0, Store.integer(move, "imiType", -1));
    }

    /** Adds a warehouse or brand from the open picker's "+" form and waits for the picker to show it. */
    private static void addFromPicker(int item, Class<? extends Activity> picker, Class<? extends Activity> form) throws Exception {
        // A fresh login and entry screen are used per call, so each of the two tests below starts
        // from the same state.
        logIn();
        EnteringGoodsActivity entering = Robolectric.buildActivity(EnteringGoodsActivity.class).setup().get();
        entering.findViewById(item).performClick();
        Activity select = next(entering, picker);
        // Waits for the picker's first load so that its reload after the add is what brings the
        // new name onto the screen.
        idleUntilSettled(() -> rows(select) >= 0);
        select.findViewById(R.id.iv_add).performClick();
        Activity add = next(select, form);
        // Using a unique code in the name means finding it on screen proves the new record is
        // listed.
        String name = "新" + code();
        ((EditItem) add.findViewById(R.id.ei_name)).setContent(name);
        // Only forms that have an address item fill it. The region picker's result is handed back
        // directly instead of running that screen.
        if (add.findViewById(R.id.ai_address) != null) {
            add.findViewById(R.id.ai_address).findViewById(R.id.et_choose).performClick();
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("provcode", "110000").putExtra("citycode", "110100").putExtra("address", "北京市北京市"));
        }
        add.findViewById(R.id.btn_send).performClick();
        // The test passes once the picker's visible text contains the new name.
        idleUntil(() -> screen(select).contains(name));
    }

    @Test
    public void aWarehouseAddedFromThePickerShowsInIt() throws Exception {
        addFromPicker(R.id.my_storage, SelectStorageActivity.class, StorageAddEditActivity.class);
    }

    @Test
    public void aBrandAddedFromThePickerShowsInIt() throws Exception {
        addFromPicker(R.id.my_brand, SelectBrandActivity.class, BrandAddEditActivity.class);
    }

    @Test
    public void coloursNeedACategoryFirst() throws Exception {
        logIn();
        EnteringGoodsActivity entering = Robolectric.buildActivity(EnteringGoodsActivity.class).setup().get();
        entering.findViewById(R.id.my_color_category).performClick();
        assertEquals(entering.getString(R.string.manage_select_goods_category_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCodeScreenChecksItsInputAndTakesAScannedCode() {
        // Builds the intent by hand with one colour and one size, so the code screen shows a
        // single row for that pair.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGoodsCodeActivity.class) // as the entry screen passes them
                .putExtra("colors", new ArrayList<>(Collections.singletonList(new Gson().fromJson("{pkId:'901',name:'黑色'}", GoodsColorEnitity.class))))
                .putExtra("sizes", new ArrayList<>(Collections.singletonList(new Gson().fromJson("{pkId:'902',name:'M'}", GoodsSizeEnitity.class))));
        EditGoodsCodeActivity codes = Robolectric.buildActivity(EditGoodsCodeActivity.class, intent).setup().get();
        // Tapping btn_enter with the stock box empty must be refused with a toast.
        codes.findViewById(R.id.btn_enter).performClick();
        assertEquals("请先输入库存", ShadowToast.getTextOfLatestToast());
        View row = ((ViewGroup) codes.findViewById(R.id.ll_code)).getChildAt(0);
        assertTrue(screen(codes).contains("商品特征：黑色"));
        ((EditText) row.findViewById(R.id.et_code)).setText("1");
        // A one-digit barcode is rejected when the codes are confirmed.
        codes.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入正确的商品条码", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.iv_code).performClick();
        // Returns a scanned code for the row's scan button, and it must land in that row's code
        // box.
        shadowOf(codes).receiveResult(shadowOf(codes).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("code", "6901234567892"));
        assertEquals("6901234567892", ((EditText) row.findViewById(R.id.et_code)).getText().toString());
    }

    @Test
    public void theDescriptionComesBackToTheEntryScreen() throws Exception {
        logIn();
        EnteringGoodsActivity entering = Robolectric.buildActivity(EnteringGoodsActivity.class).setup().get();
        entering.findViewById(R.id.my_goods_describe).performClick();
        EditGoodsDescribeActivity describe = peekNext(entering, EditGoodsDescribeActivity.class);
        ((EditText) describe.findViewById(R.id.edtContent)).setText("纯棉面料，舒适透气");
        describe.findViewById(R.id.btnFinish).performClick();
        // The describe screen returns the text under "content", and the entry screen shows a
        // status text instead of the text itself.
        assertEquals("纯棉面料，舒适透气", shadowOf(describe).getResultIntent().getStringExtra("content"));
        returnTo(entering, describe);
        assertEquals("已编辑", ((DisplayItem) entering.findViewById(R.id.my_goods_describe)).getValue());
    }

    @Test
    public void theTopBarSearchFindsGoodsOnSaleAndOpensTheirWebPageToShare() throws Exception {
        String code = code();
        JsonObject goods = goods(code, "8", "0");
        // An off-sale item whose code contains the searched code. Because search waits for exactly
        // one row, this proves off-sale goods are left out.
        goods(code + "X", "1", "0"); // off sale: not listed
        MainActivity main = logIn();
        main.findViewById(R.id.iv_search).performClick();
        InSaleGoodsListActivity onSale = peekNext(main, InSaleGoodsListActivity.class);
        search(onSale, code);
        assertTrue(screen(onSale).contains("款　号：" + code));
        assertTrue(screen(onSale).contains("规　格：黑色 M"));

        // Position 1 skips the header and opens the first goods row.
        list(onSale).performItemClick(list(onSale).getChildAt(1), 1, 0);
        // The detail intent is read from the application's shadow, not from the list activity's.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonGoodsDetailActivity detail = Robolectric.buildActivity(CommonGoodsDetailActivity.class, page).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.wv_detail)).getLastLoadedUrl();
        // The loaded page URL carries "share_1_" with the goods pkId. The shared text below
        // carries "share_2_" with the same pkId.
        assertTrue(url, url.contains("share_1_" + Store.str(goods, "pkId") + "_"));
        assertEquals("商品详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        detail.findViewById(R.id.iv_add).performClick();
        // The share goes through a chooser, so the real share intent is the Intent.EXTRA_INTENT
        // extra of the started intent.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("share_2_" + Store.str(goods, "pkId") + "_"));
    }

    @Test
    public void aScannedCodeOpensTheGoodsOnSaleWithThatBarcode() throws Exception {
        String code = code();
        goods(code, "8", "0");
        MainActivity main = logIn();
        main.findViewById(R.id.iv_qrcode).performClick();
        // Camera permission is granted before peekNext brings up the scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = peekNext(main, ScanActivity.class);
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        // Firing the fake holder's surfaceCreated callbacks lets the scan screen set up the camera
        // read from mCamera below.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Encodes the seeded SKU's barcode, "B" + code, as CODE_128 at the camera's preview size,
        // so one module maps onto one frame pixel.
        BitMatrix bars = new MultiFormatWriter().encode("B" + code, BarcodeFormat.CODE_128, size.width, size.height);
        // For example, a 640 × 480 preview needs 640 × 480 × 3 / 2 = 460800 bytes. Only the first
        // 307200 luminance bytes are written, and the chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: the luminance plane first
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A set bar becomes black (0) and a gap white (255) in the luminance plane that
                // the decoder reads.
                frame[y * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
            }
        }
        // Feeds the frame to the preview callback as if the camera had captured it. The scan
        // screen then finishes with the decoded code.
        shadowOf(camera).invokePreviewCallback(frame);
        idleUntil(scan::isFinishing);
        returnTo(main, scan);

        // The returned code makes main open the on-sale list filtered to that barcode, so a single
        // row is expected.
        InSaleGoodsListActivity onSale = peekNext(main, InSaleGoodsListActivity.class);
        idleUntil(() -> rows(onSale) == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen(onSale).contains("商品" + code));
    }

    @Test
    public void editingGoodsKeepsItsStockAndOffSaleGoodsComeBackOnSale() throws Exception {
        String code = code();
        JsonObject goods = goods(code, "8", "0");
        logIn();
        InSaleGoodsListActivity onSale = Robolectric.buildActivity(InSaleGoodsListActivity.class).setup().get();
        search(onSale, code);
        list(onSale).getChildAt(1).findViewById(R.id.tv_edit_goods).performClick();
        EnteringGoodsActivity edit = peekNext(onSale, EnteringGoodsActivity.class);
        EditArrIconItem name = edit.findViewById(R.id.eai_input_goods_name);
        // The edit screen loads the item asynchronously, so the test waits for its name before
        // changing it.
        idleUntil(() -> ("商品" + code).equals(name.getText()));
        assertEquals("黑色 ", ((DisplayItem) edit.findViewById(R.id.my_color_category)).getValue());
        name.setText("改名商品" + code);
        edit.findViewById(R.id.btn_save).performClick();
        EditGoodsCodeActivity codes = peekNext(edit, EditGoodsCodeActivity.class);
        // Confirming the code screen unchanged must keep the seeded barcode "B" + code.
        codes.findViewById(R.id.btn_sure).performClick();
        returnTo(edit, codes);
        idleUntil(edit::isFinishing);
        JsonObject saved = server.getStore().get(Store.GOODS, Store.str(goods, "pkId"));
        assertEquals("改名商品" + code, Store.str(saved, "name"));
        assertEquals("B" + code, Store.str(Stock.skus(saved).get(0), "barCode"));
        // Editing leaves the SKU's stock level at the 0 it was seeded with.
        assertEquals(0, Stock.level(server.getStore(), "", Store.str(Stock.skus(saved).get(0), "gsId")));

        // The same tv_sold_out button takes an item off sale here and, on the off-sale list, puts
        // it back on sale.
        rowAction(onSale, R.id.tv_sold_out, "下架商品成功");
        assertEquals("1", status(goods));
        OutSaleGoodsListActivity offSale = Robolectric.buildActivity(OutSaleGoodsListActivity.class).setup().get();
        search(offSale, code);
        assertTrue(screen(offSale).contains("改名商品" + code));
        // On the off-sale list the row's button reads "设为上架", and tapping it sets the status back
        // to "8".
        assertTrue(screen(offSale).contains("设为上架"));
        rowAction(offSale, R.id.tv_sold_out, "上架商品成功");
        assertEquals("8", status(goods));
    }

    @Test
    public void anOffSaleItemOpensThePriceEditor() throws Exception {
        String code = code();
        JsonObject goods = goods(code, "1", "1");
        logIn();
        OutSaleGoodsListActivity offSale = Robolectric.buildActivity(OutSaleGoodsListActivity.class).setup().get();
        search(offSale, code);
        // On the off-sale list, tapping a row opens the price editor rather than a web page.
        list(offSale).performItemClick(list(offSale).getChildAt(1), 1, 0);
        EditGoodsPriceActivity price = peekNext(offSale, EditGoodsPriceActivity.class);
        EditItem tag = price.findViewById(R.id.ei_price);
        assertEquals("吊牌价", tag.getTitle());
        // The tag price loads with two decimals from the seeded marketPrice of 100.
        idleUntil(() -> "100.00".equals(tag.getContent()));
        ((EditItem) price.findViewById(R.id.ei_present)).setContent("120");
        price.findViewById(R.id.btn_submit).performClick();
        // A cost of 120 against a tag price of 100 is refused. The same cost is accepted once the
        // tag price is 150.
        assertEquals("成本价不能大于吊牌价", ShadowToast.getTextOfLatestToast());
        tag.setContent("150");
        price.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        idleUntil(price::isFinishing);
        JsonObject saved = server.getStore().get(Store.GOODS, Store.str(goods, "pkId"));
        assertEquals(150, Store.num(saved, "marketPrice"), 0.001);
        assertEquals(120, Store.num(saved, "costPrice"), 0.001);
        // The sale price of 80 is kept: 80 / 150 = 0.533, stored as 0.53, and 150 × 0.53 = 79.5
        // becomes the new discount price.
        assertEquals(0.53, Store.num(saved, "discount"), 0.001); // a new tag price keeps the sale price 80
        assertEquals(79.5, Store.num(saved, "discountPrice"), 0.001);
    }

    @Test
    public void deletingGoodsRemovesThem() throws Exception {
        String code = code();
        JsonObject goods = goods(code, "8", "0");
        logIn();
        InSaleGoodsListActivity onSale = Robolectric.buildActivity(InSaleGoodsListActivity.class).setup().get();
        search(onSale, code);
        // The test waits for the delete success toast, then checks that the item is gone from the
        // store.
        rowAction(onSale, R.id.tv_del_goods, onSale.getString(R.string.common_text_delete_success));
        assertNull(server.getStore().get(Store.GOODS, Store.str(goods, "pkId")));
    }

    @Test
    public void theCustomGoodsListOpensItsAddScreen() throws Exception {
        logIn();
        CustomGoodsListActivity custom = Robolectric.buildActivity(CustomGoodsListActivity.class).setup().get();
        // The custom goods list shows its title, and its "+" button opens the add screen with the
        // add title.
        assertTrue(screen(custom).contains(custom.getString(R.string.manage_goods_custom)));
        custom.findViewById(R.id.iv_add).performClick();
        CustomGoodsAddEditActivity add = peekNext(custom, CustomGoodsAddEditActivity.class);
        assertTrue(screen(add).contains(add.getString(R.string.manage_goods_add_custom)));
    }
}
