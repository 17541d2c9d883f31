package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridelix.broadband.partner.ui.activity.CameraActivity;
import com.pridelix.broadband.partner.ui.activity.PackageManageActivity;
import com.pridelix.broadband.partner.ui.activity.PlanDetailActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.activity.operator.OpenAccountActivity;
import com.pridelix.broadband.partner.ui.activity.operator.PlanRenewActivity;
import com.pridelix.broadband.partner.ui.widget.AccountPhotoTakenLayout;
import com.pridelix.broadband.partner.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Open an account, pay for an order, renew a plan, browse plans, each as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.PictureCamera.class)
public class AccountJobTest {
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    private JSONObject last(String table) {
        JSONArray a = d.server.data().getJSONArray(table);
        return a.getJSONObject(a.size() - 1);
    }

    private String text(String text) {
        TextView t = AppDriver.find(d.top(), text);
        return t == null ? null : t.getText().toString();
    }

    private void waitFor(Class<?> screen) {
        assertTrue(screen.getSimpleName(), d.waitFor(() -> screen.isInstance(d.current())));
    }

    /** Debounced buttons ignore a second tap within 500 ms, as a user's pace never gives. */
    private void click(View v) {
        d.follow(600);
        d.click(v);
    }

    private void takePhoto(Activity form, int layout) {
        click(form.findViewById(layout).findViewById(R.id.tv_take_photo));
        waitFor(CameraActivity.class);
        d.click(d.current().findViewById(R.id.camera_btn_shutter));
        assertTrue(d.waitFor(() -> !TextUtils.isEmpty(((AccountPhotoTakenLayout) form.findViewById(layout)).getPhotoPath())));
    }

    /** staff0 searches the client by name and picks 续费 from the result's 更多 menu. */
    private void renewFoundClient(String name) {
        d.login("staff0", "123456");
        d.tap("宽带用户");
        d.type("用户姓名", name);
        d.tap("搜索");
        assertTrue(d.waitFor(() -> d.current().findViewById(R.id.iv_action_more) != null));
        click(d.current().findViewById(R.id.iv_action_more));
        d.tap("续费");
    }

