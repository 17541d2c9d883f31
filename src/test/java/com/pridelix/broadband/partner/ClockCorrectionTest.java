/*
 * Checks that login still works when both saved server-time offsets start an hour wrong. The
 * servers answer -101 with their own time, the app corrects each offset and sends again, and the
 * test then finds both offsets within a few seconds of correct and both server URLs filled in.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device clock an hour off: the servers answer -101 with their time, the app corrects its clock and sends again. */
@RunWith(RobolectricTestRunner.class)
public class ClockCorrectionTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void staleClockIsCorrectedAndRequestsGoThrough() {
        // Both offsets are set to -3600 seconds before login, so the first requests to each server
        // carry a time an hour off.
        PrefsStore.setBossServerTimeDelta(-3600);
        PrefsStore.setServerTimeDelta(-3600);
        assertEquals(MainActivity.class, driver.login("staff0", "123456").getClass());
        // A 5-second margin leaves room for the time the test itself takes.
        assertTrue(Math.abs(PrefsStore.getBossServerTimeDelta()) < 5);
        // The boss server URL is filled in only after a later reply, so the test waits for it
        // before checking the second offset.
        assertTrue(driver.waitFor(() -> PrefsStore.getBossServerUrl() != null));
        assertTrue(Math.abs(PrefsStore.getServerTimeDelta()) < 5);
        assertNotNull(PrefsStore.getSrsServerUrl());
    }
}
