package com.pridero.library2019.tools;

import android.content.Context;
import android.os.Environment;

import com.pridero.library2019.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots the app keeps its files under, in the order they are searched: the shared
 * external storage when it is mounted, then the removable cards, then the app's own internal
 * folder (always there, so a device without external storage still works).
 * Files are found under any root (FileUtils.checkFilePath); new ones go to the first writable one.
 */
public class SdCardInfo {

    private static SdCardInfo instance;

    public static synchronized SdCardInfo getInstance() {
        if (instance == null) {
            instance = new SdCardInfo();
        }
        return instance;
    }

    /** The roots as they are now (cards can be mounted or removed while the app runs). */
    public List<String> getSdCardsList() {
        List<String> roots = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            add(roots, Environment.getExternalStorageDirectory());
        }
        Context context = MyApplication.mContext;
        if (context != null) {
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                // The first one is on the shared storage above; the others are removable cards,
                // whose root is the part before "/Android/".
                for (int i = 1; i < dirs.length; i++) {
                    if (dirs[i] != null) {
                        String path = dirs[i].getAbsolutePath();
                        int cut = path.indexOf("/Android/");
                        add(roots, new File(cut > 0 ? path.substring(0, cut) : path));
                    }
                }
            }
            add(roots, context.getFilesDir());
        }
        return roots;
    }

    private static void add(List<String> roots, File dir) {
        if (dir == null) {
            return;
        }
        String path = dir.getAbsolutePath();
        if (!roots.contains(path)) {
            roots.add(path);
        }
    }
}
