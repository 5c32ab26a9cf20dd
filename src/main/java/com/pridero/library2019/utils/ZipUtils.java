/*
 * Unpacks a zip archive onto disk: upZipFileAndPath creates the target folder if needed, opens the
 * archive with ZipFile and walks its entries in archive order. For each file entry it creates
 * missing parent folders and copies the bytes through one shared 8 KB buffer. Every failure
 * surfaces as an IOException, and entries written before the failure stay on disk.
 */
package com.pridero.library2019.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip archives.
 */
public class ZipUtils {

    /**
     * Extracts every entry of the zip under the folder (its path ends with "/"), keeping the paths
     * inside the archive and creating the folders.
     */
    public static void upZipFileAndPath(File zipFile, String folderPath) throws IOException {
        File dest = new File(folderPath);
        // A failed mkdirs on a missing folder is the one case that aborts before the archive is
        // opened.
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("cannot create " + folderPath);
        }
        try (ZipFile zf = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                String destCanonical = dest.getCanonicalPath();
                String outCanonical = out.getCanonicalPath();
                // The entry's resolved path must be the folder itself or lie under it. The
                // separator suffix keeps "/data/unit2" from counting as inside "/data/unit", and
                // an entry named "../x" ends the whole extraction with an IOException.
                if (!outCanonical.equals(destCanonical)
                        && !outCanonical.startsWith(destCanonical + File.separator)) {
                    throw new IOException("entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zf.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the entry, which ends the copy; only the n
                    // bytes just read are written.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
