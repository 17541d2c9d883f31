/*
 * Checks the update offer from the start-up check through to the package handed out for install.
 * relaunch() launches the app with the saved login and looks for a dialog showing DESC, the
 * version description, so the same text identifies the offer both at start-up and from About. The
 * download ends in an intent in driver.outside, and the file it points to is read back and
 * compared with the server's data.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelix.broadband.partner.ui.activity.AboutActivity;
import com.pridelix.broadband.partner.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** Version update: the start-up check offers the server's newer version until it is ignored, the side menu shows a dot,
 *  and About checks by hand, downloads the package with progress and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    private static final String DESC = "1. 修复已知问题\n2. 优化开户流程";
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    /** Opens the app with the saved login; returns the update dialog the start-up check shows, or null. */
    private Dialog relaunch() {
        driver.launch();
        driver.waitFor(() -> JobSupport.dialogWith(DESC) != null);
        return JobSupport.dialogWith(DESC);
    }

    @Test
    public void newerVersionIsOfferedIgnoredAndDownloaded() throws Exception {
        // The device has room for the package.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 5000, 5000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
        driver.login("staff0", "123456");
        for (int i = 0; i < 2; i++) {
            Dialog d = relaunch();
            assertNotNull("offered at start " + (i + 1), d);
            // The offer is cancelled at two start-ups in a row, and the third start-up then offers
            // nothing.
            d.findViewById(R.id.tv_cancel).performClick();
        }
        assertNull("ignored after two refusals", relaunch());
        MainActivity main = (MainActivity) driver.current();
        TextView about = (TextView) main.findViewById(R.id.tv_user_about);
        // The red dot is the right-hand compound drawable, index 2, of the About entry, created
        // from user_red_hint.
        assertEquals(R.drawable.user_red_hint, shadowOf(about.getCompoundDrawables()[2]).getCreatedFromResId());

        driver.click(main.findViewById(R.id.iv_user));
        driver.click(about);
        AboutActivity a = (AboutActivity) driver.follow(300);
        driver.click(a.findViewById(R.id.update_layout));
        assertTrue(driver.waitFor(() -> JobSupport.dialogWith(DESC) != null));
        // The manual check shows the same dialog and makes the new-version tip visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_version_tip).getVisibility());
        Dialog d = JobSupport.dialogWith(DESC);
        assertNotNull(d.findViewById(R.id.tv_title));
        d.findViewById(R.id.tv_commit).performClick();

        // Committing opens a progress dialog, which must read 100 and "100%" by the time the
        // success dialog shows.
        Dialog progress = JobSupport.dialogWith(JobSupport.str(R.string.download_in_progress));
        assertNotNull(progress);
        assertTrue(driver.waitFor(() -> JobSupport.dialogWith(JobSupport.str(R.string.download_success)) != null));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb_processing)).getProgress());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_percent)).getText().toString());
        assertTrue(driver.waitFor(() -> !driver.outside.isEmpty()));
        // The installer intent is the first intent sent outside, typed as an Android package
        // archive.
        Intent install = driver.outside.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the file through the app's FileProvider (files/ or external/ root).
        java.util.List<String> seg = install.getData().getPathSegments();
        assertEquals(AppDriver.app().getPackageName() + ".fileprovider", install.getData().getAuthority());
        // The first path segment picks the root: "files" maps to the app's files dir, and anything
        // else to external storage. The remaining segments form the relative path, so
        // files/apk/a.apk gives filesDir/apk/a.apk.
        File apk = new File(seg.get(0).equals("files") ? AppDriver.app().getFilesDir() : Environment.getExternalStorageDirectory(),
                android.text.TextUtils.join("/", seg.subList(1, seg.size())));
        // The downloaded file's bytes, read as UTF-8, must equal the server's fileText.
        assertEquals(driver.server.data().getJSONObject("version").getString("fileText"), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
