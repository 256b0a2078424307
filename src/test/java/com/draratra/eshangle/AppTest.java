package com.draratra.eshangle;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.main.LoginActivity;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.my.setting.SelectPrinterActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import esbstub.AccountModule;
import esbstub.EsbServer;
import esbstub.UploadModule;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the stand-in ESB server in-process and points the app at it before the app reads its address. */
public abstract class AppTest {

    protected static EsbServer server;

    /** Each test class gets a new stand-in holding only the seeded data, on the port the app was pointed at. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) {
            int port = new URL(server.getUrl()).getPort();
            server.stop();
            server = new EsbServer();
            server.start(port);
        } else {
            server = new EsbServer();
            System.setProperty("esb.server", server.start(0));
            System.setProperty("esb.upload.url", UploadModule.uploadUrl(server));
            System.setProperty("esb.web.server", server.getUrl().replace("esb.json", ""));
            System.setProperty("esb.company.url", server.getUrl().replace("esb/esb.json", "company.html"));
            System.setProperty("esb.agreement.url", server.getUrl().replace("esb.json", "agreement.ftl"));
            System.setProperty("esb.app.url", server.getUrl().replace("esb/esb.json", "app/"));
            System.setProperty("esb.shop.app.url", server.getUrl().replace("esb/esb.json", "shop-app/"));
        }
    }

    /** Starts a screen with the intent its caller passes (none: an empty one). */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, (intent == null ? new Intent() : intent)
                .setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The screen the caller started last, built from the intent it passed. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The screen the caller started last, built as the caller started it (left in the caller's queue). */
    protected static <T extends Activity> T peekNext(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the caller the result the screen it started has set. */
    protected static void returnTo(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(),
                shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Colour or size options of a seeded goods, in the stored shape: each a new id under pkId and svId. */
    protected static JsonArray options(String... names) {
        JsonArray array = new JsonArray();
        for (String name : names) {
            JsonObject option = new JsonObject();
            String id = server.getStore().newId();
            option.addProperty("pkId", id);
            option.addProperty("svId", id);
            option.addProperty("name", name);
            option.addProperty("svName", name);
            array.add(option);
        }
        return array;
    }

    /** Types the name and password on a new login screen and taps the login button. */
    protected static LoginActivity typeLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.cet_username)).setText(user);
        ((EditText) login.findViewById(R.id.cet_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in with the given account and opens the main frame as LoginActivity starts it. */
    protected static MainActivity logIn(String user, String password) throws Exception {
        LoginActivity login = typeLogin(user, password);
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Logs in with the seeded account (README). */
    protected static MainActivity logIn() throws Exception {
        return logIn(AccountModule.SEED_USER, AccountModule.SEED_PASSWORD);
    }

    /**
     * Lets the requests still running for this test's screens answer within it: a late answer would
     * otherwise reach those screens in the next test, on the shared main looper.
     */
    @After
    public void finishRequests() throws InterruptedException {
        settle();
    }

    /** Idles until no request of the app runs and its answers are shown (a list's next page included). */
    private static void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while ((appThreadBusy() || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < deadline);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles until the condition holds and the screen is at rest: a list asks for its next page once
     * the first is shown, and that answer must not land after the test's own search.
     */
    protected static void idleUntilSettled(BooleanSupplier done) throws InterruptedException {
        idleUntil(done);
        settle();
        assertTrue("changed while settling", done.getAsBoolean());
    }

    private static boolean appThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("com.draratra")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Idles the main looper until the condition holds (requests answer on other threads). */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts (or hints) of the shown text views, as a person reads the screen. */
    protected static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Pairs a Bluetooth printer with the device (Robolectric's Bluetooth) and lets the app use Bluetooth. */
    protected static BluetoothDevice pairPrinter(String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName(name);
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /**
     * Opens the printer screen the app started, connects the paired printer on it as its row's button does,
     * and returns the socket the printer is sent on (the shadow gives a test's RFCOMM sockets as one).
     */
    protected static ShadowBluetoothSocket connectPrinter(Intent printerScreen) throws Exception {
        BluetoothDevice printer = pairPrinter("GP-58票据机");
        assertEquals(SelectPrinterActivity.class.getName(), printerScreen.getComponent().getClassName());
        SelectPrinterActivity select = Robolectric.buildActivity(SelectPrinterActivity.class, printerScreen).setup().get();
        ListView rows = select.findViewById(R.id.lvPairedDevices);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnDafaut).performClick();
        idleUntil(() -> EshangleApplication.mGpService != null);
        return shadowOf(printer.createRfcommSocketToServiceRecord(null));
    }

    /** The text of the ESC/POS bytes the printer got since the last read (EscCommand writes text in GB18030). */
    protected static String printed(ShadowBluetoothSocket socket) throws Exception {
        InputStream sent = socket.getOutputStreamSink();
        return new String(sent.readNBytes(sent.available()), Charset.forName("GB18030"));
    }
}
