/*
 * Checks the launcher screen's two start paths under Robolectric, with a stub server running for
 * the whole class. With storage and microphone granted, the test waits for the startup check to
 * store the timestamp preference and for the home screen to start. Without them, the first started
 * activity is the permission library's request screen and the splash stays open.
 */
package com.obvovik.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.obvovik.chinese.activity.MainActivity;
import com.obvovik.chinese.activity.SplashActivity;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Wait;

/** The launcher: storage and microphone permission, the startup check, then the home screen after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Started once before any test, so the startup check has a server to answer it.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * The application the activities run in, so its shadow sees their started intents and granted
     * permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSplashOpensTheHomeAfterItsTimer() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the startup check stores the server time that signs the later requests
        Wait.until(() -> !SharePreferenceUtils.getString(app, "timestp", "").isEmpty());
        // Polled, because the home screen starts only after the splash's timer runs.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The splash has called finish as it handed over to the home screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPermissionTheSplashAsksFirst() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read straight after setup with no wait, so the request screen is started during setup
        // itself.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.yanzhenjie.permission.PermissionActivity", asked.getComponent().getClassName());
        assertFalse(splash.isFinishing());
    }
}
