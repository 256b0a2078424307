/*
 * Exercises the app's shared helpers directly, without driving a screen: how HTTP answers are
 * judged and explained, which thread a live request answers on, one raw resource id, the update
 * check, and the string and pattern checks. Where a Context is needed for strings or dialogs, each
 * test builds a bare Activity through Robolectric. The dialog asserts read
 * ShadowDialog.getLatestDialog, so each one depends on the calls before it in the same test having
 * opened a dialog, or not.
 */
package com.draratra.eshangle;

import android.app.Activity;
import android.os.Looper;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.VersionBean;
import com.draratra.eshangle.logic.AppUpdateHelper;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.PatternUtil;
import com.draratra.framework.util.StringUtil;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules of the kit that every request and form rests on. */
@RunWith(RobolectricTestRunner.class)
public class KitTest extends AppTest {

    @Test
    public void errorCodesGiveTheirReasons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A quoted code of "200" with no HttpError counts as success. A transport error makes even
        // a 200 body an error, and so does text that is not JSON.
        assertFalse(HttpErrorHelper.isRequestError("{\"code\":\"200\",\"data\":{}}", null));
        assertTrue(HttpErrorHelper.isRequestError("{\"code\":200}", new HttpError(-1, "down", null)));
        assertTrue(HttpErrorHelper.isRequestError("not json", null));
        // Code 402 maps to a local string. The unmapped 999999 falls back to the body's own info
        // text. A null body with an HttpError yields the network-error string.
        assertEquals(activity.getString(R.string.common_text_no_permission_error),
                HttpErrorHelper.getRequestErrorReason(activity, "{\"code\":402}", null));
        assertEquals("用户名或密码错误",
                HttpErrorHelper.getRequestErrorReason(activity, "{\"code\":999999,\"info\":\"用户名或密码错误\"}", null));
        assertEquals(activity.getString(R.string.common_text_error_net),
                HttpErrorHelper.getRequestErrorReason(activity, null, new HttpError(-1, "down", null)));
        // The returned reason for 401 is ignored here; the call is made for its side effect, a
        // dialog, which ShadowDialog reads back.
        HttpErrorHelper.getRequestErrorReason(activity, "{\"code\":401}", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRequestAnswersOnTheMainThread() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // Sends a real login with a wrong password. The handler only records the thread it runs on
        // and the body it receives.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getLoginRequestParm("admin", "wrong", true),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String result, HttpError error) {
                        thread.set(Thread.currentThread());
                        body.set(result);
                    }
                }, false, false, true);
        // The body is set only inside onFinish, so a non-null body is the signal that the request
        // has completed.
        idleUntil(() -> body.get() != null);
        // The callback runs on the main looper's thread, so a handler may touch views directly.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertTrue(HttpErrorHelper.isRequestError(body.get(), null));
    }

    @Test
    public void theDefaultImageNumberIsTheDefaultImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The raw id must resolve to drawable/ic_default_loading. replaceFirst removes everything
        // up to the colon, so the package prefix of the resource name plays no part in the check.
        assertEquals("drawable/ic_default_loading",
                activity.getResources().getResourceName(2130837630).replaceFirst(".*:", ""));
    }

    @Test
    public void onlyANewerVersionAsksToUpdate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null bean and a bean with versionCode 1 both return false. Only versionCode 2 returns
        // true and opens a dialog.
        assertFalse(AppUpdateHelper.checkAppVersion(activity, null));
        assertFalse(AppUpdateHelper.checkAppVersion(activity, new Gson().fromJson("{\"versionCode\":1}", VersionBean.class)));
        // This check must run before the true case, because getLatestDialog reports the last
        // dialog shown anywhere in the test.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppUpdateHelper.checkAppVersion(activity, new Gson().fromJson("{\"versionCode\":2}", VersionBean.class)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inputChecks() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        assertTrue(StringUtil.isNumberLetters("AB-12"));
        assertFalse(StringUtil.isNumberLetters("AB12"));
        assertFalse(StringUtil.isNumberLettersCharacter("北京路12号"));
        // ceil rounds any fraction up, so 12.01 gives 13.0. The delta of 0 makes the comparison
        // exact.
        assertEquals(13.0, StringUtil.ceil(12.01), 0);
        // A mobile number starting 13 passes and one starting 12 fails. A QQ number with a leading
        // zero fails.
        assertTrue(PatternUtil.isMobileNO("13812345678"));
        assertFalse(PatternUtil.isMobileNO("12812345678"));
        assertTrue(PatternUtil.isQQ("12345"));
        assertFalse(PatternUtil.isQQ("01234"));
        // floatToStr formats with the given pattern, so 2.5f with "0.0" gives "2.5".
        assertEquals("2.5", StringUtil.floatToStr(2.5f, "0.0"));
    }
}
