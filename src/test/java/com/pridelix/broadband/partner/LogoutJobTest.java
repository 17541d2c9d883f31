/*
 * Logs in as staff0 (account id 1), opens the side menu and confirms the exit dialog, then checks
 * both sides: LoginActivity in front with the stored password and user id reset, and the server's
 * account row left without a push channel.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.pridelix.broadband.partner.ui.activity.LoginActivity;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out from the side menu: confirm, the push channel is unbound on the server, the login is cleared, login opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private String channelOf(long userId) {
        // Throws NullPointerException when no row has this id, because stored then returns null.
        return JobSupport.stored(driver, "accounts", userId).getString("channelId");
    }

    @Test
    public void logoutConfirmsUnbindsPushAndReturnsToLogin() {
        Activity main = driver.login("staff0", "123456");
        // Binding is asynchronous, so the channel is awaited first; otherwise the final null check
        // could pass without any unbind having happened.
        assertTrue(driver.waitFor(() -> channelOf(1) != null));
        driver.click(main.findViewById(R.id.iv_user));
        driver.click(main.findViewById(R.id.tv_exit));
        Dialog d = JobSupport.dialogWith("确定退出当前账号吗？");
        assertNotNull(d);
        d.findViewById(R.id.positiveButton).performClick();
        assertTrue(driver.waitFor(() -> driver.current() instanceof LoginActivity));
        assertTrue(main.isFinishing());
        assertEquals("", PrefsStore.getLoginPwd());
        assertEquals(-1, PrefsStore.getUserId());
        assertTrue(driver.waitFor(() -> channelOf(1) == null));
        assertNull(channelOf(1));
    }
}
