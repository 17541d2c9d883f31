/*
 * Logs in as each of five roles in turn and checks that role's home screen. It checks the menu
 * items and the screen each one opens, the message icon and red dot, and the partner's chart and
 * open-limit warning or the other roles' to-do panel against the cached reply. It then stops the
 * server to show that the cached copy still fills the panel. Last it opens and closes the side
 * menu and checks that leaving takes two presses of back. ACCOUNTS, MENUS and SCREENS are parallel
 * arrays indexed by role, and account(role) assumes the server lists its accounts in the same
 * order.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.ui.activity.OpenLimitActivity;
import com.pridelix.broadband.partner.ui.activity.PackageManageActivity;
import com.pridelix.broadband.partner.ui.activity.ProfitActivity;
import com.pridelix.broadband.partner.ui.activity.TeamAnalysisActivity;
import com.pridelix.broadband.partner.ui.activity.hall.PicCollectListActivity;
import com.pridelix.broadband.partner.ui.activity.manager.AreaManageActivity;
import com.pridelix.broadband.partner.ui.activity.manager.ClientManageActivity;
import com.pridelix.broadband.partner.ui.activity.manager.ClientSearchActivity;
import com.pridelix.broadband.partner.ui.activity.manager.StaffManageActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.activity.operator.OpenAccountActivity;
import com.pridelix.broadband.partner.ui.view.ChartMarkerView;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home screen per role: the role's menu and the screen each item opens, the to-do panel or chart with the server's
 *  figures (the cached copy when the server cannot be reached), the message icon and dot, the side menu, back twice. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    private static final String[] ACCOUNTS = {"staff0", "partner1", "operator2", "hall3", "agency4"};
    /**
     * MENUS[role][j] is the label of menu item j, and SCREENS[role][j] is the activity that item
     * must start.
     */
    private static final String[][] MENUS = {{"工单管理", "宽带用户", "团队分析", "宽带开户"},
            {"合作收益", "开户额度", "员工管理", "片区管理", "宽带用户", "宽带套餐"}, {"工单管理"}, {"证件拍照"}, {"宽带开户", "工单管理", "宽带用户"}};
    private static final Class<?>[][] SCREENS = {
            {AppointmentActivity.class, ClientSearchActivity.class, TeamAnalysisActivity.class, OpenAccountActivity.class},
            {ProfitActivity.class, OpenLimitActivity.class, StaffManageActivity.class, AreaManageActivity.class, ClientManageActivity.class, PackageManageActivity.class},
            {AppointmentActivity.class}, {PicCollectListActivity.class}, {OpenAccountActivity.class, AppointmentActivity.class, ClientSearchActivity.class}};
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private JSONObject account(int role) {
        return (JSONObject) driver.server.data().getJSONArray("accounts").get(role);
    }

    /**
     * Any message for the user that is not marked read means the red dot should show.
     */
    private boolean hasUnread(long userId) {
        for (Object m : driver.server.data().getJSONArray("messages")) {
            if (((JSONObject) m).getLongValue("userId") == userId && !((JSONObject) m).getBooleanValue("read")) return true;
        }
        return false;
    }

    /** Whether the to-do panel's own page shows the count of the cached reply (and the panel has the role's pages). */
    private boolean panelShowsCache(MainActivity main, int role) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Only staff (role 0) has two pages, its own and the team's; every other role has one.
        assertEquals(role == 0 ? 2 : 1, pager.getAdapter().getCount());
        // With no cached reply yet there is nothing to compare, so false lets waitFor try again.
        if (PrefsStore.getNewIndexInfo() == null) return false;
        JSONObject person = JSON.parseObject(PrefsStore.getNewIndexInfo()).getJSONObject("personData");
        // The hall role (3) counts pictures waiting to be collected; the others count items
        // waiting to be confirmed.
        String cached = String.valueOf(person.getIntValue(role == 3 ? "allWaitCollectPicCount" : "allWaitConfirmCount"));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The own page's rows lead on (arrows shown); the team page's do not.
            if (page.findViewById(R.id.iv_unconfirm_arrow).getVisibility() == View.VISIBLE) {
                // A cached count of "0" is rejected so that the view's default value cannot pass
                // before real figures arrive.
                return !"0".equals(cached) && cached.equals(((TextView) page.findViewById(R.id.tv_unconfirmed)).getText().toString());
            }
        }
        return false;
    }

    @Test
    public void eachRoleGetsItsHomeScreen() {
        for (int role = 0; role < 5; role++) {
            // Each role on a device of its own: logged out, nothing cached.
            SessionManager.getInstance().clear();
            PrefsStore.setNewIndexInfo(null);
            PrefsStore.setIndexInfo(null);
            MainActivity main = (MainActivity) driver.login(ACCOUNTS[role], "123456");
            GridView grid = (GridView) main.findViewById(R.id.gridview_function);
            assertEquals(MENUS[role].length, grid.getAdapter().getCount());
            int[] at = new int[2];
            grid.getLocationInWindow(at);
            // The menu's top must sit at least 50 px above the bottom of the window, so at least
            // part of it is visible on screen.
            assertTrue("menu on screen", at[1] + 50 < main.getWindow().getDecorView().getHeight());
            for (int i = 0; i < MENUS[role].length; i++) {
                View row = grid.getAdapter().getView(i, null, grid);
                assertEquals(MENUS[role][i], ((TextView) row.findViewById(R.id.tv_lable)).getText().toString());
                grid.performItemClick(row, i, i);
                // The click's started intent is taken from the application's record and compared
                // by class name, not by opening the screen.
                Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
                assertEquals(SCREENS[role][i].getName(), next.getComponent().getClassName());
                // The package screen opened from home must be given sceneType 1.
                if (SCREENS[role][i] == PackageManageActivity.class) assertEquals(1, next.getIntExtra("sceneType", 0));
                driver.follow(550);
            }
            // Only staff, operator and agency (roles 0, 2, 4) have the message center; for the
            // others both the icon and the dot stay hidden.
            boolean messages = role == 0 || role == 2 || role == 4;
            assertEquals(messages ? View.VISIBLE : View.GONE, main.findViewById(R.id.iv_message_center).getVisibility());
            boolean dot = messages && hasUnread(account(role).getLongValue("id"));
            assertTrue(driver.waitFor(() -> main.findViewById(R.id.iv_red_point).getVisibility() == (dot ? View.VISIBLE : View.GONE)));
            if (role == 1) {
                LineChart chart = (LineChart) main.findViewById(R.id.line_chart);
                // The chart is filled after the reply, so the test waits for six x values before
                // comparing.
                assertTrue(driver.waitFor(() -> chart.getData() != null && chart.getData().getXVals().size() == 6));
                assertTrue(chart.getMarkerView() instanceof ChartMarkerView);
                JSONObject info = JSON.parseObject(PrefsStore.getIndexInfo());
                assertEquals(info.getString("appointmentWCCount"), ((TextView) main.findViewById(R.id.tv_chart_unconfirmed)).getText().toString());
                // The sixth value of the cached dataList must equal the chart's sixth y value
                // exactly, with zero tolerance.
                assertEquals(JSON.parseArray(info.getString("dataList")).getFloatValue(5), chart.getData().getDataSet().getYVals().get(5).getVal(), 0);
                // The open-limit warning shows on 开户额度 when the available share is at or below the threshold.
                JSONObject limit = account(1).getJSONObject("openLimit");
                // Worked example: 20 available of 200 is 10%, and with an amount of 15 that is at
                // or below it, so the warning shows; otherwise it is INVISIBLE, not GONE.
                boolean low = limit.getDoubleValue("available") / limit.getDoubleValue("total") * 100 <= limit.getDoubleValue("amount");
                assertTrue(driver.waitFor(() -> grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_warning).getVisibility()
                        == (low ? View.VISIBLE : View.INVISIBLE)));
            } else {
                // Copied into a local variable, because the lambda cannot capture the loop
                // variable that keeps changing.
                int r = role;
                assertTrue(driver.waitFor(() -> panelShowsCache(main, r)));
            }
        }

        // Offline, the home screen shows the copy cached from the last reply.
        SessionManager.getInstance().clear();
        PrefsStore.setNewIndexInfo(null);
        // This login happens with the server up, so a reply is cached before the server is stopped
        // and the app is launched again.
        driver.login("staff0", "123456");
        assertTrue(driver.waitFor(() -> PrefsStore.getNewIndexInfo() != null));
        driver.server.stop();
        MainActivity main = (MainActivity) driver.launch();
        // No wait is needed here: with the server down, the panel can only show the cached copy.
        assertTrue(panelShowsCache(main, 0));

        // The side menu slides in with its fades as the display draws; back closes it, then back twice leaves.
        driver.click(main.findViewById(R.id.iv_user));
        // The side menu's slide and fades advance only as frames are drawn, so frames runs them
        // before the alphas are checked.
        JobSupport.frames(driver, main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_background).getVisibility());
        assertEquals(0f, main.findViewById(R.id.iv_user).getAlpha(), 0.01f);
        assertEquals(1f, main.findViewById(R.id.home_user_view).getAlpha(), 0.01f);
        driver.back();
        JobSupport.frames(driver, main);
        assertEquals(View.GONE, main.findViewById(R.id.main_background).getVisibility());
        assertTrue(!main.isFinishing());
        driver.back();
        // With the menu already closed, the first back only shows this toast; the second back
        // finishes the main activity.
        assertEquals("再按一次退出程序", JobSupport.toast());
        assertTrue(!main.isFinishing());
        driver.back();
        assertTrue(main.isFinishing());
    }
}
