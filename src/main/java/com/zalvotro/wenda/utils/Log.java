/*
 * Wraps android.util.Log behind one global switch, LOGGING_ENABLED. The switch starts false, so
 * nothing is written until some code sets it to true. Debug and verbose calls also ask isLoggable
 * about the tag, while info, warning and error calls log whenever the switch is on. Overloads that
 * take an object build their tag from the object's class name through makeLogTag.
 */
package com.zalvotro.wenda.utils;

/**
 * 用于LOG输出工具
 */
public class Log {

    private static final String LOG_PREFIX = "photo_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * Tags are capped at 23 characters, the longest that isLoggable accepts on older Android
     * releases.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static boolean LOGGING_ENABLED;
    static{
        LOGGING_ENABLED = false;
    }

    /**
     * The name may take up to 17 characters after the 6-character prefix; a longer name is cut to
     * 16. "MainActivityHelper", 18 characters, becomes "photo_MainActivityHelp", 22 characters,
     * while a 17-character name stays whole for 23.
     */
    public static String makeLogTag(String str) {
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }


    public static void d(String sTag, String sMessage) {
        if (LOGGING_ENABLED) {
            // isLoggable defaults to INFO, so debug output also needs the tag's level lowered on
            // the device.
            if (android.util.Log.isLoggable(sTag, android.util.Log.DEBUG)) {
                android.util.Log.d(sTag, sMessage);
            }
        }

    }

    /**
     * The object matters only through its class's simple name, which becomes the tag.
     */
    public static void d(Object journalist, String sMessage) {
        if (LOGGING_ENABLED) {
            String name = makeLogTag(journalist.getClass());
            if (android.util.Log.isLoggable(name, android.util.Log.DEBUG)) {
                android.util.Log.d(name, sMessage);
            }
        }

    }

    public static void d(String sTag, String sMessage, Throwable throwable) {
        if (LOGGING_ENABLED) {
            if (android.util.Log.isLoggable(sTag, android.util.Log.DEBUG)) {
                android.util.Log.d(sTag, sMessage, throwable);
            }
        }

    }


    public static void v(String sTag, String sMessage) {
        if (LOGGING_ENABLED) {
            // As with d, verbose output also depends on the tag's level set on the device.
            if (android.util.Log.isLoggable(sTag, android.util.Log.VERBOSE)) {
                android.util.Log.v(sTag, sMessage);
            }
        }

    }

    public static void v(String sTag, String sMessage, Throwable throwable) {
        if (LOGGING_ENABLED) {
            if (android.util.Log.isLoggable(sTag, android.util.Log.VERBOSE)) {
                android.util.Log.v(sTag, sMessage, throwable);
            }
        }
    }


    public static void i(String sTag, String sMessage) {
        if (LOGGING_ENABLED) {
            android.util.Log.i(sTag, sMessage);
        }
    }

    public static void i(String sTag, String sMessage, Throwable throwable) {
        if (LOGGING_ENABLED) {
            android.util.Log.i(sTag, sMessage, throwable);
        }
    }

    public static void w(String sTag, String sMessage) {
        if (LOGGING_ENABLED) {
            android.util.Log.w(sTag, sMessage);
        }
    }

    public static void w(String sTag, String sMessage, Throwable throwable) {
        if (LOGGING_ENABLED) {
            android.util.Log.w(sTag, sMessage, throwable);
        }

    }

    public static void e(String sTag, String sMessage) {
        if (LOGGING_ENABLED) {
            android.util.Log.e(sTag, sMessage);
        }
    }

    public static void e(Object journalist, String sMessage) {
        if (LOGGING_ENABLED) {
            String name = makeLogTag(journalist.getClass());
            android.util.Log.e(name, sMessage);
        }
    }

    public static void e(String sTag, String sMessage, Throwable throwable) {
        if (LOGGING_ENABLED) {
            android.util.Log.e(sTag, sMessage, throwable);
        }

    }

}
