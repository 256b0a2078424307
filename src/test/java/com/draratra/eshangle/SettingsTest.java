/*
 * Drives the settings and base-data screens against the test server: parameters, brands,
 * warehouses, stores, client levels, printer choice, cache clearing and feedback with photos. The
 * helpers open a screen by clicking a view and taking the activity that click started, fill form
 * fields, save, and poll for toasts, list pages and screen text. The tests then read the server's
 * store, by pkId or with find on a field value, to check what was saved. Names get a time-based
 * suffix, so rows left by other tests do not match.
 */
package com.draratra.eshangle;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.SdcardConfig;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.main.SettingActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPhotoActivity;
import com.draratra.eshangle.ui.activity.my.setting.AboutUsActivity;
import com.draratra.eshangle.ui.activity.my.setting.BaseDataActivity;
import com.draratra.eshangle.ui.activity.my.setting.BrandAddEditActivity;
import com.draratra.eshangle.ui.activity.my.setting.BrandDetailActivity;
import com.draratra.eshangle.ui.activity.my.setting.BrandManageActivity;
import com.draratra.eshangle.ui.activity.my.setting.ClientLevelAddEditActivity;
import com.draratra.eshangle.ui.activity.my.setting.ClientLevelListActivity;
import com.draratra.eshangle.ui.activity.my.setting.CommonActivity;
import com.draratra.eshangle.ui.activity.my.setting.ParameterSettingActivity;
import com.draratra.eshangle.ui.activity.my.setting.RebackActivity;
import com.draratra.eshangle.ui.activity.my.setting.SelectPrinterActivity;
import com.draratra.eshangle.ui.activity.my.setting.StorageAddEditActivity;
import com.draratra.eshangle.ui.activity.my.setting.StorageDetailActivity;
import com.draratra.eshangle.ui.activity.my.setting.StorageManageActivity;
import com.draratra.eshangle.ui.activity.my.setting.TerminalAddEditActivity;
import com.draratra.eshangle.ui.activity.my.setting.TerminalDetailActivity;
import com.draratra.eshangle.ui.activity.my.setting.TerminalManageActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.SwitchItem;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and base data against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /**
     * Clicks the view and returns next(from, type) for the screen that click started, so a test
     * can walk from the hub to a form.
     */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        return next(from, type);
    }

    /**
     * Logs in each time and builds a new base-data hub, so every caller starts from a fresh
     * screen.
     */
    static BaseDataActivity baseData() throws Exception {
        logIn();
        return Robolectric.buildActivity(BaseDataActivity.class).setup().get();
    }

    static void enter(Activity activity, int id, String text) {
        ((EditItem) activity.findViewById(id)).setContent(text);
    }

    /**
     * Polls because some toasts only follow a server reply, and the text has to match exactly.
     */
    static void toast(String text) throws InterruptedException {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Meant for forms that pass validation, where the form finishes once the save that btn_send
     * starts has succeeded.
     */
    static void saved(Activity form) throws InterruptedException {
        form.findViewById(R.id.btn_send).performClick();
        idleUntil(form::isFinishing);
    }

    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.rlv_common)).getRefreshableView();
    }

    /** Waits for the list's pages: a list takes a save's refresh broadcast only once its first page is shown. */
    static void loaded(Activity activity) throws InterruptedException {
        idleUntilSettled(() -> list(activity).getAdapter() != null);
    }

    static void shows(Activity activity, String text) throws InterruptedException {
        idleUntil(() -> screen(activity).contains(text));
    }

    /**
     * Store.match filters the stored documents of a kind by value in the given key and the first
     * match is returned. A null result means nothing was saved under that value.
     */
    static JsonObject find(String kind, String key, String value) {
        List<JsonObject> found = Store.match(server.getStore().all(kind), value, key);
        return found.isEmpty() ? null : found.get(0);
    }

    static String unique(String name) {
        // Appends nanoTime() % 1000000 in base 36. For example, 123456 becomes "2n9c", so "品牌"
        // turns into "品牌2n9c".
        return name + Long.toString(System.nanoTime() % 1000000, 36);
    }

    @Test
    public void theSettingsHubLeadsToTheBaseData() throws Exception {
        MainActivity main = logIn();
        main.findViewById(R.id.rb_my).performClick();
        SettingActivity settings = open(main, R.id.my_setting, SettingActivity.class);
        // The hub is checked through its visible base-data entry and the brand and storage labels
        // on the screen that entry opens.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.my_basedata).getVisibility());
        BaseDataActivity base = open(settings, R.id.my_basedata, BaseDataActivity.class);
        String shown = screen(base);
        assertTrue(shown, shown.contains(base.getString(R.string.setting_brand)) && shown.contains(base.getString(R.string.setting_storage)));
    }

    @Test
    public void parametersAreSavedAndShownAgain() throws Exception {
        // Deleting the parameter document first makes the screen start from its defaults, with the
        // switches off.
        server.getStore().delete(Store.PARAMETER, Store.PARAMETER);
        BaseDataActivity base = baseData();
        ParameterSettingActivity first = open(base, R.id.my_parameter, ParameterSettingActivity.class);
        // The switches are read and set only after tl_loading hides, that is, after the parameters
        // have loaded.
        idleUntil(() -> first.findViewById(R.id.tl_loading).getVisibility() != View.VISIBLE);
        SwitchItem verify = first.findViewById(R.id.si_purchase_auto_verify);
        SwitchItem inbound = first.findViewById(R.id.si_purchase_auto_delivery);
        assertTrue(!verify.getChecked());
        // The two purchase switches are stored as reviewPurchaseOrder and
        // purchaseOrderDirectlyInbound; the sale switch is left alone and stored as 0.
        verify.setChecked(true);
        inbound.setChecked(true);
        saved(first);
        JsonObject stored = server.getStore().get(Store.PARAMETER, Store.PARAMETER);
        assertEquals(1, stored.get("reviewPurchaseOrder").getAsInt());
        assertEquals(1, stored.get("purchaseOrderDirectlyInbound").getAsInt());
        assertEquals(0, stored.get("reviewSalesOrder").getAsInt());

        // Reopening reads the saved document back: both purchase switches on and si_auto_verify
        // off.
        ParameterSettingActivity again = open(base, R.id.my_parameter, ParameterSettingActivity.class);
        idleUntil(() -> ((SwitchItem) again.findViewById(R.id.si_purchase_auto_delivery)).getChecked());
        assertTrue(((SwitchItem) again.findViewById(R.id.si_purchase_auto_verify)).getChecked());
        assertTrue(!((SwitchItem) again.findViewById(R.id.si_auto_verify)).getChecked());
    }

    @Test
    public void aBrandIsAddedWithItsLogoShownAndDeleted() throws Exception {
        String name = unique("品牌");
        BrandManageActivity brands = open(baseData(), R.id.my_brand, BrandManageActivity.class);
        loaded(brands);
        BrandAddEditActivity form = open(brands, R.id.iv_add, BrandAddEditActivity.class);
        // Saving with an empty name is refused, and the toast names the brand-name field.
        form.findViewById(R.id.btn_send).performClick();
        assertEquals("品牌名称" + form.getString(R.string.common_toast_input_no_empty), ShadowToast.getTextOfLatestToast());

        // Tapping the picture starts a pick whose output file is named in EXTRA_OUTPUT. The test
        // writes an 8×8 PNG to that file and answers RESULT_OK itself, and the form then uploads
        // it.
        form.findViewById(R.id.pi_pic).findViewById(R.id.rl_pic).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        File cropped = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The upload-success toast comes before saving, so the brand is stored with the logo's
        // imageId.
        toast(form.getString(R.string.common_text_update_success));
        enter(form, R.id.ei_name, name);
        saved(form);

        JsonObject brand = find(Store.BRAND, "brandName", name);
        String logo = Store.str(brand, "imageId");
        // The buffer is sized to the written file, and reading more than 0 bytes from the imageId
        // URL shows that the uploaded logo is served.
        byte[] kept = new byte[(int) cropped.length()];
        idleUntil(() -> {
            try (InputStream in = new URL(logo).openStream()) {
                return in.read(kept) > 0;
            } catch (Exception e) {
                return false;
            }
        });
        shows(brands, name);
        ListView rows = list(brands);
        // Position getHeaderViewsCount() is the first data row, where the new brand is expected.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        BrandDetailActivity detail = next(brands, BrandDetailActivity.class);
        shows(detail, name);
        ImageView icon = detail.findViewById(R.id.iv_icon);
        idleUntil(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() == 8); // the logo, not the 64px placeholder

        // A long press opens the delete confirmation; after the success toast the brand's document
        // is gone from the store.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, rows.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        toast(brands.getString(R.string.common_text_delete_success));
        assertEquals(null, server.getStore().get(Store.BRAND, Store.str(brand, "pkId")));
    }

    @Test
    public void aWarehouseIsAddedLockedAndShownLockedAgain() throws Exception {
        String name = unique("仓库");
        JsonObject older = new JsonObject();
        older.addProperty("enName", unique("总仓"));
        older.addProperty("enIsUse", 1);
        server.getStore().save(Store.STORAGE, older);
        StorageManageActivity storages = open(baseData(), R.id.my_storage, StorageManageActivity.class);
        loaded(storages);
        StorageAddEditActivity form = open(storages, R.id.iv_add, StorageAddEditActivity.class);
        enter(form, R.id.ei_name, name);
        // A three-digit phone fails the form's phone check, and the 11-digit mobile number entered
        // next is accepted.
        enter(form, R.id.ei_tellphone, "123");
        form.findViewById(R.id.btn_send).performClick();
        assertEquals(form.getString(R.string.register_input_correct_tellphone_number), ShadowToast.getTextOfLatestToast());
        enter(form, R.id.ei_tellphone, "13912345678");
        form.findViewById(R.id.ai_address).findViewById(R.id.et_choose).performClick();
        Intent region = shadowOf(form).getNextStartedActivity();
        // The region screen is answered with province and city codes, and the city code ends up in
        // enCityCode.
        shadowOf(form).receiveResult(region, Activity.RESULT_OK, new Intent()
                .putExtra("provcode", "110000").putExtra("citycode", "110100").putExtra("address", "北京市北京市"));
        saved(form);

        JsonObject storage = find(Store.STORAGE, "enName", name);
        assertEquals(1, storage.get("enIsUse").getAsInt());
        assertEquals("110100", Store.str(storage, "enCityCode"));
        shows(storages, name);
        ListView rows = list(storages);
        // Building the first data row's view and clicking its status button locks the warehouse,
        // which is stored as enIsUse -1.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.btn_status).performClick();
        toast(storages.getString(R.string.common_text_change_success));
        assertEquals(-1, server.getStore().get(Store.STORAGE, Store.str(storage, "pkId")).get("enIsUse").getAsInt());

        StorageManageActivity again = open(baseData(), R.id.my_storage, StorageManageActivity.class);
        // The search box is found inside the ListView, so the reopened list must have its views
        // and some rows before searching.
        idleUntilSettled(() -> list(again).getAdapter() != null && list(again).getAdapter().getCount() > 0);
        EditText search = list(again).findViewById(R.id.et_search); // other tests' warehouses may fill the first page
        search.setText(name);
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Waits until the filtered list holds exactly one data row (the count minus header and
        // footer views) and that row carries this warehouse's name.
        idleUntil(() -> {
            ListView found = list(again);
            int first = found.getHeaderViewsCount();
            return found.getAdapter().getCount() - first - found.getFooterViewsCount() == 1 && name.equals(
                    ((TextView) found.getAdapter().getView(first, null, found).findViewById(R.id.tv_name)).getText().toString());
        });
        ListView shownRows = list(again);
        View shown = null;
        String lock = again.getString(R.string.common_text_lock);
        boolean locked = false;
        // Walks the data rows. Once a row shows the lock label, every later row must show it too,
        // so in-service rows come before locked ones. This warehouse's row must show the lock
        // label.
        for (int i = shownRows.getHeaderViewsCount(); i < shownRows.getAdapter().getCount() - shownRows.getFooterViewsCount(); i++) {
            View row = shownRows.getAdapter().getView(i, null, shownRows);
            String status = ((TextView) row.findViewById(R.id.btn_status)).getText().toString();
            assertTrue("in-service warehouses come first", !locked || status.equals(lock));
            locked = status.equals(lock);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                shown = row;
                assertEquals(lock, status);
            }
        }
        assertNotNull(shown);
        // ll_detail in the row opens the detail screen, which shows the saved phone number.
        shown.findViewById(R.id.ll_detail).performClick();
        StorageDetailActivity detail = next(again, StorageDetailActivity.class);
        shows(detail, "13912345678");
    }

    @Test
    public void aStoreIsAddedViewedAndRenamed() throws Exception {
        String name = unique("门店");
        TerminalManageActivity stores = open(baseData(), R.id.my_terminal, TerminalManageActivity.class);
        loaded(stores);
        TerminalAddEditActivity form = open(stores, R.id.iv_add, TerminalAddEditActivity.class);
        // A name with "#" fails the terminal-name check, and the last lookup confirms that name
        // never reached the store.
        enter(form, R.id.ei_name, name + "#");
        form.findViewById(R.id.btn_send).performClick();
        assertEquals("终端名称" + form.getString(R.string.common_toast_input_correct_type), ShadowToast.getTextOfLatestToast());
        enter(form, R.id.ei_name, name);
        enter(form, R.id.ei_detail_address, "人民路1号");
        saved(form);
        shows(stores, name);
        ListView rows = list(stores);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        TerminalDetailActivity detail = next(stores, TerminalDetailActivity.class);
        shows(detail, "人民路1号");
        // iv_add on the detail screen opens the same form as an editor, and the rename made there
        // appears in the list.
        TerminalAddEditActivity edit = open(detail, R.id.iv_add, TerminalAddEditActivity.class);
        enter(edit, R.id.ei_name, name + "二店");
        saved(edit);
        shows(stores, name + "二店");
        assertEquals(null, find(Store.TERMINAL, "branchName", name + "#"));
    }

    @Test
    public void aClientLevelIsAddedAndPickedForAClient() throws Exception {
        String name = unique("金卡");
        ClientLevelListActivity levels = open(baseData(), R.id.my_client, ClientLevelListActivity.class);
        loaded(levels);
        ClientLevelAddEditActivity form = open(levels, R.id.iv_add, ClientLevelAddEditActivity.class);
        enter(form, R.id.ei_name, name);
        // A discount of 1.5 is refused, and the 0.85 entered next is accepted and stored as a
        // number.
        enter(form, R.id.ei_discount, "1.5");
        enter(form, R.id.ei_money, "1000");
        form.findViewById(R.id.btn_send).performClick();
        assertEquals(form.getString(R.string.common_toast_input_correct_discount), ShadowToast.getTextOfLatestToast());
        enter(form, R.id.ei_discount, "0.85");
        saved(form);
        JsonObject level = find(Store.CLIENT_LEVEL, "levelName", name);
        assertEquals(0.85, level.get("discount").getAsDouble(), 1e-9);
        String code = Store.str(level, "levelCode");
        // The level code is made on save and starts with DJ; the picker check below expects the
        // same code back.
        assertTrue(code, code.startsWith("DJ"));
        shows(levels, name);

        // With addClient true the list works as a picker: tapping a row ends it with RESULT_OK and
        // the level's code and name.
        ClientLevelListActivity picker = Robolectric.buildActivity(ClientLevelListActivity.class,
                new Intent().putExtra("addClient", true)).setup().get();
        shows(picker, name);
        ListView rows = list(picker);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(code, shadowOf(picker).getResultIntent().getStringExtra("levelCode"));
        assertEquals(name, shadowOf(picker).getResultIntent().getStringExtra("levelName"));
    }

    @Test
    public void thePairedPrinterChosenIsKept() throws Exception {
        pairPrinter("GP-58票据机");
        BaseDataActivity base = baseData();
        SelectPrinterActivity select = open(base, R.id.dspPrinterSetting, SelectPrinterActivity.class);
        ListView rows = select.findViewById(R.id.lvPairedDevices);
        View row = rows.getAdapter().getView(0, null, rows);
        // The name given to pairPrinter is what row 0 of the paired list shows.
        assertEquals("GP-58票据机", ((TextView) row.findViewById(R.id.deviceName)).getText().toString());
        // btnDafaut connects the row's printer and keeps it as EshangleApplication.printer.
        row.findViewById(R.id.btnDafaut).performClick();
        toast(select.getString(R.string.connected));
        assertEquals("GP-58票据机", EshangleApplication.printer.getName());

        // Reopened, the row's button reads disconnect for the kept printer, and pressing it clears
        // EshangleApplication.printer.
        SelectPrinterActivity again = open(base, R.id.dspPrinterSetting, SelectPrinterActivity.class);
        ListView shown = again.findViewById(R.id.lvPairedDevices);
        View button = shown.getAdapter().getView(0, null, shown).findViewById(R.id.btnDafaut);
        assertEquals(again.getString(R.string.disconnect), ((TextView) button).getText().toString());
        button.performClick();
        assertEquals(null, EshangleApplication.printer);
    }

    @Test
    public void clearingTheCacheEmptiesItsFolders() throws Exception {
        logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CommonActivity common = open(settings, R.id.my_common, CommonActivity.class);
        File cached = new File(SdcardConfig.CACHE_FOLDER, "page.tmp");
        cached.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so exists() covers a file left
        // by an earlier run.
        assertTrue(cached.createNewFile() || cached.exists());
        // rl_cache asks for confirmation; after the sure button the success toast shows and the
        // file is gone.
        common.findViewById(R.id.rl_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals(common.getString(R.string.setting_clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertTrue(!cached.exists());
    }

    @Test
    public void feedbackGoesWithThePhotosPickedFromTheAlbum() throws Exception {
        // The album is read through READ_MEDIA_IMAGES, which is granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < 2; i++) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, unique("p") + ".png");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Inserting a MediaStore row gives it a DATA path. The test reads that path back and
            // writes a 4×4 PNG there, so both album entries have real files.
            Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo),
                    new String[] {MediaStore.Images.Media.DATA}, null, null, null);
            row.moveToFirst();
            File file = new File(row.getString(0));
            row.close();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AboutUsActivity about = open(settings, R.id.my_about_us, AboutUsActivity.class);
        RebackActivity reback = open(about, R.id.di_help_reback, RebackActivity.class);
        reback.findViewById(R.id.btn_submit).performClick();
        // Submitting with no text and no photos is refused with this toast.
        assertEquals("请先填写问题或添加问题图片", ShadowToast.getTextOfLatestToast());

        reback.findViewById(R.id.btn_add).performClick();
        // The add button shows a popup, and its btn_right starts the album picker with a limit of
        // 5 photos.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_right).performClick();
        Intent pick = shadowOf(reback).getNextStartedActivity();
        assertEquals(5, pick.getIntExtra("max", 0));
        // The picker is built from the captured intent, so it gets the same max extra.
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.grid_photo);
        idleUntil(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        picker.findViewById(R.id.btnFinish).performClick();
        // The picker's result code and intent are passed on to the feedback screen by hand.
        shadowOf(reback).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        LinearLayout thumbnails = reback.findViewById(R.id.ll_pic);
        // Waits for both thumbnails and for the latest dialog to be closed.
        idleUntil(() -> thumbnails.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());

        String problem = unique("扫码后价格不对");
        ((EditText) reback.findViewById(R.id.et_problem)).setText(problem);
        reback.findViewById(R.id.btn_submit).performClick();
        idleUntil(reback::isFinishing);
        // The feedback is found by its unique content. imageIds lists the uploaded images
        // separated by commas, and each URL must be readable.
        JsonObject feedback = find("feedback", "content", problem);
        String[] images = Store.str(feedback, "imageIds").split(",");
        assertEquals(2, images.length);
        for (String image : images) {
            idleUntil(() -> {
                try (InputStream in = new URL(image).openStream()) {
                    return in.read() >= 0;
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }
}
