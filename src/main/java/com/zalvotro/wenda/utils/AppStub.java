/*
 * Wraps one private SharedPreferences file, named by the caller at construction, with typed reads
 * and writes. Reads use fixed defaults when a key is missing, and writes are applied
 * asynchronously. The constants give callers shared string names to pass in.
 */
package com.zalvotro.wenda.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvotro.wenda.WendaApplication;

public class AppStub {

    public static final String DEVICE_ID = "photon.device.id";
    public static final String USER_ID = "photon.user.id";
    public static final String SECRET = "photon.passsalt.secret";
    public static final String LOGIN_NAME = "photon.login.name";
    public static final String REGIST_ID = "photon.regist._id";
    public static final String LAST_CHECK = "last_check_time";

    public static final String FIRST_OPEN_HOME = "first_home";
    public static final String FIRST_OPEN_WENDA = "first_wenda";
    public static final String FIRST_OPEN = "first_stub";
    public static final String FIRST_INSTALL = "first_install";
    public static final String LAST_APP_VERSIONNAME = "last_app_versionname";

    public static final String USER_CONFIG = "user_config";
    public static final String DEVICE_STUB = "device_stub";


    public static final String LAST_USER_ID = "last_user_id";
    public static final String LAST_USER_NAME = "last_user_name";

    private SharedPreferences sp;

    /**
     * Needs WendaApplication.getContext() to return a context, so no instance can be made before
     * the application has one.
     */
    public AppStub(String type) {
        sp = WendaApplication.getContext().getSharedPreferences(type,
                Context.MODE_PRIVATE);
    }

    /**
     * A key that was never saved counts as a first time. saveBooleanStub(key) stores false, so
     * every later call for that key returns false.
     */
    public boolean isFirst(String key) {
        return sp.getBoolean(key,true);
    }

    public void saveBooleanStub(String key) {
        saveBooleanStub(key, false);
    }

    public void saveBooleanStub(String key, boolean value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        // apply writes to disk in the background, while reads from this file see the new value at
        // once.
        edit.apply();
    }

    public boolean getBoolean(String key,boolean defaultValue){
        return sp.getBoolean(key,defaultValue);
    }

    public String getString(String key) {
        // A missing key reads as the empty string rather than null.
        return sp.getString(key, "");
    }

    public void saveStringStub(String key, String value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void saveLongStub(String key, long value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public long getLong(String key) {
        // A missing key reads as 0, so a time that was never saved looks like the epoch.
        return sp.getLong(key, 0);
    }
}
