/*
 * Plain data holder pairing a uid with its token; toString prints both.
 */
package com.zalvotro.wenda.loginregister.domain;

/**
 * app token bean.
 */
public class TokenBean {

    public String uid;

    public String token;

    @Override
    public String toString() {
        return "TokenBean{" +
                "token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
