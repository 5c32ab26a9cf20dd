package com.pridero.library2019.tools;

import android.text.TextUtils;

import com.pridero.library2019.utils.FileUtils;

/**
 * The signed-in user.
 */
public class ProjectInfo {

    /**
     * The user id LoginActivity writes to /no_err on the storage root; "" when nobody is signed in
     * (the file is deleted when a login fails).
     */
    public static String getUserId() {
        String path = FileUtils.checkFilePath("/no_err", SdCardInfo.getInstance().getSdCardsList());
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return FileUtils.readFromFile(path).trim();
    }
}
