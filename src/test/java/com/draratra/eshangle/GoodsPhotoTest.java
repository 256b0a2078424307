/*
 * Covers goods pictures end to end. A main photo is taken through the camera and crop flow,
 * uploaded, saved with a new goods item, shown in the on-sale list and removed on edit. A colour
 * photo is set on the codes screen, an image is inserted into the description, and a sixth main
 * photo is refused. Goods are seeded straight into the store as JSON and opened in edit mode;
 * shoot fakes the camera and crop results with an 8 pixel bitmap, served polls the uploaded URL
 * over HTTP until it answers, and shows waits for an image view to hold that picture.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.ui.activity.manage.goods.EditGoodsCodeActivity;
import com.draratra.eshangle.ui.activity.manage.goods.EditGoodsDescribeActivity;
import com.draratra.eshangle.ui.activity.manage.goods.EnteringGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.goods.InSaleGoodsListActivity;
import com.draratra.eshangle.ui.widget.EditArrIconItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import esbstub.Stock;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods pictures: main photos, colour photos, the description's images. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPhotoTest extends AppTest {

    private static String code() {
        // Up to nine digits from nanoTime follow the P; tests later find the saved goods by this
        // code through Store.match.
        return "P" + System.nanoTime() % 1000000000;
    }

    /** A goods item as 050011 keeps it, one colour and one size, with the given main photos. */
    private static JsonObject goods(String code, String images) {
        // The same value fills name and code, and images goes raw into the imageIds array, so
        // callers pass quoted, comma-separated entries or an empty string for none. The colour id
        // 901 and size id 902 match the ids the first test picks.
        return server.getStore().save(Store.GOODS, JsonParser.parseString(String.format("{name:'商品%s',code:'%s',"
                + "costPrice:50,marketPrice:100,discountPrice:80,discount:0.8,status:'8',own:'0',supplierType:'2',"
                + "colors:[{pkId:'901',svId:'901',name:'黑色',svName:'黑色'}],sizes:[{pkId:'902',svId:'902',name:'M',"
                + "svName:'M'}],goodsSpecs:[{pkId:'902',svId:'901',barCode:'',storage:0}],imageIds:[%s]}",
                code, code, images)).getAsJsonObject());
    }

    /** The entry screen in edit mode, as the goods lists start it, once the goods are shown. */
    private static EnteringGoodsActivity edit(JsonObject goods) throws Exception {
        // The id extra puts the screen in edit mode; the name field matching the stored name marks
        // the load as finished.
        EnteringGoodsActivity edit = Robolectric.buildActivity(EnteringGoodsActivity.class,
                new Intent().putExtra("id", Store.str(goods, "pkId"))).setup().get();
        EditArrIconItem name = edit.findViewById(R.id.eai_input_goods_name);
        idleUntil(() -> Store.str(goods, "name").equals(name.getText()));
        return edit;
    }

    private static void pick(Activity caller, int item, String key, Serializable value) {
        caller.findViewById(item).performClick();
        // The started intent is answered at once with RESULT_OK and the single extra the selector
        // would return.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(key, value));
    }

    /** In the photo choice the screen opened: the camera shoots and the crop hands back an 8px square. */
    private static void shoot(Activity screen) {
        // btn_left in the latest popup is taken as the camera choice, which the capture action
        // check below confirms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_left).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An empty camera result is enough for the screen to start a crop, whose result carries
        // the bitmap under "data".
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** Waits until the picture store serves the address (the upload SDK sends the file on its own thread). */
    private static void served(String url) throws Exception {
        // The URL itself is the failure message, and only http addresses pass.
        assertTrue(url, url.startsWith("http"));
        idleUntil(() -> {
            // Any error, including a file not uploaded yet, counts as not served, and idleUntil
            // polls again.
            try (InputStream in = new URL(url).openStream()) {
                return in.read() >= 0;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Waits until the view shows the uploaded 8px picture (not the placeholder). */
    private static void shows(ImageView view) throws Exception {
        // A null drawable counts as not shown yet.
        idleUntil(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 8);
    }

    /** Confirms the codes screen the entry screen opens on save and waits for the save. */
    private static void save(EnteringGoodsActivity entering) throws Exception {
        entering.findViewById(R.id.btn_save).performClick();
        // Saving opens the codes screen; its confirm result has to be handed back before the entry
        // screen finishes.
        EditGoodsCodeActivity codes = peekNext(entering, EditGoodsCodeActivity.class);
        codes.findViewById(R.id.btn_sure).performClick();
        returnTo(entering, codes);
        idleUntil(entering::isFinishing);
    }

    @Test
    public void aMainPhotoIsSavedWithNewGoodsAndShownInTheListAndOnEdit() throws Exception {
        logIn();
        // No intent extras, so the screen opens for new goods.
        EnteringGoodsActivity entering = Robolectric.buildActivity(EnteringGoodsActivity.class).setup().get();
        entering.findViewById(R.id.rl_pic).performClick();
        shoot(entering);
        LinearLayout thumbnails = entering.findViewById(R.id.ll_pic);
        // The upload success toast marks the photo as taken; only then is the single thumbnail
        // counted.
        idleUntil(() -> entering.getString(R.string.common_text_update_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, thumbnails.getChildCount());

        // Each pick stands in for a selector screen by returning the entity it would hand back.
        pick(entering, R.id.my_category, "enitity", new Gson().fromJson("{pkId:'c1',gtId:'t1',name:'上衣'}", GoodsCategoryEnitity.class));
        pick(entering, R.id.my_color_category, "colors", new ArrayList<>(Collections.singletonList(new Gson().fromJson("{pkId:'901',name:'黑色'}", GoodsColorEnitity.class))));
        pick(entering, R.id.my_goods_standard, "sizes", new ArrayList<>(Collections.singletonList(new Gson().fromJson("{pkId:'902',name:'M'}", GoodsSizeEnitity.class))));
        pick(entering, R.id.my_storage, "enitity", new Gson().fromJson("{pkId:'w1',enName:'北仓'}", StorageEnitity.class));
        pick(entering, R.id.my_supplier, "enitity", new Gson().fromJson("{corpCode:'S800',corpName:'北方供应',cusType:2}", SupplierEnitity.class));
        String code = code();
        ((EditArrIconItem) entering.findViewById(R.id.eai_input_goods_name)).setText("带图商品");
        ((EditArrIconItem) entering.findViewById(R.id.eai_input_goods_style)).setText(code);
        ((EditItem) entering.findViewById(R.id.ei_present)).setContent("60");
        ((EditItem) entering.findViewById(R.id.ei_tag)).setContent("100");
        save(entering);
        // Found by the unique code; the first imageIds entry is the URL the upload produced.
        JsonObject saved = Store.match(server.getStore().all(Store.GOODS), code, "code").get(0);
        served(saved.getAsJsonArray("imageIds").get(0).getAsString());

        InSaleGoodsListActivity onSale = Robolectric.buildActivity(InSaleGoodsListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) onSale.findViewById(R.id.rlv_common)).getRefreshableView();
        // The search box sits in a header row, so the list view must first be wrapped in a
        // HeaderViewListAdapter.
        idleUntilSettled(() -> list.getAdapter() instanceof HeaderViewListAdapter);
        EditText box = list.findViewById(R.id.et_search);
        box.setText(code);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The wrapped adapter's count of 1 is the matching goods item; child 0 is the header, so
        // child 1 is its row.
        idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1 && list.getChildCount() > 1);
        shows(list.getChildAt(1).findViewById(R.id.iv_goods));

        EnteringGoodsActivity edit = edit(saved);
        LinearLayout again = edit.findViewById(R.id.ll_pic);
        idleUntil(() -> again.getChildCount() == 1);
        shows(again.getChildAt(0).findViewById(R.id.iv_pic));
        again.getChildAt(0).performClick(); // the thumbnail asks to delete the photo
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        // The thumbnail is gone at once after the dialog's confirm, before any save.
        assertEquals(0, again.getChildCount());
        save(edit);
        // Saving after the delete leaves the stored imageIds array empty.
        assertEquals(0, server.getStore().get(Store.GOODS, Store.str(saved, "pkId")).getAsJsonArray("imageIds").size());
    }

    @Test
    public void aColourPhotoIsSavedAndShownOnTheCodesScreenAgain() throws Exception {
        // Seeded with no main photos; only the colour photo is set here.
        JsonObject goods = goods(code(), "");
        logIn();
        EnteringGoodsActivity entering = edit(goods);
        entering.findViewById(R.id.btn_save).performClick();
        EditGoodsCodeActivity codes = peekNext(entering, EditGoodsCodeActivity.class);
        // The goods have one colour, so the codes screen's first row is that colour.
        View row = ((ViewGroup) codes.findViewById(R.id.ll_code)).getChildAt(0);
        row.findViewById(R.id.btnUnLoadImage).performClick();
        shoot(codes);
        // The red delete mark turning visible shows the colour photo is in place.
        idleUntil(() -> row.findViewById(R.id.imvRedDelete).getVisibility() == View.VISIBLE);
        codes.findViewById(R.id.btn_sure).performClick();
        returnTo(entering, codes);
        idleUntil(entering::isFinishing);
        // The goods' first colour record holds the uploaded colour picture's address in svImage.
        JsonObject colour = Stock.objects(server.getStore().get(Store.GOODS, Store.str(goods, "pkId")), "colors").get(0);
        served(Store.str(colour, "svImage"));

        EnteringGoodsActivity again = edit(goods);
        again.findViewById(R.id.btn_save).performClick();
        View shown = ((ViewGroup) peekNext(again, EditGoodsCodeActivity.class).findViewById(R.id.ll_code)).getChildAt(0);
        // The delete mark is visible as soon as the codes screen opens, before the picture itself
        // has loaded.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.imvRedDelete).getVisibility());
        shows(shown.findViewById(R.id.iv_pic));
    }

    @Test
    public void theDescriptionKeepsItsImageAndShowsItAgain() throws Exception {
        JsonObject goods = goods(code(), "");
        logIn();
        EnteringGoodsActivity entering = edit(goods);
        entering.findViewById(R.id.my_goods_describe).performClick();
        EditGoodsDescribeActivity describe = peekNext(entering, EditGoodsDescribeActivity.class);
        EditText content = describe.findViewById(R.id.edtContent);
        content.setText("纯棉面料");
        // With the cursor at the end, the image is added after the typed text.
        content.setSelection(content.length());
        describe.findViewById(R.id.btnAddImage).performClick();
        shoot(describe);
        idleUntil(() -> content.getText().toString().contains("<img src="));
        describe.findViewById(R.id.btnFinish).performClick();
        returnTo(entering, describe);
        save(entering);
        String html = Store.str(server.getStore().get(Store.GOODS, Store.str(goods, "pkId")), "content");
        // The saved html is the typed text followed by one img tag whose src is in double quotes,
        // so the first and last quote bound the URL.
        assertTrue(html, html.startsWith("纯棉面料<img src=\"") && html.endsWith("\" />"));
        served(html.substring(html.indexOf('"') + 1, html.lastIndexOf('"')));

        EnteringGoodsActivity again = edit(goods);
        again.findViewById(R.id.my_goods_describe).performClick();
        EditText shown = peekNext(again, EditGoodsDescribeActivity.class).findViewById(R.id.edtContent);
        // The editor reloads the exact html text, and once the picture loads one ImageSpan is laid
        // over the tag.
        assertEquals(html, shown.getText().toString());
        idleUntil(() -> shown.getText().getSpans(0, shown.length(), ImageSpan.class).length == 1);
    }

    @Test
    public void aSixthMainPhotoIsRefused() throws Exception {
        // Five entries point at a path built from the upload URL property by swapping /upload for
        // /files/none.jpg; they only fill the five slots.
        String missing = "'" + System.getProperty("esb.upload.url").replace("/upload", "/files/none.jpg") + "'";
        JsonObject goods = goods(code(), String.join(",", Collections.nCopies(5, missing)));
        logIn();
        EnteringGoodsActivity entering = edit(goods);
        entering.findViewById(R.id.rl_pic).performClick();
        // The refusal toast appears straight after the tap, with no photo choice taken.
        assertEquals(entering.getString(R.string.popwindow_most_five_pics), ShadowToast.getTextOfLatestToast());
    }
}
