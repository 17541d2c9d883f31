/*
 * Logs in as operator6, waits for its push channel on the server, and simulates the push service
 * by broadcasting its intents to the app. A leader assignment made with the app's own request
 * makes the server store a message, whose id each simulated push carries. Pushes for another user
 * or of another business type must change nothing, while the matching one lights the home dot and
 * refreshes the open message centre. Clicking the notification opens the work orders, both while
 * the app runs and after every activity is closed and no process is reported.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.pridelix.broadband.partner.entity.AssignAppointInfo;
import com.pridelix.broadband.partner.request.AssignAppointRequest;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.ui.activity.MessageCenterActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Push: bound after login; a work order assigned by the leader is pushed, marks the home dot, refreshes the message centre; its notification opens the work orders, also from a cold start. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private JSONObject find(String table, String key, long value) {
        for (Object o : driver.server.data().getJSONArray(table)) {
            // Returns the first matching row; a row lacking the key reads as 0 through
            // getLongValue.
            if (((JSONObject) o).getLongValue(key) == value) return (JSONObject) o;
        }
        return null;
    }

    /** The leader (staff0, id 1) assigns a work order to operator6 on the server; returns the message the server stores for it. */
    private JSONObject assign(long appointmentId) {
        new AssignAppointRequest(AppDriver.app(), AssignAppointInfo.class, 1, 6, appointmentId).execute();
        assertTrue(driver.waitFor(() -> find("messages", "businessId", appointmentId) != null));
        return find("messages", "businessId", appointmentId);
    }

    /** The push service's broadcast to the app's receiver. */
    private void push(String action, long userId, String type, long id) {
        Intent i = new Intent(action).setPackage(AppDriver.app().getPackageName());
        i.putExtra(PushMessageReceiver.EXTRA_TITLE, "工单提醒");
        // The custom content carries the target user id, the business type and the message id as a
        // JSON object.
        i.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"userId\":" + userId + ",\"businessType\":\"" + type + "\",\"id\":" + id + "}");
        AppDriver.app().sendBroadcast(i);
        driver.follow(500);
    }

    @Test
    public void pushedWorkOrderMarksHomeAndItsNotificationOpensWorkOrders() {
        Activity main = driver.login("operator6", "123456");
        assertTrue(driver.waitFor(() -> find("accounts", "id", 6).getString("channelId") != null));
        View dot = main.findViewById(R.id.iv_red_point);
        driver.click(main.findViewById(R.id.iv_message_center));
        View none = driver.current().findViewById(R.id.nodata_layout);
        assertTrue(driver.waitFor(() -> driver.current() instanceof MessageCenterActivity && none.getVisibility() == View.VISIBLE));

        JSONObject msg = assign(401);
        // Wrong user, then wrong type: neither lights the dot nor fills the list.
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, 1, "newAppontment", msg.getLongValue("id"));
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, 6, "paymentNotice", msg.getLongValue("id"));
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.VISIBLE, none.getVisibility());
        // Only the push for user 6 with the work-order type counts.
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, 6, "newAppontment", msg.getLongValue("id"));
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(driver.waitFor(() -> none.getVisibility() == View.GONE && AppDriver.find(driver.current().findViewById(R.id.listview), "新装预约提醒") != null));

        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, 6, "newAppontment", msg.getLongValue("id"));
        // Opening the work orders from the notification also marks the message read on the server.
        assertTrue(driver.waitFor(() -> driver.current() instanceof AppointmentActivity && find("messages", "id", msg.getLongValue("id")).getBooleanValue("read")));

        JSONObject renew = assign(407);
        // Backs out of up to five activities, until none is in front.
        for (int i = 0; i < 5 && driver.current() != null; i++) driver.back();
        assertTrue(driver.current() == null);
        ActivityManager am = (ActivityManager) AppDriver.app().getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list makes the app look not running, so the click takes the cold-start
        // path.
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, 6, "renewOrderAppointment", renew.getLongValue("id"));
        assertTrue(driver.waitFor(() -> driver.current() instanceof AppointmentActivity && find("messages", "id", renew.getLongValue("id")).getBooleanValue("read")));
        // The cold start goes through SplashActivity, with the push type in its intent, and then a
        // new MainActivity.
        assertNotNull(driver.opened.stream().filter(a -> a instanceof SplashActivity && "renewOrderAppointment".equals(a.getIntent().getStringExtra("push_message_type"))).findFirst().orElse(null));
        assertTrue(driver.opened.stream().anyMatch(a -> a instanceof MainActivity && a != main));
    }
}
