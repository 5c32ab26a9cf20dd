package com.pridero.library2019.utils;

import com.pridero.library2019.MyApplication;

/**
 * OSS keys of the packages the app downloads whole: the home package of this app, and the course
 * packages ("taocan").
 */
public class IndexUtils {

    private static IndexUtils instance;

    public static synchronized IndexUtils getInstance() {
        if (instance == null) {
            instance = new IndexUtils();
        }
        return instance;
    }

    /** The home package of this app: Pridero/home/<package name>.zip. */
    public String getHomeName() {
        return "Pridero/home/" + MyApplication.mContext.getPackageName() + ".zip";
    }

    /** A course package: Pridero/taocan/<id>.zip. */
    public String getTaoCanName(String taocanId) {
        return "Pridero/taocan/" + taocanId + ".zip";
    }
}
