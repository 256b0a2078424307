/*
 * Walks the My tab's screens one activity at a time. Each screen is built with Robolectric from
 * the intent the previous screen started, and picker results are handed back through
 * receiveResult. Records are seeded straight into server.getStore() through level, client and
 * staff, each with unique() codes. Assertions read the store back through find or get to show that
 * a save reached the server. Lists are waited on through row and search, which use
 * idleUntilSettled so that no late page replaces the adapter after a tap. The PhoneBook provider
 * is registered only by the test that picks a contact.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.main.SelectCityActivity;
import com.draratra.eshangle.ui.activity.main.SelectProvActivity;
import com.draratra.eshangle.ui.activity.main.SelectAreaActivity;
import com.draratra.eshangle.ui.activity.my.ClientAddEditActivity;
import com.draratra.eshangle.ui.activity.my.ClientAddressAddEditActivity;
import com.draratra.eshangle.ui.activity.my.ClientDetailActivity;
import com.draratra.eshangle.ui.activity.my.ClientManageActivity;
import com.draratra.eshangle.ui.activity.my.EditAuthorityActivity;
import com.draratra.eshangle.ui.activity.my.MyClientListActivity;
import com.draratra.eshangle.ui.activity.my.MyInforDetailActivity;
import com.draratra.eshangle.ui.activity.my.MyInforEditActivity;
import com.draratra.eshangle.ui.activity.my.RelationshipActivity;
import com.draratra.eshangle.ui.activity.my.StaffAddEditActivity;
import com.draratra.eshangle.ui.activity.my.StaffDetailActivity;
import com.draratra.eshangle.ui.activity.my.StaffManageActivity;
import com.draratra.eshangle.ui.activity.my.StaffUpdatePasswordActivity;
import com.draratra.eshangle.ui.activity.my.SupplierAddEditActivity;
import com.draratra.eshangle.ui.activity.my.SupplierDetailActivity;
import com.draratra.eshangle.ui.activity.my.SupplierManageActivity;
import com.draratra.eshangle.ui.activity.my.setting.ClientLevelListActivity;
import com.draratra.eshangle.ui.widget.ContactsItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import esbstub.AccountModule;
import esbstub.StaffModule;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab: profile, clients, suppliers, staff and their logins, relationships, region and contact pickers. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends AppTest {

    /** The phone book of the device: one contact with one number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Paths under /data/phones get one row with columns data1 and display_name. Every
            // other query, such as the contact lookup, gets a single _id of 7, the same id the
            // contact test appends to its pick result.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[] {"data1", "display_name"});
                // The number carries a prefix, spaces and dashes. The contact test expects the
                // form to show 13800138000, so those are removed on the way in.
                phones.addRow(new Object[] {"+86 138-0013-8000", "王五"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[] {"_id"});
            contact.addRow(new Object[] {7});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing and report nothing changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Takes System.nanoTime modulo 10,000,000 and writes it in base 36, at most five characters;
     * for example 9,999,999 becomes "5yc1r". The values repeat every 10 ms of nanoTime.
     */
    private static String unique() {
        return Long.toString(System.nanoTime() % 10000000L, 36);
    }

    /**
     * Casts to EditItem, so an id that names any other widget throws ClassCastException.
     */
    private static void fill(Activity screen, int id, String text) {
        ((EditItem) screen.findViewById(id)).setContent(text);
    }

    /**
     * Clicks the sure button of the newest dialog; a call with no dialog shown throws.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
    }

    /** The shown row of the permission tree whose label (a group's or a sub-item's) reads this title, or null. */
    private static View shown(ExpandableListView tree, int label, String title) {
        // Looks only at the child views the tree has laid out. A group must therefore be expanded,
        // and its rows laid out, before a sub-item can be found.
        for (int i = 0; i < tree.getChildCount(); i++) {
            TextView text = tree.getChildAt(i).findViewById(label);
            // contentEquals compares the characters whatever CharSequence type the label holds.
            if (text != null && title.contentEquals(text.getText())) {
                return tree.getChildAt(i);
            }
        }
        return null;
    }

    private static ListView list(Activity screen) {
        // The manage lists and the level list share the rlv_common id. The ListView inside it
        // holds the adapter, header and footer rows included.
        return ((PullToRefreshListView) screen.findViewById(R.id.rlv_common)).getRefreshableView();
    }

    /** Waits for the list row whose entity matches, and returns its position in the list view. */
    private static <T> int row(Activity screen, Class<T> type, Predicate<T> which) throws Exception {
        ListView list = list(screen);
        // A one-element array lets the lambda record the matching position.
        int[] at = {-1};
        idleUntilSettled(() -> { // the list's next page is in too: no answer lands after the next tap
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (type.isInstance(item) && which.test(type.cast(item))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The position is an adapter position with header rows counted, so it can go straight to
        // performItemClick.
        return at[0];
    }

    private static void search(Activity screen, String keyword) throws Exception {
        idleUntilSettled(() -> list(screen).getAdapter() != null); // the list's next page is in before the search
        EditText box = list(screen).findViewById(R.id.et_search);
        box.setText(keyword);
        // The search fires on IME_ACTION_SEND. The box is found inside the ListView itself, so it
        // is one of the list's own child views.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static void longPress(Activity screen, int position) {
        ListView list = list(screen);
        // Calls the listener directly with a null view, so the handler must work from the position
        // alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    }

    private static void saved(Activity form) throws Exception {
        // A save counts as done once the form finishes itself. A validation toast leaves the form
        // open and the wait unmet.
        form.findViewById(R.id.btn_send).performClick();
        idleUntil(form::isFinishing);
    }

    private static void pickFromList(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.lv_common);
        list.performItemClick(null, position, 0);
    }

    private static int named(Activity picker, String name) {
        ListView list = picker.findViewById(R.id.lv_common);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // An entry matches if its toString contains the name or its area name equals it.
            // nameOf casts to AddressEnitity, so any entry whose toString does not match must be
            // of that type.
            if (String.valueOf(list.getAdapter().getItem(i)).contains(name)
                    || name.equals(nameOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        // The error carries the name that was looked for, so a failure shows which entry was
        // missing.
        throw new AssertionError(name);
    }

    private static String nameOf(Object area) {
        return ((com.draratra.eshangle.data.enitity.AddressEnitity) area).getAreaName();
    }

    /** Taps the region field of a form and picks province, city and district in the three pickers. */
    private static void pickRegion(Activity form, String prov, String city, String area) {
        // The pickers form a chain. The form starts the province list, a pick there starts the
        // city list, and a pick there starts the district list.
        form.findViewById(R.id.ai_address).findViewById(R.id.et_choose).performClick();
        Intent toProv = shadowOf(form).getNextStartedActivity();
        Activity provinces = Robolectric.buildActivity(SelectProvActivity.class, toProv).setup().get();
        pickFromList(provinces, named(provinces, prov));
        Intent toCity = shadowOf(provinces).getNextStartedActivity();
        Activity cities = Robolectric.buildActivity(SelectCityActivity.class, toCity).setup().get();
        pickFromList(cities, named(cities, city));
        Intent toArea = shadowOf(cities).getNextStartedActivity();
        Activity areas = Robolectric.buildActivity(SelectAreaActivity.class, toArea).setup().get();
        pickFromList(areas, named(areas, area));
        // Results go back innermost first: district to city, city to province, then province to
        // form. Each getResultIntent is read only after that picker has received the result from
        // the picker below it.
        shadowOf(cities).receiveResult(toArea, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        shadowOf(provinces).receiveResult(toCity, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        shadowOf(form).receiveResult(toProv, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
    }

    private static JsonObject find(String kind, String key, String value) {
        // A linear scan over every document of the kind. The first match wins, and null means none
        // was found.
        for (JsonObject doc : server.getStore().all(kind)) {
            if (value.equals(Store.str(doc, key))) {
                return doc;
            }
        }
        return null;
    }

    private static JsonObject level(double discount) {
        JsonObject level = new JsonObject();
        // A unique code and name on each call let several levels exist side by side in the store.
        level.addProperty("levelCode", "L" + unique());
        level.addProperty("levelName", "金牌" + unique());
        level.addProperty("discount", discount);
        return server.getStore().save(Store.CLIENT_LEVEL, level);
    }

    private static JsonObject client(JsonObject level) {
        JsonObject address = new JsonObject();
        // The address gets its own id from newId before the client is saved.
        address.addProperty("pkId", server.getStore().newId());
        address.addProperty("deliveryMenName", "赵六");
        address.addProperty("phoneNum", "13700137000");
        address.addProperty("telNum", "");
        address.addProperty("provId", "110000");
        address.addProperty("cityId", "110100");
        address.addProperty("areaId", "110105");
        address.addProperty("address", "建国路1号");
        JsonArray addresses = new JsonArray();
        addresses.add(address);
        JsonObject client = new JsonObject();
        client.addProperty("cusCode", "KH" + unique());
        client.addProperty("company", "客户" + unique());
        // cusName repeats the company text, the same rule the form-made client is checked for.
        client.addProperty("cusName", Store.str(client, "company"));
        client.addProperty("linkMan", "赵六");
        client.addProperty("pointer", 0);
        client.addProperty("cusPhone1", "13700137000");
        client.addProperty("levelCode", Store.str(level, "levelCode"));
        client.addProperty("levelCodeName", Store.str(level, "levelName"));
        client.add("clientAddresses", addresses);
        return server.getStore().save(Store.CLIENT, client);
    }

    private static JsonObject staff(String permission) {
        JsonObject staff = new JsonObject();
        staff.addProperty("loginName", "yg" + unique());
        staff.addProperty("password", "yg1234");
        staff.addProperty("name", "员工" + unique());
        staff.addProperty("tel", "13600136000");
        // Saved with isValid 0. The disabled-login test sets it to 1 and saves again.
        staff.addProperty("isValid", 0);
        staff.addProperty("sex", 1);
        // The staff member is tied to the company from AccountTest.seedId.
        staff.addProperty("companyId", AccountTest.seedId());
        JsonArray permissions = new JsonArray();
        permissions.add(permission);
        staff.add("permissions", permissions);
        return server.getStore().save(StaffModule.KIND, staff);
    }

    @Test
    public void myProfileShowsAndSavesWithARegionFromTheDatabase() throws Exception {
        logIn();
        MyInforDetailActivity detail = Robolectric.buildActivity(MyInforDetailActivity.class).setup().get();
        // Waits until the detail screen shows the seed user, that is, until its data has loaded.
        idleUntil(() -> screen(detail).contains(AccountModule.SEED_USER));
        detail.findViewById(R.id.iv_add).performClick();
        MyInforEditActivity edit = Robolectric.buildActivity(MyInforEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The first save fails on the empty region (the toast ends with the no-empty text). After
        // a region is picked, the QQ "12" fails the QQ check. Eight digits then pass.
        fill(edit, R.id.ei_qq, "12");
        edit.findViewById(R.id.btn_send).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(edit.getString(R.string.common_toast_input_no_empty)));
        pickRegion(edit, "江苏省", "南京市", "玄武区");
        edit.findViewById(R.id.btn_send).performClick();
        assertEquals(edit.getString(R.string.register_input_correct_qq), ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.ei_qq, "12345678");
        saved(edit);
        JsonObject me = find(AccountModule.KIND, "loginUser", AccountModule.SEED_USER);
        assertEquals("12345678", Store.str(me, "qq"));
        // The stored areaId is the one the district picker returned for the district that was
        // picked.
        assertEquals("320102", Store.str(me, "areaId"));
        MyInforDetailActivity again = Robolectric.buildActivity(MyInforDetailActivity.class).setup().get();
        // A fresh detail screen must show both the new QQ and the new district.
        idleUntil(() -> screen(again).contains("12345678") && screen(again).contains("玄武区"));
    }

    @Test
    public void aNewClientTakesItsLevelAContactFromThePhoneBookAndAnAddress() throws Exception {
        // Registered under ContactsContract.AUTHORITY, so the form's contact queries reach
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        logIn();
        JsonObject level = level(0.85);
        ClientAddEditActivity form = Robolectric.buildActivity(ClientAddEditActivity.class).setup().get();
        idleUntil(() -> form.findViewById(R.id.tl_loading).getVisibility() != View.VISIBLE); // the levels are in
        // A save with nothing filled in fails validation first.
        form.findViewById(R.id.btn_send).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(form.getString(R.string.common_toast_input_no_empty)));

        form.findViewById(R.id.si_level).findViewById(R.id.rl_select).performClick();
        Intent toLevels = shadowOf(form).getNextStartedActivity();
        ClientLevelListActivity levels = Robolectric.buildActivity(ClientLevelListActivity.class, toLevels).setup().get();
        // The position comes from row, so it counts header rows as performItemClick expects.
        list(levels).performItemClick(null, row(levels, com.draratra.eshangle.data.enitity.ClientLevelEnitity.class,
                l -> l.getLevelCode().equals(Store.str(level, "levelCode"))), 0);
        shadowOf(form).receiveResult(toLevels, Activity.RESULT_OK, shadowOf(levels).getResultIntent());

        String company = "新客户" + unique();
        fill(form, R.id.ei_company_name, company);
        form.findViewById(R.id.ci_contact).findViewById(R.id.iv_contact).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result is the contacts URI with /7 appended. PhoneBook answers it with _id 7 and
        // then with the number row.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("王五", ((ContactsItem) form.findViewById(R.id.ci_contact)).getContact());
        assertEquals("13800138000", ((EditItem) form.findViewById(R.id.ei_contact_tellphone)).getContent());

        form.findViewById(R.id.iv_add_address).performClick();
        Intent toAddress = shadowOf(form).getNextStartedActivity();
        ClientAddressAddEditActivity address = Robolectric.buildActivity(ClientAddressAddEditActivity.class, toAddress).setup().get();
        pickRegion(address, "上海市", "市辖区", "徐汇区");
        fill(address, R.id.ei_detail_address, "漕溪北路2号");
        address.findViewById(R.id.btn_send).performClick();
        // The same address result is delivered twice, so the form holds two identical unsaved
        // rows. Deleting the first and confirming leaves one, and the saved client must hold
        // exactly one.
        shadowOf(form).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        shadowOf(form).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        form.findViewById(0).performClick(); // the delete word of the first address row: not yet on the server
        confirm();
        saved(form);

        JsonObject client = find(Store.CLIENT, "company", company);
        // The discount is copied from the chosen level's 0.85, not typed in.
        assertEquals(0.85, Store.num(client, "discount"), 1e-9);
        assertEquals(company, Store.str(client, "cusName"));
        // No code is typed into the form, so the stored cusCode is one made on save with the KH
        // prefix.
        assertTrue(Store.str(client, "cusCode").startsWith("KH"));
        assertEquals(1, client.getAsJsonArray("clientAddresses").size());
        JsonObject stored = client.getAsJsonArray("clientAddresses").get(0).getAsJsonObject();
        assertEquals("310104", Store.str(stored, "areaId"));
        assertEquals("王五", Store.str(stored, "deliveryMenName"));
    }

    @Test
    public void clientsAreSearchedAndOpenedWithTheirLevelAndAddresses() throws Exception {
        logIn();
        JsonObject client = client(level(0.9));
        client(level(0.9));
        ClientManageActivity clients = Robolectric.buildActivity(ClientManageActivity.class).setup().get();
        ListView rows = list(clients);
        // Waiting for the seeded client before searching keeps a late first page from overwriting
        // the search results.
        row(clients, com.draratra.eshangle.data.enitity.ClientEnitity.class, c -> c.getPkId().equals(Store.str(client, "pkId")));
        search(clients, Store.str(client, "company"));
        // Rows minus headers and footers must be exactly 1. The second seeded client has its own
        // unique company, so the search must leave it out.
        idleUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        int at = row(clients, com.draratra.eshangle.data.enitity.ClientEnitity.class,
                c -> c.getPkId().equals(Store.str(client, "pkId")));
        list(clients).performItemClick(null, at, 0);
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class,
                shadowOf(clients).getNextStartedActivity()).setup().get();
        idleUntil(() -> screen(detail).contains(Store.str(client, "company")));
        assertTrue(screen(detail).contains(Store.str(client, "levelCodeName")));
        // The address line is built from the region names and the street, and the exact spacing is
        // asserted.
        assertTrue(screen(detail).contains("收货地址：北京市  朝阳区  建国路1号"));
        assertTrue(screen(detail).contains("手机：13700137000"));
    }

    @Test
    public void anExistingClientsAddressesAreAddedAndRemovedOnTheServer() throws Exception {
        logIn();
        JsonObject client = client(level(0.9));
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class,
                new Intent().putExtra("id", Store.str(client, "pkId"))).setup().get();
        idleUntil(() -> screen(detail).contains(Store.str(client, "company")));
        detail.findViewById(R.id.iv_add).performClick();
        ClientAddEditActivity form = Robolectric.buildActivity(ClientAddEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.iv_add_address).performClick();
        Intent toAddress = shadowOf(form).getNextStartedActivity();
        ClientAddressAddEditActivity address = Robolectric.buildActivity(ClientAddressAddEditActivity.class, toAddress).setup().get();
        ((ContactsItem) address.findViewById(R.id.ci_contact)).setContact("孙七");
        fill(address, R.id.ei_telephone, "13500135000");
        pickRegion(address, "北京市", "市辖区", "海淀区");
        saved(address);
        // For an existing client, saving the address form writes it to the server at once, before
        // the client form is saved.
        assertEquals(2, server.getStore().get(Store.CLIENT, Store.str(client, "pkId")).getAsJsonArray("clientAddresses").size());

        form.findViewById(0).performClick(); // the delete word of the first address row
        confirm();
        idleUntil(() -> form.getString(R.string.common_text_delete_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonArray left = server.getStore().get(Store.CLIENT, Store.str(client, "pkId")).getAsJsonArray("clientAddresses");
        assertEquals(1, left.size());
        // The row left is the new address, so the first row deleted was the seeded one.
        assertEquals("孙七", Store.str(left.get(0).getAsJsonObject(), "deliveryMenName"));
    }

    @Test
    public void aDeletedClientIsGoneFromTheList() throws Exception {
        logIn();
        JsonObject client = client(level(0.9));
        ClientManageActivity clients = Robolectric.buildActivity(ClientManageActivity.class).setup().get();
        int at = row(clients, com.draratra.eshangle.data.enitity.ClientEnitity.class,
                c -> c.getPkId().equals(Store.str(client, "pkId")));
        // The long press and the confirm delete on the server. The store lookup gives null once
        // the success toast shows.
        longPress(clients, at);
        confirm();
        idleUntil(() -> clients.getString(R.string.common_text_delete_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.getStore().get(Store.CLIENT, Store.str(client, "pkId")));
    }

    @Test
    public void suppliersAreAddedAsOwnSearchedOpenedAndDeleted() throws Exception {
        logIn();
        SupplierAddEditActivity form = Robolectric.buildActivity(SupplierAddEditActivity.class).setup().get();
        String name = "供应商" + unique();
        fill(form, R.id.ei_name, name);
        fill(form, R.id.ei_business, "服装");
        form.findViewById(R.id.btn_send).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(form.getString(R.string.common_toast_input_no_empty)));
        // With name and business filled, the first save still fails on the missing region and
        // contact.
        pickRegion(form, "江苏省", "南京市", "鼓楼区");
        ((ContactsItem) form.findViewById(R.id.ci_contact)).setContact("钱八");
        fill(form, R.id.ei_tellphone, "13400134000");
        saved(form);
        JsonObject supplier = find(Store.SUPPLIER, "corpName", name);
        // The supplier saved from this form is stored with cusType 2.
        assertEquals(2, Store.integer(supplier, "cusType", 0));

        SupplierManageActivity suppliers = Robolectric.buildActivity(SupplierManageActivity.class).setup().get();
        // Waiting for the first load before searching keeps a late page out of the results.
        row(suppliers, com.draratra.eshangle.data.enitity.SupplierEnitity.class, s -> name.equals(s.getCorpName()));
        search(suppliers, name);
        ListView rows = list(suppliers);
        idleUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        int at = row(suppliers, com.draratra.eshangle.data.enitity.SupplierEnitity.class, s -> name.equals(s.getCorpName()));
        list(suppliers).performItemClick(null, at, 0);
        SupplierDetailActivity detail = Robolectric.buildActivity(SupplierDetailActivity.class,
                shadowOf(suppliers).getNextStartedActivity()).setup().get();
        idleUntil(() -> screen(detail).contains("钱八"));
        detail.findViewById(R.id.iv_add).performClick();
        SupplierAddEditActivity edit = Robolectric.buildActivity(SupplierAddEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        fill(edit, R.id.ei_tellphone, "13400134999");
        saved(edit);
        // The edit updates the same record, which is still found by its name.
        assertEquals("13400134999", Store.str(find(Store.SUPPLIER, "corpName", name), "telPhone"));

        // Reuses the position found after the search, on the same suppliers screen.
        longPress(suppliers, at);
        confirm();
        idleUntil(() -> find(Store.SUPPLIER, "corpName", name) == null);
    }

    @Test
    public void aNewStaffMemberLogsInAndSeesOnlyTheGivenPermissions() throws Exception {
        logIn();
        StaffAddEditActivity form = Robolectric.buildActivity(StaffAddEditActivity.class).setup().get();
        String login = "yg" + unique();
        fill(form, R.id.ei_account, login);
        form.findViewById(R.id.btn_send).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(form.getString(R.string.common_toast_input_no_empty)));
        fill(form, R.id.ei_password, "pw1234");
        ((ContactsItem) form.findViewById(R.id.ci_contact)).setContact("周九");
        fill(form, R.id.ei_tellphone, "13300133000");
        fill(form, R.id.ei_detail_address, "中山路9号");

        form.findViewById(R.id.ai_auth).performClick();
        Intent toAuthority = shadowOf(form).getNextStartedActivity();
        EditAuthorityActivity authority = Robolectric.buildActivity(EditAuthorityActivity.class, toAuthority).setup().get();
        // Passes the choose icon's id and group 5 straight to the activity's handler. This group
        // yields phs:esl:customer, as checked below.
        authority.onGroupClick(R.id.iv_choose, 5); // 客户管理
        authority.findViewById(R.id.btn_send).performClick();
        shadowOf(form).receiveResult(toAuthority, Activity.RESULT_OK, shadowOf(authority).getResultIntent());
        saved(form);
        JsonObject staff = find(StaffModule.KIND, "loginName", login);
        // The quotes are part of the match, so a longer code that contains this one does not
        // count.
        assertTrue(staff.getAsJsonArray("permissions").toString().contains("\"phs:esl:customer\""));

        MainActivity main = logIn(login, "pw1234");
        main.findViewById(R.id.rb_my).performClick();
        // The new staff member sees only the client entry on My; the supplier and staff entries
        // are GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ci_client).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ci_supplier).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ci_staff).getVisibility());
    }

    @Test
    public void aDisabledStaffMemberCannotLogIn() throws Exception {
        JsonObject staff = staff("phs:esl:customer");
        // The same record is saved again with isValid set to 1.
        staff.addProperty("isValid", 1);
        server.getStore().save(StaffModule.KIND, staff);
        typeLogin(Store.str(staff, "loginName"), "yg1234");
        // The server's message appears as the toast text.
        idleUntil(() -> "该账号已停用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void staffAreListedAndOpenedWithTheirPermissions() throws Exception {
        logIn();
        JsonObject staff = staff("phs:esl:supplier");
        StaffManageActivity list = Robolectric.buildActivity(StaffManageActivity.class).setup().get();
        int at = row(list, com.draratra.eshangle.data.enitity.StaffEnitity.class, s -> s.getPkId().equals(Store.str(staff, "pkId")));
        list(list).performItemClick(null, at, 0);
        StaffDetailActivity detail = Robolectric.buildActivity(StaffDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idleUntil(() -> screen(detail).contains(Store.str(staff, "name")));
        // The detail lists the permission by its label, not by its code.
        assertTrue(screen(detail).contains("供应商管理"));
    }

    @Test
    public void aStaffMembersPermissionsAndPasswordAreChangedInTheEditor() throws Exception {
        logIn();
        JsonObject staff = staff("phs:esl:supplier");
        StaffDetailActivity detail = Robolectric.buildActivity(StaffDetailActivity.class,
                new Intent().putExtra("id", Store.str(staff, "pkId"))).setup().get();
        idleUntil(() -> screen(detail).contains(Store.str(staff, "name")));
        detail.findViewById(R.id.iv_add).performClick();
        StaffAddEditActivity form = Robolectric.buildActivity(StaffAddEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        form.findViewById(R.id.ai_auth).performClick();
        Intent toAuthority = shadowOf(form).getNextStartedActivity();
        EditAuthorityActivity authority = Robolectric.buildActivity(EditAuthorityActivity.class, toAuthority).setup().get();
        ExpandableListView tree = authority.findViewById(R.id.el_manage);
        shown(tree, R.id.tv_group_name, "销售管理").findViewById(R.id.iv_choose).performClick(); // ticks and opens its sub-items
        // Sub-item rows appear only once the opened group has been laid out.
        idleUntil(() -> shown(tree, R.id.tv_title, "销售退货") != null);
        shown(tree, R.id.tv_title, "销售退货").findViewById(R.id.iv_choose).performClick();
        authority.findViewById(R.id.btn_send).performClick();
        shadowOf(form).receiveResult(toAuthority, Activity.RESULT_OK, shadowOf(authority).getResultIntent());
        // For an existing staff member, the permissions reach the store when the result comes
        // back, with no form save. After these clicks the list holds phs:esl:sales:order but not
        // phs:esl:sales:orderreturn.
        idleUntil(() -> server.getStore().get(StaffModule.KIND, Store.str(staff, "pkId"))
                .getAsJsonArray("permissions").toString().contains("\"phs:esl:sales:order\""));
        assertTrue(!server.getStore().get(StaffModule.KIND, Store.str(staff, "pkId"))
                .getAsJsonArray("permissions").toString().contains("\"phs:esl:sales:orderreturn\""));

        form.findViewById(R.id.pi_password).performClick();
        StaffUpdatePasswordActivity password = Robolectric.buildActivity(StaffUpdatePasswordActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ((EditText) password.findViewById(R.id.cet_password)).setText("12");
        // "12" fails the password check. "new1234" is accepted, and logging in with it proves the
        // change.
        password.findViewById(R.id.btn_send).performClick();
        assertEquals(password.getString(R.string.register_input_correct_password), ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.cet_password)).setText("new1234");
        password.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> password.getString(R.string.common_text_change_success).equals(ShadowToast.getTextOfLatestToast()));
        logIn(Store.str(staff, "loginName"), "new1234");
    }

    @Test
    public void aDeletedStaffMemberIsGoneAndCanNoLongerLogIn() throws Exception {
        logIn();
        JsonObject staff = staff("phs:esl:customer");
        StaffManageActivity list = Robolectric.buildActivity(StaffManageActivity.class).setup().get();
        int at = row(list, com.draratra.eshangle.data.enitity.StaffEnitity.class, s -> s.getPkId().equals(Store.str(staff, "pkId")));
        longPress(list, at);
        confirm();
        // After the delete, the deleted account's login gets the same message as a wrong password.
        idleUntil(() -> server.getStore().get(StaffModule.KIND, Store.str(staff, "pkId")) == null);
        typeLogin(Store.str(staff, "loginName"), "yg1234");
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRelationshipScreensRunWhenStarted() throws Exception {
        logIn();
        JsonObject client = client(level(0.9));
        // The relationship screen must show its supplier tab's title. The client list is then
        // built on its own and waited on until it holds the seeded client.
        RelationshipActivity relationships = Robolectric.buildActivity(RelationshipActivity.class).setup().get();
        assertTrue(screen(relationships).contains("我的供应商"));
        Activity clients = Robolectric.buildActivity(MyClientListActivity.class).setup().get(); // the first tab
        row(clients, com.draratra.eshangle.data.enitity.ClientEnitity.class, c -> c.getPkId().equals(Store.str(client, "pkId")));
    }
}
