/*
 * Plain data holder for the login salt response: a login name, two salt strings and an expiry
 * time, all as strings; toString prints all four fields.
 */
package com.zalvotro.wenda.loginregister.domain;

/**
 * 用户登录时,返回盐数据,用于密码加密.
 */
public class PassSaltBean {

    /**
     * 手机号或邮箱
     */
    public String login_name;

    public String pass_salt;

    public String pass_salt0;

    /**
     * 过期时间
     */
    public String valid_to_time;


    @Override
    public String toString() {
        return "PassSaltBean{" +
                "login_name='" + login_name + '\'' +
                ", pass_salt='" + pass_salt + '\'' +
                ", pass_salt0='" + pass_salt0 + '\'' +
                ", valid_to_time='" + valid_to_time + '\'' +
                '}';
    }
}
