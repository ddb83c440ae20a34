/*
 * Server error body with an error id, a message and format fields; BaseSubscriber matches error_id
 * against ServerErrorId and logs toString.
 */
package com.zalvotro.wenda.http;

public class ErrorBean {

    public String fmt_str;
    public String error_id;
    public Kwargs kwargs;
    public String message;

    @Override public String toString() {
        return "ErrorBean{" +
                "fmt_str='" + fmt_str + '\'' +
                ", error_id='" + error_id + '\'' +
                ", kwargs=" + kwargs +
                ", message='" + message + '\'' +
                '}';
    }

    class Kwargs {

    }
}
