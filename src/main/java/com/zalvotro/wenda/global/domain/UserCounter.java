/*
 * Per-user counter record read from the user_counter endpoint.
 */
package com.zalvotro.wenda.global.domain;

public class UserCounter {

    public String _id;
    public String uid;

    public int login_days;

    public int activity;
    public int activity_level;

    public int photon;

}
