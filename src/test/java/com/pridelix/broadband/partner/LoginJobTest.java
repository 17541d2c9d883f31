/*
 * Drives LoginActivity through AppDriver in one fixed sequence on a single activity instance,
 * judging each step by the latest toast or by which activity is in front. Blank fields and a
 * missing network are caught before any request, a wrong password is answered with the server's
 * message, and a correct one opens MainActivity. The final asserts read PrefsStore, which the app
 * fills from the server's login reply.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.pridelix.broadband.partner.ui.activity.LoginActivity;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.util.AesUtil;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in: the form's own checks, the server's refusal, and a good login that stores the user and opens home. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private void submit(Activity a, String account, String pwd) {
        ((EditText) a.findViewById(R.id.account)).setText(account);
        ((EditText) a.findViewById(R.id.pwd)).setText(pwd);
        driver.follow(600);
        driver.click(a.findViewById(R.id.login));
    }

    @Test
    public void loginChecksFormThenServerAndStoresTheUser() {
        Activity a = driver.launch();
        assertEquals(LoginActivity.class, a.getClass());
        submit(a, "", "123456");
        assertEquals(JobSupport.str(R.string.empty_account), JobSupport.toast());
        submit(a, "partner1", "");
        assertEquals(JobSupport.str(R.string.empty_password), JobSupport.toast());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original NetworkInfo is kept so it can be restored; without it every later submit
        // would also stop at the offline toast.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(a, "partner1", "123456");
        assertEquals(JobSupport.str(R.string.network_failure_toast), JobSupport.toast());
        shadowOf(cm).setActiveNetworkInfo(network);

        submit(a, "partner1", "654321");
        // The server's refusal arrives asynchronously, so the toast is polled; until then the
        // latest toast is still the offline one.
        driver.waitFor(() -> "密码错误".equals(JobSupport.toast()));
        assertEquals("密码错误", JobSupport.toast());
        assertEquals(LoginActivity.class, driver.current().getClass());

        // The spaces around the account are dropped before login: the account stored below is the
        // bare name.
        submit(a, " partner1 ", "123456");
        driver.waitFor(() -> driver.current() instanceof MainActivity);
        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals("partner1", PrefsStore.getLoginAccount());
        // The password is kept encrypted, so it is compared by encrypting the typed value the same
        // way.
        assertEquals(AesUtil.encrypt("123456", "YOUR_ENCRYPTION_KEY"), PrefsStore.getLoginPwd());
        assertEquals(2, PrefsStore.getUserId());
        assertEquals(1, PrefsStore.getUserType());
        assertEquals("李老板", PrefsStore.getUserName());
        assertEquals("partner1", PrefsStore.getUserAccount());
    }
}
