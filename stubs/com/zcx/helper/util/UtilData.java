// Stand-in for the com.zcx.helper app framework (not served by any registry): the app's cache folders.
package com.zcx.helper.util;

import com.zcx.helper.app.AppApplication;

import java.io.File;
import java.util.Locale;

public class UtilData {

    /**
     * Size of the internal and external cache folders, e.g. "0K", "12.5K", "3.2M".
     */
    public static String getTotalCacheSize() throws Exception {
        long size = size(AppApplication.INSTANCE.getCacheDir()) + size(AppApplication.INSTANCE.getExternalCacheDir());
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return format(kb) + "K";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return format(mb) + "M";
        }
        return format(mb / 1024) + "G";
    }

    /**
     * Empties the internal and external cache folders.
     */
    public static void clearAllCache() {
        clear(AppApplication.INSTANCE.getCacheDir());
        clear(AppApplication.INSTANCE.getExternalCacheDir());
    }

    private static String format(double value) {
        String s = String.format(Locale.ROOT, "%.2f", value);
        // 12.50 -> 12.5, 3.00 -> 3
        return s.replaceAll("\\.?0+$", "");
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    private static void clear(File dir) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            clear(child);
            child.delete();
        }
    }
}
