/*
 * Drives the app's client screens through AppDriver as a partner and as staff, and checks what
 * they show against the fake server's data. Each test logs in, opens "宽带用户", then checks lists,
 * tab counts, search results, the detail page and the actions on a client. The helpers work on the
 * activity in front: screen gives its window, shows and row look for text in it, rows counts the
 * list's data items, and search fills the form and submits it. Dates, the new password and online
 * times are checked against records read back with JobSupport.stored rather than fixed values.
 */
package com.pridelix.broadband.partner;

import static com.pridelix.broadband.partner.JobSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pridelix.broadband.partner.ui.activity.ClientDetailActivity;
import com.pridelix.broadband.partner.ui.activity.ClientSearchResultActivity;
import com.pridelix.broadband.partner.ui.activity.OrderListActivity;
import com.pridelix.broadband.partner.ui.activity.manager.ClientManageActivity;
import com.pridelix.broadband.partner.ui.activity.manager.ClientSearchActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AlterClientPasswordActivity;
import com.pridelix.broadband.partner.ui.activity.operator.ClientOnlineLogActivity;
import com.pridelix.broadband.partner.ui.widget.EditInputView;
import com.pridelix.broadband.partner.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Clients: the partner's list, the staff's search, a client's detail and the actions on a client. */
@RunWith(RobolectricTestRunner.class)
public class ClientJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver and shares
     * no app state with the others.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Runs after every test, including failed ones, so one test's driver is closed before the next
     * test starts.
     */
    @After
    public void tearDown() {
        driver.close();
    }

    private View screen() {
        return driver.current().getWindow().getDecorView();
    }

    private boolean shows(String text) {
        return AppDriver.find(screen(), text) != null;
    }

    /** The shown list row holding the text. */
    private View row(ListView list, String text) {
        // Only child views that are laid out are searched, so a row scrolled off screen gives
        // null; when several rows hold the text, the first one wins.
        for (int i = 0; i < list.getChildCount(); i++) if (AppDriver.find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    private static int rows(ListView l) {
        // The adapter count includes header and footer views, so they are subtracted; for example
        // 9 adapter items with one header and one footer give 9 - 1 - 1 = 7 clients.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private void search(String contact, String name, String account) {
        ((EditInputView) driver.current().findViewById(R.id.edit_contact)).setText(contact);
        ((EditInputView) driver.current().findViewById(R.id.edit_user_name)).setText(name);
        ((EditInputView) driver.current().findViewById(R.id.edit_account)).setText(account);
        driver.follow(600);
        // The screen checks the three fields only when search is tapped, so they must be set
        // before this click.
        driver.click(driver.current().findViewById(R.id.btn_search));
    }

    @Test
    public void partnerListsClientsByTabWithCountsPagesRowLinksAndDetail() {
        driver.login("partner1", "123456");
        driver.tap("宽带用户");
        assertTrue(driver.current() instanceof ClientManageActivity);
        ListView list = (ListView) driver.current().findViewById(R.id.listview);
        // The list fills after the server replies, so the test waits for the partner's seven
        // clients instead of reading them at once.
        assertTrue(driver.waitFor(() -> rows(list) == 7));
        // The tab counts come from the server data: 7 in all, 2 added this month, 1 about to
        // expire and 1 already expired.
        assertNotNull(AppDriver.find(driver.current().findViewById(R.id.all), "7"));
        assertNotNull(AppDriver.find(driver.current().findViewById(R.id.month_insert), "2"));
        assertNotNull(AppDriver.find(driver.current().findViewById(R.id.runout), "1"));
        assertNotNull(AppDriver.find(driver.current().findViewById(R.id.have_runout), "1"));
        // Only the row for 陈一 is expected to show the online icon.
        assertEquals(View.VISIBLE, row(list, "陈一").findViewById(R.id.iv_online_status).getVisibility());
        driver.click(row(list, "刘二").findViewById(R.id.tv_client_item_order));
        assertTrue(driver.waitFor(() -> shows("NO20240101603")));
        assertNull(AppDriver.find(screen(), "开票申请")); // invoices are applied for by staff and agencies only
        driver.back();
        // Scrolls 400 px at a time until the last adapter position is laid out, so the "查看更多" view
        // can be found; the limit of 20 stops the loop if the list never reaches its end.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) list.scrollListBy(400);
        driver.follow(600);
        driver.click(AppDriver.find(list, "查看更多"));
        // All 7 clients are already loaded, so asking for more only shows the toast and the row
        // count stays at 7.
        assertTrue(driver.waitFor(() -> "没有更多数据了".equals(JobSupport.toast())));
        assertEquals(7, rows(list));

        driver.click(driver.current().findViewById(R.id.have_runout));
        // The expired tab reloads the list with just one client, 张三, so the test waits for that
        // reply.
        assertTrue(driver.waitFor(() -> rows(list) == 1 && row(list, "张三") != null));
        View expired = row(list, "张三");
        // An expired client's row shows the expiry badge and hides both the online icon and the
        // more-actions link.
        assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_expire_type).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.iv_online_status).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.tv_action_more).getVisibility());
        driver.click(expired.findViewById(R.id.tv_client_item_order));
        assertTrue(driver.current() instanceof OrderListActivity);
        // The order link passes the client's id as the long extra userId; 0 is the default the
        // test gets back when the extra is missing.
        assertEquals(303, driver.current().getIntent().getLongExtra("userId", 0));
        driver.back();
        // The row is looked up again after going back, instead of reusing expired, because the
        // list may have rebound its child views.
        driver.click(row(list, "张三").findViewById(R.id.tv_client_info));
        assertTrue(driver.current() instanceof ClientDetailActivity);
        assertEquals(303, driver.current().getIntent().getLongExtra("userId", 0));
        assertTrue(driver.waitFor(() -> shows("bb10000303")));
        // The period line is built from the stored effectiveTime and expireTime in the same
        // yyyy.MM.dd format, so it always matches the data the server holds.
        JSONObject c = stored(driver, "clients", 303);
        for (String s : new String[]{"张三", "13900000003", "223344", "已开通", "100M光纤宽带", "上行 : 20M  下行 : 100M",
                AppUtils.formatTime(c.getLongValue("effectiveTime"), "yyyy.MM.dd") + "-" + AppUtils.formatTime(c.getLongValue("expireTime"), "yyyy.MM.dd")}) {
            assertTrue(s, shows(s));
        }
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.iv_expire_info).getVisibility());
        assertEquals(View.GONE, driver.current().findViewById(R.id.iv_action_more).getVisibility());
        driver.click(driver.current().findViewById(R.id.btn_client_call));
        // A call is not started in the test; its intent is recorded in driver.outside, and the
        // last one must carry a tel: URI with the client's number.
        assertEquals("tel:13900000003", driver.outside.get(driver.outside.size() - 1).getDataString());
        driver.back();
        driver.click(driver.current().findViewById(R.id.iv_serach));
        assertTrue(driver.current() instanceof ClientSearchActivity);
    }

    @Test
    public void staffSearchesByPhoneNameOrAccount() {
        driver.login("staff0", "123456");
        driver.tap("宽带用户");
        assertTrue(driver.current() instanceof ClientSearchActivity);
        // With all three fields empty, a toast asks for at least one and the search form stays in
        // front.
        search("", "", "");
        assertEquals("请输入手机号码、用户姓名、宽带账号其中至少一项", JobSupport.toast());
        assertTrue(driver.current() instanceof ClientSearchActivity);

        search("", "无此人", "");
        assertTrue(driver.waitFor(() -> driver.current() instanceof ClientSearchResultActivity && shows("没有找到相关客户")));
        driver.back();
        // A partial phone number matches several clients: five rows, with 刘二 among them and 李四
        // not.
        search("1390000000", "", "");
        assertTrue(driver.waitFor(() -> driver.current() instanceof ClientSearchResultActivity && shows("搜索结果")));
        ListView list = (ListView) driver.current().findViewById(R.id.lv_search_result);
        // The result list's adapter is set only after the reply, so its presence is part of the
        // wait.
        assertTrue(driver.waitFor(() -> list.getAdapter() != null && rows(list) == 5));
        assertNotNull(row(list, "刘二"));
        assertNull(row(list, "李四"));
        driver.click(row(list, "刘二").findViewById(R.id.tv_action_more));
        assertNotNull(JobSupport.dialogWith("修改宽带密码"));
        // Cancel closes the dialog and back returns to the search form, so the next search starts
        // from there.
        driver.tap("取消");
        driver.back();
        search("", "", "bb10000303");
        assertTrue(driver.waitFor(() -> driver.current() instanceof ClientSearchResultActivity && shows("223344")));
        assertTrue(shows("张三"));
    }

    @Test
    public void staffChangesAClientsBroadbandPasswordAndSeesTheOnlineLog() {
        driver.login("staff0", "123456");
        driver.tap("宽带用户");
        search("", "陈一", "");
        // The search result for 陈一 shows 654321 before the change; after it, the result shows
        // abc123.
        assertTrue(driver.waitFor(() -> driver.current() instanceof ClientSearchResultActivity && shows("654321")));
        driver.click(driver.current().findViewById(R.id.iv_action_more));
        driver.tap("修改宽带密码");
        assertTrue(driver.current() instanceof AlterClientPasswordActivity);
        assertTrue(shows("bb10000301"));
        android.widget.EditText pwd = (android.widget.EditText) driver.current().findViewById(R.id.et_new_password);
        driver.click(driver.current().findViewById(R.id.btn_alter_password));
        // An empty new password and a two-character one are each refused with their own toast, and
        // the activity stays on screen.
        assertEquals(JobSupport.str(R.string.empty_new_password), JobSupport.toast());
        pwd.setText("12");
        driver.follow(600);
        driver.click(driver.current().findViewById(R.id.btn_alter_password));
        assertEquals(JobSupport.str(R.string.password_check), JobSupport.toast());
        pwd.setText("abc123");
        driver.follow(600);
        driver.click(driver.current().findViewById(R.id.btn_alter_password));
        // A valid password takes the app back to the search results, which now show it, and the
        // stored record on the server holds it too.
        assertTrue(driver.waitFor(() -> driver.current() instanceof ClientSearchResultActivity && shows("abc123")));
        assertEquals("abc123", stored(driver, "clients", 301).getString("broadbandPwd"));

        driver.click(driver.current().findViewById(R.id.iv_action_more));
        driver.tap("上线记录");
        assertTrue(driver.current() instanceof ClientOnlineLogActivity);
        assertTrue(driver.waitFor(() -> shows("10.0.0.21")));
        assertTrue(shows("成功") && shows("陈一") && shows("bb10000301") && shows("50M光纤宽带"));
        // The online time is the stored onlineTime formatted to the second, so the displayed log
        // entry must match that record exactly.
        assertTrue(shows(AppUtils.formatTime(stored(driver, "clients", 301).getJSONObject("onlineLog").getLongValue("onlineTime"), "yyyy-MM-dd HH:mm:ss")));
    }
}
