/*
 * Runs the order screens against the driver's server after logging in, seeding extra orders with
 * the app's own CreateOrderRequest so that counts are known. Lists are checked by adapter counts,
 * from which the tests set aside two non-order items. Rows are found by a visible text and climbed
 * up to the ListView child. Detail actions are then checked both in the UI and in the server's
 * stored rows, such as an order's status or its invoice.
 */
package com.pridelix.broadband.partner;

import static com.pridelix.broadband.partner.JobSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridelix.broadband.partner.entity.CreateOrderParams;
import com.pridelix.broadband.partner.entity.PrepareThirdPartyPayInfo;
import com.pridelix.broadband.partner.request.CreateOrderRequest;
import com.pridelix.broadband.partner.ui.activity.InvoiceDetailsActivity;
import com.pridelix.broadband.partner.ui.activity.OrderDetailActivity;
import com.pridelix.broadband.partner.ui.activity.OrderListActivity;
import com.pridelix.broadband.partner.ui.activity.operator.CompletedOrderListActivity;
import com.pridelix.broadband.partner.ui.activity.operator.DelegateUnpayOrderListActivity;
import com.pridelix.broadband.partner.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Orders: a staff member's and a client's order lists, the unpaid orders and an order's detail with cancel and pay, the month's completed orders, invoices. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    /** Creates an order through the app's own request (plan 202 monthly, 80 yuan), paid at once when asked. */
    static long order(AppDriver d, long client, int createType, long partner, boolean paid) {
        CreateOrderParams p = new CreateOrderParams();
        p.setBroadbandUserId(client);
        p.setPlanId(202);
        p.setPlanTariffId(2021);
        p.setCreateType(createType);
        p.setPartnerAccountId(partner);
        // A one-element array lets the anonymous callback hand back the id; 0 means no answer yet,
        // which is what the wait below polls.
        long[] id = {0};
        new CreateOrderRequest(AppDriver.app(), p) {
            protected void onError(int code, String msg) {
                // An error is turned into an AssertionError carrying the server's message.
                throw new AssertionError(msg);
            }

            protected void onSuccess(String content) {
                id[0] = JSON.parseObject(content).getLongValue("orderId");
            }
        }.execute();
        assertTrue(d.waitFor(() -> id[0] != 0));
        // Paying is done directly on the server, not through the app.
        if (paid) d.server.markOrderPaid(id[0]);
        return id[0];
    }

    private ListView list(int id) {
        return (ListView) d.current().findViewById(id);
    }

    /** The shown list row holding the text. */
    private View row(String text) {
        // Finds the text on screen, then climbs parents to the direct child of the ListView; a
        // text not on screen, or one outside any list, ends in a NullPointerException.
        View v = AppDriver.find(d.current().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    private String text(int id) {
        return ((android.widget.TextView) d.current().findViewById(id)).getText().toString();
    }

    private boolean shows(String text) {
        return AppDriver.find(d.current().getWindow().getDecorView(), text) != null;
    }

    private void more(ListView l) {
        // The last adapter item is the footer holding the more-link; a freshly built view of it is
        // clicked, so it need not be on screen.
        d.click(AppDriver.find(l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l), "查看更多"));
        d.follow(500);
    }

    @Test
    public void staffOrdersByTabAndPage() {
        d.login("partner1", "123456");
        // Eleven extra paid orders, so the paid tab needs a second page.
        for (int i = 0; i < 11; i++) order(d, 306, 1, 1, true);
        d.tap("员工管理");
        assertTrue(d.waitFor(() -> shows("张建国")));
        d.click(row("张建国").findViewById(R.id.tv_staff_order));
        assertTrue(d.current() instanceof OrderListActivity);
        d.follow(500);
        assertTrue(shows("张建国的订单"));
        d.follow(600);
        d.tap("已支付");
        d.follow(500);
        ListView l = list(R.id.listview);
        // The first page shows 10 orders; after the more-link it shows 13, so the second page adds
        // 3.
        assertEquals(10, l.getAdapter().getCount() - 2);
        more(l);
        assertEquals(13, l.getAdapter().getCount() - 2);
        d.follow(600);
        d.tap("已取消");
        assertTrue(d.waitFor(() -> list(R.id.listview).getAdapter().getCount() == 3));
        d.tap("NO20240101604");
        assertTrue(d.current() instanceof OrderDetailActivity);
        assertTrue(d.waitFor(() -> "取消".equals(text(R.id.order_status))));
        // Two finishes leave the detail and the order list, returning to the staff list.
        for (int i = 0; i < 2; i++) {
            d.current().finish();
            d.follow(300);
        }
        d.click(row("赵丽").findViewById(R.id.tv_staff_order));
        d.follow(800);
        // The second staff member's orders end in the failure layout with no order rows.
        assertEquals(View.VISIBLE, d.current().findViewById(R.id.data_load_failure_layout).getVisibility());
        assertEquals(0, list(R.id.listview).getAdapter().getCount() - 2);
    }

    @Test
    public void orderDetailCancelsAndOpensPayment() {
        d.login("staff0", "123456");
        // Two unpaid orders under different partner ids: one to cancel, one to pay.
        long cancel = order(d, 303, 1, 1, false), pay = order(d, 301, 1, 3, false);
        d.tap("待付款");
        assertTrue(d.current() instanceof DelegateUnpayOrderListActivity);
        // Three unpaid orders plus the two extra items.
        assertTrue(d.waitFor(() -> list(R.id.listview).getAdapter().getCount() == 3 + 2));
        assertNotNull(AppDriver.find(row("NO20240101602"), "王五"));
        d.tap(stored(d, "orders", cancel).getString("orderNo"));
        assertTrue(d.current() instanceof OrderDetailActivity);
        assertTrue(d.waitFor(() -> d.current().findViewById(R.id.action_layout).getVisibility() == View.VISIBLE));
        assertEquals("张三", text(R.id.name));
        assertEquals(stored(d, "orders", cancel).getString("orderNo"), text(R.id.orderNo));
        assertEquals("待付款", text(R.id.order_status));
        d.click(d.current().findViewById(R.id.btn_order_cancel));
        // Cancelling needs two dialog taps before the list is shown again.
        d.tap("是");
        d.tap("确定");
        // One item fewer than the 5 shown before.
        assertTrue(d.waitFor(() -> d.current() instanceof DelegateUnpayOrderListActivity && list(R.id.listview).getAdapter().getCount() == 4));
        // The server stores a cancelled order with status -1.
        assertEquals(-1, stored(d, "orders", cancel).getIntValue("status"));
        d.follow(600);

        d.tap(stored(d, "orders", pay).getString("orderNo"));
        assertTrue(d.waitFor(() -> d.current().findViewById(R.id.action_layout).getVisibility() == View.VISIBLE));
        d.click(d.current().findViewById(R.id.btn_order_commit));
        assertTrue(d.current() instanceof WXPayEntryActivity);
        // The payment screen gets the order through a Parcelable extra; a from value of 0 is what
        // the detail screen passes.
        PrepareThirdPartyPayInfo info = d.current().getIntent().getParcelableExtra("PreparePayInfo");
        assertEquals(pay, info.getOrderId());
        assertEquals(0, info.getFrom());
        assertEquals("包月(75.0元/月)", info.getBody());
    }

    @Test
    public void monthCompletedOrdersByType() {
        d.login("staff0", "123456");
        // One order with createType 0 and three with createType 1, all paid.
        order(d, 304, 0, 1, true);
        for (int i = 0; i < 3; i++) order(d, 306, 1, 6, true);
        d.tap("已付款");
        assertTrue(d.waitFor(() -> shows("查看更多")));
        d.click(AppDriver.find(d.current().getWindow().getDecorView(), "查看更多"));
        assertTrue(d.current() instanceof CompletedOrderListActivity);
        // 5 completed orders this month, which the two type tabs split 1 and 4.
        assertTrue(d.waitFor(() -> list(R.id.listview).getAdapter().getCount() == 5 + 2));
        d.tap("新装");
        assertTrue(d.waitFor(() -> list(R.id.listview).getAdapter().getCount() == 1 + 2));
        assertNotNull(AppDriver.find(list(R.id.listview), "100M光纤宽带/包月"));
        d.follow(600);
        d.tap("续费");
        assertTrue(d.waitFor(() -> list(R.id.listview).getAdapter().getCount() == 4 + 2));
        d.tap("NO20240101603");
        assertTrue(d.current() instanceof OrderDetailActivity);
    }

    @Test
    public void invoiceAppliedFromFoundClientsOrderRowThenViewed() {
        d.login("staff0", "123456");
        // An unpaid order for client 302, whose row must not offer an invoice.
        String unpaid = stored(d, "orders", order(d, 302, 1, 3, false)).getString("orderNo");
        d.tap("宽带用户");
        // Searching by broadband account finds two clients, checked by name.
        d.type("宽带账号", "bb1000030");
        d.tap("搜索");
        assertTrue(d.waitFor(() -> shows("刘二") && shows("陈一")));
        d.click(row("刘二").findViewById(R.id.tv_client_item_order));
        assertTrue(d.waitFor(() -> shows(unpaid)));
        assertNull(AppDriver.find(row(unpaid), "发票"));
        d.click(AppDriver.find(row("NO20240101603"), "开票申请"));
        EditText phone = (EditText) d.top().findViewById(R.id.receiver_phone);
        // Three tries on the receiver phone: empty, too short, then a valid 11-digit number. Each
        // of the first two gives its own toast; the last files the invoice.
        phone.setText("");
        d.tap("确定");
        assertEquals("请输入收件手机", JobSupport.toast());
        phone.setText("139111");
        d.follow(600);
        d.tap("确定");
        assertEquals("请输入合法的手机号码", JobSupport.toast());
        phone.setText("13911112222");
        d.follow(600);
        d.tap("确定");
        assertTrue(d.waitFor(() -> AppDriver.find(row("NO20240101603"), "发票查询") != null));
        // The invoice row is found through the invoiceId the server wrote onto order 603.
        JSONObject inv = stored(d, "invoices", stored(d, "orders", 603).getLongValue("invoiceId"));
        assertEquals("13911112222", inv.getString("contact"));
        d.click(AppDriver.find(row("NO20240101603"), "发票查询"));
        assertTrue(d.current() instanceof InvoiceDetailsActivity);
        assertTrue(d.waitFor(() -> "13911112222".equals(text(R.id.tv_invoice_contact))));
        assertEquals("刘二", text(R.id.tv_invoice_head));
    }
}
