/*
 * Robolectric tests of HttpRequestCenter.downloadTaoCan against the StubServer, whose objects sit
 * under the sxcontent/ prefix that setUp stores as math_content. The handler records each msg.what
 * in codes on the main looper. result() waits for the first code under 1000, which is the outcome;
 * codes of 1000 and up are kept for other checks. A successful download leaves the extracted
 * folder under the sd card root and a version marker in Osstemp, which later calls compare before
 * fetching again.
 */
package com.pridero.library2019.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pridero.library2019.MyApplication;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.xxsx.tools.HttpRequestCenter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Wait;

/** Downloads from the OSS stand-in: the version marker, extraction, and what reaches the handler. */
@RunWith(RobolectricTestRunner.class)
public class OssDownLoadAsyncTaskTest {

    private final List<Integer> codes = new ArrayList<>();
    /**
     * Bound to the main looper, so messages are only delivered while Wait.until idles it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
        }
    };
    private String root;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // The object path read back below, oss/feiyiapp/sxcontent/50/mod.zip, carries this prefix.
        SharePreferenceUtils.setString(MyApplication.mContext, "math_content", "sxcontent/");
        // root is the writable sd card chosen by FileUtils; every file checked below lies under
        // it.
        root = FileUtils.getWriteSdCard(SdCardInfo.getInstance().getSdCardsList());
    }

    private int result() {
        // Codes under 1000 end a download, and 1100 is skipped. The first such code in arrival
        // order wins, so codes must be cleared before each new download.
        Wait.until(() -> codes.stream().anyMatch(c -> c < 1000));
        return codes.stream().filter(c -> c < 1000).findFirst().get();
    }

    @Test
    public void aPackageIsExtractedOnceAndThenUpToDateUntilItsVersionChanges() throws Exception {
        HttpRequestCenter.downloadTaoCan("50", handler);
        // Code 4 is the outcome of a fresh fetch, during which 1100 is also sent.
        assertEquals(4, result());
        assertTrue(codes.contains(1100));
        assertTrue(FileUtils.readFromFile(root + "/50/mod/dir.p").contains("\"tutorialNumber\": \"50\""));
        File zip = new File(root + "/50_0_.zip");
        // The zip goes only after the result is sent, so the test polls for its removal instead of
        // checking once.
        Wait.until(() -> !zip.exists()); // deleted just after "done" is sent
        File marker = new File(root + "/Osstemp/50_0_");
        Wait.until(marker::isFile);
        String version = FileUtils.readFromFile(marker.getPath());
        // The marker text ends with the length of the server's data for the object, so a changed
        // object gives a different marker.
        assertTrue(version.endsWith(String.valueOf(StubServer.data("oss/feiyiapp/sxcontent/50/mod.zip").length())));

        codes.clear();
        HttpRequestCenter.downloadTaoCan("50", handler);
        // Same id with the marker in place: result 6 and no 1100, so nothing is fetched.
        assertEquals(6, result());
        assertFalse(codes.contains(1100));

        // A marker of another version: the object is fetched again.
        FileUtils.writeStringFilePath("Thu Jan 01 00:00:00 GMT 2015" + 465, "/Osstemp/50_0_");
        codes.clear();
        // The marker was just overwritten with a different string, so this call sees another
        // version and fetches again, giving 4.
        HttpRequestCenter.downloadTaoCan("50", handler);
        assertEquals(4, result());
    }

    @Test
    public void aMissingOrBrokenObjectFailsAndLeavesNoMarker() {
        HttpRequestCenter.downloadTaoCan("51", handler);
        // Code 5 is the failure outcome; no marker is written, so a later call can't treat id 51
        // as up to date, and no folder is extracted.
        assertEquals(5, result());
        assertFalse(new File(root + "/Osstemp/51_0_").exists());
        assertFalse(new File(root + "/51").exists());

        codes.clear();
        HttpRequestCenter.downloadTaoCan("52", handler);
        // Id 52 also ends with 5 and leaves no marker.
        assertEquals(5, result());
        assertFalse(new File(root + "/Osstemp/52_0_").exists());
    }
}
