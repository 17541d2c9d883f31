/*
 * Walks a staff user through login, the side menu, the work orders, the assign dialog and the
 * reassign dialog on a 360 by 740 dp hdpi screen with native drawing. Every tap goes through
 * touch(), which first asserts with shows() that the view lies whole inside its window. It then
 * sends a real down and up to the root view, follows the main looper and draws 30 frames so slides
 * settle before the next check. A control that is off screen, sized zero or covered by another
 * view is therefore not reached as a direct click would reach it.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridelix.broadband.partner.ui.activity.AlterPasswordActivity;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A phone of 360 by 740 dp: from the start, each control on the way shows whole on the screen and a finger on it reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-hdpi")
public class SmallPhoneWalkTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void fromTheStartEachControlShowsWholeAndAnswersAFinger() {
        Activity login = driver.launch();
        shows(login.findViewById(R.id.account), login.findViewById(R.id.pwd), login.findViewById(R.id.forget_pwd));
        ((EditText) login.findViewById(R.id.account)).setText("staff0");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        touch(login.findViewById(R.id.login));
        assertTrue(driver.waitFor(() -> driver.current() instanceof MainActivity));
        // follow hands back the current activity, kept as home so later lookups use the home
        // window.
        Activity home = driver.follow(1500);

        View userIcon = home.findViewById(R.id.iv_user);
        touch(userIcon);
        touch(home.findViewById(R.id.tv_change_pwd));
        assertEquals(AlterPasswordActivity.class, driver.current().getClass());
        driver.back();
        driver.back(); // the open menu closes
        // Drawing frames after the menu closes lets its slide finish before the work-order entry
        // is looked up.
        frames(userIcon.getRootView());

        touch(AppDriver.find(home.getWindow().getDecorView(), "工单管理"));
        assertTrue(driver.waitFor(() -> driver.current() instanceof AppointmentActivity));
        Activity orders = driver.follow(1500);
        // Exact matching keeps the 指派 button apart from the 工单指派 tab used further down.
        touch(AppDriver.exact(orders.getWindow().getDecorView(), "指派"));
        Dialog assign = ShadowDialog.getLatestDialog();
        assertTrue(assign.isShowing());
        ListView staff = (ListView) assign.findViewById(R.id.salesman_list);
        // Only rows laid out on screen are children of the ListView, so only those are checked.
        for (int i = 0; i < staff.getChildCount(); i++) {
            shows(staff.getChildAt(i));
            // The limit is 48 dp scaled by density: at hdpi density 1.5, each row must be at least
            // 72 px tall.
            assertTrue("a row a finger can hit", staff.getChildAt(i).getHeight() >= 48 * staff.getResources().getDisplayMetrics().density);
        }
        touch(assign.findViewById(R.id.close));
        assertFalse(assign.isShowing());

        touch(AppDriver.exact(orders.getWindow().getDecorView(), "工单指派"));
        touch(AppDriver.exact(orders.getWindow().getDecorView(), "改派"));
        ListView reassign = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_employee);
        for (int i = 0; i < reassign.getChildCount(); i++) {
            View name = reassign.getChildAt(i).findViewById(R.id.tv_name), count = reassign.getChildAt(i).findViewById(R.id.tv_count);
            shows(name, count);
            // The name's right edge sitting at or left of the count's left edge means the two lie
            // side by side without overlapping.
            assertTrue("the count lies beside the name", name.getRight() <= count.getLeft());
        }
    }

    /** Each view shows on the screen with a size, whole inside its window. */
    private static void shows(View... views) {
        for (View v : views) {
            int[] at = new int[2];
            // Window coordinates are compared with the root's size. For example, a view at (10,
            // 700) that is 100 px tall passes in a 1110 px tall root, since 800 <= 1110.
            v.getLocationInWindow(at);
            View root = v.getRootView();
            assertTrue(v + " is shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue(v + " is on the screen", at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
        }
    }

    /** A finger put down and lifted at the middle of the view, given to its window, so a view that lies on top of it gets it first. */
    private void touch(View v) {
        shows(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The tap lands at the center of the view in window coordinates; a view at (100, 200)
        // sized 80 by 40 is touched at (140, 220).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share down time t and event time t + 50, so the pair reads as one short
            // tap. recycle returns each event to the pool.
            MotionEvent e = MotionEvent.obtain(t, t + 50, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        driver.follow(300);
        frames(v.getRootView());
    }

    /** The screen draws 30 frames, one per 50 ms of the main looper (follow(0)), which moves what scrolls or slides on to where it stops. */
    private void frames(View root) {
        // The bitmap matches the root's size, so a root with zero width or height makes
        // createBitmap throw.
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            root.draw(screen);
            driver.follow(0);
        }
    }
}
