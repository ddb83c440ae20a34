/*
 * Solve-later record linking a user id to a question, with timestamps.
 */
package com.zalvotro.wenda.main.domain;

public class SolveLaterQuestion {
    public String _id;
    public String uid;
    public Question question;
    public double ctime;
    public double mtime;
    public boolean deleted;
}
