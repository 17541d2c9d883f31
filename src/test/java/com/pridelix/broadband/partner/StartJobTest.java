package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pridelix.broadband.partner.ui.activity.LoginActivity;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.util.AesUtil;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start with a saved login: the home screen checks it with the server; a refused one leads back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void savedLoginIsCheckedAndARefusedOneLeadsToLogin() {
        PrefsStore.setLoginAccount("staff0");
        PrefsStore.setLoginPwd(AesUtil.encrypt("123456", "YOUR_ENCRYPTION_KEY"));
        assertEquals(MainActivity.class, driver.launch().getClass());
        driver.follow(1500);
        assertNull(JobSupport.dialogWith("身份过期"));
        assertEquals(0, PrefsStore.getUserType());

        // The password was changed elsewhere since it was saved: the server refuses the saved one.
        PrefsStore.setLoginPwd(AesUtil.encrypt("111111", "YOUR_ENCRYPTION_KEY"));
        driver.launch();
        assertTrue(driver.waitFor(() -> JobSupport.dialogWith("身份过期") != null));
        assertEquals("", PrefsStore.getLoginPwd());
        Dialog d = JobSupport.dialogWith("身份过期");
        d.findViewById(R.id.singleButton).performClick();
        assertNotNull(driver.follow(300));
        assertEquals(LoginActivity.class, driver.current().getClass());
    }
}
