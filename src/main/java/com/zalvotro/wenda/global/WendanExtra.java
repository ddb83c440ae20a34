/*
 * String keys and action names that screens use to pass values to one another, mostly as extras
 * and broadcast actions.
 */
package com.zalvotro.wenda.global;

/**
 * 传值常量
 */
public class WendanExtra {
    /**
     * 用户信息
     */
    public static final String CURRENT_USER = "user";
    /**
     * 问题信息
     */
    public static final String QUESTION = "question";

    public static final String ANSWER = "answer";
    /**
     * 用户id标识
     */
    public static final String USER_ID = "user_id";

    /**
     * Unlike the short extra keys, action names are full package-style strings, and a sender and a
     * receiver only match when both use this exact text.
     */
    public static final String ACTION_NOTIFY = "com.zalvotro.wenda.NEW_NOTIFICATION";

    public static final String ACTION_RE_SEND = "com.zalvotro.wenda.RESEND_QUESTION";

    public static final String ACTION_OPERATE_SOLVE_LATER = "com.zalvotro.wenda.OPERATE_SOLVE_LATER";

    public static final String ACTION_CLICK_PERSONAL = "com.zalvotro.wenda.PERSONAL_PAGE";

    public static final String ACTION_CLICK_REF = "com.zalvotro.wenda.COMMENT_CLICK";
    /**
     * 来源标识
     */
    public static final String ORIGIN = "origin";

    public static final String ORIGIN_ASKQUESTION = "ask_question";

    public static final String ORIGIN_QUESTIONINFO = "questioninfo";

    public static final String ORIGIN_NOTIFICATION = "notification";

    public static final String ORIGIN_BROWSER = "browser";
    /**
     * 关注的版块
     */
    public static final String FOCUS_MODULES_ORIGIN = "focus_model";

    public static final String CAMERA_ORIGIN = "camera_origin";

    /**
     * 图片Uri
     */
    public static String IMAGE_URI = "image_uri";
    /**
     * These keys are not final, so they are not compile-time constants: the value is read at run
     * time, and they cannot serve as switch case labels.
     */
    public static String FOLLOW_TYPE = "follow_type";
    public static String NOTIFY_TYPE = "notify_type";
    /**
     * Keys are case-sensitive, so the mixed-case text here must be used exactly as written on both
     * sides.
     */
    public static String NOTIFY_DATA = "notify_DATA";

    public static String ORIENTATION = "orientation";

    public static String SAVE_ID = "save_id";

    public static String SELECTED_TAG = "selected_tag";

    public static String HAS_ANSWER = "has_answer";

    public static final String SORT_TYPE = "sort_type";
    /**
     * 引用id
     */
    public static String REF_ID = "ref_id";
    /**
     * 引用的type
     */
    public static String REF_TYPE = "ref_type";
    /**
     * 评论类型
     */
    public static String COMMENT_TYPE = "comment_type";
    /**
     * 评论数据
     */
    public static String COMMENT = "comment";

    /**
     * Holds a comment's id, kept apart from COMMENT, which carries the comment data itself.
     */
    public static String COMMENT_ID = "comment_id";
    /**
     * 评论的名字
     */
    public static String COMMENT_AT_NAME = "comment_at_name";
    /**
     * intent   结果
     */
    public static String RESULT = "result";
    /**
     * Sent beside RESULT so the receiver can tell what kind of result it got.
     */
    public static String RESULT_TYPE = "result_type";

    public static String DIRECTION = "direction";


    public static String IMAGE_ORIGIN = "image_origin";

    /**
     * Differs from IMAGE_URI by one letter; they are separate keys, so a value stored under one is
     * not found under the other.
     */
    public static final String IMAGE_URL = "image_url";
    /**
     * 通知的标题
     */
    public static final String NOTIFY_TITLENAME = "titlename";

    /**
     * NOTIFY_TITLENAME, NOTIFY_SUBTYPES and NOTIFY use short key strings that do not repeat the
     * constant names, so always go through the constant.
     */
    public static final String NOTIFY_SUBTYPES = "subtypes";

    public static final String NOTIFY = "notify";

    public static final String QUESTION_PAGE_ID = "question_page_id";

    public static final String IMAGE_BITMAP_BYTES = "image_bitmap";

    /**
     * The key is the generic text "url", and nothing here keeps another key from reusing that same
     * string.
     */
    public static final String APK_DOWNLOAD_URL = "url";

    public static final String TAKEPHOTON_TYPE = "take_photon";

    public static final String TAB_TYPE = "tab_type";

    public static final String PUSH_MESSAGE_URL = "msg_url";

    public static final String INDEX = "index";

    public static final String AD_DATA = "ad_data";

    public static final String INTRODUCTION_ANCHOR = "anchor";
}
