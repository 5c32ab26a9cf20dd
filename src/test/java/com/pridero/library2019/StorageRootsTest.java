package com.pridero.library2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** FileUtils over the storage roots of SdCardInfo, and the signed-in user read from them. */
@RunWith(RobolectricTestRunner.class)
public class StorageRootsTest {

    @Test
    public void filesAreFoundUnderAnyRootAndWrittenToTheFirst() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<String> roots = SdCardInfo.getInstance().getSdCardsList();
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        String internal = MyApplication.mContext.getFilesDir().getAbsolutePath();
        assertEquals(external, roots.get(0));
        assertEquals(internal, roots.get(roots.size() - 1));

        assertEquals("", FileUtils.checkFilePath("/yuwen/nav/1.t", roots));
        // A copy on the last root only is found there.
        File old = new File(internal + "/yuwen/nav/1.t");
        old.getParentFile().mkdirs();
        java.nio.file.Files.write(old.toPath(), "old".getBytes("UTF-8"));
        assertEquals(old.getPath(), FileUtils.checkFilePath("/yuwen/nav/1.t", roots));

        // Written without the leading "/", found with it: the new copy on the first root wins.
        FileUtils.writeStringFilePath("new", "yuwen/nav/1.t");
        String found = FileUtils.checkFilePath("/yuwen/nav/1.t", roots);
        assertEquals(external + "/yuwen/nav/1.t", found);
        assertEquals("new", FileUtils.getStringByPath(found));
    }

    @Test
    public void withoutExternalStorageTheAppFolderServes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        List<String> roots = SdCardInfo.getInstance().getSdCardsList();
        assertEquals(MyApplication.mContext.getFilesDir().getAbsolutePath(), roots.get(0));
        assertEquals(roots.get(0), FileUtils.getWriteSdCard(roots));
    }

    @Test
    public void theUserIsTheOneLoginWroteAndNobodyWhenTheFileIsGone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("", ProjectInfo.getUserId());
        FileUtils.writeStringFilePath("10086", "/no_err");
        assertEquals("10086", ProjectInfo.getUserId());
        String path = FileUtils.checkFilePath("/no_err", SdCardInfo.getInstance().getSdCardsList());
        assertTrue(new File(path).delete());
        assertEquals("", ProjectInfo.getUserId());
    }
}
