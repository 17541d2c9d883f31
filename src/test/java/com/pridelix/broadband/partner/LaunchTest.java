package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pridelix.broadband.partner.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void launchWithoutSavedLoginEndsOnLoginScreen() {
        Activity a = driver.launch();
        assertEquals(LoginActivity.class, a.getClass());
        assertTrue(a.findViewById(R.id.account) instanceof EditText);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pwd).getVisibility());
    }
}
