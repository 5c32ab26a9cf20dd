/*
 * Starts the download screen with an Intent built by open, which names the course id, the activity
 * to open next, a unit id and canList. With course 2001 the test waits for the screen to finish,
 * then checks that the progress bar reached 100 and that the catalogue was started with the same
 * cid. Starting the screen a second time checks that stored data skips the download. Course 2999
 * instead brings up the network error dialog and leaves the screen open.
 */
package com.pridero.library2019.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.MyApplication;
import com.pridero.library2019.views.DownLoadingView;
import com.pridero.library2019.views.ProgressView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import testsupport.Wait;

/** The course-data download screen: progress, then the catalogue; the network error. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadDataActivityTest {

    /**
     * Only the class name travels, as the functionId extra; the test compares the started
     * component with this name and never loads the class.
     */
    private static final String CATALOGUE = "com.example.xxviedo.activity.TBActivity";

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * cid selects the course on the stub server; unitId and canList are passed along with fixed
     * values.
     */
    private static Intent open(String cid, int unitId) {
        return new Intent(MyApplication.mContext, DownLoadDataActivity.class)
                .putExtra("cid", cid).putExtra("functionId", CATALOGUE).putExtra("unitId", unitId).putExtra("canList", "1");
    }

    @Test
    public void theCatalogueIsDownloadedWithProgressThenOpened() {
        DownLoadDataActivity activity = Robolectric.buildActivity(DownLoadDataActivity.class, open("2001", 0)).setup().get();
        // The download runs in the background, so the test waits until the screen finishes before
        // checking what it started.
        Wait.until(activity::isFinishing);
        DownLoadingView dlv = activity.findViewById(R.id.pridero_dlv);
        // The progress value is read from ProgressView's private field by reflection; 100 means
        // the bar was filled to the end.
        assertEquals(100, (int) ReflectionHelpers.getField((ProgressView) dlv.findViewById(R.id.pv_down_loading), "progress"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CATALOGUE, next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("cid"));

        // Now on the storage: the catalogue opens at once.
        DownLoadDataActivity again = Robolectric.buildActivity(DownLoadDataActivity.class, open("2001", 0)).setup().get();
        // No wait is needed here: setup returns with the screen already finishing, since nothing
        // has to be downloaded.
        assertTrue(again.isFinishing());
        assertEquals(CATALOGUE, shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadShowsTheNetworkError() {
        // Course 2999 with unit 1 is one whose download the stub server fails.
        DownLoadDataActivity activity = Robolectric.buildActivity(DownLoadDataActivity.class, open("2999", 1)).setup().get();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络连接失败，请检查网络设置", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The screen stays open behind the dialog instead of moving on to the catalogue.
        assertFalse(activity.isFinishing());
    }
}
