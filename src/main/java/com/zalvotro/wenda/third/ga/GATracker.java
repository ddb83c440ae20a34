// Stand-in for the Google Analytics event tracker: events are only written to utils.Log.
package com.zalvotro.wenda.third.ga;

import com.zalvotro.wenda.utils.Log;

public class GATracker {

    private static final String TAG = "GATracker";

    /**
     * Logs at info level as "category / action / label"; a null part prints as "null".
     */
    public static void send(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
