/*
 * Two static helpers: an HMAC-SHA1 digest of a text under a key, written as lowercase hex, and a
 * whole-string regular-expression check for mainland mobile numbers.
 */
package com.zalvotro.wenda.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MathUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * HMAC-SHA1 of text keyed by key (the salt), as lowercase hex.
     */
    public static String HmacSHA1Encrypt(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA1"));
            byte[] hash = mac.doFinal(text.getBytes(UTF_8));
            // SHA-1 gives 20 bytes at two hex digits each, so the result is 40 characters.
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking keeps each value in 0..255, so byte -1 prints "ff" rather than a
                // sign-extended "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 11位大陆手机号, 1开头, 第二位3-9
     */
    public static boolean isPhoneNumber(String number) {
        // The whole string must fit: "13912345678" passes, "12912345678" fails.
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
