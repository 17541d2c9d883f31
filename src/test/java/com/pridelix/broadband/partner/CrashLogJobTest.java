/*
 * Checks the app's crash logging. A recording handler is installed as the default before the app
 * starts, the app is launched, and an exception is thrown on a fresh thread. The test then expects
 * that exact exception to reach the earlier handler, and the app's log file to hold the time
 * marker, the message and the exception's class name.
 */
package com.pridelix.broadband.partner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pridelix.broadband.partner.util.LogUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** Crash log: an uncaught exception is written to the app's log file and handed on to the handler that was there before. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogJobTest {
    /**
     * Static because the static BeforeClass method sets the handler, and atomic because the worker
     * thread writes it while the test thread reads it.
     */
    private static final AtomicReference<Throwable> previous = new AtomicReference<>();
    private final AppDriver driver = new AppDriver();

    /** The host's own handler, in place before the app starts. */
    @BeforeClass
    public static void hostHandler() {
        // Set before any app launch, so the app finds this handler in place and can pass
        // exceptions on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        driver.launch();
        // The nanoTime suffix makes the message unique, so a log left over from an earlier run
        // cannot satisfy the check.
        RuntimeException crash = new IllegalStateException("crash-log-job-" + System.nanoTime());
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // Joining waits for the thread and its uncaught-exception handling to finish before the
        // assertions read the results.
        worker.join();
        assertSame(crash, previous.get());
        // The whole log file is read as UTF-8, and the checks below look for substrings anywhere
        // in it.
        String log = new String(Files.readAllBytes(LogUtil.getLogFile().toPath()), "UTF-8");
        assertTrue(log.contains("------ Time: ") && log.contains(crash.getMessage()) && log.contains("IllegalStateException"));
    }
}
