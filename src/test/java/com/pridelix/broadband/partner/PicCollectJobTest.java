/*
 * Logs in as a hall collector and works the first ID-photo task through the custom camera, preview
 * and upload screens. The camera and bitmap decoding are replaced by AppDriver's shadows, and
 * native graphics let real JPEG pixels flow through. A task with only some photos taken goes back
 * to the list without an upload action and resumes at the next photo. The upload first fails
 * offline, is retried online, and the server's task row is then checked.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pridelix.broadband.partner.ui.activity.hall.CustomCameraActivity;
import com.pridelix.broadband.partner.ui.activity.hall.PhotoPreviewActivity;
import com.pridelix.broadband.partner.ui.activity.hall.PhotoUploadActivity;
import com.pridelix.broadband.partner.ui.activity.hall.PicCollectListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/** Hall ID photos: the collector shoots a task's three photos, uploads them (retrying once offline), and the task leaves the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppDriver.PictureCamera.class, AppDriver.DeviceBitmapFactory.class})
public class PicCollectJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private ListView list() {
        return (ListView) driver.current().findViewById(R.id.listview);
    }

    // Each round presses the shutter in the camera, waits for the preview and accepts it. The next
    // round expects the camera in front again; after the last photo, the upload screen follows
    // instead.
    private void shoot(int photos) {
        for (int i = 0; i < photos; i++) {
            assertTrue(driver.current() instanceof CustomCameraActivity);
            driver.follow(600);
            driver.click(driver.current().findViewById(R.id.camera_btn_shutter));
            assertTrue(driver.waitFor(() -> driver.current() instanceof PhotoPreviewActivity));
            driver.follow(300);
            driver.click(driver.current().findViewById(R.id.btn_preview_sure));
        }
    }

    @Test
    public void collectorPhotographsATaskAndUploadsIt() {
        // The JPEG the camera shadow hands out, set before the first shutter.
        AppDriver.PictureCamera.jpeg = AppDriver.PictureCamera.picture(Color.BLUE);

        driver.login("hall3", "123456");
        driver.tap("证件拍照");
        // Two tasks, the first of which is C1001.
        assertTrue(driver.waitFor(() -> driver.current() instanceof PicCollectListActivity && list().getChildCount() == 2));
        assertNotNull(AppDriver.find(list().getChildAt(0), "C1001"));
        driver.click(list().getChildAt(0).findViewById(R.id.rl_action_take_photo));
        shoot(1);
        // Only the front photo is taken: the task still offers 拍照, which opens the camera on the back photo.
        driver.click(driver.current().findViewById(R.id.btn_camera_back));
        assertTrue(driver.waitFor(() -> driver.current() instanceof PicCollectListActivity && list().getChildCount() == 2));
        // With one photo of three taken, the task offers no upload yet.
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.rl_action_upload).getVisibility());
        driver.click(list().getChildAt(0).findViewById(R.id.rl_action_take_photo));
        // Resuming opens the camera on the back photo.
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.iv_back_photo).getVisibility());
        shoot(2);
        assertTrue(driver.waitFor(() -> driver.current() instanceof PhotoUploadActivity));

        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo up = cm.getActiveNetworkInfo();
        // The network is dropped for the first upload, which must show the no-network dialog, and
        // restored before retrying.
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.tap("上传");
        assertNotNull(JobSupport.dialogWith(JobSupport.str(R.string.hall_pic_upload_fail_dialog_message_no_network)));
        shadowOf(cm).setActiveNetworkInfo(up);
        driver.tap("重试");
        assertTrue(driver.waitFor(() -> AppDriver.find(driver.current().getWindow().getDecorView(), "上传成功") != null));

        // The first picCollects row is the uploaded C1001 task.
        JSONObject task = driver.server.data().getJSONArray("picCollects").getJSONObject(0);
        assertEquals(1, task.getIntValue("status"));
        for (String side : new String[]{"front", "back", "holding"}) {
            assertTrue(task.getString("collectPic").contains("/boss/user/idcard/C1001_" + side + "_image.jpg"));
        }
        // collectPic holds exactly the three paths, joined by ';'.
        assertEquals(3, task.getString("collectPic").split(";").length);
        driver.tap("上传成功");
        // After acknowledging, the list reloads with only C1002 left.
        assertTrue(driver.waitFor(() -> driver.current() instanceof PicCollectListActivity && list().getChildCount() == 1));
        assertNotNull(AppDriver.find(list().getChildAt(0), "C1002"));
    }
}
