/*
 * Runs the app under Robolectric as the host for ./start rather than as a check. It opens the
 * launcher screen, optionally logs in and taps through labels given as system properties, and
 * writes a numbered picture of each screen it reaches into target/screens.
 */
package com.pridelix.broadband.partner;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The host for ./start (not a test): opens the launcher activity, follows each screen and writes its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppDriver.DeviceBitmapFactory.class)
public class StartApp {
    private final File dir = new File("target/screens");
    private int shots;

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity a = show(driver, driver.launch());
            // With no start.account, or when the first screen has no login button, only the first
            // screen is pictured.
            String account = System.getProperty("start.account", "");
            if (!account.isEmpty() && a.findViewById(R.id.login) != null) {
                ((EditText) a.findViewById(R.id.account)).setText(account);
                ((EditText) a.findViewById(R.id.pwd)).setText(System.getProperty("start.password", ""));
                show(driver, a);
                driver.click(a.findViewById(R.id.login));
                a = show(driver, driver.follow(3000));
                // start.taps lists labels split on "|". Empty pieces are skipped, so an unset
                // property taps nothing.
                for (String text : System.getProperty("start.taps", "").split("\\|")) {
                    if (text.isEmpty()) continue;
                    driver.tap(text);
                    a = show(driver, driver.follow(1500));
                }
            }
        } finally {
            driver.close();
        }
    }

    private Activity show(AppDriver driver, Activity a) throws Exception {
        String name = a.getClass().getName();
        // shots numbers the pictures for the file prefix; for example, the third shot of
        // MainActivity is named 03-MainActivity.
        File f = AppDriver.screenshot(a, dir, String.format("%02d-%s", ++shots, a.getClass().getSimpleName()));
        System.out.println("screen: " + name + " -> " + f.getPath());
        return a;
    }
}
