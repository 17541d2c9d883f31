/*
 * Walks operator2 through changing the password from the main screen's sliding menu. A first
 * submit with a wrong old password must only show password_wrong. The second submit succeeds,
 * finishes both screens and returns to login with the stored password and user id cleared. Logging
 * in again then shows that the old password is refused and the new one accepted.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.pridelix.broadband.partner.ui.activity.AlterPasswordActivity;
import com.pridelix.broadband.partner.ui.activity.LoginActivity;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change own password from the side menu: a wrong old one is refused; afterwards only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class AlterPasswordJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Fills the old, new and repeated-new fields, with both new fields given the same value. It
     * then waits 600 ms so the tap on the change button is not ignored as a repeat of the previous
     * tap.
     */
    private void submit(Activity a, String old, String pwd) {
        ((EditText) a.findViewById(R.id.old_psw)).setText(old);
        ((EditText) a.findViewById(R.id.new_psw)).setText(pwd);
        ((EditText) a.findViewById(R.id.new_psw_again)).setText(pwd);
        driver.follow(600);
        driver.click(a.findViewById(R.id.alter_password));
    }

    @Test
    public void changedPasswordClearsSessionAndIsTheOneThatLogsIn() {
        Activity main = driver.login("operator2", "123456");
        assertEquals(MainActivity.class, main.getClass());
        driver.click(main.findViewById(R.id.iv_user));
        assertTrue(((MainActivity) main).isSlidingMenuOpen());
        driver.click(main.findViewById(R.id.tv_change_pwd));
        // The menu item starts the password screen, and 300 ms of looper time lets the driver open
        // it.
        Activity a = driver.follow(300);
        assertEquals(AlterPasswordActivity.class, a.getClass());

        submit(a, "000000", "abc123");
        assertEquals(JobSupport.str(R.string.password_wrong), JobSupport.toast());
        submit(a, "123456", "abc123");
        assertTrue(driver.waitFor(() -> driver.current() instanceof LoginActivity));
        // Success finishes the main screen as well as the password screen, so login is the only
        // screen left.
        assertTrue(main.isFinishing() && a.isFinishing());
        assertEquals(JobSupport.str(R.string.password_modif_success), JobSupport.toast());
        // An empty saved password and user id -1 are what PrefsStore reports once the session is
        // cleared.
        assertEquals("", PrefsStore.getLoginPwd());
        assertEquals(-1, PrefsStore.getUserId());

        Activity login = driver.current();
        ((EditText) login.findViewById(R.id.account)).setText("operator2");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        driver.click(login.findViewById(R.id.login));
        assertTrue(driver.waitFor(() -> "密码错误".equals(JobSupport.toast())));
        ((EditText) login.findViewById(R.id.pwd)).setText("abc123");
        // The earlier login tap still lies inside the debounce window, so time is advanced before
        // tapping again.
        driver.follow(600);
        driver.click(login.findViewById(R.id.login));
        assertTrue(driver.waitFor(() -> driver.current() instanceof MainActivity));
        // The stored user id comes back as 3 for operator2 after a successful login.
        assertEquals(3, PrefsStore.getUserId());
    }
}
