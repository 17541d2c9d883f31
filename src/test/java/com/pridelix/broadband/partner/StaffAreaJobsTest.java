/*
 * Checks partner1's staff and area screens. staffRow() searches only the list rows currently laid
 * out, so it returns null until the list has loaded, which is why the first test polls it with
 * waitFor. After each back it is called again instead of reusing the earlier row view. Intents
 * sent to other apps, such as the dial, are read from driver.outside, newest last.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelix.broadband.partner.ui.activity.OrderListActivity;
import com.pridelix.broadband.partner.ui.activity.manager.ChargeAreaActivity;
import com.pridelix.broadband.partner.ui.activity.manager.ChargeClientActivity;
import com.pridelix.broadband.partner.ui.activity.manager.StaffManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The partner's staff with each row's call, areas, clients and orders; the areas by district with their communities. */
@RunWith(RobolectricTestRunner.class)
public class StaffAreaJobsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private View screen() {
        return driver.current().getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) driver.current().findViewById(id)).getText().toString();
    }

    /**
     * Returns the first laid-out row that holds name, or null when none does.
     */
    private View staffRow(String name) {
        ListView list = (ListView) driver.current().findViewById(R.id.lv_staff);
        for (int i = 0; i < list.getChildCount(); i++) if (AppDriver.find(list.getChildAt(i), name) != null) return list.getChildAt(i);
        return null;
    }

    @Test
    public void staffRowsCallAndOpenTheirAreasClientsAndOrders() {
        driver.login("partner1", "123456");
        driver.tap("员工管理");
        assertTrue(driver.current() instanceof StaffManageActivity);
        assertTrue(driver.waitFor(() -> staffRow("钱代理") != null));
        // There are three staff in all, and area_view stays gone on this screen.
        assertEquals(3, ((ListView) driver.current().findViewById(R.id.lv_staff)).getAdapter().getCount());
        assertEquals(View.GONE, driver.current().findViewById(R.id.area_view).getVisibility());
        View row = staffRow("张建国");
        // The row shows the phone, the area count " ( 2 )", 5 clients and 5 orders. The client and
        // area screens below repeat these same numbers.
        for (String s : new String[]{"13800000001", " ( 2 )", "负责客户 ( 5 )", "订单 ( 5 )"}) assertNotNull(s, AppDriver.find(row, s));

        driver.click(row.findViewById(R.id.btn_staff_call));
        // The call button hands out a tel: intent with the row's phone, checked on the last intent
        // sent outside.
        assertEquals("tel:13800000001", driver.outside.get(driver.outside.size() - 1).getDataString());
        driver.click(row.findViewById(R.id.tv_staff_clien));
        assertTrue(driver.current() instanceof ChargeClientActivity);
        assertTrue(driver.waitFor(() -> AppDriver.find(screen(), "陈一") != null));
        assertEquals("张建国的客户", text(R.id.tv_top_title));
        // The clients screen is titled with the staff name, shows 5 under all and hides the search
        // icon.
        assertNotNull(AppDriver.find(driver.current().findViewById(R.id.all), "5"));
        assertEquals(View.INVISIBLE, driver.current().findViewById(R.id.iv_serach).getVisibility());
        driver.back();
        driver.click(staffRow("张建国").findViewById(R.id.staff_area_layout));
        assertTrue(driver.current() instanceof ChargeAreaActivity);
        assertTrue(driver.waitFor(() -> AppDriver.find(screen(), "海景小区") != null));
        assertEquals("张建国的片区", text(R.id.activity_base_title));
        // The area screen for the same member shows 2 areas and 5 clients, matching the row.
        assertEquals("2", text(R.id.tv_area_count));
        assertEquals("5", text(R.id.tv_client_count));
        driver.back();
        driver.click(staffRow("张建国").findViewById(R.id.tv_staff_order));
        assertTrue(driver.current() instanceof OrderListActivity);
        // The orders screen receives this member's id, 1, as userId.
        assertEquals(1, driver.current().getIntent().getLongExtra("userId", 0));
    }

    @Test
    public void areasShowOneSectionPerDistrictWithCommunitiesAndClientCounts() {
        driver.login("partner1", "123456");
        driver.tap("片区管理");
        assertTrue(driver.waitFor(() -> driver.current() instanceof ChargeAreaActivity && AppDriver.find(screen(), "阳光花园") != null));
        assertEquals("片区管理", text(R.id.activity_base_title));
        assertEquals("5", text(R.id.tv_area_count));
        assertEquals("7", text(R.id.tv_client_count));
        ListView list = (ListView) driver.current().findViewById(R.id.lv_staff_charge);
        // The nine list entries mix district headers with their communities. Children 0 and 3 are
        // district headers, and child 2 is a community with its address and client count 3.
        assertEquals(9, list.getAdapter().getCount());
        View nanshan = list.getChildAt(0), haijing = list.getChildAt(2);
        // The 南山区 header carries the province, the city, the district and its 5 clients.
        for (String s : new String[]{"广东省", "深圳市", "南山区", "5"}) assertNotNull(s, AppDriver.find(nanshan, s));
        for (String s : new String[]{"海景小区", "后海大道88号", "3"}) assertNotNull(s, AppDriver.find(haijing, s));
        assertNotNull(AppDriver.find(list.getChildAt(3), "福田区"));
        // Positions 7 and 8 are built through the adapter because they may lie below the laid-out
        // rows, out of getChildAt's reach.
        assertNotNull(AppDriver.find(list.getAdapter().getView(7, null, list), "岳麓区"));
        assertNotNull(AppDriver.find(list.getAdapter().getView(8, null, list), "麓山小区"));
    }
}
