/*
 * Keeps a bounded log of timestamped action strings in one static list shared by every caller,
 * with each push synchronized on the class.
 */
package com.zalvotro.wenda.third.acra;

import java.util.LinkedList;

/**
 * 用户操作记录: the most recent breadcrumbs, kept for crash reports.
 */
public class UserHistory {

    private static final int MAX_SIZE = 20;

    private static final LinkedList<String> sHistory = new LinkedList<>();

    public static synchronized void pushHistory(String history) {
        sHistory.addLast(System.currentTimeMillis() + " " + history);
        // When a push brings the list to 21 entries, the oldest is dropped, so at most 20 remain.
        if (sHistory.size() > MAX_SIZE) {
            sHistory.removeFirst();
        }
    }
}
