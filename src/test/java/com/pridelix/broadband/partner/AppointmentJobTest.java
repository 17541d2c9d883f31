/*
 * Exercises the work-order screens through AppDriver: each test logs in with a role, opens the
 * list from the home menu and acts on rows by their shown text. Rows are reached in two ways. One
 * scrolls the ListView so its real child is clicked; the other binds the adapter's view afresh to
 * check what the data would show. Results are checked on the screens and, through
 * JobSupport.stored, on the backend's stored appointments and trouble reports. Dialogs and popups
 * come from Robolectric's records of the latest ones shown.
 */
package com.pridelix.broadband.partner;

import static com.pridelix.broadband.partner.JobSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.pridelix.broadband.partner.adapter.AppointmentConfirmedAdapter;
import com.pridelix.broadband.partner.database.AppointmentCallDao;
import com.pridelix.broadband.partner.entity.AppointmentStatusUpdateInfo;
import com.pridelix.broadband.partner.request.AppointmentStatusUpdateRequest;
import com.pridelix.broadband.partner.ui.activity.AppointmentDetailActivity;
import com.pridelix.broadband.partner.ui.activity.MigrationDetailsActivity;
import com.pridelix.broadband.partner.ui.activity.WorkOrderDetailsActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;
import com.pridelix.broadband.partner.ui.widget.EmployeeSelectDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Appointments and work orders, each job reached from the home menu as its user would. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        AppointmentCallDao.getInstance(AppDriver.app()).close(); // the app's singleton outlives this test's app
        driver.close();
    }

    private void openAppointments(String account) {
        driver.login(account, "123456");
        driver.tap("工单管理");
        // More than 2 adapter items means at least one row besides the list's header and footer.
        driver.waitFor(() -> driver.current() instanceof AppointmentActivity && listView().getCount() > 2);
    }

    private ListView listView() {
        // Some list screens use listview and others lv_work_order, so whichever one is present is
        // used.
        View v = driver.current().findViewById(R.id.listview);
        return (ListView) (v != null ? v : driver.current().findViewById(R.id.lv_work_order));
    }

    /** The row for the text as the adapter binds it afresh from the list's data. */
    private View bound(String text) {
        // Builds each row through getView with no recycled view, so the result shows what a fresh
        // bind gives, which can differ from the child on screen.
        ListView l = listView();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            if (v != null && AppDriver.find(v, text) != null) return v;
        }
        return null;
    }

    /** The list row showing the text, scrolled to the top as a user would scroll to it. */
    private View row(String text) {
        ListView l = listView();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            if (v != null && AppDriver.find(v, text) != null) {
                // The fresh view only locates the position. After setSelection and a layout pass,
                // the list's own child that shows the text is returned, since that is what a user
                // would touch.
                l.setSelection(i);
                scrolled(l);
                for (int c = 0; c < l.getChildCount(); c++) if (AppDriver.find(l.getChildAt(c), text) != null) return l.getChildAt(c);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private void press(String rowText, String button) {
        // Clicks the named button inside the row and gives the resulting screen or dialog 300 ms
        // to appear.
        driver.click(AppDriver.find(row(rowText), button));
        driver.follow(300);
    }

    /** Lays the list out at its scroll position, as the next frame would. */
    private void scrolled(ListView l) {
        // Measures the list again at its current size and lays it out in place, which is when
        // ListView creates the children for the new selection.
        l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
        l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
        driver.follow(100);
    }

    /** Scrolls to the list's end and taps its "查看更多" footer. */
    private void more() {
        // With 12 adapter items (header, 10 rows, footer), this selects position 10, the tenth
        // row.
        listView().setSelection(listView().getAdapter().getCount() - 2); // the last row; the footer is not selectable
        scrolled(listView());
        driver.click(AppDriver.find(listView(), "查看更多"));
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void operatorListsAppointmentsByStatusPagesAndRefreshes() {
        openAppointments("operator2");
        assertEquals(View.GONE, driver.current().findViewById(R.id.category_cancel).getVisibility());
        // operator2's first tab has no cancel category, and a repair row shows 确认故障 but hides the
        // assign button.
        assertNotNull(AppDriver.find(row("陈一"), "确认故障"));
        assertEquals(View.GONE, row("陈一").findViewById(R.id.btn_appointment_assign).getVisibility());
        driver.tap("处理中");
        // The list wraps its adapter with a header and footer, so the test waits until the wrapped
        // adapter is the confirmed-list one.
        driver.waitFor(() -> listView().getAdapter() != null && ((android.widget.HeaderViewListAdapter) listView().getAdapter()).getWrappedAdapter() instanceof AppointmentConfirmedAdapter);
        assertNotNull(AppDriver.find(row("吴装"), "开户"));
        assertNotNull(AppDriver.find(row("张三"), "续费"));
        // Asking for more on this tab gets an empty page, which is reported as 没有更多数据了.
        more();
        driver.follow(500);
        assertEquals("没有更多数据了", JobSupport.toast());
        // Cancels appointment 402 directly through the app's request class, away from the screen,
        // so the shown list is out of date until it is refreshed.
        AppointmentStatusUpdateInfo info = new AppointmentStatusUpdateInfo();
        info.setAppointmentId(402);
        info.setStatus(-1);
        info.setCancelReason("其他原因");
        new AppointmentStatusUpdateRequest(driver.current(), info).execute();
        driver.waitFor(() -> stored(driver, "appointments", 402).getIntValue("status") == -1);
        ListView l = listView();
        long t = SystemClock.uptimeMillis();
        // A drag on the list from y 50 down to y 500, in 100 px moves over 600 ms, acts as pull to
        // refresh.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 500; y += 100) l.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(driver.waitFor(() -> listView().getAdapter().getCount() == 3)); // header, 张三, footer
        assertNull(AppDriver.find(listView(), "吴装"));
    }

    @Test
    public void confirmPromptsToCallOnceThenSetsTheVisitTime() {
        openAppointments("staff0");
        press("周新", "确认预约");
        // The first confirm asks to call the client first, through a CustomDialog.
        assertTrue(dialog() instanceof CustomDialog);
        driver.tap("拨打电话");
        assertEquals("android.intent.action.DIAL", driver.outside.get(0).getAction());
        // Dialing records appointment 401 in the local call table.
        assertTrue(AppointmentCallDao.getInstance(driver.current()).existsAppointment(401));
        driver.click(dialog().findViewById(R.id.close));
        press("周新", "确认预约"); // recorded: straight to the time selector
        // With that call recorded, the second confirm opens the time selector and starts no second
        // dial.
        assertNotNull(dialog().findViewById(R.id.year));
        assertEquals(1, driver.outside.size());
        driver.click(dialog().findViewById(R.id.confirm));
        driver.waitFor(() -> AppDriver.find(listView(), "周新") == null);
        JSONObject a = stored(driver, "appointments", 401);
        assertEquals(1, a.getIntValue("status"));
        // The stored confirm time must be later than the create time, showing it was set at
        // confirmation.
        assertTrue(a.getLongValue("confirmTime") > a.getLongValue("createTime"));
    }

    @Test
    public void cancelWithAReason() {
        openAppointments("staff0");
        // The cancel button offers reasons. Tapping one cancels at once, and the appointment is
        // stored with status -1 and that reason.
        press("刘二", "客户取消");
        driver.tap("用户联系不上");
        driver.waitFor(() -> AppDriver.find(listView(), "刘二") == null);
        assertEquals(-1, stored(driver, "appointments", 407).getIntValue("status"));
        assertEquals("用户联系不上", stored(driver, "appointments", 407).getString("cancelReason"));
    }

    @Test
    public void staffAssignsAnAppointmentToASalesman() {
        openAppointments("staff0");
        press("周新", "指派");
        driver.tap("孙师傅");
        driver.click(dialog().findViewById(R.id.confirm));
        // The appointment must end up assigned to user id 6, the salesman picked in the dialog.
        driver.waitFor(() -> stored(driver, "appointments", 401).getLongValue("assignUserId") == 6);
        assertEquals(6, stored(driver, "appointments", 401).getLongValue("assignUserId"));
    }

    @Test
    public void assignedWorkOrdersFilterPageCallAndReassign() {
        openAppointments("staff0");
        driver.tap("工单指派");
        // 12 items means header, 10 rows and footer. After more() there are 15, so the second page
        // added 3 rows.
        driver.waitFor(() -> listView().getAdapter().getCount() == 12); // header, 10 rows, footer
        more();
        assertTrue(driver.waitFor(() -> listView().getAdapter().getCount() == 15));
        driver.click(driver.current().findViewById(R.id.rl_salesman_bar));
        PopupWindow pw = Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow();
        ListView pl = (ListView) pw.getContentView().findViewById(R.id.pop_listview);
        pl.performItemClick(null, 2, 2); // 全部业务员, 张建国, 王小明, ...
        // 7 items means 5 orders plus the header and footer.
        assertTrue(driver.waitFor(() -> listView().getAdapter().getCount() == 7)); // 王小明's 5 orders
        assertNotNull(AppDriver.find(driver.current().findViewById(R.id.tv_sales_man), "王小明"));
        driver.click(row("吴装").findViewById(R.id.iv_call));
        // The call icon starts an outside dial intent with a tel: URI.
        assertEquals("tel:13800000003", driver.outside.get(0).getDataString());
        press("张三", "改派");
        assertTrue(dialog() instanceof EmployeeSelectDialog);
        driver.tap("孙师傅");
        driver.click(dialog().findViewById(R.id.iv_select));
        driver.waitFor(() -> AppDriver.find(row("张三"), "孙师傅") != null);
        // After reassigning, both the shown row and a freshly bound row are checked, each with its
        // own spacing between name and phone.
        assertNotNull(AppDriver.find(row("张三"), "孙师傅 13800000006"));
        assertNotNull(AppDriver.find(bound("张三"), "孙师傅  13800000006"));
        assertEquals(6, stored(driver, "appointments", 408).getLongValue("assignUserId"));
        press("张三", "详情");
        assertEquals(WorkOrderDetailsActivity.class, driver.current().getClass());
    }

    @Test
    public void workOrderDetailsReassignUpdatesLabelsAndListRow() {
        openAppointments("staff0");
        driver.tap("工单指派");
        driver.waitFor(() -> listView().getAdapter().getCount() == 12);
        press("刘二", "详情");
        // The details load in the background, and the renew-type label showing 续费预约 is the sign
        // that they arrived.
        assertTrue(driver.waitFor(() -> AppDriver.find(driver.current().findViewById(R.id.tv_renew_type), "续费预约") != null));
        assertEquals("13900000002", ((android.widget.TextView) driver.current().findViewById(R.id.tv_user_phone)).getText().toString());
        driver.click(driver.current().findViewById(R.id.iv_call));
        assertEquals("tel:13800000001", driver.outside.get(0).getDataString());
        driver.click(driver.current().findViewById(R.id.tv_reassign));
        driver.tap("王小明");
        driver.click(dialog().findViewById(R.id.iv_select));
        assertTrue(driver.waitFor(() -> "王小明".equals(((android.widget.TextView) driver.current().findViewById(R.id.tv_officer_name)).getText().toString())));
        assertEquals("指派成功", JobSupport.toast());
        assertEquals(3, stored(driver, "appointments", 407).getLongValue("assignUserId"));
        // Finishing the details screen returns to the list, whose row must then show the new
        // salesman.
        driver.current().finish();
        driver.follow(200);
        assertNotNull(AppDriver.find(row("刘二"), "王小明 13800000003"));
        assertNotNull(AppDriver.find(bound("刘二"), "王小明  13800000003"));
    }

    @Test
    public void repairDetailShowsTheReportAndUpdatesItsHandling() {
        openAppointments("staff0");
        press("陈一", "确认故障");
        assertEquals(AppointmentDetailActivity.class, driver.current().getClass());
        // The repair report text appears once the detail has loaded.
        assertTrue(driver.waitFor(() -> AppDriver.find(driver.current().getWindow().getDecorView(), "光猫LOS灯红、拨号失败691") != null));
        assertNotNull(AppDriver.find(driver.current().findViewById(R.id.tv_trouble_category), "无法上网"));
        driver.click(driver.current().findViewById(R.id.btn_action));
        driver.tap("开始处理");
        // Choosing 开始处理 returns to the list with the row gone. The appointment is stored with
        // status 1, and the trouble report gets a first handling entry with status 1.
        assertTrue(driver.waitFor(() -> driver.current() instanceof AppointmentActivity && AppDriver.find(listView(), "陈一") == null));
        assertEquals(1, stored(driver, "appointments", 409).getIntValue("status"));
        assertEquals(1, stored(driver, "troubleReports", 801).getJSONArray("handleFeedback").getJSONObject(0).getIntValue("status"));
    }

    @Test
    public void completeAnUnpaidMigrationAfterConfirmingTheMoneyWasReceived() {
        openAppointments("agency4");
        press("福田新村9栋901", "确认预约");
        // Confirming this appointment asks for a contact state and then a confirm, which moves it
        // to the in-progress tab.
        driver.tap("已联系");
        driver.click(dialog().findViewById(R.id.confirm));
        driver.tap("处理中");
        driver.waitFor(() -> AppDriver.find(listView(), "福田新村9栋901") != null);
        press("福田新村9栋901", "移机");
        assertEquals(MigrationDetailsActivity.class, driver.current().getClass());
        assertTrue(driver.waitFor(() -> AppDriver.find(driver.current().findViewById(R.id.tv_migration_address), "福田新村9栋901") != null));
        // For an unpaid migration, confirm asks for 确认已收 before completing, after which the
        // appointment is stored with status 2.
        assertEquals("未付款", ((android.widget.TextView) driver.current().findViewById(R.id.tv_is_pay)).getText().toString());
        driver.click(driver.current().findViewById(R.id.btn_confirm));
        driver.tap("确认已收");
        assertTrue(driver.waitFor(() -> driver.current() instanceof AppointmentActivity && AppDriver.find(listView(), "福田新村9栋901") == null));
        assertEquals(2, stored(driver, "appointments", 412).getIntValue("status"));
    }

    @Test
    public void migrationDetailsThatFailToLoadHaveNothingToConfirm() {
        openAppointments("staff0");
        driver.tap("处理中");
        assertTrue(driver.waitFor(() -> bound("移机") != null));
        // The server is stopped only after the list has loaded, so only the detail request fails.
        driver.server.stop();
        driver.click(AppDriver.find(row("移机"), "移机"));
        assertEquals(MigrationDetailsActivity.class, driver.current().getClass());
        assertTrue(driver.waitFor(() -> driver.current().findViewById(R.id.data_load_failure_layout).getVisibility() == View.VISIBLE));
        // With nothing loaded, confirm must leave the screen in place and open no dialog offering
        // 确认已收.
        driver.click(driver.current().findViewById(R.id.btn_confirm));
        assertEquals(MigrationDetailsActivity.class, driver.current().getClass());
        assertNull(JobSupport.dialogWith("确认已收"));
    }
}
