/*
 * Checks sign-up input by regular expression: a password gets a yes or no, a username the first
 * warning that applies or an empty string when none does.
 */
package com.zalvotro.wenda.utils;

public class StringUtils {

    /**
     * 密码长度为6位到16位,不能有空格
     */
    public static boolean matchPassword(String password) {
        return password != null && password.matches("\\S{6,16}");
    }

    /**
     * @return 用户名不合格的提示, 合格时为""
     */
    public static String matchUserName(String username) {
        if (username == null || username.isEmpty()) {
            return "用户名不能为空";
        } else if (!username.matches("\\S{2,16}")) {
            return "用户名长度为2位到16位,不能输入空格,请重新输入";
        } else if (username.matches("\\d+")) {
            return "用户名不能全为数字,请重新输入";
        }
        return "";
    }
}
