/*
 * Integer result codes that activities hand back to report which action finished, such as a
 * comment being added.
 */
package com.zalvotro.wenda.global;

/**
 * Activity Result Code
 */
public class ResultCode {
    public static final int CHANGE_EMAIL          = 100;
    public static final int DELETE_QUESTION       = 2;
    /**
     * 评论
     */
    public static final int ADD_COMMENT           = 10;
    public static final int OPERATE_SOLVE_LATE    = 11;
}
