/*
 * Files a line fault the way staff do, then reads the server's stored data to check what arrived.
 * The camera and bitmap factory are shadowed, and PictureCamera.jpeg is set before the flow
 * reaches the camera. The second test builds the photo row and time picker on a bare activity, so
 * their rules are checked without the report flow.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridelix.broadband.partner.troubleshooting.ui.AddPictureLinearView;
import com.pridelix.broadband.partner.troubleshooting.ui.TimePickerDialog;
import com.pridelix.broadband.partner.troubleshooting.ui.TroubleReportActivity;
import com.pridelix.broadband.partner.ui.activity.CameraActivity;
import com.pridelix.broadband.partner.util.ImageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/** Line fault: staff find a client, open "report fault", tick a fault, set the time, shoot a photo, pick a worker and submit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppDriver.PictureCamera.class, AppDriver.DeviceBitmapFactory.class})
public class TroubleReportJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void staffReportsAClientsLineFault() {
        // The picture given to the PictureCamera shadow, set before the camera screen opens.
        AppDriver.PictureCamera.jpeg = AppDriver.PictureCamera.picture(Color.RED);

        driver.login("staff0", "123456");
        driver.tap("宽带用户");
        ((EditText) driver.current().findViewById(R.id.edit_user_name).findViewById(R.id.input_text)).setText("陈一");
        driver.click(driver.current().findViewById(R.id.btn_search));
        // The client search for 陈一 must show account bb10000301 before the row's more menu is
        // used.
        assertTrue(driver.waitFor(() -> AppDriver.find(driver.current().getWindow().getDecorView(), "bb10000301") != null));
        driver.click(driver.current().findViewById(R.id.iv_action_more));
        driver.tap("故障上报");
        assertTrue(driver.waitFor(() -> driver.current() instanceof TroubleReportActivity
                && AppDriver.find(driver.current().getWindow().getDecorView(), "光猫LOS灯红") != null));
        Activity report = driver.current();
        driver.click(report.findViewById(R.id.btn_confirm));
        // Submitting with no fault ticked is refused with a toast.
        assertEquals("请至少选择一个故障现象", JobSupport.toast());
        // The label's parent is the list row and the row's parent is the ListView, so the item
        // click goes through the list as a tap on that row would.
        View row = (View) AppDriver.find(report.getWindow().getDecorView(), "光猫LOS灯红").getParent();
        ListView items = (ListView) row.getParent();
        items.performItemClick(row, items.getPositionForView(row), 0);
        driver.click(report.findViewById(R.id.tv_trouble_happen_time));
        // The time picker is confirmed with its preset time.
        driver.click(driver.top().findViewById(R.id.confirm));
        driver.click(((RecyclerView) report.findViewById(R.id.rv_linear_picture_layout)).getChildAt(0).findViewById(R.id.iv_photo));
        driver.tap("拍照");
        assertTrue(driver.current() instanceof CameraActivity);
        driver.click(driver.current().findViewById(R.id.camera_btn_shutter));
        // The shutter returns to the same report activity instance.
        assertTrue(driver.waitFor(() -> driver.current() == report));
        driver.click(report.findViewById(R.id.tv_maintance_worker));
        assertTrue(driver.waitFor(() -> AppDriver.find(driver.top(), "王小明") != null));
        driver.tap("王小明");
        ((EditText) report.findViewById(R.id.tv_trouble_supplement)).setText("晚上断网");
        // Following lets the typed text and the picked worker settle before submitting.
        driver.follow(600);
        driver.click(report.findViewById(R.id.btn_confirm));
        assertTrue(driver.waitFor(report::isFinishing));
        assertEquals("故障信息提交成功", JobSupport.toast());
        // The newest trouble report stored by the server is the one just sent.
        JSONArray reports = driver.server.data().getJSONArray("troubleReports");
        JSONObject r = reports.getJSONObject(reports.size() - 1);
        assertEquals(301, r.getIntValue("broadbandUserId"));
        // troubleList holds the ticked fault's id, 11, and repairManId is 3, the id of the worker
        // picked as 王小明.
        assertEquals("[11]", r.getString("troubleList"));
        assertEquals(3, r.getIntValue("repairManId"));
        assertEquals("晚上断网", r.getString("supplement"));
        assertEquals(1, r.getJSONArray("pictures").size());
        // The single picture name must name a file the server saved under its upload dir.
        assertTrue(new File(driver.server.uploadDir(), r.getJSONArray("pictures").getString(0)).isFile());
        boolean workOrder = false;
        // Any appointment of type 2 tied to this report's id and assigned to user 3 counts as the
        // work order, so the order of the appointments does not matter.
        for (Object o : driver.server.data().getJSONArray("appointments")) {
            JSONObject a = (JSONObject) o;
            workOrder |= a.getIntValue("appointmentType") == 2 && a.getLongValue("troubleReportId") == r.getLongValue("id") && a.getIntValue("assignUserId") == 3;
        }
        assertTrue(workOrder);
    }
    /** Rules the form rests on: after a photo is deleted (four shown) three remain, the add button returns and each still opens its
     *  own preview; in the time picker only the very start day caps the hours. */
    @Test
    public void photoRowAndTimePickerKeepTheirRules() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AddPictureLinearView pictures = new AddPictureLinearView(a);
        a.setContentView(pictures);
        for (int i = 0; i < 4; i++) {
            // Before each of the four takePhoto calls, the same temp_image.jpg under the default
            // storage path is rewritten with a red picture.
            Files.write(new File(ImageUtil.getDefaultStoragePath(), "temp_image.jpg").toPath(), AppDriver.PictureCamera.picture(Color.RED));
            pictures.takePhoto();
        }
        driver.follow(100);
        RecyclerView row = (RecyclerView) pictures.findViewById(R.id.rv_linear_picture_layout);
        // Deleting the first of four photos leaves three urls. The row then has four children,
        // three photos plus the add slot, whose delete icon is gone.
        driver.click(row.getChildAt(0).findViewById(R.id.iv_delete));
        driver.follow(500);
        assertEquals(3, pictures.getUrlData().size());
        assertEquals(4, row.getChildCount());
        assertEquals(View.GONE, row.getChildAt(3).findViewById(R.id.iv_delete).getVisibility());
        driver.click(row.getChildAt(2).findViewById(R.id.iv_photo));
        // Tapping the third photo opens a preview dialog on top.
        assertNotNull(driver.top().findViewById(R.id.iv_dialog_image));

        Calendar start = Calendar.getInstance();
        // Calendar months count from 0. set leaves the seconds and milliseconds as getInstance
        // gave them.
        start.set(2027, Calendar.JANUARY, 15, 10, 30);
        Dialog d = new TimePickerDialog(a, start.getTimeInMillis()).createDialog();
        ((WheelView) d.findViewById(R.id.year)).setCurrentItem(0);
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(14);
        // With the first year and the day at index 14, the hour wheel is not capped and offers all
        // 24 hours.
        assertEquals(24, ((WheelView) d.findViewById(R.id.hour)).getViewAdapter().getItemsCount());
    }
}
