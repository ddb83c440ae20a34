/*
 * Answers whether the user allows this app's notifications, chosen by platform level: from N the
 * NotificationManager answers directly, below KitKat the answer is true, and in between the
 * POST_NOTIFICATION app op is read through reflection.
 */
package com.zalvotro.wenda.utils;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationsUtils {

    /**
     * 系统设置里是否允许本应用的通知 (KitKat to M: the POST_NOTIFICATION app op).
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return nm.areNotificationsEnabled();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // Any failure of the reflective lookup or call falls into the catch below and counts
            // as allowed.
            int op = AppOpsManager.class.getDeclaredField("OP_POST_NOTIFICATION").getInt(null);
            Object mode = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(appOps, op, context.getApplicationInfo().uid, context.getPackageName());
            // Only MODE_ALLOWED counts; any other mode gives false.
            return (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
