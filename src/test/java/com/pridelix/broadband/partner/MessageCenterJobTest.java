/*
 * Opens the message centre as operator2 and reads each type's unread count from the list rows. The
 * driver's server is then stopped so a pull-down fails, and a second server started on the same
 * port serves the retry; from then on, message state is read from that second server. Tapping a
 * type with no unread messages stays put, while one with unread messages opens the work orders and
 * marks its message read. Home then drops the red dot on return.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pridelix.broadband.partner.ui.activity.MessageCenterActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Message centre: types with unread counts, a failed pull pulled again, a tapped type read and its work orders opened, the home dot rebound. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {
    private final AppDriver driver = new AppDriver();
    /**
     * Set only once the test starts its own server; tearDown stops it because the driver is closed
     * separately.
     */
    private BackendServer restarted;

    @After
    public void tearDown() {
        driver.close();
        if (restarted != null) restarted.stop();
    }

    private ListView list() {
        return (ListView) driver.current().findViewById(R.id.listview);
    }

    private String unread(String title) {
        ListView l = list();
        // Only rows currently laid out as ListView children are searched, so a title off screen or
        // a missing list yields null.
        for (int i = 0; l != null && i < l.getChildCount(); i++) {
            if (AppDriver.find(l.getChildAt(i), title) != null) return ((TextView) l.getChildAt(i).findViewById(R.id.tv_message_center_number)).getText().toString();
        }
        return null;
    }

    private boolean read(long msgId) {
        for (Object o : restarted.data().getJSONArray("messages")) {
            if (((JSONObject) o).getLongValue("id") == msgId) return ((JSONObject) o).getBooleanValue("read");
        }
        // An unknown id counts as unread.
        return false;
    }

    @Test
    public void operatorReadsATypeAndHomeRebindsTheDot() {
        Activity main = driver.login("operator2", "123456");
        View dot = main.findViewById(R.id.iv_red_point);
        assertTrue(driver.waitFor(() -> dot.getVisibility() == View.VISIBLE));
        driver.click(main.findViewById(R.id.iv_message_center));
        assertTrue(driver.waitFor(() -> driver.current() instanceof MessageCenterActivity && "1".equals(unread("故障维修"))));
        assertEquals("0", unread("新装预约提醒"));

        driver.server.stop();
        driver.pullDown(list());
        View failure = driver.current().findViewById(R.id.data_load_failure_layout);
        assertTrue(driver.waitFor(() -> failure.getVisibility() == View.VISIBLE));
        restarted = BackendServer.start(AppDriver.PORT);
        driver.pullDown(list());
        assertTrue(driver.waitFor(() -> failure.getVisibility() == View.GONE && "1".equals(unread("故障维修"))));

        // This type shows 0 unread, and tapping it leaves the message centre in front.
        driver.tap("新装预约提醒");
        driver.follow(600);
        assertTrue(driver.current() instanceof MessageCenterActivity);
        driver.tap("故障维修");
        assertTrue(driver.waitFor(() -> driver.current() instanceof AppointmentActivity && read(904)));
        driver.back();
        assertTrue(driver.current() instanceof MessageCenterActivity);
        driver.back();
        // With its only unread message now read, home hides the dot once it is back in front.
        assertTrue(driver.waitFor(() -> driver.current() == main && dot.getVisibility() == View.GONE));
    }
}
