/*
 * Plain data holder with a mobile, an email and a valid_to_time string.
 */
package com.zalvotro.wenda.loginregister.domain;

public class AuthCodeBean {

    public String mobile;
    public String email;

    public String valid_to_time;
}
