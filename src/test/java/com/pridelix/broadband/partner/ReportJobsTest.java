package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.pridelix.broadband.partner.entity.PmcOrderResult;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.PmcOrderRequest;
import com.pridelix.broadband.partner.ui.activity.EarningsActivity;
import com.pridelix.broadband.partner.ui.activity.OpenLimitActivity;
import com.pridelix.broadband.partner.ui.activity.ProfitActivity;
import com.pridelix.broadband.partner.ui.activity.TeamAnalysisActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.view.RoundProgressBar;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Figures: a chief's month profit and its earnings detail, a salesman's sales by product, team analysis (a member opens their work orders), open-account credit. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    private String text(int id) {
        return ((TextView) d.current().findViewById(id)).getText().toString();
    }

    private static void pick(WheelView w, String label) {
        for (int i = 0; i < w.getViewAdapter().getItemsCount(); i++) if (w.getViewAdapter().getItemText(i).equals(label)) w.setCurrentItem(i);
    }

    @Test
    public void chiefMonthProfitEarningsAndMonthPicker() {
        d.login("partner1", "123456");
        for (int i = 0; i < 11; i++) OrderJobsTest.order(d, 306, 1, 3, true);
        d.tap("合作收益");
        assertTrue(d.current() instanceof ProfitActivity);
        assertTrue(d.waitFor(() -> "137.00".equals(text(R.id.tv_month_profit))));
        assertEquals("13", text(R.id.tv_settlementNum));
        assertEquals("10", text(R.id.tv_percentage));
        d.tap("查看收益明细");
        assertTrue(d.current() instanceof EarningsActivity);
        ListView l = (ListView) d.current().findViewById(R.id.lv_earning);
        assertTrue(d.waitFor(() -> l.getAdapter().getCount() == 10 + 2));
        d.click(AppDriver.find(l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l), "查看更多"));
        assertTrue(d.waitFor(() -> l.getAdapter().getCount() == 13 + 2));
        assertEquals("137.00", text(R.id.tv_month_earnings));
        d.current().finish();
        d.follow(300);

        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        d.click(d.current().findViewById(R.id.rl_select_time));
        pick((WheelView) d.top().findViewById(R.id.year), c.get(Calendar.YEAR) + "年");
        pick((WheelView) d.top().findViewById(R.id.month), (c.get(Calendar.MONTH) + 1) + "月");
        d.click(d.top().findViewById(R.id.confirm));
        assertTrue(d.waitFor(() -> "0".equals(text(R.id.tv_settlementNum))));
        assertEquals("0.00", text(R.id.tv_month_profit));
        assertEquals(String.format("%02d", c.get(Calendar.MONTH) + 1), text(R.id.tv_month));
    }

    @Test
    public void salesmanSalesByProduct() {
        d.login("staff0", "123456");
        OrderJobsTest.order(d, 304, 0, 1, true);
        d.tap("已付款");
        assertTrue(d.current() instanceof ProfitActivity);
        PieChart pie = (PieChart) d.current().findViewById(R.id.pie_chart);
        assertTrue(d.waitFor(() -> pie.getData() != null));
        PieDataSet set = pie.getData().getDataSet();
        assertEquals(45f, set.getYVals().get(0).getVal(), 0.01);
        assertEquals(80f, set.getYVals().get(1).getVal(), 0.01);
        assertEquals("125.00", text(R.id.tv_month_sales));
        ListView orders = (ListView) d.current().findViewById(R.id.order_listview);
        assertEquals(2, orders.getAdapter().getCount());
        assertNotNull(AppDriver.find(orders, "100M光纤宽带"));
        assertNull(AppDriver.find(orders, "查看更多"));
        // Each row's dot has the colour of its slice in the chart: the 45 order is a renewal, the 80 one a new install.
        for (int i = 0; i < 2; i++) {
            View row = orders.getAdapter().getView(i, null, orders);
            int dot = ((GradientDrawable) row.findViewById(R.id.iv_point).getBackground()).getColor().getDefaultColor();
            assertEquals((int) set.getColors().get(AppDriver.find(row, "￥45") != null ? 0 : 1), dot);
        }
    }

    @Test
    public void teamAnalysisBarsLegendAndMember() {
        d.login("staff0", "123456");
        d.tap("团队分析");
        assertTrue(d.current() instanceof TeamAnalysisActivity);
        assertTrue(d.waitFor(() -> "2".equals(text(R.id.tv_total_finish_num))));
        android.support.v7.widget.RecyclerView bars = (android.support.v7.widget.RecyclerView) d.current().findViewById(R.id.recycler_view_analysis);
        assertEquals(3, bars.getAdapter().getItemCount());
        View first = bars.getChildAt(0);
        assertEquals(2, ((android.widget.ProgressBar) first.findViewById(R.id.wait_confirm_progress)).getProgress());
        d.tap("未确认");
        d.follow(300);
        assertEquals(View.INVISIBLE, bars.getChildAt(0).findViewById(R.id.wait_confirm_progress).getVisibility());
        assertEquals(View.VISIBLE, bars.getChildAt(0).findViewById(R.id.confirm_progress).getVisibility());
        d.tap("王小明");
        assertTrue(d.current() instanceof AppointmentActivity);
        assertEquals(1, d.current().getIntent().getIntExtra("fragmentType", 0));
        assertEquals(3L, d.current().getIntent().getLongExtra("userId", 0));
        assertTrue(d.waitFor(() -> d.current().findViewById(R.id.lv_work_order) != null
                && ((ListView) d.current().findViewById(R.id.lv_work_order)).getAdapter().getCount() == 7)); // header, 王小明's 5, footer
        assertTrue(d.current().findViewById(R.id.tv_appointment_assign).isSelected());
        assertTrue(!d.current().findViewById(R.id.tv_appointment_mgr).isSelected());
        assertNotNull(AppDriver.find(d.current().findViewById(R.id.tv_sales_man), "王小明"));
    }

    @Test
    public void openLimitRingTurnsRedAtThreshold() {
        d.login("partner1", "123456");
        d.tap("开户额度");
        assertTrue(d.current() instanceof OpenLimitActivity);
        RoundProgressBar ring = (RoundProgressBar) d.current().findViewById(R.id.rp_progress);
        assertTrue(d.waitFor(() -> "15".equals(text(R.id.tv_available_credit))));
        assertEquals(75.0, ring.getProgress(), 0.01);
        assertEquals(d.current().getResources().getColor(R.color.open_limit_progress_normal), ring.getCricleProgressColor());
        d.current().finish();
        d.follow(300);

        for (int i = 0; i < 12; i++) {
            long id = OrderJobsTest.order(d, new long[]{301, 302, 303, 304, 306, 307}[i % 6], 0, 1, false);
            PmcOrderRequest r = new PmcOrderRequest(AppDriver.app(), "AGENCY_CASH", id);
            boolean[] done = {false};
            r.setCallback(new ObjectRequest.Callback<PmcOrderResult>() {
                public void onSuccess(PmcOrderResult o) {
                    done[0] = true;
                }

                public void onError(int code, String msg) {
                    throw new AssertionError(msg);
                }
            });
            r.execute();
            assertTrue(d.waitFor(() -> done[0]));
        }
        d.tap("开户额度");
        assertTrue(d.waitFor(() -> "3".equals(text(R.id.tv_available_credit))));
        assertEquals("20", text(R.id.tv_totle_credit));
        assertEquals("17", text(R.id.tv_refund));
        assertEquals("2160.0", text(R.id.tv_refund_money));
        RoundProgressBar red = (RoundProgressBar) d.current().findViewById(R.id.rp_progress);
        assertEquals(d.current().getResources().getColor(R.color.open_limit_progress_red), red.getCricleProgressColor());
    }
}
