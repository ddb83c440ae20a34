/*
 * Wraps one SimpleUser object, with no other fields or behavior.
 */
package com.zalvotro.wenda.main.domain;

public class WorthUser {
    public SimpleUser user;
}
