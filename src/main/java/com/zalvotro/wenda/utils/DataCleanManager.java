/*
 * Measures and empties two cache folders by recursive walks. getFolderSize adds up file lengths
 * through every level. deleteContents removes children depth-first, so each folder is already
 * empty when it is deleted. The external cache joins in only when storage reports mounted. The two
 * cache folders themselves are never removed, only their contents.
 */
package com.zalvotro.wenda.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存大小与清除: the app's internal and external cache directories.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearFileFromCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        // A null folder, such as a missing external cache, counts as 0. When listFiles gives null,
        // the entry is treated as a plain file and its length is used.
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        // A folder holding files of 1000 and 536 bytes sums to 1536, which getFormatSize shows as
        // "1.50KB".
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty folder. A failed
            // delete is ignored and the walk goes on.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * e.g. 0 -> "0.00B", 1536 -> "1.50KB"
     */
    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. Larger sizes stay
        // in GB, so 2048 GB shows as "2048.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(java.util.Locale.US, "%.2f%s", value, units[unit]);
    }
}
