package com.pridero.library2019.utils;

import android.os.StatFs;
import android.text.TextUtils;

import com.pridero.library2019.MyApplication;
import com.pridero.library2019.tools.SdCardInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Files under the storage roots (SdCardInfo). Paths given relative to a root may start with "/"
 * or not ("/no_err", "viedo/dir//0/1.t"); root + path is the full path.
 */
public class FileUtils {

    private static String join(String root, String rel) {
        if (rel == null || rel.isEmpty()) {
            return root;
        }
        return rel.startsWith("/") ? root + rel : root + "/" + rel;
    }

    /** The full path of rel under the first root that has it, else "". */
    public static String checkFilePath(String rel, List<String> roots) {
        if (roots == null) {
            return "";
        }
        for (String root : roots) {
            String full = join(root, rel);
            if (new File(full).exists()) {
                return full;
            }
        }
        return "";
    }

    /** The full path to write rel to: under the writable root ("" when there is none). */
    public static String getFilePath(List<String> roots, String rel) {
        String root = getWriteSdCard(roots);
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        return join(root, rel);
    }

    /** The first root that exists (or can be made) and can be written, else "". */
    public static String getWriteSdCard(List<String> roots) {
        return getWriteSdCard(roots, 0);
    }

    /** The first writable root with at least minFreeMB megabytes free, else "". */
    public static String getWriteSdCard(List<String> roots, int minFreeMB) {
        if (roots == null) {
            return "";
        }
        for (String root : roots) {
            File dir = new File(root);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.isDirectory() && dir.canWrite() && freeMB(dir) >= minFreeMB) {
                return root;
            }
        }
        return "";
    }

    private static long freeMB(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes() / (1024 * 1024);
        } catch (RuntimeException e) {
            return dir.getUsableSpace() / (1024 * 1024);
        }
    }

    private static List<String> roots() {
        return SdCardInfo.getInstance().getSdCardsList();
    }

    /** Writes the text to rel under the writable root, creating the folders. */
    public static void writeStringFilePath(String content, String rel) {
        String path = getFilePath(roots(), rel);
        if (TextUtils.isEmpty(path)) {
            LogUtils.e("no writable storage for " + rel);
            return;
        }
        writeString(new File(path), content);
    }

    /** Writes the text to a file of that name in the writable root. */
    public static void writeStringInTempFile(String content, String name) {
        writeStringFilePath(content, name);
    }

    private static void writeString(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.e("write " + file + ": " + e.getMessage());
        }
    }

    /** The text of a file (full path); "" when it cannot be read. */
    public static String getStringByPath(String path) {
        return readFromFile(path);
    }

    /** The text of a file (full path); "" when it cannot be read. */
    public static String readFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            LogUtils.e("read " + path + ": " + e.getMessage());
            return "";
        }
    }

    /** The text of an asset; "" when there is none. */
    public static String readFromAssert(String name) {
        try (InputStream in = MyApplication.mContext.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            LogUtils.e("asset " + name + ": " + e.getMessage());
            return "";
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Makes the folder rel (and its parents) under the writable root. */
    public static void createFile(String rel) {
        String path = getFilePath(roots(), rel);
        if (!TextUtils.isEmpty(path)) {
            new File(path).mkdirs();
        }
    }

    /**
     * Empties a folder; with deleteThisPath the folder (or file) itself is deleted too.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** Extracts a zip into a folder; false when it fails. */
    public static boolean upZip(String zipPath, String toDir) {
        try {
            ZipUtils.upZipFileAndPath(new File(zipPath), toDir.endsWith("/") ? toDir : toDir + "/");
            return true;
        } catch (IOException e) {
            LogUtils.e("unzip " + zipPath + ": " + e.getMessage());
            return false;
        }
    }

    /** True when the learning data rel (a unit folder such as /bid/abb/uid) is under some root. */
    public static boolean hasChengJiTempFile(String rel) {
        return !TextUtils.isEmpty(checkFilePath(rel, roots()));
    }
}
