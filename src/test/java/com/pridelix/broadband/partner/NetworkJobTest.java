/*
 * Starts the app as a fresh process, checks the configuration and server time it loads, then
 * toggles connectivity through Robolectric's ConnectivityManager shadow. Going offline must give
 * the failure toast. Coming back must fetch the configuration again and re-check the saved login.
 * The hotline and the saved password are altered while offline, so both effects of the reconnect
 * can be seen.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridelix.broadband.partner.monitor.NetworkStateObservable;
import com.pridelix.broadband.partner.util.AesUtil;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Network changes: at start the VMS config is stored and the server time taken; offline gets its message;
 *  on reconnect the config is fetched again and the login re-checked (a refused one shows the expired dialog). */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobTest {
    private final AppDriver driver = new AppDriver();
    private ConnectivityManager cm;

    @Before
    public void setUp() {
        // A freshly started process has handled no connectivity broadcast yet.
        NetworkStateObservable.getInstance().setNetStateSilently(-2);
        cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private void network(NetworkInfo info) {
        // The broadcast makes the app's receiver look at the newly set active network.
        shadowOf(cm).setActiveNetworkInfo(info);
        AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.follow(300);
    }

    @Test
    public void configTimeOfflineAndRecheckOnReconnect() throws Exception {
        driver.launch();
        assertTrue(driver.waitFor(() -> PrefsStore.getServiceHotline() != null));
        assertEquals(driver.server.host(), PrefsStore.getBossServerUrl());
        assertEquals(driver.server.host(), PrefsStore.getSrsServerUrl());
        assertEquals("400-800-1234", PrefsStore.getServiceHotline());
        assertTrue(PrefsStore.getAliPayParams().contains("2088000000000000"));
        assertTrue(driver.waitFor(NetworkJobTest::fixed));

        driver.login("staff0", "123456");
        NetworkInfo up = cm.getActiveNetworkInfo();
        network(null);
        assertEquals(JobSupport.str(R.string.network_failure_toast), JobSupport.toast());

        // Cleared so that a hotline present after reconnect can only come from a fresh config
        // fetch.
        PrefsStore.setServiceHotline(null);
        // Meanwhile the password was changed elsewhere: the saved one is refused when the login is re-checked.
        PrefsStore.setLoginPwd(AesUtil.encrypt("111111", "YOUR_ENCRYPTION_KEY"));
        // Checked before reconnecting, so the dialog awaited afterwards is known to come from the
        // re-check.
        assertNull(JobSupport.dialogWith("身份过期"));
        network(up);
        assertTrue(driver.waitFor(() -> JobSupport.dialogWith("身份过期") != null));
        assertEquals("400-800-1234", PrefsStore.getServiceHotline());
    }

    /** The app's clock was set from the server: it stands still. */
    private static boolean fixed() {
        long t = PartnerApplication.getCurrentTime();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Reads the app clock twice, about 5 ms apart. The same value proves it is not the live
        // system time, and being within 60 s of System.currentTimeMillis proves it was set
        // plausibly: 1000 then 1000 passes, 1000 then 1005 fails.
        return t == PartnerApplication.getCurrentTime() && Math.abs(t - System.currentTimeMillis()) < 60000;
    }
}
