/*
 * One feedback entry: its id, a float creation time, the text content and the user id.
 */
package com.zalvotro.wenda.my.domain;

public class FeedbackBean {

    public String _id;
    public float ctime;
    public String content;
    public String uid;

}
