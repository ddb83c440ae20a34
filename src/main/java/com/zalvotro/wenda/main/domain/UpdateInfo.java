/*
 * Plain holder for an update's version, url and description text.
 */
package com.zalvotro.wenda.main.domain;

public class UpdateInfo {
    public String version;
    public String url;
    public String desc;
}
