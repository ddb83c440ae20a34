/*
 * Tells whether the active network is mobile, Wi-Fi or either. The ConnectivityManager it asks is
 * fetched lazily from the application context and kept in a static field.
 */
package com.zalvotro.wenda.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvotro.wenda.WendaApplication;

public class NetWorkUtil {

    /**
     * THREEG is matched by TYPE_MOBILE alone, and ALL by either mobile or Wi-Fi.
     */
    public enum Type {
        THREEG, WIFI, ALL
    }

    private static ConnectivityManager manager = null;

    /**
     * @param type
     * @return true such as type is net status
     */
    public static boolean isNetworkConnected(Type type) {
        boolean netStatus = false;
        boolean tgConnected = false;
        boolean wificonnected = false;
        if (manager == null) {
            manager = (ConnectivityManager) WendaApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (manager != null) {
            // Only the one active network is examined, so with Wi-Fi active a THREEG query returns
            // false even if mobile data is also on. With no active network both flags stay false.
            NetworkInfo ni = manager.getActiveNetworkInfo();
            // 判断3G网络
            if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                tgConnected = true;
            }
            // 判断wifi网络是否可用
            if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
                wificonnected = true;
            }
        }
        if (type == Type.THREEG) {
            netStatus = tgConnected;
        } else if (type == Type.WIFI) {
            netStatus = wificonnected;
        } else {
            netStatus = tgConnected || wificonnected;
        }
        return netStatus;
    }

}
