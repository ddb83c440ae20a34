/*
 * Plain data holder with four string fields; toString prints every field, secret included, as
 * name='value' pairs on one line.
 */
package com.zalvotro.wenda.loginregister.domain;

/**
 * app注册获取token.
 */
public class DeviceRegisterBean {

    public String _id;
    public String uid;
    public String device_id;
    public String secret;

    @Override
    public String toString() {
        return "DeviceRegisterBean{" +
                "_id='" + _id + '\'' +
                ", uid='" + uid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", secret='" + secret + '\'' +
                '}';
    }
}
