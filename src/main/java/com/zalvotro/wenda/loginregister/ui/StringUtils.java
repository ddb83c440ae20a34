/*
 * Adds e-mail checking and tag joining to the shared string helpers for the login and register
 * screens.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.List;

/**
 * matchPassword is inherited from utils.StringUtils.
 */
public class StringUtils extends com.zalvotro.wenda.utils.StringUtils {

    public static boolean isEmail(String email) {
        // null is turned down before matching, and matches() requires the whole string to be an
        // address.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 以逗号连接, e.g. [a, b] -> "a,b"
     */
    public static String tagsToString(List<String> tags) {
        // An empty list gives an empty string.
        return TextUtils.join(",", tags);
    }
}