    @Test
    public void openAccountWithTypedAccountAndIdPhotos() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        AppDriver.PictureCamera.jpeg = jpeg.toByteArray();
        d.login("agency4", "123456");
        d.tap("宽带开户");
        waitFor(OpenAccountActivity.class);
        Activity form = d.current();
        click(form.findViewById(R.id.community));
        d.tap("阳光花园");
        click(form.findViewById(R.id.product));
        d.tap("50M光纤宽带");
        d.tap("1年(赠2月)");
        d.type("详细地址", "8栋808");
        d.type("用户姓名", "测试用户");
        d.type("联系电话", "13711112222");
        d.type("身份证", "110105491231002");
        d.type("宽带账号", "bb10000301");
        d.type("安装费用(元)", "50");
        d.type("设备押金(元)", "100");
        click(form.findViewById(R.id.btn_confirm));
        assertTrue(d.waitFor(() -> "该宽带账号已被使用".equals(JobSupport.toast())));
        d.type("宽带账号", "bbnew0001");
        click(form.findViewById(R.id.btn_confirm));
        assertTrue(d.waitFor(() -> "请拍摄身份正面照片!".equals(JobSupport.toast())));
        takePhoto(form, R.id.account_front_photo_taken_layout);
        // The device turns while the camera shows: the form is made again and the shot is still the back photo.
        click(form.findViewById(R.id.account_back_photo_taken_layout).findViewById(R.id.tv_take_photo));
        waitFor(CameraActivity.class);
        Activity again = d.recreate(form);
        d.click(d.current().findViewById(R.id.camera_btn_shutter));
        assertTrue(d.waitFor(() -> !TextUtils.isEmpty(((AccountPhotoTakenLayout) again.findViewById(R.id.account_back_photo_taken_layout)).getPhotoPath())));
        d.type("身份证", "11010519491231002X");
        click(again.findViewById(R.id.btn_confirm));
        assertTrue(d.waitFor(() -> text("确认订单") != null));
        // It turns on the confirm page: the page stays, with its figures and the photos taken.
        Activity turned = d.recreate(again);
        assertNotNull(text("确认订单"));
        assertEquals("500.0元", ((TextView) turned.findViewById(R.id.plan_price)).getText().toString());
        assertEquals("￥650.00元", ((TextView) turned.findViewById(R.id.total_price)).getText().toString());
        click(turned.findViewById(R.id.btn_confirm));
        waitFor(WXPayEntryActivity.class);
        JSONObject order = last("orders"), client = last("clients"), appointment = last("appointments");
        assertEquals("bbnew0001", client.getString("account"));
        assertEquals("测试用户", client.getString("name"));
        assertEquals(2012, order.getIntValue("tariffId"));
        assertEquals(500.0, order.getDoubleValue("price"), 0.001);
        assertEquals(150.0, order.getDoubleValue("deposit") + order.getDoubleValue("installationFees"), 0.001);
        assertTrue(new File(d.server.uploadDir(), appointment.getString("idcardPic1")).isFile());
        assertTrue(new File(d.server.uploadDir(), appointment.getString("idcardPic2")).isFile());
        assertEquals("8栋808", appointment.getString("detailedAddress"));
        d.tap("支付宝扫码支付");
        d.tap("确认支付");
        TextView notice = (TextView) d.top().findViewById(R.id.message);
        assertEquals(Gravity.LEFT, notice.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void payRenewalOrderByQrCode() {
        d.login("operator2", "123456");
        d.tap("工单管理");
        waitFor(AppointmentActivity.class);
        d.tap("处理中");
        d.click(AppDriver.find(d.row("张三"), "续费"));
        waitFor(PlanRenewActivity.class);
        assertTrue(d.waitFor(() -> text("100M家庭优选") != null));
        d.tap("确认续费");
        waitFor(WXPayEntryActivity.class);
        assertTrue(d.waitFor(() -> text("现金代收") != null));
        d.tap("确认支付");
        assertTrue(d.waitFor(() -> d.current().findViewById(R.id.qr_image) != null
                && ((ImageView) d.current().findViewById(R.id.qr_image)).getDrawable() != null));
        JSONObject order = last("orders");
        assertEquals(0, order.getIntValue("status"));
        d.server.markOrderPaid(order.getLongValue("id"));
        assertTrue(d.waitFor(() -> text("续费成功") != null));
        assertNotNull(text("100M光纤宽带"));
        assertTrue(text(" 至 ").matches("\\d{4}-\\d\\d-\\d\\d 至 \\d{4}-\\d\\d-\\d\\d"));
        d.tap("完成");
        waitFor(AppointmentActivity.class);
        assertTrue(d.waitFor(() -> text("张三") == null));
        assertEquals(2, d.server.data().getJSONArray("appointments").getJSONObject(7).getIntValue("status"));
    }

    @Test
    public void renewClientPlanForTwoYearsPaidInCash() {
        long oldExpire = d.server.data().getJSONArray("clients").getJSONObject(0).getLongValue("expireTime");
        renewFoundClient("陈一");
        waitFor(PlanRenewActivity.class);
        d.tap("1年(赠2月)");
        d.tap("+");
        assertEquals("960.0", ((TextView) d.current().findViewById(R.id.tv_total_price)).getText().toString());
        d.tap("确认续费");
        waitFor(WXPayEntryActivity.class);
        d.tap("现金代收");
        assertEquals("￥960.00", text("￥960"));
        d.tap("确认支付");
        assertTrue(d.waitFor(() -> text("续费成功") != null));
        JSONObject order = last("orders");
        assertEquals(1, order.getIntValue("createType"));
        assertEquals(2012, order.getIntValue("tariffId"));
        assertEquals(2, order.getIntValue("buyNum"));
        assertEquals(1, order.getIntValue("status"));
        assertTrue(d.server.data().getJSONArray("clients").getJSONObject(0).getLongValue("expireTime") > oldExpire + 700 * 86400000L);
        d.tap("完成");
        assertTrue(d.waitFor(() -> !(d.current() instanceof PlanRenewActivity) && !(d.current() instanceof WXPayEntryActivity)));
    }

    @Test
    public void changeDeactivatedPlanThroughPlanDetail() {
        renewFoundClient("赵六");
        assertTrue(d.waitFor(() -> text("是") != null));
        d.tap("是");
        assertTrue(d.waitFor(() -> d.current() instanceof PackageManageActivity && text("50M不限流量") != null));
        assertNull(text("已下架"));
        d.tap("50M不限流量");
        waitFor(PlanDetailActivity.class);
        assertTrue(d.waitFor(() -> text("50M光纤宽带") != null));
        d.tap("更换套餐");
        waitFor(PlanRenewActivity.class);
        assertTrue(d.waitFor(() -> text("1年(赠2月)") != null));
        d.tap("确认续费");
        waitFor(WXPayEntryActivity.class);
        d.tap("现金代收");
        d.tap("确认支付");
        assertTrue(d.waitFor(() -> text("续费成功") != null));
        JSONObject order = last("orders");
        assertEquals(306, order.getIntValue("clientId"));
        assertEquals(201, order.getIntValue("planId"));
        assertEquals(1, order.getIntValue("status"));
    }

    @Test
    public void browsePlansAndOpenOneDetail() {
        d.login("partner1", "123456");
        d.tap("宽带套餐");
        d.tap("100M家庭优选");
        waitFor(PlanDetailActivity.class);
        assertTrue(d.waitFor(() -> text("100M光纤宽带") != null));
        WebView web = d.current().findViewById(R.id.webview);
        assertTrue(d.waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertEquals("100M下行/20M上行光纤宽带。", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, d.current().findViewById(R.id.btn_confirm).getVisibility());
        assertNull(text("更换套餐"));
    }
}
