/*
 * Robolectric tests of the account screens, run against the in-process server: each test builds
 * activities, types into their fields, clicks their buttons, and checks the toasts shown and the
 * intents started. The helpers read the server's store directly, either to fetch the SMS code it
 * recorded for a phone or to find the seeded account's id. They also make fresh phone numbers, so
 * registrations do not clash. Waiting relies on idleUntil from AppTest, because requests answer on
 * other threads and reach the screens through the main looper.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.main.BindThirdAccountActivity;
import com.draratra.eshangle.ui.activity.main.ForgetPasswordActivity;
import com.draratra.eshangle.ui.activity.main.LoginActivity;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.main.RegisterActivity;
import com.draratra.eshangle.ui.activity.main.UpdatePasswordActivity;
import com.draratra.eshangle.ui.activity.main.WebViewActivity;
import com.draratra.eshangle.ui.activity.main.WelcomeActivity;
import com.draratra.eshangle.ui.activity.my.setting.AboutUsActivity;
import com.draratra.eshangle.ui.activity.my.setting.AccountSafeActivity;
import com.draratra.eshangle.ui.activity.my.setting.UseClauseyActivity;
import com.google.gson.JsonObject;

import esbstub.AccountModule;
import esbstub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: QQ sign-in and binding, register, forgotten and changed password, web pages, safety, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Assumes the view with that id is an EditText; setText replaces earlier text, so a test can
     * retype a field before clicking again.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Idles until the screen starts another one, and returns that intent. */
    private static Intent started(Activity from) throws Exception {
        // Peeks first so the intent stays queued until the click's request has answered; only then
        // is it taken off the queue.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Waits for a given toast text rather than for a started screen, for flows that show a message
     * before navigating.
     */
    private static Intent startedAfterToast(Activity from, String toast) throws Exception {
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return shadowOf(from).getNextStartedActivity();
    }

    /** The code the stand-in "sent by SMS" to the phone, as its owner reads it. */
    private static String sms(String tel) {
        // Scans every SMS record in the store and returns the code of the first one whose tel
        // matches; an empty string means no code was recorded for that phone.
        for (JsonObject sms : server.getStore().all(AccountModule.SMS_CODE)) {
            if (Store.str(sms, "tel").equals(tel)) {
                return Store.str(sms, "identityingCode");
            }
        }
        return "";
    }

    /**
     * Package-private; returns the pkId of the first account whose loginUser is the seeded user,
     * or an empty string if there is none.
     */
    static String seedId() {
        for (JsonObject account : server.getStore().all(AccountModule.KIND)) {
            if (AccountModule.SEED_USER.equals(Store.str(account, "loginUser"))) {
                return Store.str(account, "pkId");
            }
        }
        return "";
    }

    private static String phone() {
        // A 139 prefix plus the last eight digits of nanoTime, zero-padded; e.g. nanoTime
        // 123456789012 gives 13956789012, an 11-digit number that the mobile pattern in
        // PatternUtil accepts.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    @Test
    public void qqSignInOpensBindingOnceThenLogsStraightIn() throws Exception {
        // Saves, for every account, a document holding only its pkId and an empty openId00, so
        // that the first QQ sign-in finds no bound account and opens the binding screen.
        for (JsonObject account : server.getStore().all(AccountModule.KIND)) {
            JsonObject unbind = new JsonObject();
            unbind.addProperty("pkId", Store.str(account, "pkId"));
            unbind.addProperty("openId00", "");
            server.getStore().save(AccountModule.KIND, unbind);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.view_qq).performClick();
        Intent bind = started(login);
        assertEquals(BindThirdAccountActivity.class.getName(), bind.getComponent().getClassName());

        BindThirdAccountActivity binding = Robolectric.buildActivity(BindThirdAccountActivity.class, bind).setup().get();
        assertTrue(screen(binding).contains("QQ用户"));
        // Clicking bind with both fields empty must give the empty-username toast.
        binding.findViewById(R.id.btnBind).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(binding, R.id.cetUserName, AccountModule.SEED_USER);
        type(binding, R.id.cetPassword, AccountModule.SEED_PASSWORD);
        binding.findViewById(R.id.btnBind).performClick();
        assertEquals(MainActivity.class.getName(), started(binding).getComponent().getClassName());

        // A new login screen and a second QQ click now go straight to the main frame, because the
        // binding made above is kept in the server store.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.view_qq).performClick();
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void aNewAccountRegistersBySmsCodeAndLogsInWithItsPassword() throws Exception {
        // A fresh number keeps this registration from colliding with an account already in the
        // store.
        String tel = phone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.cet_phone_number, tel);
        register.findViewById(R.id.tv_second_tip).performClick();
        // Waits for the code-sent toast, which shows the server has answered and recorded a code,
        // before reading that code from the store.
        idleUntil(() -> register.getString(R.string.register_msg_code_have_send).equals(ShadowToast.getTextOfLatestToast()));
        // Types a code sure to differ from the real one: 111111 if the recorded code is 000000,
        // otherwise 000000, so the wrong-code toast always follows.
        type(register, R.id.cet_code, "000000".equals(sms(tel)) ? "111111" : "000000");
        type(register, R.id.cet_new_password, "abc12345");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.register_input_correct_code), ShadowToast.getTextOfLatestToast());

        type(register, R.id.cet_code, sms(tel));
        register.findViewById(R.id.btn_register).performClick();
        // A successful registration starts a screen with isLogin=true; giving that intent to a new
        // LoginActivity makes it log in by itself and start the main frame.
        Intent autoLogin = started(register);
        assertTrue(autoLogin.getBooleanExtra("isLogin", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, autoLogin).setup().get();
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCode() throws Exception {
        String tel = phone();
        // Seeds an account whose login and phone are the fresh number, with password old123, so
        // the reset can be proved by logging in with the new password.
        JsonObject account = new JsonObject();
        account.addProperty("loginUser", tel);
        account.addProperty("telephone", tel);
        account.addProperty("password", "old123");
        server.getStore().save(AccountModule.KIND, account);

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.cet_phone_number, tel);
        // A code is typed, but none was requested yet, so submitting must give the get-code
        // prompt.
        type(forget, R.id.cet_code, "123456");
        type(forget, R.id.cet_new_password, "new12345");
        forget.findViewById(R.id.btn_sure_submit).performClick();
        assertEquals(forget.getString(R.string.register_get_msg_code), ShadowToast.getTextOfLatestToast());
        forget.findViewById(R.id.tv_second_tip).performClick();
        idleUntil(() -> forget.getString(R.string.register_msg_code_have_send).equals(ShadowToast.getTextOfLatestToast()));
        // Replaces the typed 123456 with the code the server recorded for this phone.
        type(forget, R.id.cet_code, sms(tel));
        forget.findViewById(R.id.btn_sure_submit).performClick();
        // The screen finishes on success; the success toast is checked only after that.
        idleUntil(forget::isFinishing);
        assertEquals(forget.getString(R.string.forget_password_success), ShadowToast.getTextOfLatestToast());
        // logIn asserts that the main frame starts, which proves the new password works.
        logIn(tel, "new12345");
    }

    @Test
    public void accountSafetyShowsTheAccountAndChangesItsPassword() throws Exception {
        String tel = phone();
        JsonObject account = new JsonObject();
        account.addProperty("loginUser", tel);
        account.addProperty("telephone", tel);
        account.addProperty("password", "old123");
        // The new account takes userType 2 and the permissions array of the account found through
        // seedId, so it carries the same permissions as the seeded login.
        account.addProperty("userType", 2);
        account.add("permissions", server.getStore().get(AccountModule.KIND, seedId()).get("permissions"));
        server.getStore().save(AccountModule.KIND, account);
        logIn(tel, "old123");

        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // Checks that the phone number logged in above appears among the screen's texts.
        assertTrue(screen(safe).contains(tel));
        safe.findViewById(R.id.tv_privacy).performClick();
        // These taps are read from the started queue with no idling in between.
        assertEquals(UseClauseyActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        safe.findViewById(R.id.my_password).performClick();
        Intent change = shadowOf(safe).getNextStartedActivity();
        assertEquals(UpdatePasswordActivity.class.getName(), change.getComponent().getClassName());

        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, change).setup().get();
        type(update, R.id.cet_old_password, "old123");
        type(update, R.id.cet_new_password, "new12345");
        // The confirmation differs from the new password in two digits, so the mismatch toast is
        // expected.
        type(update, R.id.cet_sure_password, "new12399");
        update.findViewById(R.id.btn_sure_submit).performClick();
        assertEquals(update.getString(R.string.register_input_same_password), ShadowToast.getTextOfLatestToast());
        type(update, R.id.cet_sure_password, "new12345");
        update.findViewById(R.id.btn_sure_submit).performClick();
        // A successful change shows the success toast and then starts the login screen, after
        // which the new password is tried.
        assertEquals(LoginActivity.class.getName(),
                startedAfterToast(update, update.getString(R.string.forget_password_success)).getComponent().getClassName());
        logIn(tel, "new12345");
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        // The refusal comes as a later toast, so the test idles until it appears instead of
        // asserting at once.
        logIn();
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(update, R.id.cet_old_password, "nope123");
        type(update, R.id.cet_new_password, "new12345");
        type(update, R.id.cet_sure_password, "new12345");
        update.findViewById(R.id.btn_sure_submit).performClick();
        idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLoginScreenOpensTheCompanyWebPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_web).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_detail)).getLastLoadedUrl();
        // The loaded URL must end in company.html on the server's port, matching the
        // esb.company.url property AppTest sets.
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/company.html"));
        // The page's texts must include the app name.
        assertTrue(screen(page).contains(login.getString(R.string.app_name)));
    }

    @Test
    public void aboutOpensItsPagesReplaysTheWelcomeAndChecksForAnUpdate() throws Exception {
        logIn();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.di_brief).performClick();
        // The brief item's URL is the server URL with esb.json swapped for guide.html.
        assertEquals(server.getUrl().replace("esb.json", "guide.html"), shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        about.findViewById(R.id.di_broadcast).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").endsWith("list.html"));
        about.findViewById(R.id.tv_privacy).performClick();
        assertEquals(UseClauseyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // The update check answers asynchronously, so the test idles until the already-latest
        // toast appears.
        about.findViewById(R.id.di_new_check).performClick();
        idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        about.findViewById(R.id.di_welcome).performClick();
        Intent replay = shadowOf(about).getNextStartedActivity();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, replay).setup().get();
        ViewPager pages = welcome.findViewById(R.id.vp_welcome);
        // Jumps to the last welcome page, where the open button is tapped.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        welcome.findViewById(R.id.iv_open).performClick();
        assertTrue(welcome.isFinishing());
        // Replayed from About, the welcome screen just finishes and starts nothing.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }
}
