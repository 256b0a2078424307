/*
 * Walks the app's start screens under Robolectric without a device. The first test pages the
 * welcome guide to its end, taps open, and checks that the started intent names the login screen.
 * It then builds that login screen from the same intent, prints both screens, and launches the
 * welcome screen a second time. The second test shows that an empty user name only raises the
 * input toast.
 */
package com.draratra.eshangle;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.main.LoginActivity;
import com.draratra.eshangle.ui.activity.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: the launcher, its guide pages on a first start, then the login screen (README: Start). */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheGuideOnceThenTheLoginScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pages = welcome.findViewById(R.id.vp_welcome);
        // The last page index is count - 1 (three pages give index 2). Passing false jumps there
        // without a smooth scroll, so the open button is reachable at once.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        System.out.println("== first screen: the guide, " + pages.getAdapter().getCount() + " pages; on the last one:");
        System.out.print(screen(welcome));
        welcome.findViewById(R.id.iv_open).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the captured intent, so it gets whatever extras the
        // welcome screen put on it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        System.out.println("== login screen");
        System.out.print(screen(login));

        // Nothing is clicked on this second instance. The asserted login intent must therefore be
        // started by the welcome screen's own setup on a repeat start.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithAnEmptyUserNameOnlyAsks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.cet_username)).setText("");
        ((EditText) login.findViewById(R.id.cet_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.common_toast_input_correct_information), ShadowToast.getTextOfLatestToast());
        // No dialog exists after the tap, so the check stopped the login before anything that
        // would open one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
