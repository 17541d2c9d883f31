/*
 * Covers start-up with a login saved in PrefsStore, and the back key on the splash screen. The
 * password is saved in the form AesUtil.encrypt returns, and the launch checks the saved login
 * with the server. Between the two launches only the saved password changes, so the refusal comes
 * from the password alone.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.pridelix.broadband.partner.ui.activity.LoginActivity;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.util.AesUtil;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Start with a saved login: the home screen checks it with the server; a refused one leads back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void savedLoginIsCheckedAndARefusedOneLeadsToLogin() {
        PrefsStore.setLoginAccount("staff0");
        PrefsStore.setLoginPwd(AesUtil.encrypt("123456", "YOUR_ENCRYPTION_KEY"));
        // A saved login skips the login screen. After following, no 身份过期 dialog has appeared and
        // the user type reads 0.
        assertEquals(MainActivity.class, driver.launch().getClass());
        driver.follow(1500);
        assertNull(JobSupport.dialogWith("身份过期"));
        assertEquals(0, PrefsStore.getUserType());

        // The password was changed elsewhere since it was saved: the server refuses the saved one.
        PrefsStore.setLoginPwd(AesUtil.encrypt("111111", "YOUR_ENCRYPTION_KEY"));
        // Relaunching with the wrong saved password brings up the 身份过期 dialog and clears the saved
        // password to an empty string.
        driver.launch();
        assertTrue(driver.waitFor(() -> JobSupport.dialogWith("身份过期") != null));
        assertEquals("", PrefsStore.getLoginPwd());
        Dialog d = JobSupport.dialogWith("身份过期");
        // The dialog's single button leads to the login screen.
        d.findViewById(R.id.singleButton).performClick();
        assertNotNull(driver.follow(300));
        assertEquals(LoginActivity.class, driver.current().getClass());
    }

    @Test
    public void backOnTheSplashScreenLeavesTheAppForGood() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back on the splash screen finishes it at once.
        splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.get().isFinishing());
        // Destroying the activity and idling the main looper for two seconds lets any already
        // posted work run; no activity may start afterwards.
        splash.pause().stop().destroy(); // as Android does with a finished activity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
