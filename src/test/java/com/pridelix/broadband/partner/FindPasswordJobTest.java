/*
 * Checks the forgotten-password path: the login screen's link opens FindPasswordActivity. Its
 * WebView loads the fake server's find-password page, and calling dismiss on the JavaScript bridge
 * it registered brings the login screen back.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.pridelix.broadband.partner.ui.activity.FindPasswordActivity;
import com.pridelix.broadband.partner.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recover a password: the login screen's link opens the server's page in the WebView; the page can close it. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void forgetLinkShowsTheServersPage() {
        Activity login = driver.launch();
        driver.click(login.findViewById(R.id.forget_pwd));
        // follow returns the activity in front once the click has taken effect.
        Activity a = driver.follow(300);
        assertEquals(FindPasswordActivity.class, a.getClass());
        WebView web = (WebView) a.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The expected URL is the fake server's host plus a fixed path with type=1, so it follows
        // whatever host the test server runs on.
        assertEquals(driver.server.host() + "/boss-server/findPassword?type=1", url);
        // The page's button calls the bridge the activity registered.
        ((FindPasswordActivity) shadowOf(web).getJavascriptInterface("findPasswordWebView")).dismiss();
        // After dismiss, the find-password screen finishes and the login activity is in front
        // again.
        assertEquals(LoginActivity.class, driver.follow(100).getClass());
    }
}
